/*
 * Static entry points that look up the blood common provider in the router and forward game-end
 * and result shown or closed events to it. Each forwarding method repeats the lookup, since
 * nothing is cached here, and does nothing when the router or the provider is null.
 */
package cybemex.project.common.service;

import android.content.Context;

import com.norvenex.router.MyRouter;

import cybemex.project.common.model.avalon.AvalonGameResultInfo;

public class BloodModuleServicesHelper {

    public static IBloodCommonService getBloodCommonService() {
        MyRouter router = MyRouter.Companion.getInstance();
        if (router != null) {
            // The cast throws ClassCastException if the provider registered at this path is not an
            // IBloodCommonService.
            return (IBloodCommonService) router.getProvider("/blood/common_service");
        }
        return null;
    }

    public static void showGameResult(Context context, AvalonGameResultInfo info) {
        IBloodCommonService service = getBloodCommonService();
        if (service != null) {
            service.onResultShown();
        }
    }

    public static void onBloodGameEnd(Context context) {
        IBloodCommonService service = getBloodCommonService();
        if (service != null) {
            service.onBloodEnd();
        }
    }

    public static void notifyGameResultClosed(Context context, AvalonGameResultInfo info) {
        IBloodCommonService service = getBloodCommonService();
        if (service != null) {
            service.onResultClosed();
        }
    }
}
