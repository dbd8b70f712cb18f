package cybemex.project.hig.battle.helper;

import com.mirezo.action.ApiResult;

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
        helper.coroutineDispatcher.post(new BattleLobbySocketHelper$joinRecruitTeam$1$1(helper, exc, recruitBean, null));
    }
}
