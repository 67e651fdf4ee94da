/*
 * Plays one audio clip at a time through an AudioPlayer and tells registered listeners when
 * playback starts and stops. play swaps in a new player, lets the subclass hook the new source,
 * and posts a delayed start. The player's callbacks, routed through PlayerListener, move the state
 * from preparing to playing and back to idle. pause and resume move a running clip between the
 * voice-call stream and the stream saved by play, restarting the player and seeking back to where
 * it was. A separate one-shot MediaPlayer plays an end tone.
 */
package audio.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.qiyukf.unicorn.R;

import audio.player.AudioPlayer;
import audio.player.AudioPlayerListener;
import app.im.base.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体播放管理类，播放状态可供外界监听
 */
public abstract class AudioPlaybackManager<T> {

    protected Context context;

    protected AudioPlayer audioPlayer;

    /**
     * Set by play and not cleared by releasePlayer, so it can still name a clip that has finished.
     */
    public PlayableAudio currentSource;


    public interface PlaybackListener {

        void onPlayStart(PlayableAudio owner);

        void onPlayStop(PlayableAudio owner);
    }

    /**
     * Every access is synchronized on the list itself, and callbacks are delivered while that lock
     * is held.
     */
    protected final List<PlaybackListener> listeners = new ArrayList<>();


    public AudioPlaybackManager(Context context) {
        this.context = context;
        // The field starts false; the constructor turns the end tone on.
        soundEnabled = true;
    }

    public final void addListener(PlaybackListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeListener(PlaybackListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 2;
    /**
     * One of the three STATE_ values; it counts as active only while audioPlayer is also non-null
     * (see isActive).
     */
    private int state;

    /**
     * Stream for the current or next start; playRunnable reads it when it runs, so a switch made
     * during the delay still applies.
     */
    private int streamType;

    /**
     * Position saved by startPlayback before a stream switch; onPrepared seeks back to it once
     * while resumePending is set.
     */
    protected long startPosition;
    protected boolean resumePending = false;

    private MediaPlayer endTipPlayer = null;
    private boolean soundEnabled = false;

    protected Handler handler = new Handler();

    /**
     * Posted by play with its delay, and removed by stopPlayback if playback is stopped while
     * still preparing.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            if (audioPlayer == null) {
                AppLog.warn("AudioRecorder", "playRunnable run when currentAudioPlayer == null");
                return;
            }

            audioPlayer.start(streamType);
        }
    };

    public final boolean isActive() {
        if (audioPlayer != null) {
            if (state == STATE_PLAYING
                    || state == STATE_PREPARING) {
                return true;
            }
        }
        return false;
    }

    public final int getStreamType() {
        return streamType;
    }

    /**
     * Moves an active clip back to the stream saved by play. Example: a clip played on
     * STREAM_MUSIC with saveStreamType true, then pause switches it to STREAM_VOICE_CALL; resume
     * restarts it on STREAM_MUSIC and returns true, and a second call returns false because the
     * streams already match.
     */
    public final boolean resume() {
        if (!isActive()) {
            return false;
        }
        if (savedStreamType == streamType) {
            return false;
        }
        startPlayback(savedStreamType);
        return true;
    }

    /**
     * Switches an active clip to the voice-call stream rather than halting it; returns false when
     * idle or already on that stream.
     */
    public final boolean pause() {
        if (!isActive()) {
            return false;
        }
        if (streamType == AudioManager.STREAM_VOICE_CALL) {
            return false;
        }
        startPlayback(AudioManager.STREAM_VOICE_CALL);
        return true;
    }

    /**
     * Each call builds a fresh MediaPlayer; its completion listener releases it and clears the
     * field only if no newer tip has replaced it.
     */
    public final void playEndTip() {
        if (!soundEnabled) {
            return;
        }

        endTipPlayer = MediaPlayer.create(context, R.raw.ysf_audio_end_tip);
        endTipPlayer.setLooping(false);
        endTipPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        endTipPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                if (endTipPlayer == mp) {
                    endTipPlayer = null;
                }
            }
        });
        endTipPlayer.start();
    }

    /**
     * While playing, only the player is stopped here; while preparing, the pending start is
     * cancelled, the player is dropped and the stop is reported directly. Idle does nothing.
     */
    public void stopPlayback() {
        if (state == STATE_PLAYING) {
            audioPlayer.stop();
        } else if (state == STATE_PREPARING) {
            handler.removeCallbacks(playRunnable);
            releasePlayer();
            notifyListenersStopped(currentSource);
        }
    }

    /**
     * If the player is running, it restarts on the new stream and arms a seek back to the current
     * position; otherwise only the stream is recorded for the pending start.
     */
    private void startPlayback(int streamType) {
        if (audioPlayer.isPlaying()) {
            // 记下当前进度，重新准备好后跳回该进度
            startPosition = audioPlayer.getCurrentPosition();
            resumePending = true;
            this.streamType = streamType;
            audioPlayer.start(streamType);
        } else {
            this.streamType = streamType;
        }
    }

    /** 发起播放 */
    protected final boolean play(PlayableAudio audio, int streamType, boolean saveStreamType, long delay) {
        String path = audio.getPath();
        // An empty or null path plays nothing and reports nothing.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // An active clip is stopped first; if it is the same clip, the request ends there, so
        // calling play again acts as a toggle.
        if (isActive()) {
            stopPlayback();
            if (currentSource.isSameAs(audio)) {
                return false;
            }
        }
        state = STATE_IDLE;
        currentSource = audio;
        // One new player per clip; PlayerListener compares against this field, so events from a
        // replaced player are ignored.
        audioPlayer = new AudioPlayer(context);
        audioPlayer.setDataSource(path);

        onSourceChanged(currentSource);

        // savedStreamType is what resume returns to; passing false keeps the earlier value.
        if (saveStreamType) {
            savedStreamType = streamType;
        }
        this.streamType = streamType;
        handler.postDelayed(playRunnable, delay);
        state = STATE_PREPARING;

        PlayableAudio audioRef = currentSource;

        synchronized (listeners) {
            for (PlaybackListener listener : listeners) {
                listener.onPlayStart(audioRef);
            }
        }
        return true;
    }

    protected abstract void onSourceChanged(PlayableAudio audio);

    private int savedStreamType;

    protected final void notifyProgress() {
        synchronized (listeners) {
            for (PlaybackListener listener : listeners) {
            }
        }
    }

    public final void notifyListenersStopped(PlayableAudio audio) {
        synchronized (listeners) {
            for (PlaybackListener listener : listeners) {
                listener.onPlayStop(audio);
            }
        }
    }

    /**
     * Requires a non-null audioPlayer. Detaching the listener and clearing the field make isActive
     * false.
     */
    public final void releasePlayer() {
        audioPlayer.setListener(null);
        audioPlayer = null;
        state = STATE_IDLE;
    }

    /**
     * Bound to one player; each callback first checks that this player is still current, so a
     * replaced or released player changes nothing.
     */
    public class PlayerListener implements AudioPlayerListener {

        protected AudioPlayer player;

        public PlayerListener(AudioPlayer player, PlayableAudio audio) {
            this.player = player;
        }

        protected final boolean isCurrent() {
            return audioPlayer == player;
        }

        @Override
        public void onPrepared() {
            if (!isCurrent()) {
                return;
            }
            // Preparation is done, so the state becomes playing, and a pending stream switch seeks
            // back to the saved position once.
            state = STATE_PLAYING;
            if (resumePending) {
                resumePending = false;
                player.seekTo((int) startPosition);
            }

        }

        @Override
        public void onProgress(long past) {
            if (!isCurrent()) {
                return;
            }
            notifyProgress();
        }

        @Override
        public void onCompletion() {
            if (!isCurrent()) {
                return;
            }
            // Completion and errors end the same way: free the player, then report the stop for
            // the source that was playing.
            releasePlayer();
            notifyListenersStopped(currentSource);
        }

        @Override
        public void onError(String errMsg) {
            if (!isCurrent()) {
                return;
            }
            releasePlayer();
            notifyListenersStopped(currentSource);
        }
    }
}
