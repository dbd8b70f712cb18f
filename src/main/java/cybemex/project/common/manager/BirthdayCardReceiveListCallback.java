/*
 * Parses a JSON reply into a GiftRecordCardResult with the shared Gson and reports it to the
 * ApiResult given at construction. Parse exceptions are caught, printed and delivered as
 * onResult(e, null). Its failure paths go through CommonHelper rather than passing details on
 * directly.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.GiftRecordCardResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;

class BirthdayCardReceiveListCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public BirthdayCardReceiveListCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        try {
            GiftRecordCardResult result = GsonParser.getGson().fromJson(json, GiftRecordCardResult.class);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }

    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (this.apiResult != null) {
            // Only errorMsg is handed on here; errorCode is not forwarded.
            CommonHelper.postException(errorMsg, this.apiResult, null);
        }

    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            // The exception e is not passed on; CommonHelper receives only the listener and a null
            // value.
            CommonHelper.notifyNetworkError(this.apiResult, null);
        }

    }
}
