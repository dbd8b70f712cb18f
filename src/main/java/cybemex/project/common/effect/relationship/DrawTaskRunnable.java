/*
 * Carries one step of a frame decode between threads. With kind 0 it runs the task's decode on the
 * current thread, then posts a new kind-1 instance carrying the result through UIActuator. Any
 * other kind hands arg to the task's onPostExecute.
 */
package cybemex.project.common.effect.relationship;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.garteria.UIActuator;

import cybemex.project.common.effect.gifts.CustomGiftAnim;

public final class DrawTaskRunnable implements Runnable {
    public final int kind;
    public final Object arg;
    public final RelationshipFramesAnim.GetImageDrawableTask task;

    public DrawTaskRunnable(RelationshipFramesAnim.GetImageDrawableTask task, Object arg, int kind) {
        this.kind = kind;
        this.task = task;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // arg holds a CustomAnimFrame for kind 0 and a Drawable for every other kind, so a
        // mismatched pair fails with ClassCastException.
        switch (this.kind) {
            case 0:
                // decode off the UI thread, then hand the result back to the UI thread
                BitmapDrawable drawable = task.doInBackground(new CustomGiftAnim.CustomAnimFrame[]{(CustomGiftAnim.CustomAnimFrame) this.arg});
                UIActuator.post(new DrawTaskRunnable(task, drawable, 1));
                break;
            default:
                task.onPostExecute((Drawable) this.arg);
        }

    }
}
