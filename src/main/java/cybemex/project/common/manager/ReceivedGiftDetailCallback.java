/*
 * Parses a successful response into a GiftWallInfo and hands it to the listener given at
 * construction. Failure codes and transport errors are delegated to MessageFormatUtil.notifyFailed
 * and CommonHelper.notifyNetworkError with a null final argument.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.DispatchCallback;
import unnamed.MessageFormatUtil;

class ReceivedGiftDetailCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public ReceivedGiftDetailCallback(ApiResult callback) {
        this.apiResult = callback;
    }

    @Override
    public final void onSuccess(String response) {
        // The parse runs before the listener check and outside any try. A null result is forwarded
        // as data, while a thrown exception skips the listener.
        GiftWallInfo giftWallConfig = GsonParser.getGson().fromJson(response, GiftWallInfo.class);
        if (apiResult != null) {
            apiResult.onResult(null, giftWallConfig);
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
            // The helper receives only the listener; e is dropped.
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
