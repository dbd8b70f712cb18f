/*
 * When playback ends, removes its AnimView from the VapViewGroup on the UI thread, but only if
 * removeOnComplete is set and the group still holds that same view. Otherwise it keeps the base
 * logging and accepts every config.
 */
package cybemex.project.common.effect.vap;

import android.view.View;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;

import org.jetbrains.annotations.NotNull;

class VapRemoveOnCompleteListener
        extends VapViewGroup.VapAnimListener {
    final VapViewGroup group;
    final boolean removeOnComplete;
    final AnimView anim;

    public VapRemoveOnCompleteListener(VapViewGroup group, boolean removeOnComplete, AnimView anim) {
        this.group = group;
        this.removeOnComplete = removeOnComplete;
        this.anim = anim;
    }


    public void onVideoComplete() {
        super.onVideoComplete();
        View host = group;
        host.post(() -> {
            if (removeOnComplete) {
                AnimView current = group.animView;
                // A view that a newer player has already replaced is left alone.
                if (current == anim) {
                    group.removeView(current);
                }
            }
        });
    }


    public boolean onVideoConfigReady(@NotNull AnimConfig config) {
        super.onVideoConfigReady(config);
        return true;
    }
}
