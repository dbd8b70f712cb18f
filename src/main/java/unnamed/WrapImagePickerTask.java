/*
 * Applies a stored conversation message and its key to a `ConversationMsgDBHelper` given at call
 * time. Kind 0 inserts the message through `WrapImagePicker`, and any other kind saves it as an
 * uploaded message.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.common.tool.WrapImagePicker;

public final class WrapImagePickerTask implements Action {
    public final int kind;
    public final String key;
    public final ConversationMsgWrapper wrapper;

    public WrapImagePickerTask(String str, ConversationMsgWrapper conversationMsgWrapper, int i) {
        this.kind = i;
        this.key = str;
        this.wrapper = conversationMsgWrapper;
    }

    @Override // com.mirezo.action.Action
    public final void func(Object obj) {
        int i = this.kind;
        String str = this.key;
        ConversationMsgWrapper conversationMsgWrapper = this.wrapper;
        switch (i) {
            case 0:
                WrapImagePicker.insertConversationMsg(str, conversationMsgWrapper, (ConversationMsgDBHelper) obj);
                return;
            default:
                WrapImagePicker.saveUploadedMessage(str, conversationMsgWrapper, (ConversationMsgDBHelper) obj);
                return;
        }
    }
}
