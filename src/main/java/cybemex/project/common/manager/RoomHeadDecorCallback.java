/*
 * Decodes a RoomHeadDecorManiFest from a reply and hands it to a MultiTypeCallback; an exception
 * from logging or decoding is printed and reported to the listener with null data, server failures
 * use the shared failure helper, and transport errors pass through unchanged.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.roomheaddecor.RoomHeadDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;
import unnamed.MultiTypeCallback;

class RoomHeadDecorCallback implements RequestTaskCallBack {

    final ApiResult apiResult;

    /**
     * The MultiTypeCallback is stored as a plain ApiResult and may be null; every method checks it
     * before calling.
     */
    public RoomHeadDecorCallback(MultiTypeCallback apiResult) {
        this.apiResult = apiResult;
    }


    @Override
    public void onSuccess(String res) {
        // A null reply makes res.length() throw, which is caught and reported as an error. A throw
        // from the listener is not caught here and propagates to the caller.
        RoomHeadDecorManiFest maniFest;
        try {
            PLog.debug("Api", "HeadDecor onSuccess: json->length[" + res.length() + "]");
            maniFest = GsonTurnToolKit.fromJsonOrFastjson(RoomHeadDecorManiFest.class, res);
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
            // Returning here keeps the success call off the error path, so the listener hears once
            // per reply.
            return;
        }
        if (apiResult != null) {
            apiResult.onResult(null, maniFest);
        }
    }

    @Override
    public void onFailed(int code, String failed) {
        if (apiResult != null) {
            MessageFormatUtil.deliverApiFailure(code, failed, apiResult, null);
        }
    }

    @Override
    public void onError(Exception ex) {
        if (apiResult != null) {
            apiResult.onResult(ex, null);
        }
    }

}
