package com.batch.android.g.a.a;

/**
 * Stand-in for the push SDK's Eddystone UID region (com.batch.android.g.a.a.c), called members
 * only: a namespace and an instance (null for every instance), both as hex strings.
 */
public class c extends a {

    private final String namespace;
    private final String instance;

    public c(String id, String namespace, String instance) {
        super(id);
        this.namespace = namespace;
        this.instance = instance;
    }

    public String b() {
        return namespace;
    }

    public String c() {
        return instance;
    }
}
