package cybemex.project.common.activity;

import android.text.TextUtils;

import com.nornedex.GlobalUserState;

import cybemex.project.common.db.BlackListLightDaoHelper;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.model.FriendItem;
import cybemex.project.optimize.AppLifecycleDataStore;

/**
 * Runs after the server confirms removal. It drops the row and the local block-list record, and
 * moves the next page's skip back by one.
 */
public final class BlackListRemoveRunnable implements Runnable {
    public final BlackListRemoveCallback owner;
    public final int position;
    public final FriendItem item;

    public BlackListRemoveRunnable(BlackListRemoveCallback removeCallback, int position, FriendItem item) {
        owner = removeCallback;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void run() {
        BlackListActivity.BlackListAdapter adapter = owner.activity.adapter;
        if (adapter != null)
        {
            // Removes by the position captured at swipe time.
            adapter.remove(position);
        }
        // The server's list is one entry shorter, so the next page starts one entry earlier.
        if (owner.activity.skip > 0)
        {
            owner.activity.skip--;
        }
        // blackListManager must be non-null when an id is present; it is dereferenced below
        // without a check.
        BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
        String removeId = item.id;
        // The local delete runs only for a non-empty id. It is keyed by the current user id plus
        // the removed id.
        if (!TextUtils.isEmpty(removeId))
        {
            BlackListLightDaoHelper daoHelper = blackListManager.daoHelper;
            if (daoHelper != null)
            {
                daoHelper.delete(GlobalUserState.getGlobalState().getUserId(), removeId);
            }
        }
    }
}
