/*
 * Checks three helpers from the tools package: mobile-number validation against accepted and
 * rejected forms, lookup of Persian month names by number with out-of-range months giving an empty
 * string, and the shared media player moving between sources. The player test uses Robolectric's
 * ShadowMediaPlayer. Sources are registered with media info before use, and new players are set to
 * assert on invalid state, so any call a real player would refuse fails the test.
 */
package classes.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The rules the sign-up, the cards and the article rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void mobileNumbersAreIranianMobiles() {
        // The accepted forms differ only in prefix: a leading 0, no prefix, 98, +98 or 0098. Each
        // prefix is followed by the same ten digits starting with 9.
        for (String good : new String[]{"09121234567", "9121234567", "989121234567", "+989121234567", "00989121234567"}) {
            assertTrue(good, Validator.isMobileNumber(good));
        }
        // The rejected inputs are null, empty, one digit short, one digit long, a landline
        // starting 021, and a string ending in a non-digit character.
        for (String bad : new String[]{null, "", "0912123456", "091212345678", "02112345678", "0912123456a"}) {
            assertFalse(bad, Validator.isMobileNumber(bad));
        }
    }

    @Test
    public void monthsHaveTheirPersianNames() {
        assertEquals("فروردین", DateMounthIntToStr.getDateShamsiMounthName(1));
        assertEquals("مهر", DateMounthIntToStr.getDateShamsiMounthName(7));
        assertEquals("اسفند", DateMounthIntToStr.getDateShamsiMounthName(12));
        assertEquals("", DateMounthIntToStr.getDateShamsiMounthName(0));
        assertEquals("", DateMounthIntToStr.getDateShamsiMounthName(13));
    }

    @Test
    public void theSharedPlayerPlaysANewSourceAfterAnotherAndStartsNoSourceThatFailsToLoad() {
        for (String url : new String[]{"http://127.0.0.1/a.wav", "http://127.0.0.1/b.wav"}) {
            // Each URL is given a 1000 ms duration and zero preparation delay, so preparing it
            // succeeds at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // A real player refuses a new source while it plays, and a start before a source loaded.
        MediaPlayerSingle.stopForAll();
        // Every player created from here on fails the test on any call that is illegal in its
        // current state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MediaPlayerSingle.getMediaPlayerInstance(RuntimeEnvironment.getApplication(), "http://127.0.0.1/a.wav");
        // Setting the gone URL as a data source throws IOException, so the player returned for it
        // must not be playing.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1/gone.wav"), new IOException("not found"));
        assertFalse(MediaPlayerSingle.getMediaPlayerInstance(RuntimeEnvironment.getApplication(), "http://127.0.0.1/gone.wav").isPlaying());
        // Switching to b after a failed load must still give a playing player whose data source is
        // b.
        MediaPlayer player = MediaPlayerSingle.getMediaPlayerInstance(RuntimeEnvironment.getApplication(), "http://127.0.0.1/b.wav");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://127.0.0.1/b.wav"), ((ShadowMediaPlayer) Shadow.extract(player)).getDataSource());
        // Stops playback so the shared player carries no state into other tests.
        MediaPlayerSingle.stopForAll();
    }
}
