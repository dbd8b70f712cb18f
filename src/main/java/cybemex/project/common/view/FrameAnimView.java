package cybemex.project.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cybemex.project.common.effect.frames.BitmapFramesAnim;
import cybemex.project.common.effect.frames.SyncAnimTicker;

import unnamed.AnimTickerTask;

/**
 * Lightweight frame-sequence View.
 * <p>
 * Only responsible for playing a List of Bitmap at a given interval; does no loading itself.
 * <p>
 * The playing sequence can be replaced while playing, and a pending sequence can be queued to follow
 * a non-looping one.
 * <p>
 * Frames advance only while {@link FrameAnimPlaybackState} reports playing; ticks come from the
 * shared {@link SyncAnimTicker}.
 */
public class FrameAnimView extends View implements SyncAnimTicker.TickListener {

    /**
     * Retry timings are read by FrameRetryPolicy: up to FRAME_RETRY_FAST_MAX_TIMES retries at the
     * fast delay, then the slow delay for the rest.
     */
    public static final long FRAME_RETRY_FAST_DELAY = 500L;
    public static final int FRAME_RETRY_FAST_MAX_TIMES = 5;
    public static final long FRAME_RETRY_SLOW_DELAY = 3000L;
    public static final int SCALE_FIT_XY = 0;
    public static final int SCALE_FIT_CENTER = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final Rect mDst = new Rect();

    /**
     * The playing sequence. When it is replaced through setFrames, updateFrames or clearFrames,
     * the old frames are passed to BitmapFramesAnim.unpinFrames before the list is cleared.
     */
    private final List<Bitmap> mFrames = new ArrayList<>();
    /**
     * Pending frame sequence: replaces the playing sequence when a non-looping sequence reaches its last frame.
     */
    private List<Bitmap> mPendingFrames = null;
    /**
     * Interval and loop parameters of {@link #mPendingFrames}, applied to {@link #mIntervalMs}/{@link #mLoop}
     * when the pending sequence is promoted.
     */
    private int mPendingIntervalMs;
    private boolean mPendingLoop = true;
    private int mIntervalMs = 300;
    private boolean mLoop = true;

    private final FrameAnimPlaybackState mPlayback = new FrameAnimPlaybackState();

    private int mIndex = 0;
    /**
     * A value of 0 means no frame is scheduled yet. The next tick then only sets the due time and
     * does not advance.
     */
    private long mNextDueMs = 0L;

    private int mScaleType = SCALE_FIT_XY;

    @Nullable
    private Runnable mOnFinish;

    public FrameAnimView(Context context) {
        super(context);
    }

    public FrameAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinish(@Nullable Runnable onFinish) {
        mOnFinish = onFinish;
    }

    public void setScaleTypeCompat(int scaleType) {
        mScaleType = scaleType;
        invalidate();
    }

    public void setFrames(@Nullable List<Bitmap> frames, int intervalMs, boolean loop) {
        // Only the playing frames are unpinned here. A queued pending sequence is kept and still
        // follows this one.
        BitmapFramesAnim.unpinFrames(mFrames);
        mFrames.clear();
        if (frames != null) {
            mFrames.addAll(frames);
        }
        // Intervals are floored at 16ms. For example, 5 becomes 16 and 300 stays 300.
        mIntervalMs = Math.max(16, intervalMs);
        mLoop = loop;
        mIndex = 0;
        // Clearing the due time makes the new sequence show frame 0 for a full interval, timed
        // from the next tick.
        mNextDueMs = 0L;
        invalidate();
    }

    public void clearFrames() {
        // Stops first so the view leaves the ticker before its frame lists are emptied.
        stop();
        BitmapFramesAnim.unpinFrames(mFrames);
        if (mPendingFrames != null) {
            BitmapFramesAnim.unpinFrames(mPendingFrames);
        }
        mFrames.clear();
        mPendingFrames = null;
        mIndex = 0;
        invalidate();
    }

    public boolean hasFrames() {
        return !mFrames.isEmpty();
    }

    public boolean hasPendingFrames() {
        return mPendingFrames != null && !mPendingFrames.isEmpty();
    }

    /**
     * True for zero or one frame that does not loop. Nothing would change on screen if it were
     * played.
     */
    public boolean isStaticSingleFrame() {
        return mFrames.size() <= 1 && !mLoop;
    }

    /**
     * Replace playing sequence:
     * <ul>
     *   <li>{@code frames} non-empty: unpins the old frames and plays {@code frames}, keeping the current index
     *       while it is still valid. If {@code nextFrames} is non-empty and a pending sequence already exists,
     *       the pending sequence is replaced by {@code nextFrames}.</li>
     *   <li>{@code frames} null or empty: ignore.</li>
     * </ul>
     *
     * @param frames     New playing sequence.
     * @param nextFrames Frames replacing an existing pending sequence.
     * @param intervalMs Frame interval (ms) of the pending sequence, floor at 16ms.
     * @param loop       Loop flag of the pending sequence.
     */
    public void updateFrames(@Nullable List<Bitmap> frames, @Nullable List<Bitmap> nextFrames, int intervalMs, boolean loop) {
        if (frames != null && !frames.isEmpty()) {
            BitmapFramesAnim.unpinFrames(mFrames);
            mFrames.clear();
            mFrames.addAll(frames);
            // Keeps the current position when the new list is long enough. For example, index 7
            // with 5 new frames restarts at 0. The due time is not reset, so timing carries on.
            if (mIndex < 0 || mIndex >= mFrames.size()) {
                mIndex = 0;
            }
            if (nextFrames != null && !nextFrames.isEmpty()) {
                // nextFrames, intervalMs and loop are ignored when nothing is pending. The update
                // refills the existing pending list in place.
                if (mPendingFrames != null) {
                    BitmapFramesAnim.unpinFrames(mPendingFrames);
                    mPendingFrames.clear();
                    mPendingFrames.addAll(nextFrames);
                    mPendingIntervalMs = Math.max(16, intervalMs);
                    mPendingLoop = loop;
                }
            }
            invalidate();
        }
    }

    /**
     * Set the pending frame sequence, promoted to the playing sequence when a non-looping sequence
     * reaches its last frame.
     *
     * @param nextFrames Pending Frame List; passing null or empty clears the pending frames.
     * @param intervalMs Pending frame interval (ms), floor at 16ms.
     * @param loop       Loop parameter for the pending frame sequence.
     */
    public void setNextFrames(@Nullable List<Bitmap> nextFrames, int intervalMs, boolean loop) {
        // Stores a copy, because updateFrames later clears and refills this list in place and the
        // caller's list must not change.
        mPendingFrames = (nextFrames == null || nextFrames.isEmpty()) ? null : new ArrayList<>(nextFrames);
        mPendingIntervalMs = Math.max(16, intervalMs);
        mPendingLoop = loop;
    }

    public void start() {
        if (mFrames.isEmpty()) return;
        // Resetting the due time lets playback start one full interval after the first tick.
        mNextDueMs = 0L;
        // The playback state decides, from attachment and window visibility, whether frames should
        // advance. The ticker registration follows that result.
        boolean advance = mPlayback.onStart(isAttachedToWindow(), getWindowVisibility() == View.VISIBLE);
        syncTicker(advance);
        invalidate();
    }

    public void pause() {
        boolean advance = mPlayback.onPause();
        syncTicker(advance);
    }

    public void resume() {
        // Without this reset, the time spent paused would look like lateness in onTick.
        mNextDueMs = 0L;
        boolean advance = mPlayback.onResume();
        syncTicker(advance);
    }

    public void stop() {
        boolean advance = mPlayback.onStop();
        syncTicker(advance);
    }

    /**
     * Registers with or unregisters from the shared ticker; off the main thread the change is posted
     * to the ticker's handler.
     */
    private void syncTicker(boolean advance) {
        SyncAnimTicker ticker = SyncAnimTicker.instance;
        if (advance) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                CopyOnWriteArrayList listeners = ticker.listeners;
                // The contains check prevents a second registration, which would call onTick twice
                // per tick.
                if (!listeners.contains(this)) {
                    listeners.add(this);
                }
                ticker.reschedule();
                return;
            }
            // mode 0: add this listener
            ticker.handler.post(new AnimTickerTask(ticker, this, 0));
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            CopyOnWriteArrayList listeners = ticker.listeners;
            listeners.remove(this);
            // The shared ticker stops only after its last listener has left.
            if (listeners.isEmpty()) {
                ticker.cancelScheduled();
            }
            return;
        }
        // mode 1: remove this listener
        ticker.handler.post(new AnimTickerTask(ticker, this, 1));
    }

    /**
     * Whether the playback state reports running.
     *
     * @return the running flag of {@link FrameAnimPlaybackState}.
     */
    public boolean isRunning() {
        return mPlayback.isRunning();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach, detach and visibility changes all go through the playback state, so registration
        // always matches its answer.
        syncTicker(mPlayback.onAttached());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        syncTicker(mPlayback.onDetached());
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        syncTicker(mPlayback.onWindowVisibilityChanged(visibility == VISIBLE));
    }

    @Override
    public long getIntervalMs() {
        return mIntervalMs;
    }

    @Override
    public void onTick(long nowMs) {
        if (!mPlayback.isPlaying() || mFrames.isEmpty()) {
            return;
        }
        // The first tick only schedules. For example, with now=1000 and interval 300, the next
        // frame is due at 1300.
        if (mNextDueMs == 0L) {
            mNextDueMs = nowMs + mIntervalMs;
            return;
        }
        if (nowMs < mNextDueMs) {
            return;
        }
        long deltaMs = nowMs - mNextDueMs;
        long intervalMs = mIntervalMs;
        // When more than four intervals late, the view skips catching up and reschedules from now.
        // For example, with interval 300, due 1300 and now 2600, the delta is 1300, which is more
        // than 1200, so the new due time is 2900 and no frame advances.
        if (deltaMs > 4 * intervalMs) {
            mNextDueMs = nowMs + intervalMs;
            return;
        }
        // The due time moves by exactly one interval, so at most one frame advances per tick and
        // the cadence stays steady.
        mNextDueMs += intervalMs;
        mIndex++;
        if (mIndex >= mFrames.size()) {
            if (mLoop) {
                mIndex = 0;
            } else if (mPendingFrames != null && !mPendingFrames.isEmpty()) {
                BitmapFramesAnim.unpinFrames(mFrames);
                mFrames.clear();
                mFrames.addAll(mPendingFrames);
                mPendingFrames = null;
                mIntervalMs = mPendingIntervalMs;
                mLoop = mPendingLoop;
                mIndex = 0;
            } else {
                // Holds the last frame on screen. onFinish runs only after stop(), so the callback
                // can call start or setFrames.
                mIndex = mFrames.size() - 1;
                stop();
                invalidate();
                Runnable onFinish = mOnFinish;
                if (onFinish != null) {
                    onFinish.run();
                }
                return;
            }
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFrames.isEmpty() || mIndex < 0 || mIndex >= mFrames.size()) return;
        Bitmap bitmap = mFrames.get(mIndex);
        // Recycled bitmaps are skipped because drawing them would throw.
        if (bitmap == null || bitmap.isRecycled()) return;
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) return;
        mSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (mScaleType == SCALE_FIT_CENTER) {
            // Fit-center example: a 200x100 view with a 50x50 bitmap gives scale 2, a 100x100
            // image and an x offset of 50.
            float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            int scaledWidth = (int) (bitmap.getWidth() * scale);
            int scaledHeight = (int) (bitmap.getHeight() * scale);
            int centerX = (width - scaledWidth) / 2;
            int centerY = (height - scaledHeight) / 2;
            mDst.set(centerX, centerY, centerX + scaledWidth, centerY + scaledHeight);
        } else {
            // Fit-XY stretches the bitmap to fill the whole view, ignoring its aspect ratio.
            mDst.set(0, 0, width, height);
        }
        canvas.drawBitmap(bitmap, mSrc, mDst, mPaint);
    }
}
