/*
 * Builds and starts a paired path animation for two image views when the path config carries frame
 * data. For each image it joins two animators of the path's duration. One is a straight-line move
 * from the shared start point to that image's own end point, eased by the path's interpolator. The
 * other is a scale animation that drives a CpSeatAnimFrame frame player. Both pairs play together
 * inside the AnimatorSet supplied by the caller, and each frame player is appended to the caller's
 * frames list.
 */
package cybemex.project.common.effect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.PointF;
import android.widget.ImageView;

import java.util.List;

import cybemex.project.common.effect.fasteranim.CpSeatAnimFrame;
import cybemex.project.common.effect.gifts.CustomGiftAnim;

public final class GiftPathAnimTask implements Runnable {

    public final ImageView imageView;
    public final ImageView otherImageView;
    public final CustomGiftAnim.CustomGiftAnimPath path;
    public final EffectsTaskFactory.PathAnimListener taskFactory;

    public final List frames;
    public final PointF startPoint;
    public final PointF endPoint;
    public final PointF otherEndPoint;
    public final AnimatorSet animatorSet;

    public GiftPathAnimTask(EffectsTaskFactory.PathAnimListener taskFactory,
                            CustomGiftAnim.CustomGiftAnimPath path,
                            ImageView imageView,
                            PointF startPoint,
                            PointF endPoint,
                            List frames,
                            ImageView otherImageView,
                            PointF otherEndPoint,
                            AnimatorSet animatorSet) {
        this.taskFactory = taskFactory;
        this.path = path;
        this.imageView = imageView;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.frames = frames;
        this.otherImageView = otherImageView;
        this.otherEndPoint = otherEndPoint;
        this.animatorSet = animatorSet;
    }

    @Override
    public void run() {
        // Without path.anim there are no frames to play, so nothing is built and animatorSet is
        // not started.
        if (path.anim != null) {
            final EffectsTaskFactory.PathAnimListener listener = this.taskFactory;
            // both images move from the start point to their own end point while scaling and playing their frames
            Animator ani = listener.factory.createStraightLineAnim(this.imageView, this.startPoint, this.endPoint, this.path.duration);
            ani.setInterpolator(EffectsFactory.createInterpolator(this.path.interpolator));
            // Only the move gets path.interpolator here; the scale animator keeps whatever easing
            // createScaleAnim gives it.
            Animator anim = listener.factory.createScaleAnim(this.imageView, this.path.fromScale, this.path.toScale, this.path.duration);
            CpSeatAnimFrame frame = CpSeatAnimFrame.create(this.imageView, this.path.anim.needRepeat);
            frame.addFrames(this.path.anim.frameTime, this.path.anim.imageAndroid);
            this.frames.add(frame);
            // The frame player follows the scale animator's lifecycle through this adapter, not
            // the move's.
            anim.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
            AnimatorSet aSet1 = new AnimatorSet();
            aSet1.play(ani).with(anim);
            // The first image's move carries the start-view placeholder listener, and the second
            // image's move carries the end-view one.
            ani.addListener(new GiftPathStartViewPlaceholderListener(listener, this.imageView));

            ani = listener.factory.createStraightLineAnim(this.otherImageView, this.startPoint, this.otherEndPoint, this.path.duration);
            ani.setInterpolator(EffectsFactory.createInterpolator(this.path.interpolator));
            anim = listener.factory.createScaleAnim(this.otherImageView, this.path.fromScale, this.path.toScale, this.path.duration);
            frame = CpSeatAnimFrame.create(this.otherImageView, this.path.anim.needRepeat);
            frame.addFrames(this.path.anim.frameTime, this.path.anim.imageAndroid);
            this.frames.add(frame);
            anim.addListener(new EffectsFactory.AnimatorAdapterWithFasterAnim(frame));
            AnimatorSet aSet2 = new AnimatorSet();
            aSet2.play(ani).with(anim);
            ani.addListener(new GiftPathEndViewPlaceholderListener(listener, this.otherImageView));
            // Both images start at the same moment; frames now holds the first image's player
            // ahead of the second's.
            this.animatorSet.play(aSet1).with(aSet2);
            this.animatorSet.start();
        }
    }
}
