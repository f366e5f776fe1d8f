package com.batch.android.g.e;

import android.location.Location;

import java.util.Set;

/**
 * Stand-in for the push SDK's geofence exit event (com.batch.android.g.e.f).
 */
public class f extends g {

    public f(Set<String> zoneIds, Location location) {
        super(zoneIds, location);
    }
}
