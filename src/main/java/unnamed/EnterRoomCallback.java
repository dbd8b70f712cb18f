/*
 * Adapts two callback styles to one ApiResult. Socket replies are parsed as JSON into
 * EnterRoomResult. Intercepted request strings are passed on raw. Both report a null exception.
 */
package unnamed;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskInterceptor;
import com.mirezo.action.ApiResult;

import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;

public final class EnterRoomCallback implements SocketCallBack, RequestTaskInterceptor {
    public final ApiResult result;

    @Override
    public final void onCallBack(int i, String str) {
        // The reply code i is not consulted, so any reply whose JSON parses is reported as a
        // success.
        EnterRoomResult result2 = GsonParser.getGson().fromJson(str, EnterRoomResult.class);
        // If parsing yields null, or no ApiResult was supplied, nothing is reported.
        if (result2 != null) {
            ApiResult apiResult = this.result;
            if (apiResult != null) {
                apiResult.onResult(null, result2);
            }
        }
    }

    @Override
    public final boolean intercept(String originString) {
        PLog.d("MusicManager", "getLyric: ".concat(originString));
        this.result.onResult(null, originString);
        return true;
    }

    public EnterRoomCallback(ApiResult apiResult) {
        this.result = apiResult;
    }
}
