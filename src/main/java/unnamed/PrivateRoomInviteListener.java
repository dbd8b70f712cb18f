/*
 * Click handler for the accept and refuse buttons of a private room invite shown in a conversation
 * row. Mode 0 accepts by sending the inviter's user id over the global socket. Any other mode
 * sends a refusal, marks the invite as failed in the row and cancels its countdown.
 */
package unnamed;

import android.view.View;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;

import cybemex.project.UserMonitor;
import cybemex.project.chat.viewholder.ConversationPrivateRoomViewHolder;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.utils.MessageUtils;

public final class PrivateRoomInviteListener implements View.OnClickListener {

    public final int mode;

    public final ConversationPrivateRoomViewHolder holder;

    public PrivateRoomInviteListener(ConversationPrivateRoomViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // accept the invitation unless a mini game is running
                if (UserMonitor.active) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_enter_error));
                } else {
                    // If sending the acceptance throws, the error is only printed. No toast is
                    // shown and the row stays as it was.
                    try {
                        GlobalSocketEngine.INSTANCE.sendAcceptPrivateRoomSytarex(this.holder.message.msg.getMsgUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                // The refusal is sent before the row is updated, and it uses the same inviter id
                // read from the holder's message as the accept path.
                GlobalSocketEngine.INSTANCE.sendPrivateRoomRefuseInvite(this.holder.message.msg.getMsgUserId());
                this.holder.showInviteFailed();
                // The countdown task is cancelled after the invite is shown as over, so it cannot act on a
                // refused invite.
                UIActuator.cancel(this.holder.countdownTask);
                return;
        }
    }
}
