/*
 * Drives a frame animation on the UI side. Depending on mode, it draws the current frame, clears
 * the view, or restarts the frame loop. The view is held through a Reference, so it may already be
 * gone and is null-checked before each use. The loop is restarted by posting the animation's own
 * frameRunnable with no delay, and only while running is true and a handler exists. Modes that
 * restart the loop call onStarted even when nothing was posted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.Reference;

import cybemex.project.common.effect.frames.ThreadFramesAnim;
import cybemex.project.common.effect.gif.GifFramesAnim;
import cybemex.project.common.utils.SafeHandler;

public final class ThreadFramesAnimRunnable implements Runnable {
    public final GifFramesAnim anim;
    public final int mode;

    public ThreadFramesAnimRunnable(GifFramesAnim gifFramesAnim, int n) {
        this.mode = n;
        this.anim = gifFramesAnim;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                // Default branch, used by mode 3 and any other unmatched mode: it restarts the
                // loop as mode 2 does but leaves the current image in place.
                ThreadFramesAnim threadFramesAnim = this.anim;
                ThreadFramesAnimTask drawTask = threadFramesAnim.frameRunnable;
                if (threadFramesAnim.running) {
                    SafeHandler handler = threadFramesAnim.handler;
                    if (handler != null) {
                        handler.postDelaySafely(drawTask, 0L);
                    }
                }
                threadFramesAnim.onStarted(threadFramesAnim);
                return;
            }
            case 2: {
                ThreadFramesAnim threadFramesAnim = this.anim;
                // Mode 2 first clears the view's drawable so the old image is gone before the loop
                // posts the next frame.
                ImageView imageView = (ImageView)threadFramesAnim.viewRef.get();
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                }
                ThreadFramesAnimTask drawTask = threadFramesAnim.frameRunnable;
                if (threadFramesAnim.running) {
                    SafeHandler handler = threadFramesAnim.handler;
                    if (handler != null) {
                        handler.postDelaySafely(drawTask, 0L);
                    }
                }
                threadFramesAnim.onStarted(threadFramesAnim);
                return;
            }
            case 1: {
                ThreadFramesAnim threadFramesAnim = this.anim;
                Reference reference = threadFramesAnim.viewRef;
                // Mode 1 clears the view and then sets the current frame again. The reference is
                // read a second time, so the view may be missing for the second step.
                ImageView imageView = (ImageView)reference.get();
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                }
                Bitmap bitmap = threadFramesAnim.currentFrame;
                ImageView frameView = (ImageView)reference.get();
                if (frameView != null && bitmap != null) {
                    frameView.setImageBitmap(bitmap);
                }
                return;
            }
            case 0: 
        }
        // Mode 0 only draws the stored current frame. It does nothing when either the view or the
        // bitmap is null.
        ThreadFramesAnim threadFramesAnim = this.anim;
        Bitmap bitmap = threadFramesAnim.currentFrame;
        ImageView imageView = (ImageView)threadFramesAnim.viewRef.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
