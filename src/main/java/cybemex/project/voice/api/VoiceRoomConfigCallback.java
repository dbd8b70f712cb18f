/*
 * A reusable RequestTaskCallBack that parses a successful reply into VoiceRoomConfigAPI and
 * reports failures to the ApiResult held in result. That field must be assigned before the request
 * completes; while it is null, every outcome is dropped.
 */
package cybemex.project.voice.api;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.model.VoiceRoomConfigAPI;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class VoiceRoomConfigCallback implements RequestTaskCallBack {

    ApiResult result;

    @Override
    public void onSuccess(String result1) {
        try {
            // A Gson exception is caught and reported as a network error, the same treatment
            // getRoomRoleInfo gives its reply.
            VoiceRoomConfigAPI VoiceRoomRoleInfo = GsonParser.getGson().fromJson(result1, VoiceRoomConfigAPI.class);
            if (result != null) {
                result.onResult(null, VoiceRoomRoleInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                CommonHelper.notifyNetworkError(result,null);
            }
        }
    }

    @Override
    public void onFailed(int code, String error) {
        if (result != null){
            MessageFormatUtil.deliverApiFailure(code,error,result,null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (result != null) {
            CommonHelper.notifyNetworkError(result,null);
        }
    }
}
