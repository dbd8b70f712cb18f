/*
 * Adapts a privacy-setting dialog to the ApiResult callback, sending each result to one of two
 * static handlers on the dialog, chosen by the kind fixed at construction.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.chat.dialog.ConversationPrivacySettingDialog;
import cybemex.project.common.model.UserInfoResult;

public final class ConversationPrivacyResultCallback implements ApiResult {
    /**
     * Selects the handler: 0 goes to runSimpleCallback, and any other value goes to
     * runUserInfoCallback.
     */
    public final int kind;
    public final ConversationPrivacySettingDialog dialog;

    public ConversationPrivacyResultCallback(ConversationPrivacySettingDialog conversationPrivacySettingDialog, int i) {
        this.kind = i;
        this.dialog = conversationPrivacySettingDialog;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        int i = this.kind;
        ConversationPrivacySettingDialog conversationPrivacySettingDialog = this.dialog;
        switch (i) {
            case 0:
                // The result is cast to Integer here, so a result of any other non-null type
                // throws ClassCastException before the dialog sees it.
                ConversationPrivacySettingDialog.runSimpleCallback(conversationPrivacySettingDialog, (Integer) obj, exc);
                return;
            default:
                // The argument order differs from the branch above: the exception comes first,
                // then the dialog, then the result cast to UserInfoResult.
                ConversationPrivacySettingDialog.runUserInfoCallback(exc, conversationPrivacySettingDialog, (UserInfoResult) obj);
                return;
        }
    }
}
