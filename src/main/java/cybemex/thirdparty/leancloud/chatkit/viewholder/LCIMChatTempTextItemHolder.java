/*
 * Shows a temporary text message in a chat list. The constructor inflates a fixed layout and
 * caches its single text view, and bindData copies the message text into it.
 */
package cybemex.thirdparty.leancloud.chatkit.viewholder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.AppResources;

import cybemex.thirdparty.leancloud.chatkit.model.AVIMTempTextMessage;

public class LCIMChatTempTextItemHolder extends LCIMCommonViewHolder {
    private TextView mTextView;

    public LCIMChatTempTextItemHolder(Context context, ViewGroup root) {
        super(context, root, AppResources.LayoutRes.lcim_chat_item_temp_message_layout);
        mTextView = itemView.findViewById(AppResources.IdRes.id_text);
    }

    @Override
    public void bindData(Object o) {
        AVIMMessage msg = (AVIMMessage) o;
        // Other AVIMMessage types leave the text view unchanged. A non-AVIMMessage object makes
        // the cast above throw.
        if (msg instanceof AVIMTempTextMessage) {
            AVIMTempTextMessage tempMessage = (AVIMTempTextMessage) msg;
            mTextView.setText(tempMessage.getText());
        }
    }
}
