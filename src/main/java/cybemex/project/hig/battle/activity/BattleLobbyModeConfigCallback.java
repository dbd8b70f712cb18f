/*
 * Receives the mode config API result for a BattleLobbyActivity. It hands that result to a
 * BattleLobbyEnsureModeConfigAction posted on the activity's coroutine dispatcher, together with
 * the request's refresh and loading flags and a completion callback.
 */
package cybemex.project.hig.battle.activity;

import com.mirezo.action.ApiResult;

import kotlin.jvm.functions.Function0;

import cybemex.project.hig.battle.bean.SudBattleModeConfigBean;

public final class BattleLobbyModeConfigCallback implements ApiResult {
    public final BattleLobbyActivity activity;
    public final boolean isRefresh;
    public final boolean showLoading;
    public final Function0 callback;

    public BattleLobbyModeConfigCallback(BattleLobbyActivity activity, boolean isRefresh, boolean showLoading, Function0 callback) {
        this.activity = activity;
        this.isRefresh = isRefresh;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        SudBattleModeConfigBean sudBattleModeConfigBean = (SudBattleModeConfigBean) obj;
        BattleLobbyActivity activity = this.activity;
        // The exception and the bean are forwarded unchanged. The cast above runs in this callback
        // before posting, and a null result stays null.
        activity.coroutineDispatcher.post(new BattleLobbyEnsureModeConfigAction(isRefresh, activity, exc, sudBattleModeConfigBean, showLoading, callback));
    }
}
