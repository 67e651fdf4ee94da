/*
 * Callbacks for one playback: started, progress, finished or stopped, failed.
 */
package audio.player;

public interface AudioPlayerListener {

    void onPrepared();

    void onProgress(long past);

    void onCompletion();

    void onError(String errMsg);
}
