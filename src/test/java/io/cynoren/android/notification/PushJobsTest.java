/*
 * Robolectric tests that drive the push side of the library against a stub server: registration
 * and behaviour reporting from Cynoren.init, token refresh, incoming FCM messages, opening a
 * notification, and the landing, install and registration operations. Each test starts work that
 * runs on background threads. It then polls the JSON bodies the stub recorded, through
 * Stub.waitFor, until a matching request appears. Matches use anyMatch on ids chosen per test
 * (c18, c19, c20) because the stub's PushApi is shared. Tests that start tracking threads wait for
 * those threads to end before tearDown calls Stub.settle.
 */
package io.cynoren.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import io.cynoren.android.notification.operations.InstallOperation;
import io.cynoren.android.notification.operations.LandingOperation;
import io.cynoren.android.notification.operations.SubscribeOperationActivity;
import io.cynoren.android.utils.AndroidUtils;
import io.cynoren.android.utils.LocalStorage;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.PushApi;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @After
    public void tearDown() {
        Stub.settle();
    }
    /**
     * received(path) gives the JSON bodies posted to that path; JUnit makes a new test instance
     * per test, so these fields are read again for each one.
     */
    private final PushApi push = Stub.server().push;
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initRegistersTheDeviceAndALaterInitReportsItsBehaviour() {
        // The app's own start registers before the SIM operator is set; once it has, the device is
        // made unregistered again, so that the init below registers it.
        Stub.waitFor(() -> LocalStorage.get(app).getInt("PushExpireFlag", 0) == 1);
        LocalStorage.get(app).edit().remove("PushExpireFlag").commit();
        // The operator name is set before init so the register body carries it; the check below
        // requires "Operator" to equal it, which the app's earlier start-up registration could not
        // satisfy.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("همراه اول");
        Cynoren.init(app);
        // The flag returning to 1 marks that this init has stored a registration, so the stored
        // AppInDeviceId is read only after this wait.
        Stub.waitFor(() -> LocalStorage.get(app).getInt("PushExpireFlag", 0) == 1);
        String uuid = new AndroidUtils(app).getUUID();
        // The body must match the AppId, the device UUID, the operator and the current FCM token
        // together, so an earlier register call that lacks the operator is not enough to pass.
        Stub.waitFor(() -> push.received("device/register").stream().anyMatch(body -> "7001".equals(text(body, "AppId"))
                && uuid.equals(text(body.getAsJsonObject("Device"), "UUID"))
                && "همراه اول".equals(text(body.getAsJsonObject("Device"), "Operator"))
                && FirebaseInstanceId.getInstance().getToken().equals(text(body, "RegistrationId"))));
        String appInDeviceId = LocalStorage.get(app).getString("AppInDeviceId", null);

        // With the flag now set, a second init does not register again and instead posts
        // Device/Behavioral carrying the stored AppInDeviceId.
        Cynoren.init(app);
        Stub.waitFor(() -> push.received("Device/Behavioral").stream()
                .anyMatch(body -> appInDeviceId.equals(text(body, "AppInDeviceId"))));
        // Waiting for the named thread to be gone keeps it from running past the test into the
        // next one.
        Stub.waitFor(() -> !running("trackDeviceBehavioral"));
    }

    @Test
    public void tokenRefreshStoresTheTokenAndUpdatesTheRegistration() {
        // The service is started with the instance-id refresh action; startCommand(0, 1) delivers
        // it at once.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // This is asserted with no wait, so storing the token happens inside the service call;
        // only the server update below is awaited.
        assertEquals(token, LocalStorage.get(app).getString("pushToken", null));
        String uuid = new AndroidUtils(app).getUUID();
        Stub.waitFor(() -> push.received("device/UpdateRegistrationId").stream()
                .anyMatch(body -> uuid.equals(text(body, "UUID")) && token.equals(text(body, "RegistrationId"))));
    }

    @Test
    public void aPushIsTrackedAsDeliveredAndPostedAsANotification() {
        receive(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("Title", "پیام تازه")
                .putExtra("Text", "متن پیام").putExtra("CampaignId", "c18").putExtra("AppInDeviceId", "d18"));
        // A delivered push is recorded as CampaignBehavioral with BehaviralAction 2 for this
        // campaign and device pair.
        Stub.waitFor(() -> tracked("c18", "d18", 2));
        Stub.waitFor(() -> !running("trackCampaignBehavioral"));
        // The posted notification is read back under id 3.
        Notification notification = shadowOf(notifications()).getNotification(3);
        assertEquals("پیام تازه", shadowOf(notification).getContentTitle());
        // The saved pending intent must target NotificationOpenedActivity and carry the "params"
        // map that the activity later reads.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationOpenedActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.hasExtra("params"));
    }

    @Test
    public void aPushWithoutItsIdsIsNotShown() {
        receive(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("Title", "پیام").putExtra("CampaignId", "c"));
        // Checked right after the call with no wait: the message has no AppInDeviceId or Text, so
        // nothing is posted.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void openingANotificationTracksTheClickAndOpensTheSubscribeScreen() {
        // params("c19", "1") yields AppInDeviceId "d19", which the tracked check below expects.
        HashMap<String, String> params = params("c19", "1");
        params.put("OtpRequestUrl", "http://127.0.0.1/otp");
        NotificationOpenedActivity activity = Robolectric.buildActivity(NotificationOpenedActivity.class,
                new Intent(app, NotificationOpenedActivity.class).putExtra("params", params)).create().get();
        // The activity finishes during create, after starting the subscribe screen with the OTP
        // URL passed through.
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeOperationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/otp", started.getStringExtra("OtpRequestUrl"));
        // A click is recorded as BehaviralAction 8, as distinct from 2 for delivery.
        Stub.waitFor(() -> tracked("c19", "d19", 8));
        // The tracking thread must end within the test: a reply that is still on its way when the
        // test ends is dropped with the thread's queue, and the thread would then never quit.
        Stub.waitFor(() -> !running("trackCampaignBehavioral"));
    }

    @Test
    public void aNotificationOpenedWhileTheActivityExistsIsProcessed() {
        // The activity is created without params, so the notification's params arrive only through
        // newIntent on the existing instance.
        ActivityController<NotificationOpenedActivity> controller = Robolectric.buildActivity(
                NotificationOpenedActivity.class, new Intent(app, NotificationOpenedActivity.class)).create();
        HashMap<String, String> params = params("c20", "2");
        params.put("TargetUrl", "http://example.test/landing");
        // Actions "2" with a TargetUrl leads to an ACTION_VIEW start for that URL.
        controller.newIntent(new Intent(app, NotificationOpenedActivity.class).putExtra("params", params));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.test/landing", started.getDataString());
        Stub.waitFor(() -> !running("trackCampaignBehavioral"));
    }

    @Test
    public void landingAndInstallLinksOpenFromTheApplicationContext() {
        HashMap<String, String> params = new HashMap<>();
        params.put("TargetUrl", "http://example.test/app");
        // Both operations start their activity from the application context; shadowOf(app) queues
        // the starts in order, so each is popped once below.
        new LandingOperation().doOperation(app, params);
        new InstallOperation().doOperation(app, params);
        assertEquals("http://example.test/app", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("http://example.test/app", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void registrationSendsAnIdentityWithFormCharactersIntact() {
        // onHandleWork is called directly on the service, so the request is made before the
        // assertion and no wait is needed; '+', '&' and '%' must reach the server unchanged.
        Robolectric.buildService(Registration.class).create().get()
                .onHandleWork(new Intent(Registration.REGISTER_ACTION).putExtra("identity", "a+b&c%d"));
        assertTrue(push.received("pn/pn_register").stream().anyMatch(body -> "a+b&c%d".equals(text(body, "identity"))));
    }

    /**
     * Builds the messaging service with the given intent and delivers it as one start command.
     */
    private void receive(Intent push) {
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * True once any CampaignBehavioral body matches the campaign, the device id and the action
     * code; "BehaviralAction" is the key as the stub records it.
     */
    private boolean tracked(String campaignId, String appInDeviceId, int action) {
        return push.received("Campaign/CampaignBehavioral").stream().anyMatch(body -> campaignId.equals(text(body, "CampaignId"))
                && appInDeviceId.equals(text(body, "AppInDeviceId")) && body.get("BehaviralAction").getAsInt() == action);
    }

    /**
     * Scans every live thread by name; a thread that has ended no longer appears, so false means
     * the named work has finished.
     */
    private static boolean running(String threadName) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> threadName.equals(thread.getName()));
    }

    private static HashMap<String, String> params(String campaignId, String actions) {
        HashMap<String, String> params = new HashMap<>();
        params.put("CampaignId", campaignId);
        // The device id swaps the campaign's first character for "d": "c19" becomes "d19" and
        // "c20" becomes "d20".
        params.put("AppInDeviceId", "d" + campaignId.substring(1));
        params.put("Actions", actions);
        return params;
    }

    private static String text(JsonObject body, String key) {
        // Returns null for an absent key, so comparisons such as "7001".equals(...) give false
        // instead of throwing.
        return body.has(key) ? body.get(key).getAsString() : null;
    }
}
