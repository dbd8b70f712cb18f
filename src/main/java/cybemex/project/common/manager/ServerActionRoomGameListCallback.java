/*
 * Parses a ServerActionRoomGameListResult from the response and hands it to the ApiResult field.
 * That field is not final and no constructor sets it, so it must be assigned before a reply
 * arrives. Transport errors are reduced to CommonHelper.notifyNetworkError without the exception,
 * and server failures go through MessageFormatUtil with their code.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.model.ServerActionRoomGameListResult;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

class ServerActionRoomGameListCallback implements RequestTaskCallBack {
    ApiResult apiResult;

    @Override
    public final void onSuccess(String result) {
        // Parsing happens outside any try, so an exception from it propagates to whatever invoked
        // onSuccess.
        ServerActionRoomGameListResult roomGameListResult = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomGameListResult.class, result);
        // A body that parses to null is reported as a generic network error.
        if (roomGameListResult != null) {
            apiResult.onResult(null, roomGameListResult);
        } else if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onError(Exception e) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int errType, String msg) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errType, msg, apiResult, null);
        }
    }
}
