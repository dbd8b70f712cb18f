/*
 * Reports an unfollow request's outcome; success ignores the response body and delivers the
 * localized remove-follow string, while errors and failures, code included, go to the shared
 * helpers. Nothing happens when apiResult is null.
 */
package cybemex.project.common.manager;

import com.R;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.utils.MessageUtils;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class FollowerRemoveCallback implements RequestTaskCallBack {

    final   ApiResult apiResult;

    public FollowerRemoveCallback(ApiResult apiResult) {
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
            MessageFormatUtil.deliverApiFailure(code, error, apiResult, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        if (apiResult != null) {
            // Callers get display text, not server data, as the success value.
            apiResult.onResult(null, MessageUtils.getString(R.string.string_remove_follow_success));
        }
    }
}
