/*
 * Handles the reply to a group conversation setting request for a SettingSubjectFragment, using
 * the enabled flag captured at construction. Kind 0 applies a mute change and any other kind
 * applies a pin change. On failure both paths hand the exception to the fragment and toast its
 * message. On success they store the flag in SP, update ConversationGroupChatsListManager for the
 * "CROWD" type and toast the returned string.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.api.ConversationGroupChatsListManager;
import cybemex.project.chat.fragment.SettingSubjectFragment;

public final class ConversationSettingResultCallback implements ApiResult {
    public final int kind;
    public final SettingSubjectFragment fragment;
    public final boolean enabled;

    public ConversationSettingResultCallback(SettingSubjectFragment settingSubjectFragment, boolean z, int i) {
        this.kind = i;
        this.fragment = settingSubjectFragment;
        this.enabled = z;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        int i = this.kind;
        // The cast runs before the branch, so a non-null result that is not a String throws
        // ClassCastException even on the failure path.
        String str = (String) obj;
        switch (i) {
            case 0:
                SettingSubjectFragment settingSubjectFragment = this.fragment;
                // Nothing is stored on failure, so the SP flag and the manager keep their previous
                // values.
                if (exc != null) {
                    settingSubjectFragment.handleKickedError(exc);
                    ToastToolKit.showSafe(exc.getMessage());
                    return;
                }
                SP instance = SP.getInstance();
                ConversationGroupChatsListManager conversationGroupChatsListManager = ConversationGroupChatsListManager.INSTANCE;
                // The mute key is the getGroupChats() prefix plus the conversation id with no
                // suffix. The pin key below adds "is_top", which keeps the two flags apart.
                instance.putBoolean(conversationGroupChatsListManager.getGroupChats() + settingSubjectFragment.conversationId, this.enabled);
                conversationGroupChatsListManager.setConversationMuted(settingSubjectFragment.conversationId, "CROWD", this.enabled);
                ToastToolKit.showSafe(str);
                return;
            default:
                SettingSubjectFragment settingSubjectFragment2 = this.fragment;
                if (exc != null) {
                    settingSubjectFragment2.handleKickedError(exc);
                    ToastToolKit.showSafe(exc.getMessage());
                    return;
                }
                ConversationGroupChatsListManager conversationGroupChatsListManager2 = ConversationGroupChatsListManager.INSTANCE;
                // Unlike the mute path, this one updates the manager before it writes SP.
                conversationGroupChatsListManager2.setConversationPinned(settingSubjectFragment2.conversationId, "CROWD", this.enabled);
                SP.getInstance().putBoolean(conversationGroupChatsListManager2.getGroupChats() + settingSubjectFragment2.conversationId + "is_top", this.enabled);
                ToastToolKit.showSafe(str);
                return;
        }
    }
}
