/*
 * Tests AnalyticsTracker against the stub analytics API: one session shared by events and screens,
 * replacement of a session the server no longer knows, recovery from a refused session request,
 * and deflate-compressed replies. setUp clears the stub's recorded sessions, events and screens
 * and turns deflate off. It then sets the static instance field to null so getInstance builds a
 * tracker with no cached session. The session id is kept in default shared preferences, and each
 * test compares it with the sessionId in the bodies the stub received.
 */
package net.melsafen.amaroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.AnalyticsApi;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {
    private AnalyticsApi server;
    private Application app;
    private AnalyticsTracker tracker;

    @Before
    public void setUp() throws Exception {
        server = Stub.server().analytics;
        // The stub is shared with other tests, so its recorded data and flags are reset before
        // each one.
        server.sessions.clear();
        server.events.clear();
        server.screens.clear();
        server.deflate = false;
        app = RuntimeEnvironment.getApplication();
        // A new process: no tracker with a cached session yet.
        Field instance = AnalyticsTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        tracker = AnalyticsTracker.getInstance();
    }

    private long storedSession() {
        // Gives -1 when no session id has been stored.
        return PreferenceManager.getDefaultSharedPreferences(app).getLong("MELSAFEN_ANALYTICS_SESSION_ID", -1);
    }

    @Test
    public void logEventAndLogScreenCreateOneSessionAndSendThroughIt() {
        tracker.setClientInfo("key", "channel", null);
        tracker.logEvent(app, 7L, "shop", "buy", "item");
        tracker.logScreen(app, "home");
        Stub.waitFor(() -> server.events.size() == 1 && server.screens.size() == 1);
        // Waiting for both sends first makes this count meaningful: the event and the screen share
        // a single session.
        assertEquals(1, server.sessions.size());
        long id = storedSession();
        JsonObject session = server.sessions.get(id);
        assertEquals(app.getPackageName(), session.get("packageName").getAsString());
        assertEquals("channel", session.get("channelName").getAsString());
        JsonObject event = server.events.get(0);
        assertEquals(id, event.get("sessionId").getAsLong());
        assertEquals(7, event.get("code").getAsLong());
        assertEquals("shop", event.get("category").getAsString());
        assertEquals("item", event.get("label").getAsString());
        assertEquals(id, server.screens.get(0).get("sessionId").getAsLong());
        assertEquals("home", server.screens.get(0).get("screenName").getAsString());
    }

    @Test
    public void anUnknownSessionIsReplacedAndTheEventSentOnceMore() {
        tracker.logScreen(app, "home");
        Stub.waitFor(() -> server.screens.size() == 1);
        long first = storedSession();
        // Emptying the stub's sessions makes the stored id unknown to the server; the tracker must
        // get a new session and send the event again.
        server.sessions.clear();
        tracker.logEvent(app, 7L, "shop", "buy", null);
        // Only the accepted send is recorded, so exactly one event appears, and it carries the new
        // id.
        Stub.waitFor(() -> server.events.size() == 1);
        long second = storedSession();
        assertNotEquals(first, second);
        assertTrue(server.sessions.containsKey(second));
        assertEquals(second, server.events.get(0).get("sessionId").getAsLong());
    }

    @Test
    public void aFailedSessionRequestLeavesNoSessionAndTheResendGetsANewOne() {
        // The first session request is refused; the event still arrives once, under the one
        // session that was created afterwards.
        server.refuseNextSession = true;
        tracker.logEvent(app, 7L, "shop", "buy", null);
        Stub.waitFor(() -> server.events.size() == 1);
        assertEquals(1, server.sessions.size());
        assertEquals(storedSession(), server.events.get(0).get("sessionId").getAsLong());
    }

    @Test
    public void deflateAnswersAreReadInflated() {
        // With deflate on, the stub compresses its replies, and the tracker must inflate them to
        // read the session id it stores.
        server.deflate = true;
        tracker.logEvent(app, 7L, "shop", "buy", null);
        Stub.waitFor(() -> server.events.size() == 1);
        assertEquals(1, server.sessions.size());
        assertEquals(storedSession(), server.events.get(0).get("sessionId").getAsLong());
    }
}
