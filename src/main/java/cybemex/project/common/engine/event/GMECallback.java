/*
 * No-argument success hook; MusicPlayManager calls it only after playback actually starts.
 */
package cybemex.project.common.engine.event;

public interface GMECallback {

    void onSuccess();
}
