/*
 * Exercises the shared MessageAudioControl instance against Robolectric's shadow media player,
 * which reports every source as 1000 ms long. A ChatServer is started and the SDK is created
 * against it before the audio message for session s1 is built. One listener appends start and stop
 * events to a single list, so each assertion checks the whole history in order. The end tip's
 * player is followed by reading the private endTipPlayer field of AudioPlaybackManager through
 * reflection.
 */
package chat.audio;

import android.media.AudioManager;

import audio.playback.AudioPlaybackManager;
import audio.playback.PlayableAudio;
import chatserver.ChatServer;

import com.qiyukf.unicorn.SdkManager;
import com.qiyukf.unicorn.message.attachment.AudioAttachment;

import im.service.msg.MessageBuilder;
import im.service.msg.constant.ChannelKind;
import im.service.msg.model.IMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * An audio message plays on the speaker, switches to the earpiece and back, stops
 * when tapped again, and is followed by the end tip when it ends by itself; a tip played over another
 * plays to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAudioControlTest {

    @Test
    public void audioMessagePlaysSwitchesStopsAndEndsWithTheTip() throws Exception {
        ChatServer server = ChatServer.start(0);
        System.setProperty("chat.server", "localhost:" + server.getPort());
        SdkManager.create(RuntimeEnvironment.getApplication(), "test-app", null, null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioAttachment attachment = new AudioAttachment();
        // An empty temp file gives the attachment a real path, and the shadow player supplies the
        // duration.
        attachment.setPath(File.createTempFile("voice", ".aac").getPath());
        IMMessage message = MessageBuilder.createMessage("s1", ChannelKind.Ysf, attachment);
        final List<String> events = new ArrayList<>();
        MessageAudioControl control = MessageAudioControl.getInstance();
        control.addListener(new AudioPlaybackManager.PlaybackListener() {
            public void onPlayStart(PlayableAudio audio) {
                events.add("start");
            }

            public void onPlayStop(PlayableAudio audio) {
                events.add("stop");
            }
        });

        assertTrue(control.startPlayAudio(new AudioMessagePlayable(message)));
        // pause switches output to the earpiece, STREAM_VOICE_CALL, and playback stays active
        // after the looper runs. resume switches back to STREAM_MUSIC.
        assertTrue(control.pause());
        assertEquals(AudioManager.STREAM_VOICE_CALL, control.getStreamType());
        ShadowLooper.idleMainLooper();
        assertTrue(control.isActive());
        assertTrue(control.resume());
        assertEquals(AudioManager.STREAM_MUSIC, control.getStreamType());
        // Starting the message that is already playing acts as a toggle: it returns false and
        // stops, which leaves exactly one start and one stop.
        assertFalse(control.startPlayAudio(new AudioMessagePlayable(message)));
        assertFalse(control.isActive());
        assertEquals(Arrays.asList("start", "stop"), events);

        assertTrue(control.startPlayAudio(new AudioMessagePlayable(message)));
        // 1100 ms passes the 1000 ms duration, so the message ends by itself. That records a
        // second stop and creates the end tip player.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("start", "stop", "start", "stop"), events);
        Field endTip = AudioPlaybackManager.class.getDeclaredField("endTipPlayer");
        endTip.setAccessible(true);
        assertNotNull(endTip.get(control));

        // a second tip while the first plays: the first's end neither stops nor forgets the second
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        control.playEndTip();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        control.playEndTip();
        // Timing trace: the first tip starts at 0 and the second at 500. At 1100 the first has
        // passed its 1000 ms end, yet the field still holds the second. At 1600 the second is 1100
        // ms in and finished, so the field is null.
        Object second = endTip.get(control);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertSame(second, endTip.get(control));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(endTip.get(control));
        server.close();
    }
}
