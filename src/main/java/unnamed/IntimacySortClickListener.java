/*
 * Click handler for a sort popup: mode 0 passes 0 to the CallbackDispatcher and any other mode
 * passes 1, and the popup is then dismissed.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.hint.SafePopWindow;
import cybemex.relationship.popupwindow.IntimaciesListSortPopupWindow;

public final class IntimacySortClickListener implements View.OnClickListener {

    public final int mode;
    public final CallbackDispatcher callback;
    public final IntimaciesListSortPopupWindow popupWindow;

    public IntimacySortClickListener(CallbackDispatcher callbackDispatcher, IntimaciesListSortPopupWindow intimaciesListSortPopupWindow, int i) {
        this.mode = i;
        this.callback = callbackDispatcher;
        this.popupWindow = intimaciesListSortPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        // The popup is held by its SafePopWindow type, which supplies the dismiss called below.
        SafePopWindow safePopWindow = this.popupWindow;
        CallbackDispatcher callbackDispatcher = this.callback;
        switch (i) {
            case 0:
                int defaultSort = IntimaciesListSortPopupWindow.DEFAULT_SORT;
                // The callback runs before dismiss, so the chosen value is delivered while the
                // popup is still showing.
                callbackDispatcher.invoke(0);
                safePopWindow.dismiss();
                return;
            default:
                int sortDefault = IntimaciesListSortPopupWindow.DEFAULT_SORT;
                callbackDispatcher.invoke(1);
                safePopWindow.dismiss();
                return;
        }
    }
}
