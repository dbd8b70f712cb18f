/*
 * Decodes a response into a TrustUserList and reports it to the listener given at construction. A
 * null result or any exception inside the try, including one from parsing, becomes an
 * UnKnownException. Failure codes and transport errors are delegated to the shared notify helpers.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.exception.UnKnownException;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.setting.TrustUserList;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class RoomTrustListCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomTrustListCallback(ApiResult dispatcher) {
        this.apiResult = dispatcher;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // Because the parse sits inside the try, a malformed body reaches the listener as
            // UnKnownException rather than escaping.
            TrustUserList result = GsonParser.getGson().fromJson(response,TrustUserList.class);
            if (result != null) {
                if (apiResult != null) {
                    apiResult.onResult(null, result);
                }
            } else {
                if (apiResult != null) {
                    apiResult.onResult(new UnKnownException(), null);
                }
            }
        } catch (Exception e) {
            // The caught exception is replaced, not forwarded. If the listener itself threw, it is
            // called again here with UnKnownException.
            if (apiResult != null) {
                apiResult.onResult(new UnKnownException(), null);
            }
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
        if(apiResult != null){
            // The transport exception is not passed on; only the listener reaches the helper.
            CommonHelper.notifyNetworkError(apiResult,null);
        }
    }
}
