/*
 * Robolectric tests of both subscribe dialogs, the in-app one from CynorenSubscribeDialog.Builder
 * and the push one from SubscribeOperationActivity or CynorenPushSubscribeDialog.Builder, driven
 * by typing into their fields and clicking their buttons. A number requests a code, the stub
 * records the SMS code it would send, and confirm types that code back. The stub answers with
 * PushApi.UNPAID until markPaid is called for the number, and only then does the success layout
 * show. Replies arrive off the main thread, so each step polls visibility or text with
 * Stub.waitFor, and each test uses its own phone number against the shared stub.
 */
package io.cynoren.android.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.cynoren.android.R;
import io.cynoren.android.notification.operations.SubscribeOperationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.PushApi;
import stub.StubServer;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class SubscribeDialogsTest {

    @After
    public void tearDown() {
        Stub.settle();
    }
    private final StubServer server = Stub.server();
    private final PushApi push = server.push;

    @Test
    public void inAppDialogSubscribesOnlyAPaidNumber() {
        View view = inAppDialog();
        // The title comes from the app info the dialog loads from the stub before layout_app_info
        // shows.
        assertEquals("سلامت جنسی", text(view, R.id.lbl_title));
        requestCode(view, "09120000020");
        // sentSms returns the code the stub sent to that number, so confirming types the right
        // code.
        confirm(view, push.sentSms("09120000020"));
        // An unpaid number gets the UNPAID text in the confirm error, and the verify layout stays
        // visible so the same dialog can confirm again.
        Stub.waitFor(() -> PushApi.UNPAID.equals(text(view, R.id.lbl_confirm_error)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_verify).getVisibility());

        // Once the number is paid, confirming again in the same dialog reaches the success layout.
        push.markPaid("09120000020");
        confirm(view, push.sentSms("09120000020"));
        Stub.waitFor(() -> view.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
        assertEquals("اشتراک شما با موفقیت فعال شد.", text(view, R.id.lbl_success_message));
    }

    @Test
    public void aSubscribedNumberSkipsTheCodeAndABadNumberIsRefused() {
        push.markPaid("09120000021");
        View first = inAppDialog();
        requestCode(first, "09120000021");
        confirm(first, push.sentSms("09120000021"));
        Stub.waitFor(() -> first.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);

        // A fresh dialog for a number that is already subscribed goes straight to success after
        // "next", with no verify step.
        View again = inAppDialog();
        again.findViewById(R.id.btn_hamrah).performClick();
        // "0912" is too short and is refused at once: the error is asserted without waiting, so no
        // request is made.
        type(again, R.id.txt_phonenumber, "0912");
        again.findViewById(R.id.btn_subscribe_next).performClick();
        assertEquals("شماره وارد شده معتبر نیست.", text(again, R.id.lbl_error));
        type(again, R.id.txt_phonenumber, "09120000021");
        again.findViewById(R.id.btn_subscribe_next).performClick();
        Stub.waitFor(() -> again.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pushDialogSubscribesOnlyAPaidNumber() {
        // The OTP and banner URLs point at the stub's own base address.
        String otp = server.base() + "cynoren/otp/";
        Intent intent = new Intent().putExtra("CampaignId", "c21").putExtra("OtpRequestUrl", otp + "request")
                .putExtra("OtpConfirmUrl", otp + "confirm").putExtra("BannerUrl", server.base() + "cynoren/img/banner.png");
        // setup() runs the full lifecycle, so the activity has shown its dialog and
        // getLatestDialog returns it.
        SubscribeOperationActivity activity = Robolectric.buildActivity(SubscribeOperationActivity.class, intent).setup().get();
        View view = ((CynorenPushSubscribeDialog) ShadowDialog.getLatestDialog()).getView();
        // The banner is fetched from the stub, and the test waits for it before typing.
        Stub.waitFor(() -> ((ImageView) view.findViewById(R.id.img_baner)).getDrawable() != null);
        type(view, R.id.txt_phonenumber, "09120000022");
        view.findViewById(R.id.btn_subscribe_next).performClick();
        Stub.waitFor(() -> view.findViewById(R.id.layout_verify).getVisibility() == View.VISIBLE);
        confirm(view, push.sentSms("09120000022"));
        Stub.waitFor(() -> PushApi.UNPAID.equals(text(view, R.id.lbl_confirm_error)));
        // After the error the loading layout must be hidden again.
        assertEquals(View.GONE, view.findViewById(R.id.layout_loading).getVisibility());

        push.markPaid("09120000022");
        confirm(view, push.sentSms("09120000022"));
        Stub.waitFor(() -> view.findViewById(R.id.layout_success).getVisibility() == View.VISIBLE);
        // The success button finishes the hosting activity.
        view.findViewById(R.id.btn_success).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingAnInAppDialogWithoutListenersLeavesTheOthersWorkingAndItsBuilderShowsAgain() {
        // The builder is kept so it can show a second dialog after its first one is closed.
        CynorenSubscribeDialog.Builder builder = new CynorenSubscribeDialog.Builder(
                Robolectric.buildActivity(Activity.class).setup().get());
        View first = inAppDialog(builder);
        View other = inAppDialog();
        // Closing a dialog that has no listeners must not stop the other dialog from requesting a
        // code.
        first.findViewById(R.id.btn_close).performClick();
        requestCode(other, "09120000023");
        // Showing again from the same builder passes only if the app info layout appears once
        // more.
        inAppDialog(builder);
    }

    @Test
    public void closingAPushDialogWithoutListenersLeavesAnotherOneWorking() {
        Intent intent = new Intent().putExtra("CampaignId", "c21").putExtra("OtpRequestUrl", server.base() + "cynoren/otp/request");
        CynorenPushSubscribeDialog first = pushDialog(intent);
        View other = pushDialog(intent).getView();
        first.getView().findViewById(R.id.btn_close).performClick();
        // The close button dismisses that dialog only; the other one then goes on to the verify
        // step.
        assertFalse(first.isShowing());
        type(other, R.id.txt_phonenumber, "09120000024");
        other.findViewById(R.id.btn_subscribe_next).performClick();
        Stub.waitFor(() -> other.findViewById(R.id.layout_verify).getVisibility() == View.VISIBLE);
    }

    private static CynorenPushSubscribeDialog pushDialog(Intent intent) {
        // The builder gets an activity started with the given intent, holding the CampaignId and
        // OTP URL extras.
        return new CynorenPushSubscribeDialog.Builder(Robolectric.buildActivity(Activity.class, intent).setup().get()).show();
    }

    private View inAppDialog() {
        return inAppDialog(new CynorenSubscribeDialog.Builder(Robolectric.buildActivity(Activity.class).setup().get()));
    }

    /**
     * Shows the dialog and waits until the app info loaded from the stub is visible, so callers
     * can interact with it at once.
     */
    private static View inAppDialog(CynorenSubscribeDialog.Builder builder) {
        View view = builder.show().getView();
        Stub.waitFor(() -> view.findViewById(R.id.layout_app_info).getVisibility() == View.VISIBLE);
        return view;
    }

    /**
     * The btn_hamrah button is clicked before the number is typed, then next is clicked, and the
     * helper waits for the verify layout.
     */
    private static void requestCode(View view, String number) {
        view.findViewById(R.id.btn_hamrah).performClick();
        type(view, R.id.txt_phonenumber, number);
        view.findViewById(R.id.btn_subscribe_next).performClick();
        Stub.waitFor(() -> view.findViewById(R.id.layout_verify).getVisibility() == View.VISIBLE);
    }

    /**
     * Does not wait; each caller waits for the outcome it expects, whether an error text or the
     * success layout.
     */
    private static void confirm(View view, String code) {
        type(view, R.id.txt_confirm_code, code);
        view.findViewById(R.id.btn_verify_done).performClick();
    }

    private static void type(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
