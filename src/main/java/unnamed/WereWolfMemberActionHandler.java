/*
 * An Action bound to an index that receives a WereWolfGameMember: kind 0 passes both to
 * WereWolfRoomContext.checkMemberPosition, and any other kind passes them to updateMemberPosition.
 * An argument that is not a member fails at the cast.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;

public final class WereWolfMemberActionHandler implements Action {

    public final int kind;
    public final int index;

    @Override
    public final void func(Object param) {
        switch (kind) {
            case 0:
                WereWolfRoomContext.checkMemberPosition(index, (WereWolfGameMember) param);
                break;
            default:
                WereWolfRoomContext.updateMemberPosition(index, (WereWolfGameMember) param);
        }
    }

    public WereWolfMemberActionHandler(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }
}
