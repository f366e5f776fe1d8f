package com.batch.android.g.e;

import android.location.Location;

import java.util.Set;

/**
 * Stand-in for the push SDK's geofence transition event base (com.batch.android.g.e.g): the zone
 * ids that the transition concerns and the location where it happened.
 */
public abstract class g {

    private final Set<String> zoneIds;
    private final Location location;

    protected g(Set<String> zoneIds, Location location) {
        this.zoneIds = zoneIds;
        this.location = location;
    }

    public Set<String> zoneIds() {
        return zoneIds;
    }

    public Location location() {
        return location;
    }
}
