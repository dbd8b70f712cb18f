/*
 * Runs one step of the season-finish animation sequence on FireFoxSeasonFinishActivity, chosen by
 * mode. Modes 0 to 2 each zoom one element in: the rank info image, the award title or the rank
 * icon. The element scales from 7x down to normal over 300 ms, is made visible, and gets a
 * listener from the activity package on the step's AnimatorSet. Any other mode fades the new rank
 * icon out over 500 ms. Every animator is stored in an activity field, and the sets come from the
 * activity rather than being created here.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxSeasonFinishActivity;
import com.android.firefox.activity.GiftFinishListener;
import com.android.firefox.activity.GiftConfirmListener;
import com.android.firefox.activity.AwardListAnimListener;
import com.android.firefox.activity.NewRankIconAnimListener;
import com.android.firefox.view.FireFoxRankIconView;

public final class FireFoxSeasonAnimRunnable implements Runnable {
    /**
     * 0 is the rank info image, 1 the award title, 2 the rank icon (also refreshed with rankInfo),
     * and anything else the new rank icon fade.
     */
    public final int mode;

    public final FireFoxSeasonFinishActivity activity;

    public FireFoxSeasonAnimRunnable(FireFoxSeasonFinishActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The scale X animator is stored in seasonInfoAlpha, and the set below plays it
                // together with rankInfoScaleY.
                this.activity.seasonInfoAlpha = ObjectAnimator.ofFloat(this.activity.rankInfoImage, View.SCALE_X, 7.0F, 1.0F);
                this.activity.rankInfoScaleY = ObjectAnimator.ofFloat(this.activity.rankInfoImage, View.SCALE_Y, 7.0F, 1.0F);
                // AnimatorSet applies its duration and interpolator to the children added by
                // playTogether. AccelerateInterpolator starts slow and speeds up, so the element
                // shrinks fastest as it reaches normal size.
                this.activity.rankInfoSet.setDuration(300L);
                this.activity.rankInfoSet.setInterpolator(new AccelerateInterpolator());
                this.activity.rankInfoSet.playTogether(new Animator[]{this.activity.seasonInfoAlpha, this.activity.rankInfoScaleY});
                this.activity.rankInfoSet.start();
                ImageView rankInfoImage = this.activity.rankInfoImage;
                if (rankInfoImage != null) {
                    rankInfoImage.setVisibility(View.VISIBLE);
                }

                // The listener is added after start, and AnimatorSet delivers onAnimationStart
                // during start(). So this listener receives the later callbacks but not the start
                // one.
                this.activity.rankInfoSet.addListener(new GiftFinishListener(activity));
                return;
            }
            case 1: {
                this.activity.awardTitleScaleX = ObjectAnimator.ofFloat(this.activity.awardTitleImage, View.SCALE_X, 7.0F, 1.0F);
                this.activity.awardTitleScaleY = ObjectAnimator.ofFloat(this.activity.awardTitleImage, View.SCALE_Y, 7.0F, 1.0F);
                this.activity.awardTitleSet.setDuration(300L);
                this.activity.awardTitleSet.setInterpolator(new AccelerateInterpolator());
                this.activity.awardTitleSet.playTogether(new Animator[]{this.activity.awardTitleScaleX, this.activity.awardTitleScaleY});
                this.activity.awardTitleSet.start();
                ImageView awardTitleImage = this.activity.awardTitleImage;
                if (awardTitleImage != null) {
                    awardTitleImage.setVisibility(View.VISIBLE);
                }

                this.activity.awardTitleSet.addListener(new AwardListAnimListener(activity));
                return;
            }
            case 2: {
                this.activity.rankIconScaleXAnimator = ObjectAnimator.ofFloat(this.activity.rankIcon, View.SCALE_X, 7.0F, 1.0F);
                this.activity.rankIconScaleYAnimator = ObjectAnimator.ofFloat(this.activity.rankIcon, View.SCALE_Y, 7.0F, 1.0F);
                // Listeners are removed before cancel, so a GiftConfirmListener left from an
                // earlier run is not notified of the cancellation. The running set then stops
                // before it is set up and started again.
                this.activity.rankIconAnimSet.removeAllListeners();
                this.activity.rankIconAnimSet.cancel();
                this.activity.rankIconAnimSet.setDuration(300L);
                this.activity.rankIconAnimSet.setInterpolator(new AccelerateInterpolator());
                this.activity.rankIconAnimSet.playTogether(new Animator[]{this.activity.rankIconScaleXAnimator, this.activity.rankIconScaleYAnimator});
                this.activity.rankIconAnimSet.start();
                View rankIconView = this.activity.rankIcon;
                if (rankIconView != null) {
                    rankIconView.setVisibility(View.VISIBLE);
                }

                FireFoxRankIconView rankIcon = this.activity.rankIcon;
                if (rankIcon != null) {
                    // The icon's rank content is refreshed right after the zoom starts, using the
                    // activity's current rankInfo.
                    rankIcon.updateRankInfo(this.activity.rankInfo, false, 16.0F, ContextCompat.getColor(this.activity, R.color.color_97d4ff));
                }

                this.activity.rankIconAnimSet.addListener(new GiftConfirmListener(activity));
                return;
            }
            default: {
                // The default step animates alpha from 1 to 0, which hides newRankIcon without
                // changing its visibility flag, so it still takes up layout space.
                ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(this.activity.newRankIcon, View.ALPHA, 1.0F, 0.0F);
                this.activity.awardAlpha = fadeAnimator;
                if (fadeAnimator != null) {
                    fadeAnimator.setDuration(500L);
                }

                Animator startAnimator = this.activity.awardAlpha;
                if (startAnimator != null) {
                    startAnimator.start();
                }

                Animator listenedAnimator = this.activity.awardAlpha;
                if (listenedAnimator != null) {
                    // As with the zoom steps, the listener is attached after start and so misses
                    // the start callback.
                    listenedAnimator.addListener(new NewRankIconAnimListener(activity));
                }
            }
        }
    }
}
