/*
 * Adapts a transport callback to an ApiResult for the room-list request. A success payload is
 * parsed into a MiniGameRoomList and delivered with a null error. Transport errors and parse
 * exceptions are both reported as network errors. Server failures go to MessageFormatUtil together
 * with their code. The package-visible apiResult is assigned after construction, and while it is
 * null every outcome is dropped.
 */
package cybemex.project.minigame;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.minigame.model.MiniGameRoomList;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class MiniGameRoomListCallback implements RequestTaskCallBack {
    /**
     * Target for every outcome. It is assigned after construction, and each callback checks it for
     * null before use.
     */
    ApiResult apiResult;

    @Override
    public void onError(Exception e) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public void onFailed(int code, String payload) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, payload, apiResult, null);
        }
    }

    @Override
    public void onSuccess(String payload) {
        try {
            MiniGameRoomList gameRoomList = GsonTurnToolKit.fromJsonOrFastjson(MiniGameRoomList.class, payload);
            if (apiResult != null) {
                apiResult.onResult(null, gameRoomList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                CommonHelper.notifyNetworkError(apiResult, null);
            }
        }
    }
}
