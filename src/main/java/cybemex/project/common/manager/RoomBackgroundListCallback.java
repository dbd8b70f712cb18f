/*
 * Parses the room background list response into a RoomCardBean and hands it to the stored
 * ApiResult. Errors pass the exception through and server failures go via
 * MessageFormatUtil.deliverApiFailure. Only parsing sits in the try, so a parse error is reported
 * once, as the exception with a null result, and returns, while an exception from onResult itself
 * is not caught here.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.data.RoomCardBean;

import unnamed.MessageFormatUtil;

class RoomBackgroundListCallback implements RequestTaskCallBack {  final ApiResult apiResult;

    public RoomBackgroundListCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onError(Exception exception) {
       if (apiResult != null) apiResult.onResult(exception, null);
    }

    @Override
    public final void onFailed(int i, String str) {
        if (apiResult != null) MessageFormatUtil.deliverApiFailure(i, str, apiResult, null);
    }

    @Override
    public final void onSuccess(String str) {
        RoomCardBean roomCardBean;
        try {
            PLog.d("Api", "MsgDecor onSuccess: json->length[" + str + "]+send_effect");
            roomCardBean = GsonTurnToolKit.fromJsonOrFastjson(RoomCardBean.class, str);
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) apiResult.onResult(e, null);
            return;
        }
        if (apiResult != null) apiResult.onResult(null, roomCardBean);
    }
}
