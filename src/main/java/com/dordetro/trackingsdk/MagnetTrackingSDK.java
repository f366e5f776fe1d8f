/*
 * Queues tracking events in shared preferences and sends them in the background. initialize stores
 * a one-time install event and appends an open event, then starts a timer that runs
 * sendPendingEvents at once and every five minutes; send appends a custom event and calls
 * sendPendingEvents directly. Open and custom events are each kept as one string of serialised
 * events joined by separator, and each successful send removes its entry from that string.
 * openLock and customLock guard those read-modify-write cycles. initialize must run first because
 * it sets prefs, productId and appContext.
 */
package com.dordetro.trackingsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This class used for keeping and sending tracking events.
 * It should be initialized with a unique product id and application context.
 *
 */
public class MagnetTrackingSDK {

    private static String productId;
    private static Context appContext;

    private static TrackingServiceListener openListener;
    private static TrackingServiceListener installListener;
    private static TrackingServiceListener customListener;

    private static SharedPreferences prefs = null;

    private static Timer timer = null;

    private static String trackingPrefsName = "event_tracking_group";
    private static String installEventKey = "install_tracking_event";
    private static String installSentKey = "is_install_sent";
    private static String openEventKey = "open_event";
    private static String customEventKey = "custom_event";
    /**
     * Joins stored events under one key; split() reads it as a regex, where ":" has no special
     * meaning, and an event whose text contains it would be split apart.
     */
    static String separator = ":";
    /**
     * Turns true only after the open event has been stored, so a failure earlier in initialize
     * lets a later call retry.
     */
    private static boolean initialized = false;

    /**
     * Fair locks, so waiting threads acquire them in arrival order; openLock guards the open-event
     * string and customLock the custom-event string.
     */
    private static Lock openLock = new ReentrantLock(true);
    private static Lock customLock = new ReentrantLock(true);

    // Prevent initialization
    private MagnetTrackingSDK(){ }

    /**
     *  Stores the install and open events and schedules sending of pending events.
     *  Method accept application context and a string product Id
     * @param context application context
     * @param product unique product id string
     *
     */
    public static void initialize(Context context, String product) {
        // Below API 10 the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
            return;

        if (!initialized) {
            try{
                appContext = context;
                productId = product;

                // prefs is created once and reused by sendPendingEvents, its listeners and send.
                if (prefs == null)
                    prefs = appContext.getSharedPreferences(trackingPrefsName, Context.MODE_PRIVATE);

                // Create install event if none is stored yet.
                if (prefs.getString(installEventKey, null) == null) {

                    // The install event is created only while none is stored, and its sent flag
                    // starts false so sendPendingEvents keeps retrying it until a success callback
                    // sets it.
                    TrackingEvent tEvent = new TrackingEvent(appContext, productId, UUID.randomUUID().toString(),
                            SystemEvent.install.toString(), ActionType.Install);

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(installEventKey, tEvent.toString());
                    editor.putBoolean(installSentKey, false);
                    editor.apply();

                }

                // Add a open event
                openLock.lock();
                try {

                    String currentEvents = prefs.getString(openEventKey, "");

                    TrackingEvent tEvent = new TrackingEvent(appContext, productId, UUID.randomUUID().toString(),
                            SystemEvent.open.toString(), ActionType.Custom);

                    // Appends to the stored list: with "A" stored and new event "B" the value
                    // becomes "A:B".
                    if (currentEvents.equals(""))
                        currentEvents = tEvent.toString();
                    else
                        currentEvents += MagnetTrackingSDK.separator + tEvent.toString();

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(openEventKey, currentEvents);
                    // commit writes to disk before returning, unlike the apply used for the
                    // install event.
                    editor.commit();

                }finally {
                    openLock.unlock();
                }

                initialized = true;

                // Cancels any earlier timer so only one fixed-rate schedule is active.
                if (timer != null) timer.cancel();

                timer = new Timer();

                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        sendPendingEvents();
                    }
                };

                // The first run starts immediately, then one runs every 300000 ms.
                timer.scheduleAtFixedRate(timerTask, 0L, 5 * 60 * 1000L);//every 5 minutes try to send events.

            }catch (Exception ignored){}
        }
    }

    /**
     * Tries to send the install event until acknowledged, then every stored open and custom event;
     * all exceptions are swallowed by one handler, so a failure in one step skips the later steps
     * for this run.
     */
    private static void sendPendingEvents() {
        try{
            // Send install event if not sent yet.
            installListener = new TrackingServiceListener() {
                @Override
                public void trackingSuccessful(String eventId) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(installSentKey, true);
                    editor.apply();
                }

                @Override
                public void trackingFailed() {

                }
            };

            boolean installSent = prefs.getBoolean(installSentKey, false);
            // installSent stays false until installListener's success callback, so the install
            // event is resent on each run until then.
            if (!installSent) {

                String installEvent = prefs.getString(installEventKey, "");

                (new EventSender(appContext, installEvent)).send(installListener);
            }

            // Send open events not sent yet.
            openListener = new TrackingServiceListener() {
                @Override
                public void trackingSuccessful(String eventId) {

                    openLock.lock();
                    try {

                        String currentEvents = prefs.getString(openEventKey, "");

                        List<String> openEventList = new ArrayList<>();

                        try {
                            if (!currentEvents.equals("")) {
                                // Removes only the first entry equal to eventId; if none matches,
                                // the same list is written back.
                                openEventList.addAll(Arrays.asList(currentEvents.split(separator)));
                                openEventList.remove(eventId);
                            }
                        }catch (Exception ignored){}

                        String remainingEvents = "";
                        for(String event : openEventList) {
                            remainingEvents += event + separator;
                        }
                        // Joining leaves a trailing separator, e.g. ["A","B"] gives "A:B:" and
                        // then "A:B"; an empty list stays "", which the send loops treat as
                        // nothing queued.
                        if (remainingEvents.length() > 1)
                            //to remove last data separator
                            remainingEvents = remainingEvents.substring(0, remainingEvents.lastIndexOf(separator));

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(openEventKey, remainingEvents);
                        editor.commit();

                    }finally {
                        openLock.unlock();
                    }

                }

                // A failed event stays stored, since trackingFailed does nothing, and is retried
                // on the next run.
                @Override
                public void trackingFailed() {}
            };

            // tryLock skips open events for this run instead of waiting while another thread holds
            // openLock. The lock is held while each event is handed to EventSender, and since
            // openLock is reentrant a success callback on this thread can still take it.
            if (openLock.tryLock()) {
                try {
                    String currentEvents = prefs.getString(openEventKey, null);

                    if ((currentEvents != null) && !currentEvents.equals("")) {

                        List<String> events = Arrays.asList(currentEvents.split(separator));

                        for (String event : events) {
                            EventSender eventSender = new EventSender(appContext, event);
                            eventSender.send(openListener);
                        }
                    }
                } finally {
                    openLock.unlock();
                }
            }


            //Send custom events
            customListener = new TrackingServiceListener() {
                @Override
                public void trackingSuccessful(String eventId) {

                    customLock.lock();
                    try {

                        String currentEvents = prefs.getString(customEventKey, "");

                        List<String> customEventList = new ArrayList<>();

                        try {
                            if (!currentEvents.equals("")) {
                                customEventList.addAll(Arrays.asList(currentEvents.split(separator)));
                                customEventList.remove(eventId);
                            }
                        }catch (Exception ignored){}

                        String remainingEvents = "";
                        for(String event : customEventList) {
                            remainingEvents += event + separator;
                        }
                        if (remainingEvents.length() > 1)
                            //to remove last data separator
                            remainingEvents = remainingEvents.substring(0, remainingEvents.lastIndexOf(separator));

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(customEventKey, remainingEvents);
                        editor.commit();

                    }finally {
                        customLock.unlock();
                    }

                }

                @Override
                public void trackingFailed() {}
            };

            // Same pattern as the open events, on customEventKey under customLock.
            if (customLock.tryLock()) {
                try {
                    String currentEvents = prefs.getString(customEventKey, null);

                    if ((currentEvents != null) && !currentEvents.equals("")) {

                        List<String> events = Arrays.asList(currentEvents.split(separator));

                        for (String event : events) {
                            EventSender eventSender = new EventSender(appContext, event);
                            eventSender.send(customListener);
                        }
                    }
                } finally {
                    customLock.unlock();
                }
            }

        }catch (Exception ignored){}
    }

    private enum SystemEvent {
        install, open
    }

    /**
     * Queues a custom event under customLock and then runs sendPendingEvents on the calling
     * thread; prefs and productId come from initialize, so it must be called first.
     */
    public static void send(String category, String action, String label, String value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
            return;

        customLock.lock();
        try {

            String currentEvents = prefs.getString(customEventKey, "");

            TrackingEvent tEvent = new TrackingEvent(productId, UUID.randomUUID().toString(), category, action, label, value);

            if (currentEvents.equals(""))
                currentEvents = tEvent.toString();
            else
                currentEvents += separator + tEvent.toString();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(customEventKey, currentEvents);
            editor.commit();

        }finally {
            customLock.unlock();
        }

        sendPendingEvents();

    }
}
