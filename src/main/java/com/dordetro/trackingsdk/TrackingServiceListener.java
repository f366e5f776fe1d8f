package com.dordetro.trackingsdk;

/**
 * Told how sending one event went.
 */
interface TrackingServiceListener {

    /**
     * @param eventId the stored event string that was sent, exactly as EventSender got it
     */
    void trackingSuccessful(String eventId);

    void trackingFailed();
}
