/*
 * Plays a list of caller-defined frames on an ImageView by reposting itself on a main-thread
 * Handler and showing one bitmap per tick. Each tick takes its bitmap from an accepted preload
 * list if there is one, else from the synchronous beforeFrameToBitmap hook, else from
 * onFrameToBitmap run on an animation thread by BitmapAsyncTask. That result is handed back
 * through postFrame, and displayFrame applies afterFrameToBitmap before showFrame. Preloaded
 * bitmaps are reference-counted in a static weak map shared by every instance, and a preload is
 * accepted only while all pinned bytes stay within a 40 MB cap. Frames must be set before the
 * first tick runs, and release unpins the bitmaps, cancels work and detaches the handler.
 */
package cybemex.project.common.effect.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.garteria.Environment;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import cybemex.project.MainApplication;

import unnamed.LogStringUtils;
import unnamed.CommonHelper;
import unnamed.BirthdayMsgTask;
import unnamed.DispatchTask;

public abstract class BitmapFramesAnim<CustomFrame> implements Runnable {
    public static final int DEFAULT_VALUE = 0;
    private static final String TAG = "BitmapFramesAnim";

    // Upper bound for the bytes of all pinned, preloaded frames together.
    private static final long PRELOAD_TOTAL_LIMIT_BYTES = 40 * 1024 * 1024L;
    private static final long PRELOAD_SINGLE_LIMIT_BYTES = 16 * 1024 * 1024L;
    // Pinned bitmap -> number of animations holding it.
    private static final Map<Bitmap, Integer> sPinnedFrames = new WeakHashMap<>();
    /**
     * Counts instances whose preload was accepted; preloadFrames increments it and setFrames or
     * release decrement it, each guarded by mResolvedCounted so one instance is counted at most
     * once.
     */
    private static final AtomicInteger sPreloadedAnims = new AtomicInteger(0);
    /**
     * When true, setFrames drops every second frame on every device, not only on low-performance
     * ones; volatile so a switch from any thread is seen by later setFrames calls.
     */
    private static volatile boolean sForceDecimateAll = false;

    public static boolean isForceDecimateAll() {
        return sForceDecimateAll;
    }

    public static void setForceDecimateAll(boolean enabled) {
        sForceDecimateAll = enabled;
    }

    /**
     * Bound to the Looper of the thread that runs the constructor, so every tick, posted frame and
     * showFrame call runs on that thread; release sets it to null, and each posting path checks
     * for null, so a released instance never reposts.
     */
    private Handler mUIHandler;
    /**
     * Weak so a running animation does not keep a detached view alive; run releases the animation
     * once the view has been collected.
     */
    private WeakReference<ImageView> mSoftReferenceImageView;
    private List<CustomFrame> mCustomFrames;

    /**
     * Bitmaps accepted by preloadFrames, looked up by the same index as mCustomFrames; volatile
     * because it is written by preloadFrames and read on the UI thread in run.
     */
    private volatile List<Bitmap> mResolved;
    /**
     * Together with mResolveFailed this makes requestPreload run at most once per frame list,
     * until setFrames clears both flags.
     */
    private volatile boolean mResolveRequested = false;
    private volatile boolean mResolveFailed = false;

    private volatile boolean mResolvedCounted = false;
    /**
     * Reused across ticks by swapping its bitmap, so a new drawable is only built for the first
     * frame after setFrames or release.
     */
    private BitmapDrawable mFrameDrawable;

    /**
     * Starts at -1 so the first increment in run selects frame 0.
     */
    private int mIndex = DEFAULT_VALUE - 1;
    private long mInterval = 100;
    private boolean mIsRepeat = false;
    private Bitmap mBitmap;
    private boolean mShouldRun = false;
    private boolean mPause = false;
    private boolean mSingleFrames = false;
    private BitmapFramesAnimListener mListener;
    private BitmapAsyncTask mCurrentTask;

    private boolean mIsFirstFrame = true;
    private boolean mIsLastFrame = false;
    private int mTargetWidth = 256;
    private int mTargetHeight = 256;

    public BitmapFramesAnim(final ImageView imageView) {
        mSoftReferenceImageView = new WeakReference<>(imageView);
        mUIHandler = new Handler();
    }

    public boolean shouldPreload() {
        return true;
    }

    /**
     * Returns early if a preload was already accepted, is in progress or has failed; otherwise it
     * checks frames, the subclass hook and the application context, then hands the frames to a
     * worker task.
     */
    public final void requestPreload() {
        if (mResolved != null || mResolveRequested || mResolveFailed) return;
        List<CustomFrame> frames = mCustomFrames;
        if (frames == null || frames.isEmpty()) {
            LogStringUtils.appendIntAndLog(frames == null ? -1 : frames.size(), TAG,
                    new StringBuilder("[preload] SKIP-EMPTY ").append(getDebugName()).append(" frames="));
            return;
        }
        if (!shouldPreload()) {
            PLog.logInfo(TAG, "[preload] SKIP-TINT " + getDebugName() + ", tinted decor, keep legacy path");
            return;
        }
        // Set before the worker task is queued, so a second call while the work is pending returns
        // at the first check.
        mResolveRequested = true;
        MainApplication appContext = Environment.app;
        if (appContext == null) {
            mResolveFailed = true;
            PLog.logInfo(TAG, "[preload] SKIP-NO-CTX " + getDebugName());
            return;
        }
        PLog.logInfo(TAG, "[preload] TRY " + getDebugName() + " frames=" + frames.size());
        ThreadToolKit.runOnWorker(new BirthdayMsgTask(this, 10, appContext, frames));
    }

    /**
     * Accepts or rejects a finished preload against the global byte cap; self is only logged.
     * Example: 30 MB already pinned plus 12 MB of new bitmaps gives 42 MB > 40 MB, so the list is
     * rejected and the per-frame path stays in use.
     */
    public static void preloadFrames(BitmapFramesAnim anim, List<Bitmap> resolved, long self) {
        // A released animation has no handler and ignores late results.
        if (anim.mUIHandler == null) return;

        String self_debug = anim.getDebugName();
        if (resolved == null) {
            anim.mResolveFailed = true;
            PLog.logInfo(TAG, "[preload] MISS " + self_debug + ", frames not ready, keep legacy path");
            return;
        }

        long total_size = getPinnedBytes();
        long new_size = 0;
        synchronized (sPinnedFrames) {
            for (Bitmap b : resolved) {
                // Bitmaps already pinned by another animation are already part of total_size, so
                // they add nothing here.
                if (b == null || b.isRecycled() || sPinnedFrames.containsKey(b)) continue;
                new_size += b.getAllocationByteCount();
            }
        }
        long expected_size = total_size + new_size;
        if (expected_size > PRELOAD_TOTAL_LIMIT_BYTES) {
            anim.mResolveFailed = true;
            PLog.logInfo(TAG, "[preload] REJECT " + self_debug + " new=" + formatKb(new_size)
                    + "KB, total would be " + formatKb(expected_size) + "KB > limit " + formatKb(PRELOAD_TOTAL_LIMIT_BYTES) + "KB");
            return;
        }

        anim.mResolved = resolved;
        anim.mResolvedCounted = true;
        sPreloadedAnims.incrementAndGet();
        synchronized (sPinnedFrames) {
            for (Bitmap b : resolved) {
                if (b == null || b.isRecycled()) continue;
                // Each accepted animation adds one reference per bitmap, so a bitmap shared by two
                // animations stays pinned until both unpin it.
                Integer c = sPinnedFrames.get(b);
                sPinnedFrames.put(b, c == null ? 1 : c + 1);
            }
        }
        int bitmaps;
        synchronized (sPinnedFrames) {
            bitmaps = sPinnedFrames.size();
        }
        PLog.logInfo(TAG, "[preload] OK " + self_debug + " frames=" + resolved.size() +
                " self=" + formatKb(self) + "KB new=" + formatKb(new_size) + "KB" +
                " -> total anims=" + sPreloadedAnims.get() + " bitmaps=" + bitmaps +
                " size=" + formatKb(getPinnedBytes()) + "KB / " + formatKb(PRELOAD_TOTAL_LIMIT_BYTES) + "KB");
    }

    public final String getDebugName() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    public abstract Bitmap onFrameToBitmap(Context context, CustomFrame frame);

    public abstract Bitmap beforeFrameToBitmap(CustomFrame frame);

    public abstract Bitmap afterFrameToBitmap(CustomFrame frame, Bitmap bitmap);

    /**
     * Moves a decoded frame from the decode thread onto the animation's handler thread; after
     * release the result is dropped.
     */
    public static void postFrame(BitmapFramesAnim anim, ImageView imageView, Bitmap bitmap
            , Object customFrame) {
        Handler handler = anim.mUIHandler;
        if (handler == null) return;
        handler.post(new DispatchTask(6, anim, imageView, bitmap, customFrame));
    }

    public static void displayFrame(BitmapFramesAnim anim, ImageView imageView, Bitmap original
            , Object customFrame) {
        // A decode that finishes after stop is discarded, so a stopped animation never draws
        // again.
        if (original == null || customFrame == null || !anim.mShouldRun) return;
        Bitmap after = anim.afterFrameToBitmap(customFrame, original);
        if (after != null) {
            anim.showFrame(imageView, after);
            return;
        }
        // A null result from afterFrameToBitmap clears the view instead of leaving the previous
        // frame.
        imageView.setImageBitmap(null);
    }

    public final void showFrame(ImageView imageView, Bitmap frame) {
        if (frame == null || !mShouldRun) return;
        BitmapDrawable drawable = mFrameDrawable;
        if (drawable == null) {
            drawable = new BitmapDrawable(imageView.getResources(), frame);
            mFrameDrawable = drawable;
            imageView.setImageDrawable(drawable);
        } else {
            drawable.setBitmap(frame);
            // Re-attaches the shared drawable if something else replaced the view's drawable since
            // the last frame.
            if (imageView.getDrawable() != drawable) {
                imageView.setImageDrawable(drawable);
            }
        }

        // start resets mIsFirstFrame, so onFirstFrame fires once per start.
        if (mIsFirstFrame) {
            mIsFirstFrame = false;
            if (mListener != null) {
                mListener.onFirstFrame();
            }
        }
        // Fires for every frame shown while the last-index flag from run is set, including a late
        // asynchronous decode.
        if (mIsLastFrame) {
            if (mListener != null) {
                mListener.onLastFrame();
            }
        }
    }

    /**
     * Integer division truncates: 1535 bytes gives "1".
     */
    public static String formatKb(long bytes) {
        return String.valueOf(bytes / 1024);
    }

    /**
     * Sums the pinned bitmaps that are still alive; recycled ones are skipped, and entries vanish
     * from the weak map once a bitmap is no longer reachable.
     */
    public static long getPinnedBytes() {
        long size = 0;
        synchronized (sPinnedFrames) {
            for (Bitmap b : sPinnedFrames.keySet()) {
                if (b == null || b.isRecycled()) continue;
                size += b.getAllocationByteCount();
            }
        }
        return size;
    }

    public static String dumpPreloadStats() {
        long size = getPinnedBytes();
        int bitmaps;
        synchronized (sPinnedFrames) {
            bitmaps = sPinnedFrames.size();
        }
        String report = "anims=" + sPreloadedAnims.get() +
                ", bitmaps=" + bitmaps +
                ", size=" + formatKb(size) + "KB / " + formatKb(PRELOAD_TOTAL_LIMIT_BYTES) + "KB";
        CommonHelper.logConcat("[preload] STATS ", report, TAG);
        return report;
    }

    public void setFrames(List<CustomFrame> frames) {
        // Low-performance devices keep only every second frame.
        if (frames != null && frames.size() > 2 && (sForceDecimateAll || GlobalUserState.getGlobalState().isLowPerformance())) {
            // Example: 5 frames keep indexes 0, 2 and 4 in a list sized (5 + 1) / 2 = 3; lists of
            // one or two frames are left as they are.
            List<CustomFrame> decimated = new ArrayList<>((frames.size() + 1) / 2);
            for (int i = 0; i < frames.size(); i += 2) {
                decimated.add(frames.get(i));
            }
            frames = decimated;
        }
        mCustomFrames = frames;
        // A single frame makes run repost every 200 ms instead of mInterval.
        mSingleFrames = mCustomFrames != null && mCustomFrames.size() == 1;
        // The old preload belongs to the old frame list, so it is unpinned and uncounted, and the
        // flags are cleared so requestPreload can run again for the new list.
        List<Bitmap> prev = mResolved;
        if (prev != null) {
            unpinFrames(prev);
        }
        if (mResolvedCounted) {
            mResolvedCounted = false;
            sPreloadedAnims.decrementAndGet();
        }
        mResolved = null;
        mResolveRequested = false;
        mResolveFailed = false;
        // Forces showFrame to build a fresh drawable for the new frames.
        mFrameDrawable = null;
    }

    /**
     * Drops one reference per bitmap and removes the entry when the count reaches one or less;
     * bitmaps not in the map are ignored.
     */
    public static void unpinFrames(List<Bitmap> frames) {
        synchronized (sPinnedFrames) {
            for (Bitmap b : frames) {
                if (b == null) continue;
                Integer c = sPinnedFrames.get(b);
                if (c == null) continue;
                if (c <= 1) {
                    sPinnedFrames.remove(b);
                } else {
                    sPinnedFrames.put(b, c - 1);
                }
            }
        }
    }

    public void setInterval(long interval) {
        // Zero or negative intervals fall back to 100 ms.
        if (interval <= 0) {
            interval = 100;
        }
        mInterval = interval;
    }

    public void setRepeat(boolean isRepeat) {
        mIsRepeat = isRepeat;
    }

    public void setListener(BitmapFramesAnimListener listener) {
        mListener = listener;
    }

    public void setTargetSize(int width, int height) {
        // Non-positive sizes are ignored and the previous target, 256x256 by default, is kept.
        if (width > 0 && height > 0) {
            mTargetWidth = width;
            mTargetHeight = height;
            PLog.debug(TAG, "[sample] setTargetSize view=" + width + "x" + height);
        }
    }

    public int getTargetWidth() {
        return mTargetWidth;
    }

    public int getTargetHeight() {
        return mTargetHeight;
    }

    public boolean isRunning() {
        return mShouldRun;
    }

    /**
     * Returns if already running; removing pending callbacks before posting keeps a single tick
     * chain. The preload runs independently, so ticks before it is accepted use the per-frame
     * path.
     */
    public synchronized void start() {
        if (mShouldRun) return;
        mShouldRun = true;
        mIsFirstFrame = true;
        if (mUIHandler != null) {
            mUIHandler.removeCallbacks(this);
            mUIHandler.post(this);
        }
        requestPreload();
        if (mListener != null) {
            mListener.onStart();
        }
    }

    public synchronized void stop() {
        // Only clears the flag; the next tick sees it and calls release.
        mShouldRun = false;
    }

    public synchronized void pause() {
        // While paused, run neither draws nor reposts, so the tick chain ends until resume posts a
        // new tick.
        mPause = true;
    }

    /**
     * Unpins and uncounts the preload, notifies and drops the listener, cancels any pending
     * decode, clears the view, and removes every queued tick and posted frame before detaching the
     * handler.
     */
    public synchronized void release() {
        stop();
        List<Bitmap> r = mResolved;
        if (r != null) {
            unpinFrames(r);
        }
        if (mResolvedCounted) {
            mResolvedCounted = false;
            sPreloadedAnims.decrementAndGet();
        }
        mResolved = null;
        if (mListener != null) {
            mListener.onRelease();
        }
        mListener = null;
        mBitmap = null;
        if (mCurrentTask != null) {
            mCurrentTask.cancel();
            mCurrentTask = null;
        }
        ImageView view = mSoftReferenceImageView.get();
        if (view != null) {
            view.setImageDrawable(null);
        }
        mFrameDrawable = null;
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }
        if (mCustomFrames != null) {
            mCustomFrames.clear();
        }
    }

    public synchronized void resume() {
        mPause = false;
        // Reposts only if the animation is still running and not yet released.
        if (mShouldRun && mUIHandler != null) {
            mUIHandler.removeCallbacks(this);
            mUIHandler.post(this);
        }
    }

    @Override
    public void run() {
        if (mSoftReferenceImageView == null) {
            release();
            return;
        }
        ImageView imageView = mSoftReferenceImageView.get();
        if (imageView == null) {
            release();
            return;
        }
        if (!mShouldRun) {
            release();
            return;
        }
        if (!mPause) {
            if (mCustomFrames == null) {
                throw new NullPointerException("frames is null");
            }
            CustomFrame customFrame = null;
            // Example with 3 frames: index 2 marks the last frame (2 + 1 == 3); the next tick
            // reaches 3, which wraps to 0 when repeating and otherwise leaves customFrame null.
            mIndex++;
            if (!mCustomFrames.isEmpty()) {
                mIsLastFrame = mIndex + 1 == mCustomFrames.size();
                if (mIndex >= mCustomFrames.size()) {
                    if (mIsRepeat) {
                        mIndex = 0;
                        customFrame = mCustomFrames.get(mIndex);
                    }
                } else {
                    customFrame = mCustomFrames.get(mIndex);
                }
            }
            // Reached at the end of a non-repeating list or with an empty list: onStop fires, then
            // the animation releases itself.
            if (customFrame == null) {
                if (mListener != null) {
                    mListener.onStop();
                }
                release();
                return;
            }

            List<Bitmap> resolved = mResolved;
            // Preloaded bitmaps are used whenever the index fits the list, even if the view is
            // hidden; the bounds check covers a preload list shorter than the frame list.
            if (resolved != null && mIndex >= 0 && mIndex < resolved.size()) {
                showFrame(imageView, resolved.get(mIndex));
            } else if (imageView.isShown()) {
                mBitmap = beforeFrameToBitmap(customFrame);
                if (mBitmap != null) {
                    showFrame(imageView, mBitmap);
                } else {
                    // Cancelling the previous decode keeps a slow one from posting an older frame
                    // after a newer one.
                    if (mCurrentTask != null) {
                        mCurrentTask.cancel();
                        mCurrentTask = null;
                    }
                    mCurrentTask = new BitmapAsyncTask<>(imageView, this, customFrame);
                    ThreadToolKit.runOnAnimThread(mCurrentTask);
                }
            }
            if (mUIHandler != null) {
                if (!mSingleFrames) {
                    mUIHandler.postDelayed(this, mInterval);
                } else {
                    mUIHandler.postDelayed(this, 200);
                }
            }
        }
    }

    /**
     * Holds the view and animation weakly so a queued decode keeps neither alive, and checks the
     * cancel flag both before and after the decode.
     */
    public static class BitmapAsyncTask<T> implements Runnable {
        private final WeakReference<ImageView> mImageViewRef;
        private final WeakReference<BitmapFramesAnim<T>> mAnimRef;
        private final T mCustomFrame;

        private volatile boolean mCancelled = false;

        @SuppressWarnings("unchecked")
        public BitmapAsyncTask(final ImageView imageView, BitmapFramesAnim animRef, Object customFrame) {
            mImageViewRef = new WeakReference<>(imageView);
            mAnimRef = new WeakReference<>(animRef);
            mCustomFrame = (T) customFrame;
        }

        public final void cancel() {
            mCancelled = true;
        }

        @Override
        public final void run() {
            if (mCancelled) return;
            BitmapFramesAnim<T> anim = mAnimRef.get();
            if (anim == null) {
                return;
            }
            ImageView imageView = mImageViewRef.get();
            if (imageView != null && imageView.getContext() != null) {
                Bitmap bitmap = anim.onFrameToBitmap(imageView.getContext(), mCustomFrame);
                if (!mCancelled) {
                    postFrame(anim, imageView, bitmap, mCustomFrame);
                }
            }
        }
    }

    /**
     * Callbacks run on the animation's handler thread, with start and release also calling them on
     * the caller's thread.
     */
    public interface BitmapFramesAnimListener {
        void onStart();

        void onStop();

        void onRelease();

        void onFirstFrame();

        void onLastFrame();
    }
}
