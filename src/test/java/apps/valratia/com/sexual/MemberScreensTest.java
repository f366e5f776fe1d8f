/*
 * Runs the signed-in screens under Robolectric against the stub server. A member is made with
 * Stub.member, and the token it returns is later used to check the server's state directly. The
 * messaging test carries one question through MessagingActivity, the backend's answer, the unread
 * count in default preferences and the badges on MainActivity, in that order. ListView rows are
 * compared through row(), and tearDown calls Stub.settle after every test.
 */
package apps.valratia.com.sexual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import classes.UnsubscribeActivity;
import classes.tools.helpers.RetrofitFactory;

import com.valratia.messaging.helpers.QuestionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;
import testsupport.Stub;

/**
 * Messaging and its unread badges, common questions, unsubscribing.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

    @After
    public void tearDown() {
        Stub.settle();
    }

    private static String row(ListView list, int position) {
        // Compares rows through the adapter item's toString. The expectations below read it as the
        // question, a newline, then the answer or the pending text.
        return list.getAdapter().getItem(position).toString();
    }

    @Test
    public void questionsAreSentAnsweredAndTheirUnreadAnswersCounted() throws Exception {
        StubServer server = Stub.server();
        String token = Stub.member("09121116666");
        MessagingActivity messaging = Robolectric.buildActivity(MessagingActivity.class).setup().get();
        ((EditText) messaging.findViewById(R.id.messaging_edit_question)).setText("آیا این درد طبیعی است؟");
        messaging.findViewById(R.id.messaging_btn_send).performClick();
        ListView list = messaging.findViewById(R.id.messaging_list);
        // Waits for exactly one row, the question just sent, which shows the pending text until it
        // is answered.
        Stub.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("آیا این درد طبیعی است؟\nدر انتظار پاسخ", row(list, 0));

        server.backend.answer("09121116666", "آیا این درد طبیعی است؟", "به پزشک مراجعه کنید.");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Paused while the unread count in default preferences reaches 1, then resumed, so the
        // badges are checked as they stand after a resume.
        home.pause();
        Stub.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("UNREAD_ANSWERS", 0) == 1);
        home.resume();
        TextView badge = home.get().findViewById(R.id.toolbar_home_text_newMessageCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals("1", ((TextView) home.get().findViewById(R.id.fragment_home_nav_text_newAnswerCount)).getText().toString());

        MessagingActivity again = Robolectric.buildActivity(MessagingActivity.class).setup().get();
        ListView answered = again.findViewById(R.id.messaging_list);
        Stub.waitFor(() -> answered.getAdapter() != null);
        assertEquals("آیا این درد طبیعی است؟\nبه پزشک مراجعه کنید.", row(answered, 0));
        // Opening the messages again is expected to clear the token's unread answer ids.
        assertTrue(QuestionHelper.getUnreadAnswerQuestionIds(token).isEmpty());
    }

    @Test
    public void commonQuestionsShowEachWithItsAnswer() {
        CommonQuestion activity = Robolectric.buildActivity(CommonQuestion.class).setup().get();
        ListView list = activity.findViewById(R.id.commonQuestion_list);
        assertEquals(3, list.getAdapter().getCount());
        // The first common question is expected with its answer, joined by a newline.
        assertEquals("آیا پرسش‌های من محرمانه می‌ماند؟\nبله. پرسش‌ها را تنها کارشناس پاسخ‌گو می‌بیند.", row(list, 0));
        assertEquals(activity.getString(R.string.commnquestions), ((TextView) activity.findViewById(R.id.toolbarAll_text_title)).getText().toString());
    }

    @Test
    public void unsubscribingEndsTheTokenAndForgetsIt() throws Exception {
        String token = Stub.member("09121117777");
        UnsubscribeActivity activity = Robolectric.buildActivity(UnsubscribeActivity.class).setup().get();
        activity.findViewById(R.id.unsubscribe_btn).performClick();
        // The activity finishing marks the end of the unsubscribe flow.
        Stub.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.unsubscribed), ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("GUID", null));
        // The old token is tried on a content call made straight to the server, which must now
        // refuse it.
        assertFalse(RetrofitFactory.getRetrofitClient().getContents(token, "", "0", 1, 10).execute().body().isIsSuccessfull());
    }
}
