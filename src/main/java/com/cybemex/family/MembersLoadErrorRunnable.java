package com.cybemex.family;

import com.garteria.ToastToolKit;

public final class MembersLoadErrorRunnable implements Runnable {

    public final FamilyMembersActivity$1 owner;
    public final String message;

    public MembersLoadErrorRunnable(FamilyMembersActivity$1 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // Stops both the refresh spinner and the load-more state before unlocking, so a failed
        // request leaves no loader running.
        FamilyMembersActivity$1 callback = owner;
        ToastToolKit.showSafe(message);
        callback.this$0.refreshLayout.setRefreshing(false);
        callback.this$0.pageHelper.loadMoreFinish();
        callback.this$0.requestAllUnLock();
    }
}
