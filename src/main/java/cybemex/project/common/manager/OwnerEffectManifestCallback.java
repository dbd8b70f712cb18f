package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the owner effect manifest to the callback as (error, RoomHeadDecorManiFest). A body that does not parse
 * reaches the callback as (exception, null).
 */
class OwnerEffectManifestCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public OwnerEffectManifestCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            RoomHeadDecorManiFest bean = GsonTurnToolKit.fromJsonOrFastjson(RoomHeadDecorManiFest.class, result);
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
