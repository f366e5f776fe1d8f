package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby's permission flags (com.google.android.gms.nearby.messages.NearbyPermissions),
 * called members only.
 */
public final class NearbyPermissions {

    /** Scan for beacons over Bluetooth LE. */
    public static final int BLE = 2;

    private NearbyPermissions() {
    }
}
