/*
 * Receives the text submitted in the password dialog and uses it as the key for a grab. Input that
 * is blank after trimming is ignored. With a packet id, it posts a PacketWordEvent, sends
 * grabPacketWithKey, then clears and closes the dialog; without an id, it moves on to the next
 * queued packet.
 */
package cybemex.redpacket.activity;

import android.text.TextUtils;

import java.util.List;

import cybemex.project.common.event.RedpacketEvent;
import cybemex.project.view.InputMethodDialog;
import cybemex.redpacket.RedPacketApiManager;

import org.greenrobot.eventbus.EventBus;

class RedPacketInputCallback implements InputMethodDialog.InputMethodDialogCallback {
    final RedPacketActivity host;

    public RedPacketInputCallback(RedPacketActivity activity) {
        host = activity;
    }

    @Override
    public final void mSendMsg(String message, List userInfos) {
        if (TextUtils.isEmpty(message.trim())) {
            return;
        } else if (host.packetId != null) {
            EventBus.getDefault().post(new RedpacketEvent.PacketWordEvent(message));
            RedPacketApiManager.grabPacketWithKey(host.roomId, host.packetId, message, new GrabResultCallback(this, 1));
            // The text is cleared before the dialog closes, so a reopened dialog starts empty.
            host.inputDialog.clearEditText();
            host.inputDialog.dismiss();
        } else {
            host.showNextPacket();
        }
    }

    @Override
    public final void mSendImage() {

    }

    @Override
    public final void mBulletSetting() {

    }
}
