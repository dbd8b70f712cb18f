/*
 * A PopupWindow base that tears itself down on dismissal: dismiss calls pause, then destroy, which
 * releases a main-looper SafeHandler and calls the subclass release hook.
 */
package cybemex.project.common.hint;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cybemex.project.common.utils.SafeHandler;

public abstract class SafePopWindow extends PopupWindow {
    public SafePopWindow(int totalHeight) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public SafePopWindow() {
    }

    public SafePopWindow(Context context) {
        super(context);
    }

    private boolean isDestroy = false;
    private SafeHandler mSafeHandler = new SafeHandler(Looper.getMainLooper());

    public abstract void release();

    /**
     * isDestroy makes repeated dismiss calls release only once; the handler is nulled before
     * release runs.
     */
    public void destroy() {
        if (!isDestroy) {
            if (mSafeHandler!=null){
                mSafeHandler.release();
                mSafeHandler = null;
            }
            release();
            isDestroy = true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        pause();
        destroy();
    }

    public void pause() {

    }

    public void runSafely(Runnable runnable) {
        runSafelyDelayed(runnable, 0L);
    }

    public void runSafelyDelayed(Runnable runnable, long delay) {
        // The handler is null once destroy has run, so tasks posted after dismissal are silently
        // dropped.
        if (mSafeHandler == null) {
            return;
        }
        mSafeHandler.postDelaySafely(runnable, delay);
    }
}
