/*
 * Parses a success response into GiftRecordMedalResult and hands it to an optional ApiResult. A
 * parse exception is delivered as the error. An onError reaches the consumer only through
 * CommonHelper.notifyNetworkError. An onFailed passes just the message to
 * CommonHelper.postException and drops the numeric error code.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.GiftRecordMedalResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;

class BadgeDataCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public BadgeDataCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        // The consumer's onResult runs inside this try, so an exception it throws is caught and
        // the consumer is called again with that exception.
        try {
            GiftRecordMedalResult bean = GsonParser.getGson().fromJson(result, GiftRecordMedalResult.class);
            if (apiResult != null) {
                apiResult.onResult(null, bean);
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
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String failedMsg) {
        if (apiResult != null) {
            CommonHelper.postException(failedMsg, apiResult, null);
        }
    }
}
