/*
 * Shows a card with an optional title, text and image, each hidden when its string is empty.
 * initView inflates the card layout into the base root and styles it with a transparent card
 * colour, a background drawable, brown text and margins. bind toggles each part and makes the card
 * clickable only when the message has a replay URL.
 */
package cybemex.werewolf.model.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.view.ScreenUtils;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMessage;

import unnamed.ActionClickListener2;

/**
 * 多元块的消息对象
 */

public class WereWolfGraphicViewHolder extends WereWolfBaseMsgViewHolder {
    public static final int DEFAULT_VALUE;

    public TextView messageText;
    public TextView titleText;

    public ImageView imageView;
    public CardView imageCard;

    /**
     * This field hides RecyclerView.ViewHolder.itemView: inside this class itemView means the
     * inflated card, not the row view the adapter holds.
     */
    public View itemView;
    public CardView cardRoot;

    static {
        DEFAULT_VALUE = 0;
    }

    public WereWolfGraphicViewHolder(WereWolfRoomContext roomContext, ViewGroup parent) {
        super(roomContext, parent);
    }

    @Override
    public final void initView(ViewGroup parent) {
        // parent is the base root passed in by the superclass constructor. The layout is inflated
        // without attaching, so the addView call below can supply the margins.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_conversation_msg_graphlcs_viewholder, parent, false);
        messageText = itemView.findViewById(R.id.viewholder_hello_text);
        titleText = itemView.findViewById(R.id.viewholder_title_text);
        imageView = itemView.findViewById(R.id.viewholder_hello_image);
        imageCard = itemView.findViewById(R.id.cardView_hello_image);
        cardRoot = itemView.findViewById(R.id.card_root);
        // The card colour is cleared so that only the background drawable set next colours the
        // card.
        cardRoot.setCardBackgroundColor(Color.TRANSPARENT);
        cardRoot.setBackgroundResource(R.drawable.drawable_voice_new_bg_msg_sys_ffe8b3);
        titleText.setTextColor(Color.parseColor("#7D3908"));
        messageText.setTextColor(Color.parseColor("#7D3908"));
        // Margins are 10 dp at the start, the end and the top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginStart(ScreenUtils.dpToPx(10));
        layoutParams.setMarginEnd(ScreenUtils.dpToPx(10));
        layoutParams.topMargin = ScreenUtils.dpToPx(10);
        parent.addView(itemView, layoutParams);
    }

    @Override
    public final void bind(WereWolfGameMessage message) {
        // TextUtils.isEmpty treats null and "" alike, so a missing message hides the text view
        // instead of showing a blank line.
        if (TextUtils.isEmpty(message.getMessage())) {
            messageText.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message.getMessage());
        }

        // The message's gift field is shown as the card title here.
        if (TextUtils.isEmpty(message.getMessage_gift())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(message.getMessage_gift());
        }

        // The image and its card are hidden together, so no empty frame is left.
        if (TextUtils.isEmpty(message.getMessage_image())) {
            imageView.setVisibility(View.GONE);
            imageCard.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageCard.setVisibility(View.VISIBLE);
            PicassoUtils.loadWithLoader(imageView,message.getMessage_image());
        }

        // The else branch matters because holders are reused: without it, a row that earlier
        // showed a replay message would keep its old listener and message.
        if (!TextUtils.isEmpty(message.getReplayUrl())) {
            itemView.setOnClickListener(new ActionClickListener2(28, this, message));
        } else {
            itemView.setOnClickListener(null);
        }

    }

}
