package com.batch.android.g.e;

/**
 * Stand-in for the push SDK's beacon region enter event (com.batch.android.g.e.a): the id of the
 * region that a found beacon matched.
 */
public class a {

    private final String regionId;

    public a(String regionId) {
        this.regionId = regionId;
    }

    public String regionId() {
        return regionId;
    }
}
