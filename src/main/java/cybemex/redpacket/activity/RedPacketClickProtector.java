/*
 * Handles taps on the unopened packet. A tourist gets a LoginRegisterDialog, the visit is
 * reported, and no grab is made. A logged-in user with a password packet gets the input dialog;
 * otherwise a direct grab request is sent for the packet id. With no id, the screen moves on to
 * the next queued packet.
 */
package cybemex.redpacket.activity;

import android.text.TextUtils;
import android.view.View;

import com.nornedex.GlobalUserState;
import com.mirezo.ClickProtector;

import cybemex.project.common.dialog.LoginRegisterDialog;
import cybemex.project.common.utils.ReportUtils;
import cybemex.redpacket.RedPacketApiManager;

class RedPacketClickProtector extends ClickProtector {
    /**
     * The activity whose packet fields decide each branch; RegisterConfirmListener also reaches it
     * through this field.
     */
    final RedPacketActivity host;

    public RedPacketClickProtector(RedPacketActivity activity) {
        host = activity;
    }

    @Override
    public final void onClickWithProtector(View v) {
        if (GlobalUserState.getGlobalState().isTourist()) {
            LoginRegisterDialog dialog = new LoginRegisterDialog(host);
            dialog.setLoginRegisterListener(new RegisterConfirmListener(this, dialog));
            ReportUtils.INSTANCE.visitorsTo(
                    "抢红包",
                    host.roomType,
                    host.roomId,
                    host.roomType);
            dialog.show();
        } else {
            if (TextUtils.isEmpty(host.word) == false) {
                host.inputDialog.showIn();
            } else if (host.packetId != null) {
                RedPacketApiManager.grabPacket(host.roomId, host.packetId, new GrabResultCallback(this, 0));
            } else {
                host.showNextPacket();
            }
        }
    }
}
