/*
 * Parses a success response into BlockInfo and passes it to the stored ApiResult; only onSuccess
 * is overridden, so errors and failures follow LightRequestTaskCallBack's own handling.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.BlockInfo;
import cybemex.project.common.tool.GsonParser;


class BlockInfoCallback extends LightRequestTaskCallBack {
    final ApiResult callback;

    public BlockInfoCallback(ApiResult apiResult) {
        this.callback = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        // The callback is not null-checked, so the constructor needs a non-null ApiResult.
        this.callback.onResult(null, GsonParser.parseObject(BlockInfo.class, result));
    }
}
