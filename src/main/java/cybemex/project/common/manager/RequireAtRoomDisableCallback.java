package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.LightRequestTaskCallBack;

/**
 * The require-at disable has no caller to tell; its outcome is only logged.
 */
class RequireAtRoomDisableCallback extends LightRequestTaskCallBack {

    @Override
    public final void onSuccess(String result) {
        PLog.debug("ApiManager", "require-at disable done");
    }
}
