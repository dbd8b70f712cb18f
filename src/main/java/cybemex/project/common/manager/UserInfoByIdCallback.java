/*
 * Handles a user-info response: a successful body is parsed into UserInfoResult and passed on,
 * network errors go to the network-error helper, and a server failure goes to
 * CommonHelper.postException with its error text only.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;

class UserInfoByIdCallback implements RequestTaskCallBack {

    final   ApiResult    apiResult;

    public UserInfoByIdCallback(ApiResult apiResult) {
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
            CommonHelper.postException(error, apiResult, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        // Parsing precedes the null check, so parse exceptions escape onSuccess; an empty body
        // delivers a null result.
        UserInfoResult infoResult = GsonParser.getGson().fromJson(result, UserInfoResult.class);
        if (apiResult != null) {
            apiResult.onResult(null, infoResult);
        }
    }
}
