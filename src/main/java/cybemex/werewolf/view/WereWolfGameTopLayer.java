/*
 * Manages the top overlay layer of the werewolf game screen. It finds the effect views in the
 * given root view, passes animation requests to them, and plays game-over like texts. Like events
 * arrive from EventBus, are re-posted through a handler, and are shown one at a time: an event
 * animates at once only when nothing is running and nothing is waiting, otherwise it joins a
 * first-in, first-out cache. Each finished animation removes and pools its view, clears the
 * running flag and starts the next cached event. The constructor registers with EventBus, so
 * destroy must be called to unregister and release the views.
 */
package cybemex.werewolf.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.util.Pools;

import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.LinkedList;

import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.effect.EffectsTaskFactory;
import cybemex.project.common.effect.IBaseAnimationSurface;
import cybemex.project.common.effect.SecondAnimationViewGroup;
import cybemex.project.common.effect.vap.VapViewGroup;
import cybemex.project.common.utils.SafeHandler;
import cybemex.werewolf.event.WereWolfEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WereWolfGameTopLayer implements Destroyable {

    private VapViewGroup mVapViewGroup;
    private AnimationViewGroup mGiftAnimationView;
    private ViewGroup mGameFakerDialogViewContainer;

    private SecondAnimationViewGroup mSecondGiftAnimationView;
    private SafeHandler mSafeHandler = new SafeHandler();


    /**
     * Events waiting for the current like animation to end; they are taken from the head, so they
     * play in arrival order.
     */
    LinkedList<WereWolfEvent.WereWolfGameOverLikeEvent> mLikeEventCache = new LinkedList<>();
    /**
     * Keeps up to 3 detached like views for reuse; acquire returns null when the pool is empty,
     * and then a new view is inflated instead.
     */
    Pools.Pool<View> mViewPool = new Pools.SimplePool<>(3);

    /**
     * Size and start of a like view are fractions of the screen; on a 1080 x 2340 screen this
     * gives width 799, start x 157 and start y 924 (0.395 x 2340 = 924.3, truncated), with height
     * taken from 30 dp.
     */
    private int mGameOverLikeViewWidth = (int) (0.74f * ScreenUtils.getScreenWidth());
    private int mGameOverLikeViewHeight = ScreenUtils.dip2px(30f);
    private int mGameOverLikeViewStartY = (int) (0.395f * ScreenUtils.getScreenHeight());
    private int mGameOverLikeViewStartX = (int) (0.146f * ScreenUtils.getScreenWidth());
    /**
     * Duration in milliseconds, shared by the movement and the fade.
     */
    private long mGameOverDuration = 1500;
    /**
     * True from the start of a like animation until its posted end handler runs; queueLikeEvent
     * reads it to choose between playing and caching.
     */
    private boolean isAnimating = false;
    private PointF mGameOverLikeMovePointStart = new PointF(mGameOverLikeViewStartX, mGameOverLikeViewStartY);
    /**
     * The movement goes straight up by 200 pixels, so with the start y of 924 above it ends at y
     * 724.
     */
    private PointF mGameOverLikeMovePointEnd = new PointF(mGameOverLikeViewStartX, mGameOverLikeViewStartY - 200);


    public WereWolfGameTopLayer(View mRootView) {
        this.mVapViewGroup = mRootView.findViewById(R.id.vap_anim_view);
        this.mGiftAnimationView = mRootView.findViewById(R.id.giftAnimationView);
        this.mGameFakerDialogViewContainer = mRootView.findViewById(R.id.game_fake_dialog_container);
        this.mSecondGiftAnimationView = mRootView.findViewById(R.id.secondGiftAnimation);
        this.mSecondGiftAnimationView.initGiftBoardForGame();
        this.mSecondGiftAnimationView.initLotteryAnimMessage();
        // The subscription stays in place until destroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WereWolfEvent.WereWolfGameOverLikeEvent event) {
        // Posting through the handler makes queueing run on the same handler as the
        // end-of-animation step, so the cache and the flag are changed in one ordered sequence.
        mSafeHandler.postSafely(() -> {
            queueLikeEvent(event);
        });
    }

    /**
     * Checking the cache as well as the flag keeps a new event from jumping ahead of events that
     * are already waiting.
     */
    private void queueLikeEvent(WereWolfEvent.WereWolfGameOverLikeEvent event) {
        // 如果队列为空且现在没有动画
        if (mLikeEventCache.isEmpty() && !isAnimating) {
            // 执行动画
            handleGameOverLikeEvent(event);
        } else {
            // 缓存请求
            mLikeEventCache.add(event);
        }
    }

    public void handleGameOverLikeEvent(WereWolfEvent.WereWolfGameOverLikeEvent event) {
        View dealView = mViewPool.acquire();
        if (dealView == null) {
            // 队列为空 即将生成动画
            dealView = View.inflate(mGameFakerDialogViewContainer.getContext(), R.layout.layout_werewolf_game_over_like_text, null);
        }
        TextView text = dealView.findViewById(R.id.text);
        text.setText(event.text);
        // 重置位置
        dealView.setX(mGameOverLikeViewStartX);
        dealView.setY(mGameOverLikeViewStartY);
        // The view gets the fixed width and height computed from the screen, for example 799
        // pixels by the pixel value of 30 dp.
        mGameFakerDialogViewContainer.addView(dealView, new ViewGroup.LayoutParams(mGameOverLikeViewWidth, mGameOverLikeViewHeight));
        Animator animatorSet = createAnimator(dealView);
        View finalDealView = dealView;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSafeHandler.postSafely(() -> {
                    View showView = finalDealView;
                    // The view is detached before it goes back into the pool, because addView
                    // throws an IllegalStateException for a child that still has a parent.
                    getGameFakerDialogViewContainer().removeView(showView);
                    // 动画结束后 移除
                    mViewPool.release(showView);
                    // The flag is cleared before the next cached event starts;
                    // handleGameOverLikeEvent sets it again, and if the cache is empty a later
                    // event can play at once.
                    clearAnimating();
                    // 如果待执行队列还有值 执行后续动画
                    if (!mLikeEventCache.isEmpty()) {
                        // 执行后续动画
                        dispatchGameOverLikeEvent(WereWolfGameTopLayer.this, mLikeEventCache.pollFirst());
                    }
                });

            }
        });
        animatorSet.start();
        // The flag is set after start, which is still before the end handler can clear it, because
        // that handler is posted rather than run directly.
        isAnimating = true;
    }

    void clearAnimating() {
        isAnimating = false;
    }

    /**
     * Builds one set in which the fade and the straight-line move play together over the same 1500
     * ms; the fade is given the alpha values 1, 1, 1 and then 0, so the text is opaque first and
     * fully transparent at the end.
     */
    private Animator createAnimator(View targetView) {
        // 动画
        AnimatorSet animatorSet = new AnimatorSet();
        // 位移
        Animator transAnimator =
                EffectsTaskFactory.INSTANCE.createStraightLineAnim(targetView, mGameOverLikeMovePointStart, mGameOverLikeMovePointEnd, mGameOverDuration);
        // 渐变动画
        Animator objectAnimator =
                EffectsTaskFactory.INSTANCE.createAlphaAnim(targetView, 1.0f, 1.0f, 1.0f, 0.0f, mGameOverDuration);
        animatorSet.play(objectAnimator).with(transAnimator);
        return animatorSet;
    }

    /**
     * Starts a cached event on the given layer; the end handler passes this layer.
     */
    void dispatchGameOverLikeEvent(WereWolfGameTopLayer gameTopLayer, WereWolfEvent.WereWolfGameOverLikeEvent event) {
        gameTopLayer.handleGameOverLikeEvent(event);
    }


    /**
     * The handler is released and the EventBus subscription dropped before the views are released
     * and set to null; onStart and onStop check for null, so after destroy they do nothing.
     */
    @Override
    public void destroy() {
        mSafeHandler.release();
        EventBus.getDefault().unregister(this);
        if (mGiftAnimationView != null) {
            mGiftAnimationView.release();
            mGiftAnimationView = null;
        }
        if (mGameFakerDialogViewContainer != null) {
            mGameFakerDialogViewContainer.removeAllViews();
            mGameFakerDialogViewContainer = null;
        }
        if (mSecondGiftAnimationView != null) {
            mSecondGiftAnimationView.destroy();
            mSecondGiftAnimationView = null;
        }
        if (mVapViewGroup != null) {
            mVapViewGroup.delayedDestroy();
            mVapViewGroup = null;
        }
    }

    /**
     * Forwards the animation type and end callback to the VAP view group.
     */
    public void playAnim(String type, Runnable endCallback) {
        mVapViewGroup.playType(type, endCallback);
    }

    public void playAnim(String type, String imageTag, String textTag, boolean firstRight, Runnable endCallback) {
        mVapViewGroup.playWithImageAndText(type, imageTag, textTag, firstRight, endCallback);
    }

    public ViewGroup getGameFakerDialogViewContainer() {
        return mGameFakerDialogViewContainer;
    }

    /**
     * Turns gift animations on while the screen is started, and onStop turns them off; the second
     * argument is false in both calls.
     */
    public void onStart() {
        if (mGiftAnimationView != null) {
            mGiftAnimationView.updateAnimationAvailable(true, false);
        }
    }

    public void onStop() {
        if (mGiftAnimationView != null) {
            mGiftAnimationView.updateAnimationAvailable(false, false);
        }
    }

    public AnimationViewGroup getGiftAnimationView() {
        return mGiftAnimationView;
    }

    public IBaseAnimationSurface getSecondGiftAnimationView() {
        return mSecondGiftAnimationView;
    }
}
