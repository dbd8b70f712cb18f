/*
 * Applies a playback value to the seek bar of the page the view pager currently shows, and does
 * nothing while the activity reports the user is seeking. Kind 0 sets the bar's maximum from the
 * value scaled by 1000. Any other kind sets the bar's position. When that position passes 5000, it
 * also records the current video id in the global video cache set and writes the set to MMKV under
 * "VideoCacheList".
 */
package cybemex.liteVideo.activity;

import android.text.TextUtils;
import android.widget.SeekBar;

import com.nornedex.GlobalUserState;
import com.cybemex.lib_tools.network.SP;

import java.util.Set;

public final class LitePlayerProgressRunnable implements Runnable {
    public final int kind;
    public final LitePlayerActivity activity;
    public final double progress;

    public LitePlayerProgressRunnable(LitePlayerActivity activity, double progress, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LitePlayerActivity litePlayerActivity = this.activity;
                if (!litePlayerActivity.mIsSeeking) {
                    // The current page may have no seek bar; then nothing is set.
                    if (litePlayerActivity.mAdapter.getCurrentProgressView(litePlayerActivity.mViewPager.getCurrentItem()) != null) {
                            litePlayerActivity.mAdapter.getCurrentProgressView(
                                        litePlayerActivity.mViewPager.getCurrentItem()).setMax((int) (this.progress * 1000.0));
                    }
                    return;
                }
                return;
            default:
                LitePlayerActivity litePlayerActivity2 = this.activity;
                if (!litePlayerActivity2.mIsSeeking) {
                    SeekBar seekBar = litePlayerActivity2.mAdapter.getCurrentProgressView(litePlayerActivity2.mViewPager.getCurrentItem());
                    // Here the value is used unscaled, so the 5000 threshold below is in the bar's
                    // own units; 5000.0 does not pass the strict check, 5000.5 does.
                    double value = this.progress;
                    if (seekBar != null) {
                            litePlayerActivity2.mAdapter.getCurrentProgressView(
                                        litePlayerActivity2.mViewPager.getCurrentItem()).setProgress((int) value);
                    }
                    // once playback passes five seconds the video is stored in the cache list
                    if (value > 5000.0
                            && !TextUtils.equals(litePlayerActivity2.mLastCachedVideoId, litePlayerActivity2.mCurrentVideoId)) {
                        // mLastCachedVideoId changes only when addVideoCache returns true, so a
                        // false result lets the same video be tried again on every later tick.
                        if (GlobalUserState.getGlobalState().addVideoCache(litePlayerActivity2.mCurrentVideoId)) {
                            litePlayerActivity2.mLastCachedVideoId = litePlayerActivity2.mCurrentVideoId;
                            SP sp = SP.getInstance();
                            Set<String> videoCacheSet = GlobalUserState.getGlobalState().getVideoCacheSet();
                            // The whole set is encoded each time, replacing the stored value under
                            // that key.
                            sp.mmkv.encode("VideoCacheList", videoCacheSet);
                        }
                    }
                    return;
                }
                return;
        }
    }
}
