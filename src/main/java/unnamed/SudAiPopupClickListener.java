/*
 * Handles clicks for SudAiPopupWindow. Every index (0, 1 and all others) dismisses the window, so
 * any click routed through it closes the popup. The index does not change the outcome, and the
 * clicked view is ignored.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.hig.sud.dialog.SudAiPopupWindow;

public final class SudAiPopupClickListener implements View.OnClickListener {
    public final int index;
    public final SudAiPopupWindow window;

    public SudAiPopupClickListener(SudAiPopupWindow sudAiPopupWindow, int i) {
        this.index = i;
        this.window = sudAiPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        // Held as its SafePopWindow supertype, since dismiss is the only call needed.
        SafePopWindow safePopWindow = this.window;
        switch (i) {
            case 0: {
                safePopWindow.dismiss();
                return;
            }
            case 1: {
                safePopWindow.dismiss();
                return;
            }
            default: {
                safePopWindow.dismiss();
                return;
            }
        }
    }
}
