/*
 * One object that implements four listener interfaces for a RoomMicPermissionView. Admin and guest
 * taps go to the view's matching intent objects. A tap on empty list space hides the soft
 * keyboard, and the search input loses focus when the keyboard closes.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.KeyBoardChangeListener;
import cybemex.project.common.view.EmptySpaceClickRecyclerView;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapter;
import cybemex.project.voice.render.view.RoomMicPermissionView;

public final class RoomMicPermissionListener implements VoiceRoomAdminListAdapter.OnGuestUserClickListener, VoiceRoomAdminListAdapter.OnAdminUserClickListener, KeyBoardChangeListener.KeyBoardListener, EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {
    public final RoomMicPermissionView view;

    public RoomMicPermissionListener(RoomMicPermissionView roomMicPermissionView) {
        this.view = roomMicPermissionView;
    }

    @Override
    public void onAdminClick(EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        // The tapped user item is forwarded unchanged; adminIntent decides what the tap does.
        this.view.adminIntent.dispatch(enterRoomUserItem);
    }

    @Override
    public void onEmptySpaceClick() {
        View view = this.view.adminList;
        // The window token comes from the admin list, which hides the keyboard for that window
        // whichever field holds focus. Any exception is printed and swallowed, so the tap cannot
        // crash the view.
        try {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGuestClick(EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        this.view.guestIntent.dispatch(enterRoomUserItem);
    }

    @Override
    public void onKeyboardChange(boolean z, int i) {
        RoomMicPermissionView roomMicPermissionView = this.view;
        // Only the hide event, z false, matters: a keyboard being shown leaves focus as it is, and
        // the height argument is ignored.
        if (z) {
            return;
        }
        roomMicPermissionView.searchInput.clearFocus();
    }
}
