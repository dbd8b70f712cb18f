/*
 * Base for helpers that run a server action once the service is ready. callAfterReady can first
 * check network availability, then asks ServiceCaller for a callback. That callback passes the
 * action code, the caller and the original arguments to the subclass's afterServiceReady.
 */
package cn.sytarex.orbit.helper;

import cn.sytarex.orbit.manager.OrbitManager;
import cn.sytarex.service.AbsCallback;
import cn.sytarex.service.ServiceCaller;
import cn.sytarex.support.NetworkHelpers;

abstract class BaseOrbitServerHelper {


    /**
     * 网络错误
     */
    public static final int ERROR_NETWORK = -1;
    /**
     * 服务器原因
     */
    public static final int ERROR_REQUEST = -2;


    abstract void afterServiceReady(final int actionCode, ServiceCaller caller, Object... args);

    protected boolean callAfterReady(final int actionCode, final Object... args) {
        return callAfterReady(true, actionCode, args);
    }

    protected boolean callAfterReady(boolean isNeedCheckNetState, final int actionCode, final Object... args) {
        if (isNeedCheckNetState) {
            if (!NetworkHelpers.isNetworkAvailable(OrbitManager.getInstance().getAppContext())) {
                // When offline, nothing is started and false is returned, so callers report
                // ERROR_NETWORK themselves.
                return false;
            }
        }
        ServiceCaller.call(new AbsCallback() {
            @Override
            public void onServiceReady() {
                afterServiceReady(actionCode, mCaller, args);
            }
        });
        // True only means the call was queued; the outcome arrives later through
        // afterServiceReady.
        return true;
    }


}
