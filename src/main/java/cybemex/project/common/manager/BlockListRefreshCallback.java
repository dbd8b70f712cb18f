/*
 * Turns the block-list request's outcome into an ApiResult call: errors and failures go to the
 * shared helpers, and a successful body is parsed with Gson into BlockListResult before delivery.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.BlockListResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class BlockListRefreshCallback implements RequestTaskCallBack {

    final   ApiResult apiResult;

    public BlockListRefreshCallback(ApiResult apiResult) {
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
            MessageFormatUtil.deliverApiFailure(code, error, apiResult, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        // Parsing runs before the null check, so a malformed body throws out of onSuccess even
        // when no listener is set; an empty body gives a null result.
        BlockListResult blockListResult = GsonParser.getGson().fromJson(result, BlockListResult.class);
        if (apiResult != null) {
            apiResult.onResult(null, blockListResult);
        }
    }
}
