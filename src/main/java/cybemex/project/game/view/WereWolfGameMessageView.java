/*
 * Keeps the werewolf game's running text log and role header up to date. Game events arrive from
 * the context, and each one becomes a system, judge, member or observer entry in a list adapter.
 * The constructor registers this view with the context as a process listener and a self-state
 * observer, finds its widgets under the game root view, and then sets up the adapter, the
 * player/observer switch buttons and the rule text. Most handlers build text with
 * GameResourceHelper and pass it to addMessage, which appends it and follows the last row.
 * Gaming-state and observer-channel callbacks show or hide the switch bar, and destroy undoes the
 * registrations.
 */
package cybemex.project.game.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garteria.EventBus;
import com.AppResources;
import com.utils.interfaces.Destroyable;
import com.utils.interfaces.MapEntryConsumer;
import com.utils.CollectionUtils;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.effect.EffectManager;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.AssginedRoleResult;
import cybemex.project.common.model.CheckResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.action.ServerActionDeathInfoNew;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionJudgeMessage;
import cybemex.project.common.model.action.ServerActionSelectResult;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.adapter.WereWolfGameMessageAdapter;
import cybemex.project.game.WereWolfGameBaseView;
import cybemex.project.game.GameStateListener;
import cybemex.project.game.dialog.WereWolfRoleIntroduceDialog;
import cybemex.project.game.utils.GameResourceHelper;
import cybemex.project.game.model.WereWolfExchangeResult;
import cybemex.project.game.model.WereWolfGameMember;
import cybemex.project.game.model.WereWolfGameMessage;
import cybemex.project.game.model.WereWolfGameSurvivorsInfo;
import cybemex.project.game.model.WereWolfObserverMember;

import org.json.JSONObject;

/**
 * Every event handler in this class returns false, including the card-result handlers, which pass
 * through handleCardUseResult.
 */
public class WereWolfGameMessageView extends WereWolfGameBaseView implements Destroyable, GameStateListener {

    private ListView mGameMessageList;
    private RoleViewHolder mMessageRoleHolder;
    /**
     * Starts as true so new messages follow the end of the list until the user scrolls away. The
     * scroll listener keeps it in step with whether the last row is visible.
     */
    private boolean mShouldScrollAuto = true;
    private WereWolfGameContext mWolfGameContext;
    private WereWolfGameMessageAdapter mMessageAdapter;
    private boolean mHasAddDisconnectMsg = false;//是否添加过网络断开消息
    /**
     * Holds the player/observer message buttons. It is hidden until the game is running for an
     * observer or the user joins the observer channel.
     */
    private View mGameMessageSwitchContainer;
    private Button btnPlayerMessage;
    private Button btnObserverMessage;

    /**
     * Registration with the context comes first. The widgets must then be found before init(),
     * because init() attaches the adapter and click listeners to them. initSwitchMessage() runs
     * last so the player button starts highlighted.
     */
    public WereWolfGameMessageView(WereWolfGameContext context) {
        mWolfGameContext = context;
        mWolfGameContext.registerProcessListener(this);
        mWolfGameContext.addSelfStateObserver(this);
        View root = mWolfGameContext.getGameRootView();
        mMessageRoleHolder = new RoleViewHolder(root);
        // Tapping the role detail text opens the role introduction dialog, passing 0 to
        // showDialog.
        mMessageRoleHolder.getRoleDetailView().setOnClickListener((v) -> new WereWolfRoleIntroduceDialog(mWolfGameContext.getAndroidContext()).showDialog(0));
        mGameMessageList = (ListView) root.findViewById(AppResources.id.id_werewolf_msg_list);
        mGameMessageSwitchContainer = root.findViewById(AppResources.id.ll_message_switch_container);
        // Hidden from the start. onGamingStateUpdate and onSelfIntoObserverChannel later decide
        // whether it shows.
        mGameMessageSwitchContainer.setVisibility(View.GONE);
        btnPlayerMessage = (Button) mGameMessageSwitchContainer.findViewById(AppResources.id.btn_player_message);
        btnObserverMessage = (Button) mGameMessageSwitchContainer.findViewById(AppResources.id.btn_observer_message);
        init();
        initListener();
        initData();
        initSwitchMessage();
    }

    private void initData() {
        refreshRoleMap();
    }

    /**
     * Sets the rule text from the current room config's role map. If there is no config yet, or
     * the helper returns empty text, the rule view keeps whatever it already shows.
     */
    private void refreshRoleMap() {
        EnterRoomResult.RoomConfig roomConfig = mWolfGameContext.getRoomConfig();
        if (roomConfig != null) {
            String rulerText = GameResourceHelper.getRoleRuleText(roomConfig.role_map);
            if (!TextUtils.isEmpty(rulerText)) {
                mMessageRoleHolder.setRuleText(rulerText);
            }
        }
    }

    private void initListener() {

    }

    /**
     * Creates the message adapter and binds it to the list. It also sets the scroll and
     * switch-button listeners and hides the role header, which stays hidden until a role is
     * assigned or a room is restored mid-game.
     */
    private void init() {
        mMessageAdapter = new WereWolfGameMessageAdapter(mWolfGameContext);
        mGameMessageList.setAdapter(mMessageAdapter);
        mGameMessageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only settled scrolls count, not every frame. For example, with 20 rows the
                // auto-scroll flag turns on when the last visible position is 19 and off when it
                // is 15.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        mShouldScrollAuto = true;
                    } else {
                        mShouldScrollAuto = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The adapter switches its list before the selection is set, so getCount() - 1 refers to
        // the last row of the newly shown list. The two select calls keep exactly one button
        // highlighted.
        btnPlayerMessage.setOnClickListener((v) -> {
            mMessageAdapter.switchToPlayerMessage();
            mGameMessageList.setSelection(mMessageAdapter.getCount() - 1);
            selectObserverMessageBtn(false);
            selectPlayerMessageBtn(true);
        });

        // Mirrors the player button. It shows the observer list, jumps to its newest row and
        // highlights the observer button.
        btnObserverMessage.setOnClickListener((v) -> {
            mMessageAdapter.switchToObserverMessage();
            mGameMessageList.setSelection(mMessageAdapter.getCount() - 1);
            selectObserverMessageBtn(true);
            selectPlayerMessageBtn(false);
        });

        mMessageRoleHolder.setRoleVisible(false);
    }

    @Override
    public void onGamingStateUpdate(boolean enable) {
        if (enable) {
            if (mWolfGameContext.isObserver()) {
                mGameMessageSwitchContainer.setVisibility(View.VISIBLE);
            }
        } else {
            mGameMessageSwitchContainer.setVisibility(View.GONE);
            mMessageAdapter.switchToPlayerMessageAndClearObserver();
        }
    }


    @Override
    public void onSelfIntoObserverChannel(boolean in) {
        if (in) {
            mGameMessageSwitchContainer.setVisibility(View.VISIBLE);
        } else {
            mGameMessageSwitchContainer.setVisibility(View.GONE);
            mMessageAdapter.switchToPlayerMessage();
        }
    }

    private void initSwitchMessage() {
        selectPlayerMessageBtn(true);
        selectObserverMessageBtn(false);

    }

    /**
     * A selected button gets the selected drawable and yellow text. An unselected one gets a
     * transparent background and the normal mode text color.
     */
    private void selectPlayerMessageBtn(boolean select) {
        if (select) {
            btnPlayerMessage.setBackgroundResource(AppResources.drawable.drawable_werewolf_messages_mode_selected);
            btnPlayerMessage.setTextColor(mWolfGameContext.getAndroidContext().getResources().getColor(AppResources.color.color_werewolf_yellow));
        } else {
            btnPlayerMessage.setBackgroundColor(mWolfGameContext.getAndroidContext().getResources().getColor(android.R.color.transparent));
            btnPlayerMessage.setTextColor(mWolfGameContext.getAndroidContext().getResources().getColor(AppResources.color.color_werewolf_messages_mode_text));
        }


    }

    /**
     * Same styling rules as selectPlayerMessageBtn, applied to the observer button.
     */
    private void selectObserverMessageBtn(boolean select) {
        if (select) {
            btnObserverMessage.setBackgroundResource(AppResources.drawable.drawable_werewolf_messages_mode_selected);
            btnObserverMessage.setTextColor(mWolfGameContext.getAndroidContext().getResources().getColor(AppResources.color.color_werewolf_yellow));
        } else {
            btnObserverMessage.setBackgroundColor(mWolfGameContext.getAndroidContext().getResources().getColor(android.R.color.transparent));
            btnObserverMessage.setTextColor(mWolfGameContext.getAndroidContext().getResources().getColor(AppResources.color.color_werewolf_messages_mode_text));
        }

    }


    /**
     * Single entry point for appending log rows. It does nothing once destroy() has nulled the
     * adapter. It jumps to the last row only while mShouldScrollAuto is true, so a user reading
     * older messages is not pulled down.
     */
    public void addMessage(WereWolfGameMessage msg) {
        if (mMessageAdapter != null) {
            mMessageAdapter.addMessage(msg);
            if (mShouldScrollAuto) {
                mGameMessageList.setSelection(mMessageAdapter.getCount() - 1);
            }
        }
    }

    /**
     * Wraps the four TextViews of the role header under the game root: rule text, current-role
     * label, role name and role detail link.
     */
    public static class RoleViewHolder {

        private TextView ruleView;
        private TextView curRoleView;
        private TextView roleView;
        private TextView roleDetailView;

        public RoleViewHolder(View root) {
            ruleView = (TextView) root.findViewById(AppResources.id.id_werewolf_role_rule);
            curRoleView = (TextView) root.findViewById(AppResources.id.game_cur_role);
            roleView = (TextView) root.findViewById(AppResources.id.id_werewolf_game_role);
            roleDetailView = (TextView) root.findViewById(AppResources.id.id_werewolf_game_role_detail);
        }

        public View getRoleDetailView() {
            return roleDetailView;
        }

        /**
         * Showing makes all three role views visible. Hiding makes the current-role label, role
         * name and detail link gone and also empties the role name, so no old role is left behind
         * for the next game.
         */
        public void setRoleVisible(boolean visible) {
            if (visible) {
                roleView.setVisibility(View.VISIBLE);
                curRoleView.setVisibility(View.VISIBLE);
                roleView.setVisibility(View.VISIBLE);
                roleDetailView.setVisibility(View.VISIBLE);
            } else {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText("");
                curRoleView.setVisibility(View.GONE);
                roleView.setVisibility(View.GONE);
                roleDetailView.setVisibility(View.GONE);
            }
        }

        public void setRuleText(String ruleText) {
            ruleView.setText(ruleText);
        }

        public void setRoleText(String text) {
            roleView.setText(text);
        }
    }

    /**
     * The adapter is destroyed and nulled before the context is released. The unregister calls
     * must come before mWolfGameContext is set to null, because they go through it.
     */
    @Override
    public void destroy() {
        EventBus.unregister(this);
        if (mMessageAdapter != null) {
            mMessageAdapter.destroy();
            mMessageAdapter = null;
        }
        mWolfGameContext.unRegisterProcessListener(this);
        mWolfGameContext.removeSelfStateObserver(this);
        mWolfGameContext = null;
    }

    @Override
    public boolean handleGameSocketConnect() {
        if (mHasAddDisconnectMsg) {
            String text = GameResourceHelper.getString(AppResources.StringRes.socket_reconnect);
            addMessage(WereWolfGameMessage.CreateSystemMessage(text));
            mHasAddDisconnectMsg = false;
        }
        return false;
    }

    @Override
    public boolean handleGameSocketDisconnect() {
        if (!mHasAddDisconnectMsg) {
            String text = GameResourceHelper.getString(AppResources.StringRes.socket_disconnect);
            addMessage(WereWolfGameMessage.CreateSystemMessage(text));
            mHasAddDisconnectMsg = true;
        }
        return false;
    }

    @Override
    public boolean handleJoin(WereWolfGameMember member, JSONObject jsonObject) {
        // optBoolean yields false when "display" is missing, so join events without that key add
        // no message. The leave and kick-out handlers follow the same rule.
        boolean display = jsonObject.optBoolean("display");
        if (display) {
            String text = GameResourceHelper.formatString(AppResources.StringRes.werewolf_game_member_join, member.memberName);
            addMessage(WereWolfGameMessage.CreateSystemMessage(text));
        }
        return false;
    }

    @Override
    public boolean handleLeave(int position, WereWolfGameMember member, JSONObject jsonObject) {
        boolean display = jsonObject.optBoolean("display");
        if (display) {
            String text = GameResourceHelper.formatString(AppResources.StringRes.werewolf_game_member_leave, member.memberName);
            addMessage(WereWolfGameMessage.CreateSystemMessage(text));
        }
        return false;
    }

    @Override
    public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject jsonObject) {
        boolean display = jsonObject.optBoolean("display");
        if (display) {
            String text = GameResourceHelper.getKickOutText(member.memberName);
            addMessage(WereWolfGameMessage.CreateSystemMessage(text));
        }
        return false;
    }

    @Override
    public boolean handleUpdateMaster(int oldMaster, JSONObject jsonObject) {
        String text = GameResourceHelper.getUpdateMasterText(mWolfGameContext, oldMaster);
        addMessage(WereWolfGameMessage.CreateSystemMessage(text));
        return false;
    }

    @Override
    public boolean handleSystemMessage(String type, String text, JSONObject jsonObject) {
        // Only system messages of type "text" reach the log, as blue judge rows with an empty
        // title. Other types are ignored.
        if (TextUtils.equals(type, "text")) {
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        }
        return false;
    }

    @Override
    public boolean handleStart(StartResult result, JSONObject jsonObject) {
        mMessageAdapter.clearAll();
        mMessageAdapter.updateDayState();
        String rulerText = GameResourceHelper.getStartRuleText(result);
        if (!TextUtils.isEmpty(rulerText)) {
            mMessageRoleHolder.setRuleText(rulerText);
        }
        String text = GameResourceHelper.getStartText(jsonObject);
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed("", text));
        return false;
    }

    @Override
    public boolean handleAssginedRole(AssginedRoleResult result, JSONObject jsonObject) {
        mMessageRoleHolder.setRoleVisible(true);
        String roleName = GameResourceHelper.getRoleName(result.role);
        mMessageRoleHolder.setRoleText(roleName);
        return false;
    }

    @Override
    public boolean handleSunUp(int before, JSONObject jsonObject) {
        mMessageAdapter.updateDayState();
        return false;
    }

    @Override
    public boolean handleSunSet(int deadCount, int count, JSONObject jsonObject) {
        mMessageAdapter.updateDayState();
        String text = GameResourceHelper.getSunSetText(deadCount);
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed("", text));
        return false;
    }

    @Override
    public boolean handleDeathInfo(DeathInfo info) {
        String text = GameResourceHelper.getDeathInfoText(info);
        addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        return false;
    }

    @Override
    public boolean handleGift(String giftName, String giftImg, int from, int to, JSONObject rep) {
        addMessage(WereWolfGameMessage.CreateMemberMessageForGift(from, giftImg, giftName));
        return false;
    }

    @Override
    public boolean handleChat(int position, String text, JSONObject rep) {
        String channel = "all";
        if (rep != null) {
            channel = rep.optString("channel");
        }
        WereWolfObserverMember observerMember = mWolfGameContext.getGameMember(position);
        if (observerMember == null) {
            observerMember = mWolfGameContext.getObserverMember(position);
        }
        // the "death" channel carries observer chat
        if (TextUtils.equals("death", channel)) {
            addObserverChatMsg(text, observerMember);
        } else {
            addMemberChatMsg(text, observerMember);
        }
        return false;
    }

    /**
     * A sender with no message box, or an empty box type, gets a plain member row. Otherwise the
     * box type is looked up in the message decoration manifest, and if the lookup fails no row is
     * added at all.
     */
    private void addMemberChatMsg(String text, WereWolfObserverMember player) {
        if (player != null) {
            UserInfoResult.MessageBox messageBox = player.message_box;
            if (messageBox == null || TextUtils.isEmpty(messageBox.message_box_type)) {
                addMessage(WereWolfGameMessage.CreateMemberMessage(player.memberPosition, text, null));
            } else {
                MsgDecorManiFest.MsgDecorManiFestItem item = EffectsManager.GetMsgDecorItem(messageBox.message_box_type);
                if (item != null) {
                    addMessage(WereWolfGameMessage.CreateMemberMessage(player.memberPosition, text, item.animate));
                }
            }
        }
    }

    private void addMemberChatMsg(String text, WereWolfGameMember player) {
        addMemberChatMsg(text, player);
    }

    /**
     * Same rules as addMemberChatMsg, but it creates observer-channel rows, which the adapter
     * keeps in its observer list.
     */
    private void addObserverChatMsg(String text, WereWolfObserverMember player) {
        if (player != null) {
            UserInfoResult.MessageBox messageBox = player.message_box;
            if (messageBox == null || TextUtils.isEmpty(messageBox.message_box_type)) {
                addMessage(WereWolfGameMessage.CreateObserverMessage(player.memberPosition, text, null));
            } else {
                MsgDecorManiFest.MsgDecorManiFestItem item = EffectsManager.GetMsgDecorItem(messageBox.message_box_type);
                if (item != null) {
                    addMessage(WereWolfGameMessage.CreateObserverMessage(player.memberPosition, text, item.animate));
                }
            }
        }
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult result) {
        if (result != null) {
            if (result.death_info != null && result.death_info.size() == 1) {
                DeathInfo.DeathInfoItem infoItem = result.death_info.get(0);
                if (TextUtils.equals(infoItem.reason, "apologize_death")) {
                    addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("",
                            GameResourceHelper.formatString(AppResources.StringRes.string_werewolf_knight_fight_people,
                                    Integer.toString(result.knight + 1), Integer.toString(infoItem.killer + 1))));
                }

                if (TextUtils.equals(infoItem.reason, "fight_away")) {
                    addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("",
                            GameResourceHelper.formatString(AppResources.StringRes.string_werewolf_knight_fight_wolf,
                                    Integer.toString(result.knight + 1), Integer.toString(infoItem.killed + 1))));
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleServerActionSelectResult(ServerActionSelectResult result) {
        String text = GameResourceHelper.getSelectResultText(result);
        addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        return false;
    }

    @Override
    public boolean handleCheckResult(CheckResult result) {
        String text = GameResourceHelper.getCheckResultText(result.position, result.role);
        addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        return false;
    }

    @Override
    public boolean handleKillResult(int position, JSONObject jsonObject) {
        String text = GameResourceHelper.getKillResultText(position);
        addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        return false;
    }

    @Override
    public boolean handleTakeAwayResult(DeathInfo info) {
        String text = GameResourceHelper.getTakeAwayText(info);
        if (!TextUtils.isEmpty(text)) {
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        }
        return false;
    }

    @Override
    public boolean handleSheriffResult(int position, int type, JSONObject jsonObject) {
        if (position > 0) {
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", GameResourceHelper.getSheriffText(position)));
        } else {
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", GameResourceHelper.getString(AppResources.StringRes.system_apply_no_result)));
        }
        return false;
    }

    @Override
    public boolean handleHandOverResult(int killer, int position, JSONObject jsonObject) {
        if (position == -1) {
            String text = GameResourceHelper.getNoHandOverText();
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        } else {
            String text = GameResourceHelper.getHandOverText(killer, position);
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
            text = GameResourceHelper.getSheriffText(position);
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        }
        return false;
    }

    @Override
    public boolean handleLinkResult(LinkResult linkResult) {
        String text = GameResourceHelper.getLinkResultText(mWolfGameContext, linkResult);
        if (!TextUtils.isEmpty(text)) {
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        }
        return false;
    }

    @Override
    public boolean handleApply(int position, JSONObject jsonObject) {
        String text = GameResourceHelper.getApplyText();
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed("", text));
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult applyResult) {
        String text = GameResourceHelper.getApplyResultText(applyResult);
        if (!TextUtils.isEmpty(text)) {
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        }
        return false;
    }

    @Override
    public boolean handleGiveUpApply(int position, JSONObject result) {
        String text = GameResourceHelper.getGiveUpApplyText(position);
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed("", text));
        return false;
    }

    @Override
    public boolean handleAppendTime(int type, int position, int time, JSONObject jsonObject) {
        // The type and position are passed to the delay-card hint as plain decimal strings, with
        // no offset applied.
        String text = GameResourceHelper.formatString(AppResources.StringRes.user_delay_time_card_hint, Integer.toString(type), Integer.toString(position));
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed("", text));
        return false;
    }

    @Override
    public boolean handleProtectResult(int position, JSONObject jsonObject) {
        // The protected position goes into the text as-is, with no one-based offset.
        String text = GameResourceHelper.formatString(AppResources.StringRes.protect_result_text, position + "");
        addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        return false;
    }

    @Override
    public boolean handleBoom(int position, boolean forceDeath, int before, JSONObject result) {
        String text = GameResourceHelper.formatString(AppResources.StringRes.werewolf_boom, position + "");
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed("", text));
        return false;
    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo info) {
        return false;
    }

    @Override
    public boolean handleBoomAwayResult(DeathInfo result) {
        if (result != null && result.death_info != null && result.death_info.size() > 0) {
            for (DeathInfo.DeathInfoItem item : result.death_info) {
                if (item != null) {
                    String text = GameResourceHelper.formatString(AppResources.StringRes.werewolf_boom_away, (item.killer + 1) + "",
                            (item.killed + 1) + "");
                    addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleRobCardResult(String result, JSONObject jsonObject) {
        return handleCardUseResult(result, jsonObject);
    }

    @Override
    public boolean handleAppendTimeResult(String result, JSONObject jsonObject) {
        return handleCardUseResult(result, jsonObject);
    }

    @Override
    public boolean handleCheckCardResult(String result, JSONObject jsonObject) {
        return handleCardUseResult(result, jsonObject);
    }

    @Override
    public boolean handleCardUseResult(String result, JSONObject jsonObject) {
        switch (result) {
            case "not_enough_card":
                addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", GameResourceHelper.getString(AppResources.StringRes.apply_role_result_not_enough_card)));
                break;
            case "not_enough_roles":
                addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", GameResourceHelper.getString(AppResources.StringRes.apply_role_result_not_enough_roles)));
                break;
            case "failed":
                addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", GameResourceHelper.getString(AppResources.StringRes.apply_card_failed)));
                break;
            case "illegal_state":
                addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", GameResourceHelper.getString(AppResources.StringRes.apply_card_failed)));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean handleSaveResult(int type, JSONObject result) {
        // A type of -1 means there was no save to report.
        if (type != -1) {
            String text = GameResourceHelper.getSaveResultText(type);
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        }
        return false;
    }

    @Override
    public boolean handleServerActionJudgeMessage(ServerActionJudgeMessage judgeMessage) {
        addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", judgeMessage.message));
        return false;
    }

    @Override
    public boolean handlePoisonResult(int position, JSONObject jsonObject) {
        if (position != -1) {
            String text = GameResourceHelper.getPoisonResultText(position);
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        }
        return false;
    }

    @Override
    public boolean handleVoteResult(VoteResultInfo info) {
        String type = "";
        if (info.type.equals("apply")) {
            type = GameResourceHelper.getString(AppResources.StringRes.werewolf_game_vote_type_apply);
        } else {
            type = GameResourceHelper.getString(AppResources.StringRes.werewolf_game_vote_type_death);
        }
        addMessage(WereWolfGameMessage.CreateJudgeMessageVote(type, info.vote_info));
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed(type, GameResourceHelper.getVoteResultText(info)));
        return false;
    }

    @Override
    public boolean handleExchangeResult(WereWolfExchangeResult result, JSONObject jsonObject) {
        if (result != null && result.positions != null && result.positions.size() > 0) {
            if (result.positions.size() == 2) {
                addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", GameResourceHelper.formatString(AppResources.StringRes.werewolf_room_magician_result,
                        Integer.toString(result.positions.get(0) + 1), Integer.toString(result.positions.get(1) + 1))));
            }
        }
        return false;
    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        mMessageAdapter.updateDayState();
        String text = GameResourceHelper.getGameOverText(result);
        addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", text));
        mMessageRoleHolder.setRoleVisible(false);
        return false;
    }

    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        mMessageRoleHolder.setRoleVisible(mWolfGameContext.isGaming());
        String rulerText = GameResourceHelper.getRoleRuleText(result.room_info.config.role_map);
        if (!TextUtils.isEmpty(rulerText)) {
            mMessageRoleHolder.setRuleText(rulerText);
        }
        String role = mWolfGameContext.getSelfRole();
        if (!TextUtils.isEmpty(role)) {
            mMessageRoleHolder.setRoleText(GameResourceHelper.getRoleName(role));
        }
        return false;
    }

    @Override
    public boolean handleObserverJoin(WereWolfObserverMember member, JSONObject jsonObject) {

        return false;
    }

    @Override
    public boolean handleUpSeat(WereWolfObserverMember upSeatMember, JSONObject jsonObject) {
        mMessageAdapter.switchToPlayerMessage();
        return false;
    }

    @Override
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig config) {
        CollectionUtils.forEach(config.role_map, (MapEntryConsumer<String, Integer>) (s, integer) -> EffectManager.INSTANCE.prepareRole(s));
        mMessageRoleHolder.setRuleText(GameResourceHelper.getRoleRuleText(config.role_map));
        return false;
    }

    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject jsonObject) {
        return false;
    }

    @Override
    public void onWereWolfManifestRefreshDone() {
        refreshRoleMap();
    }

    @Override
    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew result) {
        StringBuilder tempStringBuilder = new StringBuilder();
        String padding = "";
        if (!TextUtils.isEmpty(result.pre_content)) {
            tempStringBuilder.append(result.pre_content);
            tempStringBuilder.append("\n");
            padding = "   ";
        }

        for (DeathInfo.DeathInfoItem item : result.death_info) {
            if (!TextUtils.isEmpty(item.display)) {
                tempStringBuilder.append(padding);
                tempStringBuilder.append(item.display);
                tempStringBuilder.append("\n");
            }
        }

        if (!TextUtils.isEmpty(tempStringBuilder.toString())) {
            addMessage(WereWolfGameMessage.CreateJudgeMessageBlue("", tempStringBuilder.toString()));
        }

        return false;
    }
}
