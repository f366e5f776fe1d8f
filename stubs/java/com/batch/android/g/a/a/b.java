package com.batch.android.g.a.a;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Stand-in for the push SDK's region holder (com.batch.android.g.a.a.b), called members only: the
 * regions in memory (null until com.batch.android.g.a.b_2.b loads them) and whether the device can
 * watch beacons.
 */
public final class b {

    /** Whether the device can watch beacons. */
    public enum a {
        COMPATIBLE,
        NO_BLUETOOTH_LE
    }

    private static final b INSTANCE = new b();

    private volatile List<com.batch.android.g.a.a.a> regions;

    private b() {
    }

    public static b a() {
        return INSTANCE;
    }

    /** The loaded regions, or null when none were loaded. */
    public List<com.batch.android.g.a.a.a> b() {
        return regions;
    }

    public void setRegions(List<com.batch.android.g.a.a.a> regions) {
        this.regions = regions;
    }

    /** Beacons are watched over Bluetooth LE. */
    public a c(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                ? a.COMPATIBLE : a.NO_BLUETOOTH_LE;
    }
}
