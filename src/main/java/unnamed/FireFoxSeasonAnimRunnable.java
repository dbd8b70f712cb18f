package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.android.firefox.R;
import com.android.firefox.activity.FireFoxSeasonFinishActivity;
import com.android.firefox.activity.FireFoxSeasonFinishActivity$startAnim2$1$1;
import com.android.firefox.activity.FireFoxSeasonFinishActivity$startAnim2$1$1$onAnimationEnd$1$1;
import com.android.firefox.activity.FireFoxSeasonFinishActivity$startAnim3$1$1;
import com.android.firefox.activity.FireFoxSeasonFinishActivity$startAnim4$1$onAnimationEnd$1$onAnimationEnd$1$1;
import com.android.firefox.view.FireFoxRankIconView;

/**
 * Runs one step of the season-finish animation chain. Modes 0 to 2 pop an image in by scaling it
 * from 7x down to 1x over 300 ms. Any other mode fades the new rank icon out over 500 ms. Each
 * step adds a listener that continues the chain when its animation ends.
 */
public final class FireFoxSeasonAnimRunnable implements Runnable {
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
                // together with rankInfoScaleYAnimator.
                this.activity.seasonInfoAlpha = ObjectAnimator.ofFloat(this.activity.rankInfoImage, View.SCALE_X, 7.0F, 1.0F);
                this.activity.rankInfoScaleYAnimator = ObjectAnimator.ofFloat(this.activity.rankInfoImage, View.SCALE_Y, 7.0F, 1.0F);
                this.activity.rankInfoAnimSet.setDuration(300L);
                this.activity.rankInfoAnimSet.setInterpolator(new AccelerateInterpolator());
                this.activity.rankInfoAnimSet.playTogether(new Animator[]{this.activity.seasonInfoAlpha, this.activity.rankInfoScaleYAnimator});
                this.activity.rankInfoAnimSet.start();
                ImageView rankInfoImage = this.activity.rankInfoImage;
                // Visibility is only changed when the view exists.
                if (rankInfoImage != null) {
                    rankInfoImage.setVisibility(0);
                }

                // The listener is added after start() and still gets the end callback, because the
                // 300 ms run finishes on later frames.
                this.activity.rankInfoAnimSet.addListener(new FireFoxSeasonFinishActivity$startAnim2$1$1(activity));
                return;
            }
            case 1: {
                this.activity.awardTitleScaleXAnimator = ObjectAnimator.ofFloat(this.activity.awardTitleImage, View.SCALE_X, 7.0F, 1.0F);
                this.activity.awardTitleScaleYAnimator = ObjectAnimator.ofFloat(this.activity.awardTitleImage, View.SCALE_Y, 7.0F, 1.0F);
                this.activity.awardTitleAnimSet.setDuration(300L);
                this.activity.awardTitleAnimSet.setInterpolator(new AccelerateInterpolator());
                this.activity.awardTitleAnimSet.playTogether(new Animator[]{this.activity.awardTitleScaleXAnimator, this.activity.awardTitleScaleYAnimator});
                this.activity.awardTitleAnimSet.start();
                ImageView awardTitleImage = this.activity.awardTitleImage;
                if (awardTitleImage != null) {
                    awardTitleImage.setVisibility(0);
                }

                this.activity.awardTitleAnimSet.addListener(new FireFoxSeasonFinishActivity$startAnim3$1$1(activity));
                return;
            }
            case 2: {
                this.activity.rankIconScaleXAnimator = ObjectAnimator.ofFloat(this.activity.rankIcon, View.SCALE_X, 7.0F, 1.0F);
                this.activity.rankIconScaleYAnimator = ObjectAnimator.ofFloat(this.activity.rankIcon, View.SCALE_Y, 7.0F, 1.0F);
                // Listeners are removed before cancel(), so cancelling a reused set does not fire
                // the end callbacks of an earlier run.
                this.activity.rankIconAnimSet.removeAllListeners();
                this.activity.rankIconAnimSet.cancel();
                this.activity.rankIconAnimSet.setDuration(300L);
                this.activity.rankIconAnimSet.setInterpolator(new AccelerateInterpolator());
                this.activity.rankIconAnimSet.playTogether(new Animator[]{this.activity.rankIconScaleXAnimator, this.activity.rankIconScaleYAnimator});
                this.activity.rankIconAnimSet.start();
                View rankIconView = this.activity.rankIcon;
                if (rankIconView != null) {
                    rankIconView.setVisibility(0);
                }

                FireFoxRankIconView rankIcon = this.activity.rankIcon;
                if (rankIcon != null) {
                    // The icon is redrawn with the current rankInfo while it scales in.
                    rankIcon.updateRankInfo(this.activity.rankInfo, false, 16.0F, ContextCompat.getColor(this.activity, R.color.color_97d4ff));
                }

                this.activity.rankIconAnimSet.addListener(new FireFoxSeasonFinishActivity$startAnim2$1$1$onAnimationEnd$1$1(activity));
                return;
            }
            default: {
                // Fades newRankIcon from fully opaque to transparent over 500 ms. The listener
                // attached after start continues the chain when the fade ends.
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
                    listenedAnimator.addListener(new FireFoxSeasonFinishActivity$startAnim4$1$onAnimationEnd$1$onAnimationEnd$1$1(activity));
                }
            }
        }
    }
}
