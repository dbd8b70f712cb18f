/*
 * Applies a restored-role message to one werewolf game member, passed to func as an untyped
 * argument, through one of three static WereWolfRoomContext methods chosen by kind: 0 restores
 * directly, 1 through the task variant, any other kind through the later variant. The same message
 * is reused for every member the action is applied to.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.model.RestoreResult;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;

public final class RestoreRoleAction implements Action {
    public final int $kind;
    public final RestoreResult.RestoreRoleMessage message;

    public RestoreRoleAction(RestoreResult.RestoreRoleMessage message, int kind) {
        this.$kind = kind;
        this.message = message;
    }

    @Override
    public final void func(Object member) {
        switch (this.$kind) {
            case 0: {
                WereWolfRoomContext.restoreRoleForMember(this.message, ((WereWolfGameMember)member));
                return;
            }
            case 1: {
                WereWolfRoomContext.restoreRoleForMemberTask(this.message, ((WereWolfGameMember)member));
                return;
            }
            default: {
                WereWolfRoomContext.restoreRoleForMemberLater(this.message, ((WereWolfGameMember)member));
            }
        }
    }
}
