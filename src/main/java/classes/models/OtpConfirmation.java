package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The code from the SMS, sent back with the number and the request id that registerOtp returned.
 */
public class OtpConfirmation {
    @SerializedName("MobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("RequestId")
    @Expose
    private int requestId;
    @SerializedName("Pin")
    @Expose
    private int pin;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }
}
