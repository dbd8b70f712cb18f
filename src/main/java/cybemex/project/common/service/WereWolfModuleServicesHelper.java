/*
 * Static wrappers that fetch the werewolf common provider from the router and forward text lookup,
 * home opening and service start to it. Each wrapper repeats the lookup on every call.
 */
package cybemex.project.common.service;

import android.content.Context;

import com.norvenex.router.MyRouter;

public class WereWolfModuleServicesHelper {

    public static IWereWolfCommonService getWereWolfCommonService() {
        MyRouter router = MyRouter.Companion.getInstance();
        if (router != null) {
            return (IWereWolfCommonService) router.getProvider("/werewolf/common_service");
        }
        return null;
    }

    public static String getWereWolfText(String key) {
        IWereWolfCommonService service = getWereWolfCommonService();
        if (service != null) {
            return service.getWereWolfText(key);
        }
        // With no router or provider, callers get an empty string rather than null; a null
        // returned by the provider itself is passed on unchanged.
        return "";
    }

    public static void openWereWolfHome(Context context) {
        IWereWolfCommonService service = getWereWolfCommonService();
        if (service != null) {
            service.openWereWolfHome(context);
        }
    }

    public static void startWereWolfService(Context context) {
        IWereWolfCommonService service = getWereWolfCommonService();
        if (service != null) {
            service.startWereWolfService(context);
        }
    }
}
