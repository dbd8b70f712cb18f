/*
 * Renders a mini-game invitation card in the chat list and runs its expiry countdown. bindContent
 * reads the icon, name, countdown length and creation time from the message. It then gets the
 * seconds left from getRemainingSeconds, which compares against the server clock, styles the card
 * through updateCountdown and schedules countdownTask one second later. updateCountdown switches
 * to showInviteFailed once the count reaches zero, and that call also cancels the pending task.
 * Tapping another user's invite emits a MiniGameSendMsgToGlobalEvent carrying the acceptance as
 * JSON, unless the current user is already in a game. startTime and countdownSeconds are set on
 * each bind and are the state getRemainingSeconds reads.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.DateToolKit;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.nornedex.GlobalUserState;
import com.mirezo.ClickProtector;

import java.util.Date;

import cybemex.project.UserMonitor;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent;
import cybemex.project.minigame.model.MiniGameAcceptInvite;

import unnamed.ClickDispatcher3;
import unnamed.CommonHelper;
import unnamed.DispatchRunnable18;
import unnamed.ObfuscationFreeHelpers;

public class ConversationMiniGameViewHolder extends BaseConversationViewHolder {
    public View root;
    public TextView nameText;
    public ImageView stateImage;
    public ImageView iconImage;
    public TextView countdownText;
    public View cancelButton;
    public static final int DEFAULT_INT = 0;
    /**
     * Used when the message has no readable countdown attribute; every bind resets to this value
     * before reading the attribute.
     */
    public int countdownSeconds = 30;
    /**
     * Creation time of the invite in epoch milliseconds, or the local clock at bind time when
     * created_at fails to parse.
     */
    public long startTime;
    /**
     * Set at the end of each bind from the message; the local variable of the same name in
     * bindContent is separate from this field.
     */
    public String gameType = "";

    public ConversationMiniGameViewHolder(Context context, ViewGroup root, int viewType) {
        super(context, root, viewType);
    }


    @Override
    public final void bindContent(ConversationMsgWrapper msg) {
        // Clears any pending post of countdownTask before this bind schedules a new one, so a
        // reused holder does not leave its previous message's tick queued alongside the new one.
        UIActuator.removeCallbacks(countdownTask);
        String msgUrl = msg.msg.fromAttrs("MINI_GAME_ICON");
        String name = msg.msg.fromAttrs("MINI_GAME_NAME");
        String gameType = msg.getMiniGameType();
        String countdownTime = msg.msg.fromAttrs("MINI_COUNTDOWN_TIME");
        String time = msg.msg.created_at;
        PicassoUtils.loadSizedUrl(iconImage, 150, 150, msgUrl);
        nameText.setText(name);
        // Fallback start time: if created_at cannot be parsed, the countdown runs from now and the
        // invite shows close to its full length.
        long startTime = System.currentTimeMillis();
        try {
            Date date = DateToolKit.parseUtcDate(time);
            startTime = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.startTime = startTime;
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, which leaves
        // countdownSeconds at the default.
        this.countdownSeconds = 30;
        try {
            this.countdownSeconds = Integer.parseInt(countdownTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Computed once and used both to style the card and, further down, to decide whether
        // another user's card can be tapped.
        int countdown = getRemainingSeconds();
        updateCountdown(countdown);
        // The first tick comes one second after binding, because updateCountdown has already drawn
        // the current state.
        UIActuator.postDelayed(countdownTask, 1000l);
        ClickProtector clickProtector = new ClickProtector() {
            @Override
            public final void onClickWithProtector(View v) {
                // An invite cannot be accepted while the user is already in a game; a toast
                // explains this and nothing is sent.
                if (UserMonitor.isInGame()) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.mini_game_enter_error));
                }else {
                    try {
                        // Reads the holder's message field at click time, not the wrapper passed
                        // to this bind.
                        String gameType = message.getMiniGameType();
                        String inviteId = message.msg.getMsgUserId();
                        MiniGameAcceptInvite mMiniGameAcceptInvite = new MiniGameAcceptInvite();
                        mMiniGameAcceptInvite.game_type = gameType;
                        mMiniGameAcceptInvite.invite_user_id = inviteId;
                        // The acceptance carries the game type and the sender's id as
                        // invite_user_id, is serialised with Gson and posted on the event bus; any
                        // exception is printed and the tap is dropped.
                        RxToolKit.Emit(new MiniGameSendMsgToGlobalEvent(GsonParser.getGson().toJson(mMiniGameAcceptInvite)));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        clickProtector.addIntercept(new ClickProtector.ClickTimeIntercept(400));
        String senderId = message.msg.getMsgUserId();
        // Only invites from other users get the accept listener; on the sender's own card the
        // listener is cleared, and clickability stays as updateCountdown or showInviteFailed left
        // it (false).
        if (!CommonHelper.isCurrentUser(senderId)) {
            root.setOnClickListener(clickProtector);
            // Overrides the clickability updateCountdown set, so an invite whose count is zero or
            // negative cannot be tapped.
            root.setClickable(countdown > 0);
        } else {
            root.setOnClickListener(null);
        }
        cancelButton.setOnClickListener(new ClickDispatcher3(this, 27));
        this.gameType = msg.getMiniGameType();
    }

    @Override
    public final void createContentView(ViewGroup root) {
        // Both layouts must provide every id looked up below, because the same findViewById calls
        // run for either side.
        if (isLeftType()) {
            this.root = View.inflate(root.getContext(), R.layout.lcim_chat_mini_game_layout, null);
        } else {
            this.root = View.inflate(root.getContext(), R.layout.lcim_chat_mini_game_layout_right, null);
        }
        // The card wraps its content in both directions.
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,root,this.root);
        nameText = this.root.findViewById(R.id.id_mini_game_name);
        stateImage = this.root.findViewById(R.id.id_mini_game_state);
        iconImage = this.root.findViewById(R.id.ic_mini_game_iv);
        countdownText = this.root.findViewById(R.id.id_minigame_countdown);
        cancelButton = this.root.findViewById(R.id.id_minigame_cancel);
    }

    @Override
    public final void onContentAttached() {
        if (message != null) {
            // Attaching stops the countdown only for messages with flag 32 set or status 2; other
            // messages keep their pending tick.
            if (message.hasFlag(32) || message.status == 2) {
                UIActuator.removeCallbacks(countdownTask);
            }
        }
    }

    @Override
    public final void releaseContent() {
        if (message != null) {
            if (message.hasFlag(32) || message.status == 2) {
                // For the same flag-32 or status-2 messages, release posts countdownTask to run
                // right away instead of cancelling it.
                UIActuator.post(countdownTask);
            }
        }
    }

    @Override
    public final void onContentDetached() {
        // Detaching cancels the countdown whatever the message state.
        UIActuator.removeCallbacks(countdownTask);
    }

    /**
     * The tick task is built from this holder; the lifecycle methods above and bindContent post
     * and remove it.
     */
    public final DispatchRunnable18 countdownTask = new DispatchRunnable18(this, 25);

    /**
     * Seconds until expiry. Example: with 30 seconds and the server 12,400 ms past startTime,
     * (30000 - 12400) / 1000 = 17.6, which rounds to 18. At 500 ms before startTime the value is
     * 30.5, which is floored to 30 so it does not round up to 31. After expiry the result is zero
     * or negative.
     */
    public final int getRemainingSeconds() {
        long serverCurTime = GlobalSocketEngine.INSTANCE.getServerCurTime();
        double remaining = (startTime + countdownSeconds * 1000 - serverCurTime) / 1000.0F;
        // Rounds down while the whole countdown is still ahead, otherwise to the nearest second
        if (remaining >= countdownSeconds) {
            return (int) Math.floor(remaining);
        }
        return (int) Math.round(remaining);
    }

    public final void updateCountdown(int countdown) {
        // Zero or negative means expired; showInviteFailed also removes the pending tick.
        if (countdown <= 0) {
            showInviteFailed();
        } else {
            // Active state: visible cancel button and countdown, the fight icon on a pink
            // background, and green name text.
            this.cancelButton.setVisibility(View.VISIBLE);
            this.stateImage.setBackgroundResource(R.color.color_FF3EB1);
            this.stateImage.setImageResource(R.mipmap.ico_leancloud_mini_game_fight);
            if (isLeftType()) {
                this.root.setBackgroundResource(R.drawable.ic_mini_game_left);
            } else {
                this.root.setBackgroundResource(R.drawable.ic_mini_game_right);
            }
            this.nameText.setTextColor(countdownText.getResources().getColor(R.color.color_408E68));
            this.countdownText.setVisibility(View.VISIBLE);
            try {
                // The sender sees no cancel button and cannot tap the card, while other users get
                // both; an exception from the id lookup is printed and leaves the cancel button
                // visible as set above.
                if (TextUtils.equals(message.msg.getMsgUserId(), GlobalUserState.getGlobalState().getUserId())) {
                    cancelButton.setVisibility(View.GONE);
                    root.setClickable(false);
                } else {
                    cancelButton.setVisibility(View.VISIBLE);
                    root.setClickable(true);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     *    Shows the expired invitation state
     */
    public final void showInviteFailed() {
        // Terminal state that stops the tick, greys the text and icon and hides the cancel button;
        // only a new bind through updateCountdown brings back the active style.
        this.root.setClickable(false);
        UIActuator.removeCallbacks(countdownTask);
        // Joins the invite label and the failure label with a single space.
        this.countdownText.setText(MessageUtils.getString(R.string.conversation_invite_game) + " " + MessageUtils.getString(R.string.mini_game_sytarex_failure));
        this.countdownText.setTextColor(countdownText.getResources().getColor(R.color.color_808080));
        this.stateImage.setBackgroundResource(R.color.color_858585);
        this.stateImage.setImageResource(R.mipmap.ico_leancloud_mini_game_fight_over);
        if (isLeftType()) {
            this.root.setBackgroundResource(R.drawable.ic_mini_game_lose_left);
        } else {
            this.root.setBackgroundResource(R.drawable.ic_mini_game_lose_right);
        }
        this.nameText.setTextColor(countdownText.getResources().getColor(R.color.color_222222));
        this.cancelButton.setVisibility(View.GONE);

    }
}
