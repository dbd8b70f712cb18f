/*
 * Shows an animated or static decoration inside a FrameLayout for a given decoration type. The
 * outer view looks the type up in the gift manifest, waits until it has a non-zero size, and then
 * creates a centered child RingDecorateImageView sized to itself. It feeds that child either an
 * animation type or a static image key. The child decodes frames on a worker thread and plays them
 * back through its handler, and it falls back to a static image with timed retries when decoding
 * fails. Both views poll every 100 ms while their size is still zero, and the child queues types
 * set while it is detached and replays them on reattach.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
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
import cybemex.project.common.effect.frames.RingDecorFramesAnim;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.exhibition.gift.model.GiftManifestItem;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.utils.SafeHandler;

import unnamed.LogStringUtils;

/**
 * 麦位装饰view
 */

public class RingDecorView extends FrameLayout {

    private static final String TAG = "RingDecorView";
    /**
     * Carries applyRingDecorate and the size-check retries; onDetachedFromWindow drops everything
     * still pending on it.
     */
    private final SafeHandler mSafeHandler = new SafeHandler();
    private RingDecorateImageView mDecorateImageView;
    /**
     * Last non-empty type whose manifest item was found. An empty type leaves it unchanged, so the
     * size-check retry always replays the last real type.
     */
    private String mRingDecorAnimMeasureCheckType = "";//设置麦位装饰时的type

    //Runnable在宽高为未测量的初始值(也有可能载第一次绘制之前即onMeasure和onSizeChanged这两步)时会进入队列反复等待宽高变化
    private final Runnable mRingDecorAnimMeasureCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Goes back through setRingDecorate, so each 100 ms retry looks up the manifest item
            // again instead of reusing the one captured earlier.
            reapplyRingDecorate();
        }
    };

    /**
     * Frame-animation child that plays one decoration type. It keeps retry counters and a detached
     * flag, and the flag stops posted results from being applied after detach.
     */
    public static class RingDecorateImageView extends FrameAnimView {

        private static final String TAG = "RingDecorateImageView";
        private static final int MAX_STATIC_RETRY = 3;
        private static final int MAX_ANIM_RETRY = 5;
        private static final long STATIC_RETRY_DELAY = 2000L;
        private static final long ANIM_RETRY_DELAY = 3000L;
        /**
         * True between onDetachedFromWindow and onAttachedToWindow; while it is set, setDecorAnim
         * queues types and start, pause and resume do nothing.
         */
        private boolean isDetached = false;
        /**
         * Consecutive manifest misses for the current type. Only the first three request a
         * manifest refresh, while the 10 s recheck keeps being scheduled.
         */
        private int missCount = 0;
        private String mCurRingDecorType;
        /**
         * Animation data of the decode job whose result may still be shown. playDecorFrames
         * compares by identity, so clearing or replacing this discards a decode that is already
         * running.
         */
        private HeadDecorAnimData mPendingAnimData;
        private SafeHandler mSafeHandler = new SafeHandler();
        private boolean isRepeat = true;
        /**
         * Types set while detached. drainCache replays them in order, so the last one queued ends
         * up current.
         */
        private List<String> mTypeCache = new ArrayList<>();
        private boolean mStaticFallback = false;   // 当前是否处于"动画降级为静态图"状态
        private int mAnimRetryCount = 0;           // decode失败重试帧图的次数
        private int mStaticRetryCount = 0;         // 重载静态图的重试次数

        public RingDecorateImageView(Context context) {
            this(context, null);
        }

        public RingDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public RingDecorateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setScaleTypeCompat(0);
        }

        /**
         * Re-runs setDecorAnim with the current type. It serves the 100 ms size wait, the 10 s
         * manifest retry and the 3 s animation retry; the 10 s and 3 s schedulers remove it first
         * so only one copy is pending.
         */
        private final Runnable reCheck = () -> reapplyDecorAnim();

        private void drainCache() {
            while (!mTypeCache.isEmpty()) {
                String type = mTypeCache.remove(0);
                setDecorAnim(type);
            }
        }

        /**
         * Sends an event with an empty payload to JavaScript for this view's id; nothing is sent
         * when the context is not a ReactContext.
         */
        private void invokeRNCallBack(String event) {
            WritableMap eventData = Arguments.createMap();
            Context context = getContext();
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), event, eventData);
            }
        }

        private void reapplyDecorAnim() {
            setDecorAnim(mCurRingDecorType);
        }

        /**
         * With nothing queued, replays the type kept from before detach; otherwise the queued
         * types are applied in order. When both are empty nothing happens.
         */
        private void restoreAfterAttach() {
            if (mTypeCache.isEmpty() && mCurRingDecorType != null) {
                reapplyDecorAnim();
            } else {
                drainCache();
            }
        }

        private void retryStaticGiftNow(String imageKey) {
            setStaticGift(imageKey);
        }

        private void clearFramesIfNotRepeat() {
            if (!isRepeat) {
                clearFrames();
            }
        }

        /**
         * Only stops playback; frames stay loaded until clearFrames.
         */
        public void clearDecorAnim() {
            stop();
        }

        /**
         * True when the type changes or nothing is playing, so a stopped animation of the same
         * type is rebuilt.
         */
        public boolean needReplace(String newType) {
            return !TextUtils.equals(newType, mCurRingDecorType) || !isRunning();
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            isDetached = false;
            mSafeHandler.resume();
            // Gives animation retries a fresh budget of MAX_ANIM_RETRY after each attach.
            mAnimRetryCount = 0;  // reset重试次数
            // Deferred through the freshly resumed handler, so the restore runs after this attach
            // call returns.
            mSafeHandler.postSafely(() -> restoreAfterAttach());
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            isDetached = true;
            // Queued types are dropped but mCurRingDecorType is kept, and that is what
            // restoreAfterAttach replays.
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

        @Override
        public void start() {
            if (isDetached) {
                return;
            }
            super.start();
        }

        public void setRepeat(boolean repeat) {
            isRepeat = repeat;
        }

        /**
         * Reports a width to JavaScript as a "layoutResult" event with a width field, only when
         * hosted in a ReactContext.
         */
        public void sendWidthToRn(int width) {
            PLog.debug(TAG, "sendWidthToRN: " + width);
            WritableMap eventData = Arguments.createMap();
            eventData.putInt("width", width);
            Context context = getContext();
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "layoutResult", eventData);
            }
        }

        /**
         * Entry point for showing a type. An empty type clears everything, and the same type
         * already running is skipped unless static fallback is active. Otherwise the manifest item
         * is fetched and its animation is decoded off the main thread.
         */
        public void setDecorAnim(String type) {
            if (isDetached) {
                // Applied later by restoreAfterAttach.
                putIntoCache(type);
                return;
            }
            if (LogStringUtils.logAndTestEmpty("setDecorAnim: ", type, TAG, type)) {
                //如果type为空
                clearDecorAnim();
                // Recorded so that a later non-empty type counts as a change and resets the retry
                // state.
                mCurRingDecorType = type;
                mPendingAnimData = null;
                //清除静态麦位的模式下不需要重新载入静态图
                clearFrames();
                return;
            }
            //如果type没有变则不需要重新设置
            //动画已停止时，强制放行以触发重新加载（如动画文件损坏后重试）
            //处于静态图降级兜底状态时，也放行，允许静态图超时后重试动画
            if (TextUtils.equals(mCurRingDecorType, type) && isRunning() && !mStaticFallback) {
                return;
            }
            if (!TextUtils.equals(mCurRingDecorType, type)) {
                //type切换时重置所有状态
                mStaticFallback = false;
                mAnimRetryCount = 0;
                mStaticRetryCount = 0;
            }
            mCurRingDecorType = type;
            // Invalidates any decode still in flight from the previous call.
            mPendingAnimData = null;
            int width = getWidth();
            int height = getHeight();
            // Frames are decoded to the view's size, so a zero size can't be used; the check
            // repeats every 100 ms until layout gives a size.
            if (width == 0 || height == 0) {
                //根据本类的注释处设计的重试的任务
                mSafeHandler.postDelaySafely(reCheck, 100);
                return;
            }
            mSafeHandler.removeCallbacks(reCheck);
            //如果正在播放动画就需要先清除老的
            clearDecorAnim();
            long startTime = System.currentTimeMillis();
            GiftManifestItem item = EffectsManager.getGiftManifestItem(type);
            if (item == null) {
                //如果没有该资源文件
                if (missCount < 3) {
                    //只重试三次
                    EffectsManager.RefreshGiftsManifest(null);
                }
                // Misses one to three refresh the manifest (missCount 0, 1, 2 before this
                // increment); later misses only schedule the 10 s recheck, which repeats while the
                // item stays missing.
                missCount++;
                mSafeHandler.removeCallbacks(reCheck);
                mSafeHandler.postDelayed(reCheck, 10 * 1000);
                return;
            } else {
                // Finding the item resets the count, so a type that goes missing later again gets
                // three refreshes.
                missCount = 0;
            }
            mSafeHandler.removeCallbacks(reCheck);
            HeadDecorAnimData animData = item.ring_info.animate;
            // Without animation data nothing is started here, and the view stays cleared from the
            // earlier stop.
            if (animData != null) {
                Context context = getContext();
                mPendingAnimData = animData;
                // width and height are captured now, so the frames match the size seen at this
                // call even if layout changes during decoding.
                ThreadToolKit.runOnWorker(() -> prepareDecorFrames(context, animData, width, height, item));
            }
        }

        /**
         * Runs on a worker thread. It decodes both frame lists to w by h and hands the bitmaps
         * back to the handler for playback.
         */
        public void prepareDecorFrames(Context context, HeadDecorAnimData animData, int w, int h, GiftManifestItem item) {

            ArrayList<Bitmap> beforeBitmaps = RingDecorFramesAnim.decodeGiftFrames(animData.preRepeatFrames, w, h);
            ArrayList<Bitmap> repeatBitmaps = RingDecorFramesAnim.decodeGiftFrames(animData.repeatFrames, w, h);
            mSafeHandler.postSafely(() -> playDecorFrames(animData, beforeBitmaps, repeatBitmaps, item));
        }

        /**
         * 播放麦位装饰帧动画
         *
         * @param repeatBitmaps  repeat部分的bitmap（decode失败时为null）
         * @param item           item
         */
        public void playDecorFrames(HeadDecorAnimData animData, List<Bitmap> beforeBitmaps,
                                     List<Bitmap> repeatBitmaps, GiftManifestItem item) {
            // A newer setDecorAnim or an empty type replaces mPendingAnimData, so a stale decode
            // result is dropped here instead of overwriting the current one.
            if (isDetached || animData != mPendingAnimData) {
                return;
            }
            //播放动画
            if (!ToolKit.isCollectionEmpty(animData.preRepeatFrames) && beforeBitmaps != null) {
                // Intro frames play once; setNextFrames then chains the repeat frames, which loop
                // when isRepeat is set.
                this.setFrames(beforeBitmaps, animData.preRepeatIFS, false);
                //这里需要衔接postRepeat帧， 需要先读取数据
                if (repeatBitmaps != null) {
                    this.setNextFrames(repeatBitmaps, animData.repeatIFS, isRepeat);
                }
            } else {
                // 防护：repeatBitmaps为null说明decode失败，降级为静态图
                if (repeatBitmaps == null) {
                    // Only the repeat-only branch falls back, using the static image named by the
                    // same manifest item.
                    showStaticFallback(item.image);
                    return;
                }
                this.setFrames(repeatBitmaps, animData.repeatIFS, isRepeat);
            }
            // 播放成功，reset降级标志和重试计数
            mStaticFallback = false;
            mAnimRetryCount = 0;
            // When not repeating, frames are released once playback ends.
            this.setOnFinish(() -> clearFramesIfNotRepeat());
            this.start();
        }

        /**
         * 显示静态麦位图片
         */
        public void showStaticBitmap(Bitmap bitmap) {
            if (isDetached || bitmap.isRecycled()) return;
            // A shown image resets the static retry budget.
            mStaticRetryCount = 0;
            // Removes the finish callback an earlier animation set, so it doesn't run for this
            // frame.
            this.setOnFinish(null);
            //这跟drawable是静态的不会再变了，就不需要回收内存
            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>(1);
            bitmaps.add(bitmap);
            // Plays the bitmap as a single non-repeating frame with the largest int as its timing
            // value.
            this.setFrames(bitmaps, Integer.MAX_VALUE, false);
            this.start();
        }

        /**
         * Empty keys are ignored; loading and decoding run on a worker thread.
         */
        public void setStaticGift(String image) {
            if (TextUtils.isEmpty(image)) {
                return;
            }
            ThreadToolKit.runOnWorker(() -> loadStaticGiftImage(image));
        }

        /**
         * Runs on a worker thread. A missing stream, a null decode and an IOException each go to
         * retryStaticGift, and an opened stream is closed in every case.
         */
        private void loadStaticGiftImage(String imageKey) {
            InputStream inputStream = EffectsMainFestManager.GetGiftImageInputStream(imageKey);
            if (inputStream == null) {
                //清除此次错误防止下次出错再次
                if (mStaticRetryCount == 0) {
                    // The download is requested only while the count is 0, that is, on the first
                    // failure of the current budget and not on each retry.
                    EffectsMainFestManager.aManager.mGiftsManifestHolder.downloadFile(imageKey, false);
                }
                retryStaticGift(imageKey);
                return;
            }
            try {
                // Decoded to the view's current size.
                Bitmap bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, getWidth(), getHeight());
                if (bitmap != null) {
                    mSafeHandler.postSafely(() -> showStaticBitmap(bitmap));
                } else {
                    retryStaticGift(imageKey);
                }
            } catch (IOException e) {
                e.printStackTrace();
                retryStaticGift(imageKey);
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private void putIntoCache(String type) {
            mTypeCache.add(type);
        }

        /**
         * 静态图加载失败时发起重试
         * 最多重试 MAX_STATIC_RETRY 次，每次延迟 STATIC_RETRY_DELAY ms
         */
        private void retryStaticGift(String imageKey) {
            // Example: counts 0, 1 and 2 each schedule a retry 2000 ms later, and at 3 loading
            // stops. A key is tried at most four times before showStaticBitmap or a type change
            // resets the count.
            if (mStaticRetryCount >= MAX_STATIC_RETRY) {
                return;
            }
            mStaticRetryCount++;
            mSafeHandler.postDelaySafely(() -> retryStaticGiftNow(imageKey), STATIC_RETRY_DELAY);
        }

        /**
         * 动画decode/播放失败时降级展示静态图，并安排重试
         * 最多重试 MAX_ANIM_RETRY 次，每次延迟 ANIM_RETRY_DELAY ms
         */
        private void showStaticFallback(String imageKey) {
            PLog.logInfo(TAG, "showStaticFallback: " + mCurRingDecorType + " image=" + imageKey);
            //setStaticGift 内部使用 ThreadToolKit.runOnWorker 异步加载，避免同步I/O阻塞主线程
            //首次降级才加载静态图；后续重试不重复加载静态图，避免频繁异步加载导致并发过多
            boolean needLoadStatic = !mStaticFallback || !isRunning();
            mStaticFallback = true;
            if (needLoadStatic) {
                setStaticGift(imageKey);
            }

            // Example: with MAX_ANIM_RETRY 5, counts 0 to 4 each schedule reCheck 3000 ms later,
            // giving five animation retries before only the static image remains. A successful
            // play, a type change or a reattach resets the count.
            if (mAnimRetryCount < MAX_ANIM_RETRY) {
                mAnimRetryCount++;
                mSafeHandler.removeCallbacks(reCheck);
                mSafeHandler.postDelaySafely(reCheck, ANIM_RETRY_DELAY);
            }
        }
    }

    public RingDecorView(@NonNull Context context) {
        this(context,null);
    }

    public RingDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,0);
    }

    /**
     * 设置麦位装饰动画
     *
     * @param type 麦位type
     */
    public void setRingDecorate(String type) {
        //释放上一个DecorateImageView
        if (TextUtils.isEmpty(type)) {
            clearRingDecorateInner();
            this.setVisibility(GONE);
        } else {
            // An unknown type only triggers a manifest refresh and returns; nothing is retried
            // here and the current decoration stays as it was.
            GiftManifestItem item = EffectsManager.getGiftManifestItem(type);
            if (item == null) {
                EffectsManager.RefreshGiftsManifest(null);
                return;
            }
            // Kept for reapplyRingDecorate, which the size-check runnable calls.
            mRingDecorAnimMeasureCheckType = type;
            this.setVisibility(VISIBLE);
            // Applied through the handler, so onDetachedFromWindow can cancel it.
            mSafeHandler.postSafely(() -> applyRingDecorate(type, item));
        }
    }

    public void reapplyRingDecorate() {
        setRingDecorate(mRingDecorAnimMeasureCheckType);
    }

    /**
     * Waits for a non-zero size, then picks a path. Types whose animation has repeat frames get a
     * child that runs setDecorAnim, and any other type gets a static image.
     */
    public void applyRingDecorate(String type, GiftManifestItem item) {
        // Drops any earlier size check so only one is pending.
        mSafeHandler.removeCallbacks(mRingDecorAnimMeasureCheckRunnable);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            if (!TextUtils.isEmpty(type)) {
                //宽高尚未测量，延迟后重试
                mSafeHandler.postDelaySafely(mRingDecorAnimMeasureCheckRunnable,100);
                return;
            }
        }
        if (item.ring_info != null && item.ring_info.animate != null && !ToolKit.isCollectionEmpty(item.ring_info.animate.repeatFrames)) {
            PLog.logInfo(TAG, "setRingDecorate[" + hashCode() + "]" + " type=" + type);
            if (mDecorateImageView != null) {
                // A child still running the same type is kept; otherwise it is removed and rebuilt
                // rather than reused.
                if (mDecorateImageView.needReplace(type)) {
                    clearRingDecorateInner();
                    createAndAddDecorImageView();
                    setDecorImageType(type);
                }
            } else {
                createAndAddDecorImageView();
                setDecorImageType(type);
            }
        } else {
            // The static path reuses an existing child, including one created for an animation.
            if (mDecorateImageView == null) {
                createAndAddDecorImageView();
            }
            if (this.mDecorateImageView != null) {
                this.mDecorateImageView.setStaticGift(item.image);
            }
        }
    }

    private void createAndAddDecorImageView() {
        // Sized from this view's current width and height, which applyRingDecorate checks to be
        // non-zero for any non-empty type.
        int width = getWidth(), height = getHeight();
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        mDecorateImageView = new RingDecorateImageView(getContext());
        mDecorateImageView.setLayoutParams(params);
        mDecorateImageView.setRepeat(true);
        this.addView(mDecorateImageView);
    }

    private void setDecorImageType(String type) {
        if (mDecorateImageView != null) {
            mDecorateImageView.setDecorAnim(type);
        }
    }

    /**
     * Cancels any pending size check and removes the child; the field is nulled only when the
     * child still has a parent.
     */
    public void clearRingDecorateInner() {
        mSafeHandler.removeCallbacks(mRingDecorAnimMeasureCheckRunnable);
        if (mDecorateImageView != null) {
            if (mDecorateImageView.getParent() != null) {
                this.removeView(mDecorateImageView);
                mDecorateImageView = null;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public String getmRingDecorAnimMeasureCheckType() {
        return this.mRingDecorAnimMeasureCheckType;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending apply and size-check posts.
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Forwards to the child. This is a no-op without a child, and the child itself ignores the
     * call while detached.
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
}
