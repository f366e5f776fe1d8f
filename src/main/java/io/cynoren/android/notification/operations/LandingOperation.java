/*
 * Same flow as InstallOperation apart from the log text: a non-empty "TargetUrl" is opened with
 * ACTION_VIEW, otherwise the call only logs.
 */
package io.cynoren.android.notification.operations;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import io.cynoren.android.notification.NotificationActionsStrategy;
import io.cynoren.android.utils.Validator;

import java.util.Map;

public class LandingOperation implements NotificationActionsStrategy {
    private final String TAG = "CynorenSDK";
    @Override
    public void doOperation(Context context, Map<String, String> map) {
        if (Validator.stringIsNullOrEmpty(map.get("TargetUrl"))) {
            Log.v(TAG, "Landing Operation,url not found!");
        } else {
            // Uri.parse does not check the URL; if no installed app can view it, startActivity
            // throws ActivityNotFoundException, which is not caught here.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(map.get("TargetUrl")));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
