/*
 * Drives a game's system board panel from events on an RxBus. Each recognised server message type
 * updates the board's title, message, speaker line and countdown, and the countdown runs through a
 * CountDownTaskManager bound to the countdown view. A separate internal "self is dead" event
 * toggles a dead marker. The isGaming flag is set on start or when a restored room is playing, and
 * cleared on game over; setDead reads it to decide whether the marker may show. Seat positions
 * arrive zero-based in payloads and are shown one-based. destroy clears the container, stops the
 * task manager and drops every subscription registered under this object.
 */
package com.quavonor.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sytarex.support.GsonHelper;

import cybemex.project.common.PersonalDataHelper;
import com.quavonor.R;
import com.quavonor.event.GameEvent;
import com.quavonor.model.DeathInfo;
import com.quavonor.model.RestoreResult;
import com.quavonor.model.ServerMessageEvent;
import com.quavonor.model.VoteResultInfo;
import com.quavonor.utils.CountDownTaskManager;
import com.quavonor.utils.GameHelper;
import com.quavonor.utils.MessageUtils;
import com.quavonor.utils.ViewTools;
import com.google.gson.Gson;
import com.support.tools.RxBus;
import com.support.tools.UIActuator;

import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SystemBoardView implements BaseView {

    private ViewGroup container;

    private TextView boardTitle;
    private TextView boardCountDown;
    private TextView boardMemberSpeak;
    private TextView boardMessage;
    private View isDeadTextView;
    /**
     * True between a start (or a restore of a playing room) and game over; setDead shows the dead
     * marker only while this is true.
     */
    private boolean isGaming = false;
    /**
     * Created after the listeners are registered, so setBoardCountDown checks it for null and
     * skips the countdown instead of failing.
     */
    private CountDownTaskManager taskManager = null;

    public SystemBoardView(ViewGroup v) {
        container = v;
        // Views must be looked up first, because the handlers and bindTarget below use these
        // fields.
        initView();
        initListener();
        taskManager = new CountDownTaskManager();
        // Binds the countdown TextView that initView found, so later addCountDownTask calls
        // display on it.
        taskManager.bindTarget(boardCountDown);
    }

    private void initListener() {
        initServerMessageEvent();
        initInnerEvent();
    }

    private void initInnerEvent() {
        // Each MySelfIsDeadEvent marks the player dead, but setDead only shows the marker while a
        // game is running; the buffer holds up to 500 events if delivery falls behind.
        Subscription sub = RxBus.getInstance().toObservable(GameEvent.MySelfIsDeadEvent.class).onBackpressureBuffer(500).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GameEvent.MySelfIsDeadEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(GameEvent.MySelfIsDeadEvent mySelfIsDeadEvent) {
                setDead(true);
            }
        });
        // Registered under this object so that destroy's unSubscribe(this) removes it.
        RxBus.getInstance().addSubscription(this, sub);
    }

    private void handleSunSet(JSONObject payload) {
        // optInt yields 0 when day_index is absent.
        int day = payload.optInt("day_index");
        int dur = GameHelper.getOptDurTime(payload);
        setBoardTitle(MessageUtils.getSystemBoardSunStateString(day, "sunset"));
        setBoardMessage(MessageUtils.getBoardSunSetString());
        setBoardCountDown("sunset", dur);
        setBoardSpeech("");
    }


    private void handleSunUp(JSONObject payload) {
        setBoardTitle(MessageUtils.getSystemBoardSunStateString(payload.optInt("day_index"), "sunup"));
        setBoardSpeech("");
    }

    private void handleGameStart(JSONObject payload) {
        // Set before any later setDead call so that a death during this game can show the marker.
        isGaming = true;
        setBoardTitle(MessageUtils.getSystemBoardGameStartString());
        setBoardSpeech("");
        setBoardMessage(MessageUtils.getString(R.string.dialog_start_title));

        setBoardCountDown("start", GameHelper.getOptDurTime(payload));
    }

    private void initServerMessageEvent() {
        // Central dispatcher: each ServerMessageEvent type is routed to one handler. Unknown types
        // are ignored.
        Subscription sub = RxBus.getInstance().toObservable(ServerMessageEvent.class).onBackpressureBuffer(500).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ServerMessageEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // An Rx subscriber that has received onError gets no further events, so a fresh
                // subscription is registered to keep the board receiving server messages.
                initServerMessageEvent();
            }

            @Override
            public void onNext(ServerMessageEvent serverMessageEvent) {
                String type = serverMessageEvent.type;
                JSONObject payload = serverMessageEvent.payload;
                // isEqual is null-safe, so a null type matches no branch and is dropped.
                if (isEqual(type, "start")) {

                    handleGameStart(payload);

                } else if (isEqual(type, "assigned_role")) {

                    handleAssignedRole(payload);

                } else if (isEqual(type, "link")) {

                    handleLink(payload);

                } else if (isEqual(type, "link_result")) {

                    handleLinkResult(payload);

                } else if (isEqual(type, "sunset")) {

                    handleSunSet(payload);

                } else if (isEqual(type, "sunup")) {

                    handleSunUp(payload);

                } else if (isEqual(type, "apply")) {

                    handleApply(payload);

                } else if (isEqual(type, "apply_result")) {

                    handleApplyResult(payload);

                } else if (isEqual(type, "hand_over")) {

                    handleHandOver(payload);

                } else if (isEqual(type, "hand_over_result")) {

                    handleHandOverResult(payload);

                } else if (isEqual(type, "vote")) {

                    handleVote(payload);

                } else if (isEqual(type, "vote_result")) {

                    handleVoteResult(payload);

                } else if (isEqual(type, "speech")) {

                    handleSpeech(payload);
                } else if (isEqual(type, "death_info")) {

                    handleDeathInfo(payload);

                } else if (isEqual(type, "game_over")) {
                    handleGameOver(payload);
                } else if (isEqual(type, "take_away_result")) {
                    handleTakeAwayResult(payload);
                } else if (isEqual(type, "take_away")) {
                    handleTakeAway(payload);
                } else if (isEqual(type, "sheriff_result")) {
                    handleSheriffResult(payload);
                } else if (isEqual(type, "restore_room")) {
                    handleRestoreRoom(payload);
                }
            }
        });
        RxBus.getInstance().addSubscription(this, sub);
    }


    private void handleRestoreRoom(JSONObject jsonObject) {
        Gson gson = GsonHelper.getGson();
        // Parsing happens outside the try, so only failures while reading the result fields are
        // caught below.
        RestoreResult result = gson.fromJson(jsonObject.toString(), RestoreResult.class);
        try {
            // A room that exists but is not playing resets the board to the preparation state with
            // a zero countdown. A playing room only restores the isGaming flag and keeps the
            // current texts.
            if (result.room_info != null && !result.room_info.isPlaying) {
                setBoardTitle("准备阶段");
                setBoardMessage("");
                setBoardCountDown("restore_room", 0);
                setBoardSpeech("");
            } else if (result.room_info != null) {
                isGaming = true;
            }
            // The death list holds zero-based seats while the self position is one-based, so 1 is
            // subtracted. For example, seat 3 is dead when the list contains 2. Because isGaming
            // may have just been set above, the marker can show.
            if (result.game_info != null && result.game_info.death.contains(PersonalDataHelper.getPersonalData().getSelfPosition() - 1)) {
                setDead(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleSheriffResult(JSONObject jsonObject) {
        int dur = GameHelper.getOptDurTime(jsonObject);
        // A position key means a sheriff was chosen and is announced by one-based seat. Without
        // it, the board shows the no-result text; both cases get the same countdown.
        if (jsonObject.has("position")) {
            int poz = GameHelper.getPositionFromJSON(jsonObject);
            poz++;
            setBoardMessage(MessageUtils.getSheriffResultString(poz));
            setBoardSpeech("");
            setBoardCountDown("sheriff_result", dur);
        } else {
            setBoardMessage(MessageUtils.getString(R.string.system_apply_no_result));
            setBoardSpeech("");
            setBoardCountDown("sheriff_result", dur);
        }
    }

    private void handleHandOverResult(JSONObject jsonObject) {

        // The duration is split into two halves, one for the transfer message and one for the
        // new-sheriff message. With dur 10, each phase counts 5 s and the switch happens after
        // 5000 ms. Integer division drops an odd second: dur 7 gives two 3 s phases.
        final int dur = GameHelper.getOptDurTime(jsonObject);
        if (jsonObject.has("to")) {
            final int from = GameHelper.getPositionJSONFrom(jsonObject) + 1;
            final int to = GameHelper.getPositionJSONTo(jsonObject) + 1;
            setBoardMessage(MessageUtils.getSheriffTurnResult(from, to));
            setBoardSpeech("");
            setBoardCountDown("hand_over_result", dur / 2);

            // After half the duration, switch to announcing the new sheriff
            UIActuator.postDelay(new Runnable() {
                @Override
                public void run() {
                    // destroy sets container to null, and setBoardCountDown reads container's
                    // resources, so the delayed step stops here once the view is destroyed.
                    if (container == null) {
                        return;
                    }
                    setBoardMessage(MessageUtils.getSheriffResultString(to));
                    setBoardSpeech("");
                    setBoardCountDown("hand_over_result", dur / 2);
                }
            }, dur / 2 * 1000);

        } else {
            // Without a "to" key there is no successor sheriff, so a single message uses the whole
            // duration.
            setBoardMessage(MessageUtils.getHandoverResultNoSheriffSystemMessage());
            setBoardSpeech("");
            setBoardCountDown("hand_over_result", dur);
        }
    }

    private void handleTakeAway(JSONObject jsonObject) {
        setBoardMessage(MessageUtils.getSystemBoardTakeAwayString());
        setBoardSpeech("");
        setBoardCountDown("take_away", GameHelper.getOptDurTime(jsonObject));
    }

    private void handleHandOver(JSONObject jsonObject) {
        setBoardMessage(MessageUtils.getSystemBoardHandOverMessage());
        setBoardSpeech("");
        setBoardCountDown("hand_over", GameHelper.getOptDurTime(jsonObject));
    }

    private void handleApplyResult(JSONObject jsonObject) {

    }

    private boolean isEqual(String type, String msg) {
        // TextUtils.equals treats two nulls as equal and a single null as unequal, so no null
        // check is needed on the message type.
        return TextUtils.equals(type, msg);
    }

    private void handleApply(JSONObject jsonObject) {
        int dur = GameHelper.getOptDurTime(jsonObject);
        setBoardMessage(MessageUtils.getSystemBoardApplyString());
        setBoardCountDown("apply", dur);
        setBoardSpeech("");
    }

    private void handleLinkResult(JSONObject jsonObject) {
        int dur = GameHelper.getOptDurTime(jsonObject);
        setBoardMessage(MessageUtils.getSystemBoardLinkResultString());
        setBoardCountDown("link_result", dur);
        setBoardSpeech("");
    }

    private void handleLink(JSONObject jsonObject) {
        int dur = GameHelper.getOptDurTime(jsonObject);
        setBoardMessage(MessageUtils.getSystemBoardLinkString());
        setBoardCountDown("link", dur);
        setBoardSpeech("");
    }

    private void handleTakeAwayResult(JSONObject payload) {
        Gson gson = GsonHelper.getGson();
        // Builds one combined message from every death entry; an absent or empty list just clears
        // the message.
        DeathInfo info = gson.fromJson(payload.toString(), DeathInfo.class);
        if (info != null && info.death_info != null && info.death_info.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (DeathInfo.DeathInfoItem item : info.death_info) {
                // A null entry clears the board and stops the countdown. Text gathered from other
                // entries still replaces the message after the loop.
                if (item == null) {
                    setBoardMessage("");
                    setBoardCountDown("take_away_result", 0);
                    setBoardSpeech("");
                } else {
                    // Killer and killed are zero-based and shown one-based. Reasons other than
                    // token_away and linked add nothing, and each linked death is put on a new
                    // line.
                    if (item.reason.equals("token_away")) {
                        sb.append(MessageUtils.getHunterKillerMessage(item.killer + 1, item.killed + 1));
                    } else if (item.reason.equals("linked")) {
                        sb.append("\n" + MessageUtils.getString(R.string.system_vote_death_by_link, Integer.toString((item.killed + 1))));
                    }
                }
            }
            setBoardMessage(sb.toString());
        } else {
            setBoardMessage("");
        }
    }

    private void handleGameOver(JSONObject jsonObject) {
        // Cleared before setDead(false) so the board returns to the preparation state with no dead
        // marker and a zero countdown.
        isGaming = false;
        setBoardTitle(container.getContext().getString(R.string.game_prepare));
        setBoardSpeech("");
        setBoardMessage("");
        setBoardCountDown("game_over", 0);
        setDead(false);
    }

    private void handleVote(JSONObject jsonObject) {
        int dur = GameHelper.getOptDurTime(jsonObject);
        setBoardMessage(MessageUtils.getSystemBoardVoteString());
        setBoardCountDown("vote", dur);
        setBoardSpeech("");
    }

    private void handleSpeech(JSONObject jsonObject) {
        int dur = GameHelper.getOptDurTime(jsonObject);
        // optBoolean gives false and optInt gives 0 when the keys are absent, so a missing
        // position shows as seat 1.
        boolean isDead = jsonObject.optBoolean("dead");
        int position = jsonObject.optInt("position") + 1;
        // The message only changes for speeches in the apply phase; otherwise the previous board
        // message stays.
        if (TextUtils.equals(jsonObject.optString("type"), "apply")) {
            setBoardMessage(MessageUtils.getSystemBoardApplyResultString());
        }
        String msg = MessageUtils.getSystemBoardSpeechString(position, isDead);
        setBoardSpeech(msg);
        // Both sides are one-based here, so when the speaker is the local player the countdown is
        // tagged SELF_SPEECH instead of speech.
        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
            setBoardCountDown("SELF_SPEECH", dur);
        } else {
            setBoardCountDown("speech", dur);
        }
    }

    private void handleDeathInfo(JSONObject jsonObject) {
        Gson gson = GsonHelper.getGson();
        DeathInfo deathInfo = gson.fromJson(jsonObject.toString(), DeathInfo.class);
        // The whole parsed object is turned into text; this handler leaves the countdown running.
        String msg = MessageUtils.getSystemBoardDeathInfoString(deathInfo);
        setBoardMessage(msg);
        setBoardSpeech("");
    }

    private void handleVoteResult(JSONObject jsonObject) {
        Gson gson = GsonHelper.getGson();
        VoteResultInfo info = gson.fromJson((jsonObject.toString()), VoteResultInfo.class);
        // For an apply vote, the first listed position is the elected sheriff, shown one-based; an
        // absent or empty list means no sheriff.
        if (info.type.equals("apply")) {
            List<Integer> positions = info.positions;
            if (positions != null && positions.size() > 0) {
                int position = positions.get(0) + 1;
                String msg = MessageUtils.getSystemBoardVoteSheriffString(position);
                setBoardMessage(msg);
            } else {
                setBoardMessage(MessageUtils.getSystemBoardApplyResultNoSheriffString());
            }
            setBoardSpeech("");
            // This payload carries its duration in milliseconds, so it is divided by 1000. For
            // example, 15000 becomes a 15 s countdown, and anything under 1000 gives 0.
            setBoardCountDown("vote_result", info.duration / 1000);
        } else {
            String msg = MessageUtils.getBoardVoteResult(info);
            // A null result keeps the previous message, while the speaker line and countdown are
            // still reset.
            if (msg != null) {
                setBoardMessage(msg);
            }

            setBoardSpeech("");
            setBoardCountDown("vote_result", info.duration / 1000);
        }
    }

    private void handleAssignedRole(JSONObject jsonObject) {
        int dur = GameHelper.getOptDurTime(jsonObject);
        setBoardMessage(MessageUtils.getSystemBoardAssignedRoleString());
        setBoardCountDown("assigned_role", dur);
        setBoardSpeech("");
    }

    private void initView() {
        // Each handler writes to these views, so the container must hold all of these ids.
        boardTitle = (TextView) container.findViewById(R.id.board_title);
        boardCountDown = (TextView) container.findViewById(R.id.board_time_countdown);
        boardMemberSpeak = (TextView) container.findViewById(R.id.board_member_speak);
        boardMessage = (TextView) container.findViewById(R.id.board_message);
        isDeadTextView = container.findViewById(R.id.is_dead);
    }

    private void setBoardTitle(String title) {
        boardTitle.setText(title);
    }

    private void setBoardMessage(String message) {
        boardMessage.setText(message);
    }

    private void setBoardSpeech(String speech) {
        boardMemberSpeak.setText(speech);
    }

    /**
     * @param second  倒计时起始秒
     */
    private void setBoardCountDown(String fromTag, int second) {
        // Each new countdown first restores the standard colour and non-bold text, then hands the
        // seconds and tag to the task manager. It does nothing once the view is missing or the
        // manager has been destroyed.
        if (boardCountDown != null) {
            boardCountDown.setTextColor(container.getResources().getColor(R.color.countdown_color));
            ViewTools.boldTextView(boardCountDown, false);
            if (taskManager != null) {
                taskManager.addCountDownTask(fromTag, second);
            }
        }
    }

    private void setDead(boolean isDead) {
        // The marker is visible only when dead and a game is running; every other combination
        // hides it.
        if (isDead) {
            if (isGaming) {
                isDeadTextView.setVisibility(View.VISIBLE);
            } else {
                isDeadTextView.setVisibility(View.GONE);
            }
        } else {
            isDeadTextView.setVisibility(View.GONE);
        }
    }


    @Override
    public void destroy() {
        if (container != null) {
            // Nulling container also makes the pending hand-over step exit early.
            container.removeAllViews();
            container = null;
        }
        if (taskManager != null) {
            taskManager.destroy();
            taskManager = null;
        }
        // Removes every subscription added under this object, including any added when the server
        // subscription was re-registered after an error.
        RxBus.getInstance().unSubscribe(this);
    }

}
