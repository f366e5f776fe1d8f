package com.google.android.gms.nearby.messages;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Stand-in for Nearby's iBeacon id (com.google.android.gms.nearby.messages.IBeaconId), called
 * members only. Read from an iBeacon message's 20 content bytes: the proximity UUID (16), then the
 * major (2) and the minor (2), big-endian.
 */
public class IBeaconId {

    private final UUID proximityUuid;
    private final short major;
    private final short minor;

    private IBeaconId(UUID proximityUuid, short major, short minor) {
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
    }

    public static IBeaconId from(Message message) {
        byte[] content = message.content();
        if (content.length != 20) {
            throw new IllegalArgumentException("An iBeacon id has 20 bytes, not " + content.length);
        }
        ByteBuffer bytes = ByteBuffer.wrap(content);
        return new IBeaconId(new UUID(bytes.getLong(), bytes.getLong()), bytes.getShort(), bytes.getShort());
    }

    public UUID getProximityUuid() {
        return proximityUuid;
    }

    public short getMajor() {
        return major;
    }

    public short getMinor() {
        return minor;
    }
}
