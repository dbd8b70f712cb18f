/*
 * Decides whether a member may be kicked from the room, relying only on the room context's member
 * lookup and role checks. The class holds no state.
 */
package cybemex.werewolf;

import android.text.TextUtils;

import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;

public class WereWolfLogicFunc {

    /**
     * Unknown members, any kick while gaming, and self-kicks are refused first. For an owner
     * context, masters cannot be kicked, a master operator may kick anyone else, and otherwise
     * only non-admins can be kicked. For an admin context, members with audioRole of 2 or more, or
     * with master status, are refused. Example: an admin context and an observer with audioRole 1
     * who is not a master gives true.
     */
    public static boolean canKickMember(WereWolfRoomContext context, String operatorId, String memberId) {
        WereWolfObserverMember member = context.getMember(memberId);
        if (member == null) {
            return false;
        }
        if (context.isGaming()) {
            return false;
        }
        if (TextUtils.equals(operatorId, memberId)) {
            return false;
        }
        if (context.isRoomOwner()) {
            if (context.isRoomMaster(memberId)) {
                return false;
            } else if (context.isRoomMaster(operatorId)) {
                return true;
            } else {
                return !member.isAdmin();
            }
        } else if (context.isAdmin()) {
            if (member.audioRole >= 2) {
                return false;
            } else if (context.isRoomMaster(member.memberId)) {
                return false;
            } else if (member instanceof WereWolfGameMember) {
                if (((WereWolfGameMember) member).isRoomMaster) {
                    return false;
                }
                return true;
            } else {
                return true;
            }

        } else {
            return false;
        }
    }

}
