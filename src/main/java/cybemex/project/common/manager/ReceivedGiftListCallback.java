/*
 * Decodes a successful response into a GiftWallShowList for the listener supplied at construction.
 * Server failure codes and transport errors go through the shared notify helpers, each with a null
 * final argument.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallShowList;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class ReceivedGiftListCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public ReceivedGiftListCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String response) {
        // Parsing is unguarded: a malformed body throws out of onSuccess, while a null result
        // reaches the listener with a null error.
        GiftWallShowList giftWallConfig = GsonParser.getGson().fromJson(response, GiftWallShowList.class);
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
            // Only the listener is forwarded, not the exception.
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
