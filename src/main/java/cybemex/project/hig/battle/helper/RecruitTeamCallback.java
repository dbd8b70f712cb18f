/*
 * Relays the join-recruit-team API result to BattleLobbySocketHelper. It posts
 * onJoinRecruitTeamResult on the helper's dispatcher, passing the exception and the recruit bean
 * captured at construction.
 */
package cybemex.project.hig.battle.helper;

import com.mirezo.action.ApiResult;

import kotlin.Unit;

import cybemex.project.hig.battle.bean.SudBattleTeamRecruitBean;

public final class RecruitTeamCallback implements ApiResult {
    public final BattleLobbySocketHelper helper;

    public final SudBattleTeamRecruitBean recruitBean;

    public RecruitTeamCallback(BattleLobbySocketHelper helper, SudBattleTeamRecruitBean recruitBean) {
        this.helper = helper;
        this.recruitBean = recruitBean;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        BattleLobbySocketHelper helper = this.helper;
        // Posting instead of calling directly hands the work to whatever queue the dispatcher
        // uses.
        helper.dispatcher.post(continuation -> {
            BattleLobbySocketHelperJoinRecruitTeamResultKt.onJoinRecruitTeamResult(helper, exc, recruitBean);
            return Unit.INSTANCE;
        });
    }
}
