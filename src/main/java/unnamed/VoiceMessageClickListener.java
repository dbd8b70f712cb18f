/*
 * Handles clicks in the voice room all-messages fragment by an id fixed at construction. Id 0
 * scrolls the message list to the bottom and hides the to-bottom button. Id 1 opens a confirmation
 * dialog before messages are cleared. Any other id only scrolls to the bottom. The fragment's
 * adapter and button fields are each null-checked, and a null one just skips its own step.
 */
package unnamed;

import android.content.Context;

import com.R;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.adapter.message.VoiceMessageAdapter;
import cybemex.project.voice.dialog.VoiceSureDialog;
import cybemex.project.voice.fragment.VoiceRoomAllMsgFragment;

public final class VoiceMessageClickListener implements android.view.View.OnClickListener {
    public final VoiceRoomAllMsgFragment fragment;
    public final int id;

    public VoiceMessageClickListener(VoiceRoomAllMsgFragment voiceRoomAllMsgFragment, int i) {
        this.id = i;
        this.fragment = voiceRoomAllMsgFragment;
    }

    public final void onClick(android.view.View view) {
        VoiceSureDialog voiceSureDialog;
        switch (this.id) {
            case 0:
                VoiceRoomAllMsgFragment voiceRoomAllMsgFragment = this.fragment;
                VoiceMessageAdapter voiceMessageAdapter = voiceRoomAllMsgFragment.adapter;
                // A null adapter skips scrolling, but the button is still hidden.
                if (voiceMessageAdapter != null) {
                    voiceMessageAdapter.toBottom();
                }
                android.widget.ImageView imageView = voiceRoomAllMsgFragment.btnToBottom;
                if (imageView != null) {
                    // The button also stops taking layout space.
                    imageView.setVisibility(android.view.View.GONE);
                    return;
                }
                return;
            case 1:
                // A fragment returns a null context when it is not attached to an activity. Then
                // no dialog is built and the click does nothing.
                Context context = this.fragment.getContext();
                if (context != null) {
                    voiceSureDialog = new VoiceSureDialog(context);
                } else {
                    voiceSureDialog = null;
                }
                if (voiceSureDialog != null) {
                    voiceSureDialog.setTip(MessageUtils.getString(R.string.str_sure_clear_msg));
                }
                if (voiceSureDialog != null) {
                    // The confirm action is handed to CallbackDispatcher3 with code 15; this
                    // listener clears no messages itself.
                    voiceSureDialog.setOnSureListener(new CallbackDispatcher3(15));
                }
                if (voiceSureDialog != null) {
                    voiceSureDialog.show();
                }
                return;
            default:
                // Unlike id 0, this path leaves the to-bottom button's visibility unchanged.
                VoiceMessageAdapter voiceMessageAdapter2 = this.fragment.adapter;
                if (voiceMessageAdapter2 != null) {
                    voiceMessageAdapter2.toBottom();
                    return;
                }
                return;
        }
    }
}
