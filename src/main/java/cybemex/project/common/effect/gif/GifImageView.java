package cybemex.project.common.effect.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.ByteArrayInputStream;

import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.gif.GifImageDecoder;

/**
 * ImageView that plays a GIF held in memory: setBytes hands it the file, startAnimation plays its
 * frames over and over, each for its own delay, until clear stops the play and clears the image.
 * Frames are drawn on a work thread and shown on the main thread.
 */
public class GifImageView extends AppCompatImageView {

    /**
     * A frame without a delay is shown for 100 ms.
     */
    private static final long DEFAULT_FRAME_DELAY = 100L;

    private final SafeHandler mainHandler = new SafeHandler();
    private HandlerThread workThread;
    private SafeHandler workHandler;
    private GifImageDecoder decoder;
    private volatile boolean animating = false;
    private int frameIndex = 0;

    private final Runnable nextFrameTask = () -> showNextFrame();

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops any play and reads the GIF; bytes that hold no GIF leave nothing to play.
     */
    public void setBytes(byte[] data) {
        clear();
        GifImageDecoder gif = new GifImageDecoder();
        if (data != null && gif.read(new ByteArrayInputStream(data)) == GifImageDecoder.STATUS_OK
                && gif.getFrameCount() > 0) {
            decoder = gif;
        } else {
            decoder = null;
        }
    }

    /**
     * Plays from the first frame. Does nothing while playing or with nothing to play.
     */
    public void startAnimation() {
        if (animating || decoder == null) {
            return;
        }
        animating = true;
        frameIndex = 0;
        workThread = new HandlerThread("GifImageView" + hashCode());
        workThread.start();
        workHandler = new SafeHandler(workThread.getLooper());
        workHandler.postSafely(nextFrameTask);
    }

    private void showNextFrame() {
        GifImageDecoder gif = decoder;
        SafeHandler work = workHandler;
        if (!animating || gif == null || work == null || work.getLooper() != Looper.myLooper()) {
            return;
        }
        int index = frameIndex;
        Bitmap frame = gif.getFrame(index);
        frameIndex = (index + 1) % gif.getFrameCount();
        mainHandler.postSafely(() -> {
            if (animating && frame != null) {
                setImageBitmap(frame);
            }
        });
        long delay = gif.getDelay(index);
        work.postDelaySafely(nextFrameTask, delay > 0 ? delay : DEFAULT_FRAME_DELAY);
    }

    /**
     * Stops the play and clears the image; the GIF is kept, so startAnimation plays it again.
     */
    public void clear() {
        animating = false;
        if (workHandler != null) {
            workHandler.release();
            workHandler = null;
        }
        if (workThread != null) {
            workThread.quitSafely();
            workThread = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        setImageBitmap(null);
    }
}
