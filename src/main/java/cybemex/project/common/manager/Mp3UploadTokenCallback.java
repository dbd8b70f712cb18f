/*
 * Turns an upload-token response into FMUpLoadTokenResult for the listener. Success never throws:
 * a null parse or any exception while parsing reaches the listener as UnKnownException with a null
 * value. Errors and failures go to CommonHelper, failures passing only the error text.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.UnKnownException;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.fmroom.model.FMUpLoadTokenResult;

import unnamed.CommonHelper;

class Mp3UploadTokenCallback implements RequestTaskCallBack {

    final   ApiResult apiResult;

    public Mp3UploadTokenCallback(ApiResult apiResult) {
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
        // An empty body parses to null and is reported as UnKnownException.
        try {
            FMUpLoadTokenResult FMUpToken = GsonParser.getGson().fromJson(result, FMUpLoadTokenResult.class);
            // Both must be non-null to deliver the token; a null token with a set listener falls
            // to the UnKnownException branch, and with no listener nothing is sent.
            if (FMUpToken != null && apiResult != null) {
                apiResult.onResult(null, FMUpToken);
            } else if (apiResult != null) {
                apiResult.onResult(new UnKnownException(), null);
            }
        } catch (Exception e) {
            if (apiResult != null) {
                apiResult.onResult(new UnKnownException(), null);
            }
        }
    }
}
