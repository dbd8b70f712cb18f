/*
 * Renders a battle invitation card and joins the invited room on tap. createContentView inflates a
 * left or right layout, depending on the holder side, and caches the icon and three text views.
 * bindContent sets the title and then either shows only the room title, when the message has no
 * mode_name attribute, or fills two colored labels through bindModeLabel from the mode and
 * sub-mode attributes. onClick reads the room attributes from the bound message. If the user is
 * already in a game it only shows a dialog; otherwise it posts a room exit event, calls the accept
 * API and enters the room when that call succeeds.
 */
package cybemex.project.chat.viewholder;

import kotlin.Unit;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;

import cybemex.project.UserMonitor;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.hig.battle.dialog.BattleVoiceTurnRoomDialog;

import org.greenrobot.eventbus.EventBus;

import unnamed.ObfuscationFreeHelpers;
import unnamed.GeneralUtils;

public class ConversationSytarexBattleViewHolder extends BaseConversationViewHolder implements View.OnClickListener {

    public static final int DEFAULT_TYPE = 0;

    public View rootView;
    public ImageView iconImage;
    public TextView titleText;
    public TextView ghostText;
    public TextView gameplayText;

    public ConversationSytarexBattleViewHolder(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
    }

    @Override
    public final void releaseContent() {

    }

    @Override
    public final void bindContent(ConversationMsgWrapper msg) {
        // The listener, icon and icon background are set on every bind, so the card looks the same
        // whatever message was bound before.
        rootView.setOnClickListener(this);
        iconImage.setImageResource(R.drawable.ico_leancloud_fierce_invite);
        iconImage.setBackgroundResource(R.drawable.drawable_common_ffffff_10dp);
        final ConversationMsg conMsg = msg.msg;
        String modeName = conMsg.fromAttrs("mode_name");
        // Without a mode name the card falls back to the plain invite title and shows the room
        // title in ghostText; gameplayText is hidden and no colored labels are built.
        if (TextUtils.isEmpty(modeName)) {
            int titleRes = isLeftType() ? R.string.conversation_sytarex_battle_invite : R.string.conversation_sytarex_battle_invite_ta;
            titleText.setText(titleRes);
            ghostText.setText(msg.getRoomTitle());
            ghostText.setVisibility(View.VISIBLE);
            gameplayText.setVisibility(View.GONE);
            return;
        } else {
            // The side picks one of two title strings, and the room title is formatted into it.
            int titleRes = isLeftType() ? R.string.conversation_sytarex_battle_title : R.string.conversation_sytarex_battle_title_ta;
            titleText.setText(MessageUtils.getString(titleRes, msg.getRoomTitle()));
        }
        // Each label hides itself when its content attribute is empty, so an invite with a mode
        // but no sub_mode_name shows only the mode line.
        bindModeLabel(ghostText, R.string.conversation_sytarex_battle_mode, modeName, conMsg.fromAttrs("mode_color"));
        bindModeLabel(gameplayText, R.string.conversation_sytarex_battle_gameplay, conMsg.fromAttrs("sub_mode_name"), conMsg.fromAttrs("sub_mode_color"));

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
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_conversation_msg_sytarex_battle_viewholder, viewGroup, false);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_conversation_msg_sytarex_battle_viewholder_right, viewGroup, false);
        }
        rootView.setClickable(true);
        rootView.setFocusable(true);
        iconImage = (ImageView) rootView.findViewById(R.id.viewholder_sytarex_icon);
        titleText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_room_fierce);
        ghostText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_room_fierce_ghost);
        gameplayText = (TextView) rootView.findViewById(R.id.viewholder_sytarex_room_gameplay);
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewGroup, rootView);
    }

    /**
     * Builds prefix plus content with only the content colored; for a 6-character prefix and the
     * content "Ranked", start is 6 and the span covers characters 6 to 12.
     */
    public final void bindModeLabel(TextView textView, int prefixRes, String content, String colorValue) {
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        String prefix = MessageUtils.getString(prefixRes);
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
        int start = builder.length();
        builder.append(content);
        // White is the default, and it is kept when colorValue is empty or fails to parse (for
        // example "blue2"); a value such as "#FF5500" replaces it.
        int color = ContextCompat.getColor(context, R.color.color_FFFFFF);
        if (!TextUtils.isEmpty(colorValue)) {
            try {
                color = Color.parseColor(colorValue);
            } catch (Exception ex) {
                PLog.e("SytarexBattleViewHolder", "parse invite color failed: " + colorValue, ex);
            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the content out of the
        // color span.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        if (v == rootView) {
            if (message != null && message.msg != null) {
                // While a game is running the tap only shows the dialog; its callback asks the
                // presenter to go back via onBackNativeClick and returns Unit because the dialog
                // expects a Kotlin function.
                if (UserMonitor.isInGame()) {
                    BattleVoiceTurnRoomDialog dialog = new BattleVoiceTurnRoomDialog(rootView.getContext(), () -> {
                        conversationContext.getConversationPresenter().onBackNativeClick();
                        return Unit.INSTANCE;
                    });
                    dialog.show();
                    return;
                }
                // The room exit event is posted on the default bus before the accept request is
                // sent, not after it succeeds.
                GeneralUtils.postRoomExitEvent(EventBus.getDefault());
                ApiManager.acceptTeamRecruiting(message.msg.fromAttrs("ROOM_ID"), message.msg.fromAttrs("sud_type"), (e, result) -> {
                    // On failure the error message is shown as a toast and the room is not
                    // entered. On success the attributes are read again from the message field
                    // when the callback runs and passed on with the source tag chat_invite.
                    if (e != null) {
                        ToastToolKit.showNow(e.getMessage());
                        return;
                    }
                    conversationContext.getConversationPresenter().onEnterRoom(message.msg.fromAttrs("ROOM_ID"), message.msg.fromAttrs("ROOM_PASSWORD"), message.msg.fromAttrs("GAME_TYPE"), "chat_invite");
                });
            }
        }
    }
}
