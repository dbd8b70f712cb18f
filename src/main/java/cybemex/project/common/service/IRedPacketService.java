/*
 * Contract for the red-packet module's provider. It offers factories for the send, info and plain
 * red-packet dialogs, and calls that receive a packet, show tips, errors, messages and results,
 * toggle visibility and close open dialogs. RedPacketServiceHelper fetches it from the router and
 * forwards several of these calls.
 */
package cybemex.project.common.service;

import android.content.Context;

import com.norvenex.router.IProvider;
import com.mirezo.action.Action;

import cybemex.project.common.model.RedPacketResult;
import cybemex.redpacket.dialog.RedPacketDialog;
import cybemex.redpacket.dialog.RedPacketInfoDialogFragment;
import cybemex.redpacket.dialog.SendRedPacketDialogFragment;

import unnamed.DispatchAction;

public interface IRedPacketService extends IProvider {

    SendRedPacketDialogFragment createSendRedPacketDialog(Action action);

    RedPacketInfoDialogFragment createRedPacketInfoDialog(Context context, String titleMessage, String redPacketId, Action dispatchAction);

    /**
     * The send and info dialogs take an Action, while this plain dialog takes a DispatchAction.
     */
    RedPacketDialog createRedPacketDialog(Context context, DispatchAction dispatchAction);

    void receiveRedPacket(long sign, String id, String message, String dispatchId);

    void showRedPacketTip(String tip);

    void showRedPacketError(String error);

    void showRedPacketMessage(String msg);

    void showRedPacketResult(Context context, String id, String uri, String roomChatId, RedPacketResult result);

    void setRedPacketVisible(boolean flag);

    void closeRedPacketDialogs();
}
