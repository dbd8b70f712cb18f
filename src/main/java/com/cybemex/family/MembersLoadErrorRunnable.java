/*
 * Reports a failed member load on a FamilyMembersActivity: it toasts the given message, stops the
 * refresh spinner, ends load-more and releases the activity's request locks.
 */
package com.cybemex.family;

import com.garteria.ToastToolKit;

public final class MembersLoadErrorRunnable implements Runnable {

    public final FamilyMembersActivity owner;
    public final String message;

    public MembersLoadErrorRunnable(FamilyMembersActivity owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        FamilyMembersActivity activity = owner;
        ToastToolKit.showSafe(message);
        activity.refreshLayout.setRefreshing(false);
        activity.pageHelper.loadMoreFinish();
        activity.requestAllUnLock();
    }
}
