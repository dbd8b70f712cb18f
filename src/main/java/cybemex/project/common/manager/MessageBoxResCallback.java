/*
 * Decodes a response into a MsgDecorManiFest through GsonTurnToolKit.fromJsonOrFastjson and
 * reports it to the listener given at construction. Any exception during logging or parsing is
 * caught and delivered as the error. Transport errors are passed through unchanged, unlike the
 * notify helper used for failure codes.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class MessageBoxResCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public MessageBoxResCallback(ApiResult callback) {
        this.apiResult = callback;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // Logs only the body length; a null response throws here and is reported through the
            // catch below.
            PLog.debug("Api", "MsgDecor onSuccess: json->length[" + response.length() + "]");
            MsgDecorManiFest t = GsonTurnToolKit.fromJsonOrFastjson(MsgDecorManiFest.class,response);
            if (apiResult != null) {
                apiResult.onResult(null, t);
            }

        } catch (Exception e) {
            // The stack trace is printed, and then the same exception, not a wrapper, goes to the
            // listener with null data.
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (apiResult != null)
            MessageFormatUtil.notifyFailed(code, message, apiResult, null);
    }

    @Override
    public final void onError(Exception e) {
        // The original exception is handed straight to the listener.
        if (apiResult != null)
            apiResult.onResult(e, null);
    }
}
