/*
 * Static access to the red-packet provider registered in the router, plus a shared room password
 * field. Each wrapper fetches the provider again and forwards its arguments unchanged. When the
 * router or provider is null, the void wrappers do nothing and showRedPacketInfo returns null.
 */
package cybemex.project.common.service;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.norvenex.router.MyRouter;
import com.mirezo.action.Action;

import cybemex.project.common.model.RedPacketResult;

public class RedPacketServiceHelper {

    /** The password of the room whose red packets are shown, as the room last set it. */
    public static String roomPassword;

    /**
     * Each call replaces the value for every reader of the static field; null is stored as given.
     */
    public static void setRoomPassword(String password) {
        roomPassword = password;
    }

    public static IRedPacketService getRedPacketService() {
        MyRouter router = MyRouter.Companion.getInstance();
        if (router != null) {
            return (IRedPacketService) router.getProvider("/redpacket/service");
        }
        return null;
    }

    /**
     * The dialog is created through the provider and returned without being shown here; a null
     * return means there was no router or provider.
     */
    public static DialogFragment showRedPacketInfo(Context context, String titleMessage, String redPacketId, Action dispatchAction) {
        IRedPacketService service = getRedPacketService();
        if (service != null) {
            return service.createRedPacketInfoDialog(context, titleMessage, redPacketId, dispatchAction);
        }
        return null;
    }

    public static void showRedPacketError(String error) {
        IRedPacketService service = getRedPacketService();
        if (service != null) {
            service.showRedPacketError(error);
        }
    }

    public static void showRedPacketTip(String tip) {
        IRedPacketService service = getRedPacketService();
        if (service != null) {
            service.showRedPacketTip(tip);
        }
    }

    /**
     * The flag is passed straight through; with no provider, the visibility change is dropped
     * rather than kept for later.
     */
    public static void setRedPacketVisible(boolean visible) {
        IRedPacketService service = getRedPacketService();
        if (service != null) {
            service.setRedPacketVisible(visible);
        }
    }

    public static void closeRedPacketDialogs() {
        IRedPacketService service = getRedPacketService();
        if (service != null) {
            service.closeRedPacketDialogs();
        }
    }

    /**
     * The five arguments reach the provider in the same order they are received here.
     */
    public static void showRedPacketResult(Context context, String userId, String avatar, String coinString, RedPacketResult result) {
        IRedPacketService service = getRedPacketService();
        if (service != null) {
            service.showRedPacketResult(context, userId, avatar, coinString, result);
        }
    }
}
