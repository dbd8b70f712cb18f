/*
 * Displays an animated decoration frame around a name by hosting one child frame player in a
 * FrameLayout. setNameDecorate looks up the type in the name manifest and may derive the width
 * from the animation's aspect ratio. It then posts applyNameDecorate, which waits until two passes
 * 100 ms apart see the same non-zero width before it creates the child and hands it the type. The
 * nested NameDecorateImageView plays one of three kinds (name, ring from the gift manifest,
 * wealth) through the same handler-driven stages: request, manifest lookup, frame decoding on a
 * worker thread, then playback. mPendingDecorAnim drops stale decode results, and per-kind
 * counters back off failed decodes. Requests made while the player is detached are queued and
 * replayed when it attaches again.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.mirezo.ToolKit;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.frames.NameDecorFramesAnim;
import cybemex.project.common.effect.frames.RingDecorFramesAnim;
import cybemex.project.common.effect.frames.WealthDecorFramesAnim;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.effect.namedecor.NameDecorManiFest;
import cybemex.project.common.effect.wealthdecor.WealthDecorAnimData;
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.view.RnPageAnimationView;

import unnamed.LogStringUtils;

/**
 * Holds at most one child player at a time in mDecorateImageView, and runs all deferred work on
 * its own handler.
 */
public class NameDecorView extends FrameLayout {
    private static final String TAG = "NameDecorView";
    /**
     * Posts every deferred step of this view; onDetachedFromWindow calls
     * removeCallbacksAndMessages(null) on it, so pending measure checks and queued apply or clear
     * work do not run after detach.
     */
    private final SafeHandler mSafeHandler = new SafeHandler();

    /**
     * Created lazily by createAndAddDecorImageView. clearNameDecorateInner only removes it from
     * the layout and keeps the reference, so needReplace is still asked about it on the next
     * apply.
     */
    private NameDecorateImageView mDecorateImageView;

    //防抖
    private String mNameDecorAnimMeasureCheckType = "";
    /**
     * Width seen by the previous applyNameDecorate pass; -1 means no comparison is pending. Trace:
     * width 0 resets to -1 and retries; width 120 differs from -1, so it is stored and retried;
     * 120 again matches, so the decoration is applied.
     */
    private int mLastMeasuredWidth = -1;

    public NameDecorView(@NonNull Context context) {
        this(context, null);
    }

    public NameDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, a delayed measure check could re-enter setNameDecorate on a view that has
        // left the window.
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // The posted pass measures and lays out again at the current bounds after this frame, so a
        // child added by addView gets its size even when no parent layout pass follows.
        post(() -> measureAndLayout());
    }

    /**
     * EXACTLY specs with the current size make the FrameLayout size a child with fixed
     * LayoutParams to those values, while this view keeps its own bounds.
     */
    private void measureAndLayout() {
        final int measuredWidth = getWidth();
        final int measuredHeight = getHeight();
        this.measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        this.layout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Kept as a single Runnable object so removeCallbacks can cancel a pending measure check
     * before another is posted; it re-enters setNameDecorate with the last accepted type.
     */
    private Runnable mNameDecorAnimMeasureCheckRunnable = () -> reapplyNameDecorate();

    private void reapplyNameDecorate() {
        setNameDecorate(mNameDecorAnimMeasureCheckType);
    }

    /**
     * An empty type clears the decoration and hides the view. An unknown type, or one without
     * animation data, requests a manifest refresh and returns, leaving visibility and any current
     * child unchanged. A valid type is stored, and applyNameDecorate is posted.
     */
    public void setNameDecorate(String decorType) {
        if (TextUtils.isEmpty(decorType)) {
            clearNameDecorate();
            setVisibility(GONE);
            return;
        }
        NameDecorManiFest.NameDecorManiFestItem decorItem = EffectsMainFestManager.FindNameDecorManiFestItem(decorType);
        if (decorItem == null || decorItem.animate == null) {
            EffectsManager.RefreshNameDecorManiFest(null);
            return;
        }
        final int viewSelfHeight = getHeight();
        final int viewSelfWidth = getWidth();
        // Only when height is laid out but width is still zero, the width is derived from the
        // animation's aspect ratio. For example, height 40 with scaleX 3 and scaleY 1 gives width
        // 120. Visibility is set back to VISIBLE for any valid type.
        if (viewSelfHeight > 0 && viewSelfWidth == 0) {
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            HeadDecorAnimData animateData = decorItem.animate;
            layoutParams.width = (int) ((float) viewSelfHeight * animateData.scaleX / animateData.scaleY);
            setLayoutParams(layoutParams);
        }
        setVisibility(VISIBLE);
        // Stored so that the delayed measure-check runnable re-enters with this type.
        mNameDecorAnimMeasureCheckType = decorType;
        // Deferred so that a layout-param change made above can take effect before
        // applyNameDecorate reads the size.
        mSafeHandler.postSafely(() -> applyNameDecorate(decorType));
    }

    private void applyNameDecorate(String decorType) {
        // Keeps at most one measure check queued through this path.
        mSafeHandler.removeCallbacks(mNameDecorAnimMeasureCheckRunnable);
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        // The view is not laid out yet: reset the comparison and check again in 100 ms.
        if ((measuredWidth == 0 || measuredHeight == 0) && !TextUtils.isEmpty(decorType)) {
            mLastMeasuredWidth = -1;
            mSafeHandler.postDelaySafely(mNameDecorAnimMeasureCheckRunnable, 100);
            return;
        }
        // The width differs from the previous pass, either because this is the first pass or
        // because a layout is still settling. Remember it and confirm after 100 ms.
        if (measuredWidth != mLastMeasuredWidth) {
            mLastMeasuredWidth = measuredWidth;
            mSafeHandler.postDelaySafely(mNameDecorAnimMeasureCheckRunnable, 100);
            return;
        }
        // The width is stable. The comparison is reset so that the next setNameDecorate starts a
        // fresh two-pass check.
        mLastMeasuredWidth = -1;
        PLog.logInfo(TAG, "setNameDecorate[" + hashCode() + "] type=" + decorType);
        // An existing child is rebuilt only when the type changes or its animation has stopped. A
        // running animation of the same type is left alone.
        if (mDecorateImageView != null) {
            if (mDecorateImageView.needReplace(decorType)) {
                // Removing the old child before creating the new one triggers its
                // onDetachedFromWindow, which stops playback, frees its frames and releases its
                // handler.
                clearNameDecorateInner();
                createAndAddDecorImageView();
                setDecorImageType(decorType);
            }
        } else {
            createAndAddDecorImageView();
            setDecorImageType(decorType);
        }
    }

    /**
     * Sizes the child to this view's current width and height, centered. applyNameDecorate reaches
     * here only after it has seen a non-zero, stable size.
     */
    private void createAndAddDecorImageView() {
        final int width = getWidth();
        final int height = getHeight();
        LayoutParams layoutParams = new LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        mDecorateImageView = new NameDecorateImageView(getContext());
        mDecorateImageView.setLayoutParams(layoutParams);
        mDecorateImageView.setRepeat(true);
        addView(mDecorateImageView);
    }

    /**
     * Posted so that the addView call has been processed before the animation request reaches the
     * child.
     */
    private void setDecorImageType(String decorType) {
        mSafeHandler.postSafely(() -> {
            if (mDecorateImageView != null) {
                mDecorateImageView.setDecorAnim(decorType);
            }
        });
    }

    /**
     * Runs after work posted earlier. Because clearNameDecorateInner also cancels the measure
     * check, a delayed retry cannot add the child back after the clear.
     */
    public void clearNameDecorate() {
        mSafeHandler.postSafely(() -> clearNameDecorateInner());
    }

    /**
     * Public, synchronous variant; it only detaches the child when the child has a parent.
     */
    public void clearNameDecorateInner() {
        mSafeHandler.removeCallbacks(mNameDecorAnimMeasureCheckRunnable);
        if (mDecorateImageView != null && mDecorateImageView.getParent() != null) {
            removeView(mDecorateImageView);
        }
    }

    /**
     * Forwarded to the child, which ignores pause and resume while detached.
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

    /**
     * Frame player for one decoration at a time, of three kinds: name and ring are keyed by
     * string, wealth by int. Each kind runs setX, setXInner, handleXItem, a worker decode and then
     * handleXFrames, all on mSafeHandler. The three kinds share one playback state, so starting
     * one kind stops the others.
     */
    public static class NameDecorateImageView extends FrameAnimView {

        private static final String TAG = "NameDecorateImageView";

        /**
         * Set by onDetachedFromWindow. While it is true, set requests are cached, pause, resume
         * and start are ignored, and every handler stage returns early.
         */
        private boolean isDetached = false;

        /**
         * Count of consecutive manifest misses, shared by the three handleXItem methods. A
         * manifest refresh is requested only for misses 1 to 3; the 10 s recheck continues after
         * that.
         */
        private int missCount = 0;

        private String mCurDecorType;
        private String mCurRingDecorType;
        /**
         * The value 0 means no wealth decoration; resumeCachedAnims skips replay when it is 0.
         */
        private int mCurWealthDecorType;
        // Data of the last decode started. The name, ring and wealth kinds share this player, so a
        // result for any other data is stale.
        private Object mPendingDecorAnim;
        private final SafeHandler mSafeHandler = new SafeHandler();
        /**
         * When false, loadStart, loadSuccess and loadError send nothing to React Native.
         */
        private boolean isReportRn = true;
        /**
         * When true, the looping segment repeats. When false, the frames are cleared once playback
         * finishes.
         */
        private boolean isRepeat = true;

        /**
         * Decode attempts since the last success, one counter per kind. A count of 0 also gates
         * loadStart, so retries do not report a new start.
         */
        private int mFrameRetryCount = 0;
        private int mRingFrameRetryCount = 0;
        private int mWealthFrameRetryCount = 0;

        /**
         * Requests made while detached, replayed in arrival order by resumeCachedAnims.
         */
        private List<String> mTypeCache = new ArrayList<>();
        private List<String> mTypeRingCache = new ArrayList<>();
        private List<Integer> mTypeWealthCache = new ArrayList<>();

        public NameDecorateImageView(Context context) {
            this(context, null);
        }

        public NameDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NameDecorateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setScaleTypeCompat(0);
        }

        /**
         * Fixed Runnable instances, so each kind's pending retry can be cancelled with
         * removeCallbacks.
         */
        private Runnable reCheck = () -> retryDecorAnim();
        private Runnable reCheckRing = () -> retryRingAnim();
        private Runnable reCheckWealth = () -> retryWealthAnim();


        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            this.isDetached = false;
            // The handler was released on detach, so it is resumed before anything is posted. The
            // cached or last requested types are then replayed.
            mSafeHandler.resume();
            mSafeHandler.postSafely(() -> resumeCachedAnims());
        }

        /**
         * Returns the incremented count for the caller to store. Counts 1 to 5 wait 500 ms and
         * count 6 onward waits 3000 ms. A pending run of the same runnable is cancelled first.
         */
        private int scheduleFrameRetry(Runnable retryRunnable, int retryCount) {
            retryCount++;
            long retryDelay = (retryCount <= 5) ? 500 : 3000;
            mSafeHandler.removeCallbacks(retryRunnable);
            mSafeHandler.postDelaySafely(retryRunnable, retryDelay);
            return retryCount;
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            this.isDetached = true;
            // Only the name queue is cleared here; ring and wealth queues keep their entries for
            // replay on the next attach.
            mTypeCache.clear();
            clearDecorAnim();
            // With isDetached already set, a frame result that still arrives returns early in
            // handleXFrames and does not reuse the freed frames.
            clearFrames();
            mSafeHandler.release();
        }

        public void setRepeat(boolean repeat) {
            isRepeat = repeat;
        }

        public void setReportRn(boolean report) {
            this.isReportRn = report;
        }

        /**
         * The three clear methods only stop playback. Decoded frames are released by clearFrames.
         */
        public void clearDecorAnim() {
            stop();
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

        public void loadError() {
            if (isReportRn) {
                invokeRNCallBack("loadError");
                PLog.logWarning(TAG, "invoke load error");
            }
        }

        /**
         * Sends an event named after the callback, with an empty map and addressed by this view's
         * id. Nothing is sent when the context is not a ReactContext.
         */
        private void invokeRNCallBack(String callbackName) {
            WritableMap writableNativeMap = Arguments.createMap();
            Context context = getContext();
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), callbackName, writableNativeMap);
            }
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

        /**
         * While detached, the type is queued instead of played. Otherwise the work goes through
         * the handler, so it runs after stages posted earlier.
         */
        public void setDecorAnim(String decorType) {
            if (isDetached) {
                putIntoCache(decorType);
                return;
            }
            mSafeHandler.postSafely(() -> setDecorAnimInner(decorType));
        }

        //decoder
        private void decodeDecorFrames(final Context context, final HeadDecorAnimData animData, final int width, final int height) {
            final List<Bitmap> preRepeatFrames = NameDecorFramesAnim.decodeNameDecorFrames(animData.preRepeatFrames, width, height);
            final List<Bitmap> repeatFrames = NameDecorFramesAnim.decodeNameDecorFrames(animData.repeatFrames, width, height);
            mSafeHandler.postSafely(() -> handleDecorFrames(animData, preRepeatFrames, repeatFrames));
        }

        /**
         * A null item means the manifest lacks the type. For example, misses 1 to 3 each request a
         * refresh; from miss 4 on, only retryDecorAnim is rescheduled every 10 s until the type
         * appears.
         */
        private void handleDecorItem(NameDecorManiFest.NameDecorManiFestItem decorItem, int width, int height) {
            if (isDetached) {
                loadError();
                return;
            }
            if (decorItem == null) {
                if (missCount < 3) {
                    EffectsManager.RefreshNameDecorManiFest(null);
                }
                missCount++;
                mSafeHandler.removeCallbacks(reCheck);
                mSafeHandler.postDelayed(reCheck, 10 * 1000);
                return;
            }
            missCount = 0;
            mSafeHandler.removeCallbacks(reCheck);
            HeadDecorAnimData animData = decorItem.animate;
            if (animData == null) {
                loadError();
                return;
            }
            Context context = getContext();
            // Recorded before the decode starts. Any later request overwrites or clears it, so
            // handleDecorFrames drops this result if it is no longer the latest.
            mPendingDecorAnim = animData;
            ThreadToolKit.runOnWorker(() -> decodeDecorFrames(context, animData, width, height));
        }

        /**
         * Order matters here. An empty type is recorded and stops playback; the same type while
         * running is ignored; a new type resets the retry count. With no size yet, the method
         * retries in 100 ms. Otherwise it stops playback, sends loadStart on the first attempt and
         * passes the lookup result on to handleDecorItem.
         */
        private void setDecorAnimInner(String decorType) {
            if (isDetached) {
                return;
            }
            if (LogStringUtils.logAndCheckEmpty("setDecorAnim: ", decorType, TAG, decorType)) {
                clearDecorAnim();
                this.mCurDecorType = decorType;
                // Cleared so that a decode still in flight for the previous request is discarded.
                mPendingDecorAnim = null;
                return;
            }
            if (TextUtils.equals(this.mCurDecorType, decorType) && isRunning()) {
                return;
            }
            if (!TextUtils.equals(this.mCurDecorType, decorType)) {
                mFrameRetryCount = 0;
            }
            this.mCurDecorType = decorType;
            // Invalidates any decode in flight, including one started for the ring or wealth kind.
            mPendingDecorAnim = null;
            int width = getWidth();
            int height = getHeight();
            // Not laid out yet: reCheck calls setDecorAnim with mCurDecorType again after 100 ms.
            if (width == 0 || height == 0) {
                mSafeHandler.postDelaySafely(reCheck, 100);
                return;
            }
            mSafeHandler.removeCallbacks(reCheck);
            clearDecorAnim();
            if (mFrameRetryCount == 0) {
                loadStart();
            }
            long start = System.currentTimeMillis();
            NameDecorManiFest.NameDecorManiFestItem decorItem = EffectsMainFestManager.FindNameDecorManiFestItem(decorType);
            final int finalWidth = width;
            final int finalHeight = height;
            mSafeHandler.postSafely(() -> handleDecorItem(decorItem, finalWidth, finalHeight));
        }

        /**
         * Plays one of two shapes. If there is a pre-repeat segment, it plays once and the repeat
         * segment follows through setNextFrames. Otherwise only the repeat segment plays, looping
         * when isRepeat is true.
         */
        private void handleDecorFrames(HeadDecorAnimData animData, List<Bitmap> preFrames, List<Bitmap> repeatFrames) {
            if (isDetached) {
                return;
            }
            // Identity check against the last decode started. A result for an older request, or
            // for another kind, is dropped.
            if (animData != mPendingDecorAnim) {
                return;
            }
            // A null result counts as a failure only for a list the data actually declares; an
            // empty declared list is expected to yield nothing.
            boolean preEmpty = ToolKit.isCollectionEmpty(animData.preRepeatFrames);
            boolean repeatEmpty = ToolKit.isCollectionEmpty(animData.repeatFrames);
            // 任一解码结果为null，延迟重试
            if ((!preEmpty && preFrames == null) || (!repeatEmpty && repeatFrames == null)) {
                mFrameRetryCount = scheduleFrameRetry(reCheck, mFrameRetryCount);
                return;
            }
            if (!preEmpty && preFrames != null) {
                setFrames(preFrames, animData.preRepeatIFS, false);
                if (repeatFrames != null) {
                    setNextFrames(repeatFrames, animData.repeatIFS, isRepeat);
                }
            } else if (repeatFrames != null) {
                setFrames(repeatFrames, animData.repeatIFS, isRepeat);
            } else {
                loadError();
                return;
            }
            // A success resets the counter, so the next failure starts again at 500 ms and a new
            // type sends loadStart.
            mFrameRetryCount = 0;
            // Runs when playback ends and frees the frames only when repeat is off.
            setOnFinish(() -> clearFramesIfNotRepeat());
            loadSuccess();
            start();
        }

        /**
         * Same queue-or-post rule as setDecorAnim, using the ring queue and the ring stages.
         */
        public void setRingDecorAnim(String decorType) {
            if (isDetached) {
                putIntoRingCache(decorType);
                return;
            }
            mSafeHandler.postSafely(() -> setRingDecorAnimInner(decorType));
        }

        /**
         * Still fallback for ring items without animated repeat frames. The gift image named by
         * decorType is read and decoded on a worker thread, then shown as a single frame.
         */
        public void setStaticRing(String decorType) {
            if (TextUtils.isEmpty(decorType)) {
                return;
            }
            Context context = getContext();
            ThreadToolKit.runOnWorker(() -> loadStaticRingFromFile(decorType));
        }

        //decoder
        private void decodeRingFrames(final Context context, final HeadDecorAnimData animData, final int width, final int height) {
            final List<Bitmap> preRepeatFrames = RingDecorFramesAnim.decodeGiftFrames(animData.preRepeatFrames, width, height);
            final List<Bitmap> repeatFrames = RingDecorFramesAnim.decodeGiftFrames(animData.repeatFrames, width, height);
            mSafeHandler.postSafely(() -> handleRingFrames(animData, preRepeatFrames, repeatFrames));
        }

        /**
         * Mirrors handleDecorItem for the gift manifest. Misses request a gift manifest refresh,
         * and the animation comes from the item's ring_info.
         */
        private void handleRingItem(GiftManifestItem decorItem, int width, int height) {
            if (isDetached) {
                loadError();
                return;
            }
            if (decorItem == null) {
                if (missCount < 3) {
                    EffectsManager.RefreshGiftsManifest(null);
                }
                missCount++;
                mSafeHandler.removeCallbacks(reCheckRing);
                mSafeHandler.postDelayed(reCheckRing, 10 * 1000);
                return;
            }
            missCount = 0;
            mSafeHandler.removeCallbacks(reCheckRing);
            HeadDecorAnimData animData = decorItem.ring_info.animate;
            if (animData == null) {
                loadError();
                return;
            }
            Context context = getContext();
            mPendingDecorAnim = animData;
            ThreadToolKit.runOnWorker(() -> decodeRingFrames(context, animData, width, height));
        }

        /**
         * Same steps as setDecorAnimInner, tracked in mCurRingDecorType and mRingFrameRetryCount,
         * with the item looked up in the gift manifest.
         */
        private void setRingDecorAnimInner(String decorType) {
            if (isDetached) {
                return;
            }
            if (LogStringUtils.logAndCheckEmpty("setDecorAnim: ", decorType, TAG, decorType)) {
                clearRingDecorAnim();
                this.mCurRingDecorType = decorType;
                mPendingDecorAnim = null;
                return;
            }
            if (TextUtils.equals(this.mCurRingDecorType, decorType) && isRunning()) {
                return;
            }
            if (!TextUtils.equals(this.mCurRingDecorType, decorType)) {
                mRingFrameRetryCount = 0;
            }
            this.mCurRingDecorType = decorType;
            mPendingDecorAnim = null;
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                mSafeHandler.postDelaySafely(reCheckRing, 100);
                return;
            }
            mSafeHandler.removeCallbacks(reCheckRing);
            clearRingDecorAnim();
            if (mRingFrameRetryCount == 0) {
                loadStart();
            }
            long start = System.currentTimeMillis();
            GiftManifestItem decorItem = EffectsManager.getGiftManifestItem(decorType);

            final int finalWidth = width;
            final int finalHeight = height;
            mSafeHandler.postSafely(() -> handleRingItem(decorItem, finalWidth, finalHeight));
        }

        /**
         * Same segment, staleness and retry rules as handleDecorFrames, with failures counted in
         * mRingFrameRetryCount.
         */
        private void handleRingFrames(HeadDecorAnimData animData, List<Bitmap> preFrames, List<Bitmap> repeatFrames) {
            if (isDetached || animData != mPendingDecorAnim) {
                return;
            }
            boolean preEmpty = ToolKit.isCollectionEmpty(animData.preRepeatFrames);
            boolean repeatEmpty = ToolKit.isCollectionEmpty(animData.repeatFrames);
            // 任一解码结果为null，延迟重试
            if ((!preEmpty && preFrames == null) || (!repeatEmpty && repeatFrames == null)) {
                mRingFrameRetryCount = scheduleFrameRetry(reCheckRing, mRingFrameRetryCount);
                return;
            }
            if (!preEmpty && preFrames != null) {
                setFrames(preFrames, animData.preRepeatIFS, false);
                if (repeatFrames != null) {
                    setNextFrames(repeatFrames, animData.repeatIFS, isRepeat);
                }
            } else if (repeatFrames != null) {
                setFrames(repeatFrames, animData.repeatIFS, isRepeat);
            } else {
                loadError();
                return;
            }
            mRingFrameRetryCount = 0;
            setOnFinish(() -> clearRingFramesIfNotRepeat());
            loadSuccess();
            start();
        }

        /**
         * A single frame with Integer.MAX_VALUE as its frame time and no repeat, so the image
         * stays on screen as a still.
         */
        private void showStaticRingBitmap(Bitmap bitmap) {
            if (isDetached || bitmap == null) {
                return;
            }
            List<Bitmap> list = new ArrayList<>(1);
            list.add(bitmap);
            setFrames(list, Integer.MAX_VALUE, false);
            start();
        }

        //load
        private void loadStaticRingFromFile(String decorType) {
            InputStream inputStream = EffectsMainFestManager.GetGiftImageInputStream(decorType);
            if (inputStream != null) {
                try {
                    Bitmap bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, getWidth(), getHeight());
                    mSafeHandler.postSafely(() -> showStaticRingBitmap(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Same queue-or-post rule as setDecorAnim, for the int-keyed wealth kind.
         */
        public void setWealthDecorAnim(int decorType) {
            if (isDetached) {
                putIntoWealthCache(decorType);
                return;
            }
            mSafeHandler.postSafely(() -> setWealthDecorAnimInner(decorType));
        }

        /**
         * Same steps as setDecorAnimInner, but with no empty check: 0 is looked up like any other
         * value.
         */
        public void setWealthDecorAnimInner(int decorType) {
            if (isDetached) {
                return;
            }
            LogStringUtils.logValue(decorType, "setDecorAnim: ", TAG);
            if (mCurWealthDecorType == decorType && isRunning()) {
                return;
            }
            if (mCurWealthDecorType != decorType) {
                mWealthFrameRetryCount = 0;
            }
            mCurWealthDecorType = decorType;
            mPendingDecorAnim = null;
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                mSafeHandler.postDelaySafely(reCheckWealth, 100);
                return;
            }
            mSafeHandler.removeCallbacks(reCheckWealth);
            clearWealthDecorAnim();
            if (mWealthFrameRetryCount == 0) {
                loadStart();
            }
            long start = System.currentTimeMillis();
            WealthDecorManiFest.WealthDecorManiFestItem decorItem = EffectsMainFestManager.FindWealthDecorManiFestItem(decorType);

            final int finalWidth = width;
            final int finalHeight = height;
            mSafeHandler.postSafely(() -> handleWealthItem(decorItem, finalWidth, finalHeight));
        }

        public void clearRingDecorAnim() {
            stop();
        }

        public void clearWealthDecorAnim() {
            stop();
        }

        /**
         * Static entry point called from the worker lambda; it forwards to the instance decoder.
         */
        public static void loadWealthFrames(NameDecorateImageView view, Context context, WealthDecorAnimData animData, int width, int height) {
            view.decodeWealthFrames(context, animData, width, height);
        }

        //decoder
        private void decodeWealthFrames(final Context context, final WealthDecorAnimData animData, final int width, final int height) {
            final List<Bitmap> frames = WealthDecorFramesAnim.loadScaledBitmaps(animData.frames, width, height);
            mSafeHandler.postSafely(() -> handleWealthFrames(frames, animData));
        }

        /**
         * Mirrors handleDecorItem for the wealth manifest. Misses request a wealth manifest
         * refresh and reschedule reCheckWealth every 10 s.
         */
        private void handleWealthItem(WealthDecorManiFest.WealthDecorManiFestItem decorItem, int width, int height) {
            if (isDetached) {
                loadError();
                return;
            }
            if (decorItem == null) {
                if (missCount < 3) {
                    EffectsManager.RefreshWealthDecorManiFest(null);
                }
                missCount++;
                mSafeHandler.removeCallbacks(reCheckWealth);
                mSafeHandler.postDelayed(reCheckWealth, 10 * 1000);
                return;
            }
            missCount = 0;
            mSafeHandler.removeCallbacks(reCheckWealth);
            WealthDecorAnimData animData = decorItem.animate;
            if (animData == null) {
                loadError();
                return;
            }
            Context context = getContext();
            mPendingDecorAnim = animData;
            ThreadToolKit.runOnWorker(() -> loadWealthFrames(this, context, animData, width, height));
        }

        /**
         * Wealth data has one frame list. A null result triggers a backed-off retry. Otherwise the
         * frames play with frameTime cast to int and loop when isRepeat is true.
         */
        private void handleWealthFrames(List<Bitmap> frames, WealthDecorAnimData animData) {
            if (isDetached || animData != mPendingDecorAnim) {
                return;
            }
            if (frames == null) {
                mWealthFrameRetryCount = scheduleFrameRetry(reCheckWealth, mWealthFrameRetryCount);
                return;
            }
            mWealthFrameRetryCount = 0;
            setFrames(frames, (int) animData.frameTime, isRepeat);
            setOnFinish(() -> clearWealthFramesIfNotRepeat());
            loadSuccess();
            start();
        }

        /**
         * Called when playback finishes; with repeat on, the frames stay loaded.
         */
        private void clearFramesIfNotRepeat() {
            if (!isRepeat) {
                clearFrames();
            }
        }

        private void clearRingFramesIfNotRepeat() {
            if (!isRepeat) {
                clearFrames();
            }
        }

        private void clearWealthFramesIfNotRepeat() {
            if (!isRepeat) {
                clearFrames();
            }
        }

        /**
         * Each queued type goes back through setDecorAnim, so the types run in arrival order and
         * the last one ends up as mCurDecorType.
         */
        private void drainCache() {
            while (!mTypeCache.isEmpty()) {
                setDecorAnim(mTypeCache.remove(0));
            }
        }

        private void drainRingCache() {
            while (!mTypeRingCache.isEmpty()) {
                setRingDecorAnim(mTypeRingCache.remove(0));
            }
        }

        private void drainWealthCache() {
            while (!mTypeWealthCache.isEmpty()) {
                setWealthDecorAnim(mTypeWealthCache.remove(0));
            }
        }

        /**
         * True when a different type is asked for or the player has stopped, for example after a
         * failed load or a non-repeating finish.
         */
        public boolean needReplace(String decorType) {
            return !TextUtils.equals(decorType, mCurDecorType) || !isRunning();
        }

        /**
         * Dispatches React Native data by its type field. "name" uses the name manifest, "cp" the
         * gift manifest with an animated or still ring, and "qwzw_big" the wealth manifest keyed
         * by popular. When redraw is set and height is non-zero, the width to use is sent back to
         * RN first.
         */
        public void setDecorAnimRn(UserInfoResult.UserNameDecor data, RnPageAnimationView rnPageAnimationView) {
            // Requires a type and either a decor string or a non-zero popular value.
            if (data == null || TextUtils.isEmpty(data.type) || (TextUtils.isEmpty(data.decor) && data.popular == 0)) {
                return;
            }
            if (TextUtils.equals(data.type, "name")) {
                NameDecorManiFest.NameDecorManiFestItem decorItem = EffectsMainFestManager.FindNameDecorManiFestItem(data.decor);
                if (decorItem == null) {
                    EffectsManager.RefreshNameDecorManiFest(null);
                    return;
                }
                HeadDecorAnimData animate = decorItem.animate;
                if (animate == null) {
                    EffectsManager.RefreshNameDecorManiFest(null);
                    return;
                }
                if (data.redraw && data.height != 0) {
                    // Width from the animation's aspect ratio. For example, height 30 with scaleX
                    // 4 and scaleY 1 gives width 120.
                    rnPageAnimationView.sendWidthToRN((int) ((float) data.height * animate.scaleX / animate.scaleY));
                }
                setDecorAnim(data.decor);
            }
            if (TextUtils.equals(data.type, "cp")) {
                GiftManifestItem decorItem = EffectsManager.getGiftManifestItem(data.decor);
                if (decorItem == null) {
                    EffectsManager.RefreshGiftsManifest(null);
                    return;
                }
                if (data.redraw && data.height != 0) {
                    // Ring and wealth decorations report a width equal to the height.
                    rnPageAnimationView.sendWidthToRN((int) data.height);
                }
                // A ring animates only when it has repeat frames; otherwise the static gift image
                // is shown.
                if (decorItem.ring_info != null && decorItem.ring_info.animate != null && !ToolKit.isCollectionEmpty(decorItem.ring_info.animate.repeatFrames)) {
                    setRingDecorAnim(data.decor);
                } else {
                    setStaticRing(decorItem.image);
                }
            }
            if (TextUtils.equals(data.type, "qwzw_big")) {
                WealthDecorManiFest.WealthDecorManiFestItem decorItem = EffectsMainFestManager.FindWealthDecorManiFestItem(data.popular);
                if (decorItem == null) {
                    EffectsManager.RefreshWealthDecorManiFest(null);
                    return;
                }
                if (data.redraw && data.height != 0) {
                    rnPageAnimationView.sendWidthToRN((int) data.height);
                }
                // Without frames, the width is still reported but nothing plays.
                if (decorItem.animate == null || decorItem.animate.frames == null || ToolKit.isCollectionEmpty(decorItem.animate.frames)) {
                    return;
                }
                setWealthDecorAnim(data.popular);
            }
        }

        private void putIntoCache(String decorType) {
            mTypeCache.add(decorType);
        }

        private void putIntoRingCache(String decorType) {
            mTypeRingCache.add(decorType);
        }

        private void putIntoWealthCache(int decorType) {
            mTypeWealthCache.add(decorType);
        }

        /**
         * Target of reCheck. It retries through the public entry point, so a retry that fires
         * while detached is queued instead of run.
         */
        private void retryDecorAnim() {
            setDecorAnim(mCurDecorType);
        }

        private void retryRingAnim() {
            setRingDecorAnim(mCurRingDecorType);
        }

        private void retryWealthAnim() {
            setWealthDecorAnim(mCurWealthDecorType);
        }

        /**
         * For each kind, queued requests take priority. With no queued requests, the current type
         * is replayed, because detach stopped playback and freed the frames. A null type, or 0 for
         * wealth, means there is nothing to replay.
         */
        private void resumeCachedAnims() {
            if (mTypeCache.isEmpty()) {
                if (mCurDecorType != null) {
                    setDecorAnim(mCurDecorType);
                }
            } else {
                drainCache();
            }
            if (mTypeRingCache.isEmpty()) {
                if (mCurRingDecorType != null) {
                    setRingDecorAnim(mCurRingDecorType);
                }
            } else {
                drainRingCache();
            }
            if (mTypeWealthCache.isEmpty()) {
                if (mCurWealthDecorType != 0) {
                    setWealthDecorAnim(mCurWealthDecorType);
                }
            } else {
                drainWealthCache();
            }
        }
    }
}
