/*
 * Shows a searchable list of room or lobby users and acts on the one the user taps. The launcher
 * hands over a VoiceToOnlineBridgeBean through TransportHelper, and its isForceUpseat and
 * newPosition fields pick the mode: seating a user, handing over ownership, or opening a user's
 * card. Members arrive one of two ways: in old-list mode from bean.onLineUsers and refresh or
 * friend events via pickDownSeatMembers, and in new-list mode from RoomUsersManager observer
 * callbacks via addUser. Three lists work together: gameMembers holds the filtered and sorted set,
 * checkMembers the last search matches, and showMembers the instance the adapter draws.
 */
package cybemex.project.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytarex.support.PcmPushTask;

import com.R;
import com.garteria.EventHelper;
import com.garteria.ToolkitLogger;
import com.garteria.transport.TransportHelper;
import com.garteria.ToastToolKit;
import com.garteria.view.AIGCServiceCore;
import com.nornedex.GlobalUserState;
import com.mirezo.event.EventDispatcher;
import com.mirezo.CollectionUtils;

import ia.RoomEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ma.LobbyEvents;

import cybemex.project.AppDefaults;
import cybemex.project.MainApplication;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.union.UnifiedBridgeModel;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.RecycleViewDivider;
import cybemex.project.voice.adapter.OnLineUsersAdapter;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceBlackDialog;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.voice.model.VoiceToOnlineBridgeBean;
import cybemex.project.voice.utils.OnLineUserComparator;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.KickOutEvent;

/**
 * Implements VoiceBlackDialog.KickOutListener so that a confirmed kick from the dialog removes
 * that user from the lists in onSure.
 */
public class VoiceOnlineUsersActivity extends SafeActivity implements View.OnClickListener, VoiceBlackDialog.KickOutListener {

    public static final String TAG = "VoiceOnlineUsersActivity";

    private TextView tvTitle;

    private RecyclerView listOnLineUsers;
    private OnLineUsersAdapter adapter;

    private EditText etSearch;
    private View ivClear;
    private TextView tvNoResultTip;
    private View llSearchContainer;

    /**
     * Read once in onCreate; every later method dereferences it without a null check, which holds
     * because onCreate finishes early when it is missing.
     */
    private VoiceToOnlineBridgeBean bean;

    private boolean isForceUpSeat;
    private List<EnterRoomResult.EnterRoomUserItem> gameMembers = new ArrayList<>();
    /**
     * Empty when no keyword is active; onUsersAddFailed uses this emptiness to decide whether the
     * shown list may be cleared.
     */
    private List<EnterRoomResult.EnterRoomUserItem> checkMembers = new ArrayList<>();
    /**
     * The adapter receives this instance and it is mutated in place, so clear and addAll on it
     * followed by notifyDataSetChanged are enough to redraw.
     */
    private List<EnterRoomResult.EnterRoomUserItem> showMembers = new ArrayList<>();

    /**
     * The bean travels through TransportHelper under TAG instead of as an intent extra, and
     * onCreate reads it back with the same key.
     */
    public static void Launch(Context context, VoiceToOnlineBridgeBean bean) {
        Intent intent = new Intent(context, VoiceOnlineUsersActivity.class);
        TransportHelper.putTransportable(TAG, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (VoiceToOnlineBridgeBean) TransportHelper.getTransport(TAG);
        if (bean != null) {
            this.bean = bean;
        }
        // Without a bean no view is built and no listener is registered, so releaseResources must
        // cope with a null adapter when onDestroy follows this early finish.
        if (this.bean == null) {
            finish();
            return;
        }
        // Order matters: initData writes to tvTitle and listOnLineUsers found by initView, and
        // initListener attaches to the adapter that initData creates.
        initWindow();
        setContentView(R.layout.activity_on_line_users);
        initView();
        initData();
        initListener();
        EventBus.getDefault().register(this);
        // Old-list mode asks the bridge for friend IDs of all members; new-list mode subscribes
        // the observer, whose callbacks feed addUser.
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            UnifiedBridgeModel.RNGetFriendsList getFriendsList = new UnifiedBridgeModel.RNGetFriendsList();
            getFriendsList.userIds = VoiceRoomDataSourceManager.getInstance().getAllMemberIDs();
            UnifiedBridgeHelper.getFriendIDsFromRN(getFriendsList);
        } else {
            VoiceRoomDataSourceManager.getInstance().getRoomUsersManager().registerUserInfo(mUserInfoObserver, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    private void releaseResources() {
        EventBus.getDefault().unregister(this);
        EventHelper.unregister(this);
        if (VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            VoiceRoomDataSourceManager.getInstance().getRoomUsersManager().unRegisterUserInfo(mUserInfoObserver);
        }
        mUserInfoObserver = null;
        checkMembers.clear();
        gameMembers.clear();
        showMembers.clear();
        // The adapter is null when onCreate returned before initData ran.
        if (adapter != null) {
            adapter.destroy();
        }

    }

    @Override
    protected void onActivityWindowInitFinish() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    private void initWindow() {
        // Lets this screen show over the lock screen and wake the display.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        Utils.setWindowStatusBarTheme(this, true);
        Utils.setWindowStatusBarColor(this, R.color.color_FFFFFF);
    }

    /**
     * A failed add resets gameMembers and, unless a search result is being shown, showMembers too,
     * then appends the delivered members; a successful add only appends.
     */
    private RoomUsersManager.UserInfoObserver mUserInfoObserver = new RoomUsersManager.UserInfoObserver() {
        @Override
        public void onUsersAddFailed(List<EnterRoomResult.EnterRoomUserItem> members) {
            gameMembers.clear();
            if (CollectionUtils.isEmpty(checkMembers)) {
                showMembers.clear();
            }
            addUser(members);
        }

        @Override
        public void onUsersAddSuccess(List<EnterRoomResult.EnterRoomUserItem> members) {
            addUser(members);
        }
    };

    /**
     * Filters and appends one batch of members by mode. With force-up-seat only users whose
     * position exceeds the max chair number are kept (max 8: position 3 dropped, 9 kept). With a
     * real newPosition all users are kept and the blacklist button is shown. In handover mode
     * (newPosition is Integer.MAX_VALUE) only users with position above 0 stay. Only the incoming
     * batch is sorted, so gameMembers becomes a run of separately sorted batches.
     */
    private void addUser(List<EnterRoomResult.EnterRoomUserItem> members) {
        // Old-list mode fills the lists through pickDownSeatMembers instead.
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            return;
        }
        List<EnterRoomResult.EnterRoomUserItem> newUsers = new ArrayList<>();
        if (isForceUpSeat) {
            adapter.setNeedShowBlack(false);
            for (EnterRoomResult.EnterRoomUserItem u : members) {
                if (u.position > VoiceRoomConfig.getMaxChairNumber()) {
                    newUsers.add(u);
                }
            }
            members = newUsers;
        } else if (bean.newPosition != Integer.MAX_VALUE) {
            adapter.setNeedShowBlack(true);
        } else {
            adapter.setNeedShowBlack(false);
            for (EnterRoomResult.EnterRoomUserItem u : members) {
                if (u.position > 0) {
                    newUsers.add(u);
                }
            }
            members = newUsers;
        }
        if (VoiceRoomConfig.isLobby()) {
            Collections.sort(members, new OnLineUserComparator(0));
        } else {
            Collections.sort(members, new OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()));
        }
        gameMembers.addAll(members);
        // While a search is active, the shown list stays the search result
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            showMembers.addAll(members);
            adapter.setGameMembers(showMembers);
            adapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        String title = bean.roomTitle;
        isForceUpSeat = bean.isForceUpseat;
        tvTitle.setText(title);
        // The adapter is built around showMembers, the list every later update mutates.
        adapter = new OnLineUsersAdapter(this, showMembers);
        initOnItemClickListener();
        listOnLineUsers.setAdapter(adapter);
        // Old-list mode fills the list right away from bean.onLineUsers.
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            pickDownSeatMembers(false, null);
        }
    }

    private void initListener() {
        initKickOutListener();
        if (!VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            // A refresh rebuilds the list from the data source except on the plain online list.
            EventHelper.observe(this, RoomEvents.UserListRefreshEvent.class)
                    .onEvent(event -> {
                        if (!isOnlineList() && adapter != null) {
                            pickDownSeatMembers(true, VoiceRoomDataSourceManager.getInstance().getOnLineUsers());
                        }
                    })
                    .subscribe();
        }
        // Blacklist or kick button. A position out of range or a null item means the user left.
        // Network and game socket must both be up. While a spy game or dating game is running,
        // seated users can't be kicked. In every branch the room owner can't be kicked when the
        // room is purchased.
        adapter.setOnAddToBlackClickListener(position -> {
            if (position >= 0 && position < showMembers.size()) {
                EnterRoomResult.EnterRoomUserItem item = showMembers.get(position);
                if (item != null) {
                    if (judgeSocketConnect()) {
                        if ((VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying())
                                || (VoiceRoomConfig.getDating() && VoiceRoomConfig.getDatingGame())) {
                            if (PositionHelper.isUpSeat(item.position)) {
                                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_kickout));
                            } else {
                                if (TextUtils.equals(item.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
                                } else {
                                    VoiceBlackDialog voiceBlackDialog = new VoiceBlackDialog(this, item.id);
                                    voiceBlackDialog.setKickOutListener(this);
                                    voiceBlackDialog.show();
                                }
                            }
                        } else {
                            if (TextUtils.equals(item.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
                            } else {
                                VoiceBlackDialog voiceBlackDialog = new VoiceBlackDialog(this, item.id);
                                voiceBlackDialog.setKickOutListener(this);
                                voiceBlackDialog.show();
                            }
                        }
                    }

                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
                }
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
            }
        });

        // Tapping anywhere in the search container focuses the field and opens the keyboard.
        llSearchContainer.setOnClickListener(v -> {
            etSearch.requestFocus();
            showKeyBoard(etSearch);
        });
        ivClear.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged, which restores the full list through
            // filterFriends.
            etSearch.setText("");
            hideKeyBoard(etSearch);
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search is live: each edit reruns the filter, and the clear icon is visible
                // only while there is text.
                ivClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                String keyWord = s.toString();
                filterFriends(keyWord);
            }
        });

        // The keyboard search action reruns the same filter and consumes the event by returning
        // true; other actions return false and are left to the system.
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                String keyWord = etSearch.getEditableText().toString();
                filterFriends(keyWord);
                ToolkitLogger.log(TAG, "do search from online users");
                hideKeyBoard(etSearch);
                return true;
            }
            return false;
        });
    }

    /**
     * Being kicked out of the room closes this screen on the UI thread.
     */
    private void initKickOutListener() {
        EventHelper.observe(this, KickOutEvent.class)
                .onEvent(event -> runOnUiThreadSafely(this::finish))
                .subscribe();
    }

    private boolean isOnlineList() {
        // True outside the lobby when not in force-up-seat mode and a real target position was
        // given.
        return !VoiceRoomConfig.isLobby() && !bean.isForceUpseat && bean.newPosition != Integer.MAX_VALUE;
    }

    /**
     * On the online list a friend change only re-sorts what is shown, with comparator argument 0
     * in the lobby or the max chair number elsewhere; other modes rebuild from the data source's
     * current online users.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendChanged(RoomEvents.FriendChangedEvent event) {
        if (isOnlineList()) {
            if (VoiceRoomConfig.isLobby()) {
                Collections.sort(showMembers, new OnLineUserComparator(0));
            } else {
                Collections.sort(showMembers, new OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()));
            }
            adapter.notifyDataSetChanged();
        } else {
            pickDownSeatMembers(true, VoiceRoomDataSourceManager.getInstance().getOnLineUsers());
        }
    }

    // Matches the keyword against the user's name, uid or special id
    private void filterFriends(String keyWord) {
        // An empty keyword restores showMembers to all of gameMembers and hides the no-result tip.
        if (!TextUtils.isEmpty(keyWord)) {
            checkMembers.clear();
            for (EnterRoomResult.EnterRoomUserItem item : this.gameMembers) {
                // Matching is a case-sensitive substring test: keyword "12" matches uid 51234, and
                // an empty or null name never matches.
                boolean checkUserName = TextUtils.isEmpty(item.name) ? false : item.name.contains(keyWord);
                boolean checkUserId = String.valueOf(item.uid).contains(keyWord);
                boolean checkSp = false;
                if (item.special_id_info != null) {
                    checkSp = String.valueOf(item.special_id_info.sid).contains(keyWord);
                }
                if (checkUserName || checkUserId || checkSp) {
                    checkMembers.add(item);
                }
            }
            showMembers.clear();
            showMembers.addAll(checkMembers);
            adapter.notifyDataSetChanged();
            // The tip appears only when nothing matched.
            tvNoResultTip.setVisibility(checkMembers.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            checkMembers.clear();
            showMembers.clear();
            showMembers.addAll(gameMembers);
            adapter.notifyDataSetChanged();
            tvNoResultTip.setVisibility(View.GONE);
        }
    }

    /**
     * Both network availability and a connected game socket are required; either failing shows a
     * toast and returns false.
     */
    private boolean judgeSocketConnect() {
        boolean bool = VoiceRoomGameSocketManager.getInstance().isConnected();
        if (PcmPushTask.isNetworkAvailable(MainApplication.getInstance()) && bool) {
            return true;
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.network_is_unavailable));
            return false;
        }
    }

    private void initView() {
        TextView ivBack = findViewById(R.id.iv_back);
        AppDefaults.applyBackStyle(ivBack);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        listOnLineUsers = findViewById(R.id.list_online_users);
        listOnLineUsers.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Draws a 0.5 dp light grey line between rows.
        listOnLineUsers.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, AIGCServiceCore.dpToPx(0.5f), Color.parseColor("#eeeeee")));
        etSearch = findViewById(R.id.et_search);
        llSearchContainer = findViewById(R.id.ll_search_container);
        ivClear = findViewById(R.id.iv_clear);
        tvNoResultTip = findViewById(R.id.tv_no_result_tip);
    }

    /**
     * Acts on a tapped row by mode; a position out of range is ignored silently. Force-up-seat
     * posts SeatUpEvent with the target seat and closes. Handover needs a live connection, then
     * refuses an untrusted non-deed-owner when only trusted users may be master, else sends the
     * handover with the user's seat and closes. In the lobby tapping oneself does nothing, and any
     * other user finishes and then emits a lobby user event. Otherwise a ClickUserEvent is posted
     * and the screen closes.
     */
    private void initOnItemClickListener() {
        adapter.setOnItemClickListener(position -> {
            if (position >= 0 && position < showMembers.size()) {
                EnterRoomResult.EnterRoomUserItem user = showMembers.get(position);
                if (user != null) {
                    if (isForceUpSeat) {
                        int newUserPosition = bean.newPosition;
                        EventHelper.post(new RoomEvents.SeatUpEvent(newUserPosition, user));
                        finish();
                    } else if (bean.newPosition == Integer.MAX_VALUE) {
                        if (judgeSocketConnect()) {
                            boolean isTrustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(String.valueOf(user.uid));
                            if ((VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster() && !isTrustUser) && !PositionHelper.isDeedOwner(user.id)) {
                                ToastToolKit.showRes(R.string.str_msg_cannot_be_master);
                            } else {
                                RoomSocketEngineHelper.sendHandOverRoomOwner(user.position, user.id, true, this);
                                finish();
                            }
                        }
                    } else if (VoiceRoomConfig.isLobby()) {
                        if (!GlobalUserState.getGlobalState().isSelf(user.id)) {
                            finish();
                            EventDispatcher.INSTANCE.emitEvent(new LobbyEvents.LobbyUserEvent(user.id));
                        }
                    } else {
                        EventBus.getDefault().post(new RoomEvents.ClickUserEvent(user, user.id, user.position));
                        finish();
                    }
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
                }
            }
        });
    }

    /**
     * Rebuilds all lists from either newList (isNeedCheckDate true) or the bean's users.
     * Force-up-seat keeps only users above the max chair number and hides the blacklist button;
     * other modes keep everyone and show it. After sorting, handover mode hides the button and
     * drops the first entry, so a sorted list of three shows two.
     */
    private void pickDownSeatMembers(boolean isNeedCheckDate, List<EnterRoomResult.EnterRoomUserItem> newList) {
        showMembers.clear();
        gameMembers.clear();
        List<EnterRoomResult.EnterRoomUserItem> members = null;
        if (isNeedCheckDate) {
            members = newList;
        } else {
            members = bean.onLineUsers;
        }
        if (isForceUpSeat) {
            adapter.setNeedShowBlack(false);
            for (EnterRoomResult.EnterRoomUserItem u : members) {
                if (u.position > VoiceRoomConfig.getMaxChairNumber()) {
                    gameMembers.add(u);
                }
            }
        } else {
            gameMembers.addAll(members);
            adapter.setNeedShowBlack(true);
        }
        int newUserPosition = bean.newPosition;
        if (VoiceRoomConfig.isLobby()) {
            Collections.sort(gameMembers, new OnLineUserComparator(0));
        } else {
            Collections.sort(gameMembers, new OnLineUserComparator(VoiceRoomConfig.getMaxChairNumber()));
        }
        // In owner handover mode the first entry after sorting is removed, if there is one.
        if (Integer.MAX_VALUE == newUserPosition) {
            adapter.setNeedShowBlack(false);
            if (!gameMembers.isEmpty()) {
                gameMembers.remove(0);
            }
            adapter.notifyDataSetChanged();
        }
        showMembers.addAll(gameMembers);
        adapter.setGameMembers(showMembers);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called once the kick is confirmed; every entry with that id is removed from all three lists,
     * using the iterator's remove so the loop over showMembers stays valid, and the redraw is
     * posted to the UI thread.
     */
    @Override
    public void onSure(String userId) {
        Iterator<EnterRoomResult.EnterRoomUserItem> iterator = showMembers.iterator();
        while (iterator.hasNext()) {
            EnterRoomResult.EnterRoomUserItem user = iterator.next();
            if (TextUtils.equals(user.id, userId)) {
                iterator.remove();
                gameMembers.remove(user);
                checkMembers.remove(user);
            }
        }
        runOnUiThreadSafely(() -> adapter.notifyDataSetChanged());
    }
}
