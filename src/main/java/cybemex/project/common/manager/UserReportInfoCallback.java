/*
 * Parses the report-info response into ReportInfo and passes it to the stored ApiResult. Errors
 * pass the exception through and server failures go via MessageFormatUtil.deliverApiFailure. The
 * parse runs only when an ApiResult exists, and with no try block a parse exception leaves
 * onSuccess instead of reaching the ApiResult.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.whisperroom.ReportInfo;

import unnamed.MessageFormatUtil;

class UserReportInfoCallback implements RequestTaskCallBack {  final ApiResult result;

    public UserReportInfoCallback(ApiResult reportCallback) {
         result = reportCallback;
    }

    @Override
    public final void onError(Exception e) {
        if (result != null) result.onResult(e, null);
    }

    @Override
    public final void onFailed(int i, String str) {
        if (result != null) MessageFormatUtil.deliverApiFailure(i, str, result, null);
    }

    @Override
    public final void onSuccess(String str) {
        if (result != null) {
            ReportInfo parseReportInfo = GsonTurnToolKit.fromJsonOrFastjson(ReportInfo.class, str);
            result.onResult(null, parseReportInfo);
        }
    }
}
