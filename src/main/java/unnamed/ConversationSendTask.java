/*
 * Builds one outgoing conversation message and sends it through ConversationHelper.sendMessage,
 * with the stored callback receiving the request result. Kind 0 builds a one-to-one message (cType
 * 1) from secondValue to thirdValue with a fixed localized text and sends it to firstValue. Any
 * other kind builds a group message (cType 2) from the current user to group firstValue with
 * secondValue as its text, and sends it to thirdValue. The three string fields therefore play
 * different roles in each variant, and callers must order them to match the kind.
 */
package unnamed;

import com.R;
import com.garteria.DateToolKit;
import com.nornedex.GlobalUserState;

import java.util.HashMap;

import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.callback.ConversationMsgRequestCallBack;
import cybemex.project.common.utils.MessageUtils;

public final class ConversationSendTask implements Runnable {
    // Selects which variant this instance runs.
    public final int kind;
    public final ConversationMsgRequestCallBack callback;
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    public ConversationSendTask(String str, String str2, String str3, ConversationMsgRequestCallBack conversationMsgRequestCallBack, int i) {
        this.kind = i;
        this.callback = conversationMsgRequestCallBack;
        this.firstValue = str;
        this.secondValue = str2;
        this.thirdValue = str3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ConversationMsgRequestCallBack conversationMsgRequestCallBack = this.callback;
                String str = this.firstValue;
                String str2 = this.secondValue;
                String str3 = this.thirdValue;
                ConversationMsg conversationMsg = new ConversationMsg();
                conversationMsg.cType = 1;
                conversationMsg.from_id = str2;
                conversationMsg.to_id = str3;
                conversationMsg.created_at = DateToolKit.currentUtcTime();
                ConversationMsg.ConversationMsgData conversationMsgData = new ConversationMsg.ConversationMsgData();
                conversationMsg.cov_data = conversationMsgData;
                // Copies client_msg_id into the payload as it stands right after construction,
                // because nothing in this method assigns it.
                conversationMsgData.cMsgId = conversationMsg.client_msg_id;
                conversationMsgData.mType = 104;
                conversationMsgData.data = new ConversationMsg.Data();
                conversationMsgData.data.text = MessageUtils.getString(R.string.str_private_room_chat_sytarex);
                conversationMsgData.data.attrs = new HashMap();
                // User attrs go in first, then single-chat attrs, and the countdown entry is put
                // last. A HashMap put replaces an existing key, so the "30" wins over any
                // PRIVACY_COUNTDOWN_TIME a helper may have added.
                ConversationHelper.putUserAttrs(conversationMsgData.data.attrs);
                ConversationHelper.putSingleAttrs(conversationMsgData.data.attrs);
                // The value is stored as the string "30", not as a number.
                conversationMsgData.data.attrs.put("PRIVACY_COUNTDOWN_TIME", "30");
                ConversationHelper.sendMessage(str, conversationMsg, conversationMsgRequestCallBack);
                return;
            default:
                ConversationMsgRequestCallBack conversationMsgRequestCallBack2 = this.callback;
                String str5 = this.firstValue;
                String str6 = this.secondValue;
                String str7 = this.thirdValue;
                ConversationMsg conversationMsg2 = new ConversationMsg();
                conversationMsg2.cType = 2;
                // The sender is taken from the global user state rather than from a field, which
                // leaves secondValue free to carry the message text.
                conversationMsg2.from_id = GlobalUserState.INSTANCE.getUserId();
                conversationMsg2.gid = str5;
                conversationMsg2.created_at = DateToolKit.currentUtcTime();

                ConversationMsg.ConversationMsgData conversationMsgData2 = new ConversationMsg.ConversationMsgData();
                conversationMsg2.cov_data = conversationMsgData2;
                // Unlike kind 0, this payload gets no client message id copied from the message.
                conversationMsgData2.mType = -1;

                conversationMsgData2.data = new ConversationMsg.Data();
                conversationMsgData2.data.text = str6;
                conversationMsgData2.data.attrs = new HashMap();
                ConversationHelper.putUserAttrs(conversationMsgData2.data.attrs);
                // Family attrs take the place of the single-chat attrs used by kind 0. No
                // countdown entry is added.
                ConversationHelper.putFamilyAttrs(conversationMsgData2.data.attrs);
                ConversationHelper.sendMessage(str7, conversationMsg2, conversationMsgRequestCallBack2);
                return;
        }
    }
}
