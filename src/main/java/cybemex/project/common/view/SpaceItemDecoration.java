package cybemex.project.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels between neighbouring items of a list (none before the first).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (manager != null && manager.canScrollHorizontally()) {
                outRect.left = space;
            } else {
                outRect.top = space;
            }
        }
    }
}
