/*
 * Parses the upload-token response with the shared Gson into an UpLoadTokenResult and passes it to
 * the stored ApiResult. Network errors go through CommonHelper.notifyNetworkError and server
 * failures through MessageFormatUtil.deliverApiFailure. On success, a null parse result and any
 * parse exception both become a new UnKnownException, so the caller never sees the parser's own
 * error.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.UnKnownException;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class ImageTokenCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public ImageTokenCallback(ApiResult result) {
        apiResult = result;
    }

    @Override
    public final void onError(Exception e) {
      	if (apiResult != null) CommonHelper.notifyNetworkError(apiResult, null);
    }

    @Override
    public final void onFailed(int i, String str) {
        if (apiResult != null) MessageFormatUtil.deliverApiFailure(i, str, apiResult, null);
    }

    @Override
    public final void onSuccess(String str) {
        try {
            UpLoadTokenResult tokenResult = GsonParser.getGson().fromJson(str, UpLoadTokenResult.class);
            if (tokenResult != null) {
                if (apiResult != null) apiResult.onResult(null, tokenResult);
            } else {
                // Gson returns null for a null or empty body, which lands here.
                if (apiResult != null) apiResult.onResult(new UnKnownException(), null);
            }
        } catch (Exception e) {
            // The original exception is neither passed on nor logged.
            if (apiResult != null) apiResult.onResult(new UnKnownException(), null);
        }
    }
}
