package com.batch.android.g.a.b;

import android.content.Context;
import android.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push SDK's geofence refresher (com.batch.android.g.a.b.e), called members only.
 * Leaving the global refresh geofence asks for new geofences around a location; the SDK's server
 * that answers is not rebuilt, so each asked refresh is kept where a caller can read it.
 */
public final class e {

    private static final e INSTANCE = new e();

    private final List<Location> refreshes = new CopyOnWriteArrayList<>();

    private e() {
    }

    public static e a() {
        return INSTANCE;
    }

    /** Refreshes the geofences around the given location. */
    public void a(Context context, Location location) {
        refreshes.add(location);
    }

    /** The locations refreshes were asked for, oldest first. */
    public List<Location> refreshes() {
        return refreshes;
    }
}
