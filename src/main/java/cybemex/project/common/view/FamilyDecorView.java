/*
 * Shows a circular avatar with an optional animated frame laid over it, and reports the frame's
 * load progress to React Native. The outer FrameLayout holds the avatar image. Once a decoration
 * type is requested and the layout has a size, it adds a larger FamilyDecorateImageView centered
 * on top. That inner view looks up the type's manifest item, has its frames decoded on a worker
 * thread, and plays them, posting each step through its own SafeHandler. Both views retry on
 * timers while the size is still zero; the inner view also retries while the manifest item is
 * missing or a frame list is absent. Both clear their queued handler work when detached.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.ThreadToolKit;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mirezo.ToolKit;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.familydecor.FamilyDecorManiFest;
import cybemex.project.common.effect.frames.FamilyDecorFramesAnim;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.utils.SafeHandler;

import unnamed.DecorateImageTask;
import unnamed.DispatchTask;
import unnamed.EffectRunnable;
import unnamed.FamilyDecorTask;
import unnamed.FamilyDecorViewRunnable;
import unnamed.LogStringUtils;
import unnamed.MultiTaskRunnable2;
import unnamed.TaskRunner;

public class FamilyDecorView extends FrameLayout {

    private static final String TAG = "FamilyDecorView";
    /**
     * Overlay size relative to this view. A 100x100 view gets a 140x140 frame, centered, so 20px
     * hang over each edge. The constructor's setClipChildren(false) stops this view from clipping
     * that overhang.
     */
    private static final float HEAD_DECOR_SCALE = 1.4f;

    private String mUrl;
    private CircleImageView mCircleImageView;
    private FamilyDecorateImageView mDecorateImageView;
    private SafeHandler mSafeHandler = new SafeHandler();
    /**
     * Last non-empty type passed to setHeadDecorate, replayed by recheckHeadDecorate. It starts
     * empty.
     */
    private String mHeadDecorAnimMeasureCheckType = "";
    /**
     * A single shared instance, so removeCallbacks in applyHeadDecorate and clearHeadDecorateInner
     * can cancel a pending 100 ms wait before a new one is posted.
     */
    private Runnable mHeadDecorAnimMeasureCheckRunnable = new FamilyDecorViewRunnable(this, 1);

    public FamilyDecorView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyDecorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCircleImageView = new CircleImageView(getContext());
        mCircleImageView.setImageResource(R.mipmap.ico_family_default);
        // The avatar fills the layout. The decoration overlay is added later, so it draws on top
        // of it.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mCircleImageView, layoutParams);

        // Border styling comes from the HeadDecorView attributes. The defaults are width 0, black,
        // and not overlaid; a src drawable, if given, replaces the default icon.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadDecorView, defStyleAttr, 0);
        int borderOverlay = a.getDimensionPixelSize(R.styleable.HeadDecorView_border_width, 0);
        int borderColor = a.getColor(R.styleable.HeadDecorView_border_color, Color.BLACK);
        boolean borderOverlayFlag = a.getBoolean(R.styleable.HeadDecorView_border_overlay, false);
        Drawable mDrawable = a.getDrawable(R.styleable.HeadDecorView_src);
        a.recycle();
        mCircleImageView.setBorderWidth(borderOverlay);
        mCircleImageView.setBorderColor(borderColor);
        mCircleImageView.setBorderOverlay(borderOverlayFlag);
        if (mDrawable != null) {
            mCircleImageView.setImageDrawable(mDrawable);
        }
        setClipChildren(false);
    }


    /**
     * Sizes are read from the current layout, so this must run after measurement;
     * applyHeadDecorate waits for that when the type is non-empty. Repeat is switched on so the
     * looping part of the animation keeps playing.
     */
    private void createAndAddDecorImageView() {
        int targetWidth = getWidth();
        int targetHeight = getHeight();
        LayoutParams layoutParams = new LayoutParams((int) (targetWidth * HEAD_DECOR_SCALE), (int) (targetHeight * HEAD_DECOR_SCALE));
        layoutParams.gravity = Gravity.CENTER;
        mDecorateImageView = new FamilyDecorateImageView(getContext());
        mDecorateImageView.setLayoutParams(layoutParams);
        mDecorateImageView.setRepeat(true);
        addView(mDecorateImageView);
    }

    public void recheckHeadDecorate() {
        setHeadDecorate(mHeadDecorAnimMeasureCheckType);
    }

    public void applyDecorImageType(String type) {
        if (mDecorateImageView != null) {
            mDecorateImageView.setDecorAnim(type);
        }
    }

    /**
     * Cancels any earlier wait first, so only the newest request is retried. If the view has no
     * size yet and the type is non-empty, it tries again after 100 ms instead of building a 0x0
     * overlay. An empty type goes through at any size. An existing overlay is kept when
     * needReplace reports the same type still running. Otherwise the old overlay is removed, a
     * fresh one sized to the current layout is added, and the type is posted to it.
     */
    public void applyHeadDecorate(String type) {
        mSafeHandler.removeCallbacks(mHeadDecorAnimMeasureCheckRunnable);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            if (!TextUtils.isEmpty(type)) {
                mSafeHandler.postDelaySafely(mHeadDecorAnimMeasureCheckRunnable, 100);
                return;
            }
        }
        PLog.logInfo(TAG, "setHeadDecorate[" + hashCode() + "] type=" + type);
        if (mDecorateImageView != null) {
            if (!mDecorateImageView.needReplace(type)) {
                return;
            }
            // Removing rather than reusing the old overlay means that, if this view is attached,
            // the overlay's onDetachedFromWindow runs, releasing its handler and dropping its
            // cached types.
            clearHeadDecorateInner();
            createAndAddDecorImageView();
            setDecorImageType(type);
        } else {
            createAndAddDecorImageView();
            setDecorImageType(type);
        }
    }

    private void setDecorImageType(String type) {
        mSafeHandler.postSafely(new FamilyDecorTask(this, type, 0));
    }

    /**
     * 清除头像框
     */
    public void clearHeadDecorate() {
        mSafeHandler.postSafely(new FamilyDecorViewRunnable(this, 0));
    }

    /**
     * This only detaches the overlay from the layout. mDecorateImageView still refers to it, so
     * applyDecorImageType, pause and resume keep reaching that view until applyHeadDecorate
     * replaces it.
     */
    public void clearHeadDecorateInner() {
        mSafeHandler.removeCallbacks(mHeadDecorAnimMeasureCheckRunnable);
        if (mDecorateImageView != null && mDecorateImageView.getParent() != null) {
            removeView(mDecorateImageView);
        }
    }

    public String getHeadUrl() {
        return mUrl;
    }

    public CircleImageView getRealHeadImage() {
        return mCircleImageView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops everything still queued on this view's handler, including a pending measure-check
        // retry and posted decoration tasks.
        mSafeHandler.removeCallbacksAndMessages(null);
    }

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

    public void setBordOverlay(boolean bordOverlay) {
        this.mCircleImageView.setBorderOverlay(bordOverlay);
    }

    public void setBorderColor(int borderColor) {
        this.mCircleImageView.setBorderColor(borderColor);
    }

    public void setBorderWidth(int borderWidth) {
        this.mCircleImageView.setBorderWidth(borderWidth);
    }

    /**
     * An empty URL clears the frame. Otherwise the URL is remembered for recheckHeadDecorate, and
     * the rest of the work is posted through the handler.
     */
    public void setHeadDecorate(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            clearHeadDecorate();
        } else {
            mHeadDecorAnimMeasureCheckType = imageUrl;
            mSafeHandler.postSafely(new FamilyDecorTask(this, imageUrl, 1));
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        mCircleImageView.setImageBitmap(bitmap);
    }

    public void setImageResource(int drawable) {
        mCircleImageView.setImageResource(drawable);
    }

    public void setUserHeadImageUrl(String imageUrl) {
        // Stored for getHeadUrl before the image load starts.
        this.mUrl = imageUrl;
        PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.ico_family_default, mCircleImageView, imageUrl);
    }

    public static class FamilyDecorateImageView extends FrameAnimView {

        private static final String TAG = "FamilyDecorateImageView";

        /**
         * Gates all three React Native load callbacks: start, success and error.
         */
        private boolean isReportRn = true;//是否回调到RN终端上

        private boolean isRepeat = true;

        /**
         * Consecutive lookups that found no manifest item. It is reset when an item is found and
         * limits how many lookups also trigger a manifest refresh.
         */
        private int missCount = 0;
        private String mCurHeadDecorType;
        private boolean isDetached = false;
        /**
         * Frame retries for the current type. It is reset on success or when the type changes. It
         * picks the delay in scheduleFrameRetry and suppresses a repeated loadStart.
         */
        private int mFrameRetryCount = 0;
        private SafeHandler mSafeHandler = new SafeHandler();
        /**
         * Types requested while detached, in request order. The list is emptied on each detach, so
         * it only holds requests made after the latest one.
         */
        private List<String> mTypeCache = new ArrayList<>();
        private Runnable reCheck = new DecorateImageTask(this, 1);
        /**
         * Animation data whose decoded frames are awaited. Results for any other data are dropped
         * in applyDecorFrames, so a decode that finishes after the type changed cannot overwrite
         * the newer one.
         */
        private HeadDecorAnimData mPendingAnimData;

        public FamilyDecorateImageView(Context context) {
            this(context, null);
        }

        public FamilyDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public FamilyDecorateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setScaleTypeCompat(0);
        }

        /**
         * Cached types go back through setDecorAnim in request order, so the most recent request
         * is handled last.
         */
        private void drainCache() {
            while (!mTypeCache.isEmpty()) {
                setDecorAnim(mTypeCache.remove(0));
            }
        }

        /**
         * Sends an event with an empty payload to JS, addressed to this view's id. This happens
         * only when the view's context is a ReactContext; in any other context the call does
         * nothing.
         */
        private void invokeRNCallBack(String eventName) {
            WritableMap map = Arguments.createMap();
            Context context = getContext();
            if (context instanceof ReactContext) {
                ReactContext reactContext = (ReactContext) context;
                reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, map);
            }
        }

        public void retryCurrentDecorAnim() {
            setDecorAnim(mCurHeadDecorType);
        }

        /**
         * If nothing was queued while detached, the current type is applied again. It gets rebuilt
         * because applyDecorAnimType only skips a repeated type while isRunning() holds.
         */
        public void resumeCachedDecorAnim() {
            if (mTypeCache.isEmpty()) {
                setDecorAnim(mCurHeadDecorType);
            } else {
                drainCache();
            }
        }

        public void clearFramesIfNotRepeat() {
            if (!isRepeat) {
                clearFrames();
            }
        }

        /**
         * A missing frame list counts as a failure only if the data declared frames for it; then a
         * retry is scheduled and nothing changes. With pre frames present, they play once and the
         * repeat frames are queued after them, looping if isRepeat is set. Without pre frames, the
         * repeat frames play on their own. A null repeat list gets past the first check only when
         * the data declared none, so that case is reported as a load error.
         */
        public void applyDecorFrames(@NonNull HeadDecorAnimData data, List preFrames, List repeatFrames) {
            if (isDetached || data != mPendingAnimData) {
                return;
            }
            boolean nPreEmpty = ToolKit.isCollectionEmpty(data.preRepeatFrames);
            boolean nRepeatEmpty = ToolKit.isCollectionEmpty(data.repeatFrames);
            if ((!nPreEmpty && null == preFrames) || (!nRepeatEmpty && null == repeatFrames)) {
                mFrameRetryCount = scheduleFrameRetry(mFrameRetryCount);
                return;
            }
            if (!nPreEmpty && null != preFrames) {
                setFrames(preFrames, data.preRepeatIFS, false);
                if (null != repeatFrames) {
                    setNextFrames(repeatFrames, data.repeatIFS, isRepeat);
                }
            } else if (null != repeatFrames) {
                setFrames(repeatFrames, data.repeatIFS, isRepeat);
            } else {
                loadError();
                return;
            }
            // Success resets the retry count, so the next failure starts again at the short delay.
            mFrameRetryCount = 0;
            setOnFinish(new DecorateImageTask(this, 2));
            loadSuccess();
            start();
        }

        /**
         * Decodes both lists at the given size on the calling thread, then posts the data and
         * results back through the handler. The data object travels with them so applyDecorFrames
         * can check that it is still the pending one.
         */
        public void decodeDecorFrames(Context context, @NonNull HeadDecorAnimData data, final int destWidth, final int destHeight) {
            ArrayList preFrames = FamilyDecorFramesAnim.decodeFamilyFrames(data.preRepeatFrames, destWidth, destHeight);
            ArrayList repeatFrames = FamilyDecorFramesAnim.decodeFamilyFrames(data.repeatFrames, destWidth, destHeight);
            mSafeHandler.postSafely(new DispatchTask(26, this, data, preFrames, repeatFrames));
        }

        /**
         * When no manifest item is found, the first three misses (missCount 0, 1, 2) also ask
         * EffectsManager to refresh the manifest. Every miss, including later ones, reschedules
         * reCheck 10 s out, replacing any pending one. A found item resets the count. Its
         * animation data is recorded as pending before decoding starts on a worker thread.
         */
        private void loadDecorItem(FamilyDecorManiFest.FamilyDecorManiFestItem maniFestItem, final int width, final int height) {
            if (isDetached) {
                loadError();
                return;
            }
            if (maniFestItem == null) {
                if (missCount < 3) {
                    EffectsManager.RefreshFamilyDecorManiFest(null);
                }
                missCount++;
                mSafeHandler.removeCallbacks(reCheck);
                mSafeHandler.postDelayed(reCheck, 10000L);
                return;
            }
            missCount = 0;
            mSafeHandler.removeCallbacks(reCheck);
            HeadDecorAnimData animData = maniFestItem.animate;
            if (animData == null) {
                loadError();
                return;
            }
            mPendingAnimData = animData;
            Context ctx = getContext();
            ThreadToolKit.runOnWorker(new EffectRunnable(this, ctx, animData, width, height, 2));
        }

        /**
         * Bridge for the task posted by applyDecorAnimType once the view has a size; loads the
         * manifest item's frames at that size.
         */
        public static void applyFamilyDecor(FamilyDecorateImageView view, FamilyDecorManiFest.FamilyDecorManiFestItem maniFestItem, int width, int height) {
            view.loadDecorItem(maniFestItem, width, height);
        }

        /**
         * Bridge for the task posted by setDecorAnim; runs applyDecorAnimType on that view.
         */
        public static void applyDecorAnimType(FamilyDecorateImageView view, String type) {
            view.applyDecorAnimType(type);
        }

        /**
         * A repeat of the running type returns early. A new type resets the retry count, while a
         * stopped same type keeps it, so a retry does not announce loadStart again. With no size
         * yet, reCheck runs after 100 ms. Otherwise playback stops, the manifest item is looked up
         * now, and it is handed on with the current size through a posted task.
         */
        private void applyDecorAnimType(String type) {
            if (isDetached) {
                return;
            }
            if (LogStringUtils.logAndTestEmpty("setDecorAnim: ", type, TAG, type)) {
                clearDecorAnim();
                mCurHeadDecorType = type;
                // Clearing the pending data here, and again below, makes any decode still in
                // flight for the previous type be discarded.
                mPendingAnimData = null;
                clearFrames();
                return;
            }
            if (!TextUtils.equals(mCurHeadDecorType, type) || !isRunning()) {
                if (!TextUtils.equals(mCurHeadDecorType, type)) {
                    mFrameRetryCount = 0;
                }
                mCurHeadDecorType = type;
                mPendingAnimData = null;
            } else {
                // opt duplicate call
                return;
            }
            int targetWidth = getWidth();
            int targetHeight = getHeight();
            if (targetWidth == 0 || targetHeight == 0) {
                mSafeHandler.postDelaySafely(reCheck, 100);
                return;
            }

            mSafeHandler.removeCallbacks(reCheck);
            clearDecorAnim();
            if (mFrameRetryCount == 0) {
                loadStart();
            }
            long startTime = System.currentTimeMillis();
            FamilyDecorManiFest.FamilyDecorManiFestItem maniFestItem = EffectsMainFestManager.FindFamilyDecorManiFestItem(mCurHeadDecorType);
            mSafeHandler.postSafely(new MultiTaskRunnable2(this, maniFestItem, targetWidth, targetHeight, 1));
        }

        private void putIntoCache(String type) {
            mTypeCache.add(type);
        }

        /**
         * Returns tryCount plus one and replaces any pending reCheck. The delay is 500 ms for the
         * first five attempts and 3000 ms from the sixth: a count of 4 gives 5 and 500 ms, while a
         * count of 5 gives 6 and 3000 ms.
         */
        private int scheduleFrameRetry(int tryCount) {
            ++tryCount;
            long delay = tryCount <= 5 ? 500 : 3000;

            mSafeHandler.removeCallbacks(reCheck);
            mSafeHandler.postDelaySafely(reCheck, delay);

            return tryCount;
        }

        public void clearDecorAnim() {
            stop();
        }

        public void loadError() {
            if (isReportRn) {
                invokeRNCallBack("loadError");
                PLog.logWarning(TAG, "invoke load error");
            }
        }

        public void loadStart() {
            if (isReportRn) {
                invokeRNCallBack("loadStart");
            }
        }

        public void loadSuccess() {
            if (isReportRn) {
                invokeRNCallBack("loadSuccess");
            }
        }

        /**
         * True when the type differs or nothing is playing. For example, the same type whose
         * animation has stopped is rebuilt rather than kept.
         */
        public boolean needReplace(String type) {
            return !TextUtils.equals(type, mCurHeadDecorType) || !isRunning();
        }

        @Override
        public void onAttachedToWindow() {
            // Clears the detached flag and resumes the handler released on detach before posting
            // to it again.
            super.onAttachedToWindow();
            isDetached = false;
            mSafeHandler.resume();
            mSafeHandler.postSafely(new DecorateImageTask(this, 0));
        }

        @Override
        public void onDetachedFromWindow() {
            // Marked detached first, so later setDecorAnim calls are only cached and start, pause
            // and resume do nothing. Types cached before this point are dropped, not replayed.
            super.onDetachedFromWindow();
            isDetached = true;
            mTypeCache.clear();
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

        /**
         * While detached, the type is only cached until reattachment. Otherwise its handling is
         * always posted, never run inline.
         */
        public void setDecorAnim(String type) {
            if (isDetached) {
                putIntoCache(type);
                return;
            }
            mSafeHandler.postSafely(new TaskRunner(8, this, type));
        }

        public void setRepeat(boolean repeat) {
            isRepeat = repeat;
        }

        public void setReportRn(boolean isReportRn) {
            this.isReportRn = isReportRn;
        }

        @Override
        public void start() {
            if (isDetached) {
                return;
            }
            super.start();
        }
    }
}
