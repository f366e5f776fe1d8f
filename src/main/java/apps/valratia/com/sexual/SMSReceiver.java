/*
 * Passes incoming SMS messages to one listener held in a static field. bindListener sets it,
 * unBindListener clears it, and onReceive calls messageReceived with the sender and body of each
 * message in the broadcast.
 */
package apps.valratia.com.sexual;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands each incoming SMS to the listener that the code screen bound, if any.
 */
public class SMSReceiver extends BroadcastReceiver {
    private static SmsListener listener;

    public interface SmsListener {
        void messageReceived(String number, String message);
    }

    public static void bindListener(SmsListener smsListener) {
        listener = smsListener;
    }

    public static void unBindListener() {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // With no listener bound, the messages are dropped.
            if (listener != null) {
                listener.messageReceived(sms.getOriginatingAddress(), sms.getMessageBody());
            }
        }
    }
}
