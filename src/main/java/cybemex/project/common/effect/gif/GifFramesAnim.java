package cybemex.project.common.effect.gif;

import android.graphics.Bitmap;
import android.os.HandlerThread;

import java.io.ByteArrayInputStream;

import cybemex.project.common.effect.frames.ThreadFramesAnim;
import cybemex.project.common.effect.view.RoomGifImageView;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.gif.GifImageDecoder;

import unnamed.ThreadFramesAnimTask;

/**
 * Plays a GIF in a RoomGifImageView. Work is queued on the work thread (handler, once started);
 * each frame of the GIF that decoder holds is drawn there and shown on the main thread for its own
 * delay. The GIF plays frameStep times (at least once); then the last frame that frameCreator makes
 * is shown for its duration, and the view is cleared and the listener told.
 */
public class GifFramesAnim extends ThreadFramesAnim {

    public boolean playing = false;
    public boolean started = false;
    public boolean decoding = false;
    public boolean enabled = true;
    public boolean drawLastFrameRequested = false;
    public Bitmap lastFrame;
    public ThreadFramesAnim.FrameCreator frameCreator;
    public GifDecoder decoder;
    public RoomGifImageView.Task task;
    public RoomGifImageView targetView;
    public HandlerThread handlerThread;
    public SafeHandler workHandler;
    public SafeHandler mainHandler;

    /**
     * Ends the play at once: the view is cleared and the listener told.
     */
    public final Runnable forceEndTask = () -> finishPlay();

    private final Runnable nextFrameTask = () -> drawFrame();

    private GifImageDecoder frames;
    private GifDecoder framesSource;
    private int frameIndex = 0;
    private int playedLoops = 0;

    public GifFramesAnim(RoomGifImageView view) {
        super(view);
        // The handler made by the base runs on the main thread; the work handler replaces it once
        // the play is started.
        mainHandler = handler;
        listener = view;
    }

    /**
     * Queues a step on the work thread. Nothing is queued before the play is started.
     */
    public void enqueue(Runnable runnable) {
        SafeHandler work = handler;
        if (!started || work == null) {
            return;
        }
        workHandler = work;
        work.postSafely(runnable);
    }

    @Override
    public void drawFrame() {
        synchronized (lock) {
            if (!running) {
                return;
            }
            GifDecoder gif = decoder;
            if (gif == null || gif.rawData == null) {
                // Nothing to play: end at once, so the effect queue goes on.
                finishPlay();
                return;
            }
            if (frames == null || framesSource != gif) {
                frames = new GifImageDecoder();
                frames.read(new ByteArrayInputStream(gif.rawData));
                framesSource = gif;
                frameIndex = 0;
                playedLoops = 0;
                drawLastFrameRequested = false;
            }
            int count = frames.getFrameCount();
            if (count == 0) {
                finishPlay();
                return;
            }
            playing = true;
            decoding = true;
            Bitmap frame = frames.getFrame(frameIndex);
            synchronized (gif) {
                gif.currentBitmap = frame;
                gif.frameReady = frame != null;
            }
            decoding = false;
            currentFrame = frame;
            showFrame(frame);
            long delay = frames.getDelay(frameIndex);
            frameIndex++;
            if (frameIndex >= count) {
                frameIndex = 0;
                playedLoops++;
            }
            SafeHandler work = handler;
            if (work == null) {
                return;
            }
            if (playedLoops >= Math.max(1, frameStep)) {
                work.postDelaySafely(() -> drawLastFrame(), delay);
            } else {
                work.postDelaySafely(nextFrameTask, delay);
            }
        }
    }

    /**
     * After the GIF, the frame that frameCreator makes stays for its duration; without a creator,
     * or while disabled, the play ends at once.
     */
    private void drawLastFrame() {
        playing = false;
        drawLastFrameRequested = true;
        ThreadFramesAnim.FrameCreator creator = frameCreator;
        SafeHandler work = handler;
        if (!running || creator == null || !enabled || work == null) {
            finishPlay();
            return;
        }
        try {
            lastFrame = creator.createFrame();
        } catch (Exception e) {
            e.printStackTrace();
            lastFrame = null;
        }
        showFrame(lastFrame);
        work.postDelaySafely(forceEndTask, Math.max(0L, creator.getDuration()));
    }

    private void showFrame(Bitmap frame) {
        SafeHandler main = mainHandler;
        if (main == null || frame == null) {
            return;
        }
        main.postSafely(() -> {
            RoomGifImageView view = targetView != null ? targetView : viewRef.get();
            if (running && view != null) {
                view.setImageBitmap(frame);
            }
        });
    }

    private void finishPlay() {
        if (!running && !playing) {
            return;
        }
        running = false;
        playing = false;
        SafeHandler work = handler;
        if (work != null) {
            work.removeCallbacks(nextFrameTask);
            work.removeCallbacks(forceEndTask);
        }
        SafeHandler main = mainHandler;
        if (main != null) {
            // clears the view and tells the listener
            main.postSafely(new ThreadFramesAnimTask(this, 0));
        }
    }
}
