/*
 * Attaches to one AnimView in a VapViewGroup and does three jobs: it runs a callback when a chosen
 * frame index renders, it resizes the view to the video's aspect ratio unless isFit is set, and it
 * removes the view and runs a completion callback when playback ends. Each handler posts its work
 * to the group's UI thread. The resize and the removal only touch the view while the group's
 * animView is still the one this listener was built for, so late events from a replaced player are
 * ignored.
 */
package cybemex.project.common.effect.vap;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;

import org.jetbrains.annotations.NotNull;

class VapFrameIndexListener
        extends VapViewGroup.VapAnimListener {
    final VapViewGroup group;
    final boolean isFit;
    final FrameLayout.LayoutParams layoutParams;
    final int index;
    final Runnable frame;
    final AnimView anim;
    final Runnable complete;

    public VapFrameIndexListener(VapViewGroup group, boolean isFit, FrameLayout.LayoutParams layoutParams, int index, Runnable frame, AnimView anim, Runnable complete) {
        this.group = group;
        this.isFit = isFit;
        this.layoutParams = layoutParams;
        this.index = index;
        this.frame = frame;
        this.anim = anim;
        this.complete = complete;
    }


    public void onVideoComplete() {
        super.onVideoComplete();
        View host = group;
        host.post(() -> {
            AnimView current = group.animView;
            // A listener whose view has been replaced by a newer player neither removes that newer
            // view nor runs complete.
            if (current == anim) {
                group.removeView(current);
                if (complete != null) {
                    complete.run();
                }
            }
        });
    }


    public boolean onVideoConfigReady(@NotNull AnimConfig config) {
        super.onVideoConfigReady(config);
        // When isFit is false, one side is shrunk to match the video's ratio: on a 1080x1920
        // screen (0.5625), a 1080x1080 video (1.0) is wider, so height becomes 1080 / 1.0 = 1080
        // and width is left as it was.
        if (!isFit) {
            View host = group;
            FrameLayout.LayoutParams params = layoutParams;
            host.post(() -> {
                PLog.logInfo("VapViewGroup", "before, width: " + params.width + ", height: " + params.height);
                float ratio = ((float) config.getWidth()) / config.getHeight();
                float screenRatio = VapViewGroup.screenAspectRatio;
                if (ratio != screenRatio) {
                    if (screenRatio < ratio) {
                        params.height = (int) (VapViewGroup.screenWidth / ratio);
                    } else {
                        params.width = (int) (VapViewGroup.screenHeight * ratio);
                    }
                    PLog.logInfo("VapViewGroup", "after, width: " + params.width + ", height: " + params.height);
                    View current = group.animView;
                    if (current != null && current == anim) {
                        current.setLayoutParams(params);
                    }
                }
            });
        }
        return true;
    }


    public void onVideoRender(int frameIndex, @Nullable AnimConfig config) {
        super.onVideoRender(frameIndex, config);
        group.post(() -> {
            if (frameIndex == index) {
                if (frame != null) {
                    frame.run();
                }
            }
        });
    }
}
