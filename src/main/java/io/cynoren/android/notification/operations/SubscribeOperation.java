/*
 * Launches a subscription screen for a notification: eight entries of the data map are copied into
 * a Bundle of extras, and the activity class named by "ClickAction" is started with them. When
 * that name is null or no such class exists, the built-in SubscribeOperationActivity is started
 * instead.
 */
package io.cynoren.android.notification.operations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import io.cynoren.android.notification.NotificationActionsStrategy;

import java.util.Map;

public class SubscribeOperation implements NotificationActionsStrategy {
    private final String TAG = "CynorenSDK";
    @Override
    public void doOperation(Context context, Map<String, String> map) {

        // Keys missing from the map are stored as null extras rather than omitted.
        Bundle b = new Bundle();
        b.putString("CampaignId", map.get("CampaignId"));
        b.putString("AppInDeviceId", map.get("AppInDeviceId"));
        b.putString("OtpRequestUrl", map.get("OtpRequestUrl"));
        b.putString("OtpConfirmUrl", map.get("OtpConfirmUrl"));
        b.putString("BannerUrl", map.get("BannerUrl"));
        b.putString("Actions", map.get("Actions"));
        b.putString("Title", map.get("Title"));
        b.putString("Text", map.get("Text"));
        String clickAction = map.get("ClickAction");
        Class<?> activity;
        try {
            // Needs a fully qualified class name; a null name throws NullPointerException, which
            // the catch below also handles.
            activity = Class.forName(clickAction);
        } catch (final ClassNotFoundException | NullPointerException e) {
            e.printStackTrace();
            Log.v(TAG, e.getMessage() + " not found");
            // Fall back to the built-in subscribe screen
            activity = SubscribeOperationActivity.class;
        }
        Intent subscribeNotificationIntent = new Intent(context, activity);
        subscribeNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        subscribeNotificationIntent.putExtras(b);
        context.startActivity(subscribeNotificationIntent);
    }
}
