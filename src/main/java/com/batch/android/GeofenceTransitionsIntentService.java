/*
 * Turns Play Services geofencing intents into events. After checking the event for null and error
 * codes, it builds one location payload. Each triggering geofence other than
 * GLOBAL_REFRESH_GEOFENCE then sends a _GEOFENCE_ENTER or _GEOFENCE_EXIT event through h.i().a.
 * All those zone ids then go into one e or f transition object posted to d.a().a. If the refresh
 * geofence was among the triggers, a _GEOFENCE_EXIT_META event follows, and the triggering
 * location is handed to com.batch.android.g.a.b.e.a().a.
 */
package com.batch.android;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.batch.android.a.a;
import com.batch.android.c.p;
import com.batch.android.g.a.b.c;
import com.batch.android.g.e.e;
import com.batch.android.g.e.f;
import com.batch.android.g.e.g;
import com.batch.android.i.d;
import com.batch.android.i.h;
import com.batch.android.json.JSONException;
import com.batch.android.json.JSONObject;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Intent Service for Google Play Services Geofencing
 */
@a
public class GeofenceTransitionsIntentService extends IntentService {


    private static final String SERVICE_NAME = "GeofenceTransitionsIS";


    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with Batch.onServiceDestroy in onDestroy around the service's lifetime.
        Batch.onServiceCreate(this, false);
    }

    @Override
    public void onDestroy() {
        Batch.onServiceDestroy(this);
        super.onDestroy();
    }

    public GeofenceTransitionsIntentService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            // Any exception thrown while reading or handling the event, including one from
            // buildLocationData, is caught and passed to p.a.
            handleGeofencingEvent(GeofencingEvent.fromIntent(intent));
        }
        catch (Exception e)
        {
            p.a("Could not handle geofence transition", e);
        }
    }

    /**
     * Handle the geofence behaviour
     */
    @VisibleForTesting
    public void handleGeofencingEvent(GeofencingEvent geofencingEvent)
    {
        if (geofencingEvent == null) {
            // A missing event is only reported through p.a, and no events are sent.
            p.a("GeofenceTransitionIntentService triggered but did not received a geofencing event");
            return;
        }
        if (geofencingEvent.hasError()) {
            // The error code is turned into a string by c.a and passed to p.a; an errored event
            // sends nothing.
            String errorMessage = c.a(geofencingEvent.getErrorCode());
            p.a(errorMessage);
            return;
        }

        // Both locals hold the same transition value: the first chooses the event name, the second
        // chooses the transition object.
        final int geofenceTransitionEnterOrExit = geofencingEvent.getGeofenceTransition();
        final int geofenceTransition = geofencingEvent.getGeofenceTransition();

        List<Geofence> triggeredGeofences = geofencingEvent.getTriggeringGeofences();

        Map<String, Object> datas = buildLocationData(geofencingEvent);
        // One JSONObject is shared by the whole loop, and each pass overwrites id and type. With
        // triggers [z1, z2] the two events carry ids z1 then z2, both with type zone. A meta event
        // sent afterwards carries the last id written, or no id and type geofence if only the
        // refresh geofence fired.
        JSONObject jsonEventDatas = new JSONObject(datas);


        if (triggeredGeofences != null && !triggeredGeofences.isEmpty()) {
            // The set drops duplicate request ids before they reach the transition object.
            HashSet<String> triggeredZoneIds = new HashSet<>(triggeredGeofences.size());

            boolean meta = false;
            for (Geofence triggeredGeofence : triggeredGeofences) {

                // The refresh geofence never becomes a zone id or a per-zone event; it only sets
                // meta.
                if (triggeredGeofence.getRequestId().equals("GLOBAL_REFRESH_GEOFENCE")) {
                    meta = true;
                    continue;
                }

                // The transition happened to a triggered geofence
                triggeredZoneIds.add(triggeredGeofence.getRequestId());

                // Build event name
                String eventName = null;

                // Only EXIT gives the exit name; ENTER, DWELL and any other value give
                // _GEOFENCE_ENTER.
                switch (geofenceTransitionEnterOrExit) {
                    case Geofence.GEOFENCE_TRANSITION_EXIT:
                        eventName = "_GEOFENCE_EXIT";
                        break;
                    default:
                        eventName = "_GEOFENCE_ENTER";
                        break;
                }

                try {
                    jsonEventDatas.put("id", triggeredGeofence.getRequestId());
                    jsonEventDatas.put("type", "zone");
                } catch (JSONException e) {
                    p.a("Cannot put geofence id in jsonEventDatas", e);
                }

                Map<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("data", jsonEventDatas.toString());
                // Locale.US keeps the uppercasing independent of the device locale, for example a
                // Turkish dotless i.
                h.i().a(eventName.toUpperCase(Locale.US), eventData);
            }

            // The set is empty when the refresh geofence was the only trigger, and then no
            // transition object is posted.
            if (!triggeredZoneIds.isEmpty()) {
                // Find out whether this is an enter or exit transition.

                g transitionEvent;
                // DWELL counts as an entry here. Every other value, EXIT included, builds an f.
                if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL || geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                    transitionEvent = new e(triggeredZoneIds, geofencingEvent.getTriggeringLocation());
                } else {
                    transitionEvent = new f(triggeredZoneIds, geofencingEvent.getTriggeringLocation());
                }

                d.a().a(transitionEvent);
            }

            if (meta) {
                Map<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("data", jsonEventDatas.toString());
                h.i().a("_GEOFENCE_EXIT_META".toUpperCase(Locale.US), eventData);

                // This runs after the meta event has been sent, with this service as context.
                com.batch.android.g.a.b.e.a().a(this, geofencingEvent.getTriggeringLocation());
            }

        }
    }


    /**
     * Builds the shared payload from the triggering location. A negative accuracy is clamped to
     * 0.0, for example -1 becomes acc 0.0. A time of 0 or less leaves out the date key.
     */
    private Map<String, Object> buildLocationData(GeofencingEvent geofencingEvent) {
        Location eventLocation = geofencingEvent.getTriggeringLocation();
        double eventAccuracy = Math.max(0.0, eventLocation.getAccuracy());

        // generate JSON object for geofence data
        Map<String, Object> geofenceData = new HashMap<String, Object>();

        geofenceData.put("lat", eventLocation.getLatitude());
        geofenceData.put("lng", eventLocation.getLongitude());
        geofenceData.put("type", "geofence");
        geofenceData.put("acc", eventAccuracy);

        long eventDate = eventLocation.getTime();
        if (eventDate > 0) {
            // The timestamp is stored as a double holding the location's millisecond time.
            geofenceData.put("date", (double) eventDate);
        }
        return geofenceData;
    }
}
