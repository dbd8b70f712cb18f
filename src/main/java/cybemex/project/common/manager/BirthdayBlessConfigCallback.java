/*
 * Parses a JSON reply into a BlessCardManifest with the shared Gson from GsonParser and reports it
 * to the ApiResult given at construction. A parse exception is printed and delivered as
 * onResult(e, null). It is then also wrapped in an ExceptionReportRunnable and run through
 * Utils.runSafely, which happens even when the listener is null. Failure and error paths mirror
 * the other callbacks.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.blesscard.BlessCardManifest;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.Utils;

import unnamed.ExceptionReportRunnable;
import unnamed.MessageFormatUtil;

class BirthdayBlessConfigCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public BirthdayBlessConfigCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String json) {
        try {
            BlessCardManifest result = GsonParser.getGson().fromJson(json, BlessCardManifest.class);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }

            // Runs after the listener has been told and does not depend on the listener being set.
            Utils.runSafely(new ExceptionReportRunnable(e, 0));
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
