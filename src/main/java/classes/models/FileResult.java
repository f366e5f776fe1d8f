package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The address of a file on the file server.
 */
public class FileResult {
    @SerializedName("FileAddress")
    @Expose
    private String fileAddress;

    public String getFileAddress() {
        return fileAddress;
    }
}
