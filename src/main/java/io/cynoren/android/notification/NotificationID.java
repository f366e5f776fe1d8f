package io.cynoren.android.notification;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out notification ids, a new one on each call.
 */
public class NotificationID {

    private static final AtomicInteger lastId = new AtomicInteger(0);

    public static int getID() {
        return lastId.incrementAndGet();
    }
}
