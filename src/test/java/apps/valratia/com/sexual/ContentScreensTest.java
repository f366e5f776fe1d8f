/*
 * Drives the content list screen and the article screen under Robolectric against the stub server.
 * Each test calls Stub.member with a phone number, then opens AllContentRecycler with a TYPE extra
 * and checks what it lists. openAll and firstTitle share the ids of the list and its first card,
 * and tearDown calls Stub.settle after every test. The last test follows a tap from the list into
 * ArticleTextView through the intent that the tap started, then plays the article's audio on a
 * shadow MediaPlayer.
 */
package apps.valratia.com.sexual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.StubServer;
import testsupport.Stub;

/**
 * The "all" pages, opening a content: its view is counted, the article shows and its audio
 * plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    @After
    public void tearDown() {
        // @After runs even when a test fails, so Stub.settle is reached after every test here.
        Stub.settle();
    }

    private AllContentRecycler openAll(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllContentRecycler.class).putExtra("TYPE", type);
        // setup() runs create, start and resume before returning.
        AllContentRecycler activity = Robolectric.buildActivity(AllContentRecycler.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.fragment_home_page_sexual_all_content_recycler);
        // Waits for a bound first row as well as an adapter. An empty list never binds row 0, so
        // the server fault test builds its activities without this helper.
        Stub.waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    private static String firstTitle(AllContentRecycler activity) {
        RecyclerView list = activity.findViewById(R.id.fragment_home_page_sexual_all_content_recycler);
        // Only valid after openAll; if row 0 is not bound, the holder here is null.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.fragment_home_page_sexualHealth_page2_square_txtText)).getText().toString();
    }

    @Test
    public void allPagesListEveryContentByTheirOrderUnderTheirTitle() throws Exception {
        Stub.member("09121114444");
        // Each row gives the TYPE extra, the expected toolbar title and the expected title of the
        // first card; every page is expected to list 6 contents.
        String[][] pages = {{"VIEWED", "پربازدیدترین‌ها", "گفت‌وگوی صمیمانه با همسر درباره نیازها"},
                {"NEWEST", "جدیدترین‌ها", "ورزش و سلامت جنسی"}, {"FAVOURITES", "محبوب‌ترین‌ها", "تغذیه سالم برای زوج‌ها"}};
        for (String[] page : pages) {
            AllContentRecycler activity = openAll(page[0]);
            assertEquals(page[1], ((TextView) activity.findViewById(R.id.toolbarAll_text_title)).getText().toString());
            assertEquals(6, ((RecyclerView) activity.findViewById(R.id.fragment_home_page_sexual_all_content_recycler)).getAdapter().getItemCount());
            assertEquals(page[2], firstTitle(activity));
        }
    }

    @Test
    public void aServerFaultLeavesEachAllPageEmpty() throws Exception {
        StubServer server = Stub.server();
        Stub.member("09121116666");
        // Reset in the finally block, so a failing assertion does not leave the backend failing
        // for whatever uses this server next.
        server.backend.setFailing(true);
        try {
            for (String type : new String[]{"VIEWED", "NEWEST", "FAVOURITES"}) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllContentRecycler.class).putExtra("TYPE", type);
                RecyclerView list = Robolectric.buildActivity(AllContentRecycler.class, intent).setup().get()
                        .findViewById(R.id.fragment_home_page_sexual_all_content_recycler);
                // Only the adapter is awaited, since the expected result is an empty list with no
                // row to wait for.
                Stub.waitFor(() -> list.getAdapter() != null);
                assertEquals(0, list.getAdapter().getItemCount());
            }
        } finally {
            server.backend.setFailing(false);
        }
    }

    @Test
    public void tappingACardCountsAViewAndTheArticleShowsAndPlaysItsAudio() throws Exception {
        StubServer server = Stub.server();
        Stub.member("09121115555");
        // Baseline count for content 2, the first card of the VIEWED page. Waiting for exactly one
        // more shows that the tap counted a single view.
        int views = server.backend.viewCount(2);
        AllContentRecycler all = openAll("VIEWED");
        RecyclerView list = all.findViewById(R.id.fragment_home_page_sexual_all_content_recycler);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Stub.waitFor(() -> server.backend.viewCount(2) == views + 1);
        // The intent that the card's tap started, reused below so the article activity gets the
        // same extras.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        String audio = "http://127.0.0.1:" + Integer.getInteger("stub.port") + "/backend/files/c2-media";
        // Registers a 3000 ms clip with no preparation delay under that URL, so the shadow player
        // can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // The array lets the lambda hand out the player, since lambdas capture only effectively
        // final locals.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);

        ArticleTextView article = Robolectric.buildActivity(ArticleTextView.class, opened).setup().get();
        assertEquals("گفت‌وگوی صمیمانه با همسر درباره نیازها", ((TextView) article.findViewById(R.id.article_text_subject)).getText().toString());
        assertEquals("2 آبان 1398", ((TextView) article.findViewById(R.id.article_text_date)).getText().toString());
        assertTrue(((TextView) article.findViewById(R.id.article_text_body)).getText().toString().startsWith("گفت‌وگوی آرام"));
        ImageView header = article.findViewById(R.id.article_image_header);
        Stub.waitFor(() -> header.getDrawable() != null);

        Button play = article.findViewById(R.id.article_btn_play);
        assertEquals("صوت", play.getText().toString());
        play.performClick();
        // Waits for a player to be created and started. The assertions then check that it was
        // given the article's audio URL and that the video surface stays hidden.
        Stub.waitFor(() -> created[0] != null && created[0].isPlaying());
        assertEquals(DataSource.toDataSource(audio), ((ShadowMediaPlayer) Shadow.extract(created[0])).getDataSource());
        assertEquals(View.GONE, article.findViewById(R.id.article_surface_video).getVisibility());
    }
}
