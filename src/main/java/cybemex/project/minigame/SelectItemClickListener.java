/*
 * Click listener for room list items that holds a select Action and a reference to the popup
 * window.
 */
package cybemex.project.minigame;

import android.view.View;

import com.garteria.view.RecyclerItemClickListener;
import com.mirezo.action.Action;

class SelectItemClickListener implements RecyclerItemClickListener.OnItemClickListener {
    /**
     * Package-private, so code in this package assigns both fields directly; with selectItem null,
     * a click does nothing.
     */
    Action selectItem;
    MiniGameRoomListPopWindow popWindow;
    @Override
    public void onItemClick(View view, int position) {
        if (selectItem != null) {
            // the selected item cannot be resolved, so a selection always fails
            throw new NullPointerException();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
