/*
 * Builds a one-shot dragon ball frame animation from the frames list that ends on the frame picked
 * by rate.
 */
package cybemex.project.common.effect.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Random;

public class RoomDragonBallView {
    public View rootView;
    public ViewGroup container;
    public ImageView ballImage1;
    public ImageView ballImage2;
    public ImageView ballImage3;

    public AnimationDrawable animation1;
    public AnimationDrawable animation2;
    public AnimationDrawable animation3;
    public ArrayList frames;

    // cycles through pseudo-random frames, then stops on the frame for the given rate
    public final AnimationDrawable createAnimation(int rate) {
        final ArrayList dragonBalls = this.frames;

        AnimationDrawable anim = new AnimationDrawable();
        anim.setOneShot(true);
        // Three random values from 1 to 5 set the spin order; the indices are taken modulo 7 and
        // can reach 6, so frames needs at least seven drawables.
        int startFrame = new Random().nextInt(5) + 1;
        int add = new Random().nextInt(5) + 1;
        int multiply = new Random().nextInt(5) + 1;
        for (int i = 0; i < 20; i++) {
            Drawable currDrawable = (Drawable) dragonBalls.get(((i + startFrame) * (add) + multiply) % 7);
            // Frame time grows in steps: i from 0 to 8 gets 50 ms, 9 to 17 gets 130 ms, and 18 and
            // 19 get 210 ms, about 2 seconds in all.
            anim.addFrame(currDrawable, 50 + (i / 9) * 80);
        }
        Drawable slowPic = (Drawable) dragonBalls.get(((startFrame + rate - 1) % 7));
        anim.addFrame(slowPic, 250);
        // rate indexes frames at rate - 1, so it must lie between 1 and the frame count; for
        // example, rate 3 ends on frames.get(2), which stays shown as the last frame.
        Drawable rightPic = (Drawable) dragonBalls.get((rate - 1));
        anim.addFrame(rightPic, 5000);
        return anim;
    }
}
