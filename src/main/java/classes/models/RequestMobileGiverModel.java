/*
 * Gson request body that pairs a mobile number with a channel id under the JSON keys MobileNumber
 * and ChannelId; the channel keeps its fixed default unless setChannel replaces it.
 */
package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestMobileGiverModel {
    @SerializedName("MobileNumber")
    @Expose
    private long mobileNumber;
    @SerializedName("ChannelId")
    @Expose
    private String channel = "A-Hilla";

    public long getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(long mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
