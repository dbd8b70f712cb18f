/*
 * Backs the lobby chat RecyclerView. It holds the shown messages, inflates one shared row layout
 * and, on bind, shows or hides sub-views by message type (1, 2, 4 and 6). refreshMessages reloads
 * the list from VoiceRoomDataSourceManager, keeping only type 6 game messages when VoiceRoomConfig
 * hides chat, then redraws and scrolls. A scroll listener registered in the constructor keeps
 * lastVisiblePosition and autoScroll current, and refreshMessages reads autoScroll to decide
 * whether to follow new messages. Head and accept-button clicks are routed through
 * ClickDispatcher4 and SwitchClickListener, both built with this adapter.
 */
package cybemex.project.voice.lobby;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.nornedex.UserVipInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.effect.msgdecor.MsgDecorToolKit;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.ds.LimitList;
import cybemex.project.voice.lobby.model.LobbyAcceptGameBean;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.ClickDispatcher4;
import unnamed.CommonHelper;
import unnamed.LobbyRoomUiCallbacks;
import unnamed.SwitchClickListener;

/**
 *功能描述：大厅新的聊天
 **/
public class LobbyMessageAdapterNew extends RecyclerView.Adapter<LobbyMessageAdapterNew.ViewHolder> {

    /**
     * Rows currently shown; getItemCount and binding read it, and the constructor, setNewData and
     * refreshMessages replace its whole content.
     */
    public final LimitList<SystemMessageItem> messages = new LimitList<>();
    public final Context context;
    public final RecyclerView recyclerView;
    /**
     * True when the list should follow new messages; it starts true so the first refresh scrolls
     * to the end, and the scroll listener turns it off as soon as the user scrolls away.
     */
    public boolean autoScroll = true;
    /**
     * Index of the last visible row as reported by the layout manager on each scroll event; stays
     * 0 until the first one.
     */
    public int lastVisiblePosition;
    /**
     * When set, binding gives each row's head a click dispatcher; when null, no head listener is
     * attached.
     */
    public LobbyRoomUiCallbacks headClickListener;
    public LobbyRoomUiCallbacks acceptClickListener;

    /**
     * Copies the initial items and registers the scroll listener on the given RecyclerView, which
     * must use a LinearLayoutManager for lastVisiblePosition to update.
     */
    public LobbyMessageAdapterNew(Context context, RecyclerView recyclerView, ArrayList<SystemMessageItem> messageItems) {
        this.context = context;
        this.recyclerView = recyclerView;
        messages.clear();
        messages.addAll(messageItems);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a settled list can turn following back on: with 20 messages, stopping with
                // position 19 visible sets autoScroll true, while stopping at 17 sets it false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisiblePosition == messages.size() - 1) {
                        autoScroll = true;
                    } else {
                        autoScroll = false;
                    }
                } else {
                    // Dragging or settling always turns following off until the list stops.
                    autoScroll = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The cast on the previous line assumes a LinearLayoutManager; a null manager just
                // skips the update.
                if (linearLayoutManager != null) {
                    //找到最后一条可见的 position
                    int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                    lastVisiblePosition = lastVisiblePos;
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever rows are inserted or removed ahead of
        // a message.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All message types share one layout and binding toggles visibility instead of using view
        // types, so every view is looked up once here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lobby_msg, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.llMemberContainer = view.findViewById(R.id.ll_member_tag);
        holder.head = (CircleImageView) view.findViewById(R.id.iv_item_position);
        holder.tvName = (TextView) view.findViewById(R.id.tv_item_name);
        holder.userVip = view.findViewById(R.id.vip);
        holder.tvMsg = (TextView) view.findViewById(R.id.tv_item_msg);
        holder.tvSystemMsg = (TextView) view.findViewById(R.id.tv_item_system_msg);
        //游戏大类
        holder.llLobbyMessageContainer = view.findViewById(R.id.ll_lobby_msg_container);
        holder.ivGameType = (ImageView) view.findViewById(R.id.iv_lobby_icon);
        holder.tvGameMessage = (TextView) view.findViewById(R.id.tv_lobby_message);
        holder.btnAccept = (Button) view.findViewById(R.id.btn_lobby_accept);
        holder.ivSender = (ImageView) view.findViewById(R.id.iv_lobby_head_sender);
        holder.ivAccepter = (ImageView) view.findViewById(R.id.iv_lobby_head_accepter);
        holder.tvSenderName = (TextView) view.findViewById(R.id.tv_sender_name);
        holder.tvAcceptorName = (TextView) view.findViewById(R.id.tv_acceptor_name);
        // Long-pressing the message text copies it; the listener reads the holder's text at press
        // time, so it follows later rebinding.
        holder.tvMsg.setOnLongClickListener(new CopyMessageListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SystemMessageItem messageItem = messages.get(position);
        // Each branch sets visibility for every container it uses, because holders are reused
        // across message types.
        switch (messageItem.getType()) {
            // Type 1 shows the name, the head and a white text bubble, plus a VIP tag and a bubble
            // decoration taken from the attached user.
            case 1: {
                holder.tvSystemMsg.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvName.setText(messageItem.getName());
                holder.tvMsg.setText(messageItem.getMsg());
                // Color, padding and background are set on every bind so a reused holder starts
                // from the plain bubble before any decoration is applied.
                holder.tvMsg.setTextColor(ContextCompat.getColor(context, R.color.color_3B3E47));
                int padding = ScreenUtils.dpToPx(4f);
                holder.tvMsg.setPadding(padding, padding, padding, padding);
                holder.tvMsg.setBackgroundResource(R.drawable.drawable_common_ffffff_5dp);
                holder.loadHead(messageItem.getUserIcon());
                holder.llLobbyMessageContainer.setVisibility(View.GONE);
                EnterRoomResult.EnterRoomUserItem enterRoomButtonData = messageItem.getUser();
                // Hidden first so a reused holder shows no tag when the message has no user.
                holder.userVip.setVisibility(View.GONE);
                if (enterRoomButtonData != null) {
                    UserVipInfo vipInfo = enterRoomButtonData.vipInfo;
                    if (vipInfo != null) {
                        // The tag appears only for an active VIP with a level above 0; level 0 or
                        // an inactive membership keeps it hidden.
                        if (vipInfo.active && vipInfo.lvl > 0) {
                            holder.userVip.setVisibility(View.VISIBLE);
                            CommonHelper.setTextWithNumber(new StringBuilder("VIP "), enterRoomButtonData.vipInfo.lvl, holder.userVip);
                            holder.userVip.setTextColor(Color.parseColor("#ffd800"));
                            holder.userVip.setBackgroundResource(R.drawable.drawable_shape_vip_tv);
                        } else {
                            holder.userVip.setVisibility(View.GONE);
                        }
                    } else {
                        holder.userVip.setVisibility(View.GONE);
                    }
                    UserInfoResult.MessageBox messageBox = enterRoomButtonData.message_box;
                    // Decoration applies only when the user has a non-empty box type that
                    // EffectsManager can resolve; otherwise the plain bubble stays.
                    if (messageBox != null && !TextUtils.isEmpty(messageBox.message_box_type)) {
                        MsgDecorManiFest.MsgDecorManiFestItem msgDecorManiFestItem = EffectsManager.GetMsgDecorItem(enterRoomButtonData.message_box.message_box_type);
                        if (msgDecorManiFestItem != null) {
                            MsgDecorToolKit.loadMsgDecor(holder.tvMsg, holder.tvMsg, msgDecorManiFestItem.animate);
                        }
                    }
                }
                break;
            }
            // Type 2 shows only the system text line; the name, head, bubble and game views are
            // hidden.
            case 2: {
                //系统消息
                holder.llMemberContainer.setVisibility(View.GONE);
                holder.tvSystemMsg.setVisibility(View.VISIBLE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvSystemMsg.setText(messageItem.getMsg());
                holder.llLobbyMessageContainer.setVisibility(View.GONE);
                break;
            }
            // Type 4 shows the name, head and VIP tag with no text bubble and no game panel.
            case 4: {
                holder.tvSystemMsg.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvName.setText(messageItem.getName());
                holder.userVip.setVisibility(View.GONE);
                if (messageItem.getUser() != null) {
                    if (messageItem.getUser().vipInfo != null) {
                        if (messageItem.getUser().vipInfo.active && messageItem.getUser().vipInfo.lvl > 0) {
                            holder.userVip.setVisibility(View.VISIBLE);
                            CommonHelper.setTextWithNumber(new StringBuilder("VIP "), messageItem.getUser().vipInfo.lvl, holder.userVip);
                            holder.userVip.setTextColor(Color.parseColor("#ffd800"));
                            holder.userVip.setBackgroundResource(R.drawable.drawable_shape_vip_tv);
                        } else {
                            holder.userVip.setVisibility(View.GONE);
                        }
                    } else {
                        holder.userVip.setVisibility(View.GONE);
                    }
                }
                holder.loadHead(messageItem.getUserIcon());

                holder.llLobbyMessageContainer.setVisibility(View.GONE);
                break;
            }
            // Type 6 shows the name and head plus the game panel with the message text and an
            // accept button; the panel icon comes from the item.
            case 6: {
                //大厅游戏邀请
                holder.tvMsg.setVisibility(View.GONE);
                holder.tvSystemMsg.setVisibility(View.GONE);
                holder.llMemberContainer.setVisibility(View.VISIBLE);
                holder.llLobbyMessageContainer.setVisibility(View.VISIBLE);
                holder.tvName.setText(messageItem.getName());
                holder.tvName.setText(messageItem.getName());
                holder.userVip.setVisibility(View.GONE);
                if (messageItem.getUser() != null) {
                    if (messageItem.getUser().vipInfo != null) {
                        if (messageItem.getUser().vipInfo.active && messageItem.getUser().vipInfo.lvl > 0) {
                            holder.userVip.setVisibility(View.VISIBLE);
                            CommonHelper.setTextWithNumber(new StringBuilder("VIP "), messageItem.getUser().vipInfo.lvl, holder.userVip);
                            holder.userVip.setTextColor(Color.parseColor("#ffd800"));
                            holder.userVip.setBackgroundResource(R.drawable.drawable_shape_vip_tv);
                        } else {
                            holder.userVip.setVisibility(View.GONE);
                        }
                    } else {
                        holder.userVip.setVisibility(View.GONE);
                    }
                }
                holder.loadHead(messageItem.getUserIcon());
                holder.tvGameMessage.setText(messageItem.getMsg());
                holder.tvGameMessage.setGravity(Gravity.START);
                // Open-invite defaults are set before the check below so a reused holder that last
                // showed an accepted game is reset.
                holder.btnAccept.setVisibility(View.VISIBLE);
                holder.ivSender.setVisibility(View.GONE);
                holder.ivAccepter.setVisibility(View.GONE);
                holder.tvSenderName.setVisibility(View.GONE);
                holder.tvAcceptorName.setVisibility(View.GONE);
                //接受了游戏邀请
                if (TextUtils.equals(messageItem.getLeaveType(), "play_game")) {
                    // Swaps the text for a centered in-progress string and shows both players; a
                    // null sender or acceptor yields an empty avatar and name, and the avatar uses
                    // default_head as placeholder.
                    holder.tvGameMessage.setText(R.string.str_lobby_pk_ing);
                    holder.tvGameMessage.setGravity(Gravity.CENTER);
                    EnterRoomResult.EnterRoomUserItem sender = messageItem.getUser();
                    String senderHead = sender == null ? "" : sender.avatar;
                    PicassoUtils.loadPlaceholderView(holder.ivSender, senderHead, R.mipmap.default_head);
                    LobbyAcceptGameBean.Acceptor acceptor = messageItem.getAcceptor();
                    String acceptorHead = acceptor == null ? "" : acceptor.avatar;
                    PicassoUtils.loadPlaceholderView(holder.ivAccepter, acceptorHead, R.mipmap.default_head);
                    String senderName = sender == null ? "" : sender.name;
                    String acceptorName = acceptor == null ? "" : acceptor.name;
                    holder.tvSenderName.setText(senderName);
                    holder.tvAcceptorName.setText(acceptorName);
                    holder.btnAccept.setVisibility(View.GONE);
                    holder.ivSender.setVisibility(View.VISIBLE);
                    holder.ivAccepter.setVisibility(View.VISIBLE);
                    holder.tvSenderName.setVisibility(View.VISIBLE);
                    holder.tvAcceptorName.setVisibility(View.VISIBLE);
                }
                // The game icon loads in both states, with the mini-game placeholder.
                PicassoUtils.loadPlaceholderView(holder.ivGameType, messageItem.getIcon(), R.mipmap.ic_default_mini_game_bg);
                break;
            }
            // Other types change no view, so the row keeps whatever the holder last displayed.
            default:
                break;
        }

        // Defaults to an empty id when the message has no user; that id goes to both click
        // handlers and to the self check.
        String user_id = "";
        EnterRoomResult.EnterRoomUserItem user = messageItem.getUser();
        if (user != null) {
            user_id = user.id;
        }
        if (headClickListener != null) {
            holder.head.setOnClickListener(new ClickDispatcher4(12, this, user_id));
        }
        //接受挑战按钮
        if (PositionHelper.isSelf(user_id)) {
            holder.btnAccept.setBackgroundResource(R.drawable.bg_lobby_accept_button_ban);
            holder.btnAccept.setClickable(false);
        } else {
            holder.btnAccept.setBackgroundResource(R.drawable.drawable_lobby_send_bg);
            // setOnClickListener also makes the button clickable again, undoing an earlier
            // self-message bind on a reused holder.
            holder.btnAccept.setOnClickListener(new SwitchClickListener(this, 9, user_id, messageItem));
        }
    }

    /**
     * 获取大厅游戏的 的聊天消息
     */
    public static ArrayList<SystemMessageItem> getLobbyGameMessages() {
        // Filters the manager's full message list down to type 6 items in their original order,
        // and returns an empty list when there are none.
        ArrayList<SystemMessageItem> gameMessages = new ArrayList<>();
        for (SystemMessageItem item : VoiceRoomDataSourceManager.getInstance().getMessageList()) {
            //大厅游戏的消息
            if (6 == item.getType()) {
                gameMessages.add(item);
            }
        }
        return gameMessages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Replaces every shown message with the given list (null empties it) and redraws.
     */
    public void setNewData(Collection<SystemMessageItem> items) {
        messages.clear();
        if (items != null) {
            messages.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新聊天消息列表
     *
     * @param id
     */
    public void refreshMessages(Long id) {
        // When chat is hidden only game messages are shown, otherwise the manager's full list;
        // either way the list is replaced as a whole and fully redrawn.
        if (VoiceRoomConfig.isIsHiddenMsg()) {
            //屏蔽聊天消息
            messages.clear();
            messages.addAll(getLobbyGameMessages());
            notifyDataSetChanged();
            // Follows new messages only if the user was at the bottom when scrolling last stopped.
            if (autoScroll) {
                toBottom();
            }
            // Independently of autoScroll, the list jumps to the end when the message looked up by
            // id was sent by the logged-in user, so one's own message is always visible.
            SystemMessageItem latestMessage = VoiceRoomDataSourceManager.getInstance().getLatestMessage(id);
            if (latestMessage != null) {
                EnterRoomResult.EnterRoomUserItem user = latestMessage.getUser();
                String senderId = user != null ? user.id : "";
                String thisId = GlobalUserState.getGlobalState().getUserId();
                // The empty check matters: a message with no user gives an empty sender id, which
                // would otherwise match an empty user id.
                if (!TextUtils.isEmpty(thisId)) {
                    if (TextUtils.equals(thisId, senderId)) {
                        toBottom();
                    }
                }
            }
        } else {
            messages.clear();
            messages.addAll(VoiceRoomDataSourceManager.getInstance().getMessageList());
            notifyDataSetChanged();
            if (autoScroll) {
                toBottom();
            }
            // Same own-message rule as in the hidden-chat branch.
            SystemMessageItem latestMessage = VoiceRoomDataSourceManager.getInstance().getLatestMessage(id);
            if (latestMessage != null) {
                EnterRoomResult.EnterRoomUserItem user = latestMessage.getUser();
                String senderId = user != null ? user.id : "";
                String thisId = GlobalUserState.getGlobalState().getUserId();
                if (!TextUtils.isEmpty(thisId)) {
                    if (TextUtils.equals(thisId, senderId)) {
                        toBottom();
                    }
                }
            }
        }
    }

    /**
     * adapter 滚动到底部
     */
    public void toBottom() {
        try {
            // With no messages the target index is -1; any exception from scrolling is printed and
            // swallowed.
            recyclerView.scrollToPosition(messages.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row's views; the fields are filled by onCreateViewHolder, not by the constructor,
     * so a holder built elsewhere has them null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View llMemberContainer;
        CircleImageView head;
        TextView tvName;
        TextView userVip;
        TextView tvMsg;
        TextView tvSystemMsg;
        View llLobbyMessageContainer;
        ImageView ivGameType;
        TextView tvGameMessage;
        Button btnAccept;
        ImageView ivSender;
        ImageView ivAccepter;
        TextView tvSenderName;
        TextView tvAcceptorName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void loadHead(String url) {
            Context context = this.head.getContext();
            // Loads the avatar at 150 by 150 into the round head view, with default_head as
            // placeholder.
            PicassoUtils.loadWithPlaceholder(context, url, 150, 150, this.head, R.mipmap.default_head);
        }

    }

    public interface OnNameClickListener {

    }

    public interface OnHeadClickListener {

    }

    public interface OnAcceptClickListener {

    }
}
