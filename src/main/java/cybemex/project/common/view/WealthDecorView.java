/*
 * Shows a wealth decoration made of an animated frame background and, outside big-profile mode, a
 * name image on top. The outer layout looks up a manifest item and waits on its handler until it
 * has a nonzero size. It then builds a centered child frame view at that size and passes it the
 * item's minPopular value. The child looks that value up again, decodes scaled frames on a worker
 * thread and posts back to its handler to set the frames and start playback. Waits for layout, a
 * missing manifest or a failed decode all retry through one reCheck runnable. Types requested
 * while the child is detached are queued and replayed when it is attached again.
 */
package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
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
import cybemex.project.common.effect.frames.WealthDecorFramesAnim;
import cybemex.project.common.effect.wealthdecor.WealthDecorAnimData;
import cybemex.project.common.effect.wealthdecor.WealthDecorManiFest;
import cybemex.project.common.utils.BitmapDecodeUtils;
import cybemex.project.common.utils.SafeHandler;

/**
 * 多层动画身份的背景装饰 底图 + name
 */
public class WealthDecorView extends FrameLayout {
    private static final String TAG = "WealthDecorView";

    /**
     * Child frame view, created by createAndAddDecorImageView and dropped by
     * clearWealthDecorateInner; it stays null until the first posted setWealthDecorate run finds a
     * nonzero size.
     */
    private WealthDecorateImageView mDecorateImageView;
    /**
     * Name overlay, created only when mIsBigProfile is false; the child loads the localized name
     * into it after its frames start.
     */
    private ImageView mDecorateNameImageView;

    /**
     * Only setWealthDecorateBig sets this, to true; it decides which path onDelayedRun re-enters
     * and whether a name view is built.
     */
    private boolean mIsBigProfile;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending measure retry so onDelayedRun cannot fire after detach.
        mSafeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Frame player for one decor type. Every retry path reposts reCheck, and reCheck calls
     * setDecorAnim with mCurWealthDecorType, so only the latest requested type is retried.
     */
    public static class WealthDecorateImageView extends FrameAnimView {
        private static final String TAG = "WealthDecorateImageView";
        /**
         * Last requested type; 0 means nothing was requested, and onAttachedToWindow then skips
         * the replay.
         */
        private long mCurWealthDecorType;
        /**
         * When null the view plays the single frames list; when set it plays preRepeat then repeat
         * frames and loads the name into this image.
         */
        private ImageView mNameImage;
        /**
         * Gates start, pause, resume and setDecorAnim; true from detach until the next attach.
         */
        private boolean isDetached = false;
        /**
         * Counts consecutive manifest misses; only misses 0, 1 and 2 trigger a manifest refresh,
         * and later misses just wait 10 seconds before retrying.
         */
        private int missCount = 0;

        private SafeHandler mSafeHandler = new SafeHandler();
        /**
         * When true the frame lists loop; when false the finish callback clears the frames.
         */
        private boolean isRepeat = true;

        private List<Long> mTypeCache = new ArrayList<>();//等待队列

        /**
         * Shared by the layout wait, the manifest miss and the decode-failure paths; the latter
         * two remove it before reposting it.
         */
        private final Runnable reCheck = () -> {
            WealthDecorateImageView.this.setDecorAnim(mCurWealthDecorType);
        };

        public WealthDecorateImageView(Context context) {
            this(context, null);
        }

        public WealthDecorateImageView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public WealthDecorateImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setScaleTypeCompat(0);
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            isDetached = false;
            mSafeHandler.resume();
            mSafeHandler.postSafely(() -> {
                // With nothing queued the last type is replayed; otherwise the queue is drained
                // and the newest queued type ends up current.
                if (mTypeCache.isEmpty() && (mCurWealthDecorType != 0)) {//如果 cache为空, 继续展示
                    WealthDecorateImageView.this.setDecorAnim(mCurWealthDecorType);
                } else {
                    WealthDecorateImageView.this.drainCache();
                }
            });
        }

        /**
         * Applies queued types oldest first; each call overwrites mCurWealthDecorType, so the last
         * entry wins, and stale worker results are dropped by the type check in the posted
         * callback.
         */
        private void drainCache() {
            while (!mTypeCache.isEmpty()) {
                this.setDecorAnim(mTypeCache.remove(0));
            }
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            isDetached = true;//标记
            // Clearing here means only types requested after this detach are replayed on the next
            // attach.
            mTypeCache.clear();//清理缓存
            this.clearDecorAnim();
            this.clearFrames();
            this.mSafeHandler.release();//释放
        }

        @Override
        public void pause() {
            if (isDetached) return;
            super.pause();
        }

        @Override
        public void resume() {
            if (isDetached) return;
            super.resume();
        }

        /**
         * Sends the width to JS as a layoutResult event keyed by this view's id; does nothing
         * outside a ReactContext.
         */
        public void sendWidthToRn(int width) {
            PLog.debug(TAG, "sendWidthToRN: " + width);
            WritableMap map = Arguments.createMap();
            map.putInt("width", width);
            Context context = this.getContext();
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        "layoutResult",
                        map);
            }
        }

        /**
         * True when a different type is asked for or nothing is playing; the outer view rebuilds
         * the child only in that case.
         */
        public boolean needReplace(long seatType) {
            return seatType != mCurWealthDecorType || !isRunning();
        }

        /**
         * Flow: queue if detached, skip if the same type is running, wait for layout, look up the
         * manifest, decode off the main thread, then post back to apply the frames.
         */
        public void setDecorAnim(long seatType) {
            if (isDetached) {
                this.putIntoCache(seatType);
                return;
            } else {
                PLog.logInfo(TAG, "setDecorAnim: " + seatType);
                if (mCurWealthDecorType == seatType && isRunning()) return;//还是正在播放没需进行修改
                if (mCurWealthDecorType != seatType) {
                    // The retry count resets only on a new type, so repeated failures of the same
                    // type keep the longer backoff.
                    mFrameRetryCount = 0;
                }
                mCurWealthDecorType = seatType;//标记
            }
            int width = getWidth();
            int height = getHeight();
            // Frames are scaled to the view size, so an unmeasured view polls every 100 ms through
            // reCheck.
            if (width == 0 || height == 0) {//重检测
                this.mSafeHandler.postDelaySafely(reCheck, 100);
                return;
            }
            this.mSafeHandler.removeCallbacks(reCheck);//删除当前检测
            this.clearDecorAnim();
            long start = System.currentTimeMillis();
            final WealthDecorManiFest.WealthDecorManiFestItem item = EffectsMainFestManager.FindWealthDecorManiFestItem(seatType);
            if (item == null) {
                // Refreshes the manifest only while missCount is 0, 1 or 2; missCount still grows
                // after that.
                if (missCount < 3)
                    EffectsManager.RefreshWealthDecorManiFest(null);//无manifest
                missCount++;
                this.mSafeHandler.removeCallbacks(reCheck);
                this.mSafeHandler.postDelayed(reCheck, 10000);
                return;
            } else {
                missCount = 0;
            }
            this.mSafeHandler.removeCallbacks(reCheck);
            final WealthDecorAnimData animate = item.animate;
            if (animate != null) {
                Context context = this.getContext();
                // Mode and size are fixed on the calling thread before the worker reads them.
                boolean isFrame = mNameImage == null;
                ThreadToolKit.runOnWorker(() -> {//切子线程加载
                    ArrayList<Bitmap> repeatBitmaps = null;
                    ArrayList<Bitmap> preRepeatBitmaps = null;
                    if (isFrame) {
                        repeatBitmaps = WealthDecorFramesAnim.loadScaledBitmaps(animate.frames, width, height);
                    } else {
                        preRepeatBitmaps = WealthDecorFramesAnim.loadScaledBitmaps(animate.preRepeatFrames, width, height);
                        repeatBitmaps = WealthDecorFramesAnim.loadScaledBitmaps(animate.repeatFrames, width, height);
                    }
                    final ArrayList<Bitmap> repeat = repeatBitmaps;
                    final ArrayList<Bitmap> preRepeat = preRepeatBitmaps;
                    mSafeHandler.postSafely(() -> {
                        // A result is dropped if the view detached or a newer type was requested
                        // during decoding, so a slow load cannot replace a later one.
                        if (isDetached || mCurWealthDecorType != seatType) return;
                        //帧动画
                        if (isFrame) {
                            // A null list means decoding the frames list failed; retry through
                            // reCheck with backoff.
                            if (repeat == null) {//解析失败
                                scheduleFrameRetry();
                                return;
                            } else {
                                mFrameRetryCount = 0;//清理
                            }
                            setFrames(repeat, (int) animate.frameTime, isRepeat);
                            setOnFinish(() -> {
                                if (!isRepeat) {
                                    clearFrames();
                                }
                            });
                            start();
                        } else {
                            boolean isPreRepeatEmp = ToolKit.isCollectionEmpty(animate.preRepeatFrames);
                            boolean isRepeatEmp = ToolKit.isCollectionEmpty(animate.repeatFrames);
                            // A non-empty manifest list that decoded to null counts as a failure
                            // and is retried; an empty list that decodes to null is accepted.
                            if ((!isPreRepeatEmp && preRepeat == null) || (!isRepeatEmp && repeat == null)) {
                                scheduleFrameRetry();//重试一下
                                return;
                            }
                            // Without intro frames the repeat list plays alone at repeatIFS.
                            if ((isPreRepeatEmp || preRepeat == null)) {
                                if (repeat == null) {
                                    PLog.logWarn(TAG, "manifest 里没有帧数据，无法播放 decor=" + mCurWealthDecorType);
                                    return;//解析失败
                                }
                                setFrames(repeat, (int) animate.repeatIFS, isRepeat);
                            } else {
                                // The intro plays once (repeat false), then setNextFrames chains
                                // the repeat list at its own interval.
                                setFrames(preRepeat, (int) animate.preRepeatIFS, false);
                                if (repeat != null) {
                                    setNextFrames(repeat, (int) animate.repeatIFS, isRepeat);
                                }
                            }
                            mFrameRetryCount = 0;//清理
                            setOnFinish(() -> {
                                if (!isRepeat) {
                                    clearFrames();
                                }
                            });
                            start();
                            // The name image comes from item.name or item.name_tw, chosen by
                            // ToolKit.isSimplifiedChinese.
                            if (ToolKit.isSimplifiedChinese) {
                                PicassoUtils.loadSimple(getContext(), item.name, mNameImage);
                            } else {
                                PicassoUtils.loadSimple(getContext(), item.name_tw, mNameImage);
                            }
                        }
                    });
                });
            }
        }

        private int mFrameRetryCount = 0;

        /**
         * Backoff example: retries 1 to 5 wait 500 ms, the 6th and later wait 3000 ms.
         */
        private int scheduleFrameRetry() {
            mFrameRetryCount += 1;
            long delay = 500;
            if (mFrameRetryCount > 5) {
                delay = 3000;
            }
            this.mSafeHandler.removeCallbacks(reCheck);
            this.mSafeHandler.postDelaySafely(reCheck, delay);
            return mFrameRetryCount;
        }

        public void clearDecorAnim() {
            this.stop();
        }

        /**
         * Sends an event named by callback, with an empty map, to JS for this view's id, only
         * under a ReactContext.
         */
        private void invokeRNCallBack(String callback) {
            WritableMap map = Arguments.createMap();
            Context context = this.getContext();
            if (context instanceof ReactContext) {
                ((ReactContext) context).getJSModule(RCTEventEmitter.class).receiveEvent(
                        getId(),
                        callback,
                        map);
            }
        }

        public void setNameImage(ImageView imageView) {
            this.mNameImage = imageView;
        }

        public void setRepeat(boolean repeat) {
            isRepeat = repeat;
        }

        public void setStaticWealth(String image) {
            // An empty image name does nothing; decoding runs on a worker thread.
            if (TextUtils.isEmpty(image)) return;
            Context context = this.getContext();
            ThreadToolKit.runOnWorker(() -> runLoadWealthImage(this, image));
        }

        /** Decodes the static image on a worker thread (BridgeEventTask kind 13). */
        public static void runLoadWealthImage(WealthDecorateImageView view, String image) {
            // A null stream means nothing is shown; otherwise the stream is closed in finally, and
            // an IOException is printed with no image set.
            InputStream inputStream = EffectsMainFestManager.GetWealthDecorImageInputStream(image);
            if (inputStream != null) {
                try {
                    // The target size is the view's current width and height as read on the worker
                    // thread.
                    Bitmap bitmap = BitmapDecodeUtils.decodeBitmapToTarget(inputStream, view.getWidth(), view.getHeight());
                    view.mSafeHandler.postSafely(() -> runSetStaticBitmap(view, bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /** Shows the decoded static image on the view's handler (BridgeEventTask kind 12). */
        public static void runSetStaticBitmap(WealthDecorateImageView view, Bitmap bitmap) {
            // The bitmap is skipped if the view detached while it was decoding.
            if (view.isDetached || bitmap == null) return;
            ArrayList<Bitmap> bitmaps = new ArrayList<>(1);
            bitmaps.add(bitmap);
            // A single frame with an Integer.MAX_VALUE interval, not repeating, so it stays on
            // screen as a still image.
            view.setFrames(bitmaps, Integer.MAX_VALUE, false);
            view.start();
        }

        @Override
        public void start() {
            if (isDetached) return;
            super.start();
        }


        /**
         * 在等待集合中放置
         *
         * @param type
         */
        private void putIntoCache(long type) {
            this.mTypeCache.add(type);
        }
    }


    public WealthDecorView(@NonNull Context context) {
        this(context, null);
    }

    public WealthDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * The child matches this view's measured size and is centered; the name view shares the same
     * params object.
     */
    private void createAndAddDecorImageView() {
        int w = getWidth();
        int h = getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;

        mDecorateImageView = new WealthDecorateImageView(getContext());
        mDecorateImageView.setLayoutParams(params);
        mDecorateImageView.setRepeat(true);
        this.addView(mDecorateImageView);

        // Big-profile mode gets no name view, so the child's mNameImage stays null and it plays
        // the single frames list.
        if (!mIsBigProfile) {
            mDecorateNameImageView = new ImageView(getContext());
            mDecorateNameImageView.setLayoutParams(params);
            this.addView(mDecorateNameImageView);

            mDecorateImageView.setNameImage(mDecorateNameImageView);
        }
    }

    /**
     * Does nothing before the child exists.
     */
    private void setDecorImageType(long seatDecorateType) {
        if (mDecorateImageView != null) {
            mDecorateImageView.setDecorAnim(seatDecorateType);
        }
    }

    public void clearWealthDecorateInner() {
        mSafeHandler.removeCallbacks(mWealthDecorAnimMeasureCheckRunnable);
        // The image view is removed only while it still has a parent; the name view is removed
        // whenever it is set.
        if (mDecorateImageView != null && mDecorateImageView.getParent() != null) {
            this.removeView(mDecorateImageView);
            mDecorateImageView = null;
        }
        if (mDecorateNameImageView != null) {
            this.removeView(mDecorateNameImageView);
            mDecorateNameImageView = null;
        }
    }

    public long getWealthDecorAnimMeasureCheckType() {
        return mWealthDecorAnimMeasureCheckType;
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

    private final SafeHandler mSafeHandler = new SafeHandler();
    /**
     * Holds the minPopular of the last requested item, not the decorType argument; onDelayedRun
     * looks the item up again by this value.
     */
    private long mWealthDecorAnimMeasureCheckType = 0;
    private final Runnable mWealthDecorAnimMeasureCheckRunnable = new Runnable() {
        @Override
        public void run() {
            onDelayedRun(WealthDecorView.this);
        }
    };

    /**
     * Re-enters the big or normal path according to mIsBigProfile, using the stored type.
     */
    public static void onDelayedRun(WealthDecorView view) {
        if (view.mIsBigProfile) {
            view.setWealthDecorateBig(view.mWealthDecorAnimMeasureCheckType);
        } else {
            view.setWealthDecorate(view.mWealthDecorAnimMeasureCheckType);
        }
    }

    /**
     * Needs an item whose animate has a non-empty repeatFrames list; otherwise it returns without
     * changing visibility.
     */
    public void setWealthDecorate(long decorType) {
        WealthDecorManiFest.WealthDecorManiFestItem item = EffectsMainFestManager.FindWealthDecorManiFestItem(decorType);
        if (item == null || item.animate == null || ToolKit.isCollectionEmpty(item.animate.repeatFrames)) return;

        mWealthDecorAnimMeasureCheckType = item.minPopular;  // 记录当前要测量的 type
        setVisibility(VISIBLE);

        mSafeHandler.postSafely(() -> {
            // A pending measure retry is cancelled first, so a new request replaces an older wait.
            mSafeHandler.removeCallbacks(mWealthDecorAnimMeasureCheckRunnable);  // 移除之前的测量再等
            int w = getWidth();
            int h = getHeight();
            // Until the layout has a size the same check reruns every 100 ms through onDelayedRun.
            if (w == 0 || h == 0) {
                mSafeHandler.postDelaySafely(mWealthDecorAnimMeasureCheckRunnable, 100);
                return;
            }

            if (item.animate == null || item.animate.repeatFrames == null || ToolKit.isCollectionEmpty(item.animate.repeatFrames)) {
                // 没有动画帧时显示静态图
                if (mDecorateImageView == null) {
                    this.createAndAddDecorImageView();
                }
                if (mDecorateImageView != null) {
                    mDecorateImageView.setStaticWealth(item.image);
                }
                return;
            }


            PLog.logInfo(TAG, "setWealthDecorate[" + this.hashCode() + "] type=" + decorType);
            if (mDecorateImageView != null) {
                // The same type still running keeps the existing child; otherwise a fresh child is
                // built so its size matches the current measurement.
                if (!mDecorateImageView.needReplace(item.minPopular)) return;
                this.clearWealthDecorateInner();
                this.createAndAddDecorImageView();
                this.setDecorImageType(item.minPopular);
            } else {
                this.createAndAddDecorImageView();
                this.setDecorImageType(item.minPopular);
            }
        });
    }

    /**
     * Big-profile entry: needs a non-empty frames list and permanently switches this view to the
     * no-name mode.
     */
    public void setWealthDecorateBig(long decorType) {
        mIsBigProfile = true;
        WealthDecorManiFest.WealthDecorManiFestItem item = EffectsMainFestManager.FindWealthDecorManiFestItem(decorType);
        if (item == null || item.animate == null || ToolKit.isCollectionEmpty(item.animate.frames)) return;

        mWealthDecorAnimMeasureCheckType = item.minPopular;  // 记录当前要测量的 type
        setVisibility(VISIBLE);

        mSafeHandler.postSafely(() -> {
            mSafeHandler.removeCallbacks(mWealthDecorAnimMeasureCheckRunnable);  // 移除之前的测量再等
            int w = getWidth();
            int h = getHeight();
            if (w == 0 || h == 0) {
                mSafeHandler.postDelaySafely(mWealthDecorAnimMeasureCheckRunnable, 100);
                return;
            }
            PLog.logInfo(TAG, "setWealthDecorate[" + this.hashCode() + "] type=" + decorType);
            if (mDecorateImageView != null) {
                // Same replacement rule as the normal path: rebuild only on a different type or
                // stopped playback.
                if (!mDecorateImageView.needReplace(item.minPopular)) return;
                this.clearWealthDecorateInner();
                this.createAndAddDecorImageView();
                this.setDecorImageType(item.minPopular);
            } else {
                this.createAndAddDecorImageView();
                this.setDecorImageType(item.minPopular);
            }
        });
    }
}
