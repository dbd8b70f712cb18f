/*
 * Drives the werewolf room's system notice board, which has a title, a message line, a countdown
 * and a dead marker, in response to game-process callbacks from the room context. The constructor
 * registers with the context and finds the views under the game root; destroy unregisters and
 * releases the countdown manager and the context. Each handler sets the message, sometimes the
 * title, then starts a tagged countdown through setSystemBoardCountDown, which takes seconds, so
 * server durations in milliseconds are divided by 1000 first. Every handler returns false. A
 * sheriff hand-over is shown in two halves, and mPendingHandOver marks the one delayed second half
 * still allowed to run.
 */
package cybemex.werewolf.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garteria.Environment;
import com.mirezo.action.ActionListener;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.AssginedRoleResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.action.ServerActionDeathInfoNew;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionSyncState;
import cybemex.project.common.model.action.ServerActionUpdateDisplay;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;
import cybemex.werewolf.utils.WereWolfString;

import org.json.JSONObject;

/**
 * Game Notice board controller
 */

public class WereWolfGameNoticeBoardView extends WereWolfGameProcess implements Destroyable {

    /*****VIEW*********/
    private View mSystemBoardContainer;
    /**
     * Title line; setSunUpOrSetTitle gives it a left icon, while setSystemBoardTitle sets plain
     * text and removes any icon.
     */
    private TextView mSystemBoardTitle;
    private TextView mSystemBoardMessage;
    /**
     * Countdown text bound to mTaskManager; task start and complete callbacks show and hide it,
     * and a zero time or clearCountDown hides it directly.
     */
    private TextView mSystemBoardCountDown;
    /**
     * Dead marker, visible only while the context reports the local player as dead; the prepare
     * state always hides it.
     */
    private View mBoardDead;
    /*****VIEW*END*******/

    /**
     * Count down task
     */
    private CountDownTaskManager mTaskManager;

    /**
     * Room context used for state queries (gaming, dead, personal position, room name, sunset) and
     * for posting delayed work; set to null in destroy.
     */
    private WereWolfRoomContext mWolfGameContext;

    /**
     * Pending second half of a sheriff hand-over, or null when none is due
     */
    private Runnable mPendingHandOver;

    /**
     * The context must already provide the game root view, since every board view is looked up
     * from it right after registration.
     */
    public WereWolfGameNoticeBoardView(WereWolfRoomContext context) {
        mWolfGameContext = context;
        mWolfGameContext.registerProcessListener(this);
        /**init game board view**/
        View root = mWolfGameContext.getGameRootView();
        mSystemBoardContainer = root.findViewById(R.id.id_werewolf_game_sys_board_container);
        mSystemBoardTitle = root.findViewById(R.id.id_werewolf_game_sys_board_title);
        mSystemBoardMessage = root.findViewById(R.id.id_werewolf_game_sys_board_msg);
        mSystemBoardCountDown = root.findViewById(R.id.id_werewolf_game_sys_board_countdown);
        mBoardDead = root.findViewById(R.id.id_werewolf_board_dead);
        // The manager writes countdown text into the bound TextView with a default text size of 8.
        mTaskManager = new CountDownTaskManager();
        mTaskManager.bindTarget(mSystemBoardCountDown);
        mTaskManager.setTextDefaultSize(8);
        /**********************/
        if (mWolfGameContext.isGaming()) {
            mSystemBoardContainer.setVisibility(View.VISIBLE);
        } else {
            mSystemBoardContainer.setVisibility(View.GONE);
        }
        turnIntoPrepareState();
    }

    /**
     * clear current count down
     */
    private void clearCountDown() {
        // Clears all queued tasks and hides the view explicitly, without waiting for any task
        // completion callback.
        mTaskManager.clear();
        mSystemBoardCountDown.setVisibility(View.GONE);
    }

    /**
     * show hand over sheriff result
     */
    private void showHandOverResult(int position, int durTime) {
        // Second half of a hand-over: shows the new sheriff and counts half of durTime in seconds,
        // e.g. durTime 15 gives 7 by integer division.
        setSystemBoardMessage(WereWolfString.getSheriffHandOverText(position));
        setSystemBoardCountDown("hand_over_result", durTime / 2);
    }

    @Override
    public void destroy() {
        // Unregistering first stops further callbacks; clearing mPendingHandOver makes an already
        // posted hand-over runnable return early.
        mWolfGameContext.unRegisterProcessListener(this);
        mPendingHandOver = null;
        // The null check lets destroy run twice; once the manager is null, setSystemBoardCountDown
        // skips starting tasks.
        if (mTaskManager != null) {
            mTaskManager.destroy();
            mTaskManager = null;
        }
        mWolfGameContext = null;
    }

    public void exec(Runnable runnable) {
        exec(runnable,0);
    }

    public void exec(Runnable runnable,long delay) {
        try {
            // Posts through the object returned by the context's check(); any exception, including
            // a null context after destroy, is printed and swallowed, so the runnable simply does
            // not run.
            mWolfGameContext.check().post(runnable, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleAppendTime(int operation, int subOperation, int appendTime, JSONObject extraInfo) {
        // The operating seat is compared with the local seat so the player's own speech uses the
        // "SELF_SPEECH" tag; appendTime is already in seconds.
        if (operation == mWolfGameContext.getPersonalPosition()) {
            setSystemBoardCountDown("SELF_SPEECH", appendTime);
        } else {
            setSystemBoardCountDown("speech", appendTime);
        }
        return false;
    }

    @Override
    public boolean handleApply(int duration, JSONObject extraInfo) {
        // Duration here arrives as seconds and is passed on unchanged, unlike the model-based
        // handlers that divide by 1000.
        setSystemBoardMessage(Environment.app.getString(com.R.string.board_apply));
        setSystemBoardCountDown("apply", duration);
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult applyResult) {
        // A null result or empty title leaves the board untouched.
        if (applyResult != null && !TextUtils.isEmpty(applyResult.title)) {
            setSystemBoardMessage(applyResult.title);
            // Milliseconds to seconds, e.g. 15000 becomes 15.
            setSystemBoardCountDown("apply_result", applyResult.duration / 1000);
        }
        return false;
    }

    @Override
    public boolean handleAssginedRole(AssginedRoleResult assginedRoleResult, JSONObject extraInfo) {
        // The message changes only for a positive duration, but the countdown is always set; a
        // duration under 1000 ms gives 0, which hides the countdown.
        if (assginedRoleResult.duration > 0) {
            setSystemBoardMessage(Environment.app.getString(com.R.string.board_assigned_role));
        }
        setSystemBoardCountDown("assigned_role", assginedRoleResult.duration / 1000);
        return false;
    }

    @Override
    public boolean handleBoom(int maxPosition, boolean hasSheriff, int operation, JSONObject extraInfo) {
        // An explosion only refreshes the dead marker here.
        updateDead();
        return false;
    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo info) {
        setSystemBoardMessage(Environment.app.getString(com.R.string.wait_werewolf_king));
        setSystemBoardCountDown("boom_away", info.duration / 1000);
        return false;
    }

    @Override
    public boolean handleBoomAwayResult(DeathInfo deathInfo) {
        updateDead();
        // Each non-null item overwrites the message, so the last one wins; seats are 0-based and
        // shown 1-based, e.g. killer 2 and killed 5 appear as 3 and 6. A null item passes time 0,
        // which hides the countdown.
        if (deathInfo != null && deathInfo.death_info != null && deathInfo.death_info.size() > 0) {
            for (DeathInfo.DeathInfoItem item : deathInfo.death_info) {
                if (item != null) {
                    setSystemBoardMessage(Environment.app.getString(com.R.string.system_hunter_kill, "" + (item.killer + 1), "" + (item.killed + 1)));
                    setSystemBoardCountDown("boom_away_result", deathInfo.duration / 1000);
                } else {
                    setSystemBoardCountDown("boom_away_result", 0);
                }
            }
        } else {
            // A missing or empty death list clears the message and leaves the countdown alone.
            setSystemBoardMessage("");
        }
        return false;
    }

    @Override
    public boolean handleDeathInfo(DeathInfo deathInfo) {
        updateDead();
        // A null deathInfo leaves the builder empty, so the message is cleared.
        StringBuilder sb = new StringBuilder();
        if (deathInfo != null) {
            if (deathInfo.death_info.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (DeathInfo.DeathInfoItem item : deathInfo.death_info) {
                    // Each killed seat is converted to 1-based and its text is appended with no
                    // separator, so spacing comes from getPositionText.
                    stringBuilder.append(WereWolfString.getPositionText(item.killed + 1));
                }
                sb.append(Environment.app.getString(com.R.string.system_sunup_dead, stringBuilder.toString()));
            } else {
                sb.append(Environment.app.getString(com.R.string.system_sunup_no_dead));
            }
        }
        // No countdown is started, so any running one keeps going.
        setSystemBoardMessage(sb.toString());
        return false;
    }

    @Override
    public boolean handleExport(String message, String id, JSONObject extraInfo) {
        // Only leaves the game view when no game is running and the id is non-empty.
        if (mWolfGameContext.isGaming()) return false;
        if (TextUtils.isEmpty(id)) return false;
        turnIntoPrepareState();
        return false;
    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        mSystemBoardContainer.setVisibility(View.GONE);
        // Dropping the pending hand-over makes its posted runnable exit instead of writing over
        // the prepare board.
        mPendingHandOver = null;
        updateDead();
        // turnIntoPrepareState sets the same title again and fills the message; time 0 hides the
        // countdown, and clearCountDown also discards queued tasks.
        setSystemBoardTitle(Environment.app.getString(com.R.string.room_prepare_stage));
        turnIntoPrepareState();
        setSystemBoardCountDown("game_over", 0);
        clearCountDown();
        return false;
    }

    @Override
    public boolean handleHandOver(WereWolfGameSurvivorsInfo info) {
        setSystemBoardMessage(Environment.app.getString(com.R.string.board_hand_over));
        // Survivor info duration is in milliseconds.
        setSystemBoardCountDown("hand_over", info.duration / 1000);
        return false;
    }

    /**
     * 移交警徽结果
     *
     * @param from      原警长
     * @param to        移交后警长
     * @param extraInfo 扩展信息
     */
    @Override
    public boolean handleHandOverResult(int from, int to, JSONObject extraInfo) {
        // The returned duration is treated as seconds, both for the countdown and for the
        // millisecond delay below.
        int time = RoomSocketEngineHelper.getOptDurTime(extraInfo);
        // A target of -1 means nobody receives the badge.
        if (to != -1) {
            setSystemBoardMessage(Environment.app.getString(com.R.string.sheriff_associate_text, WereWolfString.getPositionText(from), WereWolfString.getPositionText(to)));
            // The total time is split, e.g. time 20 shows the from/to text for 10 s, then the new
            // sheriff for 10 s; odd 15 gives 7 and 7.
            int halfTime = time / 2;
            setSystemBoardCountDown("hand_over_result", halfTime);
            // after the first half, show the new sheriff for the remaining time
            Runnable handOver = new Runnable() {
                @Override
                public void run() {
                    // Identity check: a newer hand-over replaces the field, and game over or
                    // destroy null it, so a stale runnable does nothing.
                    if (mPendingHandOver != this) return;
                    mPendingHandOver = null;
                    showHandOverResult(to, time);
                }
            };
            mPendingHandOver = handOver;
            // The long literal keeps the seconds-to-milliseconds product out of int arithmetic.
            mWolfGameContext.check().post(handOver, halfTime * 1000L);
        } else {
            setSystemBoardMessage(Environment.app.getString(com.R.string.system_hand_over_result_no_sheriff));
            // No receiver, so the whole time is one countdown.
            setSystemBoardCountDown("hand_over_result", time);
        }
        return false;
    }

    /**
     * link phase
     */
    @Override
    public boolean handleLink(int duration, JSONObject extraInfo) {
        setSystemBoardMessage(Environment.app.getString(com.R.string.board_link));
        // Duration is passed as seconds without conversion.
        setSystemBoardCountDown("link", duration);
        return false;
    }

    @Override
    public boolean handleLinkResult(LinkResult linkResult) {
        setSystemBoardMessage(Environment.app.getString(com.R.string.board_link_result));
        // Link result duration is in milliseconds.
        setSystemBoardCountDown("link_result", linkResult.duration / 1000);
        return false;
    }


    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        // Restoring a room with no running game resets it to the hidden prepare board with no
        // countdown.
        if (!mWolfGameContext.isGaming()) {
            mSystemBoardContainer.setVisibility(View.GONE);
            turnIntoPrepareState();
            clearCountDown();
        } else {
            mSystemBoardContainer.setVisibility(View.VISIBLE);
            updateDead();
            if (result.game_info != null && result.game_info.speech_info != null) {
                RestoreResult.SpeechInfo speakInfo = result.game_info.speech_info;
                // The current speaker is 0-based; a position of -1 becomes 0 and is skipped, and
                // the 1-based value is compared with the local seat.
                int position = speakInfo.current.position + 1;
                if (position > 0) {
                    // Restored speech duration is in milliseconds, e.g. 60000 gives 60.
                    int time = speakInfo.duration / 1000;
                    setSystemBoardMessage(WereWolfString.getSpeechText(position, false));
                    if (position == mWolfGameContext.getPersonalPosition()) {
                        setSystemBoardCountDown("SELF_SPEECH", time);
                    } else {
                        setSystemBoardCountDown("speech", time);
                    }
                }
            }
            // Replays the sunset or sunup handler with an empty body according to the context's
            // sunset flag; sunset then replaces the speech message with the waiting text, while
            // sunup leaves it.
            if (result.game_info != null && result.game_info.day_info != null) {
                RestoreResult.DayInfo dayInfo = result.game_info.day_info;
                int day_index = dayInfo.day_index;
                int duration = dayInfo.duration / 1000;
                if (mWolfGameContext.isSunSet()) {
                    handleSunSet(day_index, duration, new JSONObject());
                } else {
                    handleSunUp(day_index, new JSONObject());
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew serverActionDeathInfoNew) {
        // The title and duration come from the server action; duration is in milliseconds.
        updateDead();
        setSystemBoardMessage(serverActionDeathInfoNew.title);
        setSystemBoardCountDown("death_info_new", serverActionDeathInfoNew.duration / 1000);
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult serverActionFightAwayResult) {
        updateDead();
        // Knight result only refreshes the dead marker and message, with no countdown.
        setSystemBoardMessage(Environment.app.getString(R.string.string_werewolf_knight_title));
        return false;
    }

    @Override
    public boolean handleServerActionSyncState(ServerActionSyncState serverActionSyncState) {
        // A state sync only refreshes the dead marker.
        updateDead();
        return false;
    }

    @Override
    public boolean handleServerActionUpdateDisplay(ServerActionUpdateDisplay serverActionUpdateDisplay) {
        // An empty title keeps the current one, but the message is always replaced, even with an
        // empty value.
        if (!TextUtils.isEmpty(serverActionUpdateDisplay.title)) {
            setSystemBoardTitle(serverActionUpdateDisplay.title);
        }
        setSystemBoardMessage(serverActionUpdateDisplay.message);
        // The object's hashCode forms the tag, giving each update its own tag; the millisecond
        // quotient is cast to int seconds.
        setSystemBoardCountDown("" + serverActionUpdateDisplay.hashCode(), (int) (serverActionUpdateDisplay.duration / 1000));
        return false;
    }

    @Override
    public boolean handleServerActionUpdateTitle(ServerActionUpdateTitle serverActionUpdateTitle) {
        // During a game the title update is ignored; otherwise the board returns to the prepare
        // state.
        if (mWolfGameContext.isGaming()) {
            return false;
        }
        turnIntoPrepareState();
        return false;
    }

    @Override
    public boolean handleSheriffResult(int sheriff, int time, JSONObject extraInfo) {
        // The sheriff seat is passed to the text helper as is, and time is already in seconds; -1
        // means no sheriff was elected.
        if (sheriff != -1) {
            setSystemBoardMessage(WereWolfString.getSheriffHandOverText(sheriff));
            setSystemBoardCountDown("sheriff_result", time);
        } else {
            setSystemBoardMessage(Environment.app.getString(com.R.string.system_apply_no_result));
            setSystemBoardCountDown("sheriff_result", time);
        }
        return false;
    }

    @Override
    public boolean handleSpeech(int operation, int duration, boolean isSheriff, String auth, List<Integer> speechOrder, JSONObject extraInfo) {
        // Seats beyond the room's maximum are ignored.
        if (mWolfGameContext.isOverMaxPosition(operation)) return false;
        // Speeches with auth "apply" show the candidate-speech text instead of the speaker text.
        if (TextUtils.equals(auth, "apply")) {
            setSystemBoardMessage(Environment.app.getString(com.R.string.board_apply_result));
        } else {
            setSystemBoardMessage(WereWolfString.getSpeechText(operation, isSheriff));
        }
        if (operation == mWolfGameContext.getPersonalPosition()) {
            setSystemBoardCountDown("SELF_SPEECH", duration);
        } else {
            setSystemBoardCountDown("speech", duration);
        }
        return false;
    }

    @Override
    public boolean handleSpeechDirection(int duration, int maxPosition, int desSeatIndex, JSONObject extraInfo) {
        // A zero or negative duration leaves the board unchanged.
        if (duration > 0) {
            setSystemBoardMessage(Environment.app.getString(com.R.string.wait_speech_direction));
            setSystemBoardCountDown("speech_direction", duration);
        }
        return false;
    }

    @Override
    public boolean handleStart(StartResult startResult, JSONObject extraInfo) {
        // An empty title also removes any sun icon.
        mSystemBoardContainer.setVisibility(View.VISIBLE);
        updateDead();
        setSystemBoardTitle("");
        setSystemBoardMessage(Environment.app.getString(com.R.string.dialog_start_title));
        // Start duration is in milliseconds.
        setSystemBoardCountDown("start", startResult.duration / 1000);
        return false;
    }

    @Override
    public boolean handleSunSet(int day_index, int duration, JSONObject body) {
        updateDead();
        updateBackGround(true);
        // Night 1 gets its own label; later nights pass day_index - 1, e.g. day_index 3 calls
        // getSunText(2, "sunset").
        if (day_index == 1) {
            setSunUpOrSetTitle(Environment.app.getString(R.string.werewolf_first_night), R.drawable.ico_werewolf_sunset_icon);
        } else {
            setSunUpOrSetTitle(WereWolfString.getSunText(day_index - 1, "sunset"), R.drawable.ico_werewolf_sunset_icon);
        }
        setSystemBoardMessage(Environment.app.getString(com.R.string.game_waiting_other));
        // Duration is in seconds here; the restore path passes day_info milliseconds divided by
        // 1000.
        setSystemBoardCountDown("sunset", duration);
        return false;
    }

    @Override
    public boolean handleSunUp(int day_index, JSONObject body) {
        updateDead();
        updateBackGround(false);
        // Day 1 clears the title and icon; later days pass day_index - 1 to the text helper with
        // the sunup icon.
        if (day_index == 1) {
            setSystemBoardTitle("");
        } else {
            setSunUpOrSetTitle(WereWolfString.getSunText(day_index - 1, "sunup"), R.drawable.ico_werewolf_sunup_icon);
        }
        return false;
    }

    @Override
    public boolean handleTakeAway(WereWolfGameSurvivorsInfo info, JSONObject extraInfo) {
        updateDead();
        setSystemBoardMessage(Environment.app.getString(com.R.string.board_take_away));
        // Survivor info duration is in milliseconds.
        setSystemBoardCountDown("take_away", info.duration / 1000);
        return false;
    }

    @Override
    public boolean handleTakeAwayResult(DeathInfo deathInfo) {
        updateDead();
        // Builds the text per item: "token_away" adds a killer and victim line, "linked" adds a
        // newline and the linked victim, and other reasons add nothing, e.g. killer 1 and killed 4
        // show seats 2 and 5.
        if (deathInfo != null && deathInfo.death_info != null && deathInfo.death_info.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (DeathInfo.DeathInfoItem item : deathInfo.death_info) {
                if (item != null) {
                    if (item.reason.equals("token_away")) {
                        sb.append(Environment.app.getString(com.R.string.system_hunter_kill, WereWolfString.getPositionText(item.killer + 1), WereWolfString.getPositionText(item.killed + 1)));
                    } else if (item.reason.equals("linked")) {
                        sb.append("\n").append(Environment.app.getString(com.R.string.system_vote_death_by_link, Integer.toString(item.killed + 1)));
                    }
                } else {
                    // A null item clears the message and hides the countdown, but the accumulated
                    // text still replaces the message after the loop.
                    setSystemBoardMessage("");
                    setSystemBoardCountDown("take_away_result", 0);
                }
            }
            // If every item was null or had another reason, this writes an empty message.
            setSystemBoardMessage(sb.toString());
        } else {
            setSystemBoardMessage("");
        }
        return false;
    }

    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject extraInfo) {
        // Becoming an observer resets the board only when no game is running.
        if (!mWolfGameContext.isGaming()) {
            turnIntoPrepareState();
        }
        return false;
    }

    @Override
    public boolean handleVote(int duration, WereWolfGameSurvivorsInfo info, JSONObject extraInfo) {
        setSystemBoardMessage(Environment.app.getString(com.R.string.board_vote));
        // Vote duration is passed as seconds.
        setSystemBoardCountDown("vote", duration);
        return false;
    }

    @Override
    public boolean handleVoteResult(VoteResultInfo info) {
        updateDead();
        // A vote that needs a runoff only refreshes the dead marker and leaves the board
        // unchanged.
        if (info.need_pk) return false;
        // "apply" is the sheriff election; the first listed seat, 0-based, is shown as the winner,
        // e.g. 3 is shown as 4.
        if (info.type.equals("apply")) {
            if (info.positions != null && info.positions.size() > 0) {
                int sheriff = info.positions.get(0) + 1;
                setSystemBoardMessage(Environment.app.getString(com.R.string.system_apply_vote_result, WereWolfString.getPositionText(sheriff)));
            } else {
                setSystemBoardMessage(Environment.app.getString(com.R.string.board_vote_result_no_sheriff));
            }
            setSystemBoardCountDown("vote_result", info.duration / 1000);
            return false;
        }
        // Other types are "death" for voted-out seats, "equal" for a tie, and any other value
        // shows the everyone-abstained text.
        StringBuilder sb = new StringBuilder();
        String type = info.type;
        ArrayList<Integer> list = info.positions;
        if (TextUtils.equals(type, "death")) {
            StringBuilder numBuilder = new StringBuilder();
            // Voted-out seats are converted from 0-based and appended with no separator.
            for (Integer num : list) {
                numBuilder.append(WereWolfString.getPositionText(num + 1));
            }
            sb.append(Environment.app.getString(com.R.string.system_vote_death_by_voted, numBuilder.toString()));
            List<DeathInfo.DeathInfoItem> linkDeadList = info.death_info;
            StringBuilder linkDeadBuilder = new StringBuilder();
            for (DeathInfo.DeathInfoItem item : linkDeadList) {
                if (!TextUtils.isEmpty(item.killed_role)) {
                }
            }
            if (!TextUtils.isEmpty(linkDeadBuilder.toString())) {
                sb.append(linkDeadBuilder.toString());
            }
            sb = new StringBuilder(sb.toString());
        } else if (TextUtils.equals(type, "equal")) {
            StringBuilder numBuilder = new StringBuilder();
            // Tied seats are listed the same way, 1-based.
            for (int position : list) {
                numBuilder.append(WereWolfString.getPositionText(position + 1));
            }
            sb.append(Environment.app.getString(com.R.string.system_vote_equal, numBuilder.toString()));
        } else {
            sb.append(Environment.app.getString(com.R.string.board_all_quit));
        }
        setSystemBoardMessage(sb.toString());
        // Vote result duration is in milliseconds.
        setSystemBoardCountDown("vote_result", info.duration / 1000);
        return false;
    }


    //////////////////////////////////////////////////////////////////
    ///////////////////V I E W/////////////////////////////////////////
    //////////////////////////////////////////////////////////////////

    public void setSunUpOrSetTitle(String title, int icoResId) {
        mSystemBoardTitle.setText(title);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size before it is attached on the left.
        Drawable boardDrawable = mSystemBoardTitle.getContext().getResources().getDrawable(icoResId);
        boardDrawable.setBounds(0, 0, boardDrawable.getMinimumWidth(), boardDrawable.getMinimumHeight());
        mSystemBoardTitle.setCompoundDrawables(boardDrawable, null, null, null);
    }

    public void setSystemBoardCountDown(String tag, int time) {
        // Time is in seconds; 0 only hides the view and leaves queued tasks alone, while any other
        // value queues a task under the tag.
        if (time == 0) {
            if (mSystemBoardCountDown.getVisibility() != View.GONE)
                mSystemBoardCountDown.setVisibility(View.GONE);
        } else {
            if (mTaskManager != null) {
                mTaskManager.addCountDownTask(tag, time, new ActionListener() {
                    @Override
                    public final void onComplete() {
                        // Visibility changes are posted through exec rather than applied inside
                        // the callback.
                        exec(() -> mSystemBoardCountDown.setVisibility(View.GONE));
                    }

                    @Override
                    public final void onStart() {
                        exec(() -> mSystemBoardCountDown.setVisibility(View.VISIBLE));
                    }
                });
            }
        }
    }

    public void setSystemBoardMessage(String message) {
        // A null or empty message blanks the line.
        mSystemBoardMessage.setText(message);
    }

    public void setSystemBoardTitle(String title) {
        // Removing the compound drawable keeps a sun icon from staying next to a plain title.
        mSystemBoardTitle.setText(title);
        mSystemBoardTitle.setCompoundDrawables(null, null, null, null);
    }

    public void turnIntoPrepareState() {
        //更新房名
        String name = mWolfGameContext.getRoomName();
        // The title is always the prepare-stage text; the message is the room name, or empty when
        // there is none.
        if (TextUtils.isEmpty(name)) {
            setSystemBoardTitle(Environment.app.getString(com.R.string.room_prepare_stage));
            setSystemBoardMessage("");
        } else {
            setSystemBoardTitle(Environment.app.getString(com.R.string.room_prepare_stage));
            setSystemBoardMessage(name);
        }
        // No one is dead outside a game, so the marker is hidden.
        mBoardDead.setVisibility(View.GONE);
    }

    public void updateBackGround(boolean isSunSet) {
    }

    public void updateDead() {
        // The only place that shows the marker, based on the context's dead flag for the local
        // player.
        if (mWolfGameContext.isDead()) {
            mBoardDead.setVisibility(View.VISIBLE);
        } else {
            mBoardDead.setVisibility(View.GONE);
        }
    }
}
