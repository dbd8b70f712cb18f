/*
 * Base for a frame animation that holds its RoomGifImageView weakly and keeps a main-thread
 * SafeHandler plus an optional draw-thread handler. run() is the step function. It exits once
 * handler is null, and while paused it posts a SwitchTaskRunnable to the main handler. Once
 * finished, it draws under lock only while running. Otherwise it posts a ThreadFramesAnimTask to
 * the main handler and removes the queued frameRunnable from the draw handler. Subclasses supply
 * drawFrame.
 */
package cybemex.project.common.effect.frames;

import android.graphics.Bitmap;
import android.os.HandlerThread;

import com.garteria.PLog;

import java.lang.ref.WeakReference;

import cybemex.project.common.effect.view.RoomGifImageView;
import cybemex.project.common.utils.SafeHandler;

import unnamed.SwitchTaskRunnable;
import unnamed.ThreadFramesAnimTask;

public abstract class ThreadFramesAnim implements Runnable {

    /**
     * Held in run() while checking running and drawing, so any code that takes the same lock sees
     * the check and the draw as one step.
     */
    public final Object lock = new Object();
    public int frameStep = 1;

    /**
     * 绘制线程
     */
    public HandlerThread drawThread;
    public SafeHandler drawHandler = null;

    /**
     * Weak, so the animation does not keep the view alive.
     */
    public final WeakReference<RoomGifImageView> viewRef;
    public SafeHandler handler;

    public boolean paused = false;
    public boolean finished = false;
    public Bitmap currentFrame;
    public boolean running = false;
    //gif结束的监听
    public Listener listener;
    //gif帧执行的runnable
    public final ThreadFramesAnimTask frameRunnable = new ThreadFramesAnimTask(this, 1);

    public ThreadFramesAnim(RoomGifImageView view) {
        viewRef = new WeakReference<>(view);
        handler = new SafeHandler();
    }

    /**
     * Drops the runnable when not running or when no draw handler exists; otherwise posts it with
     * zero delay.
     */
    public final void postToDrawThread(Runnable runnable) {
        if (!running) {
            return;
        }
        SafeHandler dHandler = drawHandler;
        if (dHandler != null) {
            dHandler.postDelaySafely(runnable, 0);
        }
    }

    @Override
    public final void run() {
        if (handler == null) {
            PLog.logInfo("GifFramesAnim", "released, skip run");
            return;
        }
        if (paused) {
            PLog.logInfo("GifFramesAnim", "pause is true");
            if (handler != null) {
                handler.postSafely(new SwitchTaskRunnable(this, 8));
            }
            return;
        }
        if (finished) {
            // 持锁检查 running 后再绘制
            synchronized (lock) {
                if (!running) {
                    PLog.logInfo("GifFramesAnim", "released, skip draw");
                    return;
                }
                drawFrame();
            }
            return;
        }
        if (handler != null) {
            handler.postSafely(new ThreadFramesAnimTask(this, 0));
        }
        Runnable taskRunnable = this.frameRunnable;
        // Works on a local copy of drawHandler, and only removes the queued frameRunnable while
        // running and a draw handler exists.
        SafeHandler dHandler = drawHandler;
        if (running && dHandler != null) {
            dHandler.removeCallbacks(taskRunnable);
        }
    }

    public abstract void drawFrame();

    public interface Listener {
        void onFinish();
    }

    public interface FrameCreator {
        Bitmap createFrame();

        long getDuration();
    }

}
