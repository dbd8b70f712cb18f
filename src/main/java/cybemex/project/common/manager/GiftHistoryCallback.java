/*
 * Parses a successful gift-history response into GiftHistoryResult with Gson and hands it to the
 * listener; errors and failures go to CommonHelper, with failures passing only the error text.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.GiftHistoryResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;

class GiftHistoryCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    public GiftHistoryCallback(ApiResult apiResult) {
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
        // Parsing happens before the null check, so a body that fails to parse throws out of
        // onSuccess whether or not a listener is set.
        GiftHistoryResult giftHistoryResult = GsonParser.getGson().fromJson(result, GiftHistoryResult.class);
        if (apiResult != null) {
            apiResult.onResult(null, giftHistoryResult);
        }
    }
}
