package com.batch.android.g.a.a;

/**
 * Stand-in for the push SDK's iBeacon region (com.batch.android.g.a.a.d), called members only: a
 * proximity UUID, and a major and a minor that are null for any value.
 */
public class d extends a {

    private final String uuid;
    private final Short major;
    private final Short minor;

    public d(String id, String uuid, Short major, Short minor) {
        super(id);
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String b() {
        return uuid;
    }

    public Short c() {
        return minor;
    }

    public Short d() {
        return major;
    }
}
