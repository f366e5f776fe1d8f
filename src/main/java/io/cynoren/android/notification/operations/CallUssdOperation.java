/*
 * Opens the phone dialer for the "ShortCode" entry of a notification's data map, or only logs when
 * that entry is null or empty; the user still has to place the call.
 */
package io.cynoren.android.notification.operations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import io.cynoren.android.notification.NotificationActionsStrategy;
import io.cynoren.android.utils.Validator;

import java.util.Map;

public class CallUssdOperation implements NotificationActionsStrategy {
    private final String TAG = "CynorenSDK";
    @Override
    public void doOperation(Context context, Map<String, String> map) {

        // Opens the dialer with the short code prefilled
        if (Validator.stringIsNullOrEmpty(map.get("ShortCode"))) {
            Log.v(TAG, "CallUssd Operation,call number not found!");
        } else {
            // Uri.fromParts encodes the code, so USSD characters such as # are not read as URI
            // syntax.
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", map.get("ShortCode"), null));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
