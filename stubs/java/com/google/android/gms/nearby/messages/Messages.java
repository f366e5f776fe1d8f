package com.google.android.gms.nearby.messages;

import android.content.Intent;

/**
 * Stand-in for Nearby's messages API (com.google.android.gms.nearby.messages.Messages), called
 * members only. The host hands the found and lost messages to the subscriber's intent as
 * ArrayList&lt;Message&gt; extras {@link #EXTRA_FOUND} and {@link #EXTRA_LOST}.
 */
public interface Messages {

    String EXTRA_FOUND = "com.google.android.gms.nearby.messages.found";
    String EXTRA_LOST = "com.google.android.gms.nearby.messages.lost";

    /** Calls onFound for each found message, then onLost for each lost one. */
    void handleIntent(Intent intent, MessageListener listener);
}
