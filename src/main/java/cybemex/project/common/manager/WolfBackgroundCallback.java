package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.constant.WereWolfBackGroundManifest;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the werewolf background manifest to the callback as (error, WereWolfBackGroundManifest). A body that does not parse
 * reaches the callback as (exception, null).
 */
class WolfBackgroundCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public WolfBackgroundCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            WereWolfBackGroundManifest bean = GsonTurnToolKit.fromJsonOrFastjson(WereWolfBackGroundManifest.class, result);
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
