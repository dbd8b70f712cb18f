/*
 * Turns a response body into a SpiritCurrencyProductListBean and passes it, or the error, to an
 * optional ApiResult as onResult(error, value). Transport errors and server failures are handed to
 * CommonHelper helpers instead.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.hig.battle.bean.SpiritCurrencyProductListBean;

import unnamed.CommonHelper;

class ApiManager$173 implements RequestTaskCallBack {

    /**
     * onSuccess checks this for null, while onError and onFailed pass it to CommonHelper as it is.
     */
    final ApiResult apiResult;

    public ApiManager$173(ApiResult cb) {
        apiResult = cb;
    }

    @Override
    public final void onSuccess(String body) {
        try {
            SpiritCurrencyProductListBean result = GsonTurnToolKit.fromJsonOrFastjson(SpiritCurrencyProductListBean.class, body);
            if (apiResult != null) {
                apiResult.onResult(null, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        CommonHelper.notifyNetworkException(e, apiResult, null);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        // Only the message is forwarded; errorCode is not passed on here.
        CommonHelper.postException(errorMessage, apiResult, null);
    }
}
