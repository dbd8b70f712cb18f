/*
 * Decodes a successful response into GiftWallConfig.GiftCollectRewardStatus and hands it to the
 * listener given at construction. Failure codes and transport errors are delegated to the shared
 * notify helpers, each with a null final argument.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class CollectGiftStatusCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public CollectGiftStatusCallback(ApiResult dispatcher) {
        this.apiResult = dispatcher;
    }

    @Override
    public final void onSuccess(String response) {
        // Parsing runs before the listener check, so it happens even with no listener. A null
        // parse result reaches the listener as data with no error.
        GiftWallConfig.GiftCollectRewardStatus giftWallConfig = GsonParser.getGson().fromJson(response,
                GiftWallConfig.GiftCollectRewardStatus.class);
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
            // The caught exception is not forwarded; the helper receives only the listener.
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
