/*
 * Turns a successful response into a FeedShareConfigBean for the listener supplied at
 * construction. Failure codes and transport errors are handed to MessageFormatUtil.notifyFailed
 * and CommonHelper.notifyNetworkError respectively.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.model.FeedShareConfigBean;

import unnamed.CommonHelper;
import unnamed.DispatchCallback;
import unnamed.MessageFormatUtil;

class FeedShareConfigCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public FeedShareConfigCallback(ApiResult callback) {
        this.apiResult = callback;
    }

    @Override
    public final void onSuccess(String response) {
        // There is no try around this parse, so a malformed body throws out of onSuccess before
        // the listener hears anything.
        FeedShareConfigBean backgroundBean = GsonParser.getGson().fromJson(response, FeedShareConfigBean.class);
        if (apiResult != null) {
            apiResult.onResult(null, backgroundBean);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (apiResult != null) {
            MessageFormatUtil.notifyFailed(code, message, apiResult, null);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (apiResult != null) {
            // Only the listener reaches the helper; the exception e is dropped at this layer.
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
