/*
 * Wraps one MediaPlayer that each start() rebuilds: it is prepared asynchronously and started from
 * the prepared callback. It is released before the listener hears of a completion, a stop or an
 * error. The player field is null while idle, and isPlaying, stop and release check for that.
 * setDataSource and setListener only store values, so both must come before start.
 */
package audio.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one audio file (a path or a url) on a MediaPlayer. start(streamType) (re)starts it on that
 * stream; stop() and the end of the file both end in onCompletion, so the listener learns of every
 * stop.
 */
public class AudioPlayer {

    private Context context;
    private String path;
    private MediaPlayer player;
    private AudioPlayerListener listener;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public final void setDataSource(String path) {
        this.path = path;
    }

    public final void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public final boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Needs the player that start() made; after a stop or an end, player is null again.
     */
    public final long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public final void seekTo(int msec) {
        player.seekTo(msec);
    }

    public final void start(int streamType) {
        // Dropping the old player here reports nothing, because release() never calls the
        // listener; a restart is therefore not seen as a stop.
        release();
        player = new MediaPlayer();
        player.setAudioStreamType(streamType);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins only once prepareAsync finishes, so onPrepared also marks the
                // real start.
                mp.start();
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                end(null);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                end("MediaPlayer error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion and the listener hears only onError.
                return true;
            }
        });
        try {
            player.setDataSource(context, Uri.parse(path));
            player.prepareAsync();
        } catch (Exception e) {
            // A bad path or a failed prepare ends through the error path, with the exception text
            // as the message.
            end(e.toString());
        }
    }

    public final void stop() {
        // With no player there is nothing to end, so a second stop() does not report a second
        // completion.
        if (player != null) {
            end(null);
        }
    }

    private void end(String error) {
        // Releasing first means a listener that calls isPlaying() or start() sees an idle player.
        release();
        if (listener != null) {
            if (error == null) {
                listener.onCompletion();
            } else {
                listener.onError(error);
            }
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
