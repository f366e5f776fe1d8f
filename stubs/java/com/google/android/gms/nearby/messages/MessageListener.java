package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby's message callbacks (com.google.android.gms.nearby.messages.MessageListener),
 * called members only.
 */
public abstract class MessageListener {

    public void onFound(Message message) {
    }

    public void onLost(Message message) {
    }
}
