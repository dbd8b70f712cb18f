/*
 * Renders a system message row in the werewolf room: initView inflates the layout and keeps its
 * single TextView, and bind sets that view to the message text with no styling or sender details.
 */
package cybemex.werewolf.model.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmelix.R;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;

import unnamed.ObfuscationFreeHelpers;

public class WereWolfSystemMsgViewHolder extends WereWolfBaseMsgViewHolder {

    public TextView messageText;

    public WereWolfSystemMsgViewHolder(WereWolfRoomContext context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public final void initView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_werewolf_item_msg_system, parent, false);
        messageText = ((TextView) view.findViewById(R.id.id_werewolf_msg_system));
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, parent, view);
    }

    @Override
    public final void bind(WereWolfGameMessage message) {
        String msg = message.getMessage();
        // Unlike the lottery row, no part of the text is coloured, and a null message shows as
        // empty text.
        this.messageText.setText(msg);
    }
}
