package unnamed;

import com.garteria.PLog;

import cybemex.project.common.effect.gif.GifFramesAnim;
import cybemex.project.common.utils.SafeHandler;

/**
 * Case 0 of GifFramesRunnable, moved aside: no caller constructs this type (EventDispatchTask
 * builds type 1 only), and it posts ThreadFramesAnimRunnable, which is left out because it calls
 * ThreadFramesAnim.onStarted, which exists nowhere.
 */
final class GifFramesRunnableAside {
    private GifFramesRunnableAside() {
    }

    static void run(GifFramesRunnable runnable) {
        switch (runnable.type)
        {
            case 0:
                GifFramesAnim anim = runnable.anim;
                // The request flag is set even when the animation is disabled. Only the drawing
                // below is skipped.
                anim.drawLastFrameRequested = true;
                if (anim.enabled)
                {
                    try
                    {
                        // If createFrame fails, lastFrame becomes null rather than keeping an old
                        // frame. The show and end steps are still posted.
                        anim.lastFrame = runnable.creator.createFrame();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        anim.lastFrame = null;
                    }
                    long duration = runnable.creator.getDuration();
                    ThreadFramesAnimRunnable showRunnable = new ThreadFramesAnimRunnable(anim, 1);
                    SafeHandler showHandler = anim.handler;
                    if (showHandler != null)
                    {
                        // Every post is skipped when the handler is null. The show step is posted
                        // with no delay.
                        showHandler.postDelaySafely(showRunnable, 0L);
                    }
                    // Finish after the frame's duration, or at once if it has none
                    if (duration > 0)
                    {
                        // A positive duration is the end step's post delay, so 500 ends it 500
                        // later. A zero or negative duration posts step 3 at once instead.
                        ThreadFramesAnimRunnable endRunnable = new ThreadFramesAnimRunnable(anim, 2);
                        SafeHandler endHandler = anim.handler;
                        if (endHandler != null)
                        {
                            endHandler.postDelaySafely(endRunnable, duration);
                        }
                    }
                    else
                    {
                        ThreadFramesAnimRunnable endRunnable = new ThreadFramesAnimRunnable(anim, 3);
                        SafeHandler endHandler = anim.handler;
                        if (endHandler != null)
                        {
                            endHandler.postDelaySafely(endRunnable, 0L);
                        }
                    }
                    PLog.logInfo("GifFramesAnim", "drawLastFrame: ");
                }
                return;
        }
    }
}
