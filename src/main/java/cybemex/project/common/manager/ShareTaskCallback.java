/*
 * Logs the outcome of a share request under the DoShareApi tag. On success, when needReportRn is
 * set, it also tells the RN side through UnifiedBridgeHelper.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.union.UnifiedBridgeHelper;

import unnamed.CommonHelper;

class ShareTaskCallback implements RequestTaskCallBack {
    /**
     * Fixed at construction; decides whether a successful share triggers SendMiniGameReportToRn,
     * and the error and failure paths never report.
     */
    final boolean needReportRn;

    public ShareTaskCallback(boolean needReport) {
        this.needReportRn = needReport;
    }

    final ApiResult api = null;

    @Override
    public final void onSuccess(String body) {
        CommonHelper.logInfoConcatenated("onSuccess: ", body, "DoShareApi");
        if (api != null) {
            api.onResult(null, "");
        }
        if (needReportRn) {
            // 上报给RN
            UnifiedBridgeHelper.SendMiniGameReportToRn();
        }
    }

    @Override
    public final void onError(Exception e) {
        // Errors log the full exception under the ApiManager tag, while the success and failure
        // paths log only the body or message text.
        PLog.logException("ApiManager", "onError: ", e);
        if (api != null) {
            CommonHelper.notifyNetworkError(api, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        CommonHelper.logInfoConcatenated("onFailed: ", errorMessage, "DoShareApi");
        if (api != null) {
            CommonHelper.notifyApiFailure(errorMessage, api, null);
        }
    }
}
