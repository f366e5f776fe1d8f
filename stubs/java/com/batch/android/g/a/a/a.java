package com.batch.android.g.a.a;

/**
 * Stand-in for the push SDK's region base (com.batch.android.g.a.a.a), called members only: a
 * region the SDK watches, with its id.
 */
public abstract class a {

    private final String id;

    protected a(String id) {
        this.id = id;
    }

    /** The region's id. */
    public String a() {
        return id;
    }
}
