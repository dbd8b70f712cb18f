/*
 * Placeholder bubble for unsupported messages. It reuses the text bubble view but replaces the
 * parent's bind with a fixed colour and the unknown-message string, so none of
 * ConversationTextViewHolder's background, padding, decoration or long-press handling is applied.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.R;

import cybemex.project.chat.bean.ConversationMsgWrapper;

public class ConversationUnSupportViewHolder extends ConversationTextViewHolder {
    public ConversationUnSupportViewHolder(Context context, ViewGroup root, int viewType) {
        super(context, root, viewType);
    }

    @Override
    public final void bindContent(ConversationMsgWrapper msg) {
        textView.setTextColor(Color.parseColor("#124562"));
        textView.setText(R.string.avoscloud_unkown_message);
    }

    @Override
    public final void onContentDetached() {

    }
}
