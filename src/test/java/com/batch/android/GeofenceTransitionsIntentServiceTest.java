/*
 * Feeds GeofenceTransitionsIntentService intents shaped like those Play services sends, then
 * checks what the service records. transition() serializes geofences and stores them, with a
 * transition code and a triggering location, under the extra keys GeofencingEvent reads. handle()
 * then runs the service once. Outcomes are read from h.i().tracked(), d.a().posted() and
 * com.batch.android.g.a.b.e.a().refreshes(), all emptied before each test. The id
 * GLOBAL_REFRESH_GEOFENCE is expected to be handled apart from ordinary zones.
 */
package com.batch.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;

import com.batch.android.g.e.e;
import com.batch.android.g.e.f;
import com.batch.android.i.d;
import com.batch.android.i.h;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GeofenceTransitionsIntentServiceTest {

    @Before
    public void clear() {
        h.i().tracked().clear();
        d.a().posted().clear();
        com.batch.android.g.a.b.e.a().refreshes().clear();
    }

    /** The intent as Play services hands it over, in the form GeofencingEvent.fromIntent reads. */
    private static Intent transition(int transition, Location location, String... ids) {
        // Each geofence is serialized to bytes as a SafeParcelable, the form the geofence-list
        // extra holds. Only the request id varies between them.
        ArrayList<byte[]> geofences = new ArrayList<>();
        for (String id : ids) {
            geofences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) new Geofence.Builder()
                    .setRequestId(id).setCircularRegion(48.85, 2.35, 100)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()));
        }
        // These three extra keys are the ones GeofencingEvent.fromIntent looks up for the
        // transition, the geofences and the location.
        return new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
    }

    private static Location location(float accuracy, long time) {
        // The coordinates match the geofences' centre, so assertions compare against 48.85 and
        // 2.35.
        Location location = new Location("fused");
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    private static void handle(Intent intent) {
        Robolectric.buildIntentService(GeofenceTransitionsIntentService.class, intent)
                .create().handleIntent().destroy();
    }

    private static List<String> trackedNames() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> event : h.i().tracked()) {
            names.add(event.getKey());
        }
        return names;
    }

    private static JSONObject data(int index) throws Exception {
        // The data value is a JSON string, parsed here so that fields can be read by name.
        return new JSONObject((String) h.i().tracked().get(index).getValue().get("data"));
    }

    @Test
    public void exitGivesZoneEventsOneTransitionAndTheGlobalRefresh() throws Exception {
        Location where = location(12f, 1500000000000L);
        // The refresh id sits between two zones to show it is kept out of the zone events wherever
        // it appears in the list.
        handle(transition(Geofence.GEOFENCE_TRANSITION_EXIT, where, "zone-a", "GLOBAL_REFRESH_GEOFENCE", "zone-b"));

        // Two zone exits give two _GEOFENCE_EXIT events, and the refresh geofence adds one
        // _GEOFENCE_EXIT_META at the end.
        assertEquals(Arrays.asList("_GEOFENCE_EXIT", "_GEOFENCE_EXIT", "_GEOFENCE_EXIT_META"), trackedNames());
        JSONObject first = data(0);
        assertEquals("zone-a", first.getString("id"));
        assertEquals("zone", first.getString("type"));
        assertEquals(48.85, first.getDouble("lat"), 1e-9);
        assertEquals(2.35, first.getDouble("lng"), 1e-9);
        assertEquals(12.0, first.getDouble("acc"), 1e-9);
        // The date is the location's time in milliseconds and is compared exactly.
        assertEquals(1500000000000.0, first.getDouble("date"), 0);
        assertEquals("zone-b", data(1).getString("id"));

        // Exactly one object is posted for both zones, and its zoneIds() holds them as a set
        // without the refresh id.
        assertEquals(1, d.a().posted().size());
        f exit = (f) d.a().posted().get(0);
        assertEquals(new HashSet<>(Arrays.asList("zone-a", "zone-b")), exit.zoneIds());
        assertEquals(48.85, exit.location().getLatitude(), 1e-9);
        // The refresh list receives a single location, the triggering one.
        assertEquals(1, com.batch.android.g.a.b.e.a().refreshes().size());
        assertEquals(2.35, com.batch.android.g.a.b.e.a().refreshes().get(0).getLongitude(), 1e-9);
    }

    @Test
    public void dwellEntersWithoutRefreshAndLocationDataIsCleaned() throws Exception {
        // A dwell is recorded as an enter. The accuracy of -3 and the time of 0 check how
        // out-of-range location values are written.
        handle(transition(Geofence.GEOFENCE_TRANSITION_DWELL, location(-3f, 0), "zone-a"));

        assertEquals(Arrays.asList("_GEOFENCE_ENTER"), trackedNames());
        // An accuracy of -3 is written as 0, and a time of 0 leaves the date key out entirely.
        assertEquals(0.0, data(0).getDouble("acc"), 0);
        assertFalse(data(0).has("date"));
        assertTrue(d.a().posted().get(0) instanceof e);
        // No refresh geofence is present, so no refresh is recorded.
        assertTrue(com.batch.android.g.a.b.e.a().refreshes().isEmpty());
    }

    @Test
    public void globalRefreshAloneGivesTheMetaEventButNoTransition() throws Exception {
        // With only the refresh id in the list, there are no zones to report.
        handle(transition(Geofence.GEOFENCE_TRANSITION_EXIT, location(5f, 1000), "GLOBAL_REFRESH_GEOFENCE"));

        assertEquals(Arrays.asList("_GEOFENCE_EXIT_META"), trackedNames());
        // The meta event has type geofence and carries no id, unlike zone events.
        assertEquals("geofence", data(0).getString("type"));
        assertFalse(data(0).has("id"));
        assertTrue(d.a().posted().isEmpty());
        assertEquals(1, com.batch.android.g.a.b.e.a().refreshes().size());
    }

    @Test
    public void errorsAndMissingLocationsAreLoggedAndGiveNothing() {
        // This intent carries only an error code under gms_error_code, which GeofencingEvent
        // reports as an error.
        handle(new Intent().putExtra("gms_error_code", GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
        // A valid enter transition with no triggering location.
        handle(transition(Geofence.GEOFENCE_TRANSITION_ENTER, null, "zone-a"));

        assertTrue(h.i().tracked().isEmpty());
        assertTrue(d.a().posted().isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Batch");
        // The error is logged first, by its status-code name, and the missing location second, by
        // a fixed message.
        assertTrue(logs.get(0).msg.contains("GEOFENCE_NOT_AVAILABLE"));
        assertEquals("Could not handle geofence transition", logs.get(1).msg);
    }
}
