/*
 * Runnable that defers a frame-resolution call on a room head-decorate image view. It stores the
 * view, the context, the animation data, an OwnerBox and three integers. When run, it passes them
 * unchanged to the view's start path in mode 0 or to its update path in every other mode.
 */
package unnamed;

import android.content.Context;

import com.nornedex.OwnerBox;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.view.HeadDecorView;

public final class HeadDecorAnimTask implements Runnable {
    public final int mode;
    public final HeadDecorView.RoomHeadDecorateImageView view;
    public final Context context;
    public final HeadDecorAnimData data;
    public final OwnerBox box;
    /**
     * posX, posY and scale are passed on exactly as given; this class checks no ranges.
     */
    public final int posX;
    public final int posY;
    public final int scale;

    public HeadDecorAnimTask(HeadDecorView.RoomHeadDecorateImageView view, Context context, HeadDecorAnimData data,
            OwnerBox box, int posX, int posY, int scale, int mode) {
        this.mode = mode;
        this.view = view;
        this.context = context;
        this.data = data;
        this.box = box;
        this.posX = posX;
        this.posY = posY;
        this.scale = scale;
    }

    @Override
    public final void run() {
        // Both handlers get the same seven arguments in the same order, so only the mode decides
        // between starting and updating.
        switch (this.mode) {
            case 0:
                HeadDecorView.RoomHeadDecorateImageView.invokeResolveFramesForStart(view, context, data, box, posX, posY, scale);
                return;
            default:
                HeadDecorView.RoomHeadDecorateImageView.invokeResolveFramesForUpdate(view, context, data, box, posX, posY, scale);
                return;
        }
    }
}
