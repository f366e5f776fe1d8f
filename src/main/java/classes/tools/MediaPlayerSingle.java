package classes.tools;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerSingle {
    private static MediaPlayer mediaPlayerInstance = null;

    private MediaPlayerSingle() {
    }

    /**
     * Reuses one shared player: resets it, sets url as its source, prepares synchronously on the
     * calling thread, then starts. A source that fails to load is only printed, and the player is
     * returned unstarted.
     */
    public static MediaPlayer getMediaPlayerInstance(Context ctx, String url) {
        if (mediaPlayerInstance == null) {
            mediaPlayerInstance = new MediaPlayer();
        }

        try {
            mediaPlayerInstance.reset();
            mediaPlayerInstance.setDataSource(url);
            mediaPlayerInstance.prepare();
            mediaPlayerInstance.start();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return mediaPlayerInstance;
    }


    /**
     * Stops, releases and clears the shared player so the next get builds a new one; any
     * exception, including when no player exists, is swallowed.
     */
    public static void stopForAll() {
        try {
            mediaPlayerInstance.stop();
            mediaPlayerInstance.release();
            mediaPlayerInstance = null;
        } catch (Exception ignored) {
        }
    }
}
