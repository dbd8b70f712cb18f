package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.LightRequestTaskCallBack;

/**
 * The packet report has no caller to tell; its outcome is only logged.
 */
class PacketReportCallback extends LightRequestTaskCallBack {

    @Override
    public final void onSuccess(String result) {
        PLog.debug("ApiManager", "packet report done");
    }
}
