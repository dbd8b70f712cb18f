/*
 * Turns game-process events from the werewolf room context into entries of the room's message
 * list. It also keeps the room info board (name, game type, roles, sheriff rule, mic rule, level
 * limit, random-event icon) in sync with the room. The constructor registers this object as a
 * process listener and adds an observer for observer-mode and switch changes, then wires up the
 * list, adapter and buttons before filling the board. Each handler formats localized text, many of
 * them adding one to a zero-based seat index, and passes a judge, system, chat or special message
 * through addMessage. State shared across events is the vote-result counter reset at game start,
 * the disconnect flag and the upseat-limit hint flag. The boolean handlers all return false, and
 * destroy releases the adapter, unregisters the listener and drops the context.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.Environment;
import com.garteria.RxToolKit;
import com.bumptech.glide.Glide;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cybemex.project.MainApplication;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.manifest.WereWolfManifest;
import cybemex.project.common.effect.msgdecor.MsgDecorManiFest;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.CheckResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.GraphicBean;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.LotteryResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionDeathInfoNew;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionGameDetail;
import cybemex.project.common.model.action.ServerActionInviteRoom;
import cybemex.project.common.model.action.ServerActionJudgeMessage;
import cybemex.project.common.model.action.ServerActionLikeRoom;
import cybemex.project.common.model.action.ServerActionLotteryNotification;
import cybemex.project.common.model.action.ServerActionMvpResult;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.common.model.action.ServerActionSelectResult;
import cybemex.project.common.model.action.ServerActionUpdateTitle;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.WereWolfToolKitNew;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfGameProcessObserverAdapter;
import cybemex.werewolf.WereWolfManifestHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.adapter.WereWolfGameMessageAdapter;
import cybemex.werewolf.config.WereWolfConfig;
import cybemex.werewolf.dialog.WereWolfNewRoleIntroduceDialog;
import cybemex.werewolf.model.WereWolfExchangeResult;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfGameMessage;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.utils.WereWolfString;

import org.json.JSONObject;

import unnamed.TextBuildUtils;

/**
 * Listener for one room's game process. It owns the message adapter and reads room state such as
 * the player's position, role, config and gaming flags from the shared room context on each event
 * instead of caching it.
 */
public class WereWolfGameMessageView extends WereWolfGameProcess implements Destroyable {

    /**
     * Set in the constructor and cleared in destroy. Most handlers dereference it without a check,
     * so they rely on being called only between those two points.
     */
    private WereWolfRoomContext mWolfGameContext;
    private WereWolfRecyclerView mGameMessageList;
    private boolean mShouldScrollAuto = true;
    private TextView mBoardRoomName;
    private TextView mBoardRoomType;
    private TextView mBoardRoomRoles;
    private TextView mBoardHasSheriff;
    private TextView mBoardRobMic;
    private Button btnPlayerMessage;
    private Button btnObserverMessage;
    /**
     * Container for the player/observer message buttons. It is hidden at construction and shown
     * only by the process observer callbacks.
     */
    private View mGameMessageSwitchContainer;
    /**
     * Level requirement label. Its visibility is decided by updateLevelLimit and is forced to
     * hidden when observer mode starts.
     */
    private TextView mLevelLimit;
    private ImageView mRandomEvent;
    private ImageView mGameRoleDetail;
    /**
     * Set when a disconnect notice is added and cleared when the reconnect notice is added.
     * Repeated disconnect callbacks therefore produce one notice, and a connect callback without
     * an earlier disconnect produces none.
     */
    private boolean mHasAddDisconnectMsg = false;//是否添加了断线重连消息
    /**
     * Created in init and released in destroy; addMessage checks it for null, but the other
     * handlers call it directly.
     */
    private WereWolfGameMessageAdapter mMessageAdapter;

    /**
     * Passed to each vote-detail message. handleStart resets it to 0 and each handleVoteResult
     * increments it once, so the first vote of a game is tagged 0, the next 1, and so on.
     */
    private int mVoteResultIndex = 0;

    /**
     * Registration happens first, then views are looked up, and the init steps run in a fixed
     * order. init needs the two buttons found just above, initView finds the board views that
     * initData fills, and initSwitchMessage styles the buttons through the context's Android
     * context.
     */
    public WereWolfGameMessageView(WereWolfRoomContext wolfGameContext) {
        this.mWolfGameContext = wolfGameContext;
        this.mWolfGameContext.registerProcessListener(this);
        // mProcessObserver is declared further down with a field initializer; Java runs field
        // initializers before the constructor body, so it is already non-null here.
        this.mWolfGameContext.addProcessObserver(mProcessObserver);
        View rootView = this.mWolfGameContext.getGameRootView();
        mGameMessageList = rootView.findViewById(R.id.id_werewolf_msg_list);
        mGameMessageSwitchContainer = rootView.findViewById(R.id.ll_message_switch_container);
        mLevelLimit = rootView.findViewById(R.id.id_werewolf_level_limit);
        // Starts hidden; only the observer-mode and day-state switch callbacks make it visible.
        mGameMessageSwitchContainer.setVisibility(View.GONE);
        btnPlayerMessage = mGameMessageSwitchContainer.findViewById(R.id.btn_player_message);
        btnObserverMessage = mGameMessageSwitchContainer.findViewById(R.id.btn_observer_message);
        init();
        initView(rootView);
        initListener();
        initData();
        initSwitchMessage();
    }

    /**
     * Fixed size lets the list skip re-measuring itself when items change, and a null item
     * animator makes inserted messages appear without change animations.
     */
    private void init() {
        mMessageAdapter = new WereWolfGameMessageAdapter(mWolfGameContext);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mWolfGameContext.getAndroidContext());
        mGameMessageList.setLayoutManager(layoutManager);
        mGameMessageList.setAdapter(mMessageAdapter);
        mGameMessageList.setHasFixedSize(true);
        mGameMessageList.setItemAnimator(null);
        //点击事件
        btnPlayerMessage.setOnClickListener(this::onPlayerMessageClick);
        btnObserverMessage.setOnClickListener(this::onObserverMessageClick);
    }

    /**
     * An empty room name falls back to the default name. The game type string key is the plain
     * game type when the child type is empty or "chat", otherwise gameType_childType; for type "x"
     * with child type "y" the key is "x_y". The sheriff label is only set when a room config
     * exists.
     */
    private void initView(View rootView) {
        mBoardRoomName = rootView.findViewById(R.id.id_werewolf_room_name);
        mBoardRoomType = rootView.findViewById(R.id.id_werewolf_room_type);
        mBoardRoomRoles = rootView.findViewById(R.id.id_werewolf_room_roles);
        mGameRoleDetail = rootView.findViewById(R.id.id_werewolf_game_role_detail);
        mBoardHasSheriff = rootView.findViewById(R.id.id_werewolf_room_has_sheriff);
        mBoardRobMic = rootView.findViewById(R.id.id_werewolf_room_rob_mic);
        mRandomEvent = rootView.findViewById(R.id.id_werewolf_random);
        if (TextUtils.isEmpty(mWolfGameContext.getRoomName())) {
            mBoardRoomName.setText(R.string.werewolf_room_default_name);
            mBoardRoomName.setVisibility(View.VISIBLE);
        } else {
            mBoardRoomName.setText(mWolfGameContext.getRoomName());
            mBoardRoomName.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mWolfGameContext.getChildType()) || TextUtils.equals(mWolfGameContext.getChildType(), "chat")) {
            mBoardRoomType.setText(WereWolfToolKitNew.GetWereWolfGameTypeString(mWolfGameContext.getGameType()));
        } else {
            mBoardRoomType.setText(WereWolfToolKitNew.GetWereWolfGameTypeString(mWolfGameContext.getGameType() + "_" + mWolfGameContext.getChildType()));
        }
        updateCanCutSpeak(mWolfGameContext.isCanCutSpeak());
        if (mWolfGameContext.getRoomConfig() != null) {
            updateHasSheriff(mWolfGameContext.getRoomConfig().has_sheriff);
        }
        TextViewCompat.getMaxLines(mBoardRoomRoles);
    }

    /**
     * Needs the board views from initView. When the room config is still null, refreshRoleMap
     * leaves the roles label unchanged and updateLevelLimit leaves the level label as it is.
     */
    private void initData() {
        refreshRoleMap();
        updateLevelLimit();
        updateRandomEvent();
    }

    private void initListener(){
        mGameRoleDetail.setOnClickListener(this::onRoleDetailClick);
        mRandomEvent.setOnClickListener(this::onRandomEventClick);
    }

    /**
     * Runs again from onWereWolfManifestRefreshDone so the roles label is rebuilt after the
     * manifest refresh. An empty description keeps whatever text the label already had.
     */
    private void refreshRoleMap() {
        EnterRoomResult.RoomConfig config = mWolfGameContext.getRoomConfig();
        if (config != null) {
            String str = WereWolfString.describeRoles(config.role_map);
            if (!TextUtils.isEmpty(str)) {
                mBoardRoomRoles.setText(str);
            }
        }
    }

    /**
     * Initial button styling, with the player button selected and the observer button not; the
     * click handlers flip this same pair of calls.
     */
    private void initSwitchMessage() {
        selectPlayerMessageBtn(true);
        selectObserverMessageBtn(false);
    }

    /**
     * True when the visible extent reaches the end of the scroll range. With extent 800, offset
     * 1200 and range 2000, 1200 + 800 = 2000 counts as the bottom, while offset 1150 does not. A
     * list shorter than its viewport has offset 0 and an extent at least the range, so it also
     * counts as the bottom.
     */
    public boolean isSlideToBottom() {
        final int scrollHeight = mGameMessageList.computeVerticalScrollExtent();
        final int offset = mGameMessageList.computeVerticalScrollOffset();
        final int range = mGameMessageList.computeVerticalScrollRange();
        return offset + scrollHeight >= range;
    }

    /**
     * Jumps to the last adapter position, count - 1, without smooth scrolling; with 10 items that
     * is position 9. The count is read at call time, so it reflects whichever list the adapter
     * currently shows.
     */
    public void slideToBottom() {
        RecyclerView mGameMessageList = this.mGameMessageList;
        final RecyclerView.Adapter adapter = mGameMessageList.getAdapter();
        if (adapter != null) {
            final int count = adapter.getItemCount();
            mGameMessageList.scrollToPosition(count - 1);
        }
    }

    /**
     * Every message in this class goes through here. The bottom check runs after the adapter has
     * taken the message. The list follows new messages only while the reader is at the end, and a
     * reader who has scrolled up stays in place. Messages are dropped while the adapter does not
     * exist.
     */
    public void addMessage(WereWolfGameMessage message) {
        if (mMessageAdapter != null) {
            mMessageAdapter.addMessage(message);
            if (isSlideToBottom()) {
                slideToBottom();
            }
        }
    }

    /**
     * Preloads a role's display card icon into Glide at 200 by 258 pixels. The icon value is first
     * resolved as a manifest path and loaded from disk if that file exists; otherwise the raw
     * value is handed to Glide as a URL. Roles without a display item, card or icon are skipped.
     */
    private void loadDisplayCardIcon(String role, Integer number) {
        try {
            if (role != null) {
                // 优先加载本地文件，否则加载网络地址
                WereWolfManifest.WereWolfManifestItemDisplayItem item =
                        WereWolfManifestHelper.findDisplayItem(role);
                if (item != null) {
                    String card = null;
                    if (item.card != null) {
                        card = item.card.icon;
                    }
                    if (!TextUtils.isEmpty(card)) {
                        String path = WereWolfManifestHelper.resolveManifestPath(card);
                        File file = new File(path);
                        if (file.exists()) {
                            Glide.with(MainApplication.instance).load(file).preload(200, 258);
                        } else {
                            Glide.with(MainApplication.instance).load(card).preload(200, 258);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null once destroy has cleared the context. The button-styling and dialog methods use
     * this so they do nothing after destroy.
     */
    private Context getAndroidContextSafely() {
        if (mWolfGameContext == null) {
            return null;
        }
        return mWolfGameContext.getAndroidContext();
    }

    /**
     * Drops this object's sticky RxToolKit registration, releases the adapter, unregisters the
     * listener and clears the context. Unregistering must come before the field is cleared because
     * the unregister call itself goes through the context.
     */
    @Override
    public void destroy() {
        RxToolKit.removeSticky(this);
        if (mMessageAdapter != null) {
            mMessageAdapter.destroy();
        }
        this.mWolfGameContext.unRegisterProcessListener(this);
        this.mWolfGameContext = null;
    }

    @Override
    public void onWereWolfManifestRefreshDone() {
        refreshRoleMap();
    }

    /**
     * Starts a fresh log: it resets the vote counter, clears all messages and refreshes the
     * adapter's day state before any new message is added. The roles label uses data.role_map,
     * while the start message is built from a second parse of rawData.
     */
    @Override
    public boolean handleStart(StartResult data, JSONObject rawData) {
        mVoteResultIndex = 0;
        mMessageAdapter.clearAll();
        mMessageAdapter.updateDayState();
        String str = WereWolfString.describeRoles(data.role_map);
        if (!TextUtils.isEmpty(str)) {
            mBoardRoomRoles.setText(str);
        }
        // Second Gson parse of the raw JSON into a new StartResult; the per-role lines below come
        // from this object, not from data.
        StartResult realData = GsonParser.getGson().fromJson(rawData.toString(), StartResult.class);
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.app.getString(com.R.string.game_start));
        sb.append(Environment.app.getString(com.R.string.game_start_p1));
        Map<String, Integer> map = realData.role_map;
        if (map != null) {
            for (Map.Entry<String, Integer> element : map.entrySet()) {
                String role = element.getKey();
                int num = element.getValue();
                // Roles with count 0 are skipped, so a map of seer=1 and witch=0 yields one line,
                // for the seer.
                if (num != 0) {
                    sb.append("\n");
                    sb.append(Environment.app.getString(com.R.string.system_message_start_role_map, Integer.toString(num), WereWolfString.getRoleName(role)));
                }
            }
        }
        // The role lines follow the two start strings, one per line, in the map's iteration order.
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed("", sb.toString()));
        // Recomputed against the context's current gaming flag and config.
        updateLevelLimit();
        return false;
    }

    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject data) {
        return false;
    }

    /**
     * The day argument is decremented before use. Day 1 becomes 0 and shows the first-night text;
     * day 3 becomes 2 and is formatted into the sunset text as "2". The adapter's day state is
     * refreshed before the message is added.
     */
    @Override
    public boolean handleSunSet(int day, int nextState, JSONObject data) {
        mMessageAdapter.updateDayState();
        day = day - 1;
        String message;
        if (day == 0) {
            message = Environment.app.getString(com.R.string.system_sun_set_first_night);
        } else {
            message = Environment.app.getString(com.R.string.system_sun_set, Integer.toString(day));
        }
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageRed("", message);
        addMessage(msg);
        return false;
    }

    /**
     * target is formatted as given, without the +1 shift other handlers apply.
     */
    @Override
    public boolean handleKillResult(int target, JSONObject data) {
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                Environment.app.getString(com.R.string.system_wolf_kill_result, Integer.toString(target)));
        addMessage(msg);
        return false;
    }

    /**
     * Shows the checked seat text and the camp name resolved from the role's camp string resource,
     * not the exact role; the position is passed to getPositionText unshifted.
     */
    @Override
    public boolean handleCheckResult(CheckResult result) {
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                Environment.app.getString(com.R.string.system_check_result,
                        WereWolfString.getPositionText(result.position),
                        Environment.app.getString(WereWolfString.getRoleCampNameRes(result.role))));
        addMessage(msg);
        return false;
    }

    /**
     * A target of -1 adds nothing; any other value goes into the format as-is.
     */
    @Override
    public boolean handleSaveResult(int target, JSONObject data) {
        if (target != -1) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                    MessageUtils.getString(R.string.str_save_n_number_player, target));
            addMessage(msg);
        }
        return false;
    }

    /**
     * Same rule as the save result: -1 adds nothing, and any other target is shown unshifted.
     */
    @Override
    public boolean handlePoisonResult(int target, JSONObject data) {
        if (target != -1) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                    MessageUtils.getString(R.string.str_poison_n_number_player, target));
            addMessage(msg);
        }
        return false;
    }

    /**
     * Only refreshes the adapter's day state and adds no message.
     */
    @Override
    public boolean handleSunUp(int status, JSONObject data) {
        mMessageAdapter.updateDayState();
        return false;
    }

    /**
     * Builds one blue message: the header, a winner line chosen by win_type, then one block per
     * role group. The zombie type reuses the third-party text, and any other unknown value adds no
     * winner line. win_type and roles are dereferenced directly, so they must be non-null.
     */
    @Override
    public boolean handleGameOver(GameOverResult result) {
        mMessageAdapter.updateDayState();
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.app.getString(com.R.string.game_over_p1));
        if (result.win_type.equals("people")) {
            sb.append(Environment.app.getString(com.R.string.game_people_win));
        } else if (result.win_type.equals("werewolf")) {
            sb.append(Environment.app.getString(com.R.string.game_wolf_win));
        } else if (result.win_type.equals("third_party")) {
            sb.append(Environment.app.getString(com.R.string.game_third_win));
        } else if (result.win_type.equals("zombie")) {
            sb.append(Environment.app.getString(com.R.string.game_third_win));
        }
        Set<Map.Entry<String, List<GameOverResult.GameOverResultRoleItem>>> roles = result.roles.entrySet();
        for (Map.Entry<String, List<GameOverResult.GameOverResultRoleItem>> role : roles) {
            String groupId = role.getKey();
            List<GameOverResult.GameOverResultRoleItem> members = role.getValue();
            sb.append("\n\n").append(WereWolfString.getRoleGroupName(groupId)).append(":");
            for (GameOverResult.GameOverResultRoleItem member : members) {
                // Members whose role has no display name are left out. Each kept line reads
                // [seat]label: role (description), with seat = position + 1, so position 0 prints
                // [1].
                if (TextUtils.isEmpty(WereWolfString.getRoleName(member.role))) {
                    continue;
                }
                sb.append("\n");
                sb.append("[").append(1 + member.position).append("]").append(Environment.app.getString(com.R.string.str_number)).append(": ");
                sb.append(WereWolfString.getRoleName(member.role)).append(" ");
                sb.append("(").append(member.descript).append(")");
            }
        }
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", sb.toString());
        addMessage(msg);
        // Recomputed after the game ends against the context's current gaming flag and room
        // config.
        updateLevelLimit();
        return false;
    }

    /**
     * Any target above 0 gets the hand-over text; 0 or a negative target gets the no-result text.
     */
    @Override
    public boolean handleSheriffResult(int target, int status, JSONObject data){
        if (target > 0) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                    WereWolfString.getSheriffHandOverText(target));
            addMessage(msg);
        } else {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                    Environment.app.getString(com.R.string.system_apply_no_result));
            addMessage(msg);
        }
        return false;
    }

    /**
     * Adds two messages per vote: a vote-detail message tagged with mVoteResultIndex, then a red
     * summary. The vote title is the apply text for type "apply" and the death text for every
     * other type. The summary body depends on the type: apply with or without a PK, equal, death
     * or no_death.
     */
    @Override
    public boolean handleVoteResult(VoteResultInfo voteResultInfo) {
        String voteType;
        if (voteResultInfo.type.equals("apply")) {
            voteType = Environment.app.getString(R.string.werewolf_game_vote_type_apply);
        } else {
            voteType = Environment.app.getString(R.string.werewolf_game_vote_type_death);
        }
        // The detail message gets the index before it is incremented at the end, so it matches
        // this vote's order within the game.
        addMessage(WereWolfGameMessage.CreateJudgeMessageVote(voteType, mVoteResultIndex, voteResultInfo.vote_info));
        List<Integer> backPositions = voteResultInfo.positions;
        StringBuilder redMessage = new StringBuilder();
        redMessage.append(Environment.app.getString(com.R.string.game_vote_result_p1));
        StringBuilder systemMessage = new StringBuilder();
        if (voteResultInfo.type.equals("apply")) {
            // In the PK case each tied seat is listed as position + 1, followed by the PK text;
            // positions [1, 4] list seats 2 and 5.
            if (voteResultInfo.need_pk) {
                systemMessage.append("\n");
                for (int element : backPositions) {
                    systemMessage.append(MessageUtils.getString(R.string.str_n_number_player, element + 1)).append(" ");
                }
                systemMessage.append(Environment.app.getString(com.R.string.room_start_pk));
            } else {
                // Without a PK, a list that Utils.targetListIsNull reports as empty means nobody
                // was elected. Otherwise only the first entry counts and is shifted to one-based,
                // so [6] reads as seat 7.
                if (Utils.targetListIsNull(backPositions)) {
                    systemMessage.append("\n" + Environment.app.getString(com.R.string.system_apply_no_result));
                } else {
                    int targetId = backPositions.get(0);
                    targetId = targetId + 1;
                    systemMessage.append("\n" + Environment.app.getString(com.R.string.system_apply_vote_result, WereWolfString.getPositionText(targetId)));
                }
            }
        } else {
            // On a tie the seat texts are concatenated with no separator added here, so positions
            // [0, 3] give the texts for seats 1 and 4. A PK line follows when need_pk is set.
            if (voteResultInfo.type.equals("equal")) {
                StringBuilder sb = new StringBuilder();
                for (int pos : backPositions) {
                    sb.append(WereWolfString.getPositionText(pos + 1));
                }
                systemMessage.append("\n" + Environment.app.getString(com.R.string.system_vote_equal, sb.toString()));
                if (voteResultInfo.need_pk) {
                    systemMessage.append("\n");
                    for (int element : backPositions) {
                        systemMessage.append(MessageUtils.getString(R.string.str_n_number_player, element + 1)).append(" ");
                    }
                    systemMessage.append(Environment.app.getString(com.R.string.room_start_pk));
                }
            } else {
                // For a death vote each item can add up to three lines, in this order: voted out,
                // dead, linked death, all using killed + 1. death_info is iterated directly, so it
                // must be non-null for this type.
                if (voteResultInfo.type.equals("death")) {
                    for (DeathInfo.DeathInfoItem item : voteResultInfo.death_info) {
                        if (TextUtils.equals(item.reason, "voted")) {
                            systemMessage.append("\n" + Environment.app.getString(com.R.string.system_vote_death_by_voted, WereWolfString.getPositionText(item.killed + 1)));
                        }
                        // This check is independent of the reason, so a voted item that is also
                        // marked dead produces both the voted line and the dead line.
                        if(item.dead){
                            systemMessage.append("\n" + Environment.app.getString(R.string.werewolf_member_dead,item.killed+1));
                        }
                        if (TextUtils.equals(item.reason, "linked")) {
                            systemMessage.append("\n" + Environment.app.getString(com.R.string.system_vote_death_by_link, WereWolfString.getPositionText(item.killed + 1)));
                        }
                    }
                } else {
                    if (voteResultInfo.type.equals("no_death")) {
                        systemMessage.append("\n" + Environment.app.getString(com.R.string.system_vote_all_quit));
                    }
                }
            }
        }
        // The body stays empty when no branch above produced text, for example for a type other
        // than the five handled; it is then replaced by the safe-day text.
        String r1 = systemMessage.toString();
        if (TextUtils.isEmpty(r1)) {
            redMessage.append(Environment.app.getString(R.string.werewolf_safety_day));
        } else {
            redMessage.append(r1);
        }
        addMessage(WereWolfGameMessage.CreateJudgeMessageRed(voteType, redMessage.toString()));
        // Incremented only here, after both messages of this vote are added.
        mVoteResultIndex++;
        return false;
    }

    @Override
    public boolean handleApply(int method, JSONObject data) {
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageRed("", Environment.app.getString(com.R.string.system_apply));
        addMessage(msg);
        return false;
    }

    /**
     * The bomb count becomes a string through TextBuildUtils.concatIntString before it is
     * formatted into the red message.
     */
    @Override
    public boolean handleBoom(final int bombs, boolean show, int timePost, JSONObject data) {
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageRed("",
                Environment.app.getString(com.R.string.werewolf_boom, TextBuildUtils.concatIntString(bombs, "")));
        addMessage(msg);
        return false;
    }

    /**
     * Adds one blue line per non-null death item, naming killer + 1 and killed + 1. A null info or
     * an empty list adds nothing.
     */
    @Override
    public boolean handleBoomAwayResult(DeathInfo info) {
        if (info != null) {
            if (info.death_info != null && info.death_info.size() > 0) {
                for (DeathInfo.DeathInfoItem item : info.death_info) {
                    if (item != null) {
                        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                                Environment.app.getString(com.R.string.werewolf_boom_away, "" + (item.killer + 1), "" + (item.killed + 1)));
                        addMessage(msg);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps four failure statuses to messages; illegal_state and failed share the same text, and
     * any other status adds nothing. A switch on a null String throws, so status must be non-null.
     */
    @Override
    public boolean handleCardUseResult(String status, JSONObject data) {
        switch (status) {
            case "illegal_state": {
                WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                        Environment.app.getString(com.R.string.apply_card_failed));
                addMessage(msg);
            }
            break;
            case "not_enough_roles": {
                WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                        Environment.app.getString(com.R.string.apply_role_result_not_enough_roles));
                addMessage(msg);
            }
            break;
            case "not_enough_card": {
                WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                        Environment.app.getString(com.R.string.apply_role_result_not_enough_card));
                addMessage(msg);
            }
            break;
            case "failed": {
                WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                        Environment.app.getString(com.R.string.apply_card_failed));
                addMessage(msg);
            }
            break;
        }
        return false;
    }

    /**
     * The keys of lovers are zero-based and are shifted before use. For lovers {2, 7} with the
     * player at seat 3, isMeCP becomes true and partnerPosition is 8; a cupid sees both seats 3
     * and 8 instead. Players who are neither the cupid nor a lover get no message.
     */
    @Override
    public boolean handleLinkResult(LinkResult result) {
        String resultMessage = "";
        if (result != null) {
            int lover1 = -1;
            int lover2 = -1;
            boolean isMeCP = false;
            int partnerPosition = -1;
            if (result.lovers != null) {
                for (Map.Entry<Integer, Boolean> lover : result.lovers.entrySet()) {
                    int position = lover.getKey() + 1;
                    if (mWolfGameContext.getPersonalPosition() == position) {
                        isMeCP = true;
                    } else {
                        partnerPosition = position;
                    }
                    // The first key fills lover1 and every later key overwrites lover2, so with
                    // more than two keys only the first and last in iteration order are shown.
                    if (lover1 == -1) {
                        lover1 = position;
                    } else {
                        lover2 = position;
                    }
                }
            }
            // The cupid check comes first, so a cupid who is also linked gets the cupid text.
            // getSelfRole must be non-null here.
            if (mWolfGameContext.getSelfRole().equals("cupid")) {
                resultMessage = Environment.app.getString(com.R.string.system_link_result_cupid,
                        Integer.toString(lover1), Integer.toString(lover2));
            } else if (isMeCP) {
                resultMessage = Environment.app.getString(com.R.string.system_link_result_normal, Integer.toString(partnerPosition));
            }
        }
        if (TextUtils.isEmpty(resultMessage)) {
            return false;
        }
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", resultMessage);
        addMessage(msg);
        return false;
    }

    /**
     * Rob-card, append-time and check-card results all reuse handleCardUseResult's status-to-text
     * mapping.
     */
    @Override
    public boolean handleRobCardResult(String result, JSONObject data) {
        return handleCardUseResult(result, data);
    }

    @Override
    public boolean handleAppendTimeResult(String result, JSONObject data) {
        return handleCardUseResult(result, data);
    }

    @Override
    public boolean handleCheckCardResult(String result, JSONObject data) {
        return handleCardUseResult(result, data);
    }

    /**
     * Builds one blue message from all the items. token_away adds the shooter and target seats. A
     * dead item then adds a comma and the dead line for killed + 1; otherwise real_dead + 1 is
     * used when real_dead is not -1. A linked reason adds a new line. item.reason must be non-null
     * because equals is called on it.
     */
    @Override
    public boolean handleTakeAwayResult(DeathInfo info) {
        StringBuilder sb = new StringBuilder();
        if (info != null) {
            if (info.death_info != null && info.death_info.size() > 0) {
                for (DeathInfo.DeathInfoItem item : info.death_info) {
                    if (item != null) {
                        if (item.reason.equals("token_away")) {
                            sb.append(Environment.app.getString(com.R.string.system_hunter_kill,
                                    WereWolfString.getPositionText(item.killer + 1),
                                    WereWolfString.getPositionText(item.killed + 1)));
                        }
                        if(item.dead){
                            sb.append(",").append(Environment.app.getString(R.string.werewolf_member_dead,Integer.toString(item.killed+1)));
                        }else if(item.real_dead != -1) {
                            sb.append(",").append(Environment.app.getString(R.string.werewolf_member_dead,Integer.toString(item.real_dead+1)));
                        }
                        if (item.reason.equals("linked")) {
                            sb.append("\n").append(Environment.app.getString(com.R.string.system_vote_death_by_link,
                                    WereWolfString.getPositionText(item.killed + 1)));
                        }
                    }
                }
            }
        }
        // Nothing is added when no item contributed text, including a null info or an empty list.
        String str = sb.toString();
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", str);
        addMessage(msg);
        return false;
    }

    /**
     * Lists the killed seats (killed + 1) joined without separators inside the sunup-dead text, or
     * uses the no-dead text when the list is empty. death_info must be non-null whenever data is.
     */
    @Override
    public boolean handleDeathInfo(DeathInfo data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            if (data.death_info.size() > 0) {
                StringBuilder deaths = new StringBuilder();
                for (DeathInfo.DeathInfoItem item : data.death_info) {
                    deaths.append(WereWolfString.getPositionText(item.killed + 1));
                }
                sb.append(Environment.app.getString(com.R.string.system_sunup_dead, deaths.toString()));
            } else {
                sb.append(Environment.app.getString(com.R.string.system_sunup_no_dead));
            }
        }
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", sb.toString());
        addMessage(msg);
        return false;
    }

    /**
     * A to of -1 means the sheriff badge was not passed on. Otherwise two messages are added: the
     * from-to line and the hand-over text for the receiver, both using unshifted positions.
     */
    @Override
    public boolean handleHandOverResult(int from, int to, JSONObject data) {
        if (to == -1) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("",
                    Environment.app.getString(com.R.string.system_hand_over_result_no_sheriff));
            addMessage(msg);
        } else {
            String fromStr = WereWolfString.getPositionText(from);
            String toStr = WereWolfString.getPositionText(to);
            WereWolfGameMessage message = WereWolfGameMessage.CreateJudgeMessageBlue("",
                    Environment.app.getString(com.R.string.sheriff_associate_text, fromStr, toStr));
            addMessage(message);
            message = WereWolfGameMessage.CreateJudgeMessageBlue("", WereWolfString.getSheriffHandOverText(to));
            addMessage(message);
        }
        return false;
    }

    /**
     * 只显示 text 类型的系统消息
     */
    @Override
    public boolean handleSystemMessage(String type, String message, JSONObject extraAttrs) {
        // Any other type is ignored, and the server's text is shown verbatim as a blue judge
        // message.
        if (TextUtils.equals(type, "text")) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", message);
            addMessage(msg);
        }
        return false;
    }

    /**
     * fromPosition and start are inserted as plain numbers, in that order.
     */
    @Override
    public boolean handleAppendTime(int fromPosition, int start, int end, JSONObject data) {
        String message = Environment.app.getString(com.R.string.user_delay_time_card_hint,
                Integer.toString(fromPosition), Integer.toString(start));
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageRed("", message);
        addMessage(msg);
        return false;
    }

    @Override
    public boolean handleObserverJoin(WereWolfObserverMember member, ServerMessageEnterResult data) {
        return false;
    }

    @Override
    public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult data) {
        // Only announced when the server sets display; the name comes from
        // AppLifecycleDataStore.resolveName with the member's id and name.
        if (data.display) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateSystemMessage(
                    Environment.app.getString(com.R.string.string_room_member_join, AppLifecycleDataStore.resolveName(member.memberId, member.memberName)));
            addMessage(msg);
        }
        return false;
    }

    @Override
    public boolean handleUpSeat(WereWolfObserverMember member, JSONObject data) {
        //消息列表回到默认的玩家消息
        mMessageAdapter.switchToPlayerMessage();
        return false;
    }

    @Override
    public boolean handleLeave(int position, WereWolfGameMember member, JSONObject data) {
        // optBoolean returns false when display is missing, so a leave without the flag is silent;
        // handleKickOut uses the same rule.
        if (data.optBoolean("display")) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateSystemMessage(
                    Environment.app.getString(com.R.string.string_room_member_leave, AppLifecycleDataStore.resolveName(member.memberId, member.memberName)));
            addMessage(msg);
        }
        return false;
    }

    @Override
    public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject data) {
        if (data.optBoolean("display")) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateSystemMessage(
                    Environment.app.getString(com.R.string.system_kick_out, AppLifecycleDataStore.resolveName(member.memberId, member.memberName)));
            addMessage(msg);
        }
        return false;
    }

    /**
     * A password change only re-evaluates the level label.
     */
    @Override
    public boolean handleUpdatePassword(String password, JSONObject data) {
        updateLevelLimit();
        return false;
    }

    @Override
    public boolean handleUpdateMaster(int target, boolean result, JSONObject data) {
        String msg;
        // target is compared with the player's own position as-is; on a match the personal owner
        // text is used instead of the numbered one.
        if (mWolfGameContext.getPersonalPosition() == target) {
            msg = Environment.app.getString(com.R.string.update_room_owner_yourself);
        } else {
            msg = Environment.app.getString(com.R.string.update_room_owner, Integer.toString(target));
        }
        WereWolfGameMessage message = WereWolfGameMessage.CreateSystemMessage(msg);
        addMessage(message);
        updateLevelLimit();
        return false;
    }

    /**
     * Applies a new room config. It refreshes the level and random-event views, preloads each
     * configured role's card icon, then rewrites the roles label and the sheriff label. Unlike
     * refreshRoleMap it sets the roles text even when the description is empty. config must be
     * non-null.
     */
    @Override
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig config) {
        updateLevelLimit();
        updateRandomEvent();
        Map<String, Integer> role_map = config.role_map;
        if (!ToolKit.isMapEmpty(role_map)) {
            Set<Map.Entry<String, Integer>> entrySet = role_map.entrySet();
            for (Map.Entry<String, Integer> entry : entrySet) {
                String role = entry.getKey();
                Integer number = entry.getValue();
                loadDisplayCardIcon(role, number);
            }
        }
        String str = WereWolfString.describeRoles(config.role_map);
        mBoardRoomRoles.setText(str);
        updateHasSheriff(config.has_sheriff);
        // The upseat-limit notice needs a limit of 2 and a cleared flag, and any update that does
        // not add it clears the flag. With three updates in a row at limit 2, the first adds the
        // notice, the second adds nothing but clears the flag, and the third adds it again.
        if (mWolfGameContext.getUpSeatLimit() == 2 && !hasAdminHint) {
            WereWolfGameMessage message = WereWolfGameMessage.CreateSystemMessage(
                    Environment.app.getString(R.string.string_werewolf_notice_upseat_limit_2)
            );
            addMessage(message);
            hasAdminHint = true;
        } else {
            hasAdminHint = false;
        }
        return false;
    }

    /**
     * Records whether the previous config update added the upseat-limit notice; handleUpdateConfig
     * both sets and clears it.
     */
    private boolean hasAdminHint = false;

    /**
     * Refills the whole board after a restore using the same rules as initView and initData. The
     * roles text comes from restoreResult.room_info.config rather than from the context's config,
     * so room_info and its config must be non-null.
     */
    @Override
    public boolean handleRestoreRoom(RestoreResult restoreResult) {
        if (TextUtils.isEmpty(mWolfGameContext.getRoomName())) {
            mBoardRoomName.setText(R.string.werewolf_room_default_name);
            mBoardRoomName.setVisibility(View.VISIBLE);
        } else {
            mBoardRoomName.setText(mWolfGameContext.getRoomName());
            mBoardRoomName.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mWolfGameContext.getChildType()) || TextUtils.equals(mWolfGameContext.getChildType(), "chat")) {
            mBoardRoomType.setText(WereWolfToolKitNew.GetWereWolfGameTypeString(mWolfGameContext.getGameType()));
        } else {
            mBoardRoomType.setText(WereWolfToolKitNew.GetWereWolfGameTypeString(mWolfGameContext.getGameType() + "_" + mWolfGameContext.getChildType()));
        }
        String str = WereWolfString.describeRoles(restoreResult.room_info.config.role_map);
        if (!TextUtils.isEmpty(str)) {
            mBoardRoomRoles.setText(str);
        }
        if (mWolfGameContext.getRoomConfig() != null) {
            updateHasSheriff(mWolfGameContext.getRoomConfig().has_sheriff);
        }
        updateCanCutSpeak(mWolfGameContext.isCanCutSpeak());
        updateLevelLimit();
        updateRandomEvent();
        return false;
    }

    /**
     * Clears the flag after adding the reconnect notice, so the next disconnect adds a new
     * disconnect notice.
     */
    @Override
    public boolean handleGameSocketConnect() {
        if (mHasAddDisconnectMsg) {
            WereWolfGameMessage disconnect = WereWolfGameMessage.CreateSystemMessage(Environment.app.getString(com.R.string.socket_reconnect));
            addMessage(disconnect);
            mHasAddDisconnectMsg = false;
        }
        return false;
    }


    @Override
    public boolean handleGameSocketDisconnect() {
        if (!mHasAddDisconnectMsg) {
            WereWolfGameMessage disconnect = WereWolfGameMessage.CreateSystemMessage(Environment.app.getString(com.R.string.socket_disconnect));
            addMessage(disconnect);
            mHasAddDisconnectMsg = true;
        }
        return false;
    }

    /**
     * The position is looked up among seated players first, then among observers. The death
     * channel gets the observer-style message and every other channel the normal member message. A
     * sender missing from both lookups adds nothing because the helpers ignore a null member.
     */
    @Override
    public boolean handleChat(int position, ServerActionRoomChat data) {
        String channel = (data != null) ? data.channel : "all";
        WereWolfObserverMember member = mWolfGameContext.getGameMember(position);
        if (member == null) {
            member = mWolfGameContext.getObserverMember(position);
        }
        if (TextUtils.equals("death", channel)) {
            addObserverChatMsg(data.message, data.group_image, member);
        } else {
            addMemberChatMsg(data.message, data.group_image, member);
        }
        return false;
    }

    /**
     * Adds the lottery message and may also post a LotteryResult through RxToolKit. During a game
     * it uses the observer-style lottery message, otherwise the member style; the sender's group
     * image is the second argument and the prize icon the third.
     */
    @Override
    public boolean handleLotteryNotification(ServerActionLotteryNotification data) {
        if (data == null || data.from_user == null) {
            return false;
        }
        WereWolfObserverMember member = mWolfGameContext.getGameMember(data.from_user.id);
        if (member == null) {
            member = mWolfGameContext.getObserverMember(data.from_user.id);
        }
        if (member == null) {
            return false;
        }
        if (mWolfGameContext.isGaming()) {
            addObserverLotteryMsg(data.message, data.from_user.group_image, data.icon, member);
        } else {
            addMemberLotteryMsg(data.message, data.from_user.group_image, data.icon, member);
        }
        // The result is posted only when barrage is set and the viewer is an observer, not in a
        // game, or dead; a living seated player in a running game never gets the post.
        if (mWolfGameContext.isObserver() || !mWolfGameContext.isGaming() || mWolfGameContext.isDead()) {
            if (!data.barrage) return false;
        } else {
            return false;
        }
        RxToolKit.post(new LotteryResult(member.memberHead, member.memberName, member.avatar_box, data.awardName, data.icon));
        return false;
    }

    /**
     * Both lottery helpers ignore a null member and use the member's own position as the message
     * position.
     */
    private void addMemberLotteryMsg(String message, String iconUrl, String group_image, WereWolfObserverMember source) {
        if (source == null) return;
        addMessage(WereWolfGameMessage.CreateLotteryMessage(source.memberPosition, message, iconUrl, group_image, source));
    }

    private void addObserverLotteryMsg(String message, String iconUrl, String group_image, WereWolfObserverMember source) {
        if (source == null) return;
        addMessage(WereWolfGameMessage.CreateObserverLotteryMessage(source.memberPosition, message, iconUrl, group_image, source));
    }

    /**
     * A member with no message box type gets a plain message, and one with a type gets the decor
     * item's animation. If EffectsManager has no item for that type, no message is added at all.
     * addObserverChatMsg and addMemberChatMsgByInvite follow the same rule.
     */
    private void addMemberChatMsg(String message, String iconUrl, WereWolfObserverMember source) {
        if (source != null) {
            UserInfoResult.MessageBox mb = source.message_box;
            if (mb == null || TextUtils.isEmpty(mb.message_box_type)) {
                WereWolfGameMessage msg = WereWolfGameMessage.CreateMemberMessage(source.memberPosition, message, iconUrl, null, source);
                addMessage(msg);
            } else {
                MsgDecorManiFest.MsgDecorManiFestItem item = EffectsManager.GetMsgDecorItem(mb.message_box_type);
                if (item != null) {
                    WereWolfGameMessage msg = WereWolfGameMessage.CreateMemberMessage(source.memberPosition, message, iconUrl, item.animate, source);
                    addMessage(msg);
                }
            }
        }
    }

    private void addObserverChatMsg(String message, String iconUrl, WereWolfObserverMember source) {
        if (source != null) {
            UserInfoResult.MessageBox mb = source.message_box;
            if (mb == null || TextUtils.isEmpty(mb.message_box_type)) {
                WereWolfGameMessage msg = WereWolfGameMessage.CreateObserverMessage(source.memberPosition, message, iconUrl, null, source);
                addMessage(msg);
            } else {
                MsgDecorManiFest.MsgDecorManiFestItem item = EffectsManager.GetMsgDecorItem(mb.message_box_type);
                if (item != null) {
                    WereWolfGameMessage msg = WereWolfGameMessage.CreateObserverMessage(source.memberPosition, message, iconUrl, item.animate, source);
                    addMessage(msg);
                }
            }
        }
    }

    /**
     * Same decor rule as addMemberChatMsg, but the message carries the invite payload instead of
     * chat text.
     */
    private void addMemberChatMsgByInvite(ServerActionInviteRoom inviteRoom, String iconUrl, WereWolfObserverMember source) {
        if (source != null) {
            UserInfoResult.MessageBox mb = source.message_box;
            if (mb == null || TextUtils.isEmpty(mb.message_box_type)) {
                WereWolfGameMessage msg = WereWolfGameMessage.CreateMemberMessageForInvite(source.memberPosition, inviteRoom, iconUrl, null, source);
                addMessage(msg);
            } else {
                MsgDecorManiFest.MsgDecorManiFestItem item = EffectsManager.GetMsgDecorItem(mb.message_box_type);
                if (item != null) {
                    WereWolfGameMessage msg = WereWolfGameMessage.CreateMemberMessageForInvite(source.memberPosition, inviteRoom, iconUrl, item.animate, source);
                    addMessage(msg);
                }
            }
        }
    }

    @Override
    public boolean handleServerActionJudgeMessage(ServerActionJudgeMessage data) {
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", data.message);
        addMessage(msg);
        return false;
    }

    /**
     * The position is converted with TextBuildUtils.concatIntString and is not shifted.
     */
    @Override
    public boolean handleProtectResult(int position, JSONObject data) {
        String message = Environment.app.getString(com.R.string.protect_result_text, TextBuildUtils.concatIntString(position, ""));
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", message);
        addMessage(msg);
        return false;
    }

    @Override
    public boolean handleServerActionUpdateTitle(ServerActionUpdateTitle updateTitle) {
        // An empty title falls back to the default room name, as in initView; the label is made
        // visible in both cases.
        if (TextUtils.isEmpty(updateTitle.title)) {
            mBoardRoomName.setText(R.string.werewolf_room_default_name);
            mBoardRoomName.setVisibility(View.VISIBLE);
        } else {
            mBoardRoomName.setText(updateTitle.title);
            mBoardRoomName.setVisibility(View.VISIBLE);
        }
        return false;
    }

    private void updateCanCutSpeak(boolean canCutSpeak) {
        if (canCutSpeak) {
            mBoardRobMic.setText(R.string.werewolf_can_cut_speak);
        } else {
            mBoardRobMic.setText(R.string.werewolf_can_not_cut_speak);
        }
    }

    private void updateHasSheriff(boolean hasSheriff) {
        if (hasSheriff) {
            mBoardHasSheriff.setText(R.string.werewolf_has_sheriff);
        } else {
            mBoardHasSheriff.setText(R.string.werewolf_has_no_sheriff);
        }
    }

    /**
     * Hidden while a game is running. Otherwise, with a config, it is hidden when level equals
     * min_level and shows the level when they differ; level 5 with min_level 1 shows 5. With no
     * config or no context the label keeps its current state.
     */
    private void updateLevelLimit() {
        if (mWolfGameContext != null) {
            EnterRoomResult.RoomConfig config = mWolfGameContext.getRoomConfig();
            if (mWolfGameContext.isGaming()) {
                mLevelLimit.setVisibility(View.GONE);
            } else {
                if (config != null) {
                    if (config.level == config.min_level) {
                        mLevelLimit.setVisibility(View.GONE);
                    } else {
                        mLevelLimit.setVisibility(View.VISIBLE);
                        mLevelLimit.setText(Environment.app.getString(R.string.werewolf_game_level_limit, Integer.toString(config.level)));
                    }
                }
            }
        }
    }

    /**
     * Shown only when the context's random event flag is 1 and the game type passes
     * WereWolfConfig.isHighKing; hidden in every other case, including after destroy.
     */
    private void updateRandomEvent() {
        if (mWolfGameContext == null) {
            mRandomEvent.setVisibility(View.GONE);
        } else {
            if (mWolfGameContext.getRandomEvent() == 1 && WereWolfConfig.isHighKing(mWolfGameContext.getGameType())) {
                mRandomEvent.setVisibility(View.VISIBLE);
            } else {
                mRandomEvent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Observer callbacks added in the constructor; they toggle the message switch and reset the
     * adapter when observer mode or the day-state switch changes.
     */
    private WereWolfGameProcessObserverAdapter mProcessObserver = new WereWolfGameProcessObserverAdapter() {

        @Override
        public final void onObserverModeChanged(boolean isObserver) {
            // Entering observer mode shows the switch only if the context still reports observer
            // and always hides the level label. Leaving hides the switch, returns to player
            // messages with observer messages cleared, and re-evaluates the level label.
            if (isObserver) {
                if (mWolfGameContext != null && mWolfGameContext.isObserver()) {
                    mGameMessageSwitchContainer.setVisibility(View.VISIBLE);
                }
                mLevelLimit.setVisibility(View.GONE);
            } else {
                mGameMessageSwitchContainer.setVisibility(View.GONE);
                //恢复默认 只显示玩家消息
                mMessageAdapter.switchToPlayerMessageAndClearObserver();
                updateLevelLimit();
            }
        }

        @Override
        public final void onCanCutSpeakChanged(boolean canCut) {
            updateCanCutSpeak(canCut);
        }

        @Override
        public final void onPlayerMessageSwitchChanged(boolean turnDayState) {
            // Hiding the buttons also resets the adapter to player messages, since the player
            // button that would switch back is inside the hidden container.
            if (turnDayState) {
                //显示切换按钮
                mGameMessageSwitchContainer.setVisibility(View.VISIBLE);
            } else {
                mGameMessageSwitchContainer.setVisibility(View.GONE);
                //恢复默认
                mMessageAdapter.switchToPlayerMessage();
            }
        }
    };

    /**
     * Both click handlers leave exactly one button styled as selected. The scroll runs after the
     * adapter switch, so it uses the item count of the list now shown.
     */
    private void onPlayerMessageClick(android.view.View v) {
        //选择切换为玩家消息
        mMessageAdapter.switchToPlayerMessage();
        //将列表滑动到底部
        slideToBottom();
        //更新按钮状态
        selectObserverMessageBtn(false);
        selectPlayerMessageBtn(true);
    }

    private void onObserverMessageClick(android.view.View v) {
        //选择切换为观察者消息
        mMessageAdapter.switchToObserverMessage();
        //将列表滑动到底部
        slideToBottom();
        //更新按钮状态
        selectObserverMessageBtn(true);
        selectPlayerMessageBtn(false);
    }

    /**
     * Selected means the background drawable and the highlight text color; unselected means a
     * transparent background and the plain text color. Skipped when the button is missing or the
     * context is gone; selectObserverMessageBtn mirrors this for the other button.
     */
    private void selectPlayerMessageBtn(boolean flag) {
        if (btnPlayerMessage != null) {
            Context context = getAndroidContextSafely();
            if (context == null) {
                return;
            }
            if (flag) {
                btnPlayerMessage.setBackgroundResource(R.drawable.drawable_werewolf_messages_mode_text_select_bg);
                btnPlayerMessage.setTextColor(context.getResources().getColor(com.R.color.color_7D3908));
            } else {
                btnPlayerMessage.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                btnPlayerMessage.setTextColor(context.getResources().getColor(com.R.color.color_FFFFFF));
            }
        }
    }

    private void selectObserverMessageBtn(boolean flag) {
        if (btnObserverMessage != null) {
            Context context = getAndroidContextSafely();
            if (context == null) {
                return;
            }
            if (flag) {
                btnObserverMessage.setBackgroundResource(R.drawable.drawable_werewolf_messages_mode_text_select_bg);
                btnObserverMessage.setTextColor(context.getResources().getColor(com.R.color.color_7D3908));
            } else {
                btnObserverMessage.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                btnObserverMessage.setTextColor(context.getResources().getColor(com.R.color.color_FFFFFF));
            }
        }
    }

    /**
     * Differs from onRandomEventClick only in the flag passed to the dialog: false here, true
     * there.
     */
    private void onRoleDetailClick(android.view.View v) {
        Context context = getAndroidContextSafely();
        if (context == null) {
            return;
        }
        new WereWolfNewRoleIntroduceDialog(context, false).show();
    }

    private void onRandomEventClick(android.view.View v) {
        Context context = getAndroidContextSafely();
        if (context == null) {
            return;
        }
        new WereWolfNewRoleIntroduceDialog(context, true).show();
    }

    @Override
    public boolean handleServerActionRoomLike(ServerActionLikeRoom data) {
        // The liker is looked up by userId among seated players, then among observers; when no
        // name is found, nothing is added.
        WereWolfObserverMember member = mWolfGameContext.getGameMember(data.userId);
        String name = null;
        if (member == null) {
            member = mWolfGameContext.getObserverMember(data.userId);
            if (member != null) {
                name = member.memberName;
            }
        } else {
            name = member.memberName;
        }
        if (!TextUtils.isEmpty(name)) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateSystemMessage(Environment.app.getString(com.R.string.str_voice_like_system, name));
            addMessage(msg);
        }
        return false;
    }

    @Override
    public void handleServerActionInviteRoom(ServerActionInviteRoom data) {
        // from is zero-based and is shifted by one before both lookups; a sender found in neither
        // list is ignored.
        int from = data.from + 1;
        WereWolfObserverMember member = mWolfGameContext.getGameMember(from);
        if (member == null) {
            member = mWolfGameContext.getObserverMember(from);
        }
        if (member == null) return;
        addMemberChatMsgByInvite(data, data.group_image, member);
    }

    /**
     * pre_content starts the text and each non-empty display is appended, with a newline only when
     * text already exists; an empty pre_content with displays "a", "" and "b" gives "a\nb".
     * Nothing is added when every part is empty. death_info must be non-null.
     */
    @Override
    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew deathInfoNew) {
        StringBuilder r = new StringBuilder();
        if (!TextUtils.isEmpty(deathInfoNew.pre_content)) {
            r.append(deathInfoNew.pre_content);
        }
        for (DeathInfo.DeathInfoItem item : deathInfoNew.death_info) {
            if (!TextUtils.isEmpty(item.display)) {
                if (!TextUtils.isEmpty(r.toString())) {
                    r.append("\n");
                }
                r.append(item.display);
            }
        }
        if (!TextUtils.isEmpty(r.toString())) {
            WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", r.toString());
            addMessage(msg);
        }
        return false;
    }

    @Override
    public boolean handleServerActionSelectResult(ServerActionSelectResult data) {
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", data.content);
        addMessage(msg);
        return false;
    }

    /**
     * fromPosition is passed to getPositionText unshifted.
     */
    @Override
    public boolean handleGiveUpApply(int fromPosition, JSONObject data) {
        String message = Environment.app.getString(com.R.string.give_up_apply_string, WereWolfString.getPositionText(fromPosition));
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageRed("", message);
        addMessage(msg);
        return false;
    }

    @Override
    public boolean handleServerActionGameDetail(ServerActionGameDetail data) {
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeReplay(data.url);
        addMessage(msg);
        return false;
    }

    @Override
    public boolean handleServerActionGraphicResult(GraphicBean data) {
        // Built field by field rather than through a factory: type_graphic, the text as the
        // message, the title in the gift field, the image, and the link as the replay URL.
        WereWolfGameMessage msg = new WereWolfGameMessage();
        msg.setType("type_graphic");
        msg.setMessage(data.text);
        msg.setMessage_gift(data.title);
        msg.setMessage_image(data.image);
        msg.setReplayUrl(data.url);
        addMessage(msg);
        return false;
    }

    @Override
    public boolean handleServerActionMvpResult(ServerActionMvpResult data) {
        addMessage(WereWolfGameMessage.CreateMVPMessage(data.name, data.avatar));
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult data) {
        // Only a single-item death list is handled, and both texts use knight + 1. apologize_death
        // names the killer seat and fight_away the killed seat, each shifted to one-based.
        if (data != null) {
            if (data.death_info != null && data.death_info.size() == 1) {
                DeathInfo.DeathInfoItem item = data.death_info.get(0);
                if (TextUtils.equals(item.reason, "apologize_death")) {
                    String str = Environment.app.getString(R.string.string_werewolf_knight_fight_people, Integer.toString(data.knight + 1), Integer.toString(item.killer + 1));
                    WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", str);
                    addMessage(msg);
                }
                if (TextUtils.equals(item.reason, "fight_away")) {
                    String str = Environment.app.getString(R.string.string_werewolf_knight_fight_wolf, Integer.toString(data.knight + 1), Integer.toString(item.killed + 1));
                    WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", str);
                    addMessage(msg);
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult data) {
        String r = null;
        // Each applicant appears as [position + 1] followed by the label and a comma, then the
        // total; positions [0, 2] give entries for 1 and 3 and a total of 2. A missing or empty
        // list gives the no-sheriff text.
        if (data != null && data.positions != null && !data.positions.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Integer position : data.positions) {
                sb.append("[" + (1 + position) + "]" + Environment.app.getString(com.R.string.string_gift_board_text1) + ",");
            }
            sb.append(Environment.app.getString(R.string.werewolf_apply_result_total, data.positions.size()));
            r = sb.toString();
        } else {
            r = Environment.app.getString(com.R.string.board_vote_result_no_sheriff);
        }
        if (TextUtils.isEmpty(r)) {
            return false;
        }
        WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", r);
        addMessage(msg);
        return false;
    }

    @Override
    public boolean handleGift(ServerActionChat data) {
        // The sender is looked up at position + 1 and may stay null, in which case it is passed on
        // as is. The message itself numbers the giver as gift.from + 1. A second message naming
        // the receiver and the gift is added when send_first is set.
        WereWolfObserverMember member = mWolfGameContext.getGameMember(data.position + 1);
        if (member == null) {
            member = mWolfGameContext.getObserverMember(data.position + 1);
        }
        WereWolfGameMessage msg = WereWolfGameMessage.CreateMemberMessageForGift(data.gift.from + 1, data.message, data.group_image, data.gift.type, data.gift.image, data.channel, member);
        addMessage(msg);
        if (data.gift.send_first) {
            msg = WereWolfGameMessage.CreateMemberMessageForGiftFrist(data.gift.to_name, data.gift.gift_name, data.channel);
            addMessage(msg);
        }
        return false;
    }

    @Override
    public boolean handleExchangeResult(WereWolfExchangeResult result, JSONObject data) {
        if (result != null) {
            if (result.positions != null && result.positions.size() > 0) {
                // Only exactly two positions produce the swap message, both shifted to one-based,
                // so [0, 4] reads as seats 1 and 5.
                if (result.positions.size() == 2) {
                    String r = Environment.app.getString(R.string.werewolf_room_magician_result, Integer.toString(result.positions.get(0) + 1), Integer.toString(result.positions.get(1) + 1));
                    WereWolfGameMessage msg = WereWolfGameMessage.CreateJudgeMessageBlue("", r);
                    addMessage(msg);
                }
            }
        }
        return false;
    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo info) {
        return false;
    }
}
