/*
 * Shows a gift message row on the member row layout inherited from WereWolfMemberMsgViewHolder.
 * bind makes the gift icon visible and sets white text and a fixed background drawable, then fills
 * in the member, seat position, message text and gift image.
 */
package cybemex.werewolf.model.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;

import cybemex.project.common.effect.EffectsManager;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;

/**
 * 礼物类的消息对象
 */

public class WereWolfGiftMsgViewHolder extends WereWolfMemberMsgViewHolder {

    public WereWolfGiftMsgViewHolder(WereWolfRoomContext roomContext, ViewGroup parent) {
        super(roomContext, parent);
    }

    @Override
    public final void bind(WereWolfGameMessage message) {
        // The icon is set visible on every bind, whatever the message, because the inherited
        // member layout is reused here.
        giftIcon.setVisibility(View.VISIBLE);
        memberText.setTextColor(memberText.getResources().getColor(R.color.color_FFFFFF));
        this.containerView.setBackgroundResource(R.drawable.drawable_common_99000000_6dp);
        // Horizontal padding is twice the vertical: with msgPadding p, left and right get 2p, and
        // top and bottom get p.
        this.containerView.setPadding(msgPadding * 2, msgPadding, msgPadding * 2, msgPadding);

        bindMember(message.getMember(),message.getGroupImage());
        int position = message.getFromPosition();
        positionText.setText(Integer.toString(position));
        // The local memberText shadows the field, hence the explicit this on the next line.
        String memberText = message.getMessage();
        this.memberText.setText(memberText);
        String gift = message.getMessage_gift();
        String gift_icon = message.getMessage_image();
        // The gift name and its image string both go to EffectsManager to fill giftIcon.
        EffectsManager.FillGiftImageView(gift, gift_icon, giftIcon);
    }
}
