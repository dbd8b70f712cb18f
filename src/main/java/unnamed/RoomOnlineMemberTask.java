/*
 * A Runnable that applies one membership change for a single room user to a members observer. The
 * mode set at construction picks add, remove, role update, or the async and checked variants in
 * RoomOnlineMember. The observer and user item are fixed when the task is built, so each change
 * needs its own task.
 */
package unnamed;

import cybemex.project.common.engine.context.helper.RoomMembersObserver;
import cybemex.project.common.engine.context.helper.RoomOnlineMember;
import cybemex.project.common.model.EnterRoomResult;

public final class RoomOnlineMemberTask implements Runnable {

    public final int mode;
    public final RoomMembersObserver observer;
    public final EnterRoomResult.EnterRoomUserItem item;

    public RoomOnlineMemberTask(RoomMembersObserver roomMembersObserver, int mode, EnterRoomResult.EnterRoomUserItem enterRoomUserItem) {
        this.mode = mode;
        this.observer = roomMembersObserver;
        this.item = enterRoomUserItem;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RoomOnlineMember.onMemberRemoveAsync(this.observer, this.item);
                return;
            case 1:
                RoomOnlineMember.onMembersRoleUpdate(this.observer, this.item);
                return;
            case 2:
                RoomOnlineMember.onMemberAdd(this.observer, this.item);
                return;
            case 3:
                RoomOnlineMember.onMemberAddAsync(this.observer, this.item);
                return;
            case 4:
                RoomOnlineMember.onMemberRemove(this.observer, this.item);
                return;
            // Any mode outside 0 to 4 runs the checked add.
            default:
                RoomOnlineMember.onMemberAddChecked(this.observer, this.item);
                return;
        }
    }
}
