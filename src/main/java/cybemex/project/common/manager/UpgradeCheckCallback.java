/*
 * Parses a successful upgrade-check response into AppUpgradeInfo.AppUpgradeDetail with Gson and
 * passes it to the listener; errors go to the network-error helper and failures hand on only the
 * error text.
 */
package cybemex.project.common.manager;

import cn.sytarex.sdk.model.AppUpgradeInfo;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;

class UpgradeCheckCallback implements RequestTaskCallBack {

    final   ApiResult apiResult;

    public UpgradeCheckCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onError(Exception exception) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        if (apiResult != null) {
            CommonHelper.notifyApiFailure(error, apiResult, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        // Parsed before the null check: a malformed body throws out of onSuccess, and an empty one
        // delivers null details.
        AppUpgradeInfo.AppUpgradeDetail details = GsonParser.getGson().fromJson(result, AppUpgradeInfo.AppUpgradeDetail.class);
        if (apiResult != null) {
            apiResult.onResult(null, details);
        }
    }
}
