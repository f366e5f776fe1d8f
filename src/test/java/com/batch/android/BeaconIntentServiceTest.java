/*
 * Drives BeaconIntentService with Nearby messages built by hand and checks which stored regions
 * each message enters. Region definitions are written as JSON into shared preferences under the
 * b_2 keys before delivery. Each delivery builds, runs and destroys a fresh service through
 * Robolectric. Results are read from the lists reached through h.i().tracked() and d.a().posted(),
 * and region state through com.batch.android.g.a.a.b.a(). clear() resets all of these before each
 * test because they are reached through static accessors and so carry over between tests.
 */
package com.batch.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.batch.android.g.a.b_2;
import com.batch.android.i.d;
import com.batch.android.i.h;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.Messages;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BeaconIntentServiceTest {

    private static final String UUID_A = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
    private static final String NAMESPACE = "edd1ebeac04e5defa017";
    /**
     * Seven regions cover one UUID and one eddystone namespace. An iBeacon with major 5 and minor
     * 9 matches major5 and anyMajor but not major5minor7, major6 or otherUuid. An eddystone with
     * instance 1 matches namespace but not instance2.
     */
    private static final String REGIONS = "["
            + "{'id':'major5','type':'ibeacon','uuid':'" + UUID_A + "','major':5},"
            + "{'id':'major5minor7','type':'ibeacon','uuid':'" + UUID_A + "','major':5,'minor':7},"
            + "{'id':'anyMajor','type':'ibeacon','uuid':'" + UUID_A + "'},"
            + "{'id':'major6','type':'ibeacon','uuid':'" + UUID_A + "','major':6},"
            + "{'id':'otherUuid','type':'ibeacon','uuid':'" + new UUID(0, 0) + "'},"
            + "{'id':'namespace','type':'eddystone','namespace':'" + NAMESPACE + "'},"
            + "{'id':'instance2','type':'eddystone','namespace':'" + NAMESPACE + "','instance':'000000000002'}]";

    @Before
    public void clear() {
        h.i().tracked().clear();
        d.a().posted().clear();
        // Resets the regions held in memory so that each test starts without any.
        com.batch.android.g.a.a.b.a().setRegions(null);
    }

    private static void storeRegions() {
        // commit() writes synchronously, so the service sees the regions the next time it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(b_2.PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(b_2.REGIONS, REGIONS).commit();
    }

    private static Message iBeacon(String uuid, int major, int minor) {
        UUID id = UUID.fromString(uuid);
        // Builds twenty bytes: the UUID's 16 bytes, most significant first, then major and minor
        // as big-endian shorts. They are sent under the type that marks an iBeacon id.
        return new Message(ByteBuffer.allocate(20).putLong(id.getMostSignificantBits())
                .putLong(id.getLeastSignificantBits()).putShort((short) major).putShort((short) minor)
                .array(), "__i_beacon_id");
    }

    private static Message eddystone(String hex) {
        // Each pair of hex digits becomes one byte. The 20-digit namespace plus a 12-digit
        // instance gives 10 + 6 = 16 bytes, and an odd trailing digit would be dropped.
        byte[] content = new byte[hex.length() / 2];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new Message(content, "__eddystone_uid");
    }

    /** Hands the messages to the service the way the Nearby host starts it. */
    private static void deliver(String extra, Message... messages) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeaconIntentService.class)
                .putParcelableArrayListExtra(extra, new ArrayList<>(Arrays.asList(messages)));
        // create, handleIntent and destroy run the service's lifecycle once, synchronously on the
        // test thread.
        Robolectric.buildIntentService(BeaconIntentService.class, intent).create().handleIntent().destroy();
    }

    private static List<String> postedRegionIds() {
        List<String> ids = new ArrayList<>();
        for (Object event : d.a().posted()) {
            // Each posted object is cast to com.batch.android.g.e.a, so a posted object of any
            // other type fails the test with ClassCastException.
            ids.add(((com.batch.android.g.e.a) event).regionId());
        }
        return ids;
    }

    @Test
    public void foundBeaconsEnterTheRegionsTheyMatchOnly() throws Exception {
        storeRegions();
        // An iBeacon with major 5 and minor 9 and an eddystone with instance 1 arrive in the same
        // delivery.
        deliver(Messages.EXTRA_FOUND, iBeacon(UUID_A, 5, 9), eddystone(NAMESPACE + "000000000001"));

        // Expected are major5 and anyMajor from the iBeacon, then namespace from the eddystone.
        // Minor 9 misses major5minor7, and instance 1 misses instance2.
        assertEquals(Arrays.asList("major5", "anyMajor", "namespace"), postedRegionIds());
        assertEquals(3, h.i().tracked().size());
        for (int i = 0; i < 3; i++) {
            assertEquals("_GEOFENCE_ENTER", h.i().tracked().get(i).getKey());
            // Read as strict JSON, which a map's "{id=..., type=...}" text is not.
            JsonObject data = new Gson().getAdapter(JsonObject.class)
                    .fromJson((String) h.i().tracked().get(i).getValue().get("data"));
            // Each tracked event's data must name the same region as the posted event at that
            // index, so the two lists must share one order.
            assertEquals(postedRegionIds().get(i), data.get("id").getAsString());
            assertEquals("beacon", data.get("type").getAsString());
        }
    }

    @Test
    public void noStoredRegionsLostAndOtherMessagesGiveNothing() {
        // With nothing stored, a found beacon leaves no regions loaded in memory.
        deliver(Messages.EXTRA_FOUND, iBeacon(UUID_A, 5, 9));
        assertNull(com.batch.android.g.a.a.b.a().b());

        storeRegions();
        // Even with regions stored, a lost message and a message of an unknown type must produce
        // no events.
        deliver(Messages.EXTRA_LOST, iBeacon(UUID_A, 5, 9));
        deliver(Messages.EXTRA_FOUND, new Message(new byte[20], "text/plain"));
        assertTrue(h.i().tracked().isEmpty());
        assertTrue(d.a().posted().isEmpty());
    }

    @Test
    public void malformedBeaconIsLoggedAndGivesNothing() {
        storeRegions();
        // Three bytes are too short for the 20-byte iBeacon layout. The failure is logged under
        // the Batch tag instead of being thrown.
        deliver(Messages.EXTRA_FOUND, new Message(new byte[3], "__i_beacon_id"));

        assertTrue(h.i().tracked().isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Batch");
        // Only the last line under the tag is checked, so any earlier log lines in the run do not
        // matter.
        assertEquals("Could not handle beacon", logs.get(logs.size() - 1).msg);
    }
}
