/*
 * Plays a GIF once in a view that stays hidden until start is called, then hides itself again.
 * setBytes passes the data to the GifImageView base and also decodes it separately, to size the
 * play time as frame duration times frame count and to copy an optional pause frame. start shows
 * the view, starts the animation and schedules stop after the play time. stop shows the pause
 * bitmap, waits mDelayTime, then hides the view, recycles the bitmap and notifies the listener,
 * with every timed step posted through one SafeHandler.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.garteria.PLog;

import java.io.ByteArrayInputStream;

import cybemex.project.common.effect.gif.GifImageView;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.gif.GifImageDecoder;

public class SmallGameView extends GifImageView {

    public interface OnPlayEndListener {
        void onPlayEnd();
    }

    private SafeHandler mSafeHandler;
    /**
     * Default in milliseconds, restored after each timed stop in start and replaced by
     * computePlayTime when bytes are decoded.
     */
    private long mPlayTime = 2000;
    private long mDelayTime = 0;
    /**
     * Negative means no pause frame is wanted.
     */
    private int mPauseFrame = -1;
    /**
     * Fixed per-frame length in milliseconds used instead of the GIF's own delays, so 50 frames
     * give 50 × 40 = 2000 ms.
     */
    private long mFrameDuration = 40;
    private Bitmap mDelayBitmap;
    private byte[] mBytes;
    private OnPlayEndListener mOnPlayEndListener;

    public SmallGameView(Context context) {
        super(context);
        init();
    }

    public SmallGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void onPause() {
        if (mDelayBitmap != null) {
            setImageBitmap(mDelayBitmap);
        }
        // hide the view once the delay bitmap has been shown long enough
        mSafeHandler.postDelaySafely(() -> {
            setVisibility(GONE);
            release();
            if (mOnPlayEndListener != null) {
                mOnPlayEndListener.onPlayEnd();
            }
            // Reset so the next play hides at once unless setDelayTime is called again.
            mDelayTime = 0;
        }, mDelayTime);
    }

    private void release() {
        if (mDelayBitmap != null) {
            mDelayBitmap.recycle();
            // Nulled so the next setBytes decodes and captures a fresh pause frame.
            mDelayBitmap = null;
        }
    }

    private void computePlayTime(int total) {
        mPlayTime = mFrameDuration * total;
    }

    @Override
    public void setBytes(byte[] data) {
        super.setBytes(data);
        this.mBytes = data;
        // When a bitmap is already set, for example through setDelayBitmap, decoding is skipped
        // and the play time is not recomputed.
        if (mDelayBitmap == null) {
            createDelayBitmap();
        }
    }

    /**
     * Decodes the gif, keeps the pause frame as delay bitmap and computes the play time
     */
    private void createDelayBitmap() {
        GifImageDecoder gifImageDecoder = new GifImageDecoder();
        try {
            gifImageDecoder.read(new ByteArrayInputStream(mBytes));
            int total = gifImageDecoder.getFrameCount();
            // Frame 0 fails the > 0 test, and an out-of-range index leaves mPauseFrame as it is.
            if (mPauseFrame > 0 && mPauseFrame < total) {
                Bitmap delay = gifImageDecoder.getFrame(mPauseFrame);
                if (delay != null) {
                    mDelayBitmap = delay.copy(Bitmap.Config.ARGB_4444, true);
                }
                // Cleared after use, so each later capture needs another setPauseFrame call.
                mPauseFrame = -1;
            }
            computePlayTime(total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDelayBitmap(Bitmap bitmap) {
        this.mDelayBitmap = bitmap;
    }

    public void setDelayTime(long delayTime) {
        this.mDelayTime = delayTime;
    }

    public void setOnPlayEndListener(OnPlayEndListener onPlayEndListener) {
        this.mOnPlayEndListener = onPlayEndListener;
    }

    public void setPauseFrame(int pauseFrame) {
        this.mPauseFrame = pauseFrame;
    }

    public void setPlayTime(long playTime) {
        this.mPlayTime = playTime;
    }

    private void init() {
        setVisibility(GONE);
        mSafeHandler = new SafeHandler();
    }

    public void start() {
        // With a play time of zero or less the view is not shown, yet stop is still posted with
        // that delay and runs almost at once.
        if (mPlayTime > 0) {
            setImageBitmap(null);
            setVisibility(VISIBLE);
            try {
                super.startAnimation();
            } catch (Exception e) {
                PLog.d("SmallGameView", "play too quickly");
            }
        }
        mSafeHandler.postDelaySafely(() -> {
            stop();
            mPlayTime = 2000;
        }, mPlayTime);
    }

    public void stop() {
        // The animation and frames are cleared before onPause draws the pause bitmap in their
        // place.
        clearAnimation();
        clear();
        onPause();
    }

    public void destroy() {
        clear();
        // Releases the handler shared by the start and onPause callbacks.
        mSafeHandler.release();
        mBytes = null;
    }
}
