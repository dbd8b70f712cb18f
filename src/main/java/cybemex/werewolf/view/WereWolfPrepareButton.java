/*
 * Shows the player's prepare state on a button and keeps it updated from room events.
 * setRoomContext registers matchStateObserver and gameProcessListener and applies the current
 * match state at once. In "pair" start mode the text follows the server's match flags and can run
 * a seconds countdown. In other modes the button toggles between prepare and unprepare. The
 * countdown lives in countdownSeconds and the shared countdownTask: startCountdown posts the task,
 * tickCountdown decrements and reposts it, and cancelCountdown removes it. Clicks are handled only
 * by the dispatcher installed in the constructor.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.action.ServerActionStartPrepare;
import cybemex.project.common.model.action.ServerActionStopPrepare;
import cybemex.project.common.model.action.ServerActionTipPrepare;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfGameProcessObserver;
import cybemex.werewolf.WereWolfGameProcessObserverAdapter;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfRoomMatchState;

import org.json.JSONObject;

import unnamed.ClickDispatcher2;
import unnamed.DelayedTaskRunnable;
import unnamed.PrepareButtonRunnable;

public class WereWolfPrepareButton extends AppCompatButton {

    /**
     * The text colour that setEnabled applies whenever the button is disabled.
     */
    public static final int disabledTextColor = Color.parseColor("#FFB3B3");

    /**
     * Dereferenced without null checks by setVisibility, applyMatchState and the listeners.
     * setRoomContext must run before any of them.
     */
    public WereWolfRoomContext roomContext;

    /**
     * The seconds shown in the prepare text. At 0 or below, no "(Ns)" suffix is added.
     */
    public int countdownSeconds = 0;

    /**
     * One shared instance, so that removeCallbacks in cancelCountdown can find it. Runnables
     * created elsewhere are separate objects and are not removed by cancelCountdown.
     */
    public final PrepareButtonRunnable countdownTask = new PrepareButtonRunnable(this, 0);

    public WereWolfPrepareButton(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * A button made in code for the bottom bar: it is added to container when that is a
     * ViewGroup.
     */
    public WereWolfPrepareButton(Context context, View container) {
        this(context, (AttributeSet) null);
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(this);
        }
    }

    public WereWolfPrepareButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WereWolfPrepareButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER);
        // Set through super so that it bypasses the override below.
        super.setOnClickListener(new ClickDispatcher2(this, 20));
    }

    /**
     * Ignores outside listeners, which keeps the constructor's dispatcher as the only click
     * handler.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    /**
     * Applies the current match state immediately, so the button is correct even before any event
     * arrives.
     */
    public void setRoomContext(WereWolfRoomContext roomContext) {
        this.roomContext = roomContext;
        roomContext.addProcessObserver(matchStateObserver);
        this.roomContext.registerProcessListener(gameProcessListener);
        applyMatchState(this.roomContext.getMatchState());
    }

    /**
     * Example: with 7 seconds left the text is the prepare string, a line break, then "(7s)". At 0
     * it is the prepare string alone.
     */
    private String getPrepareText() {
        StringBuilder result = new StringBuilder();
        result.append(Environment.app.getString(com.R.string.room_prepare));
        if (countdownSeconds > 0) {
            result.append("\n(").append(countdownSeconds).append("s)");
        }
        return result.toString();
    }

    public final void cancelCountdown() {
        this.removeCallbacks(countdownTask);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Becoming visible re-applies the room's match state. Any other visibility hides the room
        // tips.
        if (visibility == View.VISIBLE) {
            applyMatchState(this.roomContext.getMatchState());
        } else {
            this.roomContext.hideTips();
        }
    }

    /**
     * In "pair" mode the flags are checked in a fixed order: preparing, then prepareable, then
     * pairing, and otherwise the button waits for a match. Only preparing leaves the button
     * enabled. Every other mode shows unprepare when already prepared and prepare when not.
     */
    public final void applyMatchState(WereWolfRoomMatchState state) {
        if (TextUtils.equals(state.startType, "pair")) {
            if (state.preparing) {
                if (state.pairStartTime > 0) {
                    // Milliseconds are turned into whole seconds, so 15999 becomes 15. When
                    // pairStartTime is not above zero, the previous countdownSeconds value is
                    // kept.
                    this.countdownSeconds = (int) (state.pairStartTime / 1000);
                }
                startCountdown();
                return;
            }
            if (state.prepareable) {
                cancelCountdown();
                this.setEnabled(false);
                this.setText(R.string.werewolf_waiting_start);
                return;
            }
            if (state.pairing) {
                cancelCountdown();
                this.setEnabled(false);
                this.setText(com.R.string.room_prepare);
                return;
            }
            cancelCountdown();
            this.setEnabled(false);
            this.setText(R.string.werewolf_waiting_match);
        } else {
            //common process
            if (roomContext.isPrepare()) {
                //can unPrepare
                cancelCountdown();
                this.setEnabled(true);
                this.setText(com.R.string.text_unprepare);
                this.roomContext.hideTips();
            } else {
                cancelCountdown();
                //can prepare
                this.setEnabled(true);
                this.setText(com.R.string.room_prepare);
                // A fresh runnable posted after 200 ms, so cancelCountdown does not remove it.
                postDelayed(new PrepareButtonRunnable(this, 1), 200);
            }
        }
    }

    public final void startCountdown() {
        // Cancelling first leaves only one tick pending. The current value is shown straight away
        // and the first tick comes after one second.
        cancelCountdown();
        this.setEnabled(true);
        this.setText(getPrepareText());
        this.postDelayed(countdownTask, 1000);
    }

    /**
     * Every enable or disable in this class goes through here, so the text colour always matches
     * the enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            this.setTextColor(Color.WHITE);
        } else {
            this.setTextColor(disabledTextColor);
        }
    }

    public final void schedulePrepareDelay() {
        // Returns early while a game is running, for the room owner, when the button is hidden,
        // when already prepared, or when no member sits at the player's own seat.
        if (roomContext.isGaming()) return;
        if (roomContext.isRoomOwner()) return;
        if (getVisibility() != View.VISIBLE) return;
        if (roomContext.isPrepare()) return;
        int position = roomContext.getSelfPosition();
        WereWolfGameMember selfMember = roomContext.getGameMember(position);
        if (selfMember == null) return;
        long delay = selfMember.getPrepareDelay();
        // The delay is cleared as soon as it is read, so a repeat tip finds 0 and posts nothing.
        selfMember.clearPrepareDelay();
        if (delay > 0) {
            this.post(new DelayedTaskRunnable(5, delay, this));
        }
    }

    /**
     * Starting from 3: the ticks show 2s, then 1s, then the plain prepare text at 0. The next tick
     * reaches -1 and stops without reposting.
     */
    public static void tickCountdown(WereWolfPrepareButton button) {
        button.countdownSeconds -= 1;
        if (button.countdownSeconds >= 0) {
            button.setText(button.getPrepareText());
            button.postDelayed(button.countdownTask, 1000);
        }
    }

    /**
     * Passes every match-state change from the room to applyMatchState.
     */
    public final WereWolfGameProcessObserver matchStateObserver = new WereWolfGameProcessObserverAdapter() {

        @Override
        public void onMatchStateChanged(WereWolfRoomMatchState state) {
            applyMatchState(state);
        }
    };

    /**
     * Reacts only to events for the player's own seat where a seat is given. Every handler that
     * returns a value returns false.
     */
    public final WereWolfGameProcess gameProcessListener = new WereWolfGameProcess() {
        @Override
        public boolean handlePrepare(int position, JSONObject data) {
            if (roomContext.isSelfPosition(position)) {
                // With the new start type, a prepared player sees "has prepared". Otherwise the
                // player sees the unprepare option.
                if (roomContext.useNewStartType()) {
                    cancelCountdown();
                    WereWolfPrepareButton.this.setEnabled(true);
                    WereWolfPrepareButton.this.setText(R.string.werewolf_has_prepare);
                    roomContext.hideTips();
                } else {
                    //common process
                    cancelCountdown();
                    WereWolfPrepareButton.this.setEnabled(true);
                    WereWolfPrepareButton.this.setText(com.R.string.text_unprepare);
                    roomContext.hideTips();
                }
            }
            return false;
        }

        @Override
        public boolean handleUnPrepare(int position, JSONObject data) {
            // With the new start type, unprepare events leave the button unchanged.
            if (roomContext.isSelfPosition(position) && !roomContext.useNewStartType()) {
                cancelCountdown();
                WereWolfPrepareButton.this.setEnabled(true);
                WereWolfPrepareButton.this.setText(com.R.string.room_prepare);
                WereWolfPrepareButton.this.postDelayed(new PrepareButtonRunnable(WereWolfPrepareButton.this, 1), 200);
            }
            return false;
        }

        @Override
        public boolean handleGameOver(GameOverResult gameOver) {
            return false;
        }

        @Override
        public boolean handleRestoreRoom(RestoreResult room) {
            applyMatchState(WereWolfPrepareButton.this.roomContext.getMatchState());
            return false;
        }

        @Override
        public boolean handleServerActionStartPrepare(ServerActionStartPrepare event) {
            if (!roomContext.useNewStartType()) return false;
            // Example: a duration of 10000 ms starts a 10-second countdown.
            countdownSeconds = (int) (event.duration / 1000);
            startCountdown();
            return false;
        }

        @Override
        public boolean handleServerActionStopPrepare(ServerActionStopPrepare event) {
            if (!roomContext.useNewStartType()) return false;
            cancelCountdown();
            WereWolfPrepareButton.this.setEnabled(false);
            WereWolfPrepareButton.this.setText(R.string.werewolf_waiting_match);
            return false;
        }

        @Override
        public void handleTipPrepare(ServerActionTipPrepare event) {
            // Only tips that ask for prepare lead to scheduling the stored delay.
            if (event.is_need_prepare) {
                WereWolfPrepareButton.this.schedulePrepareDelay();
            }
        }
    };
}
