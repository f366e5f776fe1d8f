/*
 * Gson turns this into a JSON body with one field, MobileNumber, which is set through the setter
 * before sending.
 */
package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The Irancell sign-up request.
 */
public class SignUpMemberModel {
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
