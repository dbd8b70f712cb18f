package unnamed;

import com.mirezo.action.Action;

import java.util.ArrayList;
import java.util.List;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;

/**
 * id 0 collects and other ids add, both into the same list. The argument must be a
 * WereWolfGameMember.
 */
public final class WerewolfMemberAction implements Action {
    public final int id;
    public final List list;

    /**
     * The list is kept by reference, so members land in the caller's list.
     */
    public WerewolfMemberAction(int i, ArrayList arrayList) {
        this.id = i;
        this.list = arrayList;
    }

    public final void func(Object obj) {
        switch (this.id) {
            case 0:
                WereWolfRoomContext.collectMember(this.list, (WereWolfGameMember) obj);
                return;
            default:
                WereWolfRoomContext.addMemberToList(this.list, (WereWolfGameMember) obj);
                return;
        }
    }
}
