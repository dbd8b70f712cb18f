/*
 * A single floating red-packet notice. It inflates a wrap-content item holding the grabber's name
 * and moves it from a start point to an end point with an animator from GiftBoardAnimFactory. It
 * reports back to its owner through an Action callback. start and addViewToRoot both post through
 * a SafeHandler and return straight away. start returns this, so the owner can chain
 * start(name).addViewToRoot(). Detaching the view from the root is left to the owner.
 */
package cybemex.project.common.exhibition.redpacketfeedback;

import android.animation.Animator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.R;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import cybemex.project.common.exhibition.gift.giftboard.GiftBoardAnimFactory;
import cybemex.project.common.utils.SafeHandler;

import unnamed.EventDispatchTask3;
import unnamed.MultiActionRunnable;

public class RedpacketFeedbackView implements Destroyable, Animator.AnimatorListener {

    /**
     * This is the move duration handed to createMoveAnimator.
     */
    private static final long DISMISS_SECOND = 1000;

    private SafeHandler mSafeHandler;

    private PointF mPointStart;

    private PointF mPointEnd;

    private TextView mName;

    private View mView;

    private ViewGroup mRootView;

    private Action<RedpacketFeedbackView> animationEndListener;

    public RedpacketFeedbackView(ViewGroup rootView, Action<RedpacketFeedbackView> listener) {
        mSafeHandler = new SafeHandler();
        // Both points share x at 60% of screen width, which is 648 on a 1080-pixel-wide screen.
        // The y value goes from 220dp to 120dp, so the notice rises by 100dp.
        mPointStart = new PointF(ScreenUtils.getScreenWidth() * 0.6F, ScreenUtils.dp2px(220.0F));
        mPointEnd = new PointF(ScreenUtils.getScreenWidth() * 0.6F, ScreenUtils.dp2px(120.0F));
        animationEndListener = listener;
        mRootView = rootView;
        // The view is inflated without a parent and is only added to mRootView later, by
        // attachToRoot.
        mView = View.inflate(rootView.getContext(), R.layout.layout_item_redpacket_feedback, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(params);
        mName = (TextView) mView.findViewById(R.id.grabber_name);
    }

    public static void callStartAnimation(RedpacketFeedbackView view, String name) {
        view.startAnimation(name);
    }

    public static void callAttachToRoot(RedpacketFeedbackView view) {
        view.attachToRoot();
    }

    public RedpacketFeedbackView start(String name) {
        postSafely(new EventDispatchTask3(5, this, name));
        return this;
    }

    /**
     * The animator is created again on every call, and this object listens to it, which routes its
     * end or cancel to animationEndListener.
     */
    private void startAnimation(String name) {
        mName.setText(name);
        Animator raisenDismissAnimCreate = GiftBoardAnimFactory.createMoveAnimator(mView, mPointStart, mPointEnd, DISMISS_SECOND);
        raisenDismissAnimCreate.addListener(this);
        raisenDismissAnimCreate.start();
    }

    public void addViewToRoot() {
        postSafely(new MultiActionRunnable(this, 12));
    }

    private void attachToRoot() {
        // A null root makes attaching a no-op; the view is then never shown, but the animation can
        // still run.
        if (mRootView != null) {
            mRootView.addView(mView);
        }
    }

    private void postSafely(Runnable runnable) {
        mSafeHandler.postSafely(runnable);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * The end and the cancel of the animation both invoke the listener with this view, so the
     * owner can remove it either way.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (animationEndListener != null) {
            animationEndListener.func(this);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (animationEndListener != null) {
            animationEndListener.func(this);
        }
    }

    public View getView() {
        return this.mView;
    }

    /**
     * Only the handler is released here. Removing mView from its root is up to the caller, as
     * RedpacketFeedbackManager does.
     */
    @Override
    public void destroy() {
        mSafeHandler.release();
    }
}
