/*
 * Parses a JSON reply into a CouplePhotosInfo with the shared Gson but delivers only its photo
 * field to the ApiResult given at construction. Failures go to
 * MessageFormatUtil.deliverApiFailure, and exceptions go straight to onResult(e, null).
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.couple.CouplePhotosInfo;
import cybemex.project.common.tool.GsonParser;

import unnamed.MessageFormatUtil;

class CouplePhotoCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public CouplePhotoCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        CouplePhotosInfo info = GsonParser.getGson().fromJson(json, CouplePhotosInfo.class);
        if (this.apiResult != null) {
            // A reply that parses to null, such as the literal JSON null, yields a null value with
            // no error instead of a NullPointerException.
            this.apiResult.onResult(null, info == null ? null : info.photo);
        }

    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }

    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }

    }
}
