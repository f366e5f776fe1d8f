package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A server answer whose result is a string, such as a token.
 */
public class ResultJson {
    @SerializedName("IsSuccessfull")
    @Expose
    private boolean isSuccessfull;
    @SerializedName("Result")
    @Expose
    private String result;

    public boolean isIsSuccessfull() {
        return isSuccessfull;
    }

    public String getResult() {
        return result;
    }
}
