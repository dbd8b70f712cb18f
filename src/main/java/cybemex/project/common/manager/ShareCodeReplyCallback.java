package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.share.ShareCodeBean;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the share code to the callback as (error, ShareCodeBean). A body that does not parse
 * reaches the callback as (exception, null).
 */
class ShareCodeReplyCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public ShareCodeReplyCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            ShareCodeBean bean = GsonTurnToolKit.fromJsonOrFastjson(ShareCodeBean.class, result);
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
