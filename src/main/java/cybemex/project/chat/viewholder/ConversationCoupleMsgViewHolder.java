/*
 * Shows a couple-message row as a fixed-width card whose text names the sender. bindContent reads
 * the conversation's launch data from ConversationContext and checks whether the signed-in user is
 * either of the two launch users. It passes that flag to the container's click listener, then
 * fills the greeting with the name of whichever launch user matches the message's from_id.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.utils.MessageUtils;

import unnamed.ActionClickListener3;

public class ConversationCoupleMsgViewHolder extends BaseConversationViewHolder {

    public View contentView;
    public View containerView;

    public TextView helloView;

    public ConversationCoupleMsgViewHolder(Context context, ViewGroup collector, int viewType) {
        super(context, collector, viewType);
    }

    @Override
    public final void createContentView(ViewGroup collector) {
        contentView = View.inflate(collector.getContext(), R.layout.layout_conversation_msg_couple_viewholder, null);
        // Width is fixed at 230dp converted to pixels; height wraps the content.
        collector.addView(contentView, new ViewGroup.LayoutParams(ScreenUtils.dip2px(230.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        containerView = contentView.findViewById(R.id.container);
        helloView = (TextView) contentView.findViewById(R.id.hello);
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
    public final void bindContent(ConversationMsgWrapper wrapper) {
        ConversationMsg msg = wrapper.msg;
        // The whole bind is in one try. If the context, launch or either user is null, the
        // exception is only logged, and the text and listener from an earlier bind stay in place.
        try {
            ConversationContext conversationContext = ConversationContext.from(contentView.getContext());
            ConversationLaunch launch = conversationContext.launch;
            boolean isCouple = TextUtils.equals(launch.leftUser.userId, GlobalUserState.getGlobalState().getUserId())
                    || TextUtils.equals(launch.rightUser.userId, GlobalUserState.getGlobalState().getUserId());
            containerView.setOnClickListener(new ActionClickListener3(0, this, isCouple));
            // Both checks run. If both users share the sender id, the right user's name wins
            // because it is set last; if neither matches, the text is left unchanged.
            if (TextUtils.equals(launch.leftUser.userId, msg.from_id)) {
                helloView.setText(MessageUtils.getString(R.string.conversation_couple_message_text, launch.leftUser.userName));
            }
            if (TextUtils.equals(launch.rightUser.userId, msg.from_id)) {
                helloView.setText(MessageUtils.getString(R.string.conversation_couple_message_text, launch.rightUser.userName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
