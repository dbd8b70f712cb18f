/*
 * Drives the notice board inside the game root view: a title, a message line, a countdown label
 * and a "dead" marker. The constructor registers the view with the game context as a process
 * listener. Each handle method then receives one game phase event, fetches its text through
 * GameResourceHelper and restarts the countdown under a phase-specific key through a
 * CountDownTaskManager bound to the countdown label. Every handler returns false. Countdown
 * visibility changes from the task callbacks are posted through the context's check() handler.
 * destroy() unregisters the view and drops both the task manager and the context.
 */
package cybemex.project.game.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.common.base.CountDownCallback;
import com.common.base.Destroyable;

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
import cybemex.project.common.model.action.ServerActionUpdateDisplay;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.game.WereWolfGameBaseView;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.WereWolfGameMember;
import cybemex.project.game.model.WereWolfGameSurvivorsInfo;

import org.json.JSONObject;

/**
 * Holds no game state of its own: whether a game is running, sunset, the local seat and death
 * status are all read from the shared WereWolfGameContext each time an event arrives.
 */
public class WereWolfGameNoticeBoardView extends WereWolfGameBaseView implements Destroyable {

    private View mSystemBoardContainer;
    private TextView mSystemBoardTitle;
    private TextView mSystemBoardMessage;
    private TextView mSystemBoardCountDown;
    /**
     * Shown by updateDead while the local player is dead, and hidden again by turnIntoPrepareState
     * and by updateDead once the player is alive.
     */
    private View mBoardDead = null;
    /**
     * Set to null by destroy; setSystemBoardCountDown checks for null before adding a task.
     */
    private CountDownTaskManager mTaskManager = null;
    private WereWolfGameContext mWolfGameContext;


    public WereWolfGameNoticeBoardView(WereWolfGameContext context) {
        this.mWolfGameContext = context;
        // Registering here means the handle methods below start receiving events as soon as
        // construction finishes.
        this.mWolfGameContext.registerProcessListener(this);
        View v = this.mWolfGameContext.getGameRootView();
        mSystemBoardContainer = v.findViewById(R.id.id_werewolf_game_sys_board_container);
        mSystemBoardTitle = (TextView) v.findViewById(R.id.id_werewolf_game_sys_board_title);
        mSystemBoardMessage = (TextView) v.findViewById(R.id.id_werewolf_game_sys_board_msg);
        mSystemBoardCountDown = (TextView) v.findViewById(R.id.id_werewolf_game_sys_board_countdown);
        mBoardDead = v.findViewById(R.id.id_werewolf_board_dead);
        mTaskManager = new CountDownTaskManager();
        // The manager writes remaining time into the bound label, so all countdowns on this board
        // share one TextView.
        mTaskManager.bindTarget(mSystemBoardCountDown);
        mTaskManager.setTextDefaultSize(10);
        // The views must be looked up before this call, because it writes the title and message
        // and hides the dead marker.
        turnIntoPrepareState();
    }


    //////////////////
    // 基础操作////////
    //////////////////


    public void setSystemBoardTitle(String str) {
        mSystemBoardTitle.setText(str);
    }

    public void setSystemBoardMessage(String str) {
        mSystemBoardMessage.setText(str);
    }

    /**
     * The time is in whole seconds, since callers divide millisecond durations by 1000, for
     * example 15500 ms becomes 15. A time of 0 only hides the label and adds no task. Any other
     * value, negative included, goes to the task manager under the given id.
     */
    public void setSystemBoardCountDown(String id, int time) {
        if (time == 0) {
            if (mSystemBoardCountDown.getVisibility() != View.GONE) {
                mSystemBoardCountDown.setVisibility(View.GONE);
            }
        } else {
            if (mTaskManager != null) {
                mTaskManager.addCountDownTask(id, time, new CountDownCallback() {
                    @Override
                    public void onStart() {
                        // The visibility change is posted through exec rather than applied in the
                        // callback.
                        exec(() -> {
                            if (mSystemBoardCountDown.getVisibility() != View.VISIBLE) {
                                mSystemBoardCountDown.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        exec(() -> {
                            if (mSystemBoardCountDown.getVisibility() != View.GONE) {
                                mSystemBoardCountDown.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
            }
        }
    }


    public void updateBackGround(boolean isNight) {

    }

    /**
     * An empty call title shows the "prepare" title and clears the message. A non-empty one shows
     * the call-title label as the title and the call title itself as the message. The dead marker
     * is hidden in both cases.
     */
    public void turnIntoPrepareState() {
        String callTitle = mWolfGameContext.getCurCallTitle();
        if (TextUtils.isEmpty(callTitle)) {
            setSystemBoardTitle(GameResourceHelper.getString(R.string.werewolf_game_sys_board_prepare));
            setSystemBoardMessage("");
        } else {
            setSystemBoardTitle(GameResourceHelper.getString(R.string.werewolf_game_sys_board_call_title));
            setSystemBoardMessage(callTitle);
        }
        mBoardDead.setVisibility(View.GONE);
    }

    //////////////////
    // 辅助方法////////
    //////////////////

    public void exec(Runnable runnable) {
        exec(runnable, 0);
    }

    /**
     * If check() or post throws, the exception is printed and the runnable is dropped, so the UI
     * change silently does not happen.
     */
    public void exec(Runnable runnable, long delay) {
        try {
            mWolfGameContext.check().post(runnable, delay);
        } catch (Exception e) {
            Throwable ex = e;
            ex.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        // Unregistering comes first because it needs the context, which is cleared on the last
        // line.
        mWolfGameContext.unRegisterProcessListener(this);
        if (mTaskManager != null) {
            mTaskManager.destroy();
            mTaskManager = null;
        }
        mWolfGameContext = null;
    }


    //////////////////
    // 处理流程////////
    //////////////////


    @Override
    public boolean handleExport(String cmd, String message, JSONObject extra) {
        // Only resets the board outside a game and only when the exported message is non-empty;
        // during a game the board is left as is.
        if (!mWolfGameContext.isGaming() && !TextUtils.isEmpty(message)) {
            turnIntoPrepareState();
        }
        return false;
    }

    @Override
    public boolean handleStart(StartResult result, JSONObject operation) {
        updateDead();
        setSystemBoardTitle(GameResourceHelper.getStartTitle());
        setSystemBoardMessage(GameResourceHelper.getString(R.string.dialog_start_title));
        // The duration is in milliseconds and the cast truncates, so 4999 ms gives a 4-second
        // countdown.
        setSystemBoardCountDown("start", (int) (result.duration / 1000));
        return false;
    }


    @Override
    public boolean handleAssginedRole(AssginedRoleResult result, JSONObject operation) {
        setSystemBoardMessage(GameResourceHelper.getAssignedRoleMessage());
        setSystemBoardCountDown("assigned_role", (int) (result.duration / 1000));
        return false;
    }

    @Override
    public boolean handleLink(int duration, JSONObject operation) {
        setSystemBoardMessage(GameResourceHelper.getLinkMessage());
        setSystemBoardCountDown("link", duration);
        return false;
    }

    @Override
    public boolean handleLinkResult(LinkResult result) {
        setSystemBoardMessage(GameResourceHelper.getLinkResultMessage());
        setSystemBoardCountDown("link_result", (int) (result.duration / 1000));
        return false;
    }

    @Override
    public boolean handleSunSet(int day_index, int duration, JSONObject operation) {
        updateDead();
        updateBackGround(true);
        // The "sunset" key passed with the day index chooses the night variant of the day title;
        // handleSunUp passes "sunup" for the day variant.
        setSystemBoardTitle(GameResourceHelper.getDayTitle(day_index, "sunset"));
        setSystemBoardMessage(GameResourceHelper.getSunSetMessage());
        setSystemBoardCountDown("sunset", duration);
        return false;
    }

    @Override
    public boolean handleSunUp(int day_index, JSONObject operation) {
        updateDead();
        updateBackGround(false);
        setSystemBoardTitle(GameResourceHelper.getDayTitle(day_index, "sunup"));
        return false;
    }


    @Override
    public boolean handleApply(int duration, JSONObject operation) {
        setSystemBoardMessage(GameResourceHelper.getApplyMessage());
        setSystemBoardCountDown("apply", duration);
        return false;
    }

    @Override
    public boolean handleHandOver(WereWolfGameSurvivorsInfo info) {
        setSystemBoardMessage(GameResourceHelper.getHandOverMessage());
        setSystemBoardCountDown("hand_over", (int) (info.duration / 1000));
        return false;
    }

    @Override
    public boolean handleHandOverResult(int sheriff, int newSheriff, JSONObject operation) {
        // The operation's duration is split into two halves. With 10 s the hand-over message
        // counts down 5 s, then after 5 * 1000 ms the sheriff message takes over with another 5 s.
        // With 9 s, integer division gives 4 s, a switch at 4000 ms and 4 s more. A newSheriff of
        // -1 means no hand-over, and the full duration is used once.
        int duration = RoomSocketEngineHelper.getOptDurTime(operation);
        if (newSheriff != -1) {
            setSystemBoardMessage(GameResourceHelper.getHandOverResultMessage(sheriff, newSheriff));
            setSystemBoardCountDown("hand_over_result", duration / 2);
            // Both halves reuse the key "hand_over_result", so the second countdown is added under
            // the same id as the first.
            mWolfGameContext.check().post(() -> {
                setSystemBoardMessage(GameResourceHelper.getSheriffMessage(newSheriff));
                setSystemBoardCountDown("hand_over_result", duration / 2);
            }, duration / 2 * 1000);
        } else {
            setSystemBoardMessage(GameResourceHelper.getNoHandOverMessage());
            setSystemBoardCountDown("hand_over_result", duration);
        }
        return false;
    }

    @Override
    public boolean handleVote(int duration, WereWolfGameSurvivorsInfo info, JSONObject operation) {
        setSystemBoardMessage(GameResourceHelper.getVoteMessage());
        setSystemBoardCountDown("vote", duration);
        return false;
    }

    @Override
    public boolean handleVoteResult(VoteResultInfo result) {
        updateDead();
        // When a PK round is needed nothing is written, and the board keeps its previous text and
        // countdown.
        if (!result.need_pk) {
            if (result.type.equals("apply")) {     //  如果是竞选警长
                List<Integer> positions = result.positions;
                if (positions != null && positions.size() > 0) {
                    // Positions are zero-based and shown one-based, so position 3 appears as seat
                    // 4. Only the first position is displayed.
                    setSystemBoardMessage(GameResourceHelper.getApplyVoteResultMessage(positions.get(0) + 1));
                } else {
                    setSystemBoardMessage(GameResourceHelper.getApplyVoteNoResultMessage());
                }
                setSystemBoardCountDown("vote_result", (int) (result.duration / 1000));
            } else {   //如果不是竞选警长
                String voteMsg = GameResourceHelper.getVoteResultMessage(result);
                // A null message keeps the previous text, but the countdown is still restarted.
                if (voteMsg != null) {
                    setSystemBoardMessage(voteMsg);
                }
                setSystemBoardCountDown("vote_result", (int) (result.duration / 1000));
            }
        }
        return false;
    }

    @Override
    public boolean handleSpeech(int position, int duration, boolean islandBroadcast, String type, List<Integer> islands, JSONObject operation) {
        // Events whose position the context reports as over the maximum are ignored entirely.
        if (!mWolfGameContext.isOverMaxPosition(position)) {
            if (TextUtils.equals(type, "apply")) {
                setSystemBoardMessage(GameResourceHelper.getApplySpeechMessage());
            } else {
                setSystemBoardMessage(GameResourceHelper.getSpeechMessage(position, islandBroadcast));
            }
            // The local player's turn uses the key "SELF_SPEECH" and everyone else's uses
            // "speech"; handleAppendTime and handleRestoreRoom make the same choice.
            if (position == mWolfGameContext.getPersonalPosition()) {
                setSystemBoardCountDown("SELF_SPEECH", duration);
            } else {
                setSystemBoardCountDown("speech", duration);
            }
        }
        return false;
    }

    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject operation) {
        if (!mWolfGameContext.isGaming()) {
            turnIntoPrepareState();
        }
        return false;
    }

    @Override
    public boolean handleDeathInfo(DeathInfo result) {
        updateDead();
        setSystemBoardMessage(GameResourceHelper.getDeathInfoMessage(result));
        return false;
    }


    @Override
    public boolean handleTakeAway(WereWolfGameSurvivorsInfo info, JSONObject jsonObject) {
        updateDead();
        setSystemBoardMessage(GameResourceHelper.getTakeAwayMessage());
        setSystemBoardCountDown("take_away", (int) (info.duration / 1000));
        return false;
    }

    @Override
    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew serverActionDeathInfoNew) {
        updateDead();
        setSystemBoardMessage(serverActionDeathInfoNew.title);
        setSystemBoardCountDown("death_info_new", (int) (serverActionDeathInfoNew.duration / 1000));
        return false;
    }

    @Override
    public boolean handleTakeAwayResult(DeathInfo result) {
        updateDead();
        // Only the reasons "token_away" and "linked" add text, and each "linked" line starts with
        // a newline. For killer 2 and killed 5 the take-away message gets seats 3 and 6. A null
        // item clears the message and hides the countdown, but the loop continues and the builder
        // text written at the end replaces the cleared message.
        if (result != null && result.death_info != null && result.death_info.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (DeathInfo.DeathInfoItem item : result.death_info) {
                if (item == null) {
                    setSystemBoardMessage("");
                    setSystemBoardCountDown("take_away_result", 0);
                    continue;
                }
                if (item.reason.equals("token_away")) {
                    builder.append(GameResourceHelper.getTakeAwayResultMessage(item.killer + 1, item.killed + 1));
                }
                if (item.reason.equals("linked")) {
                    builder.append("\n" + GameResourceHelper.getFormattedString(R.string.system_vote_death_by_link, new Object[]{Integer.toString(item.killed + 1)}));
                }
            }
            setSystemBoardMessage(builder.toString());
        } else {
            setSystemBoardMessage("");
        }
        return false;
    }

    @Override
    public boolean handleSheriffResult(int position, int duration, JSONObject operation) {
        // A position of -1 means no sheriff was chosen. Both branches restart the same countdown
        // key with the same duration.
        if (position != -1) {
            setSystemBoardMessage(GameResourceHelper.getSheriffMessage(position));
            setSystemBoardCountDown("sheriff_result", duration);
        } else {
            setSystemBoardMessage(GameResourceHelper.getString(R.string.system_apply_no_result));
            setSystemBoardCountDown("sheriff_result", duration);
        }
        return false;
    }

    @Override
    public boolean handleAppendTime(int position, int max, int duration, JSONObject operation) {
        // Only restarts the countdown with the new duration; the speech message set by
        // handleSpeech stays.
        if (position == mWolfGameContext.getPersonalPosition()) {
            setSystemBoardCountDown("SELF_SPEECH", duration);
        } else {
            setSystemBoardCountDown("speech", duration);
        }
        return false;
    }

    @Override
    public boolean handleBoom(int king, boolean skip, int sheriff, JSONObject operation) {
        updateDead();
        return false;
    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo info) {
        setSystemBoardMessage(GameResourceHelper.getString(R.string.wait_werewolf_king));
        setSystemBoardCountDown("boom_away", (int) (info.duration / 1000));
        return false;
    }

    @Override
    public boolean handleBoomAwayResult(DeathInfo result) {
        updateDead();
        // Each non-null item overwrites the message and restarts the "boom_away_result" countdown,
        // so with several items the last one is what remains. A null item hides the countdown,
        // which a later item can show again.
        if (result != null && result.death_info != null && result.death_info.size() > 0) {
            for (DeathInfo.DeathInfoItem item : result.death_info) {
                if (item == null) {
                    setSystemBoardCountDown("boom_away_result", 0);
                    continue;
                }
                setSystemBoardMessage(GameResourceHelper.getFormattedString(R.string.werewolf_king_kill, new Object[]{"" + (item.killed + 1)}));
                setSystemBoardCountDown("boom_away_result", (int) (result.duration / 1000));
            }
        } else {
            setSystemBoardMessage("");
        }
        return false;
    }

    @Override
    public boolean handleSpeechDirection(int duration, int direction, int fightions, JSONObject operation) {
        // A zero or negative duration leaves the board unchanged.
        if (duration > 0) {
            setSystemBoardMessage(GameResourceHelper.getString(R.string.wait_speech_direction));
            setSystemBoardCountDown("speech_direction", duration);
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult sfar) {
        updateDead();
        setSystemBoardMessage(GameResourceHelper.getString(R.string.string_werewolf_knight_title));
        return false;
    }

    @Override
    public boolean handleServerActionUpdateDisplay(ServerActionUpdateDisplay serverActionUpdateDisplay) {
        setSystemBoardTitle(serverActionUpdateDisplay.title);
        setSystemBoardMessage(serverActionUpdateDisplay.message);
        // The server-sent title also serves as the countdown task id.
        setSystemBoardCountDown(serverActionUpdateDisplay.title, (int) (serverActionUpdateDisplay.duration / 1000));
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult result) {
        // The title line is cleared and the result's title is shown as the message. Results with
        // an empty title change nothing.
        if (result != null && !TextUtils.isEmpty(result.title)) {
            setSystemBoardTitle("");
            setSystemBoardMessage(result.title);
            setSystemBoardCountDown("apply_result", (int) (result.duration / 1000));
        }
        return false;
    }


    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        // Outside a game the board is reset and all countdowns are cleared. Inside a game it is
        // rebuilt from the restore snapshot.
        if (!mWolfGameContext.isGaming()) {
            turnIntoPrepareState();
            clearCountDown();
        } else {
            updateDead();
            if (result.game_info != null && result.game_info.speech_info != null) {
                RestoreResult.SpeechInfo speechInfo = result.game_info.speech_info;
                // The snapshot position is zero-based, so a position of -1 gives 0 and no speech
                // message is shown.
                int speakIndex = speechInfo.current.position + 1;
                if (speakIndex > 0) {
                    int duration = (int) (speechInfo.duration / 1000);
                    setSystemBoardMessage(GameResourceHelper.getSpeechMessage(speakIndex, false));
                    if (speakIndex == mWolfGameContext.getPersonalPosition()) {
                        setSystemBoardCountDown("SELF_SPEECH", duration);
                    } else {
                        setSystemBoardCountDown("speech", duration);
                    }
                }
            }
            // This runs after the speech block by replaying handleSunSet or handleSunUp with an
            // empty JSONObject. At sunset the replay overwrites the restored speech message and
            // replaces its countdown with a "sunset" one. At sunup only the title changes.
            if (result.game_info != null && result.game_info.day_info != null) {
                int day_index = result.game_info.day_info.day_index;
                int duration = (int) (result.game_info.day_info.duration / 1000);
                if (mWolfGameContext.isSunSet()) {
                    handleSunSet(day_index, duration, new JSONObject());
                } else {
                    handleSunUp(day_index, new JSONObject());
                }
            }
        }
        return false;
    }

    /**
     * Reads the death flag from the context each time, so callers can run it on any event that may
     * have changed who is dead.
     */
    public void updateDead() {
        if (mWolfGameContext.isDead()) {
            mBoardDead.setVisibility(View.VISIBLE);
        } else {
            mBoardDead.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike the task callbacks, the label is hidden directly rather than through exec.
     */
    private void clearCountDown() {
        mTaskManager.clear();
        mSystemBoardCountDown.setVisibility(View.GONE);
    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        updateDead();
        setSystemBoardTitle(GameResourceHelper.getString(R.string.game_prepare));
        setSystemBoardMessage("");
        // A time of 0 hides the label; clearCountDown then drops every pending task in the
        // manager.
        setSystemBoardCountDown("game_over", 0);
        clearCountDown();
        return false;
    }
}
