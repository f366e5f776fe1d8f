/*
 * Tests CharkhoneSdkApp.initSdk. It stores the application context, then builds an RSA private key
 * from two secret strings, the modulus and the private exponent in decimal, and logs an "init SDK"
 * event through AnalyticsTracker. DeviceInfo then fills client data from the device's telephony
 * values. setUp clears the stub's events and resets the tracker singleton by reflection, so the
 * event goes through a new session. The second test checks that bad secrets are refused, and that
 * the context is set before that check.
 */
package net.melsafen.jhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.melsafen.amaroid.AnalyticsTracker;
import net.melsafen.jhub.json.ReqClientData;
import stub.AnalyticsApi;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class CharkhoneSdkAppTest {
    private AnalyticsApi server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = Stub.server().analytics;
        server.events.clear();
        app = RuntimeEnvironment.getApplication();
        Field instance = AnalyticsTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initSdkSetsTheContextReadsTheDeviceAndLogsItsInitEvent() throws Exception {
        // The network operator name set here must come back as netIdent in the client data.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Irancell");
        // A throwaway key for this test only.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // A generated key gives real modulus and exponent values to pass as decimal strings.
        RSAPrivateKey key = (RSAPrivateKey) generator.generateKeyPair().getPrivate();

        // The exponent is padded with a space and a newline, so the parse must trim whitespace to
        // recover the same number.
        CharkhoneSdkApp.initSdk(app, new String[]{key.getModulus().toString(), " " + key.getPrivateExponent() + "\n"});

        assertSame(app, CharkhoneSdkApp.getAppContext());
        assertEquals(key.getPrivateExponent(), CharkhoneSdkApp.privateKey.getPrivateExponent());
        ReqClientData data = new ReqClientData();
        // fillClientData reads the device through the context stored by initSdk.
        DeviceInfo.fillClientData(data);
        JsonObject client = new Gson().toJsonTree(data).getAsJsonObject();
        assertEquals("Irancell", client.get("netIdent").getAsString());
        assertEquals("0000000000", client.get("imei").getAsString());
        Stub.waitFor(() -> server.events.size() == 1);
        JsonObject event = server.events.get(0);
        assertEquals("init SDK", event.get("category").getAsString());
        // The event's session must carry appKey "android" and channel "C.SDK.V.3.25".
        JsonObject session = server.sessions.get(event.get("sessionId").getAsLong());
        assertEquals("android", session.get("appKey").getAsString());
        assertEquals("C.SDK.V.3.25", session.get("channelName").getAsString());
    }

    @Test
    public void initSdkRefusesSecretsThatAreNotTwoNumbersAfterSettingTheContext() {
        try {
            // A single secret is refused with IllegalArgumentException, yet the context has
            // already been stored.
            CharkhoneSdkApp.initSdk(app, new String[]{"7"});
            fail();
        } catch (IllegalArgumentException expected) {
            assertSame(app, CharkhoneSdkApp.getAppContext());
        }
        try {
            // "0x1f" is not a decimal number, so parsing fails with a RuntimeException whose
            // message starts with "Could not parse secret keys".
            CharkhoneSdkApp.initSdk(app, new String[]{"0x1f", "3"});
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().startsWith("Could not parse secret keys"));
        }
    }
}
