/*
 * A circular avatar view that stacks up to five layers: an optional room decoration behind the
 * avatar, the avatar image, a gender icon, a looping head decoration, and an up-seat animation on
 * top. Each setter stores the requested box or type and does the work through a SafeHandler. While
 * the view has zero size, the setter reposts a kept runnable every 100 ms and gives up after 21
 * misses; onSizeChanged resets those budgets. The three nested views each look up their animation
 * in a manifest through EffectsMainFestManager, ask EffectsManager to refresh it when an entry is
 * missing, and send loadStart, loadSuccess and loadError events to React Native when hosted in a
 * ReactContext. A suit animation in the up-seat layer blocks the head decoration through
 * mSuitState until restoreHeadDecorAfterSuit or clearUpSeatInner releases it; the stored head box
 * is then applied again.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.ThreadToolKit;
import com.garteria.safe.GlideRequests;
import com.garteria.view.ScreenUtils;
import com.bumptech.glide.Glide;
import com.nornedex.AvatarBox;
import com.nornedex.OwnerBox;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mirezo.ToolKit;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.frames.BitmapFramesAnim;
import cybemex.project.common.effect.frames.HeadDecorFramesAnim;
import cybemex.project.common.effect.frames.RoomHeadDecorFramesAnim;
import cybemex.project.common.effect.frames.UpSeatDecorFramesAnim;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.effect.headdecor.HeadDecorManiFest;
import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest;
import cybemex.project.common.effect.upseat.UpSeatDecorManiFest;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.ActionRunnable;
import unnamed.ConversationTaskRunnable;
import unnamed.DispatchRunnable;
import unnamed.HeadDecorAnimTask;
import unnamed.HeadDecorRunnable;
import unnamed.HeadDecorUpSeatAnimRunnable;
import unnamed.RoomHeadDecorTintPollRunnable;
import unnamed.UpSeatDecorStepRunnable;
import unnamed.HeadDecorTask;
import unnamed.LogStringUtils;
import unnamed.MultiActionRunnable3;
import unnamed.TaskRunnable3;

public class HeadDecorView extends FrameLayout {

    private static final String TAG = "HeadDecorView";
    /**
     * Starting size of the gender icon. setSexWidth replaces it with a quarter of the view width
     * once the view has a real size.
     */
    private static final int size = ScreenUtils.dpToPx(20f);
    /**
     * The head decoration is drawn at 1.4 times the view size and centred. For example, a 100 by
     * 100 avatar gets a 140 by 140 decoration that overhangs each edge by 20 pixels.
     */
    private static final float HEAD_DECOR_SCALE = 1.4f;

    /**
     * Up-seat animations are drawn at three times the view size. The suit variant multiplies this
     * by HEAD_DECOR_SCALE as well.
     */
    private static final float HEAD_UP_SEAT_ANIM_SCALE = 3f;

    //男女视图
    private ImageView mSexImageView;
    private CircleImageView mCircleImageView;
    /**
     * Created on the first head decoration that reaches the replace step, and null until then. A
     * different box replaces the whole view rather than retargeting this one.
     */
    private HeadDecorateImageView mDecorateImageView;
    /**
     * Shared by plain up-seat and suit animations, so only one is held at a time. Whenever the
     * field already holds a view, each create call is preceded by clearUpSeatInner.
     */
    private UpSeatDecorateImageView mUpSeatAnimImageView;
    /**
     * Created once in the constructor and kept at child index 0, so the room decoration always
     * draws behind the avatar. Afterwards only its layout params, visibility and animation change.
     */
    private RoomHeadDecorateImageView mRoomHeadDecorateAnimImageView;

    //当前用户是否是主位置
    private boolean isMasterPosition = false;
    private boolean isDetached = false;

    /**
     * Last URL given to setUserHeadImageUrl and returned by getHeadUrl. It is null until set, and
     * setImageBitmap or setImageResource leave it unchanged.
     */
    private String mUrl;
    /**
     * All deferred work of this view goes through this handler. onDetachedFromWindow drops
     * everything still pending on it.
     */
    private SafeHandler mSafeHandler = new SafeHandler();

    //View尺寸未就绪时延迟重新检测
    private Runnable mSexMeasureCheckRunnable = new HeadDecorRunnable(this,3);
    /**
     * Last non-empty head decoration box requested. Size retries and the post-suit restore read it
     * again, and clearHeadDecorate sets it to null so neither can bring a removed decoration back.
     */
    private AvatarBox mHeadDecorAnimMeasureCheckType;
    /**
     * Kept as a single instance so removeCallbacks can cancel the pending copy before a new one is
     * posted. This leaves at most one retry queued per layer.
     */
    private final Runnable mHeadDecorAnimMeasureCheckRunnable = new
            HeadDecorRunnable(this,4);
    /**
     * Written by both setUpSeatAnim and setUpSeatHeadAnim, so a retry of either kind replays the
     * newest type, whichever setter stored it.
     */
    private String mUpSeatAnimMeasureCheckType = "";
    private final Runnable mUpSeatAnimMeasureCheckRunnable = new
            HeadDecorRunnable(this,5);
    /**
     * Tracks whether a running suit blocks the head decoration. setDecorImageType refuses to start
     * a head animation while it reports blocking.
     */
    private final HeadDecorSuitState mSuitState = new HeadDecorSuitState();
    private final Runnable mUpSeatHeadAnimMeasureCheckRunnable = new
            HeadDecorRunnable(this,6);
    /**
     * Last owner box requested for the room decoration, or null after clearing.
     * setRoomHeadDecorateInner compares the next box against it to decide whether to reset the
     * retry budget.
     */
    private OwnerBox mRoomHeadDecorAnimMeasureCheckType;
    private final Runnable mRoomHeadDecorAnimMeasureCheckRunnable = new
            HeadDecorRunnable(this,7);


    /**
     * Per-layer counts of delayed size retries. Each layer stops retrying once its count exceeds
     * 20, which is 21 waits of 100 ms, about 2.1 seconds. onSizeChanged resets all four counts
     * when a real size arrives.
     */
    private int mSexMissCount = 0;
    /**
     * Shared by the plain up-seat path and the suit path, so misses in one use up the budget of
     * the other.
     */
    private int mUpSeatMissCount = 0;
    private int mHeadDecorMissCount = 0;
    private int mRoomHeadDecorMissCount = 0;


    public HeadDecorView(@NonNull Context context) {
        this(context, null);
    }


    public HeadDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child order matters here. Room decoration sits at index 0, the avatar at 1 and the gender
     * icon at 2, so a head decoration later inserted at index 3 draws above all three.
     */
    public HeadDecorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoomHeadDecorateAnimImageView = new RoomHeadDecorateImageView(getContext());
        addView(mRoomHeadDecorateAnimImageView, 0);
        mRoomHeadDecorateAnimImageView.setVisibility(GONE);
        //头像
        mCircleImageView = new CircleImageView(getContext());
        String decorateStyle = AppDecorateKt.style;
        // Default head image shown until a URL, bitmap or resource is set. A src attribute read
        // below replaces it straight away.
        mCircleImageView.setImageResource(R.mipmap.default_head);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mCircleImageView, 1, layoutParams);
        //性别
        mSexImageView = new ImageView(getContext());
        LayoutParams lp =
                new LayoutParams(size, size);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mSexImageView.setLayoutParams(lp);
        addView(mSexImageView, 2);

        // Attributes are read once here, and the TypedArray is recycled right after the last read.
        // Without attributes the border is 0 pixels wide, black and not overlaid.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeadDecorView, defStyleAttr, 0);     //获取参数
        int borderWidth = ta.getDimensionPixelSize(R.styleable.HeadDecorView_border_width, 0);
        int borderColor = ta.getColor(R.styleable.HeadDecorView_border_color, Color.BLACK);
        boolean borderOverlay = ta.getBoolean(R.styleable.HeadDecorView_border_overlay, false);
        Drawable imgDrawable = ta.getDrawable(R.styleable.HeadDecorView_src);
        ta.recycle();
        //刚开始隐藏性别
        mSexImageView.setVisibility(GONE);
        mCircleImageView.setBorderWidth(borderWidth);
        mCircleImageView.setBorderColor(borderColor);
        mCircleImageView.setBorderOverlay(borderOverlay);

        if (imgDrawable != null) {
            mCircleImageView.setImageDrawable(imgDrawable);
        }
        // Decoration children are sized larger than this view and centred, so clipping is turned
        // off here to let them draw past its edges.
        setClipChildren(false);
    }

    /**
     * Sex codes: 1 shows the male icon, NONE_SEX (-1) hides the icon, and every other value, such
     * as 0 or 2, shows the female icon.
     */
    private static final int MALE_SEX = 1;
    public static final int NONE_SEX = -1;

    /**
     * These three helpers delegate to AvatarBoxMatcher. The nested views use them to tell a
     * repeated request apart from a new one.
     */
    public static boolean isSameAvatarBox(AvatarBox first, AvatarBox second) {
        return AvatarBoxMatcher.isSameAvatarBox(first, second);
    }

    public static boolean isSameOwnerBox(OwnerBox first, OwnerBox second) {
        return AvatarBoxMatcher.isSameOwnerBox(first, second);
    }

    public static boolean isSameUpSeatBox(AvatarBox first, AvatarBox second) {
        return AvatarBoxMatcher.isSameUpSeatBox(first, second);
    }

    /**
     * Works on any ImageView passed in, not only this view's icon. It sets visibility together
     * with the image, so a previously hidden icon reappears for any code other than NONE_SEX.
     */
    public void updateUserSex(ImageView imageView, int sex) {
        if (sex != NONE_SEX) {
            switch (sex) {
                case MALE_SEX:
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_male);
                    break;
                default:
                    imageView.setVisibility(VISIBLE);
                    imageView.setImageResource(R.mipmap.ic_female);
            }
        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * Forgets the stored box first, so a queued size retry or a suit restore replays null, which
     * turns into another clear instead of reviving the decoration. The removal itself is posted on
     * mSafeHandler rather than run inline.
     */
    public void clearHeadDecorate() {
        mHeadDecorAnimMeasureCheckType = null;
        mSafeHandler.postSafely(new HeadDecorRunnable(this,0));
    }

    /**
     * Posts the up-seat clearing work. Unlike clearHeadDecorate, it leaves
     * mUpSeatAnimMeasureCheckType set.
     */
    public void clearUpSeatAnim() {
        mSafeHandler.postSafely(new HeadDecorRunnable(this,2));
    }

    public void clearUpSeatInner() {
        // Both kinds of pending up-seat size retry are cancelled before teardown, so a queued
        // retry cannot recreate the view that is about to be removed.
        mSafeHandler.removeCallbacks(mUpSeatAnimMeasureCheckRunnable);
        mSafeHandler.removeCallbacks(mUpSeatHeadAnimMeasureCheckRunnable);
        // The suit state is reset when the up-seat view is torn down, so head decor is not left
        // blocked after the suit view is gone, and the stored head decor is applied again.
        if (mSuitState.isSuitBlockingHeadDecor()) {
            PLog.debug(TAG, "clearUpSeatInner reset suitState[" + hashCode() + "]");
            mSuitState.onUpSeatCleared();
            setHeadDecorate(mHeadDecorAnimMeasureCheckType);
        }
        // The view is stopped and removed, but the field is not reset to null. Later requests
        // therefore still go through needReplace on the removed view before a new one is created.
        if (mUpSeatAnimImageView != null) {
            mUpSeatAnimImageView.clearDecorAnim();
            if (mUpSeatAnimImageView.getParent() != null) {
                removeView(mUpSeatAnimImageView);
            }
        }
    }

    /**
     * Cancels a pending head retry, stops the frame chain and removes the view. mDecorateImageView
     * is kept, so doSetHeadDecorateInner still reaches needReplace and recreates the view on the
     * next call.
     */
    public void clearHeadDecorateInner() {
        mSafeHandler.removeCallbacks(mHeadDecorAnimMeasureCheckRunnable);
        if (mDecorateImageView != null) {
            mDecorateImageView.clearDecorAnim();
            if (mDecorateImageView.getParent() != null) {
                removeView(mDecorateImageView);
            }
        }
    }

    /**
     * Uses the current size, so a 100 by 120 view gets a centred 140 by 168 decoration. Repeat is
     * on, so the decoration loops, and onSizeChanged or flushedDecorImageView resize it later.
     */
    private void createAndAddDecorImageView() {
        int width = getWidth();
        int height = getHeight();

        int decorateWidth = (int) (width * HEAD_DECOR_SCALE);

        PLog.debug(TAG, "111122121---- decorateWidth" + decorateWidth);

        int decorateHeight = (int) (height * HEAD_DECOR_SCALE);
        LayoutParams params = new LayoutParams(decorateWidth, decorateHeight);
        params.gravity = Gravity.CENTER;
        mDecorateImageView = new HeadDecorateImageView(this.getContext());
        mDecorateImageView.setLayoutParams(params);
        mDecorateImageView.setRepeat(true);
        // Index 3 keeps it above the avatar and gender icon. It lands below an up-seat view that
        // is already present, because that view was appended at the end.
        addView(mDecorateImageView, 3);
    }

    /**
     * Starts the animation only when the decoration view exists and no suit is blocking. Otherwise
     * it logs the box type and does nothing, while the box stays in mHeadDecorAnimMeasureCheckType
     * for restoreHeadDecorAfterSuit or clearUpSeatInner to pass back to setHeadDecorate.
     */
    private void setDecorImageType(AvatarBox avatarType) {
        if (mDecorateImageView != null && !mSuitState.isSuitBlockingHeadDecor()) {
            mDecorateImageView.setHeadDecorAnim(avatarType);
        } else {
            LogStringUtils.appendAndLogWarn(new StringBuilder("setDecorImageType blocked[").append(hashCode())
                            .append("] decorateNull=").append(mDecorateImageView == null)
                            .append(" suitRunning=").append(mSuitState.isSuitBlockingHeadDecor())
                            .append(" type="),
                    avatarType == null ? null : avatarType.avatar_box_type, TAG);
        }
    }


    /**
     * Plain up-seat view: it plays once without repeat, sends no React Native events, and is
     * appended last so it draws on top of every other layer.
     */
    private void createAndAddUpSeatImageView() {
        mUpSeatAnimImageView = new UpSeatDecorateImageView(this.getContext());
        mUpSeatAnimImageView.setReportRn(false);
        mUpSeatAnimImageView.setRepeat(false);
        mUpSeatAnimImageView.setScaleTypeCompat(0);
        LayoutParams params = getUpSeatLayoutParams();
        mUpSeatAnimImageView.setLayoutParams(params);
        addView(mUpSeatAnimImageView);
    }

    /**
     * Three times the view size, centred. A 100 by 100 view gets a 300 by 300 area that reaches
     * one full view width past each side.
     */
    @NonNull
    private LayoutParams getUpSeatLayoutParams() {
        int width = getWidth();
        int height = getHeight();

        int decorateWidth = (int) (width * HEAD_UP_SEAT_ANIM_SCALE);
        int decorateHeight = (int) (height * HEAD_UP_SEAT_ANIM_SCALE);
        LayoutParams params = new LayoutParams(decorateWidth, decorateHeight);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Suit variant of createAndAddUpSeatImageView. The only difference is the larger suit layout
     * from getUpSeatHeadLayoutParams.
     */
    private void createAndAddUpSeatHeadImageView() {
        mUpSeatAnimImageView = new UpSeatDecorateImageView(this.getContext());
        mUpSeatAnimImageView.setReportRn(false);
        mUpSeatAnimImageView.setRepeat(false);
        mUpSeatAnimImageView.setScaleTypeCompat(0);
        LayoutParams params = getUpSeatHeadLayoutParams();
        mUpSeatAnimImageView.setLayoutParams(params);
        addView(mUpSeatAnimImageView);
    }

    /**
     * Multiplies both scale factors, so a 100 by 100 view gets a 420 by 420 area, 1.4 times the
     * plain up-seat area.
     */
    @NonNull
    private LayoutParams getUpSeatHeadLayoutParams() {
        int width = getWidth();
        int height = getHeight();

        int decorateWidth = (int) (width * HEAD_UP_SEAT_ANIM_SCALE * HEAD_DECOR_SCALE);
        int decorateHeight = (int) (height * HEAD_UP_SEAT_ANIM_SCALE * HEAD_DECOR_SCALE);
        LayoutParams params = new LayoutParams(decorateWidth, decorateHeight);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Registers a one-shot layout listener. On the next layout pass it recomputes the 1.4 times
     * decoration size from the new dimensions, then unregisters itself, so later layouts do not
     * trigger it again.
     */
    public void flushedDecorImageView() {
        try {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int width = getWidth();
                    int height = getHeight();
                    int decorateWidth = (int) (width * HEAD_DECOR_SCALE);

                    PLog.debug(TAG, "1111---- " + decorateWidth);

                    int decorateHeight = (int) (height * HEAD_DECOR_SCALE);
                    LayoutParams params = new LayoutParams(decorateWidth, decorateHeight);
                    params.gravity = Gravity.CENTER;
                    // With no decoration view yet there is nothing to resize, but the listener
                    // still removes itself.
                    if (mDecorateImageView != null) {
                        mDecorateImageView.setLayoutParams(params);
                    }
                    removeOnLayoutChangeListener(this);
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Resizes the icon before setting it. If the view has no size yet, setSexWidth only queues a
     * retry, while the visibility and image below still apply at once.
     */
    public void setUserSex(int sex) {
        setSexWidth();
        if (mSexImageView != null) {
            updateUserSex(mSexImageView, sex);
        }
    }

    public CircleImageView getRealHeadImage() {
        return mCircleImageView;
    }

    /**
     * Only the head decoration is paused or resumed here; the room and up-seat layers are left as
     * they are.
     */
    public void pause() {
        if (mDecorateImageView != null) {
            mDecorateImageView.pause();
        }
    }

    public void resume() {
        if (mDecorateImageView != null) {
            mDecorateImageView.resume();
        }
    }

    /**************************************CircleImageView**********************************************/

    public void setUserHeadImageUrl(String headImageUrl) {
        // Stores the URL for getHeadUrl before loading. The URL is then passed to PicassoUtils
        // with 150, 150 and the default head resource.
        mUrl = headImageUrl;
        Context context = getContext();
        CircleImageView view = getRealHeadImage();
        String decorateStyle = AppDecorateKt.style;
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, view, headImageUrl);
    }

    public void setBordOverlay(boolean borderOverlay) {
        mCircleImageView.setBorderOverlay(borderOverlay);
    }

    public void setBorderColor(int borderColor) {
        mCircleImageView.setBorderColor(borderColor);
    }

    public void setBorderWidth(int width) {
        mCircleImageView.setBorderWidth(width);
    }

    /**
     * Goes through a Glide request instead of setting the resource on the view directly. Any
     * exception thrown while building the request is printed and not rethrown.
     */
    public void setImageResource(int resId) {
        CircleImageView view = getRealHeadImage();
        try {
            ((GlideRequests) Glide.with(view.getContext())).load(resId).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the bitmap straight on the circle view with no loader involved.
     */
    public void setImageBitmap(Bitmap bm) {
        CircleImageView view = getRealHeadImage();
        view.setImageBitmap(bm);
    }

    public String getHeadUrl() {
        return mUrl;
    }

    /**************************************重写 View 相关方法**********************************************/

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The suit state is marked detached, and every pending callback and message on the handler
        // is dropped, including queued set requests and size retries. Stored types remain, but
        // onAttachedToWindow here only calls super and does not replay them.
        isDetached = true;
        mSuitState.onViewDetached();
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a real size counts. Zero-sized callbacks leave the retry budgets and child sizes
        // untouched.
        if (w > 0 && h > 0) {
            // A real size gives every layer a fresh budget of 21 retries, even a layer that had
            // already given up.
            mRoomHeadDecorMissCount = 0;
            mHeadDecorMissCount = 0;
            mUpSeatMissCount = 0;
            mSexMissCount = 0;
            // The room layer is rechecked at once with the new size. The other layers wait for
            // their own pending retry or their next setter call.
            if (mRoomHeadDecorAnimMeasureCheckType != null) {
                mSafeHandler.removeCallbacks(mRoomHeadDecorAnimMeasureCheckRunnable);
                mSafeHandler.postSafely(mRoomHeadDecorAnimMeasureCheckRunnable);
            }
            // Lets the room decoration view recheck its own current box with a fresh miss budget.
            mRoomHeadDecorateAnimImageView.resetMeasureState();
            // Keeps an existing head decoration at 1.4 times the new size; for example, 80 by 80
            // sets 112 by 112. Params are reassigned only when they differ, so an unchanged size
            // does not request another layout.
            if (mDecorateImageView != null) {
                ViewGroup.LayoutParams decorParams = mDecorateImageView.getLayoutParams();
                int decorateWidth = (int) (w * HEAD_DECOR_SCALE);
                int decorateHeight = (int) (h * HEAD_DECOR_SCALE);
                if (decorParams != null && (decorParams.width != decorateWidth || decorParams.height != decorateHeight)) {
                    decorParams.width = decorateWidth;
                    decorParams.height = decorateHeight;
                    mDecorateImageView.setLayoutParams(decorParams);
                }
            }
        }
    }

    public void runSexMeasureCheck() {
        PLog.debug(TAG, "SexMeasureCheckRunnable");
        setSexWidth();
    }

    private void setSexWidth() {
        // Cancels any queued sex retry first, so repeated calls leave at most one pending.
        mSafeHandler.removeCallbacks(mSexMeasureCheckRunnable);
        // After 21 delayed attempts it stops trying until onSizeChanged resets the count. The icon
        // then keeps its earlier layout params.
        if (mSexMissCount > 20) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            mSafeHandler.postDelaySafely(mSexMeasureCheckRunnable, 100);
            mSexMissCount += 1;
            return;
        }
        if (mSexImageView != null) {
            // The icon becomes a quarter of the width, anchored at the bottom centre. A
            // 100-pixel-wide view gets a 25 by 25 icon.
            int sw = (int) (width * 0.25);
            LayoutParams lp = new LayoutParams(sw, sw);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mSexImageView.setLayoutParams(lp);
        }
    }

    /**
     * Retry entry points replay the stored request through the public setter, so a retry uses the
     * newest type rather than the one that first failed. If the head box was cleared in the
     * meantime, the retry becomes another clear.
     */
    public void runHeadDecorMeasureCheck() {
        PLog.debug(TAG, "HeadDecorAnimMeasureCheckRunnable");
        setHeadDecorate(mHeadDecorAnimMeasureCheckType);
    }

    public void runUpSeatMeasureCheck() {
        PLog.debug(TAG, "UpSeatAnimMeasureCheckRunnable");
        setUpSeatAnim(mUpSeatAnimMeasureCheckType);
    }

    public void runUpSeatHeadMeasureCheck() {
        PLog.debug(TAG, "mUpSeatHeadAnimMeasureCheckRunnable");
        setUpSeatHeadAnim(mUpSeatAnimMeasureCheckType);
    }

    /**
     * Unblocks the suit state before reapplying the stored head box. Doing it in the other order
     * would have setDecorImageType drop the box as still blocked.
     */
    private void restoreHeadDecorAfterSuit() {
        StringBuilder builder = new StringBuilder("suitFinish restore headDecor[").append(hashCode()).append("] type=");
        LogStringUtils.appendAndLogWarn(builder,
                mHeadDecorAnimMeasureCheckType == null ? null : mHeadDecorAnimMeasureCheckType.avatar_box_type, TAG);
        mSuitState.onSuitAnimFinished();
        setHeadDecorate(mHeadDecorAnimMeasureCheckType);
    }

    //供外部Runnable回调的静态入口
    public static void invokeRestoreHeadDecorAfterSuit(HeadDecorView view) {
        view.restoreHeadDecorAfterSuit();
    }

    public static void invokeSetHeadDecorateInner(HeadDecorView view, AvatarBox avatarType) {
        view.doSetHeadDecorateInner(avatarType);
    }

    public static void invokeSetUpSeatHeadAnim(HeadDecorView view, String suitType) {
        view.doSetUpSeatHeadAnim(suitType);
    }

    public static void invokeRoomHeadDecorMeasureCheck(HeadDecorView view) {
        view.runRoomHeadDecorMeasureCheck();
    }

    public static void invokeUpSeatMeasureCheck(HeadDecorView view) {
        view.runUpSeatMeasureCheck();
    }

    public static void invokeSexMeasureCheck(HeadDecorView view) {
        view.runSexMeasureCheck();
    }

    public static void invokeHeadDecorMeasureCheck(HeadDecorView view) {
        view.runHeadDecorMeasureCheck();
    }

    public static void invokeUpSeatHeadMeasureCheck(HeadDecorView view) {
        view.runUpSeatHeadMeasureCheck();
    }

    public static void invokeSetUpSeatAnim(HeadDecorView view, String type) {
        view.doSetUpSeatAnim(type);
    }

    /**
     * avatarType.avatar_box_type is read without a null check, so callers must pass a non-null
     * box; setHeadDecorate already filters out null boxes.
     */
    private void doSetHeadDecorateInner(AvatarBox avatarType) {
        mSafeHandler.removeCallbacks(mHeadDecorAnimMeasureCheckRunnable);
        if (mHeadDecorMissCount > 20) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // An empty type skips the size wait and goes straight to the replace logic.
        if ((width == 0 || height == 0) && !TextUtils.isEmpty(avatarType.avatar_box_type)) {
            mSafeHandler.postDelaySafely(mHeadDecorAnimMeasureCheckRunnable, 100);
            mHeadDecorMissCount += 1;
        } else {
            LogStringUtils.appendAndLogWarn(new StringBuilder("setHeadDecorate[").append(hashCode()).append("] type="),
                    avatarType.avatar_box_type, TAG);
            // The first decoration creates the view. Later ones rebuild the whole view only when
            // needReplace reports a different box or a stopped animation, so asking again for the
            // running box does nothing.
            if (mDecorateImageView == null) {
                createAndAddDecorImageView();
                setDecorImageType(avatarType);
            } else {
                if (mDecorateImageView.needReplace(avatarType)) {
                    clearHeadDecorateInner();
                    createAndAddDecorImageView();
                    setDecorImageType(avatarType);
                }
            }
        }
    }

    /**
     * Wraps the plain string in a fresh AvatarBox because the up-seat view works on boxes. It
     * follows the same size-retry pattern as the head path, using the budget shared with the suit
     * path.
     */
    private void doSetUpSeatAnim(@NonNull String type) {
        mSafeHandler.removeCallbacks(mUpSeatAnimMeasureCheckRunnable);
        if (mUpSeatMissCount > 20) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if ((width == 0 || height == 0) && !TextUtils.isEmpty(type)) {
            mUpSeatMissCount += 1;
            mSafeHandler.postDelaySafely(mUpSeatAnimMeasureCheckRunnable, 100);
        } else {
            AvatarBox avatarType = new AvatarBox();
            avatarType.avatar_box_type = type;
            if (mUpSeatAnimImageView == null) {
                createAndAddUpSeatImageView();
                mUpSeatAnimImageView.setUpSeatDecorAnim(avatarType);
            } else {
                if (mUpSeatAnimImageView.needReplace(avatarType)) {
                    clearUpSeatInner();
                    createAndAddUpSeatImageView();
                    mUpSeatAnimImageView.setUpSeatDecorAnim(avatarType);
                }
            }
        }
    }

    /**
     * Unlike the plain path, a suit always tears down any existing up-seat view, even one playing
     * the same type, and starts again on a new view.
     */
    private void doSetUpSeatHeadAnim(@NonNull String suitType) {
        mSafeHandler.removeCallbacks(mUpSeatHeadAnimMeasureCheckRunnable);
        if (mUpSeatMissCount > 20) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if ((width == 0 || height == 0) && !TextUtils.isEmpty(suitType)) {
            mUpSeatMissCount += 1;
            mSafeHandler.postDelaySafely(mUpSeatHeadAnimMeasureCheckRunnable, 100);
            return;
        }
        if (mUpSeatAnimImageView != null) {
            clearUpSeatInner();
        }
        createAndAddUpSeatHeadImageView();
        // The suit is marked as blocking before the head decoration is cleared, so a head request
        // that arrives during the suit is refused by setDecorImageType but stays stored.
        mSuitState.onSuitStart();
        // Cleared without forgetting the stored type, which restoreHeadDecorAfterSuit replays.
        mSafeHandler.postSafely(new HeadDecorRunnable(this,0));
        if (mUpSeatAnimImageView != null) {
            // The finish action is installed before the animation is requested, so it is already
            // in place for the paths in the up-seat view that give up at once.
            mUpSeatAnimImageView.setFinishAction(new HeadDecorRunnable(this,1));
        }
        AvatarBox avatarType = new AvatarBox();
        avatarType.avatar_box_type = suitType;
        // mUpSeatAnimImageView was just created above, so it is non-null here whatever the earlier
        // check found.
        mUpSeatAnimImageView.setUpSeatDecorAnim(avatarType);
    }

    /**
     * A null box or an empty type means removal. Anything else is stored first, so size retries
     * and the suit restore can replay it.
     */
    public void setHeadDecorate(AvatarBox avatarType) {
        if (avatarType == null || TextUtils.isEmpty(avatarType.avatar_box_type)) {
            clearHeadDecorate();
        } else {
            mHeadDecorAnimMeasureCheckType = avatarType;
            setHeadDecorateInner(avatarType);
        }
    }

    private void setHeadDecorateInner(AvatarBox avatarType) {
        // The work is posted rather than run inline, so it happens on mSafeHandler after the
        // current call returns.
        mSafeHandler.postSafely(new ActionRunnable(19,this,avatarType));
    }

    public void setUpSeatHeadAnim(String suitType) {
        // Empty types are ignored rather than treated as a clear; removing the layer needs
        // clearUpSeatAnim.
        if (!TextUtils.isEmpty(suitType)) {
            mUpSeatAnimMeasureCheckType = suitType;
            mSafeHandler.postSafely(new HeadDecorUpSeatAnimRunnable(this,suitType,1));
        }
    }

    public void setUpSeatAnim(String type) {
        if (!TextUtils.isEmpty(type)) {
            mUpSeatAnimMeasureCheckType = type;
            mSafeHandler.postSafely(new HeadDecorUpSeatAnimRunnable(this,type,0));
        }
    }

    /**
     * The room decoration shows only at the master position. A null box or any other seat clears
     * it, so setRoomHeadDecorate(box, false) acts like clearRoomHeadDecorate apart from storing
     * the flag.
     */
    public void setRoomHeadDecorate(OwnerBox avatarBox, boolean isMasterPosition) {
        this.isMasterPosition = isMasterPosition;
        if (avatarBox == null || !isMasterPosition) {
            clearRoomHeadDecorate();
        } else {
            setRoomHeadDecorateInner(avatarBox);
        }
    }

    public void clearRoomHeadDecorate(){
        clearRoomHeadDecorateInner();
    }

    private void clearRoomHeadDecorateInner() {
        // Retries are cancelled and the stored box is forgotten before the child is cleared, so a
        // queued retry cannot revive the decoration. The child also drops its own current and
        // queued boxes, bumps its generation and is hidden.
        mSafeHandler.removeCallbacks(mRoomHeadDecorAnimMeasureCheckRunnable);
        mRoomHeadDecorAnimMeasureCheckType = null;
        mRoomHeadDecorMissCount = 0;
        mRoomHeadDecorateAnimImageView.setOwner(false);
        mRoomHeadDecorateAnimImageView.clearDecorAnim();
        mRoomHeadDecorateAnimImageView.clearOwnerState();
        mRoomHeadDecorateAnimImageView.setVisibility(GONE);
    }

    /**
     * When the manifest entry has animation data, the room view is first resized from its scale
     * factors. The box is then handed to the child, which does its own lookup and may still hide
     * itself.
     */
    private void setRoomDecorImageType(OwnerBox avatarType, boolean isMasterPosition){
        if (avatarType != null) {
            RoomHeadDecorManiFest.RoomHeadDecorManiFestItem decorManiFestItem = EffectsMainFestManager.FindRoomHeadDecorManiFestItem(avatarType.decor_type);
            if (decorManiFestItem != null) {
                HeadDecorAnimData animate = decorManiFestItem.animate;
                if(animate != null){
                    updateRoomHeadDecorImageView(animate.scaleX, animate.scaleY);
                }
            }
            mRoomHeadDecorateAnimImageView.setOwnerDecorAnim(avatarType, isMasterPosition);
        }
    }

    /**
     * Scales each axis separately and makes the view visible. For example, a 100 by 100 view with
     * scaleX 1.6 and scaleY 1.2 gets a centred 160 by 120 area.
     */
    private void updateRoomHeadDecorImageView(float scaleX, float scaleY){
        int width = getWidth();
        int height = getHeight();
        int w = (int) (width * scaleX);
        int h = (int) (height * scaleY);
        LayoutParams layoutParams = new LayoutParams(w, h);
        layoutParams.gravity = Gravity.CENTER;
        mRoomHeadDecorateAnimImageView.setRepeat(true);
        mRoomHeadDecorateAnimImageView.setScaleTypeCompat(0);
        mRoomHeadDecorateAnimImageView.setLayoutParams(layoutParams);
        mRoomHeadDecorateAnimImageView.setVisibility(VISIBLE);
    }

    private void setRoomHeadDecorateInner(final OwnerBox avatarType) {
        // Uses isSameOwnerBox when both boxes exist, and plain reference comparison otherwise.
        // Going from null to a box counts as a change, while null to null does not.
        final boolean boxChanged;
        if (avatarType != null && mRoomHeadDecorAnimMeasureCheckType != null) {
            boxChanged = !isSameOwnerBox(avatarType, mRoomHeadDecorAnimMeasureCheckType);
        } else {
            boxChanged = avatarType != mRoomHeadDecorAnimMeasureCheckType;
        }
        // Only a new box resets the budget, so repeated calls with the same box during a layout
        // gap still stop after 21 misses.
        if (boxChanged) {
            mRoomHeadDecorMissCount = 0;
        }
        mRoomHeadDecorAnimMeasureCheckType = avatarType;
        mSafeHandler.removeCallbacks(mRoomHeadDecorAnimMeasureCheckRunnable);
        if (mRoomHeadDecorMissCount > 20) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // A null box never waits for a size. It falls through to needReplace and the child, which
        // clears itself.
        if ((width == 0 || height == 0) && avatarType != null) {
            mRoomHeadDecorMissCount += 1;
            mSafeHandler.postDelaySafely(mRoomHeadDecorAnimMeasureCheckRunnable, 100);
        } else {
            mRoomHeadDecorMissCount = 0;
            PLog.debug(TAG, "set RoomHeadDecorate[" + hashCode() + "] type=" +
                    avatarType);
            // If the child already runs an equal box, nothing is reapplied and the view size is
            // left as it is.
            if (mRoomHeadDecorateAnimImageView.needReplace(avatarType)) {
                setRoomDecorImageType(avatarType, isMasterPosition);
            }
        }
    }

    private void runRoomHeadDecorMeasureCheck() {
        PLog.debug(TAG, "RoomHeadDecorAnimMeasureCheckRunnable");
        setRoomHeadDecorateInner(mRoomHeadDecorAnimMeasureCheckType);
    }


    /**
     * Frame animation for the room owner decoration. resolveAndStart hands a HeadDecorAnimTask to
     * ThreadToolKit.runOnWorker together with a captured generation. mGeneration is bumped when
     * the box changes, is emptied or cleared, or the view detaches, and runApplyResolvedFrames,
     * runResolveAndUpdateFrames and pollAndUpdateTinted discard work that carries an older
     * generation.
     */
    public static class RoomHeadDecorateImageView extends FrameAnimView {
        private static final String TAG = "RoomHeadDecorateImageView";
        private boolean isDetached = false;
        private boolean isMasterPosition = false;
        private OwnerBox mCurOwnerBox;
        /**
         * Counts consecutive manifest misses. Only the first three trigger a manifest refresh;
         * every miss schedules another check after 10 seconds.
         */
        private int missCount = 0;
        private final SafeHandler mSafeHandler = new SafeHandler();
        private boolean isReportRn = true;
        private boolean isRepeat = true;
        /**
         * Boxes requested while detached. They are replayed in order on reattach, and the last one
         * is left in effect.
         */
        private final List<OwnerBox> mAvatarCache = new ArrayList<>();

        public RoomHeadDecorateImageView(Context context) {
            this(context, null);
        }

        public RoomHeadDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RoomHeadDecorateImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setScaleTypeCompat(0);
        }

        /**
         * Boxes are cached in arrival order, and drainCache replays from index 0. The latest cached
         * box is therefore handled last and is the one left in effect.
         */
        private void putIntoCache(OwnerBox avatarBox) {
            if (avatarBox != null) {
                mAvatarCache.add(avatarBox);
            }
        }

        private void drainCache() {
            while (!mAvatarCache.isEmpty()) {
                final OwnerBox box = mAvatarCache.remove(0);
                setOwnerDecorAnim(box, isMasterPosition);
            }
        }

        /**
         * Events go to React Native only when the context is a ReactContext, keyed by this view's
         * id. Any other context silently skips them.
         */
        private void invokeRNCallBack(String method) {
            WritableMap map = Arguments.createMap();
            Context context = getContext();
            if (context instanceof ReactContext) {
                ReactContext reactContext = (ReactContext) context;
                reactContext.getJSModule(RCTEventEmitter.class).
                        receiveEvent(getId(), method, map);
            }
        }

        public void loadStart() {
            if (isReportRn) {
                invokeRNCallBack("loadStart");
            }
        }

        public void loadError() {
            if (isReportRn) {
                invokeRNCallBack("loadError");
                PLog.logWarning(TAG, "invoke load error");
            }
        }

        public void loadSuccess() {
            if (isReportRn) {
                invokeRNCallBack("loadSuccess");
            }
        }


        public void setOwner(boolean owner) {
            isMasterPosition = owner;
        }

        /**
         * Compares only decor_type against the current box, so any other field difference counts
         * as no change unless the animation has stopped. A null current box always needs
         * replacing.
         */
        public boolean needReplace(String type) {
            if (mCurOwnerBox == null) {
                return true;
            } else {
                boolean typeDiff = !TextUtils.equals(type, mCurOwnerBox.decor_type);
                if (typeDiff) {
                    return true;
                } else {
                    return !isRunning();
                }
            }
        }

        /**
         * Full comparison through isSameOwnerBox. An equal box still needs replacing when the
         * animation is not running.
         */
        public boolean needReplace(OwnerBox ownerBox) {
            if (!isSameOwnerBox(ownerBox, mCurOwnerBox)) {
                return true;
            } else {
                return !isRunning();
            }
        }


        public void setRepeat(boolean repeat) {
            this.isRepeat = repeat;
        }

        public void setOwnerDecorAnim(final OwnerBox ownerBox, boolean isMasterPosition) {
            // Event reporting is switched on and the owner flag updated on every call, even one
            // that is only queued because the view is detached.
            isReportRn = true;
            setOwner(isMasterPosition);
            if (isDetached) {
                putIntoCache(ownerBox);
                return;
            }
            // An empty box stops and hides the view and bumps the generation, so a decode still in
            // flight for the previous box is ignored when it returns.
            if (ownerBox == null || TextUtils.isEmpty(ownerBox.decor_type)) {
                clearDecorAnim();
                mCurOwnerBox = ownerBox;
                clearFrames();
                setVisibility(View.GONE);
                mGeneration++;
                return;
            }
            // Asking again for the running box does nothing. An equal box that has stopped falls
            // through and is restarted.
            if (isSameOwnerBox(ownerBox, mCurOwnerBox) && isRunning()) {
                return;
            }
            // A new box starts with fresh frame and size retry counters and a new generation.
            if (!isSameOwnerBox(ownerBox, mCurOwnerBox)) {
                mFrameRetryCount = 0;
                reCheckMissCount = 0;
                mGeneration++;
            }
            // After 21 size misses it gives up and cancels the pending recheck, until
            // resetMeasureState or a different box resets the count.
            if (reCheckMissCount > 20) {
                mSafeHandler.removeCallbacks(reCheck);
                return;
            }

            mCurOwnerBox = ownerBox;
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                reCheckMissCount += 1;
                mSafeHandler.postDelaySafely(reCheck, 100);
            } else {
                mSafeHandler.removeCallbacks(reCheck);
                reCheckMissCount = 0;
                clearDecorAnim();
                // loadStart is sent only on the first attempt for a box and not on frame retries,
                // so listeners see a single start per box.
                if (mFrameRetryCount == 0) {
                    loadStart();
                }
                final RoomHeadDecorManiFest.RoomHeadDecorManiFestItem decorManiFestItem =
                        EffectsMainFestManager.FindRoomHeadDecorManiFestItem
                                (mCurOwnerBox.decor_type);
                // Checked again after the manifest lookup. A view that has detached by then
                // reports an error and stops.
                if (isDetached) {
                    loadError();
                    return;
                }
                if (decorManiFestItem == null) {
                    if (missCount < 3) {
                        EffectsManager.RefreshRoomHeadDecorManiFest(null);
                    }
                    missCount += 1;
                    mSafeHandler.removeCallbacks(reCheck);
                    mSafeHandler.postDelayed(reCheck, 10000);
                } else {
                    HeadDecorAnimData animData = decorManiFestItem.animate;
                    if (animData != null) {
                        // The manifest entry states whether it belongs to an owner seat. If that
                        // disagrees with isMasterPosition, the view hides and reports an error
                        // instead of playing.
                        if (isMasterPosition != animData.isOwner) {
                            clearDecorAnim();
                            clearFrames();
                            setVisibility(View.GONE);
                            loadError();
                            return;
                        }
                    }
                    missCount = 0;
                    mSafeHandler.removeCallbacks(reCheck);
                    HeadDecorAnimData data = decorManiFestItem.animate;
                    if (data != null) {
                        resolveAndStart(data, mCurOwnerBox);
                    } else {
                        loadError();
                    }
                }
            }
        }

        /**
         * Size and generation are captured on the calling thread and passed to the task, so a
         * later box change or detach invalidates the result through the generation.
         */
        private void resolveAndStart(final HeadDecorAnimData data, final OwnerBox owner) {
            final Context context = getContext();
            final int width = getWidth();
            final int height = getHeight();
            final int gen = mGeneration;
            ThreadToolKit.runOnWorker(new HeadDecorAnimTask(this, context, data, owner, width, height, gen, 0
            ));
        }

        /**
         * Decodes the pre-repeat and repeat frames at the captured target size, then posts both
         * lists back with the generation. A null list marks frames that are not ready.
         */
        private void runResolveFramesForStart(Context context, final HeadDecorAnimData data, final OwnerBox owner, int targetWidth, int targetHeight, final int gen) {
            final ArrayList<Bitmap> preList = RoomHeadDecorFramesAnim.decodeRoomHeadFrames(data.preRepeatFrames, owner, targetWidth, targetHeight);
            final ArrayList<Bitmap> repeatList = RoomHeadDecorFramesAnim.decodeRoomHeadFrames(data.repeatFrames, owner, targetWidth, targetHeight);
            mSafeHandler.postSafely(new ConversationTaskRunnable(this,gen,data,preList,repeatList,owner));
        }

        private void runApplyResolvedFrames(int gen, HeadDecorAnimData data, List<Bitmap> preList, List<Bitmap> repeatList, OwnerBox owner) {
            if (isDetached || gen != mGeneration) {
                return;
            }
            final boolean preEmpty = ToolKit.isCollectionEmpty(data.preRepeatFrames);
            final boolean repeatEmpty = ToolKit.isCollectionEmpty(data.repeatFrames);
            // A segment the manifest declares but that came back null means its frames are not
            // ready. Instead of playing a partial animation, this schedules a recheck with the
            // attempt count incremented.
            if ((!preEmpty && preList == null) || (!repeatEmpty && repeatList == null)) {
                mFrameRetryCount = scheduleFrameRetry(mFrameRetryCount);
                return;
            }
            // With pre-repeat frames, they play once and the repeat frames follow as the next
            // segment, which always repeats here. Otherwise the repeat frames play alone and
            // follow isRepeat.
            if (!preEmpty && preList != null) {
                setFrames(preList, data.preRepeatIFS, false);
                if (repeatList != null) {
                    setNextFrames(repeatList, data.repeatIFS, true);
                }
            } else if (repeatList != null) {
                setFrames(repeatList, data.repeatIFS, isRepeat);
            } else {
                loadError();
                return;
            }
            mFrameRetryCount = 0;
            loadSuccess();
            start();
            // A colour that needs GPU tinting schedules RoomHeadDecorTintPollRunnable after 300 ms
            // with the same generation, so a box change before then cancels the tint update.
            if (owner.color != null && owner.color.needGpu()) {
                mSafeHandler.postDelaySafely(new RoomHeadDecorTintPollRunnable(this,data,owner,gen,1),300);
            }
        }

        private void reapplyOwnerDecorAnim() {
            setOwnerDecorAnim(mCurOwnerBox, isMasterPosition);
        }

        //供外部Runnable回调的静态入口
        public static void invokeReapplyOwnerDecorAnim(RoomHeadDecorateImageView view) {
            view.reapplyOwnerDecorAnim();
        }

        public static void invokeResolveAndUpdateFrames(RoomHeadDecorateImageView view, int gen, HeadDecorAnimData data, List<Bitmap> preList, List<Bitmap> repeatList) {
            view.runResolveAndUpdateFrames(gen, data, preList, repeatList);
        }

        public static void invokePollAndUpdateTinted(RoomHeadDecorateImageView view, HeadDecorAnimData data, OwnerBox owner, int gen) {
            view.runPollAndUpdateTinted(data, owner, gen);
        }

        public static void invokeResolveFramesForUpdate(RoomHeadDecorateImageView view, Context context, HeadDecorAnimData data, OwnerBox owner, int targetWidth, int targetHeight, int gen) {
            view.runResolveFramesForUpdate(context, data, owner, targetWidth, targetHeight, gen);
        }

        public static void invokePollAndUpdateTintedRetry(RoomHeadDecorateImageView view, HeadDecorAnimData data, OwnerBox owner, int gen) {
            view.runPollAndUpdateTintedRetry(data, owner, gen);
        }

        public static void invokeApplyResolvedFrames(RoomHeadDecorateImageView view, int gen, HeadDecorAnimData data, List<Bitmap> preList, List<Bitmap> repeatList, OwnerBox owner) {
            view.runApplyResolvedFrames(gen, data, preList, repeatList, owner);
        }

        public static void invokeResolveFramesForStart(RoomHeadDecorateImageView view, Context context, HeadDecorAnimData data, OwnerBox owner, int targetWidth, int targetHeight, int gen) {
            view.runResolveFramesForStart(context, data, owner, targetWidth, targetHeight, gen);
        }

        /**
         * Full reset of pending rechecks, the current box, every counter and queued boxes. The
         * generation bump makes in-flight decodes and tint polls stop at their generation check.
         */
        public void clearOwnerState() {
            mSafeHandler.removeCallbacks(reCheck);
            mCurOwnerBox = null;
            reCheckMissCount = 0;
            mFrameRetryCount = 0;
            missCount = 0;
            mAvatarCache.clear();
            mGeneration++;
        }


        public void clearDecorAnim() {
            stop();
        }

        /**
         * Called when the parent's size changes. It gives a fresh size budget and rechecks at
         * once, but only if a box is set.
         */
        public void resetMeasureState() {
            reCheckMissCount = 0;
            if (mCurOwnerBox != null) {
                mSafeHandler.removeCallbacks(reCheck);
                mSafeHandler.postSafely(reCheck);
            }
        }

        private int reCheckMissCount = 0;
        /**
         * A single recheck instance, so removeCallbacks can cancel the one pending copy before
         * size, manifest or frame retries post it again.
         */
        private final Runnable reCheck = new MultiActionRunnable3(this,25);
        /**
         * Generation token that every asynchronous result compares against before touching the
         * view.
         */
        private int mGeneration = 0;
        private int mFrameRetryCount = 0;



        /**
         * With nothing queued, the current box is replayed. Otherwise the queued boxes are
         * replayed in order, and the last one wins.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            isDetached = false;
            mSafeHandler.resume();
            if (mAvatarCache.isEmpty() && mCurOwnerBox != null) {
                setOwnerDecorAnim(mCurOwnerBox, isMasterPosition);
            } else {
                drainCache();
            }
        }

        @Override
        public void onDetachedFromWindow() {
            // The generation is bumped before clearing, so results that arrive after detach are
            // dropped. mCurOwnerBox is kept so reattach can replay it.
            super.onDetachedFromWindow();
            isDetached = true;
            mGeneration++;
            clearDecorAnim();
            clearFrames();
            mSafeHandler.release();
        }

        /**
         * Playback calls are ignored while detached, so a callback that runs after teardown cannot
         * restart a cleared animation.
         */
        @Override
        public void pause() {
            if (isDetached) {
                return;
            }
            super.pause();
        }

        @Override
        public void resume() {
            if (isDetached) {
                return;
            }
            super.resume();
        }

        @Override
        public void start() {
            if (isDetached) {
                return;
            }
            super.start();
        }


        private void runPollAndUpdateTinted(HeadDecorAnimData data, OwnerBox owner, int gen) {
            pollAndUpdateTinted(data, owner, gen);
        }

        private void runPollAndUpdateTintedRetry(HeadDecorAnimData data, OwnerBox owner, int gen) {
            pollAndUpdateTinted(data, owner, gen);
        }

        /**
         * Checks every 150 ms until each frame's tinted bitmap is in MemoryCache, then decodes
         * again to update the frames. It stops as soon as the view detaches or the generation
         * changes.
         */
        private void pollAndUpdateTinted(final HeadDecorAnimData data, final OwnerBox owner, final int gen) {
            if (isDetached || gen != mGeneration) {
                return;
            }
            if (isAllFramesTinted(data, owner)) {
                resolveAndUpdate(data, owner, gen);
                return;
            }
            mSafeHandler.postDelaySafely(new RoomHeadDecorTintPollRunnable(this, data, owner, gen, 0), 150);
        }

        /**
         * The cache key is frame.local followed by owner.gpu(). An empty or null list counts as
         * tinted, so data with only repeat frames is judged by those alone.
         */
        private boolean areFramesTinted(List<HeadDecorAnimData.HeadDecorFrame> frames, OwnerBox owner) {
            if (ToolKit.isCollectionEmpty(frames)) {
                return true;
            }
            for (HeadDecorAnimData.HeadDecorFrame frame : frames) {
                final String key = frame.local + owner.gpu();
                final Bitmap b = MemoryCache.getInstance().getOwnerBitmapFromMemory(key);
                if (b == null) {
                    return false;
                }
            }
            return true;
        }

        private boolean isAllFramesTinted(HeadDecorAnimData data, OwnerBox owner) {
            return areFramesTinted(data.preRepeatFrames, owner)
                    && areFramesTinted(data.repeatFrames, owner);
        }

        private void resolveAndUpdate(final HeadDecorAnimData data, final OwnerBox owner, final int gen) {
            Context context = getContext();
            int width = getWidth();
            int height = getHeight();
            ThreadToolKit.runOnWorker(new HeadDecorAnimTask(this, context, data, owner, width, height, gen, 1));
        }

        private void runResolveAndUpdateFrames(int gen, HeadDecorAnimData data, List<Bitmap> preList, List<Bitmap> repeatList) {
            if (isDetached || gen != mGeneration) {
                return;
            }
            // The pre-repeat segment and its follow-on are updated together only when pre-repeat
            // frames exist, decoded and hasPendingFrames() is true. Otherwise the repeat list
            // alone replaces the current frames, with no next segment.
            if (!ToolKit.isCollectionEmpty(data.preRepeatFrames) && preList != null && hasPendingFrames()) {
                updateFrames(preList, repeatList, data.repeatIFS, isRepeat);
            } else if (repeatList != null) {
                updateFrames(repeatList, null, 0, false);
            }
        }

        private void runResolveFramesForUpdate(Context context, final HeadDecorAnimData data, final OwnerBox owner, int targetWidth, int targetHeight, final int gen) {
            final List<Bitmap> preList = RoomHeadDecorFramesAnim.decodeRoomHeadFrames(data.preRepeatFrames, owner, targetWidth, targetHeight);
            final List<Bitmap> repeatList = RoomHeadDecorFramesAnim.decodeRoomHeadFrames(data.repeatFrames, owner, targetWidth, targetHeight);
            mSafeHandler.postSafely(new HeadDecorTask(this,gen,data,preList,repeatList));
        }

        /**
         * Returns the incremented attempt, which callers store back into mFrameRetryCount.
         * FrameRetryPolicy picks the delay for that attempt number.
         */
        private int scheduleFrameRetry(int attempt) {
            attempt += 1;
            mSafeHandler.removeCallbacks(reCheck);
            mSafeHandler.postDelaySafely(reCheck, FrameRetryPolicy.nextDelayMs(attempt));
            return attempt;
        }
    }

    /**
     * Frame animation for up-seat and suit effects. Requests are posted to its handler, checked
     * for size and manifest entry, loaded through ThreadToolKit.runOnWorker, and applied in
     * runApplyUpSeatFrames. Each path that gives up on a box runs the single-use finish action,
     * and a null or empty box does the same.
     */
    public static class UpSeatDecorateImageView extends FrameAnimView {
        private static final String TAG = "UpSeatDecorateImageView";
        private boolean isDetached = false;
        private AvatarBox mCurUpSeatDecor;
        private int missCount = 0;
        private final SafeHandler mSafeHandler = new SafeHandler();
        private boolean isReportRn = true;
        /**
         * Set by setUpSeatDecorAnimRn. It keeps the current box through onDetachedFromWindow so
         * reattach replays it.
         */
        private boolean isRn = false;
        private boolean isRepeat = true;
        /**
         * Single-use callback that is cleared before it runs. HeadDecorView installs one for
         * suits.
         */
        private Runnable finishAction;
        private final List<AvatarBox> mAvatarCache = new ArrayList<>();

        public UpSeatDecorateImageView(Context context) {
            this(context, null);
        }

        public UpSeatDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public UpSeatDecorateImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }


        /**
         * Boxes are cached in arrival order, and drainCache replays from index 0. The latest cached
         * box is therefore posted last and is the one left in effect.
         */
        private void putIntoCache(AvatarBox avatarBox) {
            if (avatarBox != null) {
                mAvatarCache.add(avatarBox);
            }
        }

        private void drainCache() {
            while (!mAvatarCache.isEmpty()) {
                final AvatarBox box = mAvatarCache.remove(0);
                setUpSeatDecorAnim(box);
            }
        }

        public void setReportRn(boolean reportRn) {
            isReportRn = reportRn;
        }

        private void invokeRNCallBack(String method) {
            WritableMap map = Arguments.createMap();
            Context context = getContext();
            if (context instanceof ReactContext) {
                ReactContext reactContext = (ReactContext) context;
                reactContext.getJSModule(RCTEventEmitter.class).
                        receiveEvent(getId(), method, map);
            }
        }

        public void loadStart() {
            if (isReportRn) {
                invokeRNCallBack("loadStart");
            }
        }

        public void loadError() {
            if (isReportRn) {
                invokeRNCallBack("loadError");
                PLog.logWarning(TAG, "invoke load error");
            }
        }

        public void loadSuccess() {
            if (isReportRn) {
                invokeRNCallBack("loadSuccess");
            }
        }

        /**
         * Replacement is needed when the box differs or nothing is running.
         */
        public boolean needReplace(AvatarBox avatarBox) {
            return !isSameUpSeatBox(mCurUpSeatDecor, avatarBox) || !isRunning();
        }

        public void setRepeat(boolean repeat) {
            this.isRepeat = repeat;
        }

        /**
         * Attached requests are posted to the handler instead of running inline. Detached ones are
         * queued for replay on reattach.
         */
        public void setUpSeatDecorAnim(final AvatarBox avatarBox) {
            if (isDetached) {
                putIntoCache(avatarBox);
                return;
            }
            mSafeHandler.postSafely(new ActionRunnable(21,this,avatarBox));
        }

        public void setUpSeatDecorAnimRn(final AvatarBox avatarBox) {
            isRn = true;
            setUpSeatDecorAnim(avatarBox);
        }

        public void setFinishAction(Runnable finishAction) {
            this.finishAction = finishAction;
        }

        /**
         * Drops the frames at the end when the animation does not repeat, then runs the finish
         * action.
         */
        private void runUpSeatFinishStep() {
            if (!isRepeat) {
                clearFrames();
            }
            runFinishAction();
        }

        private void runFinishAction() {
            // The field is cleared before the action runs, so an action that reaches another
            // finish path cannot fire twice.
            Runnable r = finishAction;
            finishAction = null;
            if (r != null) {
                r.run();
            }
        }

        //供外部Runnable回调的静态入口
        public static void invokeReapplyUpSeatDecorAnim(UpSeatDecorateImageView view) {
            view.reapplyUpSeatDecorAnim();
        }

        public static void invokeSetUpSeatDecorAnim(UpSeatDecorateImageView view, AvatarBox avatarBox) {
            view.runSetUpSeatDecorAnim(avatarBox);
        }

        public static void invokeApplyUpSeatFrames(UpSeatDecorateImageView view, HeadDecorAnimData data, List<Bitmap> preList, List<Bitmap> repeatList, AvatarBox avatarBox) {
            view.runApplyUpSeatFrames(data, preList, repeatList, avatarBox);
        }

        public static void invokeUpSeatFinishStep(UpSeatDecorateImageView view) {
            view.runUpSeatFinishStep();
        }

        public static void invokeResolveUpSeatFrames(UpSeatDecorateImageView view, Context context, HeadDecorAnimData data, AvatarBox avatarBox) {
            view.runResolveUpSeatFrames(context, data, avatarBox);
        }

        private int mFrameRetryCount = 0;

        /**
         * 帧未就绪时按 FrameRetryPolicy 延迟重试 reCheck
         */
        private int scheduleFrameRetry(int attempt) {
            attempt += 1;
            mSafeHandler.removeCallbacks(reCheck);
            mSafeHandler.postDelaySafely(reCheck, FrameRetryPolicy.nextDelayMs(attempt));
            return attempt;
        }

        private void runSetUpSeatDecorAnim(AvatarBox avatarBox) {
            if (isDetached) {
                return;
            }
            // An empty box clears the animation and frames and releases whoever waits on the
            // finish action.
            if (avatarBox == null || TextUtils.isEmpty(avatarBox.avatar_box_type)) {
                clearDecorAnim();
                mCurUpSeatDecor = avatarBox;
                clearFrames();
                runFinishAction();
                return;
            }
            // Asking again for a box that is already playing does not restart it, but the finish
            // action still runs at once.
            if (isSameUpSeatBox(mCurUpSeatDecor, avatarBox) && isRunning()) {
                runFinishAction();
                return;
            }
            // After 21 size misses the attempt is abandoned, its pending recheck cancelled and the
            // finish action run.
            if (reCheckMissCount > 20) {
                mSafeHandler.removeCallbacks(reCheck);
                runFinishAction();
                return;
            }
            if (!isSameUpSeatBox(avatarBox, mCurUpSeatDecor)) {
                mFrameRetryCount = 0;
            }
            mCurUpSeatDecor = avatarBox;
            int width = getWidth();
            int height = getHeight();
            // After six size misses the requested layout size is used instead of the measured one.
            // Up-seat views carry explicit pixel sizes from getUpSeatLayoutParams or
            // getUpSeatHeadLayoutParams, so they can start before layout.
            if (reCheckMissCount > 5 && getLayoutParams() != null) {
                width = getLayoutParams().width;
                height = getLayoutParams().height;
            }
            if (width == 0 || height == 0) {
                reCheckMissCount += 1;
                mSafeHandler.postDelaySafely(reCheck, 100);
            } else {
                mSafeHandler.removeCallbacks(reCheck);
                clearDecorAnim();
                if (mFrameRetryCount == 0) {
                    loadStart();
                }
                final UpSeatDecorManiFest.HeadDecorManiFestItem decorManiFestItem;
                decorManiFestItem =
                        EffectsMainFestManager.FindUpSeatDecorManiFestItem(mCurUpSeatDecor.avatar_box_type);
                if (isDetached) {
                    loadError();
                    runFinishAction();
                    return;
                }
                // A missing manifest entry triggers up to three refresh requests and a new check
                // every 10 seconds. The finish action is not run while waiting.
                if (decorManiFestItem == null) {
                    if (missCount < 3) {
                        EffectsManager.RefreshUpSeatDecorManiFest(null);
                    }
                    missCount += 1;
                    mSafeHandler.removeCallbacks(reCheck);
                    mSafeHandler.postDelayed(reCheck, 10000);
                } else {
                    missCount = 0;
                    mSafeHandler.removeCallbacks(reCheck);
                    HeadDecorAnimData data = decorManiFestItem.animate;
                    if (data == null) {
                        loadError();
                        runFinishAction();
                    } else {
                        final Context context = getContext();
                        // Frame loading goes through ThreadToolKit.runOnWorker with the context
                        // captured on this thread.
                        ThreadToolKit.runOnWorker(new DispatchRunnable(12,this,context,data,avatarBox));
                    }
                }
            }
        }

        /**
         * Loads both frame lists with UpSeatDecorFramesAnim.loadBitmaps and posts them back to the
         * handler. A null list later means those frames were not ready.
         */
        private void runResolveUpSeatFrames(Context context, final HeadDecorAnimData data, final AvatarBox avatarBox) {
            final List<Bitmap> preList = UpSeatDecorFramesAnim.loadBitmaps(data.preRepeatFrames);
            final List<Bitmap> repeatList = UpSeatDecorFramesAnim.loadBitmaps(data.repeatFrames);
            mSafeHandler.postSafely(new TaskRunnable3(this,data,preList,repeatList,avatarBox,14));
        }

        private void runApplyUpSeatFrames(HeadDecorAnimData data, List<Bitmap> preList, List<Bitmap> repeatList, AvatarBox avatarBox) {
            if (isDetached) {
                return;
            }
            final boolean preEmpty = ToolKit.isCollectionEmpty(data.preRepeatFrames);
            final boolean repeatEmpty = ToolKit.isCollectionEmpty(data.repeatFrames);
            // A declared segment that came back null logs the next retry number and schedules a
            // FrameRetryPolicy delay, instead of playing part of the effect.
            if ((!preEmpty && preList == null) || (!repeatEmpty && repeatList == null)) {
                String type = avatarBox.avatar_box_type;
                LogStringUtils.appendAndLogWarn(new StringBuilder("setUpSeatDecorAnim frames not ready, retry=")
                        .append(mFrameRetryCount + 1)
                        .append(" type="), type, TAG);
                mFrameRetryCount = scheduleFrameRetry(mFrameRetryCount);
                return;
            }
            // The pre-repeat frames play once and the repeat frames follow, repeating only when
            // isRepeat is set. Both create methods in HeadDecorView turn repeat off, so there each
            // segment plays once.
            if (!preEmpty && preList != null) {
                setFrames(preList, data.preRepeatIFS, false);
                if (repeatList != null) {
                    setNextFrames(repeatList, data.repeatIFS, isRepeat);
                }
            } else if (repeatList != null) {
                setFrames(repeatList, data.repeatIFS, isRepeat);
            } else {
                loadError();
                runFinishAction();
                return;
            }
            mFrameRetryCount = 0;
            setOnFinish(new UpSeatDecorStepRunnable(this,0));
            loadSuccess();
            start();
        }

        /**
         * Explicit teardown that also forgets the current box even in React Native mode, unlike
         * onDetachedFromWindow.
         */
        public void detachedFromWindow() {
            isDetached = true;
            mAvatarCache.clear();
            mCurUpSeatDecor = null;
            clearDecorAnim();
            clearFrames();
            mSafeHandler.release();
        }

        private void reapplyUpSeatDecorAnim() {
            setUpSeatDecorAnim(mCurUpSeatDecor);
        }

        public void clearDecorAnim() {
            stop();
        }


        private int reCheckMissCount = 0;
        private final Runnable reCheck = new UpSeatDecorStepRunnable(this,1);

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            isDetached = false;
            mSafeHandler.resume();
            // With nothing queued, the kept box is replayed; this only happens in React Native
            // mode, since detaching clears it otherwise. Queued boxes are replayed in order
            // otherwise.
            if (mAvatarCache.isEmpty() && mCurUpSeatDecor != null) {
                setUpSeatDecorAnim(mCurUpSeatDecor);
            } else {
                drainCache();
            }

        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            isDetached = true;
            mAvatarCache.clear();
            // Outside React Native mode the current box is forgotten, so reattach does not replay
            // it.
            if (!isRn) {
                mCurUpSeatDecor = null;
            }
            clearDecorAnim();
            clearFrames();
            mSafeHandler.release();
        }

        @Override
        public void pause() {
            if (isDetached) {
                return;
            }
            super.pause();
        }

        @Override
        public void resume() {
            if (isDetached) {
                return;
            }
            super.resume();
        }

        @Override
        public void start() {
            if (isDetached) {
                return;
            }
            super.start();
        }
    }

    /**
     * Plays the looping head decoration as a chain of HeadDecorFramesAnim objects and acts as
     * their listener. The first frame reports loadSuccess, the last frame runs the single-use
     * finish action, and release clears the image when the view does not repeat.
     */
    public static class HeadDecorateImageView extends AppCompatImageView implements BitmapFramesAnim.BitmapFramesAnimListener {
        private static final String TAG = "HeadDecorateImageView";
        private AvatarBox mCurHeadDecor;
        private boolean isDetached = false;
        private int missCount = 0;
        private final SafeHandler mSafeHandler = new SafeHandler();
        private HeadDecorFramesAnim mAnimFrame;
        private boolean isReportRn = true;
        private boolean isRn = false;
        private boolean isRepeat = true;
        private Runnable finishAction;
        private final List<AvatarBox> mAvatarCache = new ArrayList<>();

        public HeadDecorateImageView(Context context) {
            this(context, null);
        }

        public HeadDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public HeadDecorateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public void setReportRn(boolean reportRn) {
            isReportRn = reportRn;
        }

        /**
         * A different box, or an equal box whose chain is missing or stopped, needs replacing.
         */
        public boolean needReplace(AvatarBox avatarBox) {
            if (!isSameAvatarBox(mCurHeadDecor, avatarBox)) {
                return true;
            } else {
                return mAnimFrame == null || !mAnimFrame.isRunning();
            }
        }

        /**
         * Boxes are cached in arrival order, and drainCache replays from index 0. The latest cached
         * box is therefore posted last and is the one left in effect.
         */
        private void putIntoCache(AvatarBox avatarBox) {
            if (avatarBox != null) {
                mAvatarCache.add(avatarBox);
            }
        }

        private void drainCache() {
            while (!mAvatarCache.isEmpty()) {
                final AvatarBox avatarType = mAvatarCache.remove(0);
                setHeadDecorAnim(avatarType);
            }
        }

        public void setRepeat(boolean repeat) {
            this.isRepeat = repeat;
        }

        private void invokeRNCallBack(String method) {
            WritableMap map = Arguments.createMap();
            Context context = getContext();
            if (context instanceof ReactContext) {
                ReactContext reactContext = (ReactContext) context;
                reactContext.getJSModule(RCTEventEmitter.class).
                        receiveEvent(getId(), method, map);
            }
        }

        public void loadStart() {
            if (isReportRn) {
                invokeRNCallBack("loadStart");
            }
        }

        public void loadError() {
            if (isReportRn) {
                invokeRNCallBack("loadError");
                PLog.logWarning(TAG, "invoke load error");
            }
        }

        public void loadSuccess() {
            if (isReportRn) {
                invokeRNCallBack("loadSuccess");
            }
        }

        /**
         * A detached view reports not running, even if the chain object still says it is.
         */
        public boolean isRunning() {
            if (isDetached) {
                return false;
            }
            if (mAnimFrame != null) {
                return mAnimFrame.isRunning();
            } else {
                return false;
            }
        }

        /**
         * Attached requests are posted to the handler. Detached ones are queued and replayed in
         * order on reattach.
         */
        public void setHeadDecorAnim(final AvatarBox avatarType) {
            if (isDetached) {
                putIntoCache(avatarType);
                return;
            }
            mSafeHandler.postSafely(new ActionRunnable(20,this,avatarType));
        }

        public void setHeadDecorAnimRn(final AvatarBox avatarType) {
            isRn = true;
            setHeadDecorAnim(avatarType);
        }

        public void setFinishAction(Runnable finishAction) {
            this.finishAction = finishAction;
        }

        @Override
        public void onStart() {
            PLog.debug(TAG, "onStart");
        }

        @Override
        public void onFirstFrame() {
            loadSuccess();
        }

        @Override
        public void onRelease() {
            if (!isRepeat) {
                setImageDrawable(null);
            }
        }

        @Override
        public void onLastFrame() {
            Runnable r = finishAction;
            if (r != null) {
                r.run();
                finishAction = null;
            }
        }

        @Override
        public void onStop() {
            PLog.debug(TAG, "onStop");
        }

        public void detachedFromWindow() {
            // Explicit teardown that forgets the current box whatever isRn holds, clears the image
            // and releases the handler.
            isDetached = true;
            mAvatarCache.clear();
            mCurHeadDecor = null;
            clearDecorAnim();
            setImageDrawable(null);
            mSafeHandler.release();
        }

        private void reapplyHeadDecorAnim() {
            setHeadDecorAnim(mCurHeadDecor);
        }

        /**
         * Stops and releases the whole chain but keeps mAnimFrame, so needReplace and isRunning
         * still check the stopped chain.
         */
        public void clearDecorAnim() {
            if (mAnimFrame != null) {
                mAnimFrame.stopChain();
                mAnimFrame.releaseChain();
            }
        }

        //供外部Runnable回调的静态入口
        public static void runSetHeadDecorAnim(HeadDecorateImageView view, AvatarBox avatarBox) {
            view.applyHeadDecorAnim(avatarBox);
        }

        public static void invokeReapplyHeadDecorAnim(HeadDecorateImageView view) {
            view.reapplyHeadDecorAnim();
        }

        private int reCheckMissCount = 0;
        private final Runnable reCheck = new MultiActionRunnable3(this,24);

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            isDetached = false;
            mSafeHandler.resume();
            // With nothing queued, the kept box is replayed; otherwise queued boxes are replayed
            // in order, and the last one wins.
            if (mAvatarCache.isEmpty() && mCurHeadDecor != null) {
                setHeadDecorAnim(mCurHeadDecor);
            } else {
                drainCache();
            }
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            isDetached = true;
            mAvatarCache.clear();
            // Outside React Native mode the current box is forgotten, so reattach only replays
            // boxes queued while detached. The image is cleared in either case.
            if (!isRn) {
                mCurHeadDecor = null;
            }
            clearDecorAnim();
            setImageDrawable(null);
            mSafeHandler.release();
        }

        /**
         * These playback controls act on the head of the chain and do nothing while detached or
         * before any chain exists.
         */
        public void pause() {
            if (isDetached) {
                return;
            }
            if (mAnimFrame != null) {
                mAnimFrame.pause();
            }
        }

        public void start() {
            if (isDetached) {
                return;
            }
            if (mAnimFrame != null) {
                mAnimFrame.start();
            }
        }

        public void resume() {
            if (isDetached) {
                return;
            }
            if (mAnimFrame != null) {
                mAnimFrame.resume();
            }
        }

        private void applyHeadDecorAnim(final AvatarBox avatarBox) {
            if (isDetached) {
                return;
            }
            // An empty box clears the chain, shows the transparent colour resource and runs any
            // pending finish action.
            if (avatarBox == null || TextUtils.isEmpty(avatarBox.avatar_box_type)) {
                clearDecorAnim();
                mCurHeadDecor = avatarBox;
                setImageResource(android.R.color.transparent);
                Runnable r = finishAction;
                if (r != null) {
                    r.run();
                    finishAction = null;
                }
            } else {
                // Sets the text to draw: custom_text when it is non-empty, otherwise default_text.
                // This writes into the box's own text_color object before any comparison is made.
                AvatarBox.AvatarText avatarText = avatarBox.text_color;
                if (avatarText != null) {
                    if (TextUtils.isEmpty(avatarBox.custom_text)) {
                        avatarText.text = avatarBox.default_text;
                    } else {
                        avatarText.text = avatarBox.custom_text;
                    }
                }
                // Asking again for a box that is already running keeps the current chain and only
                // runs the pending finish action.
                if (isSameAvatarBox(mCurHeadDecor, avatarBox) && mAnimFrame != null && mAnimFrame.isRunning()) {
                    Runnable r = finishAction;
                    if (r != null) {
                        r.run();
                        finishAction = null;
                    }
                } else {
                    // After 21 size misses it stops, cancels the recheck and runs the finish
                    // action, so nobody is left waiting.
                    if (reCheckMissCount > 20) {
                        mSafeHandler.removeCallbacks(reCheck);
                        Runnable r = finishAction;
                        if (r != null) {
                            r.run();
                            finishAction = null;
                        }
                    } else {
                        mCurHeadDecor = avatarBox;
                        int width = getWidth();
                        int height = getHeight();
                        // After six misses the requested layout size stands in for the measured
                        // size. HeadDecorView sets explicit sizes, so the chain can start before
                        // layout.
                        if (reCheckMissCount > 5 && getLayoutParams() != null) {
                            width = getLayoutParams().width;
                            height = getLayoutParams().height;
                        }
                        if (width == 0 || height == 0) {
                            reCheckMissCount += 1;
                            mSafeHandler.postDelaySafely(reCheck, 100);
                        } else {
                            mSafeHandler.removeCallbacks(reCheck);
                            clearDecorAnim();
                            // loadStart is sent on every attempt that reaches this point,
                            // including ones that then find no manifest entry.
                            loadStart();
                            final HeadDecorManiFest.HeadDecorManiFestItem decorManiFestItem =
                                    EffectsMainFestManager.FindHeadDecorManiFestItem(mCurHeadDecor.avatar_box_type);
                            if (isDetached) {
                                loadError();
                                Runnable r = finishAction;
                                if (r != null) {
                                    r.run();
                                    finishAction = null;
                                }
                            } else {
                                // A missing entry triggers up to three manifest refreshes and a
                                // new check every 10 seconds. The finish action is held back while
                                // waiting.
                                if (decorManiFestItem == null) {
                                    if (missCount < 3) {
                                        EffectsManager.RefreshHeadDecorManiFest(null);
                                    }
                                    missCount += 1;
                                    mSafeHandler.removeCallbacks(reCheck);
                                    mSafeHandler.postDelayed(reCheck, 10000);
                                } else {
                                    missCount = 0;
                                    mSafeHandler.removeCallbacks(reCheck);
                                    HeadDecorAnimData data = decorManiFestItem.animate;
                                    if (data != null) {
                                        // With pre-repeat frames, a non-repeating intro is linked
                                        // to the main animation through nextAnim and becomes
                                        // mAnimFrame. start, pause, resume and clearDecorAnim then
                                        // act on the chain from its head.
                                        if (!ToolKit.isCollectionEmpty(data.preRepeatFrames)) {
                                            HeadDecorFramesAnim nextAnim = new HeadDecorFramesAnim(this, mCurHeadDecor);
                                            nextAnim.setTargetSize(width, height);
                                            nextAnim.setRepeat(false);
                                            nextAnim.setInterval(data.preRepeatIFS);
                                            nextAnim.setFrames(data.createCopy(data.preRepeatFrames));

                                            HeadDecorFramesAnim frame = new HeadDecorFramesAnim(this, mCurHeadDecor);
                                            frame.setTargetSize(width, height);
                                            frame.setRepeat(isRepeat);
                                            frame.setInterval(data.repeatIFS);
                                            frame.setFrames(data.createCopy(data.repeatFrames));

                                            nextAnim.nextAnim = frame;
                                            mAnimFrame = nextAnim;
                                        } else {
                                            HeadDecorFramesAnim frame = new HeadDecorFramesAnim(this, mCurHeadDecor);
                                            frame.setTargetSize(width, height);
                                            frame.setRepeat(isRepeat);
                                            frame.setInterval(data.repeatIFS);
                                            frame.setFrames(data.createCopy(data.repeatFrames));
                                            mAnimFrame = frame;
                                        }
                                        // Only the head of the chain gets this view as its
                                        // listener before start is called. start returns early if
                                        // the view is detached.
                                        mAnimFrame.setListener(this);
                                        start();
                                    } else {
                                        loadError();
                                        Runnable r = finishAction;
                                        if (r != null) {
                                            r.run();
                                            finishAction = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
