/*
 * Serves a room list dialog fragment as both its pull-to-refresh listener and its empty-space
 * click listener. A refresh reloads rooms with the true flag, and tapping empty space in the list
 * hides the keyboard for the search field.
 */
package unnamed;

import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.firefox.fragment.FireFoxRoomListDialogFragment;

import cybemex.project.common.view.EmptySpaceClickRecyclerView;

public final class FireFoxRoomListListener implements SwipeRefreshLayout.OnRefreshListener, EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {
    public final FireFoxRoomListDialogFragment fragment;

    public FireFoxRoomListListener(FireFoxRoomListDialogFragment fireFoxRoomListDialogFragment) {
        this.fragment = fireFoxRoomListDialogFragment;
    }

    @Override
    public final void onEmptySpaceClick() {
        FireFoxRoomListDialogFragment fireFoxRoomListDialogFragment = this.fragment;
        EditText searchEdit = fireFoxRoomListDialogFragment.searchEdit;
        // Skipped while searchEdit is null, so hideKeyBoard never receives null from here.
        if (searchEdit != null) {
            fireFoxRoomListDialogFragment.hideKeyBoard(searchEdit);
        }
    }

    @Override
    public final void onRefresh() {
        this.fragment.loadRooms(true);
    }
}
