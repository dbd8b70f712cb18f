/*
 * Calls NativeMethodsHelper.a with the view and the left and top values, or NativeMethodsHelper.b
 * when the code is not 0. All values are fixed when the runnable is built, not read when it runs.
 */
package unnamed;

import android.view.View;

import com.swmansion.reanimated.NativeMethodsHelper;

public final class ViewLayoutRunnable implements Runnable {
    public final int left;
    public final int top;
    public final View view;
    public final int action;

    public ViewLayoutRunnable(View view, int left, int top, int action) {
        this.action = action;
        this.view = view;
        this.left = left;
        this.top = top;
    }

    @Override
    public final void run() {
        int left = this.left;
        int top = this.top;
        switch (action) {
            case 0:
                NativeMethodsHelper.a(view, left, top);
                return;
            default:
                NativeMethodsHelper.b(view, left, top);
        }
    }
}
