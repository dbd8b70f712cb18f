/*
 * Parses a GiftRecordDecorResult with the shared Gson instance and delivers it to a
 * GiftRecordApiCallback; parse exceptions and transport errors are reported with null data.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.GiftRecordDecorResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.GiftRecordApiCallback;

class GiftRecordCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    public GiftRecordCallback(GiftRecordApiCallback apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public void onSuccess(String res) {
        try {
            // A malformed body makes Gson throw, and the catch turns that into an error result; a
            // throw from the listener's onResult is caught the same way and causes a second call.
            GiftRecordDecorResult giftRecordDecorResult = GsonParser.getGson().fromJson(res, GiftRecordDecorResult.class);
            if (apiResult != null) {
                apiResult.onResult(null, giftRecordDecorResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (apiResult != null) {
            // The status code is dropped; only the failure text reaches postException.
            CommonHelper.postException(failed, apiResult, null);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
