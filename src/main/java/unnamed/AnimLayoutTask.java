/*
 * Sizes an animation view so the animation keeps its aspect ratio against the screen. With center
 * crop it fills the screen and overflows; otherwise it fits inside the screen and leaves gaps. run
 * compares the animation's aspect ratio, taken from the config, with the screen's. It then sets
 * one side of the layout params to the matching screen side, derives the other side from the
 * animation's ratio, and assigns the params to the task's view. Every kind runs the same steps.
 */
package unnamed;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.garteria.view.ScreenUtils;
import com.tencent.qgame.animplayer.AnimConfig;

import cybemex.project.common.effect.EffectsTaskManager;

public final class AnimLayoutTask implements Runnable {
    /**
     * Picks a branch in run, but cases 0, 1 and the default hold identical code, so the value does
     * not change the result.
     */
    public final int kind;
    public final AnimConfig config;
    public final EffectsTaskManager.Task task;

    public AnimLayoutTask(AnimConfig animConfig, EffectsTaskManager.Task task, int i) {
        this.kind = i;
        this.config = animConfig;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AnimConfig animConfig = this.config;
                EffectsTaskManager.Task task = this.task;
                // Starts from match-parent on both sides, but every branch below overwrites both
                // width and height.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Centred, so any overflow or gap is split evenly on both sides.
                layoutParams.gravity = Gravity.CENTER;
                int screenWidth = ScreenUtils.getScreenWidth();
                int screenHeight = ScreenUtils.getScreenHeight();
                // Cross-multiplied form of animWidth/animHeight <= screenWidth/screenHeight, which
                // avoids integer division; it is true when the animation is relatively taller than
                // the screen or equally shaped. Example: a 750x1334 animation on a 1080x1920
                // screen gives 750*1920 = 1,440,000 <= 1334*1080 = 1,440,720, so this branch is
                // taken.
                if (animConfig.getWidth() * screenHeight <= animConfig.getHeight() * screenWidth) {
                    if (task.isCenterCrop()) {
                        // Center crop on a taller animation matches the screen width and lets the
                        // height overflow. For the 750x1334 example, height = 1334*1080/750 =
                        // 1920.96, which the int cast truncates to 1920.
                        layoutParams.width = screenWidth;
                        // A zero animation width makes this float division infinite, and the cast
                        // then yields Integer.MAX_VALUE.
                        layoutParams.height = (int) (animConfig.getHeight() * screenWidth * 1.0F / animConfig.getWidth());
                    } else {
                        // Fit on a taller animation matches the screen height and narrows the
                        // width, leaving side gaps. For the same example, width = 750*1920/1334 =
                        // 1079.46, so 1079.
                        layoutParams.height = screenHeight;
                        layoutParams.width = (int) (animConfig.getWidth() * screenHeight * 1.0F / animConfig.getHeight());
                    }
                } else if (task.isCenterCrop()) {
                    // Here the animation is relatively wider, so crop matches the screen height
                    // and overflows left and right. Example: 1920x1080 on a 1080x1920 screen gives
                    // width = 1920*1920/1080 = 3413.
                    layoutParams.height = screenHeight;
                    layoutParams.width = (int) (animConfig.getWidth() * screenHeight * 1.0F / animConfig.getHeight());
                } else {
                    // Fit on a wider animation matches the screen width and leaves bands above and
                    // below. For 1920x1080 on 1080x1920, height = 1080*1080/1920 = 607.5,
                    // truncated to 607.
                    layoutParams.width = screenWidth;
                    layoutParams.height = (int) (animConfig.getHeight() * screenWidth * 1.0F / animConfig.getWidth());
                }
                // Android views may only be changed on the thread that created them, so this
                // runnable has to run on that thread.
                task.animView.setLayoutParams(layoutParams);
                return;
            // Same computation as case 0; see the traces there.
            case 1:
                AnimConfig animConfig2 = this.config;
                EffectsTaskManager.Task task2 = this.task;
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams2.gravity = Gravity.CENTER;
                int screenWidth2 = ScreenUtils.getScreenWidth();
                int screenHeight2 = ScreenUtils.getScreenHeight();
                if (animConfig2.getWidth() * screenHeight2 <= animConfig2.getHeight() * screenWidth2) {
                    if (task2.isCenterCrop()) {
                        layoutParams2.width = screenWidth2;
                        layoutParams2.height = (int) (animConfig2.getHeight() * screenWidth2 * 1.0F / animConfig2.getWidth());
                    } else {
                        layoutParams2.height = screenHeight2;
                        layoutParams2.width = (int) (animConfig2.getWidth() * screenHeight2 * 1.0F / animConfig2.getHeight());
                    }
                } else if (task2.isCenterCrop()) {
                    layoutParams2.height = screenHeight2;
                    layoutParams2.width = (int) (animConfig2.getWidth() * screenHeight2 * 1.0F / animConfig2.getHeight());
                } else {
                    layoutParams2.width = screenWidth2;
                    layoutParams2.height = (int) (animConfig2.getHeight() * screenWidth2 * 1.0F / animConfig2.getWidth());
                }
                task2.animView.setLayoutParams(layoutParams2);
                return;
            // Same computation again; any kind other than 0 or 1 lands here.
            default:
                AnimConfig animConfig3 = this.config;
                EffectsTaskManager.Task task3 = this.task;
                FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams3.gravity = Gravity.CENTER;
                int screenWidth3 = ScreenUtils.getScreenWidth();
                int screenHeight3 = ScreenUtils.getScreenHeight();
                if (animConfig3.getWidth() * screenHeight3 <= animConfig3.getHeight() * screenWidth3) {
                    if (task3.isCenterCrop()) {
                        layoutParams3.width = screenWidth3;
                        layoutParams3.height = (int) (animConfig3.getHeight() * screenWidth3 * 1.0F / animConfig3.getWidth());
                    } else {
                        layoutParams3.height = screenHeight3;
                        layoutParams3.width = (int) (animConfig3.getWidth() * screenHeight3 * 1.0F / animConfig3.getHeight());
                    }
                } else if (task3.isCenterCrop()) {
                    layoutParams3.height = screenHeight3;
                    layoutParams3.width = (int) (animConfig3.getWidth() * screenHeight3 * 1.0F / animConfig3.getHeight());
                } else {
                    layoutParams3.width = screenWidth3;
                    layoutParams3.height = (int) (animConfig3.getHeight() * screenWidth3 * 1.0F / animConfig3.getWidth());
                }
                task3.animView.setLayoutParams(layoutParams3);
                return;
        }
    }
}
