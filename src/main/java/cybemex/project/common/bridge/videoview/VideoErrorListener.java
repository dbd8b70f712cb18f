/*
 * Forwards MediaPlayer error callbacks to RCTVideoView.handleError, so every playback error is
 * reported as handled.
 */
package cybemex.project.common.bridge.videoview;

import android.media.MediaPlayer;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        return CustomVideoViewManager.RCTVideoView.handleError(mp, what, extra);
    }
}
