/*
 * Shows a birthday card or birthday discount image in a conversation row, choosing the source from
 * the wrapper's type. For bless messages, theme_type from the message payload selects a bless-card
 * manifest entry whose opened bitmap is shown. Without such an entry, the wrapper's image URL is
 * loaded, and on the left side an unopened card shows a fixed greeting-card drawable instead. For
 * discount messages, a remote image is loaded on a worker thread unless the URL is empty or points
 * at the bundled discount image. Each branch then attaches a BirthdayMsgClickListener, with 0 for
 * bless and 1 for discount.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.ThreadToolKit;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.blesscard.BlessCardEffectManager;
import cybemex.project.common.effect.blesscard.BlessCardItem;

import unnamed.BirthdayMsgClickListener;
import unnamed.ImageLoadTask;
import unnamed.ActionDispatcher2;

public class ConversationBirthdayMsgViewHolder extends BaseConversationViewHolder {

    public ImageView imageView;
    public View contentView;

    public final String shopUrl = "https://app.example/?action=openRNPage&type=1&from=native&pageName=BirthdayShop&discount_id=";
    public final String discountImagePath = "birthday/birthday_discount.png";

    public final String blessType = "birthday_bless";
    public final String discountType = "birthday_discount";
    public final String openedStatus = "opened";

    public ConversationBirthdayMsgViewHolder(Context context, ViewGroup collector, int viewType) {
        super(context, collector, viewType);
    }

    @Override
    public final void createContentView(ViewGroup collector) {
        ConversationContext.from(context);
        // Inflated against the collector without attaching, so it gets the collector's layout
        // params and the addView below attaches it exactly once.
        contentView = LayoutInflater.from(collector.getContext()).inflate(R.layout.layout_conversation_msg_birthday_viewholder, collector, false);
        collector.addView(contentView);
        imageView = (ImageView) contentView.findViewById(R.id.viewholder_hello_image);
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
        // Only these two types are handled; for any other type neither the image nor the click
        // listener is touched by this bind.
        if (TextUtils.equals(wrapper.getType(), blessType)) {
            String themeType = "";
            try {
                // A missing step anywhere in cov_data.data.params throws; the catch logs it and
                // leaves themeType empty, so the manifest lookup runs with "".
                themeType = wrapper.msg.cov_data.data.params.theme_type;
            } catch (Exception e) {
                e.printStackTrace();
            }
            BlessCardItem cardItem = EffectsMainFestManager.FindBlessCardManiFestItem(TextUtils.isEmpty(themeType) ? "" : themeType);
            // Right-side rows always show the opened card, while left-side rows show it only once
            // the wrapper's status is "opened".
            if (isRightType()) {
                if (cardItem != null) {
                    Bitmap bitmap = BlessCardEffectManager.loadBlessCardBitmap(cardItem.opened);
                    imageView.setImageBitmap(bitmap);
                } else {
                    String loadUrl = wrapper.getImageUrl();
                    PicassoUtils.loadWithLoader(imageView, loadUrl);
                }
            } else {
                if (TextUtils.equals(wrapper.getStatus(), openedStatus)) {
                    if (cardItem != null) {
                        Bitmap bitmap = BlessCardEffectManager.loadBlessCardBitmap(cardItem.opened);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        String loadUrl = wrapper.getImageUrl();
                        PicassoUtils.loadWithLoader(imageView, loadUrl);
                    }
                } else {
                    imageView.setImageResource(R.drawable.birthday_discount_greeting_card);
                }
            }
            contentView.setOnClickListener(new BirthdayMsgClickListener(this, wrapper, 0));
        } else if (TextUtils.equals(wrapper.getType(), discountType)) {
            // A URL containing the bundled discount path falls back to the local drawable instead
            // of a network load. The worker task gets an ActionDispatcher2 bound to this holder
            // and wrapper.
            if (!TextUtils.isEmpty(wrapper.getImageUrl()) && !wrapper.getImageUrl().contains(discountImagePath)) {
                String loadUrl = wrapper.getImageUrl();
                ActionDispatcher2 dispatcher = new ActionDispatcher2(0, this, wrapper);
                ThreadToolKit.runOnWorker(new ImageLoadTask(context, loadUrl, dispatcher, 2));
            } else {
                imageView.setImageResource(R.drawable.birthday_discount);
            }
            contentView.setOnClickListener(new BirthdayMsgClickListener(this, wrapper, 1));
        }
    }
}
