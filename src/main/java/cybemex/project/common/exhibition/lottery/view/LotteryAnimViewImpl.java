/*
 * Draws the lottery result banner from render data and reports progress through two intents. Show
 * data fills a single reusable item view and slides it in from the right, then sends showIntent
 * when the slide ends. Finish data slides the item toward the group's width and sends finishIntent
 * when that ends. A show with a null result sends finishIntent right away, so the presenter sees
 * it as finished without anything being drawn.
 */
package cybemex.project.common.exhibition.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.effect.SecondAnimationViewGroup;
import cybemex.project.common.exhibition.lottery.render.LotteryAnimRenderData;
import cybemex.project.common.model.LotteryResult;

public class LotteryAnimViewImpl implements ILotteryAnimView {

    /**
     * Inflated on the first non-null show and reused for every later show, so the item is created
     * only once.
     */
    public View itemView;
    public RenderIntent showIntent;
    public RenderIntent finishIntent;
    public SecondAnimationViewGroup animationGroup;

    @Override
    public final RenderIntent getShowIntent() {
        return showIntent;
    }

    @Override
    public final RenderIntent getFinishIntent() {
        return finishIntent;
    }

    @Override
    public final void render(LotteryAnimRenderData data) {
        // animationGroup must already be set before render runs, because it supplies the inflation
        // context, the parent view and the slide-out distance.
        SecondAnimationViewGroup group = this.animationGroup;
        if (data instanceof LotteryAnimRenderData.LotteryAnimShowRenderData) {
            LotteryResult result = ((LotteryAnimRenderData.LotteryAnimShowRenderData) data).getResult();
            // A null result skips drawing and goes straight to the finish signal.
            if (result == null) {
                finishIntent.send(EmptyRenderIntent.EMPTY);
            } else {
                if (itemView == null) {
                    itemView = View.inflate(group.getContext(), R.layout.layout_lottery_anim_item, null);
                }
                CircleImageView head = (CircleImageView) itemView.findViewById(R.id.head);
                TextView userName = (TextView) itemView.findViewById(R.id.user_name);
                ImageView image = (ImageView) itemView.findViewById(R.id.image);
                TextView imageName = (TextView) itemView.findViewById(R.id.image_name);

                // The head icon is requested at 150 by 150 and shows R.mipmap.default_head as its
                // placeholder.
                PicassoUtils.loadWithPlaceholder(
                        null,
                        result.userIcon,
                        150,
                        150,
                        head,
                        R.mipmap.default_head
                );
                PicassoUtils.loadSimple(
                        null,
                        result.lotteryIcon,
                        image
                );

                userName.setText(result.userName);
                imageName.setText(result.lotteryName);

                // Starts off the right edge and slides in.
                itemView.setX(ScreenUtils.screenWidth);
                // The item sits at 70% of screen height; on a 1920-pixel-tall screen that is y =
                // 1344.
                itemView.setY(ScreenUtils.screenHeight * 0.7f);
                itemView.animate().translationX(0).setDuration(1000).start();
                // The view's animator holds only one listener, and each setListener call replaces
                // the last one. Whichever branch ran most recently therefore decides which intent
                // fires when an animation ends.
                itemView.animate().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showIntent.send(EmptyRenderIntent.EMPTY);
                    }
                });
                // Because itemView is reused, it is added only while it has no parent; adding a
                // view that already has a parent throws IllegalStateException.
                if (itemView.getParent() == null) {
                    group.addView(itemView);
                }
            }
        } else if (data instanceof LotteryAnimRenderData.LotteryAnimFinishRenderData) {
            if (itemView != null) {
                // The slide-out target is the group's current width, and the move runs for 1000 on
                // the view's animator.
                itemView.animate().translationX(group.getWidth()).setDuration(1000);
                itemView.animate().setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finishIntent.send(EmptyRenderIntent.EMPTY);
                    }
                });
            }
        }
    }
}
