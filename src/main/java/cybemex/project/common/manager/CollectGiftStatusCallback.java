package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

/**
 * Delivers the nested GiftWallConfig.GiftCollectRewardStatus type, not a full GiftWallConfig, to
 * the dispatcher given at construction.
 */
class CollectGiftStatusCallback implements RequestTaskCallBack {
    final ApiResult val$apiResult;

    public CollectGiftStatusCallback(ApiResult dispatcher) {
        this.val$apiResult = dispatcher;
    }

    @Override
    public final void onSuccess(String response) {
        // The parsed value is passed on unchecked, so a null result still arrives as a success
        // with no error.
        GiftWallConfig.GiftCollectRewardStatus giftWallConfig = GsonParser.getGson().fromJson(response,
                GiftWallConfig.GiftCollectRewardStatus.class);
        if (val$apiResult != null) {
            val$apiResult.onResult(null, giftWallConfig);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (val$apiResult != null) {
            MessageFormatUtil.notifyFailed(code, message, val$apiResult, null);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (val$apiResult != null) {
            CommonHelper.notifyNetworkError(val$apiResult, null);
        }
    }
}
