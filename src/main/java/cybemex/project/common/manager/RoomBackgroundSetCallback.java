/*
 * Passes the raw success body to the stored ApiResult with a null error; errors and server
 * failures are ignored, so the caller hears nothing in those cases.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;


class RoomBackgroundSetCallback implements RequestTaskCallBack {  final ApiResult apiResult;

    public RoomBackgroundSetCallback(ApiResult callbackDispatcher) {
        apiResult = callbackDispatcher;
    }

    @Override
    public final void onError(Exception exception) {
    }

    @Override
    public final void onFailed(int i, String str) {
    }

    @Override
    public final void onSuccess(String str) {
        if (apiResult != null) apiResult.onResult(null, str);
    }
}
