package com.dordetro.trackingsdk;

import android.content.Context;

/**
 * Stand-in for the SDK's reader of the Google Play advertising id (an ad service, not rebuilt).
 * It answers at once with no id, as on a device without Google Play services.
 */
final class GooglePlayAI {

    private GooglePlayAI() { }

    static String getAdvertisingId(Context context) {
        return "";
    }
}
