package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby's Eddystone UID (com.google.android.gms.nearby.messages.EddystoneUid),
 * called members only. Read from an Eddystone UID message's 16 content bytes: the namespace (10)
 * and the instance (6), each given as a lower-case hex string.
 */
public class EddystoneUid {

    private final String namespace;
    private final String instance;

    private EddystoneUid(String namespace, String instance) {
        this.namespace = namespace;
        this.instance = instance;
    }

    public static EddystoneUid from(Message message) {
        byte[] content = message.content();
        if (content.length != 16) {
            throw new IllegalArgumentException("An Eddystone UID has 16 bytes, not " + content.length);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : content) {
            hex.append(String.format("%02x", b));
        }
        return new EddystoneUid(hex.substring(0, 20), hex.substring(20));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getInstance() {
        return instance;
    }
}
