/*
 * Runs MainActivity against the stub server with a member stored under a fixed number, then checks
 * the home screen. Covered are the rows loaded from the server, tab and view switching, the tips,
 * the drawer, and behaviour under a server fault and under pause. Data arrives asynchronously, so
 * openHome() builds the activity and polls with Stub.waitFor until six rows have items. count()
 * returns -1 for a row with no adapter, so that state never passes a wait. A separate test binds
 * each home adapter directly to check that a recycled card drops an image meant for its earlier
 * item.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.RecyclerView_allContents_Adapter;
import adapters.RecyclerView_allContents_Adapter_with_descriptions;
import adapters.RecyclerView_homeAudioi_Adapter;
import adapters.RecyclerView_homePages2_Adapter;
import adapters.RecyclerView_homePages3_Adapter;
import adapters.RecyclerView_homePages_Adapter;
import adapters.RecyclerView_homeTexti_Adapter;
import adapters.RecyclerView_homeVideoi_Adapter;

import apps.valratia.com.sexual.AboutUs;
import apps.valratia.com.sexual.AllContentRecycler;
import apps.valratia.com.sexual.MainActivity;
import apps.valratia.com.sexual.MessagingActivity;
import apps.valratia.com.sexual.R;

import classes.Home_Pager_Page;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;
import testsupport.Stub;

/**
 * Home, subjects tab, signs tab, card images, drawer, from the app's start with a
 * stored token.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // Stores a member with this number so that the app starts with a token. The drawer test
        // reads the number back.
        Stub.member("09121112222");
    }

    @After
    public void tearDown() {
        Stub.settle();
    }

    private static int count(Activity activity, int recyclerId) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        // -1 means no adapter yet, which is distinct from an adapter with zero items, the state
        // the fault test waits for.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View card(Activity activity, int recyclerId, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so this is
        // only valid after the row has items on screen.
        return ((RecyclerView) activity.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private MainActivity openHome() {
        // setup() drives the activity through create, start and resume, so loading begins at once.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the descriptions row, the three frame2 rows, the page1 row and the video row
        // all have items.
        Stub.waitFor(() -> count(activity, R.id.fragment_home_page_sexual_all_content_with_descriptions_recycler) > 0
                && count(activity, R.id.fragment_home_page_sexual_frame2_recycler1) > 0
                && count(activity, R.id.fragment_home_page_sexual_frame2_recycler2) > 0
                && count(activity, R.id.fragment_home_page_sexual_frame2_recycler3) > 0
                && count(activity, R.id.fragment_home_page_sexualHealth_page1_recyclerView) > 0
                && count(activity, R.id.fragment_home_page_subjects_frame_recyclerVideoi) > 0);
        return activity;
    }

    @Test
    public void sexualHealthRowsComeFromTheServerInTheirOrder() {
        MainActivity activity = openHome();
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        // After loading, frame0 is hidden and frame2 is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_home_page_sexual_frame0).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_page_sexual_frame2).getVisibility());
        // List "0" holds six contents, one of them without a date.
        assertEquals(6, count(activity, R.id.fragment_home_page_sexualHealth_page1_recyclerView));
        int title = R.id.fragment_home_page_sexualHealth_page2_square_txtText;
        // The first cards of recycler1 and recycler3 show their items' titles from the server.
        assertEquals("گفت‌وگوی صمیمانه با همسر درباره نیازها", text(card(activity, R.id.fragment_home_page_sexual_frame2_recycler1, 0), title));
        assertEquals("ورزش و سلامت جنسی", text(card(activity, R.id.fragment_home_page_sexual_frame2_recycler3, 0), title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_page_sexual_frame2_text_mostViewd_all).getVisibility());

        // Each card's image comes from the file server.
        ImageView image = card(activity, R.id.fragment_home_page_sexual_frame2_recycler1, 0)
                .findViewById(R.id.fragment_home_page_sexualHealth_page2_square_imageBack);
        // The image loads asynchronously, so the test waits for a drawable instead of asserting at
        // once.
        Stub.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReusedCardDropsTheImageOfTheItemItShowedBefore() {
        // The AboutUs activity serves here only as a context for the adapters.
        Activity activity = Robolectric.buildActivity(AboutUs.class).setup().get();
        Home_Pager_Page withImage = new Home_Pager_Page();
        // Only the first item has an image id; the second has none.
        withImage.setImageFileIdString("c1-image");
        Home_Pager_Page withoutImage = new Home_Pager_Page();
        withImage.setDescription("");
        withoutImage.setDescription("");
        List<Home_Pager_Page> items = Arrays.asList(withImage, withoutImage);
        // Every home adapter gets the same two-item list, and images[i] gives the image view id
        // inside adapter i's card.
        RecyclerView.Adapter[] adapters = {new RecyclerView_allContents_Adapter(activity, items, "t"),
                new RecyclerView_allContents_Adapter_with_descriptions(activity, items, "t"), new RecyclerView_homeAudioi_Adapter(activity, items, "t"),
                new RecyclerView_homePages_Adapter(activity, items, "t"), new RecyclerView_homePages2_Adapter(activity, items, "t"),
                new RecyclerView_homePages3_Adapter(activity, items, "t"), new RecyclerView_homeTexti_Adapter(activity, items, "t"),
                new RecyclerView_homeVideoi_Adapter(activity, items, "t")};
        int square = R.id.fragment_home_page_sexualHealth_page2_square_imageBack;
        int[] images = {square, square, square, R.id.fragment_home_page_sexualHealth_recycler_conent_imageFull, square,
                R.id.card_fragment_home_page_sexual_page2_rectangle_imageBack, square, square};
        for (int i = 0; i < adapters.length; i++) {
            // Each adapter gets two holders. shown keeps item 0 until its image arrives, while
            // reused is moved to item 1 before that happens.
            RecyclerView.ViewHolder shown = adapters[i].onCreateViewHolder(new FrameLayout(activity), 0);
            RecyclerView.ViewHolder reused = adapters[i].onCreateViewHolder(new FrameLayout(activity), 0);
            ImageView shownImage = shown.itemView.findViewById(images[i]);
            ImageView reusedImage = reused.itemView.findViewById(images[i]);
            adapters[i].onBindViewHolder(shown, 0);
            // Rebound to an item without an image before its first image came.
            adapters[i].onBindViewHolder(reused, 0);
            adapters[i].onBindViewHolder(reused, 1);
            // Once item 0's image has reached the shown card, rebinding that card to item 1 must
            // clear the image.
            Stub.waitFor(() -> shownImage.getDrawable() != null);
            adapters[i].onBindViewHolder(shown, 1);
            // Half a second lets any late image load land, so a load started for item 0 cannot
            // repaint a card that now shows item 1.
            long settled = System.currentTimeMillis() + 500;
            Stub.waitFor(() -> System.currentTimeMillis() > settled);
            // Both cards now show item 1, which has no image, so neither may hold a drawable.
            assertNull(shownImage.getDrawable());
            assertNull(reusedImage.getDrawable());
        }
    }

    @Test
    public void aServerFaultLeavesEachRowEmpty() {
        StubServer server = Stub.server();
        // Every request fails, so each row should end up with an adapter of zero items rather than
        // no adapter.
        server.backend.setFailing(true);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            int[] rows = {R.id.fragment_home_page_sexual_all_content_with_descriptions_recycler, R.id.fragment_home_page_sexual_frame2_recycler1,
                    R.id.fragment_home_page_sexual_frame2_recycler2, R.id.fragment_home_page_sexual_frame2_recycler3,
                    R.id.fragment_home_page_sexualHealth_page1_recyclerView, R.id.fragment_home_page_subjects_frame_recyclerTexti,
                    R.id.fragment_home_page_subjects_frame_recyclerAudioi, R.id.fragment_home_page_subjects_frame_recyclerVideoi};
            // count is 0 only when an adapter is present, so this waits until each row has been
            // given an empty list.
            Stub.waitFor(() -> Arrays.stream(rows).allMatch(row -> count(activity, row) == 0));
        } finally {
            // Restored so that later tests get a working server.
            server.backend.setFailing(false);
        }
    }

    @Test
    public void viewChangerAndTabsSwitchWhatIsShown() {
        MainActivity activity = openHome();
        View fab = activity.findViewById(R.id.fragment_home_page_sexualHealth_fabViewChanger);
        // The button toggles between frame1 and frame2, and a second click returns to frame2.
        fab.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_page_sexual_frame1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_home_page_sexual_frame2).getVisibility());
        fab.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_page_sexual_frame2).getVisibility());

        // The signs tab shows its frame, hides the health frame, and hides the view-changer
        // button.
        activity.findViewById(R.id.fragment_home_btnText_signs).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_frameSignes).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_home_frameSextualHealth).getVisibility());
        assertEquals(View.INVISIBLE, fab.getVisibility());
    }

    @Test
    public void subjectsTabHasTextAudioAndVideoRows() {
        MainActivity activity = openHome();
        activity.findViewById(R.id.fragment_home_btnText_subject).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_home_frameSubjects).getVisibility());
        // The subject rows hold three text, two audio and two video items from the server.
        assertEquals(3, count(activity, R.id.fragment_home_page_subjects_frame_recyclerTexti));
        assertEquals(2, count(activity, R.id.fragment_home_page_subjects_frame_recyclerAudioi));
        assertEquals(2, count(activity, R.id.fragment_home_page_subjects_frame_recyclerVideoi));
    }

    @Test
    public void signsTabListsWhatYouMustKnowWithDescriptions() {
        MainActivity activity = openHome();
        activity.findViewById(R.id.fragment_home_btnText_signs).performClick();
        assertEquals(3, count(activity, R.id.fragment_home_page_sexual_all_content_with_descriptions_recycler));
        // The first card shows the title and description of the first sign from the server.
        View first = card(activity, R.id.fragment_home_page_sexual_all_content_with_descriptions_recycler, 0);
        assertEquals("ترشحات غیرعادی", text(first, R.id.fragment_home_page_sexualHealth_page2_square_txtText));
        // The description is compared after trim(), so surrounding whitespace does not count.
        assertEquals("تغییر رنگ یا بوی ترشحات را جدی بگیرید.", text(first, R.id.fragment_home_page_sexualHealth_page2_square_txtDescription).trim());
    }

    @Test
    public void tipsShowOnceEach() {
        MainActivity activity = openHome();
        // Advances the main looper 600 ms so that delayed tips are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(activity.getString(R.string.privteTextdr), text(activity.getWindow().getDecorView(), R.id.tv_title));
        // Dismissing the first tip brings up the next one, whose title is the subjects string.
        activity.findViewById(R.id.tv_dismiss).performClick();
        assertEquals(activity.getString(com.valratia.messaging.R.string.subjects), text(activity.getWindow().getDecorView(), R.id.tv_title));

        // A second launch in the same test shows no tip, so each tip's shown state is kept across
        // launches.
        MainActivity again = openHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(again.findViewById(R.id.tv_title));
    }

    @Test
    public void resumeRestartsLoadsThatAPauseCut() {
        ActivityController<MainActivity> controller;
        // The server answers nothing until the screen has been left, so every load is cut.
        synchronized (Stub.server().backend) {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause();
        }
        MainActivity activity = controller.get();
        // Away for the two seconds after which a resumed screen reloads: nothing is reloaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // frame2 stays hidden: a paused screen does not reload on its own.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_home_page_sexual_frame2).getVisibility());
        // Resuming restarts the loads that the pause cut off.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_home_page_sexual_frame0).getVisibility());
        // recycler1 gets its six items once the restarted load completes.
        Stub.waitFor(() -> count(activity, R.id.fragment_home_page_sexual_frame2_recycler1) == 6);
    }

    @Test
    public void drawerShowsTheNumberAndOpensEachItem() {
        MainActivity activity = openHome();
        assertEquals("09121112222", text(activity.getWindow().getDecorView(), R.id.fragment_personalInfo_textPersonName));
        // The unsubscribe entry is GONE for this member.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_personalInfo_text_unsubscribe).getVisibility());

        activity.findViewById(R.id.fragment_personalInfo_text_aboutUs).performClick();
        // getNextStartedActivity consumes the intent it returns, so each check reads the activity
        // that the click just before it started.
        assertEquals(AboutUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fragment_personalInfo_text_messages).performClick();
        assertEquals(MessagingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.fragment_home_page_sexual_frame2_text_newest_all).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllContentRecycler.class.getName(), all.getComponent().getClassName());
        // The newest row's see-all link passes TYPE with the value NEWEST.
        assertEquals("NEWEST", all.getStringExtra("TYPE"));

        activity.findViewById(R.id.fragment_personalInfo_text_firstPage).performClick();
        // Idles the main looper so that the fragment transaction commits before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment_Home reloaded = (Fragment_Home) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_base);
        // The reloaded home fragment must still receive the token in its arguments.
        assertNotNull(reloaded.getArguments().getString("Token"));

        activity.findViewById(R.id.fragment_personalInfo_text_exit).performClick();
        // The exit item finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
