/*
 * Reacts to proximity readings while message audio is active. When something is near, it ignores
 * cheek presses, makes the window fullscreen and shows a lock view over it. When the reading is
 * far again, it undoes those steps and restores the list's scroll position. It shares
 * screenLockView and messageListHelper with ChatFragment, which registers it in onResume and
 * unregisters it in onPause and onDestroy. Its far branch repeats the restore steps of
 * ChatFragment's onPlayStop, so the lock ends the same way whether the hand moves away or playback
 * stops.
 */
package chat.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import chat.audio.MessageAudioControl;

import com.qiyukf.unicorn.SessionPrefs;
import com.yy.dwyxt.mi.R$id;
import com.yy.dwyxt.mi.R$layout;
import com.yy.dwyxt.mi.R$string;

final class ProximityListener implements SensorEventListener {
    /**
     * The fragment whose activity window, screenLockView and messageListHelper every branch reads
     * and changes.
     */
    final ChatFragment fragment;

    ProximityListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // Only proximity readings are handled.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Near means below 5.0 and also below the sensor's maximum range. For example, 3.0
            // with a range of 8.0 is near, while 1.0 on a sensor whose range is 1.0 counts as far.
            if (sensorEvent.values[0] < 5.0f && sensorEvent.values[0] < sensorEvent.sensor.getMaximumRange()) {
                // A near reading changes nothing unless audio is active and the fragment is still
                // attached to an activity.
                if (MessageAudioControl.getInstance().isActive() && fragment.getActivity() != null) {
                    fragment.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES,
                            WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
                    fragment.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // The lock layout is inflated into the decor view only once and then cached on
                    // the fragment, so later readings and onPlayStop reuse the same view.
                    if (fragment.screenLockView == null) {
                        ViewGroup windowView = (ViewGroup)fragment.getActivity().getWindow().getDecorView();
                        View.inflate(fragment.getActivity(), R$layout.ysf_screen_lock_layout, windowView);
                        fragment.screenLockView = fragment.getActivity().findViewById(R$id.screen_lock_layout);
                    }
                    fragment.screenLockView.setVisibility(View.VISIBLE);
                    // Switches to the earphone only when SessionPrefs.isEarphoneMode() is false.
                    if (!SessionPrefs.isEarphoneMode() && MessageAudioControl.getInstance().pause()) {
                        fragment.getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    }
                }
            } else if (fragment.getActivity() != null && fragment.screenLockView != null
                    && fragment.screenLockView.getVisibility() != View.GONE) {
                // This branch runs only while the lock view is showing, so repeated far readings
                // do nothing. The bottom position is captured before the window changes, so the
                // list can be scrolled back afterwards.
                boolean wasAtBottom = fragment.messageListHelper.isAtBottom();

                // Passing 0 with the flag as mask clears FLAG_IGNORE_CHEEK_PRESSES.
                fragment.getActivity().getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES);
                fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    fragment.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                if (fragment.screenLockView != null) {
                    fragment.screenLockView.setVisibility(View.GONE);
                }
                if (wasAtBottom) {
                    fragment.messageListHelper.scrollToBottom();
                }

                // When resume() reports success, the volume keys go back to the music stream and a
                // tip is shown.
                if (!SessionPrefs.isEarphoneMode()) {
                    if (MessageAudioControl.getInstance().resume()) {
                        fragment.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                        fragment.messageListHelper.showTip(R$string.ysf_audio_switch_to_speaker);
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
