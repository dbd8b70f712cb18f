/*
 * Parses the room decoration manifest into RoomDecorateManiFest through
 * GsonTurnToolKit.fromJsonOrFastjson and delivers it to an optional ApiResult. Only the success
 * path logs, recording the body length under the Api tag. Errors forward the original exception,
 * and server failures pass their code and message to deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.room.RoomDecorateManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class RoomDecorManifestCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomDecorManifestCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // Reading result.length() inside the try means a null body throws a
            // NullPointerException, which the catch hands to the consumer with a null value.
            PLog.debug("Api", "HeadDecor onSuccess: json->length[" + result.length() + "]");
            RoomDecorateManiFest headDecorBean = GsonTurnToolKit.fromJsonOrFastjson(RoomDecorateManiFest.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, headDecorBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }
    }
}
