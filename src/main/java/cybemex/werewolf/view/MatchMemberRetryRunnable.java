/*
 * Runnable that returns the match member view, reached through the enclosing callback's this$0
 * reference, to its no-person state when that view holds no member at run time.
 */
package cybemex.werewolf.view;

public final class MatchMemberRetryRunnable implements Runnable {
    // Both types clear the match member view when no member is set
    public final int type;
    public final WereWolfMatchMemberView$1 self;

    public MatchMemberRetryRunnable(WereWolfMatchMemberView$1 self, int type) {
        this.type = type;
        this.self = self;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                WereWolfMatchMemberView$1 onGlideCallback = self;
                // The member is read when the task runs, not when it is built, so a member set in
                // between is left in place.
                if (WereWolfMatchMemberView.getMember(onGlideCallback.this$0) == null) {
                    WereWolfMatchMemberView.clearToNoPerson(onGlideCallback.this$0);
                }
                break;
            }
            default: {
                WereWolfMatchMemberView$1 onGlideCallback = self;
                if (WereWolfMatchMemberView.getMember(onGlideCallback.this$0) == null) {
                    WereWolfMatchMemberView.clearToNoPerson(onGlideCallback.this$0);
                }
                break;
            }
        }
    }
}
