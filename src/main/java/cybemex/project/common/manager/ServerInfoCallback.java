/*
 * Handles the server-info response for entering a room of roomType. Success parses the body into
 * ServerGet for the listener; errors and failures notify the listener and also report a numeric
 * result to UnifiedBridgeHelper.enterRoomResult, which success does not.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.ServerGet;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridgeHelper;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class ServerInfoCallback implements RequestTaskCallBack {

    final ApiResult apiResult;
    final String roomType;

    public ServerInfoCallback(ApiResult apiResult, String roomType) {
        this.apiResult = apiResult;
        this.roomType = roomType;
    }

    @Override
    public final void onError(Exception exception) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
        // Runs outside the null check, so the bridge hears of a transport error, as code 1003,
        // even with no listener.
        UnifiedBridgeHelper.enterRoomResult(roomType, 1003);
    }

    @Override
    public final void onFailed(int code, String error) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, error, apiResult, null);
        }
        // Server failures use 1002, again with or without a listener.
        UnifiedBridgeHelper.enterRoomResult(roomType, 1002);
    }

    @Override
    public final void onSuccess(String result) {
        ServerGet serverGet = GsonParser.getGson().fromJson(result, ServerGet.class);
        if (apiResult != null) {
            apiResult.onResult(null, serverGet);
        }
    }
}
