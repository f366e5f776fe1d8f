/*
 * Gson maps one page of contents into the IsSuccessfull flag and a Result that holds the records.
 */
package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One page of contents from the content server.
 */
public class ContentsGiver {
    /**
     * Gson leaves this false when the key is absent.
     */
    @SerializedName("IsSuccessfull")
    @Expose
    private boolean isSuccessfull;
    @SerializedName("Result")
    @Expose
    private ContentsResult result;

    public boolean isIsSuccessfull() {
        return isSuccessfull;
    }

    public ContentsResult getResult() {
        return result;
    }
}
