package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.GiftRecordDecorResult;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the decor card list to the callback as (error, GiftRecordDecorResult). A body that does not parse
 * reaches the callback as (exception, null).
 */
class DecorCardListCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public DecorCardListCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            GiftRecordDecorResult bean = GsonTurnToolKit.fromJsonOrFastjson(GiftRecordDecorResult.class, result);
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
