/*
 * Draws a guide overlay that marks a target rectangle with a frame image, points at it with a
 * finger image and explains it in a text bubble. showPosition places the finger and bubble below
 * the target and can auto-hide after a delay. showReady places them above the target with a fixed
 * waiting message. dismiss hides everything and cancels pending tasks and animation. The view
 * registers with EventBus at construction, and only destroy unregisters it; a dismiss event posted
 * on the bus hides the guide on the main thread.
 */
package cybemex.werewolf.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.werewolf.event.WereWolfEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.TaskRunnable2;

public class WerewolfGuideView extends FrameLayout implements Destroyable {

    /**
     * Runs the delayed task posted by showPosition; dismiss and both show methods clear it.
     */
    private SafeHandler mHandler;

    private ImageView mFrame;
    private ImageView mFinger;
    private TextView mContent;

    private ObjectAnimator mFingerAnimator;

    private boolean mAnim = false;

    /**
     * These sizes go straight into layout params, so they are pixels, not dp.
     */
    private static final int FINGER_WIDTH = 120;
    private static final int FINGER_HEIGHT = 120;

    /**
     * The finger moves up by this many pixels and back in each animation cycle.
     */
    private static final float FINGER_ANIM_Y = 30;

    public WerewolfGuideView(@NonNull Context context) {
        this(context, null);
    }

    public WerewolfGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WerewolfGuideView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mHandler = new SafeHandler();
        // Registration happens in the constructor, so every instance must later call destroy to
        // unregister.
        EventBus.getDefault().register(this);

        mFrame = new ImageView(getContext());
        mFinger = new ImageView(getContext());
        mContent = new TextView(getContext());

        // Later children of a FrameLayout draw on top, so the finger covers the frame and the
        // frame covers the bubble.
        addView(mContent);
        addView(mFrame);
        addView(mFinger);

        mFrame.setVisibility(View.GONE);
        mFinger.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
    }

    /**
     * Cancels any earlier animator so only one runs. translationY then goes deltaY, deltaY-30,
     * deltaY over one second and repeats forever.
     */
    private void startFingerAnimator(float deltaY) {
        if (mFingerAnimator != null) {
            mFingerAnimator.cancel();
        }
        mFingerAnimator = ObjectAnimator.ofFloat(mFinger, "translationY", deltaY, deltaY - FINGER_ANIM_Y, deltaY);
        mFingerAnimator.setDuration(1000);
        mFingerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mFingerAnimator.start();
    }


    private void stopFingerAnimator() {
        if (mFingerAnimator != null) {
            mFingerAnimator.cancel();
            // Clearing the target releases the animator's reference to the finger view.
            mFingerAnimator.setTarget(null);
            mFingerAnimator = null;
        }
    }

    @Override
    public void destroy() {
        // Dismissing first clears the handler's pending tasks before the handler is released.
        dismiss();
        removeAllViews();
        mHandler.release();
        EventBus.getDefault().unregister(this);

    }

    public void dismiss() {
        // A null token removes every pending callback and message, including the auto-hide task.
        mHandler.removeCallbacksAndMessages(null);
        mFrame.setVisibility(View.GONE);
        mFinger.setVisibility(View.GONE);
        mContent.setVisibility(View.GONE);
        mFinger.animate().cancel();
        stopFingerAnimator();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching only stops the endless animator; the guide views keep their visibility.
        stopFingerAnimator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WereWolfEvent.WereWolfGuideViewDismissEvent event) {
        dismiss();
    }

    /**
     * pointF is the target's top-left in this view's coordinates. With pointF (100,200), itemWidth
     * 300 and itemHeight 80, the finger sits at (280,220), the frame at (100,190) with size
     * 300x100, and the bubble at y 340.
     */
    public void showPosition(PointF pointF, int itemWidth, int itemHeight, int nameLength, String content, int hasDisappear) {
        mFrame.setVisibility(View.VISIBLE);
        mFinger.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
        float deltaY; //translationY 正数:向下  负数:向上
        int padding; //内边距

        //调整手的位置和方向
        deltaY = pointF.y + itemHeight - FINGER_HEIGHT / 2;
        ViewGroup.LayoutParams fingerLayoutParams = mFinger.getLayoutParams();
        fingerLayoutParams.width = FINGER_WIDTH;
        fingerLayoutParams.height = FINGER_HEIGHT;
        mFinger.setLayoutParams(fingerLayoutParams);
        mFinger.setImageResource(R.drawable.ico_werewolf_guide_finger_up);
        mFinger.setX(pointF.x + itemWidth - FINGER_WIDTH);
        mFinger.setY(deltaY);

        //调整框的位置和大小
        ViewGroup.LayoutParams frameLayoutParams = mFrame.getLayoutParams();
        frameLayoutParams.width = itemWidth;
        frameLayoutParams.height = 10 + itemHeight + 10;
        mFrame.setLayoutParams(frameLayoutParams);
        mFrame.setImageResource(com.R.drawable.drawable_guide_frame);
        mFrame.setX(pointF.x);
        mFrame.setY(pointF.y - 10);

        //调整文字描述位置和大小
        if (!TextUtils.isEmpty(content)) {
            // Names longer than 6 shift the bubble 220dp further left of the finger.
            if (nameLength > 6) {
                padding = ScreenUtils.dip2px(220);
            } else {
                padding = 0;
            }
            ViewGroup.LayoutParams contentLayoutParams = mContent.getLayoutParams();
            contentLayoutParams.width = ScreenUtils.screenWidth - ScreenUtils.dip2px(60);
            contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mContent.setLayoutParams(contentLayoutParams);
            mContent.setText(content);
            mContent.setX(pointF.x + itemWidth - FINGER_WIDTH - padding);
            mContent.setY(pointF.y + 60 + itemHeight);
            mContent.setTextColor(Color.WHITE);
            mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            mContent.setGravity(Gravity.CENTER);
            mContent.setPadding(20, 20, 20, 20);
            mContent.setBackground(getContext().getResources().getDrawable(com.R.drawable.drawable_guide_content_bg));
        }

        //消失时间
        mHandler.removeCallbacksAndMessages(null);
        if (hasDisappear > 0) {
            mHandler.postDelaySafely(new TaskRunnable2(this, 1), hasDisappear);
        }

        //动画
        if (mAnim) {
            mFinger.animate().cancel();
            startFingerAnimator(deltaY);
        }
    }


    public void showReady(PointF pointF, int itemWidth, int itemHeight) {
        // Clearing first cancels any auto-hide left from showPosition, so this guide stays until
        // dismissed.
        mHandler.removeCallbacksAndMessages(null);
        mFrame.setVisibility(View.VISIBLE);
        mFinger.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.VISIBLE);
        float deltaY; //translationY 正数:向下  负数:向上

        //调整手的位置和方向
        deltaY = pointF.y + (-itemHeight);
        ViewGroup.LayoutParams fingerLayoutParams = mFinger.getLayoutParams();
        fingerLayoutParams.width = FINGER_WIDTH;
        fingerLayoutParams.height = FINGER_HEIGHT;
        mFinger.setLayoutParams(fingerLayoutParams);
        mFinger.setImageResource(R.drawable.ico_werewolf_guide_finger_down);
        mFinger.setX(pointF.x + itemWidth);
        mFinger.setY(deltaY);

        //调整框的位置和大小
        ViewGroup.LayoutParams frameLayoutParams = mFrame.getLayoutParams();
        // The frame is 15px larger than the target on every side and is offset by 15px to stay
        // centred.
        frameLayoutParams.width = 15 + itemWidth + 15;
        frameLayoutParams.height = 15 + itemHeight + 15;
        mFrame.setLayoutParams(frameLayoutParams);
        mFrame.setImageResource(com.R.drawable.drawable_guide_frame);
        mFrame.setX(pointF.x - 15);
        mFrame.setY(pointF.y - 15);

        //调整文字描述位置和大小
        ViewGroup.LayoutParams contentLayoutParams = mContent.getLayoutParams();
        contentLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContent.setLayoutParams(contentLayoutParams);
        mContent.setText(MessageUtils.getString(R.string.werewolf_wait_ready));
        mContent.setX(pointF.x);
        // The bubble goes above the finger area: the target's top minus the finger height minus
        // 20dp.
        mContent.setY(pointF.y - FINGER_HEIGHT - ScreenUtils.dip2px(20));
        mContent.setTextColor(Color.WHITE);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(20, 20, 20, 20);
        mContent.setBackground(getContext().getResources().getDrawable(com.R.drawable.drawable_guide_content_bg));

        //动画
        if (mAnim) {
            mFinger.animate().cancel();
            startFingerAnimator(deltaY);
        }
    }

}
