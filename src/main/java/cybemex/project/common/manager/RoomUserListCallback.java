/*
 * Decodes a ServerActionRoomUserList reply for the listener; server failures go through the shared
 * failure helper, and transport errors reach the listener unchanged with null data.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.action.ServerActionRoomUserList;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class RoomUserListCallback implements RequestTaskCallBack {

    final ApiResult callback;

    public RoomUserListCallback(ApiResult callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String res) {
        ServerActionRoomUserList serverActionRoomUserList = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomUserList.class, res);
        // This call needs a non-null listener, while the two error paths skip a null one.
        callback.onResult(null, serverActionRoomUserList);
    }

    @Override
    public void onFailed(int code, String failed) {
        if (callback != null) {
            MessageFormatUtil.deliverApiFailure(code, failed, callback, null);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (callback != null) {
            callback.onResult(ex, null);
        }
    }

}
