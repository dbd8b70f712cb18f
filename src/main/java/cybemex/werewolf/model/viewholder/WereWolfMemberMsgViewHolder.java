/*
 * Renders a player's chat message in the werewolf room. initView inflates the row and caches its
 * views. bind resets the gift icon, container background, padding and text colour, then fills the
 * sender through bindMember, the message text and the seat number, and finally lets
 * MsgDecorToolKit apply a message decoration, choosing text padding from whether it did.
 * bindMember sets the head image and decoration, VIP icon, family badge and a click listener on
 * the head. The detach and recycle hooks call clearHeadDecorateInner, and onAttached sets the
 * decoration again from the bound message.
 */
package cybemex.werewolf.model.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;
import com.calmelix.R;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.common.effect.msgdecor.MsgDecorToolKit;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipIconView;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;
import cybemex.werewolf.model.WereWolfObserverMember;

import unnamed.SwitchOnClickListener;
import unnamed.ObfuscationFreeHelpers;

public class WereWolfMemberMsgViewHolder extends WereWolfBaseMsgViewHolder {

        /**
         * Padding unit of 4 dp converted by ScreenUtils.dip2px. Plain text gets twice this
         * horizontally and once vertically.
         */
        public static final int msgPadding = ScreenUtils.dip2px(4.0F);

        public TextView memberText;
        public TextView positionText;
        public HeadDecorView headDecorView;
        public View containerView;
        public View familyIconContainer;
        public ImageView giftIcon;
        public final WereWolfRoomContext roomContext;

    @Override
        public final void initView(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_werewolf_item_msg_member, parent, false);
                this.memberText = ((TextView) view.findViewById(R.id.id_werewolf_msg_memebr));
                this.giftIcon = ((ImageView) view.findViewById(R.id.id_werewolf_msg_member_gift));
                this.positionText = ((TextView) view.findViewById(R.id.id_werewolf_msg_position));
                this.headDecorView = ((HeadDecorView) view.findViewById(R.id.id_werewolf_member_head));
                this.containerView = view.findViewById(R.id.id_werewolf_msg_container);
                this.vipIcon = (VipIconView) view.findViewById(R.id.v_vip);
                familyIconContainer = view.findViewById(R.id.family_icon_container);
                this.familyIcon = (CircleImageView) view.findViewById(R.id.family_icon);
                ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, parent, view);
        }

        /**
         * Assigned in initView; bindMember either shows it with the member's VIP level or hides
         * it.
         */
        public VipIconView vipIcon;
        public CircleImageView familyIcon;

    @Override
        public final void onRecycled() {
                this.headDecorView.clearHeadDecorateInner();
        }

    @Override
        public final void onAttached() {
                WereWolfGameMessage message = this.message;
                if (message != null) {
                        WereWolfObserverMember member = message.getMember();
                        if (member != null) {
                                // With no bound message or no sender nothing changes; a null
                                // avatar_box calls clearHeadDecorate instead of setting a
                                // decoration.
                                if (member.avatar_box != null) {
                                        this.headDecorView.setHeadDecorate(member.avatar_box);
                                } else {
                                        this.headDecorView.clearHeadDecorate();
                                }
                        }
                }
        }

    @Override
        public final void onDetached() {
                this.headDecorView.clearHeadDecorateInner();
        }

    public WereWolfMemberMsgViewHolder(WereWolfRoomContext context, ViewGroup parent) {
                super(context, parent);
                this.roomContext = context;
        }

    @Override
        public void bind(WereWolfGameMessage message) {
                // These resets come first because loadMsgDecor below receives the container and
                // may change its background and padding. Starting from defaults keeps a reused row
                // from carrying an earlier message's look.
                this.giftIcon.setVisibility(View.GONE);
                this.containerView.setBackgroundResource(R.drawable.ico_werewolf_member_msg_bg);
                this.containerView.setPadding(0, 0, 0, 0);
                this.memberText.setTextColor(memberText.getResources().getColor(com.R.color.color_FFFFFF));

                WereWolfObserverMember member = message.getMember();
                String groupPicture = message.getGroupImage();
                // bindMember returns at once for a null sender, but the message text and seat
                // number below are still set.
                this.bindMember(member, groupPicture);
                String msg = message.getMessage();
                this.memberText.setText(msg);
                // The seat number is read from the message itself through getFromPosition, not
                // from the member record as the lottery row does.
                int position = message.getFromPosition();
                this.positionText.setText(Integer.toString(position));
                // plain padding only when no message decoration was applied
                if (!MsgDecorToolKit.loadMsgDecor(this.containerView, this.memberText, message.getMessageDecor())) {
                        this.memberText.setPadding(msgPadding * 2, msgPadding, msgPadding * 2, msgPadding);
                } else {
                  this.memberText.setPadding(0, 0, 0, 0);
                }
        }

    /**
     * Does nothing for a null member, leaving the head, VIP, family badge and click listener from
     * an earlier bind in place.
     */
    public final void bindMember(WereWolfObserverMember member, String groupPicture) {
                if (member == null) {
                        return;
                }
                this.headDecorView.setUserHeadImageUrl(member.memberHead);
                this.headDecorView.setHeadDecorate(member.avatar_box);
                // Same VIP rule as the lottery row: only an active record with a level above zero
                // makes the icon visible.
                if (member.vipInfo != null && member.vipInfo.active && member.vipInfo.lvl > 0) {
                        this.vipIcon.setVisibility(View.VISIBLE);
                        this.vipIcon.setVipLevel(member.vipInfo.lvl);
                } else {
                        this.vipIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(groupPicture)) {
                        this.familyIconContainer.setVisibility(View.VISIBLE);
                        PicassoUtils.loadPlaceholderView(familyIcon, groupPicture, com.R.mipmap.ico_family_default);
                } else {
                        this.familyIconContainer.setVisibility(View.GONE);
                }
                // setOnClickListener replaces the earlier listener, so after each bind a click on
                // the head carries the current member.
                this.headDecorView.setOnClickListener(new SwitchOnClickListener(0, this, member));
        }
}
