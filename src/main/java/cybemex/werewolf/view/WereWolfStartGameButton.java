/*
 * Shows the room's start, match and prepare status as button text, kept in sync with the room
 * context. The observer and process listener feed match changes into updateFromMatchState, which
 * maps them to a State. applyState then sets the text and may start a one-second ticker that
 * counts matching time up or preparing time down. setWereWolfContext must run before the view
 * becomes VISIBLE or gets any room callback, because those paths read roomContext.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.garteria.Environment;
import com.calmelix.R;

import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.action.ServerActionStartPrepare;
import cybemex.project.common.model.action.ServerActionStopPrepare;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfGameProcessObserverAdapter;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfRoomMatchState;

import org.json.JSONObject;

import unnamed.WereWolfStartGameButtonRunnable;

public class WereWolfStartGameButton extends AppCompatButton {

    /**
     * Serves both as the matching ticker's index and as the lower bound for showing the prepare
     * countdown.
     */
    public static final int ZERO_INDEX = 0;
    public WereWolfRoomContext roomContext;
    /**
     * Elapsed matching seconds, counting up; prepareSeconds counts down instead.
     */
    public int matchingSeconds = 0;
    public int prepareSeconds = 0;
    /**
     * NONE comes from no branch of updateFromMatchState, so the first state applied always differs
     * and is rendered.
     */
    public State state = State.NONE;
    /**
     * Both tickers share one class and differ only by index. updateStartState reposts matchingTicker
     * and updateReadyState reposts prepareTicker.
     */
    public final WereWolfStartGameButtonRunnable matchingTicker = new WereWolfStartGameButtonRunnable(this, ZERO_INDEX);

    public final WereWolfStartGameButtonRunnable prepareTicker = new WereWolfStartGameButtonRunnable(this, ZERO_INDEX + 1);

    public WereWolfStartGameButton(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * A button made in code for the bottom bar: it is added to container when that is a
     * ViewGroup.
     */
    public WereWolfStartGameButton(Context context, View container) {
        this(context, (AttributeSet) null);
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(this);
        }
    }

    public WereWolfStartGameButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WereWolfStartGameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super directly because this class's setOnClickListener ignores every listener.
        super.setOnClickListener(new StartGameButtonClickListener(this));
        this.setGravity(Gravity.CENTER);
    }

    /**
     * Match changes are dropped while GONE; setVisibility(VISIBLE) resyncs from the room context
     * later.
     */
    public final WereWolfGameProcessObserverAdapter matchObserver = new WereWolfGameProcessObserverAdapter() {
        @Override
        public void onMatchStateChanged(WereWolfRoomMatchState matchState) {
            if (getVisibility() != GONE) {
                updateFromMatchState(matchState);
            }
        }
    };

    public final WereWolfGameProcess processListener = new WereWolfGameProcess() {

        @Override
        public boolean handleRestoreRoom(RestoreResult result) {
            if (getVisibility() != GONE) {
                updateFromMatchState(roomContext.getMatchState());
            }
            return false;
        }

        @Override
        public boolean handleServerActionStartPrepare(ServerActionStartPrepare message) {
            // Only the new start type reacts, and a button already in NORMAL_START keeps that
            // state.
            if (roomContext.useNewStartType() && getVisibility() != GONE) {
                if (state != State.NORMAL_START) {
                    // The duration is in milliseconds and is cut to whole seconds, e.g. 15500
                    // becomes 15.
                    prepareSeconds = (int) (message.duration / 1000);
                    applyState(State.PREPARING);
                }
            }
            return false;
        }

        @Override
        public boolean handleServerActionStopPrepare(ServerActionStopPrepare message) {
            if (roomContext.useNewStartType() && getVisibility() != GONE) {
                applyState(State.NORMAL);
            }
            return false;
        }

        @Override
        public boolean handlePrepare(int status, JSONObject who) {
            if (getVisibility() != GONE) {
                // Marks the button PREPARED only when the prepare status belongs to the local
                // player's position.
                if (roomContext.useNewStartType() && roomContext.isSelfPosition(status)) {
                    applyState(State.PREPARED);
                }
            }
            return false;
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing both tickers stops postDelayed work on a detached view; the matching clock
        // restarts at 00:00.
        matchingSeconds = 0;
        removeCallbacks(matchingTicker);
        removeCallbacks(prepareTicker);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After reattaching, the timed states restart their ticker. Matching restarts from zero,
        // while preparing keeps its remaining prepareSeconds.
        if (state == State.MATCHING) {
            removeCallbacks(matchingTicker);
            setText(getMatchingText());
            postDelayed(matchingTicker, 1000);
        } else if (state == State.PREPARING) {
            removeCallbacks(prepareTicker);
            postDelayed(prepareTicker, 1000);
        }
    }

    /**
     * Registers both listeners and then renders the current match state; every other path that
     * reads roomContext depends on this call.
     */
    public void setWereWolfContext(WereWolfRoomContext context) {
        this.roomContext = context;
        this.roomContext.addProcessObserver(matchObserver);
        this.roomContext.registerProcessListener(processListener);
        updateFromMatchState(context.getMatchState());
    }


    private String getMatchingText() {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.app.getString(R.string.werewolf_matching)).append("\n");
        // Zero or negative shows 00:00; otherwise, e.g. 125 seconds gives m=2, s=5 and the text
        // 02:05.
        if (matchingSeconds <= 0) {
            sb.append("00:00");
        } else {
            StringBuilder time = new StringBuilder();
            int m = matchingSeconds / 60;
            int s = matchingSeconds % 60;
            if (m < 10) {
                time.append("0").append(m);
            } else {
                time.append(m);
            }
            time.append(":");
            if (s < 10) {
                time.append("0").append(s);
            } else {
                time.append(s);
            }
            sb.append(time);
        }
        return sb.toString();
    }

    private String getPrepareText() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Environment.app.getString(com.R.string.room_prepare));
        // A positive count appends a line such as (15s); at 0 or below only the prepare label is
        // shown.
        if (prepareSeconds > ZERO_INDEX) {
            stringBuilder.append("\n(").append(prepareSeconds).append("s)");
        }
        return stringBuilder.toString();
    }

    public final void updateFromMatchState(WereWolfRoomMatchState matchState) {
        // Only the pair start type uses the new states, and preparing is checked before
        // prepareable, then pairing. Any other start type shows OLD_NORMAL.
        if (TextUtils.equals(matchState.startType, "pair")) {
            if (matchState.preparing) {
                // An owner who has already prepared sees PREPARED instead of a countdown.
                if (roomContext.isPrepare() && roomContext.isRoomOwner()) {
                    applyState(State.PREPARED);
                } else {
                    // A non-positive pairStartTime leaves prepareSeconds at its previous value.
                    if (matchState.pairStartTime > 0) {
                        prepareSeconds = (int) (matchState.pairStartTime / 1000);
                    }
                    applyState(State.PREPARING);
                }
            } else if (matchState.prepareable) {
                applyState(State.NORMAL_START);
            } else if (matchState.pairing) {
                applyState(State.MATCHING);
            } else {
                applyState(State.NORMAL);
            }
        } else {
            applyState(State.OLD_NORMAL);
        }
    }

    public final void applyState(State state) {
        // While GONE the state is not recorded, so becoming visible again still renders the
        // current state.
        if (getVisibility() == GONE) {
            return;
        }
        // Repeating the same state is a no-op, so repeated notifications do not restart the
        // matching clock.
        if (this.state == state) {
            return;
        }
        // Any state change resets the matching clock and stops both tickers before the new state
        // starts its own. prepareSeconds is left as it is.
        matchingSeconds = 0;
        removeCallbacks(matchingTicker);
        removeCallbacks(prepareTicker);
        this.state = state;
        switch (state) {
            case OLD_NORMAL:
                setText(R.string.werewolf_start);
                break;
            case NORMAL: {
                setText(Environment.app.getString(R.string.werewolf_begin_match));
                break;
            }
            case MATCHING: {
                setText(getMatchingText());
                postDelayed(matchingTicker, 1000);
                break;
            }
            case PREPARING: {
                // A player who has already prepared sees fixed text, but the countdown still keeps
                // ticking.
                if (roomContext.isPrepare()) {
                    setText(R.string.werewolf_has_prepare);
                } else {
                    setText(getPrepareText());
                }
                postDelayed(prepareTicker, 1000);
                break;
            }
            case PREPARED: {
                setText(R.string.werewolf_has_prepare);
                break;
            }
            case NORMAL_START: {
                setText(R.string.werewolf_start);
                break;
            }
            default:
                break;
        }
    }

    public static void updateReadyState(WereWolfStartGameButton button) {
        // The decrement comes first. From 1, the count drops to 0, the label shows without a count
        // and one more tick is posted; that tick reaches -1 and stops the chain.
        button.prepareSeconds--;
        if (button.prepareSeconds < 0) {
            return;
        }
        if (!button.roomContext.isPrepare()) {
            button.setText(button.getPrepareText());
        }
        button.postDelayed(button.prepareTicker, 1000);
    }

    public static void updateStartState(WereWolfStartGameButton button) {
        // With the limit at 5999, the display runs up to 99:58 and then shows 00:00.
        button.matchingSeconds++;
        // keeps the mm:ss display below 100 minutes
        if (button.matchingSeconds >= 60 * 100 - 1) {
            button.matchingSeconds = 0;
        }
        button.setText(button.getMatchingText());
        button.postDelayed(button.matchingTicker, 1000);
    }

    /**
     * Outside listeners are dropped, so clicks are handled only by the listener set in the
     * constructor.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // ignore
    }

    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE triggers a resync; INVISIBLE and GONE just change visibility.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            updateFromMatchState(roomContext.getMatchState());
        }
    }

    public enum State {
        /**
         * NONE is only the initial value; OLD_NORMAL is used for start types other than pair.
         */
        OLD_NORMAL, NONE, NORMAL, MATCHING, PREPARING, PREPARED, NORMAL_START
    }

}
