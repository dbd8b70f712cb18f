package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallRankList;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

/**
 * Delivers a GiftWallRankList to the room-context callback given at construction. Server failures
 * go through MessageFormatUtil.
 */
class WerewolfTranscribeAddCallback implements RequestTaskCallBack {
    final ApiResult val$apiResult;

    public WerewolfTranscribeAddCallback(ApiResult callback) {
        this.val$apiResult = callback;
    }

    @Override
    public final void onSuccess(String response) {
        // The parsed value is passed on unchecked, so a null result still arrives as a success
        // with no error.
        GiftWallRankList giftWallConfig = GsonParser.getGson().fromJson(response, GiftWallRankList.class);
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
