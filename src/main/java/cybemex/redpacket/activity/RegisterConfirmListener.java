/*
 * Confirms the login-register prompt shown to tourists. It posts IsTouristDestroyEvent, closes the
 * dialog and reports the register step with the host's room. It then shows the next queued packet
 * or closes the screen.
 */
package cybemex.redpacket.activity;

import cybemex.project.common.config.IsTouristDestroyEvent;
import cybemex.project.common.dialog.LoginRegisterDialog;
import cybemex.project.common.utils.ReportUtils;

import org.greenrobot.eventbus.EventBus;

public final class RegisterConfirmListener implements LoginRegisterDialog.LoginRegisterListener {

    /**
     * Gives access to the host activity through its host field.
     */
    public final RedPacketClickProtector protector;

    public final LoginRegisterDialog dialog;

    public RegisterConfirmListener(RedPacketClickProtector protector, LoginRegisterDialog dialog) {
        this.protector = protector;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        EventBus.getDefault().post(new IsTouristDestroyEvent());
        dialog.dismiss();
        RedPacketActivity activity = protector.host;
        ReportUtils.INSTANCE.toRegister("抢红包", activity.roomType, activity.roomId, activity.roomType);
        protector.host.showNextPacket();
    }
}
