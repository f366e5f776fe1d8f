/*
 * Opens the SMS composer addressed to the notification's "ShortCode" with "Keyword" prefilled as
 * the body, so the user sends the message; if either value is null or empty it only logs.
 */
package io.cynoren.android.notification.operations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import io.cynoren.android.notification.NotificationActionsStrategy;
import io.cynoren.android.utils.Validator;

import java.util.Map;

public class SMSOperation implements NotificationActionsStrategy {
    private final String TAG = "CynorenSDK";
    @Override
    public void doOperation(Context context, Map<String, String> map) {

        // Opens the SMS app with the keyword addressed to the short code
        String ShortCode = map.get("ShortCode");
        String Keyword = map.get("Keyword");
        if (Validator.stringIsNullOrEmpty(ShortCode) || Validator.stringIsNullOrEmpty(Keyword)) {
            Log.v(TAG, "SMS Operation,ShortCode/Keyword not found!");
        } else {
            Log.v(TAG, ShortCode + "  -  " + Keyword);
            // Concatenating the parsed Uri uses its string form, which is the short code
            // unchanged, so a code of 1234 gives "smsto:1234".
            Uri uri = Uri.parse("smsto:" + Uri.parse(ShortCode));
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.putExtra("sms_body", Keyword);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
