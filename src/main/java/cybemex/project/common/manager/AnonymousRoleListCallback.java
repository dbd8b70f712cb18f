package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.voice.model.AnonymousListResult;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the anonymous role list to the callback as (error, AnonymousListResult). A body that does not parse
 * reaches the callback as (exception, null).
 */
class AnonymousRoleListCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public AnonymousRoleListCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            AnonymousListResult bean = GsonTurnToolKit.fromJsonOrFastjson(AnonymousListResult.class, result);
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
