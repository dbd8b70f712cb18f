/*
 * An image view that plays a GIF through a GifFramesAnim it builds with itself and releases when
 * it leaves the window. It implements ThreadFramesAnim.Listener so that onFinish can pass the end
 * of playback to an optional Runnable. Detaching clears the animation's flags first. Then, under
 * anim.lock, it drops queued work and frees the decoder. Only after that does it clear the
 * drawable, release both handlers and quit the worker thread. Task bundles the data and settings
 * for one playback.
 */
package cybemex.project.common.effect.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import cybemex.project.common.effect.frames.ThreadFramesAnim;
import cybemex.project.common.effect.gif.GifDecoder;
import cybemex.project.common.effect.gif.GifFramesAnim;
import cybemex.project.common.utils.SafeHandler;

public class RoomGifImageView extends AppCompatImageView implements ThreadFramesAnim.Listener {

    public final GifFramesAnim framesAnim;

    public Runnable finishListener;

    public RoomGifImageView(Context context) {
        this(context, null);
    }

    public RoomGifImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomGifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The animation gets this view at construction, so it exists before any other method runs
        // and the final field is never null afterwards.
        framesAnim = new GifFramesAnim(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GifFramesAnim anim = this.framesAnim;
        if (anim != null) {
            // These flags are cleared before taking the lock, so code that checks them can stop
            // without waiting for the teardown below.
            anim.running = false;
            anim.playing = false;
            synchronized (anim.lock) {
                Handler handler = anim.workHandler;
                if (handler != null) {
                    // A null token removes every pending callback and message on this handler, not
                    // only a specific one.
                    handler.removeCallbacksAndMessages(null);
                }
                GifDecoder decoder = anim.decoder;
                if (decoder != null) {
                    // free the decoder's bitmap and buffers
                    synchronized (decoder) {
                        decoder.frameData = null;
                        Bitmap bitmap = decoder.currentBitmap;
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        decoder.currentBitmap = null;
                        decoder.rawData = null;
                        decoder.frameReady = false;
                    }
                    anim.decoder = null;
                }
                anim.decoding = false;
            }
            // The reference may come back null, in which case there is no drawable to clear.
            ImageView view = (ImageView) anim.viewRef.get();
            if (view != null) {
                view.setImageDrawable(null);
            }
            SafeHandler workHandler = anim.workHandler;
            if (workHandler != null) {
                workHandler.release();
                anim.workHandler = null;
            }
            HandlerThread handlerThread = anim.handlerThread;
            if (handlerThread != null) {
                // quitSafely lets messages already due run, then stops the looper; each released
                // object is also nulled, so a later detach skips it.
                handlerThread.quitSafely();
                anim.handlerThread = null;
            }
            SafeHandler mainHandler = anim.mainHandler;
            if (mainHandler != null) {
                mainHandler.release();
                anim.mainHandler = null;
            }
            anim.task = null;
        }
    }

    @Override
    public final void onFinish() {
        // With no listener set, finishing does nothing.
        if (this.finishListener != null) {
            this.finishListener.run();
        }
    }

    public void setFinishListener(Runnable finishListener) {
        this.finishListener = finishListener;
    }


    /**
     * Holds the raw GIF bytes with repeat count, forced end duration and scale; the constructor
     * leaves mFrameCreator null.
     */
    public static class Task {
        public byte[] data;
        public int repeatTime;
        public long forceEndDuration;
        public float scale;
        public ThreadFramesAnim.FrameCreator mFrameCreator;

        public Task(byte[] data, int repeatTime, long forceEndDuration, float scale) {
            this.data = data;
            this.repeatTime = repeatTime;
            this.forceEndDuration = forceEndDuration;
            this.scale = scale;
        }
    }
}
