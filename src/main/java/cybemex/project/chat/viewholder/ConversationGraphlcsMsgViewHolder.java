/*
 * Binds a graphic message card that has an optional title, text and image, and makes the whole
 * card clickable. The image is requested through PicassoUtils on every bind. Each part is then
 * shown or hidden by whether its wrapper value is empty. The click target depends on the
 * interceptClick flag and then on whether the wrapper carries a link URL.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.R;
import com.garteria.PicassoUtils;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.bean.ConversationMsgWrapper;

import unnamed.ClickActionDispatcher;
import unnamed.VoiceRoomMenuClickListener;

public class ConversationGraphlcsMsgViewHolder extends BaseConversationViewHolder {

    // Read (and then not used) by the decompiler's split callbacks.
    public static final int DEFAULT_VALUE = 0;

    public View contentView;

    public TextView contentTextView;
    public TextView titleView;
    public ImageView imageView;

    /**
     * Holds imageView; the two are always shown or hidden together.
     */
    public CardView imageCard;

    /**
     * Public and never assigned in this class, so it stays false unless a caller sets it; while
     * true, every bind routes clicks to VoiceRoomMenuClickListener.
     */
    public boolean interceptClick;

    public ConversationGraphlcsMsgViewHolder(Context context, ViewGroup collector, int viewType) {
        super(context, collector, viewType);
    }

    @Override
    public final void createContentView(ViewGroup collector) {
        ConversationContext.from(context);
        // Inflated against the collector without attaching, so the addView below attaches it once
        // using the collector's layout params.
        contentView = LayoutInflater.from(collector.getContext()).inflate(R.layout.layout_conversation_msg_graphlcs_viewholder_conversation, collector, false);
        collector.addView(contentView);
        contentTextView = (TextView) contentView.findViewById(R.id.viewholder_hello_text);
        imageView = (ImageView) contentView.findViewById(R.id.viewholder_hello_image);
        titleView = (TextView) contentView.findViewById(R.id.viewholder_title_text);
        imageCard = (CardView) contentView.findViewById(R.id.cardView_hello_image);
    }

    @Override
    public final void releaseContent() {
    }

    @Override
    public final void onContentAttached() {
    }

    @Override
    public final void onContentDetached() {
    }

    @Override
    public final void bindContent(ConversationMsgWrapper wrapper) {
        contentTextView.setText(wrapper.getContent());
        titleView.setText(wrapper.getTitle());
        String imagePath = wrapper.getImageUrl();
        // Issued on every bind regardless of whether the URL is empty; visibility is decided
        // separately below.
        PicassoUtils.loadWithLoader(imageView, imagePath);

        // Visibility is set in both directions on every bind because holders are reused; an empty
        // title, text or URL hides only that part.
        if (TextUtils.isEmpty(wrapper.getContent())) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(wrapper.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(wrapper.getImageUrl())) {
            imageView.setVisibility(View.GONE);
            imageCard.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageCard.setVisibility(View.VISIBLE);
        }
        // interceptClick takes precedence over the link. Without interception and without a link
        // URL, any previous listener is cleared.
        if (interceptClick) {
            contentView.setOnClickListener(new VoiceRoomMenuClickListener(6));
        } else {
            if (!TextUtils.isEmpty(wrapper.getLinkUrl())) {
                contentView.setOnClickListener(new ClickActionDispatcher(17, this, wrapper));
            } else {
                contentView.setOnClickListener(null);
            }
        }
    }
}
