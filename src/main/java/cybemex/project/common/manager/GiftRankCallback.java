/*
 * Parses a successful response into a GiftWallRank and forwards it to the listener given at
 * construction. Failure codes and transport errors are delegated to the shared notify helpers with
 * a null final argument.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallRank;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class GiftRankCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public GiftRankCallback(ApiResult dispatcher) {
        this.apiResult = dispatcher;
    }

    @Override
    public final void onSuccess(String response) {
        // No try surrounds the parse, so a bad body throws past the listener, while a null result
        // reaches it with a null error.
        GiftWallRank giftWallConfig = GsonParser.getGson().fromJson(response, GiftWallRank.class);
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
            // The helper receives the listener but not the exception.
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
