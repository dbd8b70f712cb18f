/*
 * Passes each received member, together with a list given at construction, to one of three static
 * methods on the werewolf room context. Kinds 0 and 1 expect a game member and any other kind an
 * observer member.
 */
package unnamed;

import com.mirezo.action.Action;

import java.util.ArrayList;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;

public final class WereWolfMemberAction implements Action {

    public final int kind;
    public final ArrayList members;

    /**
     * kind comes first here, and the field holds the caller's list reference, so every call
     * receives that same list instance.
     */
    public WereWolfMemberAction(int kind, ArrayList members) {
        this.kind = kind;
        this.members = members;
    }

    @Override
    public final void func(Object obj) {
        switch (kind) {
            case 0:
                WereWolfRoomContext.dispatchGetAllMember41(members, (WereWolfGameMember) obj);
                return;
            case 1:
                WereWolfRoomContext.collectGameMember(members, (WereWolfGameMember) obj);
                return;
            default:
                WereWolfRoomContext.dispatchGetAllObserverMember42(members, (WereWolfObserverMember) obj);
                return;
        }
    }
}
