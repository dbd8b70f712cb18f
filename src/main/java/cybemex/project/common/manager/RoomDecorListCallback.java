/*
 * Parses the room decoration list with fastjson into a RoomDecorateList and passes it to the
 * stored ApiResult. Errors pass the exception through and server failures go via
 * MessageFormatUtil.deliverApiFailure. The inner try reports parse failures and returns; the outer
 * try catches anything else thrown on the success path.
 */
package cybemex.project.common.manager;

import com.alibaba.fastjson.JSON;
import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.room.RoomDecorateList;

import unnamed.MessageFormatUtil;

class RoomDecorListCallback implements RequestTaskCallBack {  final ApiResult apiResult;

    public RoomDecorListCallback(ApiResult result) {
         apiResult = result;
    }

    @Override
    public final void onError(Exception e) {
       if (apiResult != null) apiResult.onResult(e, null);
    }

    @Override
    public final void onFailed(int i, String str) {
        if (apiResult != null) MessageFormatUtil.deliverApiFailure(i, str, apiResult, null);
    }

    @Override
    public final void onSuccess(String str) {
        try {
            PLog.d("Api", "HeadDecor onSuccess: json->length[----" + str + "----]");
            Object obj = null;
            // A parse failure is reported to the caller as an error, with a null list.
            try {
                obj = JSON.parseObject(str, RoomDecorateList.class);
            } catch (Exception e) {
                e.printStackTrace();
                if (apiResult != null) apiResult.onResult(e, null);
                return;
            }
            // The cast holds because parseObject was given RoomDecorateList.class.
            RoomDecorateList decorateList = (RoomDecorateList) obj;
            if (apiResult != null) apiResult.onResult(null, decorateList);
        } catch (Exception e) {
            // Reached when onResult itself throws, so onResult is then called a second time with
            // that error.
            e.printStackTrace();
            if (apiResult != null) apiResult.onResult(e, null);
        }
    }
}
