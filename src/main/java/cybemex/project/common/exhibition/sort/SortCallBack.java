package cybemex.project.common.exhibition.sort;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cybemex.project.common.effect.medal.PersonalMedalActivity$onCreate$touch$1;

/**
 * Drag directions are 0 and swipe covers all four directions. onMove never reorders.
 */
public class SortCallBack extends ItemTouchHelper.SimpleCallback {
    public SortCallBack() {
        super(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drag and swipe are enabled only for PersonalMedalActivity$onCreate$touch$1. For every
        // other instance this callback does nothing.
        return this instanceof PersonalMedalActivity$onCreate$touch$1;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this instanceof PersonalMedalActivity$onCreate$touch$1;
    }
}
