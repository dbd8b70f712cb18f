/*
 * Turns the purchase-list response into a HuaWeiPurchaseBean for the ApiResult stored here, while
 * a second ApiResult goes to the LightRequestTaskCallBack superclass. Network errors are reported
 * through CommonHelper.notifyNetworkError instead of passing the exception on, and server failures
 * are logged with their code before deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.huawei.iapdemo.common.HuaWeiPurchaseBean;
import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class ApiManager$82 extends LightRequestTaskCallBack {
    final ApiResult callback;

    public ApiManager$82(ApiResult requestCallback, ApiResult apiResult) {
        super(requestCallback);
        this.callback = apiResult;
    }

    @Override
    public final void onError(Exception error) {
        if (this.callback != null) {
            CommonHelper.notifyNetworkError(this.callback, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        PLog.debug("ApiManager", "obtainOwnedPurchases, RequestTask" + errorCode + "---" + errorMsg);
        if (this.callback != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.callback, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        CommonHelper.logConcatenated("obtainOwnedPurchases, RequestTask", result, "ApiManager");
        if (this.callback != null) {
            // There is no try/catch here, so anything GsonParser.parseObject throws leaves this
            // method instead of reaching the consumer.
            this.callback.onResult(null, GsonParser.parseObject(HuaWeiPurchaseBean.class, result));
        }
    }
}
