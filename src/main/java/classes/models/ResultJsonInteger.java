package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A server answer whose result is a number, such as an OTP request id.
 */
public class ResultJsonInteger {
    @SerializedName("IsSuccessfull")
    @Expose
    private boolean isSuccessfull;
    @SerializedName("Result")
    @Expose
    private int result;

    public boolean isIsSuccessfull() {
        return isSuccessfull;
    }

    public int getResult() {
        return result;
    }
}
