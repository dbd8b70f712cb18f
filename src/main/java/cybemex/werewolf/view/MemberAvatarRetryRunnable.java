/*
 * Resets the game member position view behind the enclosing callback's this$0 reference to its
 * no-person state, but only while no member occupies that position.
 */
package cybemex.werewolf.view;

public final class MemberAvatarRetryRunnable implements Runnable {
    // Both types reset the member view when no member is set
    public final int type;
    public final WereWolfGameMemberView$5 self;

    public MemberAvatarRetryRunnable(WereWolfGameMemberView$5 self, int type) {
        this.type = type;
        this.self = self;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                WereWolfGameMemberView$5 glideCallback = self;
                // The check happens at run time, so a member assigned after the task was created
                // keeps the view intact.
                if (WereWolfGameMemberView.getPositionMember(glideCallback.this$0) == null) {
                    WereWolfGameMemberView.resetToNoPerson(glideCallback.this$0);
                }
                break;
            }
            default: {
                WereWolfGameMemberView$5 glideCallback = self;
                if (WereWolfGameMemberView.getPositionMember(glideCallback.this$0) == null) {
                    WereWolfGameMemberView.resetToNoPerson(glideCallback.this$0);
                }
                break;
            }
        }
    }
}
