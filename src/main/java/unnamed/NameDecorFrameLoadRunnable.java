/*
 * Carries a decorated name image view, a context, animation data and a left and top offset into a
 * task that loads either the decoration frames (kind 0) or the ring frames (any other kind) with
 * the same arguments.
 */
package unnamed;

import android.content.Context;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.view.NameDecorView;

public final class NameDecorFrameLoadRunnable implements Runnable {

    public final int kind;
    public final int left;
    public final int top;
    public final HeadDecorAnimData data;
    public final Context context;
    public final NameDecorView.NameDecorateImageView view;

    /**
     * kind comes last, after left and top; swapping these ints still compiles but changes the
     * branch or the offsets.
     */
    public NameDecorFrameLoadRunnable(NameDecorView.NameDecorateImageView view, Context context, HeadDecorAnimData data, int left, int top, int kind) {
        this.kind = kind;
        this.view = view;
        this.context = context;
        this.data = data;
        this.left = left;
        this.top = top;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NameDecorView.NameDecorateImageView.loadDecorFrames(view, context, data, left, top);
                return;
            default:
                NameDecorView.NameDecorateImageView.loadRingFrames(view, context, data, left, top);
                return;
        }
    }
}
