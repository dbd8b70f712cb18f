/*
 * Parses a JSON reply into a BirthdayBean with GsonTurnToolKit and passes it to the ApiResult
 * given at construction. Failures go to MessageFormatUtil.deliverApiFailure, and exceptions go to
 * onResult(e, null).
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.birthday.BirthdayBean;

import unnamed.MessageFormatUtil;

class RoomCakeListCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomCakeListCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        if (this.apiResult != null) {
            // Parsing happens only when a listener exists. It sits outside any try, so a parse
            // exception propagates out of onSuccess to its caller.
            BirthdayBean birthdayBean = GsonTurnToolKit.fromJsonOrFastjson(BirthdayBean.class, json);
            this.apiResult.onResult(null, birthdayBean);
        }

    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMessage, this.apiResult, null);
        }

    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }

    }
}
