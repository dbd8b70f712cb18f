/*
 * Renders one chat bubble on either side of a conversation for a plain text message, a room invite
 * or a gift message. initView inflates the left or right bubble layout, adds it to conventLayout
 * and caches its child views. bindData first resets the bubble background. It then uses the
 * message's class and attribute map to show plain text, an invite card or a gift card. An invite
 * card is styled by its GAME_TYPE. Recognised types get a click listener that posts a
 * SytarexRoomEvent on the default EventBus, unless the user is already gaming. RecyclerView reuses
 * holders, so bindData has to reset backgrounds, colors, visibility and the click listener that an
 * earlier message may have set.
 */
package cybemex.thirdparty.leancloud.chatkit.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.AppResources;
import com.nornedex.GlobalUserState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Map;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.game.utils.GameTypeChecker;
import cybemex.thirdparty.leancloud.chatkit.ChatConfig;
import cybemex.thirdparty.leancloud.chatkit.event.SytarexRoomEvent;
import cybemex.thirdparty.leancloud.chatkit.model.AVIMGiftMessage;
import cybemex.thirdparty.leancloud.chatkit.model.AVIMSytarexMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * One holder serves text, invite and gift messages. They share a single inflated bubble, and
 * bindData switches between three areas inside it.
 */
public class LCIMChatItemTextHolder extends LCIMChatItemHolder {

    /**
     * Shows the message text. It is hidden when the message is drawn as an invite card or a gift
     * card.
     */
    protected TextView contentView;
    private TextView tvTitle;
    /**
     * Label for the room id. initView finds it under a left or right id, and both layouts carry
     * the same set of child views.
     */
    private TextView inviteRoomId;
    private TextView inviteRoomPassword;

    /**
     * Gift card area, made visible only for AVIMGiftMessage objects whose attributes carry
     * GIFT_TYPE.
     */
    private View giftContainer;
    private ImageView giftIv;
    private TextView giftName;
    private TextView giftRebate;
    private TextView giftPopular;
    private ImageView ivIcon;
    /**
     * Room invite card. bindData shows it in place of contentView when the attributes contain
     * ROOM_ID.
     */
    private View inviteContainer;

    /**
     * Marks the holder as unknown, so bindData adds nothing beyond what super.bindData does. The
     * field initializer for isUnKnown runs before this body, so the true set here is what bindData
     * sees.
     */
    public LCIMChatItemTextHolder(Context context, ViewGroup root) {
        super(context, root);
        isUnKnown = true;
    }

    /**
     * isLeft picks which bubble layout initView inflates and which background and color set
     * bindData uses.
     */
    public LCIMChatItemTextHolder(ChatConfig chatConfig, Context context, ViewGroup root, boolean isLeft) {
        super(chatConfig, context, root, isLeft);
    }

    @Override
    public void initView() {
        // The parent setup runs first. The bubble is then added to conventLayout, and each lookup
        // below searches itemView, so the views are found only once the bubble is attached.
        super.initView();
        if (isLeft) {
            mContentView = View.inflate(getContext(), AppResources.LayoutRes.lcim_chat_item_left_text_layout, null);
            conventLayout.addView(mContentView);
            contentView = itemView.findViewById(AppResources.IdRes.chat_left_text_tv_content);
            inviteContainer = itemView.findViewById(AppResources.IdRes.chat_left_text_invite);
            inviteRoomId = itemView.findViewById(AppResources.IdRes.chat_left_text_invite_roomid);
            inviteRoomPassword = itemView.findViewById(AppResources.IdRes.chat_left_text_invite_roompw);
            giftContainer = itemView.findViewById(AppResources.IdRes.chat_left_gift_container);
            giftIv = itemView.findViewById(AppResources.IdRes.chat_left_gift_iv);
            giftName = itemView.findViewById(AppResources.IdRes.chat_left_gift_text);
            ivIcon = itemView.findViewById(AppResources.IdRes.chat_left_text_invite_iv);
            tvTitle = itemView.findViewById(AppResources.IdRes.chat_left_text_invite_title);
            giftPopular = itemView.findViewById(AppResources.IdRes.chat_left_gift_popular);
            giftRebate = itemView.findViewById(AppResources.IdRes.chat_left_gift_rebate);
        } else {
            mContentView = View.inflate(getContext(), AppResources.LayoutRes.lcim_chat_item_right_text_layout, null);
            conventLayout.addView(mContentView);
            contentView = itemView.findViewById(AppResources.IdRes.chat_right_text_tv_content);
            inviteContainer = itemView.findViewById(AppResources.IdRes.chat_right_text_invite);
            inviteRoomId = itemView.findViewById(AppResources.IdRes.chat_right_text_invite_roomid);
            inviteRoomPassword = itemView.findViewById(AppResources.IdRes.chat_right_text_invite_roompw);
            giftContainer = itemView.findViewById(AppResources.IdRes.chat_right_gift_container);
            giftIv = itemView.findViewById(AppResources.IdRes.chat_right_gift_iv);
            giftName = itemView.findViewById(AppResources.IdRes.chat_right_gift_text);
            ivIcon = itemView.findViewById(AppResources.IdRes.chat_right_text_invite_iv);
            tvTitle = itemView.findViewById(AppResources.IdRes.chat_right_text_invite_title);
            giftPopular = itemView.findViewById(AppResources.IdRes.chat_right_gift_popular);
            giftRebate = itemView.findViewById(AppResources.IdRes.chat_right_gift_rebate);
        }
    }

    @Override
    public void bindData(Object o) {
        super.bindData(o);
        // Unknown holders skip all rendering. Otherwise the default bubble background is set
        // first, because a voice or FM invite bound earlier to this reused holder may have
        // replaced it.
        if (!isUnKnown) {
            if (isLeft) {
                mContentView.setBackgroundResource(AppResources.ImageRes.chat_left_text_bg);
            } else {
                mContentView.setBackgroundResource(AppResources.ImageRes.chat_right_text_bg);
            }
            try {
                // An object that is not an AVIMMessage makes this cast throw. The outer catch then
                // hides the whole conventLayout.
                final AVIMMessage msg = (AVIMMessage) o;
                if (msg instanceof AVIMTextMessage) {
                    // Plain text: only contentView stays visible.
                    inviteContainer.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    giftContainer.setVisibility(View.GONE);
                    AVIMTextMessage textMessage = (AVIMTextMessage) msg;
                    contentView.setText(textMessage.getText());
                } else if (msg instanceof AVIMSytarexMessage) {
                    final AVIMSytarexMessage message = (AVIMSytarexMessage) msg;
                    // The text is set even for invites. It stays visible when the attribute map
                    // has no ROOM_ID, or when filling the invite card throws.
                    contentView.setText(message.getText());
                    giftContainer.setVisibility(View.GONE);
                    final Map map = message.getAttrs();
                    if (null != map) {
                        // ROOM_ID decides between an invite card and plain text. Example:
                        // attributes {ROOM_ID: 42} give an invite card, while {foo: 1} give plain
                        // text.
                        if (map.containsKey("ROOM_ID")) {
                            inviteContainer.setVisibility(View.VISIBLE);
                            contentView.setVisibility(View.GONE);
                            giftContainer.setVisibility(View.GONE);
                            try {
                                Log.i("LeanCloudChatHelper", "bindData: " + map.get("ROOM_ID"));
                                contentView.setVisibility(View.GONE);
                                inviteContainer.setVisibility(View.VISIBLE);
                                // The localized room-id label is followed directly by the raw
                                // value. For ROOM_ID 42 the text is the label followed by 42.
                                inviteRoomId.setText(MessageUtils.getString(AppResources.StringRes.str_room_id) + map.get("ROOM_ID"));
                                inviteRoomId.setVisibility(View.VISIBLE);

                                if (map.containsKey("ROOM_PASSWORD")) {
                                    // An empty password hides the password line, but its text is
                                    // still set. A ROOM_PASSWORD key mapped to null throws here,
                                    // and the inner catch falls back to plain text.
                                    if (TextUtils.isEmpty(map.get("ROOM_PASSWORD").toString())) {
                                        inviteRoomPassword.setVisibility(View.GONE);
                                    } else {
                                        inviteRoomPassword.setVisibility(View.VISIBLE);
                                    }
                                    inviteRoomPassword.setText(MessageUtils.getString(AppResources.StringRes.str_room_psw) + map.get("ROOM_PASSWORD"));
                                } else {
                                    inviteRoomPassword.setVisibility(View.GONE);
                                }

                                // Clears any listener left by a previous bind. Only a recognised
                                // GAME_TYPE installs a new one, so invites without GAME_TYPE, and
                                // unknown types, are not clickable.
                                inviteContainer.setOnClickListener(null);
                                if (map.containsKey("GAME_TYPE")) {
                                    // A GAME_TYPE key mapped to null throws on toString, and the
                                    // card falls back to plain text.
                                    String gameType = map.get("GAME_TYPE").toString();
                                    Log.i("LeanCloudChatHelper", "bindData: " + gameType);

                                    // Voice invites use the voice bubble background, a purple
                                    // title and gray id and password text, in place of the
                                    // side-specific colors.
                                    if (TextUtils.equals(gameType, "audio")) { // 语音房间
                                        if (isLeft) {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.voice_share_left_bob);
                                        } else {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.voice_share_right_bob);
                                        }
                                        // child_type fills the title's format argument. When it is
                                        // missing, the empty string is used, so the title is
                                        // formatted with an empty argument.
                                        String type = "";
                                        Object o1 = map.get("child_type");
                                        if (o1 != null) {
                                            try {
                                                type = o1.toString();
                                            } catch (Exception ex) {
                                                Log.i("LeanCloudChatHelper", "error: " + ex.getMessage());
                                            }
                                        }
                                        tvTitle.setText(MessageUtils.getString(AppResources.StringRes.str_voice_invite_title, type));
                                        tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_pur));
                                        inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_gray));
                                        inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_gray));
                                        // New layout params replace the icon's current ones.
                                        // Voice, privacy and FM cards use a 50x50 dp icon, and
                                        // game-style cards use 45x35 dp.
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(50.0F), ScreenUtils.dpToPx(50.0F));
                                        ivIcon.setLayoutParams(layoutParams);
                                        ivIcon.setImageResource(AppResources.ImageRes.share_voice_logo);
                                    } else if (TextUtils.equals(gameType, "privacy")) {
                                        if (isLeft) {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.voice_share_left_bob);
                                        } else {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.voice_share_right_bob);
                                        }
                                        tvTitle.setText(MessageUtils.getString(AppResources.StringRes.str_private_room_chat_sytarex_title));
                                        tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_pur));
                                        inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_gray));
                                        inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_gray));
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(50.0F), ScreenUtils.dpToPx(50.0F));
                                        ivIcon.setLayoutParams(layoutParams);
                                        ivIcon.setImageResource(AppResources.ImageRes.share_voice_logo);

                                    } else if (GameTypeChecker.isGame(gameType)) {
                                        if (isLeft) {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.chat_left_text_bg);
                                            tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                            inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                            inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                        } else {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.chat_right_text_bg);
                                            tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                            inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                            inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                        }
                                        // This overload of setText takes a string resource id, not
                                        // a literal.
                                        tvTitle.setText(AppResources.StringRes.str_game_invite);
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(45.0F), ScreenUtils.dpToPx(35.0F));
                                        ivIcon.setLayoutParams(layoutParams);
                                        ivIcon.setImageResource(AppResources.ImageRes.chat_invite);
                                    } else if (TextUtils.equals(gameType, "undercover")) { // 游戏房间
                                        if (isLeft) {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.chat_left_text_bg);
                                            tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                            inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                            inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                        } else {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.chat_right_text_bg);
                                            tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                            inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                            inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                        }
                                        tvTitle.setText(AppResources.StringRes.str_spy_room_tag);
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(45.0F), ScreenUtils.dpToPx(35.0F));
                                        ivIcon.setLayoutParams(layoutParams);
                                        ivIcon.setImageResource(AppResources.ImageRes.chat_invite);

                                    } else if (TextUtils.equals(gameType, "pair")) {
                                        if (isLeft) {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.chat_left_text_bg);
                                            tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                            inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                            inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                        } else {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.chat_right_text_bg);
                                            tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                            inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                            inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                        }
                                        tvTitle.setText(AppResources.StringRes.str_lobby_share_chat_title);
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(45.0F), ScreenUtils.dpToPx(35.0F));
                                        ivIcon.setLayoutParams(layoutParams);
                                        ivIcon.setImageResource(AppResources.ImageRes.chat_invite);

                                    } else if (TextUtils.equals(gameType, "fm")) {
                                        if (isLeft) {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.voice_share_left_bob);
                                        } else {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.voice_share_right_bob);
                                        }
                                        tvTitle.setText(MessageUtils.getString(AppResources.StringRes.str_fm_invite_title));
                                        tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_pur));
                                        inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_gray));
                                        inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.voice_share_gray));
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(50.0F), ScreenUtils.dpToPx(50.0F));
                                        ivIcon.setLayoutParams(layoutParams);
                                        ivIcon.setImageResource(AppResources.ImageRes.share_fm_logo);
                                    } else {
                                        // Unrecognised types keep the side-specific text styling,
                                        // show a generic unknown-message title and hide both room
                                        // lines.
                                        if (isLeft) {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.chat_left_text_bg);
                                            tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                            inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                            inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_left));
                                        } else {
                                            mContentView.setBackgroundResource(AppResources.ImageRes.chat_right_text_bg);
                                            tvTitle.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                            inviteRoomId.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                            inviteRoomPassword.setTextColor(getContext().getResources().getColor(AppResources.ColorRes.color_lcim_right));
                                        }
                                        tvTitle.setText(AppResources.StringRes.avoscloud_unkown_message);
                                        inviteRoomId.setVisibility(View.GONE);
                                        inviteRoomPassword.setVisibility(View.GONE);
                                        // unknown room types get no click handler
                                        return;
                                    }

                                    // The listener keeps the final map and reads ROOM_ID,
                                    // ROOM_PASSWORD and GAME_TYPE again at click time.
                                    inviteContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // While the user is gaming, a click only shows a toast
                                            // and posts no event.
                                            if (GlobalUserState.getGlobalState().isGaming()) {
                                                //游戏中
                                                ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.mini_game_enter_error));
                                            } else {
                                                try {
                                                    // A message without a password sends an empty
                                                    // string, so SytarexRoomEvent never gets null for it.
                                                    if (map.containsKey("ROOM_PASSWORD")) {
                                                        EventBus.getDefault().post(new SytarexRoomEvent(map.get("ROOM_ID").toString(), map.get("ROOM_PASSWORD").toString(), map.get("GAME_TYPE").toString()));
                                                    } else {
                                                        EventBus.getDefault().post(new SytarexRoomEvent(map.get("ROOM_ID").toString(), "", map.get("GAME_TYPE").toString()));
                                                    }
                                                } catch (Exception e) {
                                                    // Any failure while building the event, such as a
                                                    // missing ROOM_ID, is only logged, and the click
                                                    // does nothing.
                                                    ThrowableExtension.printStackTrace(e);
                                                }
                                            }
                                        }
                                    });
                                }

                            } catch (Exception e) {

                                // Any exception while filling the invite card falls back to
                                // showing the message as plain text.
                                ThrowableExtension.printStackTrace(e);
                                contentView.setVisibility(View.VISIBLE);
                                inviteContainer.setVisibility(View.GONE);
                            }
                        } else {
                            // The attributes have no ROOM_ID, so the message is shown as plain
                            // text.
                            contentView.setVisibility(View.VISIBLE);
                            inviteContainer.setVisibility(View.GONE);
                        }
                    }
                } else if (msg instanceof AVIMGiftMessage) {
                    // Gift messages hide both the text and the invite card.
                    AVIMGiftMessage message = (AVIMGiftMessage) msg;
                    inviteContainer.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    giftContainer.setVisibility(View.VISIBLE);
                    // Gift details are filled only when GIFT_TYPE is present. Otherwise the gift
                    // container is hidden.
                    Map<String, Object> attras = message.getAttrs();
                    if (attras != null && attras.containsKey("GIFT_TYPE")) {
                        // GIFT_TYPE must be a String. Any other type throws ClassCastException,
                        // which the outer catch handles by hiding conventLayout.
                        String key = (String) attras.get("GIFT_TYPE");
                        EffectsManager.FillGiftImageView(key, giftIv);
                        giftName.setText(EffectsManager.GetSupportTypeName(key));
                        // Gift types for which SupportThisCard returns true show only the image
                        // and name. All others also show rebate and popularity lines.
                        if (!EffectsManager.SupportThisCard(key)) {
                            try {
                                // GIFT_REBATE is cast to String. A non-String value is caught by
                                // the inner catch, which only logs it.
                                String rebateNumber = (String) attras.get("GIFT_REBATE");
                                // An empty or missing rebate hides the rebate line.
                                if (!TextUtils.isEmpty(rebateNumber)) {
                                    giftRebate.setVisibility(View.VISIBLE);
                                    giftRebate.setText(giftRebate.getContext().getString(AppResources.StringRes.gift_rebate_text, rebateNumber));
                                } else {
                                    giftRebate.setVisibility(View.GONE);
                                }

                                // The sign is written out by hand. For example, 5 gives +5, -3
                                // gives -3 and 0 gives +0. The result goes into the popularity
                                // format string.
                                int popular = EffectsManager.GetGiftPopular(key);
                                String popularString = "";
                                if (popular >= 0) {
                                    popularString = "+" + Integer.toString(Math.abs(popular));
                                } else {
                                    popularString = "-" + Integer.toString(Math.abs(popular));
                                }

                                giftPopular.setText(giftPopular.getContext().getString(AppResources.StringRes.gift_popular_text, popularString));
                                giftPopular.setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            giftRebate.setVisibility(View.GONE);
                            giftPopular.setVisibility(View.GONE);
                        }

                    } else {
                        giftContainer.setVisibility(View.GONE);
                    }
                } else {
                    // Message classes this holder does not handle hide the whole conventLayout.
                    conventLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any unexpected failure during binding also hides conventLayout, so the row shows
                // none of this holder's content.
                conventLayout.setVisibility(View.GONE);
                ThrowableExtension.printStackTrace(e);
            }


        }
    }

    /**
     * Set to true only by the two-argument constructor. When it is true, bindData renders nothing
     * of its own.
     */
    private boolean isUnKnown = false;
    /**
     * The inflated bubble. Its background is the one bindData switches between text and voice
     * styles.
     */
    private View mContentView;
}
