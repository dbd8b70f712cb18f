/*
 * Handles a tap on a block-list row's swipe menu. For a menu opened from the right, it submits a
 * GET to the block-removal path with the user's token. BlackListRemoveCallback gets the row
 * position and item, so the row changes only after the server answers.
 */
package cybemex.project.common.activity;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import cybemex.project.common.model.FriendItem;

public final class BlackListRemoveListener implements SwipeMenuItemClickListener {

    public final BlackListActivity activity;

    public BlackListRemoveListener(final BlackListActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onItemClick(SwipeMenuBridge closeable) {
        closeable.closeMenu();
        int direction = closeable.getDirection();
        int adapterPosition = closeable.getAdapterPosition();
        // -1: menu swiped in from the right
        if (direction == -1) {
            BlackListActivity.BlackListAdapter adapter1 = activity.adapter;
            FriendItem remove = adapter1 != null ? adapter1.getItem(adapterPosition) : null;
            // A missing adapter or a row with no item ends the tap without sending a request.
            if (remove == null) return;
            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
            builder.isGet = true;
            builder.token = GlobalUserState.getGlobalState().getToken();
            builder.path = "/block/remove/" + remove.id;
            builder.callback = new BlackListRemoveCallback(activity, adapterPosition, remove);
            builder.build().submit();
        }
    }

}
