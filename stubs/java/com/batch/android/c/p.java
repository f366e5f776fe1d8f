package com.batch.android.c;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger (com.batch.android.c.p), called members only. Writes to the
 * Android log under the tag "Batch".
 */
public final class p {

    public static final String TAG = "Batch";

    private p() {
    }

    /** Logs an error. */
    public static void a(String message) {
        Log.e(TAG, message);
    }

    /** Logs an error with its cause. */
    public static void a(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    /** Logs an information; internal ones at debug level. */
    public static void c(boolean internal, String message) {
        Log.println(internal ? Log.DEBUG : Log.INFO, TAG, message);
    }
}
