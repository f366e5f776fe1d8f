/*
 * Reads three string values from the app's manifest meta-data, strips a four-character prefix from
 * each, and keeps them on the object for the getters. getKeys must run before the getters return
 * anything but null. It returns this on success, and null when a value is missing, too short, or
 * rejected by the validator after stripping.
 */
package io.cynoren.android.subscribe.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import io.cynoren.android.utils.Validator;

public class CynorenKey {
    private static final String TAG = "CynorenSDK";
    /**
     * The three key fields stay null until getKeys assigns them. They keep whatever was assigned
     * before a later step failed, even when getKeys returns null.
     */
    private String channelId;
    private String appId;
    private String googleProjectNumber;
    private Context context;

    public CynorenKey(Context context) {
        this.context = context;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppId() {
        return appId;
    }

    public String getGoogleProjectNumber() {
        return googleProjectNumber;
    }

    /**
     * A null bundle or value throws inside the try and ends in the catch, so the validator only
     * sees values that survived substring. For example "abcd" becomes "" and is checked, while
     * "ab" throws and is caught.
     */
    public CynorenKey getKeys() {

        try {
            ApplicationInfo ai = null;
            ai = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // google project number; each meta-data value has its first four characters dropped
            googleProjectNumber = bundle.getString("cynoren_google_project_number");
            googleProjectNumber = googleProjectNumber.substring(4);

            if (Validator.stringIsNullOrEmpty(googleProjectNumber)) {
                Log.e(TAG, "Add your {cynoren_google_project_number} to your build.gradle config in android defaultConfig");
                return null;
            }

            //////////app id
            appId = bundle.getString("cynoren_app_id");
            appId = appId.substring(4);
            if (Validator.stringIsNullOrEmpty(appId)) {
                Log.e(TAG, "Add your {cynoren_app_id} to your build.gradle config in android defaultConfig");
                return null;
            }

            //////channel id
            channelId = bundle.getString("cynoren_channel_id");
            channelId = channelId.substring(4);

            if (Validator.stringIsNullOrEmpty(channelId)) {
                Log.e(TAG, "Add your {cynoren_channel_id} to your build.gradle config in android defaultConfig");
                return null;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return this;
    }
}
