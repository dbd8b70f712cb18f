/*
 * Puts the member position view owned by the enclosing callback, reached via this$0, back into its
 * no-person state whenever the position is still empty as the task runs.
 */
package cybemex.werewolf.view;

public final class MemberPortraitRetryRunnable implements Runnable {
    // Both types reset the member view when no member is set
    public final int type;
    public final WereWolfGameMemberView$4 self;

    public MemberPortraitRetryRunnable(WereWolfGameMemberView$4 self, int type) {
        this.type = type;
        this.self = self;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                WereWolfGameMemberView$4 glideCallback = self;
                // A position that gained a member before the task ran keeps its content; only an
                // empty position is reset.
                if (WereWolfGameMemberView.getPositionMember(glideCallback.this$0) == null) {
                    WereWolfGameMemberView.resetToNoPerson(glideCallback.this$0);
                }
                break;
            }
            default: {
                WereWolfGameMemberView$4 glideCallback = self;
                if (WereWolfGameMemberView.getPositionMember(glideCallback.this$0) == null) {
                    WereWolfGameMemberView.resetToNoPerson(glideCallback.this$0);
                }
                break;
            }
        }
    }
}
