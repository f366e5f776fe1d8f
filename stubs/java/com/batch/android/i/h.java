package com.batch.android.i;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push SDK's event tracker (com.batch.android.i.h), called members only. The
 * SDK's server that receives tracked events is not rebuilt: each event is kept, in order, with a
 * copy of its data, where a caller can read it.
 */
public final class h {

    private static final h INSTANCE = new h();

    private final List<Map.Entry<String, Map<String, Object>>> tracked = new CopyOnWriteArrayList<>();

    private h() {
    }

    public static h i() {
        return INSTANCE;
    }

    /** Tracks an event by name with its data. */
    public void a(String event, Map<String, Object> data) {
        tracked.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(event,
                new HashMap<>(data)));
    }

    /** The tracked events (name and data), oldest first. */
    public List<Map.Entry<String, Map<String, Object>>> tracked() {
        return tracked;
    }
}
