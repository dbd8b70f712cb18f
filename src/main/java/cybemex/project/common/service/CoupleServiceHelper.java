/*
 * Static wrappers that fetch the couple provider from the router and forward card display and room
 * start calls to it. Each wrapper repeats the lookup on every call and does nothing, without an
 * error, when the router or provider is null.
 */
package cybemex.project.common.service;

import android.content.Context;
import android.view.View;

import com.norvenex.router.MyRouter;

import cybemex.project.common.model.UserInfoResult;

public class CoupleServiceHelper {

    public static ICoupleService getCoupleService() {
        MyRouter router = MyRouter.Companion.getInstance();
        if (router != null) {
            return (ICoupleService) router.getProvider("/couple/service");
        }
        return null;
    }

    /**
     * Same lookup as getCoupleService; some callers use this shorter name.
     */
    public static ICoupleService getService() {
        return getCoupleService();
    }

    public static void showCoupleCard(UserInfoResult user, View target) {
        ICoupleService service = getCoupleService();
        if (service != null) {
            service.showCoupleCard(user, target);
        }
    }

    /**
     * Arguments are passed on in the order they arrive; with no provider the room is not started
     * and the caller is not told.
     */
    public static void startCoupleRoom(Context context, String roomId, String password, String roomType, String from) {
        ICoupleService service = getCoupleService();
        if (service != null) {
            service.startCoupleRoom(context, roomId, password, roomType, from);
        }
    }
}
