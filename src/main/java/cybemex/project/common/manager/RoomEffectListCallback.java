/*
 * Parses the response into RoomWelcomeBean with GsonTurnToolKit.fromJsonOrFastjson and passes it
 * to an optional ApiResult. The success path logs the body length under the Api tag. Transport and
 * parse exceptions both reach the consumer with a null value, and server failures go through
 * deliverApiFailure with their code and message.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.data.RoomWelcomeBean;

import unnamed.MessageFormatUtil;

class RoomEffectListCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomEffectListCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // A 512-character body logs as RoomWelcome onSuccess: json->length[512]; a null body
            // throws here and lands in the catch.
            PLog.debug("Api", "RoomWelcome onSuccess: json->length[" + result.length() + "]");
            RoomWelcomeBean roomDecorateBean = GsonTurnToolKit.fromJsonOrFastjson(RoomWelcomeBean.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, roomDecorateBean);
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
