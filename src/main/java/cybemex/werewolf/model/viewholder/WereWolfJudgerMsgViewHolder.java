/*
 * Base row for host messages. initView inflates the judge layout, with a type title, message text,
 * an optional vote area and a replay button, into the base root. The constructor then shows the
 * container with padding and hides the vote area and the replay button. bind only sets the message
 * text; the vote subclass fills the vote area.
 */
package cybemex.werewolf.model.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteria.view.ScreenUtils;
import com.calmelix.R;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;

import unnamed.ObfuscationFreeHelpers;

/**
 * 主持人消息对象
 */

public class WereWolfJudgerMsgViewHolder extends WereWolfBaseMsgViewHolder {
    /**
     * Computed once, when the class loads, from the screen density at that time.
     */
    public static final int paddingPx = ScreenUtils.dpToPx(4);

    public View container;//外层容器
    public TextView typeText;//类型title
    public TextView messageText;//消息内容
    public LinearLayout voteLayout;//可能有的投票
    public TextView replayText;//复盘按钮

    public WereWolfJudgerMsgViewHolder(WereWolfRoomContext roomContext, ViewGroup parent) {
        super(roomContext, parent);
        // These calls work only because the superclass constructor has already run initView, which
        // assigns container, voteLayout and replayText. The padding comes to 8 dp horizontally and
        // 4 dp vertically.
        container.setVisibility(View.VISIBLE);
        container.setPadding(paddingPx * 2, paddingPx, paddingPx * 2, paddingPx);
        voteLayout.setVisibility(View.GONE);
        replayText.setVisibility(View.GONE);
    }

    @Override
    public final void initView(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_werewolf_item_msg_judge, parent, false);
        typeText = itemView.findViewById(R.id.id_werewolf_msg_type_judge_type);
        messageText = itemView.findViewById(R.id.id_werewolf_msg_type_judge_message);
        voteLayout = itemView.findViewById(R.id.id_werewolf_msg_type_judge_vote);
        replayText = itemView.findViewById(R.id.id_werewolf_msg_type_judge_replay);
        container = itemView.findViewById(R.id.id_werewolf_judge_msg_container);
        ObfuscationFreeHelpers.addViewWithSize(-1, -2, parent, itemView);
    }


    @Override
    public void bind(WereWolfGameMessage message) {
        // typeText is not written here, so it shows whatever the layout gives it.
        messageText.setText(message.getMessage());
    }
}
