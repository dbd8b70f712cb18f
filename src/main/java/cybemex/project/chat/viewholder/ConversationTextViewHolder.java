/*
 * Displays a plain text chat bubble. createContentView inflates an AlignTextView capped at three
 * fifths of the screen width and caches the ConversationContext. bindContent then sets the text
 * and mirrors colour, background and padding for incoming versus outgoing messages. It also picks
 * a message-box decoration id from the conversation, the VIP cache or the current user, and loads
 * its animation when the effects manifest returns an item. Long press is wired for every message
 * type except cType 2.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.R;
import com.garteria.view.AlignTextView;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;

import cybemex.project.ProjectConfig;
import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.bean.ConversationVipDecorModel;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.effect.msgdecor.MsgDecorToolKit;

import unnamed.LongClickDispatcher;

public class ConversationTextViewHolder extends BaseConversationViewHolder {
    public static final int DEFAULT_INT = 0;
    public AlignTextView textView;
    /**
     * The larger padding sits on the tail side of the bubble: left for incoming messages, right
     * for outgoing ones.
     */
    public final int paddingSmall = ScreenUtils.dpToPx(10f);
    public final int paddingLarge = ScreenUtils.dpToPx(14f);
    public ConversationContext conversationContext;

    public ConversationTextViewHolder(Context context, ViewGroup root, int viewType) {
        super(context, root, viewType);
    }

    @Override
    public void bindContent(ConversationMsgWrapper msg) {
        textView.setText(msg.getText());
        String boxId = "";
        if (isLeftType()) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_000000));
            // Senders listed in ProjectConfig.pendingTasks get the system-style background instead
            // of the normal left bubble.
            if (ProjectConfig.pendingTasks.contains(msg.msg.getMsgUserId())) {
                textView.setBackgroundResource(R.drawable.drawable_conversation_item_bg_system);
            }else {
                textView.setBackgroundResource(R.drawable.chat_left_bg);
            }
            textView.setPadding(paddingLarge, paddingSmall, paddingSmall, paddingSmall);
            // For cType 1 the decoration comes from the launch user in the conversation context;
            // other types look up the sender in the VIP cache, and a missing entry means no
            // decoration.
            if (msg.msg.cType == 1) {
                boxId = conversationContext.launch.leftUser.messageBoxDecorate;
            }else {
                ConversationVipDecorModel conversationVipDecorModel = ConversationsManager.INSTANCE.getConversationVipCache().get(msg.msg.getMsgUserId());
                if (conversationVipDecorModel != null) {
                    boxId = conversationVipDecorModel.getMessageBox();
                }
            }
        } else if (isRightType()) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_FFFFFF));
            textView.setBackgroundResource(R.drawable.chat_right_bg);
            textView.setPadding(paddingSmall, paddingSmall, paddingLarge, paddingSmall);
            boxId = GlobalUserState.getGlobalState().getMessageBox();
        }
        // An empty id, or one the effects manifest returns nothing for, loads no decoration.
        if (!TextUtils.isEmpty(boxId)) {
            MsgDecorManiFest.MsgDecorManiFestItem msgDecorManiFestItem = EffectsManager.GetMsgDecorItem(boxId);
            if (msgDecorManiFestItem != null) {
                 MsgDecorToolKit.loadMsgDecor(textView,textView,msgDecorManiFestItem.animate);
            }
        }
        if (msg.msg.cType != 2) {
            textView.setOnLongClickListener(new LongClickDispatcher(this, 4));
        } else {
            textView.setOnLongClickListener(null);
        }
    }

    @Override
    public final void releaseContent() {

    }

    @Override
    public final void onContentAttached() {

    }

    @Override
    public void onContentDetached() {

    }

    @Override
    public final void createContentView(ViewGroup root) {
        this.textView =(AlignTextView) View.inflate(root.getContext(), R.layout.layout_conversation_msg_text_viewholder, null);
        // Example: a screen 1080 px wide caps the bubble at 648 px.
        this.textView.setMaxWidth(ScreenUtils.getScreenWidth() * 3 / 5);
        root.addView(this.textView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        this.textView.setClickable(true);
        this.textView.setTextIsSelectable(true);
        this.textView.setAlign(AlignTextView.Align.ALIGN_CENTER);
        // bindContent reads conversationContext for cType 1 messages, so this must run before
        // binding.
        conversationContext = ConversationContext.from(context);
    }
}
