/*
 * Renders a private-room invitation card with a timed expiry, using the same countdown arithmetic
 * as the mini-game card. bindContent parses the creation time and the PRIVACY_COUNTDOWN_TIME
 * attribute into startTime and countdownSeconds, then gets the seconds left from
 * getRemainingSeconds. It applies the card style through updateCountdownState and the label
 * through updateMatchingText, then posts countdownTask one second later. Once the count reaches
 * zero, both paths switch to the expired look. Click listeners are created once per holder,
 * guarded by listenersBound, and reused on every later bind.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.DateToolKit;
import com.garteria.UIActuator;

import java.util.Date;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.utils.MessageUtils;

import unnamed.CommonHelper;
import unnamed.DispatchRunnable18;
import unnamed.ObfuscationFreeHelpers;
import unnamed.PrivateRoomInviteListener;

public class ConversationPrivateRoomViewHolder extends BaseConversationViewHolder {
    public static final int DEFAULT_INT = 0;
    public TextView countdownText;
    public ImageView iconImage;
    public TextView nameText;
    public View cancelButton;
    public View root;
    /**
     * Set the first time an active invite is styled; later binds of this holder keep the two
     * existing listeners instead of creating new ones.
     */
    public boolean listenersBound = false;
    /**
     * Expiry length in seconds; reset to 30 on every bind before the attribute is parsed.
     */
    public int countdownSeconds = 30;
    /**
     * Creation time in epoch milliseconds, or the clock at bind time if created_at does not parse.
     */
    public long startTime;

    public ConversationPrivateRoomViewHolder(Context context, ViewGroup root, int viewType) {
        super(context, root, viewType);
    }

    @Override
    public final void createContentView(ViewGroup root) {
        if (isLeftType()) {
            this.root = View.inflate(root.getContext(), R.layout.lcim_chat_private_room_layout, null);
        } else {
            this.root = View.inflate(root.getContext(), R.layout.lcim_chat_private_room_layout_right, null);
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, applied to both width and height.
        ObfuscationFreeHelpers.addViewWithSize(-2,-2,root,this.root);
        countdownText = this.root.findViewById(R.id.id_minigame_countdown);
        nameText = this.root.findViewById(R.id.id_mini_game_name);
        cancelButton = this.root.findViewById(R.id.id_minigame_cancel);
        iconImage = this.root.findViewById(R.id.ic_mini_game_iv);
    }

    @Override
    public final void bindContent(ConversationMsgWrapper messageWrapper) {
        ConversationMsg msg = messageWrapper.msg;
        // Drops any countdown post still pending from this holder's previous bind.
        UIActuator.removeCallbacks(countdownTask);
        long startTime = System.currentTimeMillis();
        try {
            Date date = DateToolKit.parseUtcDate(msg.created_at);
            startTime = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.startTime = startTime;
        String intervalTime = msg.fromAttrs("PRIVACY_COUNTDOWN_TIME");
        try {
            // On a missing or non-numeric attribute the default of 30 seconds applies.
            this.countdownSeconds = 30;
            this.countdownSeconds = Integer.parseInt(intervalTime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A single value drives both the card style and the label, so the two agree on this bind.
        int remainingSeconds = getRemainingSeconds();
        updateCountdownState(remainingSeconds);
        updateMatchingText(remainingSeconds);
        // The first tick comes one second later, because the current state has just been drawn.
        UIActuator.postDelayed(countdownTask, 1000L);
    }

    @Override
    public final void onContentAttached() {
        if (message != null) {
            // Flag 32 or status 2 cancels the countdown on attach; other messages keep their
            // pending tick.
            if (message.hasFlag(32) || message.status == 2) {
                UIActuator.removeCallbacks(countdownTask);
            }
        }
    }

    @Override
    public final void onContentDetached() {
        // Detaching cancels the countdown unconditionally.
        UIActuator.removeCallbacks(countdownTask);
    }

    @Override
    public final void releaseContent() {
        if (message != null) {
            if (message.hasFlag(32) || message.status == 2) {
                // Those same messages get an immediate tick on release.
                UIActuator.post(countdownTask);
            }
        }
    }


    /**
     * @desc 倒计时任务
     */
    public final DispatchRunnable18 countdownTask = new DispatchRunnable18(this, 26);

    /*
     *  获取倒计时时间 30s
     */
    public final int getRemainingSeconds() {
        long serverCurTime = GlobalSocketEngine.INSTANCE.getServerCurTime();
        // Example: with 30 seconds and the server 29,600 ms past startTime, 0.4 rounds to 0, so
        // the card shows as expired in the last half second.
        double remaining = (startTime + countdownSeconds * 1000 - serverCurTime) / 1000.0F;
        if (remaining >= countdownSeconds) {
            return (int) Math.floor(remaining);
        }
        return (int) Math.round(remaining);
    }

    /*
     *  邀请失败
     */
    public final void showInviteFailed() {
        // Unlike the mini-game card's version, this method leaves countdownTask posted.
        this.root.setClickable(false);
        this.countdownText.setText(MessageUtils.getString(R.string.room_sytarex) + " " +MessageUtils.getString(R.string.mini_game_sytarex_failure));
        this.iconImage.setImageResource(R.mipmap.ico_leancloud_private_room_sytarex_over_bg);
        this.countdownText.setTextColor(countdownText.getResources().getColor(R.color.color_222222));
        this.nameText.setTextColor(countdownText.getResources().getColor(R.color.color_222222));
        if (isLeftType()) {
            this.root.setBackgroundResource(R.drawable.ic_mini_game_lose_left);
        } else {
            this.root.setBackgroundResource(R.drawable.ic_mini_game_lose_right);
        }
        this.cancelButton.setVisibility(View.GONE);
    }

    /*
     *  更新倒计时文案
     */
    public final void updateMatchingText(int countdown) {
        // A positive count shows the room label followed by the number formatted into
        // mini_game_matching_counting, for example 18. Otherwise it shows the same failure text
        // that showInviteFailed sets.
        if (countdown > 0) {
            this.countdownText.setText(MessageUtils.getString(R.string.room_sytarex) + " " +MessageUtils.getString(R.string.mini_game_matching_counting, Integer.toString(countdown)));
            this.countdownText.setTextColor(countdownText.getResources().getColor(R.color.color_408E68));
            this.nameText.setTextColor(countdownText.getResources().getColor(R.color.color_408E68));
        } else {
            this.countdownText.setText(MessageUtils.getString(R.string.room_sytarex) + " " +MessageUtils.getString(R.string.mini_game_sytarex_failure));
            this.countdownText.setTextColor(countdownText.getResources().getColor(R.color.color_222222));
            this.nameText.setTextColor(countdownText.getResources().getColor(R.color.color_222222));
        }
    }

    /*
     *  邀请状态
     */
    public final void updateCountdownState(int countdown) {
        if (countdown <= 0) {
            showInviteFailed();
        } else {
            // Clickability is reset to false here and then decided by the sender check below.
            this.root.setClickable(false);
            this.iconImage.setImageResource(R.mipmap.ico_leancloud_private_room_sytarex_bg);
            this.countdownText.setTextColor(countdownText.getResources().getColor(R.color.color_408E68));
            this.nameText.setTextColor(countdownText.getResources().getColor(R.color.color_408E68));
            if (isLeftType()) {
                this.root.setBackgroundResource(R.drawable.ic_mini_game_left);
            } else {
                this.root.setBackgroundResource(R.drawable.ic_mini_game_right);
            }
            this.countdownText.setVisibility(View.VISIBLE);
            // The listeners are built from this holder rather than from a particular message, so
            // creating them once still serves every later bind.
            if (!listenersBound) {
                listenersBound = true;
                root.setOnClickListener(new PrivateRoomInviteListener(this, 0));
                cancelButton.setOnClickListener(new PrivateRoomInviteListener(this, 1));
            }
            String senderId = message.msg.getMsgUserId();
            // The sender's own invite hides cancel and cannot be tapped; an invite from someone
            // else shows cancel and accepts taps.
            if (CommonHelper.isCurrentUser(senderId)) {
                cancelButton.setVisibility(View.GONE);
                root.setClickable(false);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                root.setClickable(true);
            }
        }
    }


}
