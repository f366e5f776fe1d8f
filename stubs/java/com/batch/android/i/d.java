package com.batch.android.i;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push SDK's event bus (com.batch.android.i.d), called members only. Nothing in
 * this program subscribes to it, so posted events are kept, in order, where a caller can read them.
 */
public final class d {

    private static final d INSTANCE = new d();

    private final List<Object> posted = new CopyOnWriteArrayList<>();

    private d() {
    }

    public static d a() {
        return INSTANCE;
    }

    /** Posts an event. */
    public void a(Object event) {
        posted.add(event);
    }

    /** The posted events, oldest first. */
    public List<Object> posted() {
        return posted;
    }
}
