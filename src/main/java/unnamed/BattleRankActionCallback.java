/*
 * Routes the outcome of a battle-rank room entry to BattleRankManager. Kind 0 passes the received
 * object as a FireFoxRankEnterInfo to enterRoomSuccess. Any other kind passes it as a String to
 * enterRoomFailure. The payload, room id and manager captured at construction are passed along
 * unchanged in both cases.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.firefox.FireFoxRankEnterInfo;
import cybemex.project.hig.battle.BattleRankManager;

public final /* synthetic */ class BattleRankActionCallback implements Action {
    public final /* synthetic */ int kind;
    public final /* synthetic */ EnterRoomPayload payload;
    public final /* synthetic */ String roomId;
    public final /* synthetic */ BattleRankManager manager;

    public /* synthetic */ BattleRankActionCallback(EnterRoomPayload enterRoomPayload, String str, BattleRankManager battleRankManager, int i) {
        this.kind = i;
        this.payload = enterRoomPayload;
        this.roomId = str;
        this.manager = battleRankManager;
    }

    @Override
    public final void func(Object obj) {
        // The cast depends on kind: an instance built with 0 must only be given a
        // FireFoxRankEnterInfo, and any other kind a String, or func throws ClassCastException.
        switch (this.kind) {
            case 0: {
                EnterRoomPayload enterRoomPayload = this.payload;
                String str = this.roomId;
                BattleRankManager battleRankManager = this.manager;
                BattleRankManager.enterRoomSuccess(enterRoomPayload, str, battleRankManager, (FireFoxRankEnterInfo) obj);
                return;
            }
            default: {
                EnterRoomPayload enterRoomPayload = this.payload;
                String str = this.roomId;
                BattleRankManager battleRankManager = this.manager;
                BattleRankManager.enterRoomFailure(enterRoomPayload, str, battleRankManager, (String) obj);
                return;
            }
        }
    }
}
