package cybemex.thirdparty.leancloud.chatkit.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AppResources;
import com.R;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.garteria.PicassoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cybemex.thirdparty.leancloud.chatkit.ChatConfig;
import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

/**
 * One message row: the sender's head and name, the time, and a content box that each kind of
 * message fills in initView. A left row is the peer's message, a right row the user's own.
 */
public class LCIMChatItemHolder extends LCIMCommonViewHolder {

    protected ChatConfig chatConfig;
    protected boolean isLeft;
    /**
     * Set for a message this version cannot show; only the row itself is then bound.
     */
    protected boolean isUnKnown = false;
    protected ImageView avatarView;
    protected TextView nameView;
    protected TextView timeView;
    protected LinearLayout conventLayout;
    protected View mContentView;
    /**
     * Names show in a group chat only; a chat of two shows heads alone.
     */
    protected boolean showName = true;

    /**
     * A row for a message that cannot be shown, laid out as the peer's.
     */
    public LCIMChatItemHolder(Context context, ViewGroup root) {
        this(null, context, root, true);
    }

    public LCIMChatItemHolder(ChatConfig chatConfig, Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft ? R.layout.lcim_chat_item_left_layout : R.layout.lcim_chat_item_right_layout);
        this.chatConfig = chatConfig;
        this.isLeft = isLeft;
        initView();
    }

    public void showUserName(boolean showName) {
        this.showName = showName;
    }

    public void initView() {
        if (isLeft) {
            avatarView = itemView.findViewById(R.id.chat_left_iv_avatar);
            nameView = itemView.findViewById(R.id.chat_left_tv_name);
            timeView = itemView.findViewById(R.id.chat_left_tv_time);
            conventLayout = itemView.findViewById(R.id.chat_left_layout_content);
        } else {
            avatarView = itemView.findViewById(R.id.chat_right_iv_avatar);
            nameView = itemView.findViewById(R.id.chat_right_tv_name);
            timeView = itemView.findViewById(R.id.chat_right_tv_time);
            conventLayout = itemView.findViewById(R.id.chat_right_layout_content);
        }
    }

    /**
     * Shows the sending time and, from the chat's config, the sender of this side; the content
     * box is shown again, since a holder that hid it for one message is reused for the next.
     */
    @Override
    public void bindData(Object o) {
        conventLayout.setVisibility(View.VISIBLE);
        if (o instanceof AVIMMessage) {
            long time = ((AVIMMessage) o).getTimestamp();
            timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time)));
        }
        UserData user = chatConfig == null ? null : (isLeft ? chatConfig.leftUser : chatConfig.rightUser);
        nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (user != null) {
            nameView.setText(user.userName);
            PicassoUtils.loadPlaceholderView(avatarView, user.userIcon, AppResources.ImageRes.lcim_default_head);
        } else {
            nameView.setText("");
            avatarView.setImageResource(AppResources.ImageRes.lcim_default_head);
        }
    }
}
