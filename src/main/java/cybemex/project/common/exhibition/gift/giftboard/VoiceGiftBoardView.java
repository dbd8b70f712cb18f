/*
 * Shows a gift banner for a voice room: who sent which gift to whom, and how many. The constructor
 * picks one of two layouts, depending on whether a send effect and a bitmap are supplied. Chained
 * update calls then fill in avatars, names, gift, count, positions and target point. moveTo slides
 * the view into place, and show arms a five-second timer that hands the banner to the dismiss
 * listener. updateData must run before show, because it installs the listeners and resumes the
 * handler that destroy releases.
 */
package cybemex.project.common.exhibition.gift.giftboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.gifts.GivingEffect;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.view.StrokeTextView;

/**
 * Extends AnimatorListenerAdapter so that moveTo can register this instance on its move animators,
 * which lets the animation-state flag track them.
 */
public class VoiceGiftBoardView extends AnimatorListenerAdapter implements Destroyable {

    private static final String TAG = "VoiceGiftBoardView";
    /**
     * Delay in milliseconds, 5 × 1000 = 5000, between the latest show call and the dismiss
     * listener firing.
     */
    public static final long DISMISS_SECOND = 5 * 1000;
    /**
     * Also used by moveTo as the horizontal distance the banner slides in from the left on its
     * first move.
     */
    public static final int DEFAULT_WIDTH = ScreenUtils.dip2px(310);
    public static final int DEFAULT_HEIGHT = ScreenUtils.dip2px(60);
    /**
     * Default duration in milliseconds for the no-argument moveTo.
     */
    private static final int PATH_ANIMATION = 500;
    /**
     * Each text colour pairs with the background of the same number when updateData picks a random
     * style.
     */
    private static final int TEXT_COLOR_1 = Color.parseColor("#fc24e1");
    private static final int TEXT_COLOR_2 = Color.parseColor("#fd7c23");
    private static final int TEXT_COLOR_3 = Color.parseColor("#188dfb");
    private static final int BG_1 = R.mipmap.ico_voice_gift_board_bg_1;
    private static final int BG_2 = R.mipmap.ico_voice_gift_board_bg_2;
    private static final int BG_3 = R.mipmap.ico_voice_gift_board_bg_3;

    /**
     * Invoked by mDismissRunnable; when it is null, the timer does nothing and isShowing stays
     * true.
     */
    private Action<VoiceGiftBoardView> mDismissListener;
    private Runnable animationEndListener;
    private boolean isSendEffect = false;
    private View mView;
    private CircleImageView mFromIv;
    private CircleImageView mToIv;
    private TextView mFromName;
    private TextView mToName;
    private TextView textView1;
    private ImageView mGift;
    private StrokeTextView mGiftCount;
    private TextView mGiftName;
    /**
     * addCount pre-increments before displaying, so after updateCount(3) the first addCount shows
     * 4.
     */
    private int mCount = 0;
    /**
     * Target position for the next move; mLastPoint holds the last target actually animated to,
     * and moveTo compares the two by reference.
     */
    private PointF mPoint = null;
    private PointF mLastPoint = null;
    private GiftBoardEvent cacheEvent;

    /**
     * Posts the auto-dismiss; destroy releases it and updateData resumes it, so posting only works
     * after updateData.
     */
    private SafeHandler mSafeHandler = new SafeHandler();
    private boolean isShowing = false;                      //代表view是展示的，哪怕正在执行动画
    private int mFromPosition = 0;
    private int mToPosition = 0;
    private String mGiftType = "";
    private boolean isAnimating = false;                    //正在执行动画
    private boolean isRemoving = false;                     //正在被移除

    /**
     * Clears isShowing only when a listener is present to receive the banner.
     */
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDismissListener != null) {
                mDismissListener.func(VoiceGiftBoardView.this);
                isShowing = false;
            }
        }
    };

    /**
     * The parent only supplies the Context for inflation; the view is not attached until
     * addViewToRoot is called.
     */
    public VoiceGiftBoardView(ViewGroup parent, GivingEffect giftEffect, Bitmap bitmap) {
        if (giftEffect == null || bitmap == null) {
            isSendEffect = false;
            mView = View.inflate(parent.getContext(), R.layout.layout_gift_view_giftboard_voice, null);
        } else {
            isSendEffect = true;
            mView = View.inflate(parent.getContext(), R.layout.layout_gift_view_giftboard_voice_new, null);
        }
        mFromIv = mView.findViewById(R.id.id_giftboard_left_iv);
        mToIv = mView.findViewById(R.id.id_giftboard_right_iv);
        mFromName = mView.findViewById(R.id.id_giftboard_from_name);
        mToName = mView.findViewById(R.id.id_giftboard_to_name);
        textView1 = mView.findViewById(R.id.textView1);
        mGift = mView.findViewById(R.id.id_giftboard_gift_iv);
        mGiftCount = mView.findViewById(R.id.id_giftboard_gift_count);
        // Gives the count text a shadow and a 2-unit white stroke, so it stays readable over any
        // of the backgrounds.
        mGiftCount.setShadowLayer(12, 3, 3, Color.parseColor("#8fb0a5"));
        mGiftCount.initCustom(2, Color.parseColor("#ffffff"));
        mGiftName = mView.findViewById(R.id.id_giftboard_gift_name);
    }
    /**
     * Picks one of three background and colour styles in updateData when no send effect is given.
     */
    private Random mRandom = new Random();

    public VoiceGiftBoardView setVisibility(boolean visibility) {
        mView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        return this;
    }

    public void addViewToRoot(ViewGroup rootView) {
        if (rootView != null) {
            rootView.addView(mView);
        }
    }

    public VoiceGiftBoardView updateFromIv(String uri) {
        if (mView != null) {
            Context context = mView.getContext();
            PicassoUtils.loadThumbnail(context, uri, mFromIv, R.mipmap.default_head);
        }
        return this;
    }

    public VoiceGiftBoardView updateToIv(String uri) {
        if (mView != null) {
            Context context = mView.getContext();
            PicassoUtils.loadThumbnail(context, uri, mToIv, R.mipmap.default_head);
        }
        return this;
    }

    public VoiceGiftBoardView updateFromName(String name) {
        mFromName.setText(name);
        return this;
    }

    public VoiceGiftBoardView updateToName(String name) {
        mToName.setText(name);
        return this;
    }

    /**
     * A count of zero is ignored, so the previous count is kept.
     */
    public VoiceGiftBoardView updateCount(int count) {
        if (count != 0) {
            this.mCount = count;
        }
        return this;
    }

    /**
     * Each call raises the count by one and formats it through a string resource; with animation,
     * the count pulses from 1× to 2.5× and back over 500 ms.
     */
    public VoiceGiftBoardView addCount(boolean animation) {
        mGiftCount.setBorderText(MessageUtils.getString(R.string.gifts_record_item_number_string, Integer.toString(++mCount)));
        if (animation) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    mGiftCount,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 2.5f, 1.0f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 2.5f, 1.0f)
            );
            animator.setDuration(500).start();
            PLog.logInfo(TAG, mGiftType + " onAddCount");
        }
        return this;
    }

    /**
     * Records the type for isEqual and getGiftType, then lets EffectsManager load the image and
     * resolve the display name from the type and simple name.
     */
    public VoiceGiftBoardView updateGiftIv(String type, String uri, String simpleName) {
        this.mGiftType = type;
        EffectsManager.FillGiftImageView(type, uri, mGift);
        mGiftName.setText(EffectsManager.GetSupportTypeName(type,simpleName));
        return this;
    }

    /**
     * A nonzero localRes is shown first; a non-empty type then lets EffectsManager fill the image
     * and name. When the type is empty, the gift name text is left unchanged.
     */
    public VoiceGiftBoardView updateGiftIv(String type, String uri, String simpleName, final int localRes) {
        this.mGiftType = type;
        if (localRes != 0) {
            mGift.setImageResource(localRes);
        }
        if (!TextUtils.isEmpty(type)) {
            EffectsManager.FillGiftImageView(type, uri, mGift);
            mGiftName.setText(EffectsManager.GetSupportTypeName(type,simpleName));
        }
        return this;
    }

    public VoiceGiftBoardView updatePoint(PointF point) {
        this.mPoint = point;
        return this;
    }

    public String getGiftType() {
        return mGiftType;
    }

    public PointF getPoint() {
        return mPoint;
    }

    public int getCount() {
        return mCount;
    }

    public View getView() {
        return mView;
    }

    public VoiceGiftBoardView moveTo() {
        return moveTo(PATH_ANIMATION);
    }

    /**
     * On the first move, the view is placed at mPoint and animated from DEFAULT_WIDTH pixels to
     * its left. For example, a target of (40, 100) with a 930 px width starts at (-890, 100).
     * Later calls animate from mLastPoint to mPoint only when they are different objects, so a new
     * PointF with the same coordinates still animates. When mPoint and mLastPoint are both null,
     * no animator starts.
     */
    public VoiceGiftBoardView moveTo(long duration) {
        isAnimating = true;
        if (mLastPoint == null && mPoint != null) {
            mView.setX(mPoint.x);
            mView.setY(mPoint.y);
            Animator animator = GiftBoardAnimFactory.createMoveAnimator(mView, new PointF(mPoint.x - DEFAULT_WIDTH, mPoint.y), mPoint, duration);
            animator.addListener(this);
            animator.start();
            mLastPoint = mPoint;
        } else if (mLastPoint != null) {
            if (mPoint != mLastPoint) {
                Animator animator = GiftBoardAnimFactory.createMoveAnimator(mView, mLastPoint, mPoint, duration);
                animator.addListener(this);
                animator.start();
                mLastPoint = mPoint;
            }
        }
        return this;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isAnimating = false;
        if (animationEndListener != null) {
            animationEndListener.run();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isAnimating = true;
    }

    /**
     * Replaces both callbacks on each call and re-enables the handler before show can post the
     * dismiss.
     */
    public VoiceGiftBoardView updateData(
            GivingEffect effect,
            Bitmap bitmap,
            Action<VoiceGiftBoardView> dismissListener,
            Runnable animationEndListener) {
        mSafeHandler.resume();
        this.mDismissListener = dismissListener;
        this.animationEndListener = animationEndListener;

        ImageView imageView = mView.findViewById(R.id.view6);
        if (effect == null || bitmap == null) {
            // nextInt(3) returns 0, 1 or 2, so exactly one of the three cases always sets both the
            // background and the count colour.
            int random = mRandom.nextInt(3);
            switch (random) {
                case 0: {
                    imageView.setBackgroundResource(BG_1);
                    mGiftCount.setTextColor(TEXT_COLOR_1);
                }
                break;
                case 1: {
                    imageView.setBackgroundResource(BG_2);
                    mGiftCount.setTextColor(TEXT_COLOR_2);
                }
                break;
                case 2: {
                    imageView.setBackgroundResource(BG_3);
                    mGiftCount.setTextColor(TEXT_COLOR_3);
                }
                break;
            }
        } else {
            // The effect's bitmap becomes the banner image, and its colour strings are passed to
            // Color.parseColor, so each must be a colour string that method accepts.
            imageView.setImageBitmap(bitmap);
            mGiftCount.setTextColor(Color.parseColor(effect.getAnimate().getTextColor()));
            mFromName.setTextColor(Color.parseColor(effect.getAnimate().getTextColor()));
            mToName.setTextColor(Color.parseColor(effect.getAnimate().getTextColor()));
            mGiftName.setTextColor(Color.parseColor(effect.getAnimate().getTextColor()));
            mGiftName.setShadowLayer(3, 2, 2, Color.parseColor(effect.getAnimate().getShadowColor()));
            mFromName.setShadowLayer(3, 2, 2, Color.parseColor(effect.getAnimate().getShadowColor()));
            mToName.setShadowLayer(3, 2, 2, Color.parseColor(effect.getAnimate().getShadowColor()));
            textView1.setTextColor(Color.parseColor(effect.getAnimate().getSendColor()));
            textView1.setShadowLayer(3, 2, 2, Color.parseColor(effect.getAnimate().getShadowColor()));
        }
        return this;
    }

    /**
     * A match needs the same sender position, receiver position and gift type; TextUtils.equals
     * also treats two null types as equal.
     */
    public boolean isEqual(int fromPosition, int toPosition, String type) {
        return mFromPosition == fromPosition
                && mToPosition == toPosition
                && TextUtils.equals(mGiftType, type);
    }

    /**
     * Removing before posting means repeated calls restart the five-second window from the latest
     * call rather than stacking several dismissals.
     */
    public void show() {
        isShowing = true;
        mSafeHandler.removeCallbacks(mDismissRunnable);
        mSafeHandler.postDelaySafely(mDismissRunnable, DISMISS_SECOND);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public boolean isSendEffect() {
        return isSendEffect;
    }

    public VoiceGiftBoardView updateFromPosition(int position) {
        mFromPosition = position;
        return this;
    }

    public int getFromPosition() {
        return mFromPosition;
    }

    public VoiceGiftBoardView updateToPosition(int position) {
        mToPosition = position;
        return this;
    }

    public int getToPosition() {
        return mToPosition;
    }

    /**
     * Returns every field to its initial value and drops both callbacks and the cached event. The
     * handler is released, so nothing posted fires until updateData resumes it.
     */
    @Override
    public void destroy() {
        mCount = 0;
        mPoint = null;
        mLastPoint = null;
        isShowing = false;
        mFromPosition = 0;
        mToPosition = 0;
        mGiftType = "";
        isAnimating = false;
        isRemoving = false;
        mDismissListener = null;
        animationEndListener = null;
        mSafeHandler.release();
        this.cacheEvent = null;
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * The pending auto-dismiss is cancelled first, so the dismiss listener cannot fire during the
     * fade. The view fades from alpha 1 to 0 over 300 ms, and isRemoving stays true until the fade
     * ends and removeAnimFinish runs.
     */
    public void dismissAnimator(final Runnable removeAnimFinish) {
        isRemoving = true;
        mSafeHandler.removeCallbacks(mDismissRunnable);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mView, "alpha", 1f, 0f);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isRemoving = false;
                if (removeAnimFinish != null) {
                    removeAnimFinish.run();
                }
            }
        });
        objectAnimator.start();
    }

    public boolean isRemoving() {
        return isRemoving;
    }

    /**
     * Holds one event until it is replaced or destroy clears it.
     */
    public VoiceGiftBoardView cacheEvent(GiftBoardEvent cacheEvent) {
        this.cacheEvent = cacheEvent;
        return this;
    }

    public GiftBoardEvent getCacheEvent() {
        return cacheEvent;
    }
}
