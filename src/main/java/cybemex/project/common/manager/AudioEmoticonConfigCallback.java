/*
 * Turns the reply to one network request into an EmotionManiFest and reports it to the ApiResult
 * given at construction. onSuccess parses the JSON with GsonTurnToolKit inside a try, so a parse
 * exception is printed and delivered as onResult(e, null) instead of escaping. onError forwards
 * its exception the same way, and onFailed hands code, message and listener to
 * MessageFormatUtil.deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.emotion.EmotionManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

import unnamed.MessageFormatUtil;

class AudioEmoticonConfigCallback implements RequestTaskCallBack {
    /**
     * May be null; if so, no method reports anything to a listener.
     */
    final ApiResult apiResult;

    public AudioEmoticonConfigCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        try {
            EmotionManiFest result = GsonTurnToolKit.fromJsonOrFastjson(EmotionManiFest.class, json);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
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
