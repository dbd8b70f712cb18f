/*
 * Sends a click from the conversation privacy settings dialog to the dialog's save or close
 * handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.chat.dialog.ConversationPrivacySettingDialog;

public final class ConversationPrivacyClickListener implements View.OnClickListener {
    public final int clickType;
    public final ConversationPrivacySettingDialog dialog;

    public ConversationPrivacyClickListener(ConversationPrivacySettingDialog conversationPrivacySettingDialog, int i) {
        this.clickType = i;
        this.dialog = conversationPrivacySettingDialog;
    }

    @Override
    public final void onClick(View view) {
        // Zero routes to onSaveClick and any other value to onCloseClick. Each handler receives
        // the clicked view.
        if (this.clickType != 0) {
            this.dialog.onCloseClick(view);
        } else {
            this.dialog.onSaveClick(view);
        }
    }
}
