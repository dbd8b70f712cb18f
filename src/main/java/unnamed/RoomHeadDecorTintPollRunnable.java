package unnamed;

import com.nornedex.OwnerBox;

import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.view.HeadDecorView;

/**
 * Defers a tint poll for a room head decoration image view. It holds the view, animation data, an
 * OwnerBox and an index, and on run passes all four to one of two static poll methods, chosen by
 * kind.
 */
public final class RoomHeadDecorTintPollRunnable implements Runnable {
    public final int kind;
    public final HeadDecorView.RoomHeadDecorateImageView view;
    public final HeadDecorAnimData data;
    public final OwnerBox box;
    public final int index;

    public RoomHeadDecorTintPollRunnable(HeadDecorView.RoomHeadDecorateImageView view, HeadDecorAnimData data, OwnerBox box, int index, int kind) {
        this.kind = kind;
        this.view = view;
        this.data = data;
        this.box = box;
        this.index = index;
    }

    @Override
    public final void run() {
        HeadDecorView.RoomHeadDecorateImageView it = this.view;
        // Kind 0 calls the retry variant of the poll-and-update step; any other kind calls the
        // plain variant with the same arguments.
        switch (kind) {
            case 0:
                HeadDecorAnimData data = this.data;
                OwnerBox box = this.box;
                int index = this.index;
                HeadDecorView.RoomHeadDecorateImageView.invokePollAndUpdateTintedRetry(it, data, box, index);
                return;
            default:
                HeadDecorAnimData data2 = this.data;
                OwnerBox box2 = this.box;
                int index2 = this.index;
                HeadDecorView.RoomHeadDecorateImageView.invokePollAndUpdateTinted(it, data2, box2, index2);
                return;
        }
    }
}
