package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The records of one page of contents.
 */
public class ContentsResult {
    @SerializedName("Records")
    @Expose
    private List<Record> records;

    public List<Record> getRecords() {
        return records;
    }
}
