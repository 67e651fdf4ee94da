/*
 * A playable clip: its file path, its duration, and a sameness test that play uses to toggle
 * repeats.
 */
package audio.playback;

public interface PlayableAudio {

    String getPath();

    long getDuration();

    boolean isSameAs(PlayableAudio other);
}
