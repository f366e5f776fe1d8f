/*
 * Exercises MagnetTrackingSDK against a stub tracking server. The server's received list records
 * each event as a string map, and its fail flag makes requests fail. Because the SDK keeps static
 * state, newProcess() cancels its timer and resets its initialized and prefs fields by reflection
 * before and after every test. This imitates a fresh app start while shared preferences persist.
 * Events are sent asynchronously, so each test waits with Stub.waitFor until the server holds the
 * expected count and allSent() shows the pending entries in event_tracking_group cleared.
 */
package com.dordetro.trackingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.TransactionTooLargeException;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import stub.TrackingApi;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class MagnetTrackingSDKTest {
    private TrackingApi server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The shared stub state is reset, since the server object outlives a single test.
        server = Stub.server().tracking;
        server.received.clear();
        server.fail = false;
        app = RuntimeEnvironment.getApplication();
        // A device has an Android id; Robolectric's has none.
        Settings.Secure.putString(app.getContentResolver(), "android_id", "9774d56d682e549c");
        prefs = app.getSharedPreferences("event_tracking_group", Context.MODE_PRIVATE);
        // Resets the SDK after the Android id is set, so initialize reads this test's device
        // state.
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        newProcess();
    }

    /** The SDK's static state starts over, as on the next start of the app. */
    private static void newProcess() throws Exception {
        // The timer is null if the SDK never started one. Otherwise it is cancelled so that no
        // scheduled send reaches a later test.
        Timer timer = (Timer) field("timer").get(null);
        if (timer != null)
            timer.cancel();
        // Clearing these fields lets the next initialize call start as on a fresh run. Preferences
        // on disk are left as they are, which the retry test depends on.
        field("initialized").set(null, false);
        field("prefs").set(null, null);
    }

    private static Field field(String name) throws Exception {
        Field field = MagnetTrackingSDK.class.getDeclaredField(name);
        // The fields are private, so Java access checks are turned off to reach them.
        field.setAccessible(true);
        return field;
    }

    private boolean allSent() {
        // True only when the install flag is set and both pending event strings are empty, meaning
        // nothing is waiting to be resent.
        return prefs.getBoolean("is_install_sent", false) && prefs.getString("open_event", "").isEmpty()
                && prefs.getString("custom_event", "").isEmpty();
    }

    private int count(String eventName) {
        int n = 0;
        for (Map<String, String> event : server.received)
            if (eventName.equals(event.get("EventName")))
                n++;
        return n;
    }

    private Map<String, String> first(String eventName) {
        for (Map<String, String> event : server.received)
            if (eventName.equals(event.get("EventName")))
                return event;
        return null;
    }

    @Test
    public void initializeSendsInstallAndOpenWithDeviceDataAndSuccessClearsThem() {
        MagnetTrackingSDK.initialize(app, "product-7");
        // Two requests, install and open, are both cleared from preferences once the server
        // accepts them.
        Stub.waitFor(() -> server.received.size() == 2 && allSent());
        assertEquals(1, count("install"));
        assertEquals(1, count("open"));
        Map<String, String> install = first("install");
        assertEquals("Install", install.get("ActionType"));
        assertEquals("product-7", install.get("ProductId"));
        assertEquals(app.getPackageName(), install.get("PackageName"));
        assertEquals("410", install.get("MagnetVersion"));
    }

    @Test
    public void failureKeepsTheEventsAndTheNextRunSendsThemWithTheSameInstall() throws Exception {
        server.fail = true;
        MagnetTrackingSDK.initialize(app, "product-7");
        // With the server failing, both attempts still reach received, but nothing is cleared from
        // preferences.
        Stub.waitFor(() -> server.received.size() == 2);
        // The install's EventId is kept to show that the retry reuses it.
        String installId = first("install").get("EventId");
        assertFalse(prefs.getBoolean("is_install_sent", true));
        assertFalse(prefs.getString("open_event", "").isEmpty());

        server.fail = false;
        newProcess();
        MagnetTrackingSDK.initialize(app, "product-7");
        // The second run sends three events: the stored install and open again, plus a new open.
        // That makes two installs and three opens across both runs.
        Stub.waitFor(() -> server.received.size() == 5 && allSent());
        assertEquals(2, count("install"));
        assertEquals(3, count("open"));
        // Only the second run's events, at indexes 2 to 4, are checked for the reused id.
        for (Map<String, String> event : server.received.subList(2, 5))
            if ("install".equals(event.get("EventName")))
                assertEquals(installId, event.get("EventId"));
    }

    @Test
    public void sendDeliversACustomEventWholeDespiteTheSeparatorAndNoSecondInstall() {
        MagnetTrackingSDK.initialize(app, "product-7");
        Stub.waitFor(() -> server.received.size() == 2 && allSent());
        // The label contains a colon and must still arrive whole. A null value leaves the Value
        // key out.
        MagnetTrackingSDK.send("shop", "buy", "item:42", null);
        Stub.waitFor(() -> server.received.size() == 3 && allSent());
        Map<String, String> custom = server.received.get(2);
        assertEquals("Custom", custom.get("ActionType"));
        assertEquals("shop", custom.get("Category"));
        assertEquals("buy", custom.get("Action"));
        assertEquals("item:42", custom.get("Label"));
        assertFalse(custom.containsKey("Value"));
        // initialize ran once, so there is still only one install.
        assertEquals(1, count("install"));
    }

    /** A package manager whose app listing, once set so, is too large to pass, as with many apps. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class ShadowTooLargeListing extends ShadowApplicationPackageManager {
        /**
         * The field is static so that the shadow instance Robolectric creates reads the value the
         * test sets.
         */
        static boolean tooLarge;

        @Implementation
        protected List<ApplicationInfo> getInstalledApplications(int flags) {
            // The listing fails with a RuntimeException whose cause is
            // TransactionTooLargeException.
            if (tooLarge)
                throw new RuntimeException("Package manager has died", new TransactionTooLargeException());
            return super.getInstalledApplications(flags);
        }
    }

    @Test
    @Config(shadows = ShadowTooLargeListing.class)
    public void eventsAreSentWhenTheTargetedAppsCannotBeListed() {
        // A targeted app is stored so that the SDK attempts to list the installed apps.
        app.getSharedPreferences("TARGETED_APPS", Context.MODE_PRIVATE).edit()
                .putStringSet("TARGETED_APPS", Collections.singleton("com.example.game")).commit();
        ShadowTooLargeListing.tooLarge = true;
        MagnetTrackingSDK.initialize(app, "product-7");
        Stub.waitFor(() -> server.received.size() == 2 && allSent());
        // The failed listing leaves TargetedApps empty instead of stopping the send.
        assertEquals("", first("install").get("TargetedApps"));
    }

    @Test
    public void eventsAreSentWithoutAndroidIdOrImei() {
        // Removes the Android id that setUp stored.
        Settings.Secure.putString(app.getContentResolver(), "android_id", null);
        MagnetTrackingSDK.initialize(app, "product-7");
        Stub.waitFor(() -> server.received.size() == 2 && allSent());
        // When neither value can be read, neither the DeviceId key nor the IMEI key is sent.
        assertFalse(first("install").containsKey("DeviceId"));
        assertFalse(first("install").containsKey("IMEI"));
    }

    @Test
    public void imeiIsSentWhenThePhoneStatePermissionIsGranted() {
        // With the permission granted and a device id set on the telephony shadow, every event
        // must carry that id as IMEI.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        MagnetTrackingSDK.initialize(app, "product-7");
        Stub.waitFor(() -> server.received.size() == 2 && allSent());
        for (Map<String, String> event : server.received)
            assertEquals("356938035643809", event.get("IMEI"));
    }
}
