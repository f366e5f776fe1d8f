package com.batch.android.g.a.b;

import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Stand-in for the push SDK's geofencing error texts (com.batch.android.g.a.b.c), called members
 * only; the code names come from play-services-location.
 */
public final class c {

    private c() {
    }

    /** The log text for a geofencing error code. */
    public static String a(int errorCode) {
        return "Geofencing error " + errorCode + ": " + GeofenceStatusCodes.getStatusCodeString(errorCode);
    }
}
