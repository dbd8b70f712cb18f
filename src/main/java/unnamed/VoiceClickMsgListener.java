/*
 * Routes clicks in the VoiceClickMsgDialog to its static handlers by kind, so one listener class
 * serves each of the dialog's buttons.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.VoiceClickMsgDialog;

/**
 * 文字点击弹框事件回调
 */
public final class VoiceClickMsgListener implements View.OnClickListener {

    public final int kind;

    public final VoiceClickMsgDialog dialog;

    public VoiceClickMsgListener(VoiceClickMsgDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        // 0 cancel, 1 add friend, 2 send gift, 3 add to blacklist; any other value opens personal
        // info. The clicked view is passed through each time.
        switch (kind) {
            case 0:
                VoiceClickMsgDialog.onCancelClicked(dialog, it);
                return;
            case 1:
                VoiceClickMsgDialog.onAddFriendClicked(dialog, it);
                return;
            case 2:
                VoiceClickMsgDialog.onSendGiftClicked(dialog, it);
                return;
            case 3:
                VoiceClickMsgDialog.onAddBlackClicked(dialog, it);
                return;
            default:
                VoiceClickMsgDialog.onPersonalInfoClicked(dialog, it);
        }
    }
}
