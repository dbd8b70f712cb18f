/*
 * Binds a gift-message row. It resolves a main category for the gift type, fills the icon and
 * name, and then takes one of two display paths. Plain gifts and constellation items show the name
 * in the main text, with a popularity figure and an optional first-send badge. Every other
 * category shows the name in its own view and the category name from ConversationMainTypeContext;
 * on left rows it can also show an action prompt that sets the bubble's click listener. Both paths
 * then fill the recipient line and show or hide the count badge.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;

import java.util.HashMap;
import java.util.regex.Pattern;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.event.ActionKeyTypeBean;
import cybemex.project.chat.event.ConversationMainTypeContext;
import cybemex.project.chat.utils.TypefaceUtils;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.floatwindow.util.DensityUtil;
import cybemex.project.common.utils.MessageUtils;

import unnamed.ClickActionDispatcher;
import unnamed.CommonHelper;
import unnamed.ClickDispatcher3;

/**
 * 赠送礼物的消息
 */
public class ConversationGiftViewHolder extends BaseConversationViewHolder {

    public View contentView;
    public ImageView giftIconView;
    public TextView giftTextView;
    public TextView popularView;
    public ImageView fireView;
    public TextView petTextView;
    public TextView giftNameView;
    public TextView giftSizeView;
    public TextView giftSizeShadowView;
    public TextView toWebViewView;

    public TextView firstLitUpView;

    public ConversationGiftViewHolder(Context context, ViewGroup collector, int viewType) {
        super(context, collector, viewType);
    }

    @Override
    public final void createContentView(ViewGroup collector) {
        if (isLeftType()) {
            contentView = LayoutInflater.from(collector.getContext()).inflate(R.layout.layout_conversation_msg_gift_viewholder_left, collector, false);
        } else {
            contentView = LayoutInflater.from(collector.getContext()).inflate(R.layout.layout_conversation_msg_gift_viewholder_right, collector, false);
        }
        // Fixed 220dp width. The view is inflated without attaching so that this addView attaches
        // it once with these params.
        collector.addView(contentView, new ViewGroup.LayoutParams(DensityUtil.dip2px(collector.getContext(), 220.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        giftIconView = (ImageView) contentView.findViewById(R.id.viewholder_gift_icon);
        giftTextView = (TextView) contentView.findViewById(R.id.viewholder_gift_text);
        popularView = (TextView) contentView.findViewById(R.id.viewholder_gift_popular);
        fireView = (ImageView) contentView.findViewById(R.id.viewholder_gift_fire);
        petTextView = (TextView) contentView.findViewById(R.id.viewholder_pet_text);
        giftNameView = (TextView) contentView.findViewById(R.id.viewholder_gift_name);
        giftSizeView = (TextView) contentView.findViewById(R.id.viewholder_gift_size);
        giftSizeShadowView = (TextView) contentView.findViewById(R.id.viewholder_gift_size_shadow);
        toWebViewView = (TextView) contentView.findViewById(R.id.ltv_gift_left_to_webview);
        // bindContent null-checks this view and toWebViewView before every use, so both are
        // treated as optional in the layouts.
        firstLitUpView = (TextView) contentView.findViewById(R.id.ltv_gift_left_first_time_lit_up);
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
        ConversationMsg msg = wrapper.msg;
        // Reset on every bind: the listener and both optional views are cleared, so only the
        // branches below that apply to this message turn them back on.
        contentView.setOnClickListener(null);
        if (toWebViewView != null) {
            toWebViewView.setVisibility(View.GONE);
        }
        if (firstLitUpView != null) {
            firstLitUpView.setVisibility(View.GONE);
        }
        String giftIcon = wrapper.getGiftType();
        String giftAmount = "";
        String mainType = "";
        String giftName = "";
        String receive_user_id = "";
        // With an empty gift type nothing further is bound, and the remaining views keep whatever
        // an earlier bind set.
        if (!TextUtils.isEmpty(wrapper.getGiftType())) {
            try {
                // A missing step in cov_data.data.attrs throws; the catch logs it and leaves
                // mainType empty for the fallbacks below.
                mainType = msg.cov_data.data.attrs.get("main_type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fallback order while still empty: a type containing "pet_egg" becomes "pet", else
            // EffectsManager.isCatType, then resolveCategory, then "tool" for supported cards, and
            // finally "gift". After this chain mainType is never empty.
            if (TextUtils.isEmpty(mainType)) {
                if (wrapper.getGiftType().contains("pet_egg")) {
                    mainType = "pet";
                } else {
                    mainType = EffectsManager.isCatType(wrapper.getGiftType());
                }
            }

            if (TextUtils.isEmpty(mainType)) {
                mainType = ConversationMainTypeContext.resolveCategory(wrapper.getGiftType());
            }
            if (TextUtils.isEmpty(mainType)) {
                if (EffectsManager.SupportThisCard(wrapper.getGiftType())) {
                    mainType = "tool";
                }
            }

            if (TextUtils.isEmpty(mainType)) {
                mainType = "gift";
            }

            // GIFT_NAME may carry a recipient after '@', and only the part before the first '@' is
            // the gift name, e.g. "Rose@Alice" gives "Rose". A value starting with '@' yields an
            // empty name, which later falls back to GetSupportTypeName.
            String rawGiftName = msg.fromAttrs("GIFT_NAME");
            giftName = rawGiftName;
            if (rawGiftName.contains("@")) {
                String[] gname = rawGiftName.split("@");
                if (gname.length > 0) {
                    giftName = gname[0];
                }
            }

            String giftImage = msg.fromAttrs("GIFT_IMAGE");
            EffectsManager.FillGiftImageView(giftIcon, giftImage, giftIconView);


            // Plain gifts and constellation items put the name in giftTextView, with constellation
            // prefixed by its tab label and "-", and hide giftNameView.
            if (TextUtils.equals(mainType, "gift") || TextUtils.equals(mainType, "constellation")) {
                giftNameView.setVisibility(View.GONE);

                if (TextUtils.equals(mainType, "constellation")) {
                    if (!TextUtils.isEmpty(giftName)) {
                        giftTextView.setText(MessageUtils.getString(R.string.string_gift_record_tab_constellation) + "-" + giftName);
                    } else {
                        giftTextView.setText(MessageUtils.getString(R.string.string_gift_record_tab_constellation) + "-" + EffectsManager.GetSupportTypeName(giftIcon));
                    }
                } else {
                    if (!TextUtils.isEmpty(giftName)) {
                        giftTextView.setText(giftName);
                    } else {
                        giftTextView.setText(EffectsManager.GetSupportTypeName(giftIcon));
                    }
                }

                // The per-gift popularity is multiplied by the count when a count text exists,
                // e.g. 10 × 3 gives "+30"; a negative total shows "-" with its magnitude. A zero
                // total or any exception hides the label and the fire icon.
                if (EffectsManager.SupportThisGift(giftIcon)) {
                    try {
                        int popular = EffectsManager.GetGiftPopular(giftIcon);
                        popularView.setVisibility(View.VISIBLE);
                        fireView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(wrapper.getGiftCountText())) {
                            popular = popular * wrapper.getGiftCount();
                        }
                        String addPopular = null;
                        if (popular == 0) {
                            hidePopularViews();
                        } else {
                            addPopular = popular > 0 ? "+" + Math.abs(popular) : "-" + Math.abs(popular);
                        }
                        popularView.setText(popularView.getContext().getString(R.string.gift_popular_text, addPopular));
                    } catch (Exception e) {
                        e.printStackTrace();
                        hidePopularViews();
                    }
                } else {
                    hidePopularViews();
                }

                // The badge is shown only when attrs "send_first" parses as true; parseBoolean
                // gives false for null or any other text, and the badge was already hidden at the
                // top of bind.
                if (firstLitUpView != null) {
                    boolean sendFirst = false;
                    try {
                        String sendFirstStr = msg.cov_data.data.attrs.get("send_first");
                        sendFirst = Boolean.parseBoolean(sendFirstStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sendFirst) {
                        firstLitUpView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Other categories put the name in giftNameView. When a count text exists, the
                // name is replaced by the support type name followed by "x" and the count, such as
                // "...x2".
                giftNameView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(giftName)) {
                    giftNameView.setText(giftName);
                } else {
                    giftNameView.setText(EffectsManager.GetSupportTypeName(giftIcon));
                }
                if (!TextUtils.isEmpty(wrapper.getGiftCountText())) {
                    giftNameView.setText(EffectsManager.GetSupportTypeName(giftIcon) + "x" + wrapper.getGiftCount());
                }
                hidePopularViews();

                // The category bean comes from the shared typeMap. With no map at all, a
                // placeholder with tab 99 is used; a map lacking this mainType gives null and an
                // empty category text.
                HashMap typeMap = ConversationMainTypeContext.getInstance().typeMap;
                ActionKeyTypeBean mainTypeBean = typeMap == null
                        ? new ActionKeyTypeBean("", 99)
                        : (ActionKeyTypeBean) typeMap.get(mainType);
                if (mainTypeBean != null) {
                    giftTextView.setText(mainTypeBean.name);
                } else {

                    giftTextView.setText("");
                }


                // The prompt applies only to left rows whose layout has the view. It is shown when
                // the bean's tab isn't 99 or the icon contains one of the three vip markers. For
                // cType 2 it additionally requires CommonHelper.isSelf to accept RECEIVED_USER_ID.
                if (isLeftType() && toWebViewView != null) {
                    if (msg.cType == 2) {
                        try {
                            receive_user_id = msg.cov_data.data.attrs.get("RECEIVED_USER_ID");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (CommonHelper.isSelf(receive_user_id)) {
                            if ((mainTypeBean != null && mainTypeBean.tab != 99)
                                    || giftIcon.contains("vipgold")
                                    || giftIcon.contains("vipplatinum")
                                    || giftIcon.contains("vipblack")) {
                                toWebViewView.setVisibility(View.VISIBLE);
                            } else {
                                toWebViewView.setVisibility(View.GONE);
                            }
                        } else {
                            toWebViewView.setVisibility(View.GONE);
                        }
                    } else if ((mainTypeBean != null && mainTypeBean.tab != 99)
                            || giftIcon.contains("vipgold")
                            || giftIcon.contains("vipplatinum")
                            || giftIcon.contains("vipblack")) {
                        toWebViewView.setVisibility(View.VISIBLE);
                    } else {
                        toWebViewView.setVisibility(View.GONE);

                    }

                    // When the prompt is visible, vip gifts get the "use" text and a
                    // ClickDispatcher3, and other gifts get the "dress" text and a
                    // ClickActionDispatcher carrying the category bean. These are the only places
                    // this holder gives the bubble a click listener.
                    if (toWebViewView.getVisibility() == View.VISIBLE) {
                        if ((giftIcon.contains("vipgold") || giftIcon.contains("vipplatinum") || giftIcon.contains("vipblack"))) {
                            toWebViewView.setText(MessageUtils.getString(R.string.str_message_towebview_left_use));
                            contentView.setOnClickListener(new ClickDispatcher3(this, 23));
                        } else {
                            toWebViewView.setText(MessageUtils.getString(R.string.str_message_towebview_left_dress));
                            contentView.setOnClickListener(new ClickActionDispatcher(16, this, mainTypeBean));
                        }
                    }
                }
            }

            // pet_to_peer gets a fixed pet string and skips recipient parsing entirely.
            String sendType = msg.fromAttrs("SEND_TYPE");
            if (TextUtils.equals(sendType, "pet_to_peer")) {
                petTextView.setText(R.string.msg_pet_to_gift);
            } else {
                // The recipient is the text after the gift name: "Rose@Alice" splits around "Rose"
                // into "" and "@Alice", giving "@Alice". split reads the gift name literally and
                // splits only once. If nothing follows the name, 你 is used.
                String rawToName = msg.fromAttrs("GIFT_NAME");
                String toName = rawToName;
                if (rawToName.contains("@")) {
                    String[] gname = rawToName.split("@");
                    if (gname.length > 0) {
                        String[] temp = rawToName.split(Pattern.quote(gname[0]), 2);
                        if (temp.length > 1) {
                            toName = temp[1];
                        }
                    }
                    if (!TextUtils.isEmpty(toName)) {
                        petTextView.setText(MessageUtils.getString(R.string.msg_to_gift, toName));
                    } else {
                        giftAmount = "你";
                        petTextView.setText(MessageUtils.getString(R.string.msg_to_gift, giftAmount));
                    }
                } else {
                    // Without '@' in GIFT_NAME, the wrapper's to-user name is used with an "@"
                    // prefix, or 你 when that name is empty.
                    if (TextUtils.isEmpty(wrapper.getToUserName())) {
                        giftAmount = "你";
                        petTextView.setText(MessageUtils.getString(R.string.msg_to_gift, giftAmount));
                    } else {
                        petTextView.setText(MessageUtils.getString(R.string.msg_to_gift, "@" + wrapper.getToUserName()));
                    }
                }
            }

            // The badge and its shadow copy share the text, e.g. "x3", and only the front view
            // gets the gradient shader. Visibility depends on getGiftCountText, while the number
            // comes from getGiftCount.
            if (!TextUtils.isEmpty(wrapper.getGiftCountText())) {
                giftSizeShadowView.setVisibility(View.VISIBLE);
                giftSizeView.setVisibility(View.VISIBLE);
                giftSizeShadowView.setText("x" + wrapper.getGiftCount());
                giftSizeView.setText("x" + wrapper.getGiftCount());
                TypefaceUtils.INSTANCE.applyGradientShader(giftSizeView, Color.parseColor("#FFF287"));
            } else {
                giftSizeView.setVisibility(View.GONE);
                giftSizeShadowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the popularity label and its fire icon together, on every path that shows no
     * popularity figure.
     */
    public final void hidePopularViews() {
        popularView.setVisibility(View.GONE);
        fireView.setVisibility(View.GONE);
    }
}
