package com.batch.android.g.e;

import android.location.Location;

import java.util.Set;

/**
 * Stand-in for the push SDK's geofence enter event (com.batch.android.g.e.e).
 */
public class e extends g {

    public e(Set<String> zoneIds, Location location) {
        super(zoneIds, location);
    }
}
