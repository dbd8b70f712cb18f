package unnamed;

import android.view.View;

import cybemex.relationship.popupwindow.IntimaciesListSortPopupWindow;
import kotlin.jvm.functions.Function1;

/**
 * Click on one option of the intimacies sort popup: the popup is closed, then the option's index
 * (0 = cancel/default order, 1 = choose to wear) goes to the callback, which is
 * IntimaciesListActivity's CallbackDispatcher kind 18.
 */
public final class SortPopupClickListener implements View.OnClickListener {
    public final Function1<Object, Object> callback;
    public final IntimaciesListSortPopupWindow window;
    public final int index;

    public SortPopupClickListener(Function1<Object, Object> callback, IntimaciesListSortPopupWindow window, int index) {
        this.callback = callback;
        this.window = window;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        window.dismiss();
        if (callback != null) {
            callback.invoke(index);
        }
    }
}
