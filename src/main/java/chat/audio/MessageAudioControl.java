package chat.audio;

import android.content.Context;
import android.media.AudioManager;

import audio.playback.AudioPlaybackManager;
import audio.playback.PlayableAudio;

import com.qiyukf.unicorn.SessionPrefs;
import com.qiyukf.unicorn.UnicornCore;

/**
 * Plays the chat's audio messages, one at a time, on the earpiece in earphone mode and on the
 * speaker otherwise; a message that ends by itself is followed by the end tip. Made on the main
 * thread (its Handler needs a Looper).
 */
public final class MessageAudioControl extends AudioPlaybackManager<PlayableAudio> {

    private static MessageAudioControl instance;

    private boolean stopping;

    private MessageAudioControl(Context context) {
        super(context);
    }

    public static synchronized MessageAudioControl getInstance() {
        if (instance == null) {
            instance = new MessageAudioControl(UnicornCore.getContext());
        }
        return instance;
    }

    /**
     * Returns false for an audio without a path, or when audio is the one playing (which stops it).
     */
    public final boolean startPlayAudio(PlayableAudio audio) {
        return play(audio, SessionPrefs.isEarphoneMode() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC, true, 0);
    }

    @Override
    public void stopPlayback() {
        stopping = true;
        super.stopPlayback();
        stopping = false;
    }

    /**
     * The player made by play() gets its listener here; without it the state never reaches playing
     * and no stop is reported.
     */
    @Override
    protected void onSourceChanged(PlayableAudio audio) {
        audioPlayer.setListener(new PlayerListener(audioPlayer, audio) {
            @Override
            public void onCompletion() {
                if (isCurrent() && !stopping) {
                    playEndTip();
                }
                super.onCompletion();
            }
        });
    }
}
