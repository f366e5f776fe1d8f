package com.batch.android;

import android.content.Context;

/**
 * Stand-in for the push SDK's entry point (com.batch.android.Batch), called members only: the
 * services tell it when they are created and destroyed. The SDK itself is not rebuilt; this keeps
 * the number of services that hold it running.
 */
public final class Batch {

    private static int runningServices;

    private Batch() {
    }

    public static synchronized void onServiceCreate(Context service, boolean startSdk) {
        runningServices++;
    }

    public static synchronized void onServiceDestroy(Context service) {
        if (runningServices > 0) {
            runningServices--;
        }
    }
}
