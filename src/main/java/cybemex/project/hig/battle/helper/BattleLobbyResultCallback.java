/*
 * Serves as one API callback for two helpers, chosen by the type code. It casts the target and the
 * result to the matching types. It then posts the follow-up work to that helper's dispatcher
 * instead of running it inline.
 */
package cybemex.project.hig.battle.helper;

import com.mirezo.action.ApiResult;

import kotlin.Unit;

import cybemex.project.hig.battle.bean.SudBattleModeConfigBean;
import cybemex.project.hig.battle.bean.SudBattleTeamBean;

public final class BattleLobbyResultCallback implements ApiResult {
    // 0: invite channel dialog of the room helper, otherwise difficulty name of the socket helper
    public final int type;

    public final Object target;

    public BattleLobbyResultCallback(Object obj, int i) {
        type = i;
        this.target = obj;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // Any value other than 0 takes the socket helper branch. The target passed with such a
        // value must therefore be a BattleLobbySocketHelper, or the cast throws.
        switch (this.type) {
            case 0: {
                BattleLobbyRoomHelper roomHelper = (BattleLobbyRoomHelper) this.target;
                SudBattleTeamBean teamBean = (SudBattleTeamBean) obj;
                // showInviteChannelResult receives both the exception and the team bean, so it
                // sees failures as well as results.
                roomHelper.dispatcher.post(continuation -> {
                    roomHelper.showInviteChannelResult(exc, teamBean);
                    return Unit.INSTANCE;
                });
                return;
            }
            default: {
                BattleLobbySocketHelper socketHelper = (BattleLobbySocketHelper) this.target;
                SudBattleModeConfigBean modeConfigBean = (SudBattleModeConfigBean) obj;
                socketHelper.dispatcher.post(continuation -> {
                    BattleLobbySocketHelperResolveDifficultyResultKt.applyClassicDifficulties(socketHelper, modeConfigBean);
                    return Unit.INSTANCE;
                });
                return;
            }
        }
    }
}
