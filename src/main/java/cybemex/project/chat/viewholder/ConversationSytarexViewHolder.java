/*
 * Renders a room invitation card for many game types and acts on taps. createContentView inflates
 * a left or right layout and caches the icon and text views. bindContent restores default
 * visibility and the room id and password lines, then walks a chain of game type checks; the first
 * match sets the title and icon and returns, and a generic unknown-message card is the last
 * resort. The sud_match branch records isSudMatch, which onClick later reads to choose between
 * handing inviteUrl to AppGotoManager and telling the conversation listeners to enter the room.
 * While the user is in a game, onClick instead switches voice rooms or shows an error.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.UserMonitor;
import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.listener.ConversationContextListener;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.utils.AppGotoManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.config.VoiceRoomConfig;

import unnamed.ObfuscationFreeHelpers;

public class ConversationSytarexViewHolder extends BaseConversationViewHolder implements View.OnClickListener {

    public View rootView;
    public ImageView iconImage;
    public TextView titleText;
    public TextView roomIdText;
    public TextView passwordText;
    public TextView sudText;
    public TextView goText;
    public TextView sudTitleText;

    /**
     * Used only by onClick, for sud_match invites shown on the left side.
     */
    public final String inviteUrl = "https://app.example/?action=openRNPage&pageName=Championship&needLogin=true&type=1&closeNative=true&participate=true";

    /**
     * Reset to false at the start of every bind and set only by the sud_match branch, so it always
     * describes the message bound last.
     */
    public boolean isSudMatch = false;

    public ConversationSytarexViewHolder(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
    }

    @Override
    public final void releaseContent() {

    }

    @Override
    public final void bindContent(ConversationMsgWrapper msg) {
        final ConversationMsg conMsg = msg.msg;
        String gameType = conMsg.fromAttrs("GAME_TYPE");
        rootView.setOnClickListener(this);
        // Defaults are restored on every bind because several branches below hide or show views,
        // and a later bind on the same holder must not inherit that state.
        roomIdText.setVisibility(View.VISIBLE);
        passwordText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        sudText.setVisibility(View.GONE);
        goText.setVisibility(View.GONE);
        sudTitleText.setVisibility(View.GONE);
        isSudMatch = false;
        // An empty or missing password shows the label followed by the str_no string instead of a
        // value.
        if (!TextUtils.isEmpty(conMsg.fromAttrs("ROOM_PASSWORD"))) {
            passwordText.setText((MessageUtils.getString(R.string.conversation_room_psw) + conMsg.fromAttrs("ROOM_PASSWORD")));
        } else {
            passwordText.setText((MessageUtils.getString(R.string.conversation_room_psw) + MessageUtils.getString(R.string.str_no)));
        }
        // The room id line is hidden entirely when the attribute is empty.
        if (!TextUtils.isEmpty(conMsg.fromAttrs("ROOM_ID"))) {
            roomIdText.setVisibility(View.VISIBLE);
            roomIdText.setText((MessageUtils.getString(R.string.conversation_room_id) + conMsg.fromAttrs("ROOM_ID")));
        } else {
            roomIdText.setVisibility(View.GONE);
        }

        // This background is the default; the sud branches below overwrite it with their own
        // side-specific drawable.
        if (isLeftType()) {
            rootView.setBackgroundResource(R.drawable.ic_chat_sytarex_left);
        } else {
            rootView.setBackgroundResource(R.drawable.ic_chat_sytarex_right);
        }

        // The checks run in a fixed order and each matching branch returns, so audio is decided
        // before the werewolf service is asked; reordering changes which label wins if a type
        // passes more than one test.
        if (TextUtils.equals(gameType, "audio")) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_voice)));
            iconImage.setImageResource(R.mipmap.share_voice_logo);
            return;
        }

        // If the service is absent, werewolf handling is skipped and the type continues down the
        // chain.
        IWereWolfCommonService werewolfService = WereWolfModuleServicesHelper.getWereWolfCommonService();
        boolean isWereWoldGame = werewolfService != null && werewolfService.isWereWolfFeatureEnabled(gameType);
        // Every title below uses the same room invite format string with a game-specific label
        // filled in.
        if (isWereWoldGame) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_hollow)));
            iconImage.setImageResource(R.mipmap.ico_leancloud_chat_invite);
            return;
        }

        if (TextUtils.equals(gameType, "undercover")) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_spy)));
            iconImage.setImageResource(R.mipmap.ico_leancloud_chat_invite);
            return;
        }
        if (TextUtils.equals(gameType, "pair")) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_game_battle)));
            iconImage.setImageResource(R.mipmap.ico_leancloud_chat_invite);
            return;
        }
        if (TextUtils.equals(gameType, "fm")) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_fm)));
            iconImage.setImageResource(R.mipmap.ico_fm_share_logo);
            return;
        }
        if (TextUtils.equals(gameType, "hig_ludo")) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_chess)));
            iconImage.setImageResource(R.drawable.ico_share_flight);
            return;
        }

        if (TextUtils.equals(gameType, "solo_sing")) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_ok)));
            iconImage.setImageResource(R.mipmap.share_voice_logo);
            return;
        }

        if (TextUtils.equals(gameType, "hig_rocket")) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_star_fox_duel)));
            iconImage.setImageResource(R.drawable.ic_fire_fox);
            return;
        }

        if (TextUtils.equals(gameType, "avalon")) {
            titleText.setText(MessageUtils.getString(R.string.conversation_msg_room_invite, MessageUtils.getString(R.string.conversation_tower)));
            iconImage.setImageResource(R.drawable.ic_blood);
            return;
        }

        // sud_match hides the normal title, id and password with INVISIBLE, which keeps their
        // space in the layout, and shows the sud title and sudText instead; the go hint appears
        // only on the left side.
        if (TextUtils.equals(gameType, "sud_match")) {
            isSudMatch = true;
            titleText.setTextColor(context.getColor(R.color.color_424242));
            titleText.setVisibility(View.INVISIBLE);
            roomIdText.setVisibility(View.INVISIBLE);
            passwordText.setVisibility(View.INVISIBLE);
            sudTitleText.setVisibility(View.VISIBLE);
            sudText.setVisibility(View.VISIBLE);
            if (isLeftType()) {
                goText.setVisibility(View.VISIBLE);
                sudTitleText.setText(MessageUtils.getString(R.string.conversation_ta_sud_invites));
            } else {
                sudTitleText.setText(MessageUtils.getString(R.string.conversation_ta_sud_invites_ta));
            }
            // Only the icon depends on sud_type; both branches pick the same sud background for
            // the side.
            if (TextUtils.equals("ZHUOQIU2", conMsg.fromAttrs("sud_type"))) {
                iconImage.setImageResource(R.drawable.share_sud_logo);
                if (isLeftType()) {
                    rootView.setBackgroundResource(R.drawable.ic_chat_sytarex_sud_left);
                } else {
                    rootView.setBackgroundResource(R.drawable.ic_chat_sytarex_sud_right);
                }
            } else {
                iconImage.setImageResource(R.mipmap.ico_leancloud_chat_invite);
                if (isLeftType()) {
                    rootView.setBackgroundResource(R.drawable.ic_chat_sytarex_sud_left);
                } else {
                    rootView.setBackgroundResource(R.drawable.ic_chat_sytarex_sud_right);
                }
            }
            return;
        }

        // sud_train is shown like sud_match but fills sudText with the message text and loads the
        // icon from the MINI_GAME_ICON url; it does not set isSudMatch, so a tap takes the
        // listener path.
        if (TextUtils.equals(gameType, "sud_train")) {
            titleText.setTextColor(context.getColor(R.color.color_424242));
            titleText.setVisibility(View.INVISIBLE);
            roomIdText.setVisibility(View.INVISIBLE);
            passwordText.setVisibility(View.INVISIBLE);
            sudTitleText.setVisibility(View.VISIBLE);
            sudText.setVisibility(View.VISIBLE);
            sudText.setText(msg.getText());
            if (isLeftType()) {
                goText.setVisibility(View.VISIBLE);
                sudTitleText.setText(MessageUtils.getString(R.string.conversation_ta_sud_invites));
            } else {
                sudTitleText.setText(MessageUtils.getString(R.string.conversation_ta_sud_invites_ta));
            }
            PicassoUtils.loadSimple(context, conMsg.fromAttrs("MINI_GAME_ICON"), iconImage);
            if (isLeftType()) {
                rootView.setBackgroundResource(R.drawable.ic_chat_sytarex_sud_left);
            } else {
                rootView.setBackgroundResource(R.drawable.ic_chat_sytarex_sud_right);
            }
            return;
        }

        // Any game type no check above matched lands here: the room id and password are hidden and
        // the generic unknown-message title is shown.
        roomIdText.setVisibility(View.INVISIBLE);
        passwordText.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.avoscloud_unkown_message);
        iconImage.setImageResource(R.mipmap.ico_leancloud_chat_invite);
    }

    @Override
    public final void onContentAttached() {

    }

    @Override
    public final void onContentDetached() {

    }

    @Override
    public final void createContentView(ViewGroup viewGroup) {
        if (isLeftType()) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_conversation_msg_sytarex_viewholder, viewGroup, false);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_conversation_msg_sytarex_viewholder_right, viewGroup, false);
        }
        rootView.setClickable(true);
        rootView.setFocusable(true);
        titleText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_title);
        iconImage = (ImageView) rootView.findViewById(R.id.viewholder_sytarex_icon);
        roomIdText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_room_id);
        passwordText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_room_password);
        sudText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_room_sud);
        goText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_room_go);
        sudTitleText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_sud_title);
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewGroup, rootView);
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        if (v == rootView) {
            if (message != null && message.msg != null) {
                if (UserMonitor.isInGame()) {
                    // Only from an fm or audio room can the user move to the shared room; in any
                    // other game a toast reports the error and nothing else happens.
                    if (UserMonitor.isFm() || UserMonitor.isAudio()) {
                        // Tapping an invite for the voice room the user is already in does
                        // nothing.
                        if (!TextUtils.equals(message.msg.getShareRoomId(), VoiceRoomConfig.getRoomId())) {
                            // The payload combines the shared room's id, type and password from
                            // the message with the current user's name, id, sex, avatar, exp and
                            // token from the global state.
                            EnterRoomPayload payload = new EnterRoomPayload();
                            payload.roomId = message.msg.getShareRoomId();
                            payload.gameType = message.msg.getRoomType();
                            payload.password = message.msg.getRoomPassword();
                            payload.userName = GlobalUserState.getGlobalState().getUserName();
                            payload.userId = GlobalUserState.getGlobalState().getUserId();
                            payload.userSex = GlobalUserState.getGlobalState().getUserSex();
                            payload.avatar = GlobalUserState.getGlobalState().getUserIcon();
                            payload.exp = GlobalUserState.getGlobalState().getUserExp();
                            payload.token = GlobalUserState.getGlobalState().getToken();
                            // The launch is tagged with the source of the room the user entered last.
                            payload.where = MainApplication.instance.getRoomSocketEngine().getLastEnterInfo().where;
                            RoomLaunchActivity.startWithIntentType(context, "TYPE_EVENT_ROOM_FROM_CHAT", payload);
                        }
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_enter_error));
                    }
                    return;
                }
                // A sud_match invite acts only on the left side; on the right side the tap is
                // ignored.
                if (isSudMatch) {
                    if (isLeftType()) {
                        AppGotoManager.Companion.sendAppGotoToReact(inviteUrl);
                    }
                } else {
                    // This local context shadows the inherited context field and is resolved from
                    // the root view; if none is found the tap does nothing.
                    ConversationContext context = ConversationContext.from(rootView.getContext());
                    if (context != null) {
                        String room_id = message.msg.fromAttrs("ROOM_ID");
                        String room_password = message.msg.fromAttrs("ROOM_PASSWORD");
                        String gameType = message.msg.fromAttrs("GAME_TYPE");
                        // Every registered listener receives the same room id, password, game type
                        // and the source tag chat.
                        for (ConversationContextListener l : context.listeners) {
                            l.onEnterRoom(room_id, room_password, gameType, "chat");
                        }
                    }
                }
            }
        }
    }
}
