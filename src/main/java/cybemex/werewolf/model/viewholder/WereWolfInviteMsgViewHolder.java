/*
 * Shows a room invitation row: the sender's head, VIP level, family icon and seat position, then
 * the invited room's level limit, id, seats, cover and roles, with a join button. initView
 * inflates the invite layout into the base root and keeps its views in fields. bind fills them
 * from the message's member and its ServerActionInviteRoom. The head decoration is cleared on
 * recycle and detach, and restored on attach from the current message's member.
 */
package cybemex.werewolf.model.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.R;
import com.garteria.Environment;
import com.garteria.PicassoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.common.model.action.ServerActionInviteRoom;
import cybemex.project.common.view.HeadDecorView;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;
import cybemex.werewolf.model.WereWolfObserverMember;

import unnamed.ClickDispatcher2;
import unnamed.ObfuscationFreeHelpers;

/**
 * 邀请类型消息，
 */

public class WereWolfInviteMsgViewHolder extends WereWolfBaseMsgViewHolder {
    public static final int DEFAULT_VALUE;

    public TextView positionText;
    public HeadDecorView headView;
    public TextView vipText;
    public View familyIconContainer;
    public CircleImageView familyIcon;
    public TextView roomLevelLimitText;
    public TextView roomIdText;
    public TextView roomSeatText;
    public HeadDecorView userHeadView;
    public TextView rolesText;
    public Button joinButton;

    static {
        DEFAULT_VALUE = 0;
    }

    public WereWolfInviteMsgViewHolder(WereWolfRoomContext roomContext, ViewGroup parent) {
        super(roomContext, parent);
    }

    @Override
    public final void initView(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(com.calmelix.R.layout.layout_werewolf_item_msg_invite, parent, false);
        positionText = itemView.findViewById(com.calmelix.R.id.id_werewolf_msg_position);
        headView = itemView.findViewById(com.calmelix.R.id.id_werewolf_member_head);
        vipText = itemView.findViewById(com.calmelix.R.id.vip);
        familyIconContainer = itemView.findViewById(com.calmelix.R.id.family_icon_container);
        familyIcon = itemView.findViewById(com.calmelix.R.id.family_icon);
        roomLevelLimitText = itemView.findViewById(com.calmelix.R.id.room_level_limit);
        roomIdText = itemView.findViewById(com.calmelix.R.id.room_id);
        roomSeatText = itemView.findViewById(com.calmelix.R.id.room_seat);
        userHeadView = itemView.findViewById(com.calmelix.R.id.user_head);
        rolesText = itemView.findViewById(com.calmelix.R.id.room_roles);
        joinButton = itemView.findViewById(com.calmelix.R.id.btn_join);
        // -1 and -2 are the values of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, passed
        // as width and height.
        ObfuscationFreeHelpers.addViewWithSize(-1, -2, parent, itemView);
    }

    @Override
    public final void bind(WereWolfGameMessage message) {
        final WereWolfObserverMember member = message.getMember();
        String groupImage = message.getGroupImage();

        // With a null member, the head, VIP and family views keep whatever the previous bind of
        // this reused holder put there.
        if (member != null) {
            headView.setUserHeadImageUrl(member.memberHead);
            headView.setHeadDecorate(member.avatar_box);
            // The VIP badge needs info, an active flag and a level above zero. An active level 3
            // shows "3"; level 0 or an inactive VIP hides it.
            if (member.vipInfo != null && member.vipInfo.active && member.vipInfo.lvl > 0) {
                vipText.setVisibility(View.VISIBLE);
                vipText.setText(String.valueOf(member.vipInfo.lvl));
            } else {
                vipText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(groupImage)) {
                familyIconContainer.setVisibility(View.VISIBLE);
                // The default family mipmap serves as the placeholder while the group image loads.
                PicassoUtils.loadPlaceholderView(familyIcon, groupImage, R.mipmap.ico_family_default);
            } else {
                familyIconContainer.setVisibility(View.GONE);
            }
        }

        int position = message.getFromPosition();
        positionText.setText(Integer.toString(position));

        ServerActionInviteRoom invite = message.getInviteRoom();
        // With a null invite, the room views and the join listener likewise keep their previous
        // values.
        if (invite != null) {
            // The level limit is formatted into the text even when it is 0, but the view is shown
            // only for values above zero.
            roomLevelLimitText.setText(Environment.app.getString(com.calmelix.R.string.string_werewolf_summoned_room_level, invite.limit_level));
            roomLevelLimitText.setVisibility(invite.limit_level > 0 ? View.VISIBLE : View.GONE);
            roomIdText.setText(invite.room_id);
            // current and total fill the seat tip string, for example 5 and 9 for a room with five
            // of nine seats taken.
            roomSeatText.setText(Environment.app.getString(com.calmelix.R.string.string_werewolf_summoned_seat_tip, invite.current, invite.total));
            userHeadView.setUserHeadImageUrl(invite.cover);
            rolesText.setText(invite.roles);
            // A new dispatcher is made on every bind, replacing the old listener, so the button
            // always acts on the latest invite.
            joinButton.setOnClickListener(new ClickDispatcher2(invite, 16));
        }
    }

    @Override
    public final void onRecycled() {
        // onDetached does the same. onAttached puts the decoration back from the message.
        headView.clearHeadDecorateInner();
    }

    @Override
    public final void onAttached() {
        // Does nothing until message is set. A member without avatar_box gets its decoration
        // cleared rather than keeping the old one.
        if (message != null) {
            WereWolfObserverMember member = message.getMember();
            if (member != null) {
                if (member.avatar_box != null) {
                    headView.setHeadDecorate(member.avatar_box);
                } else {
                    headView.clearHeadDecorate();
                }
            }
        }
    }

    @Override
    public final void onDetached() {
        headView.clearHeadDecorateInner();
    }
}
