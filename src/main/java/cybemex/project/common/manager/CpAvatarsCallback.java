/*
 * Parses an AllCpAvatarsAiResult from a response body and returns it, or an error, through result.
 * Failures go through CommonHelper: a transport error passes its exception along, and a server
 * failure passes only its message.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.couple.AllCpAvatarsAiResult;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.CommonHelper;
import cybemex.couple.activity.PhotoStudioDataCallback;

class CpAvatarsCallback implements RequestTaskCallBack {
    final ApiResult result;

    public CpAvatarsCallback(ApiResult paramPhotoStudioDataCallback) {
        this.result = paramPhotoStudioDataCallback;
    }

    @Override
    public final void onError(Exception paramException) {
        // Unlike onSuccess, this does not check result for null before handing it to CommonHelper.
        CommonHelper.notifyNetworkException(paramException, this.result, null);
    }

    @Override
    public final void onFailed(int paramInt, String paramString) {
        // Only the message reaches the caller; the numeric status code in paramInt is dropped.
        CommonHelper.postException(paramString, this.result, null);
    }

    @Override
    public final void onSuccess(String paramString) {
        try {
            // The generic parse returns the target type directly, so no cast is needed.
            AllCpAvatarsAiResult localBloodRankResult = GsonTurnToolKit.fromJsonOrFastjson(AllCpAvatarsAiResult.class, paramString);
            if (this.result != null) {
                this.result.onResult(null, localBloodRankResult);
                return;
            }
            return;
        } catch (Exception paramStringException) {
            paramStringException.printStackTrace();
            if (this.result != null) {
                this.result.onResult(paramStringException, null);
            }
        }
    }
}
