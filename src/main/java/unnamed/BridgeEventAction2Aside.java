package unnamed;

import cybemex.project.common.model.ServerMessageEvent;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.blood.model.AvalonServerMessageEvent;
import cybemex.werewolf.model.WereWolfGameMember;

/**
 * Cases 4 to 10 and the default case of BridgeEventAction2, moved aside: the program constructs only
 * kinds 0 to 3, and these cases call WereWolfRoomContext statics that exist nowhere in the program
 * (applyGameMemberWolf, dispatchInitServerMessageHandler126/128,
 * dispatchInitBloodServerMessageHandler225, handleGameMember(member), applyGameMemberStatus,
 * applyGameMember, processServerEvent).
 */
final class BridgeEventAction2Aside {
    private BridgeEventAction2Aside() {
    }

    static void func(int kind, Object obj) {
        switch (kind) {
            // Kinds 4 to 10 hand a WereWolfGameMember to WereWolfRoomContext, except kind 7, which
            // takes an AvalonServerMessageEvent.
            case 4:
                WereWolfRoomContext.applyGameMemberWolf((WereWolfGameMember) obj);
                return;
            case 5:
                WereWolfRoomContext.dispatchInitServerMessageHandler126((WereWolfGameMember) obj);
                return;
            case 6:
                WereWolfRoomContext.dispatchInitServerMessageHandler128((WereWolfGameMember) obj);
                return;
            case 7:
                WereWolfRoomContext.dispatchInitBloodServerMessageHandler225((AvalonServerMessageEvent) obj);
                return;
            case 8:
                WereWolfRoomContext.handleGameMember((WereWolfGameMember) obj);
                return;
            case 9:
                WereWolfRoomContext.applyGameMemberStatus((WereWolfGameMember) obj);
                return;
            case 10:
                WereWolfRoomContext.applyGameMember((WereWolfGameMember) obj);
                return;

            // Kinds from 11 up, and negative kinds, go to processServerEvent and must carry a
            // ServerMessageEvent.
            default:
                WereWolfRoomContext.processServerEvent((ServerMessageEvent) obj);
                return;
        }
    }
}
