/*
 * Parses a response into a GmeAuthBuffer through GsonTurnToolKit.fromJsonOrFastjson and reports it
 * to the listener given at construction. Errors from logging or parsing are caught and delivered
 * as the listener's error. Failure codes become a plain Exception, and transport exceptions pass
 * through unchanged.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.event.GmeAuthBuffer;
import cybemex.project.common.tool.GsonTurnToolKit;

class RoomAuthBufferCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomAuthBufferCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // Logs only the body length plus fixed tags; a null response throws here and ends up
            // in the catch.
            PLog.debug("getAgorgToken", "MsgDecor onSuccess: json->length[" + response.length() + "]" + "+" + "send_effect");
            GmeAuthBuffer t = GsonTurnToolKit.fromJsonOrFastjson(GmeAuthBuffer.class,response);
            if (apiResult != null) {
                apiResult.onResult(null, t);
            }

        } catch (Exception e) {
            // The same exception object is forwarded after printing, with null data.
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (apiResult != null) {
            // For example, code 403 with message "denied" becomes an Exception reading "code=403,
            // message=denied".
            apiResult.onResult(new Exception("code=" + code + ", message=" + message), null);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (apiResult != null) {
            apiResult.onResult(e, null);
        }
    }
}
