package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.action.ServerActionRoomUserList;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the room user list to the callback as (error, ServerActionRoomUserList). A body that does not parse
 * reaches the callback as (exception, null).
 */
class RoomUserListQueryCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public RoomUserListQueryCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            ServerActionRoomUserList bean = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomUserList.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }
    }
}
