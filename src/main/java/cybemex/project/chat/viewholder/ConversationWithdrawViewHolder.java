/*
 * Shows the notice left where a message was retracted. bindContent chooses the wording from the
 * view type and the chat kind. viewType 35 means the current user retracted the message, and only
 * then, when msgType is -1, does the re-edit action appear. In group chats the other user's name
 * is inserted, shortened to ten characters.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.utils.MessageUtils;

import unnamed.ClickDispatcher3;
import unnamed.ObfuscationFreeHelpers;

/**
 *
 * @desc shows the notice left by a retracted message
 */
public class ConversationWithdrawViewHolder extends BaseConversationViewHolder implements View.OnClickListener {
    public View reEditView;
    public TextView withdrawText;
    public static final int DEFAULT_INT = 0;


    public ConversationWithdrawViewHolder(Context context, ViewGroup root, int viewType) {
        super(context, root, viewType);
    }

    @Override
    public final void bindContent(ConversationMsgWrapper message) {
        int msgType = message.msgType;
        int viewType = this.viewType;
        // The null check lets a layout without the re-edit view skip both the listener and the
        // visibility change.
        if (this.reEditView != null) {
            // A new dispatcher is attached on every bind.
            this.reEditView.setOnClickListener(new ClickDispatcher3(this, 28));
            //当前消息重新编辑
            if (msgType == -1 && viewType == 35) {
                reEditView.setVisibility(View.VISIBLE);
            } else {
                reEditView.setVisibility(View.GONE);
            }
        }
        //自己撤回了
        if (viewType == 35) {
            withdrawText.setText(MessageUtils.getString(R.string.conversation_chat_you_retracted_message));
        } else {
            if (message.msg.isGroupChat()) {
                String name = message.getUserName();
                // Names longer than ten characters keep the first ten plus an ellipsis and a
                // space; for example, "abcdefghijkl" becomes "abcdefghij... ".
                if (name.length() > 10) {
                    name = name.substring(0, 10) + "... ";
                    withdrawText.setText(MessageUtils.getString(R.string.conversation_chat_group_other_retracted_message, name));
                } else {
                    withdrawText.setText(MessageUtils.getString(R.string.conversation_chat_group_other_retracted_message, name));
                }
            } else {
                withdrawText.setText(MessageUtils.getString(R.string.conversation_chat_other_retracted_message));
            }
        }
    }

    @Override
    public final void releaseContent() {

    }

    @Override
    public final void onContentAttached() {

    }

    @Override
    public final void onContentDetached() {

    }

    @Override
    public final void createContentView(ViewGroup root) {
        View view = View.inflate(root.getContext(), R.layout.layout_conversation_msg_withdraw_viewholder, null);
        reEditView = view.findViewById(R.id.ltv_ReEdit);
        withdrawText = view.findViewById(R.id.ltv_withdraw);
        // -2 is WRAP_CONTENT for both width and height.
        ObfuscationFreeHelpers.addViewWithSize(-2,-2,root,view);
    }
}
