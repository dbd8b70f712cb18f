/*
 * Decodes a ShareCodeBean, stores its code in the global ProjectConfig.serverHost, then delivers
 * the bean; server failures are logged and sent through the shared failure helper.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.ProjectConfig;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.share.ShareCodeBean;

import unnamed.CommonHelper;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.ObfuscationFreeHelpers;

class ShareInfoCallback implements RequestTaskCallBack {

    final ApiResult result;

    public ShareInfoCallback(ApiResult result) {
        this.result = result;
    }

    @Override
    public void onSuccess(String res) {
        LogStringUtils.debugLogConcat("getShareInfo: ", res, "ApiManager");
        // Nothing is parsed or stored without a listener, so serverHost changes only for requests
        // that have one.
        if (result != null) {
            ShareCodeBean response = GsonTurnToolKit.fromJsonOrFastjson(ShareCodeBean.class, res);
            //设置分享码
            if (response != null) {
                // Written before onResult, so the listener already sees the new value; a null bean
                // leaves the old value in place.
                ProjectConfig.serverHost = response.code;
            }
            result.onResult(null, response);
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        ObfuscationFreeHelpers.logCodeMessage(code, "code = ", ", failed = ", failed, "ApiManager");
        if (result != null) {
            MessageFormatUtil.deliverApiFailure(code, failed, result, null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (result != null) {
            CommonHelper.notifyNetworkError(result, null);
        }
    }

}
