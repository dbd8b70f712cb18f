/*
 * Turns a successful response into a SwitchRoomBackgroundBean for the listener given at
 * construction. Failure codes go to MessageFormatUtil.notifyFailed and transport errors to
 * CommonHelper.notifyNetworkError, each with a null final argument.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.data.SwitchRoomBackgroundBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class SwitchRoomBackgroundCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public SwitchRoomBackgroundCallback(ApiResult callbacks) {
        this.apiResult = callbacks;
    }

    @Override
    public final void onSuccess(String response) {
        // The parse runs outside any try and before the listener check. A null bean is passed on
        // with no error, while a parse exception leaves without a callback.
        SwitchRoomBackgroundBean backgroundBean = GsonParser.getGson().fromJson(response, SwitchRoomBackgroundBean.class);
        if (apiResult != null) {
            apiResult.onResult(null, backgroundBean);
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
            // The helper gets the listener only; e is not forwarded.
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }
}
