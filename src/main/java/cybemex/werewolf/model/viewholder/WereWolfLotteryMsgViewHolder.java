/*
 * Renders a lottery chat message in the werewolf room: initView inflates the row and caches its
 * child views, bind fills them from a WereWolfGameMessage, and the attach, detach and recycle
 * hooks manage the sender's avatar decoration. bind colours the message text after its last
 * full-width comma and loads the message image into iconView at 100 by 100 with a default head
 * placeholder. It also fills the sender's seat number, head, VIP level and family badge. The
 * detach and recycle hooks call clearHeadDecorateInner, and onAttached sets the decoration again
 * from the bound message, so a reattached row shows it again.
 */
package cybemex.werewolf.model.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.mirezo.TextToolKit;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.view.HeadDecorView;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;
import cybemex.werewolf.model.WereWolfObserverMember;

import unnamed.ObfuscationFreeHelpers;
import unnamed.VoiceRoomDelayedTask;

public class WereWolfLotteryMsgViewHolder extends WereWolfBaseMsgViewHolder {

    public static final int DEFAULT_TYPE = 0;

    public TextView positionText;
    public HeadDecorView headDecorView;
    public TextView vipText;
    public View familyIconContainer;
    public CircleImageView familyIcon;
    public ImageView iconView;
    public TextView messageText;

    public WereWolfLotteryMsgViewHolder(WereWolfRoomContext context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public final void initView(ViewGroup parent) {
        // Inflated with attachToRoot false, so the view is handed to addViewWithSize below with
        // match-parent width and wrap-content height.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.calmelix.R.layout.layout_werewolf_item_msg_lottery, parent, false);
        positionText = (TextView) view.findViewById(com.calmelix.R.id.lottery_msg_position);
        iconView = (ImageView) view.findViewById(com.calmelix.R.id.lottery_icon);
        messageText = (TextView) view.findViewById(com.calmelix.R.id.lottery_message);
        headDecorView = (HeadDecorView) view.findViewById(com.calmelix.R.id.lottery_member_head);
        vipText = (TextView) view.findViewById(com.calmelix.R.id.lottery_vip);
        familyIconContainer = view.findViewById(com.calmelix.R.id.family_icon_container);
        familyIcon = (CircleImageView) view.findViewById(com.calmelix.R.id.family_icon);
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, parent, view);
    }

    @Override
    public final void bind(WereWolfGameMessage message) {
        String msg = message.getMessage();
        String msgImage = message.getMessage_image();
        // The comma must sit after index 0. For "ab，cd", lastIndexOf gives 2, so the range 3 to 4
        // (length 5 minus 1) gets the colour and the click task. A message that is empty or null,
        // has no full-width comma, or starts with one is set as plain text.
        if (!TextUtils.isEmpty(msg) && msg.lastIndexOf("，") > 0) {
            // highlight the text after the last full-width comma
            int idx = msg.lastIndexOf("，");
            TextToolKit.setColoredClickableText(messageText, msg, "#8A0FFF", idx + 1, msg.length() - 1, new VoiceRoomDelayedTask(15));
        } else {
            messageText.setText(msg);
        }
        String decorate = AppDecorateKt.style;
        PicassoUtils.loadSizedWithPlaceholder(messageText.getContext(), msgImage, iconView, 100, 100, R.mipmap.default_head);
        WereWolfObserverMember fromMember = message.getMember();
        String groupPicture = message.getGroupImage();
        // Without a sender, the seat, head, VIP and family views are not touched and keep whatever
        // a previous bind set.
        if (fromMember != null) {
            positionText.setText(String.valueOf(fromMember.memberPosition));
            headDecorView.setHeadDecorate(fromMember.avatar_box);
            headDecorView.setUserHeadImageUrl(fromMember.memberHead);
            // The VIP badge shows only for a non-null, active VIP record with a level above zero;
            // any other case hides it with GONE so it takes no space.
            if (fromMember.vipInfo != null && fromMember.vipInfo.active && fromMember.vipInfo.lvl > 0) {
                vipText.setVisibility(View.VISIBLE);
                vipText.setText(String.valueOf(fromMember.vipInfo.lvl));
            } else {
                vipText.setVisibility(View.GONE);
            }

            // The family badge follows the message's group image, not the member record; a null or
            // empty URL hides the whole container.
            if (!TextUtils.isEmpty(groupPicture)) {
                familyIconContainer.setVisibility(View.VISIBLE);
                PicassoUtils.loadPlaceholderView(familyIcon, groupPicture, R.mipmap.ico_family_default);
            } else {
                familyIconContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onRecycled() {
        headDecorView.clearHeadDecorateInner();
    }

    @Override
    public final void onAttached() {
        // message is the inherited bound message. Nothing changes before a bind or when there is
        // no sender, and a null avatar_box calls clearHeadDecorate instead of setting one.
        if (message != null) {
            WereWolfObserverMember member = message.getMember();
            if (member != null) {
                if (member.avatar_box != null) {
                    headDecorView.setHeadDecorate(member.avatar_box);
                } else {
                    headDecorView.clearHeadDecorate();
                }
            }
        }
    }

    @Override
    public final void onDetached() {
        headDecorView.clearHeadDecorateInner();
    }
}
