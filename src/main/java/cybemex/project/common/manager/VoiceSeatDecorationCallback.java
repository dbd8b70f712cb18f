/*
 * Parses the VoiceSeatDecorationManifest with the shared Gson instance and hands it to an optional
 * ApiResult. A parse failure is reported to the callback and then wrapped in an
 * ExceptionReportRunnable run through Utils.runSafely. Transport errors pass the raw exception,
 * and server failures go to MessageFormatUtil with their code.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.seat.VoiceSeatDecorationManifest;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.Utils;

import unnamed.ExceptionReportRunnable;
import unnamed.MessageFormatUtil;

class VoiceSeatDecorationCallback implements RequestTaskCallBack {

    final ApiResult result;

    public VoiceSeatDecorationCallback(ApiResult callback) {
        this.result = callback;
    }

    @Override
    public final void onSuccess(String body) {
        try {
            PLog.debug("Api", "VoiceSeatDecor onSuccess: json->length[" + body.length() + "]");
            // Any exception here, including one caused by a null body, lands in the catch.
            VoiceSeatDecorationManifest manifest =
                    GsonParser.getGson().fromJson(body, VoiceSeatDecorationManifest.class);
            if (result != null) {
                result.onResult(null, manifest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.onResult(e, null);
            }
            // Runs after the callback has been told, and only for parse failures.
            Utils.runSafely(new ExceptionReportRunnable(e, 4));
        }
    }

    @Override
    public final void onError(Exception e) {
        if (result != null) {
            result.onResult(e, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        if (result != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMessage, result, null);
        }
    }
}
