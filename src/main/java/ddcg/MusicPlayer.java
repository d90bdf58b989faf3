/*
 * Wraps a single MediaPlayer held by a lazily created singleton. prepared tracks whether the
 * current player may be started, paused or stopped. startWhenPrepared remembers a start that was
 * asked for while preparation was still running. Every call that replaces the player goes through
 * release first, which clears both flags.
 */
package ddcg;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One MediaPlayer for the app's sounds. A URL is prepared in the background and starts when
 * ready if start() was asked for. Errors are logged, never thrown.
 */
public class MusicPlayer {
    private static final String TAG = "MusicPlayer";
    private static MusicPlayer instance;
    private MediaPlayer player;
    private boolean prepared = false;
    private boolean startWhenPrepared = false;

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public void play(String url) {
        setUrl(url);
        // Right after setUrl the player is still preparing, so start only sets startWhenPrepared
        // and onPrepared does the actual start.
        start();
    }

    public void play(Context context, int rawRes) {
        release();
        try {
            // create returns a player that is already prepared, or null on failure; in that case
            // player stays null and later calls do nothing.
            player = MediaPlayer.create(context, rawRes);
            if (player != null) {
                prepared = true;
                player.start();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void setUrl(String url) {
        release();
        player = new MediaPlayer();
        try {
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (startWhenPrepared) {
                        mp.start();
                    }
                }
            });
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        startWhenPrepared = true;
        try {
            if (prepared) {
                player.start();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void pause() {
        startWhenPrepared = false;
        try {
            // isPlaying is only asked once the player is prepared. Clearing startWhenPrepared
            // first keeps a URL that is still preparing from starting.
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        try {
            // A MediaPlayer must be prepared again after stop, so prepared is cleared and start
            // does nothing until a new setUrl or play.
            if (player != null && prepared) {
                player.stop();
                prepared = false;
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
    }

    public void release() {
        startWhenPrepared = false;
        prepared = false;
        try {
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
            Logger.logException(TAG, e);
        }
        player = null;
    }
}
