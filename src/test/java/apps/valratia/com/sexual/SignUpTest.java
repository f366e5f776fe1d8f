/*
 * Exercises sign-up under Robolectric, with Stub.server() read in setUp. MainActivity starts on
 * phone entry, askCode submits a number and waits for the code screen, and confirmBySms feeds the
 * last SMS the backend sent to that number back in through a broadcast. Whether confirming then
 * stores a token and opens home depends on whether markPaid was called for that number first. The
 * last test calls the carrier sign-up endpoint through Retrofit, without any screen.
 */
package apps.valratia.com.sexual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import CydeMex.IrancellApi;

import classes.models.ResultJson;
import classes.models.SignUpMemberModel;
import classes.tools.helpers.RetrofitFactory;

import fragments.Fragment_CodeRequest;
import fragments.Fragment_Home;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.Sms;
import stub.StubServer;
import testsupport.Stub;

/**
 * Start, the sign-up gate (carrier billing), the Irancell sign-up call.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Read before each test, so that helpers and assertions can see the backend's sent SMS and
        // payment marks.
        server = Stub.server();
    }

    @After
    public void tearDown() {
        Stub.settle();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so the first fragment is
        // already shown.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Types the number, asks for a code and waits for the code screen.
     */
    private MainActivity askCode(String number) {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.fragment_register_editMobile)).setText(number);
        activity.findViewById(R.id.fragment_register_Btn_register).performClick();
        Stub.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_base) instanceof Fragment_CodeRequest);
        return activity;
    }

    /**
     * Hands the last SMS the server sent to the app, then confirms the code that it filled in.
     */
    private void confirmBySms(MainActivity activity, String number) {
        List<String> sms = server.backend.smsSentTo(number);
        // Broadcast as an SMS from sender 3000 carrying the last text sent; idling the main looper
        // then lets the receiver fill in the code.
        activity.sendBroadcast(Sms.received("3000", sms.get(sms.size() - 1)));
        shadowOf(Looper.getMainLooper()).idle();
        EditText code = activity.findViewById(R.id.fragment_codeRequest_editCodeRequest);
        // The code field must hold only the SMS's digits; for example, a text ending in 1234 gives
        // 1234.
        assertEquals(sms.get(sms.size() - 1).replaceAll("\\D", ""), code.getText().toString());
        // The code screen reuses the register button id, so this click submits the code.
        activity.findViewById(R.id.fragment_register_Btn_register).performClick();
    }

    private String storedToken() {
        // Null means no token was stored.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("GUID", null);
    }

    @Test
    public void startShowsPhoneEntryWithoutTokenAndHomeWithOne() throws Exception {
        assertNotNull(start().findViewById(R.id.fragment_register_editMobile));

        // With a member's token present, the app skips phone entry and opens Fragment_Home, with
        // the bottom bar INVISIBLE.
        Stub.member("09121110000");
        MainActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_base) instanceof Fragment_Home);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.frameLayout_bottom_bar).getVisibility());
    }

    @Test
    public void badNumberIsRefusedWithAMessage() {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.fragment_register_editMobile)).setText("0212345678");
        activity.findViewById(R.id.fragment_register_Btn_register).performClick();
        assertEquals("شماره موبایل صحیح نیست .", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend.smsSentTo("0212345678").isEmpty());
    }

    @Test
    public void unpaidNumberGetsTheWrongCodeMessage() {
        MainActivity activity = askCode("09121110001");
        confirmBySms(activity, "09121110001");
        // The code typed in is the one sent. A number not marked paid still gets the wrong-code
        // toast, stores no token and gets its button back.
        Stub.waitFor(() -> "کد اشتباه است .".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedToken());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_register_Btn_register).getVisibility());
    }

    @Test
    public void paidNumberStoresTheTokenAndOpensHome() {
        // Marked paid before the code is asked for, which is what lets confirmation store a token.
        server.backend.markPaid("09121110002");
        MainActivity activity = askCode("09121110002");
        // The permission answer reaches the code screen through the launcher, which binds the SMS
        // listener again.
        SMSReceiver.unBindListener();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        activity.onRequestPermissionsResult(2018, new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        confirmBySms(activity, "09121110002");
        Stub.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_base) instanceof Fragment_Home);
        assertNotNull(storedToken());
        // The personal info view is expected to show the number that signed up.
        assertEquals("09121110002", ((TextView) activity.findViewById(R.id.fragment_personalInfo_textPersonName)).getText().toString());
    }

    @Test
    public void resendComesAfterTheCountdownAndSendsANewCode() {
        MainActivity activity = askCode("09121110003");
        View resend = activity.findViewById(R.id.relativeCodeRequestAgain);
        assertEquals(View.INVISIBLE, resend.getVisibility());
        // idleFor advances the main looper clock. The resend link is still hidden at 50 s and
        // shown by 102 s in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(View.INVISIBLE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(52));
        assertEquals(View.VISIBLE, resend.getVisibility());

        resend.performClick();
        // The countdown restarts at 99 on resend, and a second SMS reaches the number.
        assertEquals("99", ((TextView) activity.findViewById(R.id.tvTimer)).getText().toString());
        Stub.waitFor(() -> server.backend.smsSentTo("09121110003").size() == 2);
    }

    @Test
    public void codeWithSpacesIsSentAndAnEmptyCodeKeepsTheButton() {
        MainActivity activity = askCode("09121110004");
        View button = activity.findViewById(R.id.fragment_register_Btn_register);
        EditText code = activity.findViewById(R.id.fragment_codeRequest_editCodeRequest);
        code.setText("   ");
        button.performClick();
        // A code of only spaces sends nothing, so the button stays visible.
        assertEquals(View.VISIBLE, button.getVisibility());

        code.setText(" 1234 ");
        button.performClick();
        // A code with surrounding spaces is sent. The button hides while the request runs and
        // comes back once it is answered.
        assertEquals(View.INVISIBLE, button.getVisibility());
        Stub.waitFor(() -> button.getVisibility() == View.VISIBLE);
    }

    @Test
    public void irancellSignUpRefusesAnUnpaidNumber() throws Exception {
        IrancellApi api = RetrofitFactory.getRetrofit().create(IrancellApi.class);
        SignUpMemberModel member = new SignUpMemberModel();
        member.setMobileNumber("09351110000");
        // The same member object is sent twice; only after markPaid does the call succeed and
        // carry a result.
        assertFalse(api.getToken(member).execute().body().isIsSuccessfull());

        server.backend.markPaid("09351110000");
        ResultJson paid = api.getToken(member).execute().body();
        assertTrue(paid.isIsSuccessfull());
        assertNotNull(paid.getResult());
    }
}
