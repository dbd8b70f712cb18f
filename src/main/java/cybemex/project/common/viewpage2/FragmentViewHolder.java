package cybemex.project.common.viewpage2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Container for an item of a fragment pager adapter.
 */
public final class FragmentViewHolder extends RecyclerView.ViewHolder {
    public FragmentViewHolder(View container) {
        super(container);
    }

    public static final int defaultPosition = 0;
}
