/*
 * Parses a GiftMissingList from the response body and delivers it to an optional ApiResult, or
 * delivers the parse exception with a null value. Transport errors and server failures are handed
 * to CommonHelper along with the callback.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.model.GiftMissingList;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;

class MissingGiftListCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    public MissingGiftListCallback(ApiResult cb) {
        apiResult = cb;
    }

    @Override
    public final void onSuccess(String body) {
        try {
            // Runs inside the try, so a parse exception reaches the callback instead of escaping
            // to the transport.
            GiftMissingList result = GsonTurnToolKit.fromJsonOrFastjson(GiftMissingList.class, body);
            if (apiResult != null) {
                apiResult.onResult(null, result);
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
        CommonHelper.notifyNetworkException(e, apiResult, null);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        // Only the message is forwarded; the error code is not passed on.
        CommonHelper.postException(errorMessage, apiResult, null);
    }
}
