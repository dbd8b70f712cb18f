package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.voice.lobby.data.GameMiNiReecords;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the mini game records to the callback as (error, GameMiNiReecords). A body that does not parse
 * reaches the callback as (exception, null).
 */
class MiniGameRecordsCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public MiniGameRecordsCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            GameMiNiReecords bean = GsonTurnToolKit.fromJsonOrFastjson(GameMiNiReecords.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }
    }
}
