/*
 * Drives the red packet screen's open animation and a few other steps on its activity, with one
 * class covering every step code. Steps 0 and 2 show the background view, start the open animation
 * and schedule a new instance of this class. Step 0 schedules step 1 with a delay of 400, and step
 * 2 schedules step 5 with a delay of 800. Steps 1 and 5 each stop the animation and hide the view
 * again.
 */
package unnamed;

import android.view.View;

import com.R;
import com.garteria.PicassoUtils;

import cybemex.redpacket.activity.RedPacketActivity;

public final class RedPacketAnimRunnable implements Runnable {
    public final int step;
    public final RedPacketActivity activity;

    public RedPacketAnimRunnable(RedPacketActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public void run() {
        int step = this.step;
        RedPacketActivity activity = this.activity;
        switch (step) {
            case 0:
                activity.animBgView.setVisibility(View.VISIBLE);
                activity.animBgView.setImageDrawable(activity.openAnimation);
                activity.openAnimation.start();
                activity.runOnUiThreadSafely(new RedPacketAnimRunnable(activity, 1), 400);
                break;
            case 1:
                activity.openAnimation.stop();
                activity.animBgView.setVisibility(View.GONE);
                break;
            case 2:
                activity.animBgView.setVisibility(View.VISIBLE);
                activity.animBgView.setImageDrawable(activity.openAnimation);
                activity.openAnimation.start();
                activity.runOnUiThreadSafely(new RedPacketAnimRunnable(activity, 5), 800);
                break;
            case 3:
                // Steps 3 and 4 do not touch the animation. Step 3 moves to the next packet. Step
                // 4 loads the avatar into the head view at 150 by 150 with the default head
                // placeholder.
                activity.showNextPacket();
                break;
            case 4:
                PicassoUtils.loadWithPlaceholder(null, activity.avatar, 150, 150, activity.headView, R.mipmap.default_head);
                break;
            case 5:
                activity.openAnimation.stop();
                activity.animBgView.setVisibility(View.GONE);
                break;
            // Any step code outside 0 to 5 finishes the activity.
            default:
                activity.finish();
                break;
        }
    }
}
