package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.LightRequestTaskCallBack;

/**
 * The review result report has no caller to tell; its outcome is only logged.
 */
class ReviewResultReportCallback extends LightRequestTaskCallBack {

    @Override
    public final void onSuccess(String result) {
        PLog.debug("ApiManager", "review result report done");
    }
}
