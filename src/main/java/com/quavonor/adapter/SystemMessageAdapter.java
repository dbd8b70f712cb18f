/*
 * Turns game and connection events from the RxBus into a scrolling log of member chat, judge
 * announcements and system notices shown in a ListView. The constructor subscribes to three event
 * streams: server messages, each sent by its type string to one handler, local member-selection
 * events, and socket connection state. All three subscriptions are registered under this adapter
 * and cancelled together in destroy. Every handler builds a SystemMessageItem and hands it to
 * addMessage, which appends it and scrolls to the end unless the user has scrolled away from the
 * bottom. getView renders the three item types with one recycled row layout.
 */
package com.quavonor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sytarex.support.GsonHelper;

import com.quavonor.R;
import com.quavonor.element.GameMember;
import com.quavonor.event.GameEvent;
import com.quavonor.event.SocketEvent;
import com.quavonor.model.GameOverResult;
import com.quavonor.model.ServerMessageEnterResult;
import com.quavonor.model.ServerMessageEvent;
import com.quavonor.model.SystemMessageItem;
import com.quavonor.utils.GameHelper;
import com.quavonor.utils.MessageUtils;
import com.quavonor.utils.ReportEventUtils;
import com.quavonor.view.IGameMainView;
import com.support.tools.PLog;
import com.support.tools.RxBus;
import com.support.tools.UIActuator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SystemMessageAdapter extends BaseAdapter {
    private static final String TAG = "SystemMessageAdapter";

    /**
     * Takes the ListView it feeds so it can inflate rows from its context, install a scroll
     * listener and scroll it. The subscriptions start here, so events are collected as soon as the
     * adapter exists.
     */
    public SystemMessageAdapter(ListView context, IGameMainView gameMainView) {
        this.listView = context;
        datas = new ArrayList<>();
        mainView = gameMainView;
        initListener();
    }

    private void initListener() {
        initSystemServerMessageEvent();
        initInnerGameEvent();
        initSocketListener();
        // The auto-scroll flag is updated only when scrolling comes to rest, and is true only if
        // the last row is visible then. For example, stopping with row 5 of 20 as the last visible
        // one sets it false, so later messages are appended without pulling the user away from
        // what they are reading.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        shouldScrollBottom = true;
                    } else {
                        shouldScrollBottom = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Posts one notice per change of connection state. isDisConnect makes a repeated disconnect,
     * action 1, add nothing until a reconnect, action 2, has been seen. A reconnect with no
     * earlier disconnect is ignored as well.
     */
    private void initSocketListener() {
        // onBackpressureBuffer(500) holds up to 500 undelivered events; going past that signals an
        // error to onError instead of dropping events silently.
        Subscription sb = RxBus.getInstance().toObservable(SocketEvent.SocketConnectStateEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SocketEvent.SocketConnectStateEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        PLog.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onNext(SocketEvent.SocketConnectStateEvent socketConnectStateEvent) {
                        // Action codes other than 1 and 2 fall through the switch and add nothing.
                        switch (socketConnectStateEvent.getAction()) {
                            // disconnected
                            case 1:
                                if (!isDisConnect) {
                                    addMessage(SystemMessageItem.createSystemMessage(MessageUtils.getString(R.string.socket_disconnect)));
                                    isDisConnect = true;
                                }
                                break;
                            // reconnected
                            case 2:
                                if (isDisConnect) {
                                    addMessage(SystemMessageItem.createSystemMessage(MessageUtils.getString(R.string.socket_reconnect)));
                                    isDisConnect = false;
                                }
                                break;
                        }
                    }
                });

        // Keyed by this adapter so destroy can cancel it together with the other two
        // subscriptions.
        RxBus.getInstance().addSubscription(this, sb);
    }

    /**
     * Announces a member chosen for a night action. Only the types "poison" and "save" produce a
     * judge message, other types add nothing, and a position of -1 is taken as no choice and
     * skipped.
     */
    private void initInnerGameEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(GameEvent.GameSelectMemberEvent.class)
                .onBackpressureBuffer(500)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GameEvent.GameSelectMemberEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GameEvent.GameSelectMemberEvent gameSelectMemberEvent) {
                        int position = gameSelectMemberEvent.getPosition();
                        String type = gameSelectMemberEvent.getType();
                        if (position != -1) {
                            if (TextUtils.equals(type, "poison")) {
                                addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getPoisonMember(position)));
                            } else if (TextUtils.equals(type, "save")) {
                                addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getSaveMemberString(position)));
                            }
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }


    /**
     * Sends each server message by its type string to one handler. "sunup" and unrecognised types
     * add nothing.
     */
    private void initSystemServerMessageEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(ServerMessageEvent.class).onBackpressureBuffer(500)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerMessageEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ServerMessageEvent serverMessageEvent) {
                        // Any exception thrown while handling is printed and reported here.
                        // Because it never leaves onNext, one failing message does not reach
                        // onError and end the subscription.
                        try {
                            String type = serverMessageEvent.type;
                            JSONObject payload = serverMessageEvent.payload;
                            if (type.equals("start")) {
                                handleGameStart(payload);
                            } else if (TextUtils.equals(type, "join")) {
                                handleMemberJoin(payload);
                            } else if (TextUtils.equals(type, "leave")) {
                                handleMemberLeave(payload);

                            } else if (TextUtils.equals(type, "sunset")) {
                                handleSunSet(payload);
                            } else if (TextUtils.equals(type, "sunup")) {
                                // sunup produces no system message
                            } else if (TextUtils.equals(type, "death_info")) {
                                handleDeathInfo(payload);
                            } else if (TextUtils.equals(type, "vote_result")) {
                                handleVoteResult(payload);
                            } else if (TextUtils.equals(type, "check_result")) {
                                handleCheckResult(payload);
                            } else if (TextUtils.equals(type, "game_over")) {
                                handleGameOver(payload);
                            } else if (TextUtils.equals(type, "kill_result")) {
                                handleKillResult(payload);
                            } else if (TextUtils.equals(type, "chat")) {
                                handleChat(payload);
                            } else if (TextUtils.equals(type, "take_away_result")) {
                                handleTakeAwayResult(payload);
                            } else if (TextUtils.equals(type, "sheriff_result")) {
                                handleSheriffResult(payload);
                            } else if (TextUtils.equals(type, "hand_over_result")) {
                                handleHandOverResult(payload);
                            } else if (TextUtils.equals(type, "link_result")) {
                                handleLinkResult(payload);
                            } else if (TextUtils.equals(type, "apply")) {
                                handleApply(payload);
                            } else if (TextUtils.equals(type, "apply_result")) {
                                handleApplyResult(payload);
                            } else if (TextUtils.equals(type, "kick_out")) {
                                handleKickOut(payload);
                            } else if (TextUtils.equals(type, "update_master")) {
                                handleUpdateMaster(payload);
                            } else if (TextUtils.equals(type,"give_up_apply")){
                                handleGiveUpApply(payload);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            ReportEventUtils.reportError(e);
                        }
                    }
                });
        RxBus.getInstance().addSubscription(this, subscription);
    }

    /**
     * Like most handlers here, this adds one to the payload position to get the one-based position
     * used for messages and chair lookups, so a payload position of 0 becomes 1.
     */
    private void handleGiveUpApply(JSONObject payload) {
        int position = GameHelper.getPositionFromJSON(payload)+1;
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getGiveUpPositionString(position)));
    }

    private void handleUpdateMaster(JSONObject payload) {
        int position = GameHelper.getPositionFromJSON(payload)+1;
        addMessage(SystemMessageItem.createSystemMessage(MessageUtils.updateRoomOwner(position)));
    }

    /**
     * The notice needs the member at that chair and is skipped when none is found. KickOutEvent is
     * emitted either way with the one-based position.
     */
    private void handleKickOut(JSONObject payload) {
        int position = GameHelper.getPositionFromJSON(payload)+1;
        GameMember realMember = mainView.getRealGameMemberFromChair(position);
        if (realMember!=null){
            addMessage(SystemMessageItem.createSystemMessage(MessageUtils.getKickOutMessage(realMember.getMemberName())));
        }
        RxBus.emit(new GameEvent.KickOutEvent(position));
    }

    /**
     * An empty or null string from MessageUtils adds nothing. The link and take-away results below
     * follow the same rule.
     */
    private void handleApplyResult(JSONObject payload) {
        String message = MessageUtils.getApplyResultSystemMessage(payload);
        if (!TextUtils.isEmpty(message)) {
            addMessage(SystemMessageItem.createJudgeMessage(message));
        }
    }

    private void handleApply(JSONObject payload) {
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getApplySystemMessage()));
    }

    private void handleLinkResult(JSONObject payload) {
        String msg = MessageUtils.getGameLinkResultMessage(payload);
        if (!TextUtils.isEmpty(msg)) {
            addMessage(SystemMessageItem.createJudgeMessage(msg));
        }
    }

    /**
     * A payload with a "to" key yields two judge messages in order: the from-to handover text,
     * then the sheriff result for the "to" position. Without that key, one no-sheriff message is
     * added.
     */
    private void handleHandOverResult(JSONObject payload) {
        if (payload.has("to")) {
            int from = GameHelper.getPositionJSONFrom(payload) + 1;
            int to = GameHelper.getPositionJSONTo(payload) + 1;
            addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getSheriffTurnResult(from, to)));
            addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getSheriffResultString(to)));
        } else {
            addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getHandoverResultNoSheriffSystemMessage()));
        }
    }

    /**
     * Only the presence of "position" decides the case, not its value. Without it, the no-result
     * string is shown.
     */
    private void handleSheriffResult(JSONObject payload) {
        if (payload.has("position")) {
            int position = GameHelper.getPositionFromJSON(payload) + 1;
            addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getSheriffResultString(position)));
        } else {
            addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getString(R.string.system_apply_no_result)));
        }
    }

    private void handleTakeAwayResult(JSONObject payload) {
        String msg = MessageUtils.getTakeAwayResultSystemMessage(payload);
        if (!TextUtils.isEmpty(msg)) {
            addMessage(SystemMessageItem.createJudgeMessage(msg));
        }
    }

    /**
     * The speaker's name comes from the chair lookup. It falls back to an empty string when no
     * member is found, so the message still appears with only its number.
     */
    private void handleChat(JSONObject payload) {
        int position = GameHelper.getPositionFromJSON(payload) + 1;
        String message = payload.optString("message");
        addMessage(SystemMessageItem.createMemberMessage(position, mainView.getRealGameMemberFromChair(position) != null ? mainView.getRealGameMemberFromChair(position).getMemberName() : "", message));
    }

    private void handleKillResult(JSONObject payload) {
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getWolfKillMessage(GameHelper.getPositionFromJSON(payload) + 1)));
    }

    /**
     * Maps the whole payload through Gson into GameOverResult before formatting it.
     */
    private void handleGameOver(JSONObject payload) {
        GameOverResult gameOverResult = GsonHelper.getGson().fromJson(payload.toString(), GameOverResult.class);
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getGameOverSystemMessage(gameOverResult)));
    }

    /**
     * Reads position straight from the payload rather than through GameHelper, so a missing key
     * gives 0, and then shifts it to one-based like the other handlers.
     */
    private void handleCheckResult(JSONObject payload) {
        int position = payload.optInt("position");
        String role = payload.optString("role");
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getCheckResultString(position + 1, role)));
    }

    private void handleVoteResult(JSONObject payload) {
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getVoteResultSystemMessage(payload)));
    }

    private void handleDeathInfo(JSONObject payload) {
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getDeathInfoSystemMessage(payload)));
    }

    /**
     * optInt gives 0 when "day_index" is missing.
     */
    private void handleSunSet(JSONObject payload) {
        int dayindex = payload.optInt("day_index");
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getSunSetSystemMessage(dayindex)));
    }

    /**
     * A member already dead at that chair leaves silently, with only MemberLeaveEvent emitted.
     * Otherwise the notice is a judge message when the leave is by death and a system message when
     * it is not. The event is then emitted only if a member was found at the chair, so an empty
     * chair produces neither a notice nor an event.
     */
    private void handleMemberLeave(JSONObject payload) {
        int position = GameHelper.getPositionFromJSON(payload) + 1;
        boolean dead = GameHelper.getLeaveByDeath(payload);
        boolean remove = GameHelper.getLeaveByNormal(payload);
        if (mainView.checkPositionMemberIsDead(position)) {
            RxBus.emit(new GameEvent.MemberLeaveEvent(payload));
            return;
        }
        GameMember temp = mainView.getRealGameMemberFromChair(position);
        if (temp != null) {
            String userName = temp.getMemberName();
            if (dead) {
                addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getLeavingMessage(userName, position, remove)));

            } else {
                addMessage(SystemMessageItem.createSystemMessage(MessageUtils.getLeavingMessage(userName, position, remove)));
            }
            RxBus.emit(new GameEvent.MemberLeaveEvent(payload));
        }
    }

    /**
     * Parses the payload through Gson to reach user.name and appends a fixed suffix to the name.
     */
    private void handleMemberJoin(JSONObject payload) {
        ServerMessageEnterResult item = GsonHelper.getGson().fromJson(payload.toString(), ServerMessageEnterResult.class);
        addMessage(SystemMessageItem.createSystemMessage(item.user.name + "进入了房间"));
    }

    /**
     * A game start clears the log first so only the new game's messages remain. The clear happens
     * immediately, while the start message goes through addMessage.
     */
    private void handleGameStart(JSONObject payload) {
        clearAllData();
        addMessage(SystemMessageItem.createJudgeMessage(MessageUtils.getGameStartSystemMessage(payload)));
    }


    /**
     * Rows come only from datas. addMessage changes it, and clearAllData and destroy empty it.
     */
    private ListView listView;
    private List<SystemMessageItem> datas;
    private IGameMainView mainView;
    /**
     * Starts true so messages follow the bottom until the user scrolls away.
     */
    private boolean shouldScrollBottom = true;
    /**
     * True between a disconnect notice and the next reconnect notice.
     */
    private boolean isDisConnect = false;

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SystemMessageItem getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are recycled through the ViewHolder tag, so every branch sets the visibility of all
     * four views. If a branch skipped one, a row reused from another message type would keep
     * showing its old views.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the ListView does not supply layout params to the root
            // at this point.
            convertView = LayoutInflater.from(listView.getContext()).inflate(R.layout.layout_sys_msg_item, null);
            holder = new ViewHolder();
            holder.msgTitle = (TextView) convertView.findViewById(R.id.msg_title);
            holder.msgContent = (TextView) convertView.findViewById(R.id.msg_contant);
            holder.msgSystem = (TextView) convertView.findViewById(R.id.msg_system);
            holder.msgMemberName = (TextView) convertView.findViewById(R.id.msg_member_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMessageItem item = getItem(i);
        // 1: member message, 3: judge message, otherwise system message
        if (item.getType() == 1) {
            holder.msgSystem.setVisibility(View.GONE);
            holder.msgTitle.setVisibility(View.VISIBLE);
            holder.msgContent.setVisibility(View.VISIBLE);
            // Appending "" turns the int number into text. Passing the int itself to setText would
            // be read as a string resource id.
            holder.msgTitle.setText(item.getNumber() + "");
            holder.msgTitle.setBackgroundResource(R.drawable.sys_msg_member_number_bg);
            holder.msgContent.setText(item.getMsg());
            holder.msgContent.setBackgroundResource(R.drawable.sys_msg_member_text_bg);
            holder.msgMemberName.setVisibility(View.VISIBLE);
            holder.msgMemberName.setText(item.getName());
        } else if (item.getType() == 3) {
            holder.msgSystem.setVisibility(View.GONE);
            holder.msgTitle.setVisibility(View.VISIBLE);
            holder.msgContent.setVisibility(View.VISIBLE);
            holder.msgTitle.setText("法官");
            holder.msgTitle.setBackgroundResource(R.drawable.sys_msg_judge_bg);
            holder.msgContent.setText(item.getMsg());
            holder.msgContent.setBackgroundResource(R.drawable.sys_msg_judge_text_bg);
            holder.msgMemberName.setVisibility(View.GONE);
        } else {
            holder.msgSystem.setVisibility(View.VISIBLE);
            holder.msgTitle.setVisibility(View.GONE);
            holder.msgContent.setVisibility(View.GONE);
            holder.msgSystem.setText(item.getMsg());
            holder.msgMemberName.setVisibility(View.GONE);
        }
        // Stores on the item the content view that is showing it now. Because rows are recycled,
        // that view can later show a different item.
        item.msgbackgroud = holder.msgContent;
        return convertView;
    }

    /**
     * Hands the append to UIActuator.post as a Runnable, so the list change, the notify and the
     * scroll all happen inside that Runnable rather than in the calling handler. Selecting
     * getCount() - 1 uses the size after the append: adding the 21st message selects index 20.
     */
    private void addMessage(final SystemMessageItem item) {
        UIActuator.post(new Runnable() {
            @Override
            public void run() {
                datas.add(item);
                notifyDataSetChanged();
                if (shouldScrollBottom) {
                    listView.setSelection(getCount() - 1);
                }
            }
        });
    }

    /**
     * Clears synchronously, unlike addMessage, and notifies the ListView at once.
     */
    private void clearAllData() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the messages and the view reference and cancels all three subscriptions keyed by this
     * adapter. The ListView is not notified here.
     */
    public void destroy() {
        datas.clear();
        mainView = null;
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Caches the four views of one row so getView avoids repeated findViewById calls on recycled
     * rows.
     */
    public static class ViewHolder {
        public TextView msgTitle;
        public TextView msgContent;
        public TextView msgSystem;
        public TextView msgMemberName;
    }
}
