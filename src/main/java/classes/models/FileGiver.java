package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The file server's answer to a file id: where the file can be fetched.
 */
public class FileGiver {
    @SerializedName("IsSuccessfull")
    @Expose
    private boolean isSuccessfull;
    @SerializedName("Result")
    @Expose
    private FileResult fileResult;

    public boolean isIsSuccessfull() {
        return isSuccessfull;
    }

    public FileResult getFileResult() {
        return fileResult;
    }
}
