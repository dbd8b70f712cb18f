/*
 * Keeps the werewolf room's title bar in step with the shared game context: room id, game type,
 * password lock, level limit, audio link icon, online and observer counts, and the owner-only call
 * and setting buttons. The constructor registers with the context, finds every view and fills them
 * once. After that, each server callback re-runs only the update methods it affects. Clicks on
 * call, setting, wolf boom, change owner and fight each show a toast, open a dialog, or send a
 * socket message through RoomSocketEngineHelper.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteria.EventBus;
import com.garteria.ToastHelper;
import com.R;
import com.mirezo.lifecycle.Destroyable;
import com.nornedex.GlobalUserState;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.action.ServerActionFightState;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.WereWolfGameBaseView;
import cybemex.project.game.GameStateListener;
import cybemex.project.game.dialog.WereWolfCallDialog;
import cybemex.project.game.dialog.WereWolfRoomSettingDialog;
import cybemex.project.game.model.WereWolfGameMember;
import cybemex.project.game.model.WereWolfObserverMember;
import cybemex.project.game.utils.CardExchangeHelper;
import cybemex.project.game.utils.GameResourceHelper;

import org.json.JSONObject;

public class WereWolfGameTitleView extends WereWolfGameBaseView implements View.OnClickListener, Destroyable, GameStateListener {

    private TextView mRoomId;
    private TextView mRoomType;
    private View mRoomLocked;
    private View mRoomBack;
    private ImageView mWifi;
    private ImageView mCall;
    private View mSetting;
    private TextView mLevelLimit;
    private Button mChangeRoomOwner;
    private View mWolfBoom;
    private View mKnightFight;

    private ObserverMemberView observerView;


    //context
    private Context mContext;
    private View mRootView;

    /**
     * Every visibility rule below reads this shared state; it is set once in the constructor and
     * never replaced.
     */
    private WereWolfGameContext mWereWolfGameContext = null;

    public WereWolfGameTitleView(WereWolfGameContext context, View root) {
        this.mContext = context.getAndroidContext();
        this.mWereWolfGameContext = context;
        // These two registrations route server events to the handle methods and gaming-state
        // changes to onGamingStateUpdate.
        this.mWereWolfGameContext.registerProcessListener(this);
        this.mWereWolfGameContext.addSelfStateObserver(this);
        this.mRootView = root;
        mRoomId = (TextView) mRootView.findViewById(R.id.id_werewolf_game_roomid);
        mRoomType = (TextView) mRootView.findViewById(R.id.id_werewolf_game_type);
        mRoomLocked = (View) mRootView.findViewById(R.id.id_werewolf_game_lock);
        mRoomBack = (View) mRootView.findViewById(R.id.id_werewolf_exit);
        mWifi = (ImageView) mRootView.findViewById(R.id.id_werewolf_game_wifi);
        mCall = (ImageView) mRootView.findViewById(R.id.id_werewolf_game_call);
        mSetting = (View) mRootView.findViewById(R.id.id_werewolf_game_setting);
        mLevelLimit = (TextView) mRootView.findViewById(R.id.id_werewolf_level_limit);
        mChangeRoomOwner = (Button) mRootView.findViewById(R.id.id_werewolf_changeowner);
        mChangeRoomOwner.setOnClickListener(this);
        mWolfBoom = (View) mRootView.findViewById(R.id.id_werewolf_boom);
        mKnightFight = (View) mRootView.findViewById(R.id.id_werewolf_fight);
        mWolfBoom.setOnClickListener(this);
        mKnightFight.setOnClickListener(this);
        // The observer view must exist before initBaseData runs, because updateOnLineMember writes
        // its counts.
        observerView = new ObserverMemberView(mContext, mRootView.findViewById(R.id.observe_view));

        // All view lookups happen first because each update method touches these fields. The
        // initial fill runs before initListener attaches the call and setting click listeners.
        initBaseData();
        updateNetWork();
        initListener();

    }


    private void initBaseData() {
        // An exception in any step is printed and swallowed, so a failing step leaves the later
        // views in this block unset instead of crashing the constructor.
        try {
            mRoomId.setText(GameResourceHelper.getFormatString(R.string.werewolf_room_id, mWereWolfGameContext.getRoomId()));
            mRoomType.setText(CardExchangeHelper.getGameTypeName(mWereWolfGameContext.getGameType()));
            updatePasswordLock();//设置锁
            updateRoomCall();//设置call
            updateLevelLimit();//设置开启等级
            updateChangeRoomOwner();//设置转移房主
            updateSetting();//设置设置
            updateOnLineMember();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateOnLineMember() {
        try {
            // The online total adds observers to occupied seats. For example, 3 observers and 9
            // seated give an online count of 12 and an observer count of 3.
            int onlines = mWereWolfGameContext.getObserverMembersCount() + mWereWolfGameContext.getSitedPositionsSize();
            observerView.setOnlineCount(onlines);
            observerView.setObserverCount(mWereWolfGameContext.getObserverMembersCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateChangeRoomOwner() {
        // The button shows only for a seated non-owner while no game runs. Being in a game, being
        // an observer, or already being owner each hide it.
        if (mWereWolfGameContext.isGaming()) {
            mChangeRoomOwner.setVisibility(View.GONE);
        } else {
            if (mWereWolfGameContext.isObserver()) {
                mChangeRoomOwner.setVisibility(View.GONE);
            } else {
                if (mWereWolfGameContext.isRoomOwner()) {
                    mChangeRoomOwner.setVisibility(View.GONE);
                } else {
                    mChangeRoomOwner.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updatePasswordLock() {
        String password = mWereWolfGameContext.getPassword();
        setLock(password);
    }

    private void updateRoomCall() {
        // Same rule as updateSetting: hidden for observers and for the two pre_simple game types,
        // otherwise shown only to the room owner.
        if (mWereWolfGameContext.isObserver()) {
            mCall.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(mWereWolfGameContext.getGameType(), "pre_simple") || TextUtils.equals(mWereWolfGameContext.getGameType(), "pre_simple_new")) {
                mCall.setVisibility(View.GONE);
            } else {
                if (mWereWolfGameContext.isRoomOwner()) {
                    mCall.setVisibility(View.VISIBLE);
                } else {
                    mCall.setVisibility(View.GONE);
                }
            }
        }
    }

    private void updateLevelLimit() {
        EnterRoomResult.RoomConfig roomConfig = mWereWolfGameContext.getRoomConfig();
        if (mWereWolfGameContext.isGaming()) {
            mLevelLimit.setVisibility(View.INVISIBLE);
        } else {
            // The label is hidden when the configured level equals the room's min_level. For
            // example, level 5 with min 5 stays hidden, while level 8 with min 5 shows the label
            // formatted with "8".
            if (roomConfig.level == roomConfig.min_level) {
                mLevelLimit.setVisibility(View.INVISIBLE);
            } else {
                mLevelLimit.setVisibility(View.VISIBLE);
                mLevelLimit.setText(GameResourceHelper.getFormatString(R.string.werewolf_game_level_limit, Integer.toString(roomConfig.level)));
            }
        }
    }

    private void initListener() {
        mCall.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        initToOnLineMemberListListener();
    }


    private void initToOnLineMemberListListener() {
        // The cast requires the context given to the constructor to be an AppCompatActivity,
        // otherwise the click throws ClassCastException. The fragment replaces the container's
        // content and goes on the back stack under its own tag, so Back pops it off again.
        observerView.setOnClickListener(v -> {
            AppCompatActivity appCompatActivity = (AppCompatActivity) mContext;
            FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
            WereWolfOnlineMembersFragment onlineMembersFragment = new WereWolfOnlineMembersFragment();
            onlineMembersFragment.setWereWolfGameContext(mWereWolfGameContext);
            fragmentManager.beginTransaction().replace(R.id.rl_fragment_container, onlineMembersFragment, onlineMembersFragment.getTAG()).addToBackStack(onlineMembersFragment.getTAG()).commit();
        });
    }

    private void updateNetWork() {
        // The icon follows the audio connection, not the room socket; both audio connect and
        // disconnect callbacks call this.
        if (mWereWolfGameContext.isAudioDisconnect()) {
            mWifi.setImageResource(R.mipmap.ico_werewolf_wifi_disconnect);
        } else {
            mWifi.setImageResource(R.mipmap.ico_werewolf_wifi_connect);
        }
    }

    public void setLock(String password) {
        // TextUtils.isEmpty treats null the same as an empty string, so either hides the lock.
        if (TextUtils.isEmpty(password)) {
            mRoomLocked.setVisibility(View.GONE);
        } else {
            mRoomLocked.setVisibility(View.VISIBLE);
        }
    }

    public void setCloseAction(View.OnClickListener onClickListener) {
        mRoomBack.setOnClickListener(onClickListener);
    }

    @Override
    public void destroy() {
        // Undoes the EventBus subscription and the process-listener registration made in the
        // constructor.
        EventBus.unregister(this);
        mWereWolfGameContext.unRegisterProcessListener(this);
    }

    //粉碎骑士的状态
    @Override
    public boolean handleServerActionFightState(ServerActionFightState result) {
        if (result.can_fight) {
            mKnightFight.setVisibility(View.VISIBLE);
        } else {
            mKnightFight.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean handleObserverJoin(WereWolfObserverMember observer, JSONObject origin) {
        updateOnLineMember();
        return false;
    }

    @Override
    public boolean handleObserverLeave(WereWolfObserverMember observer, JSONObject origin) {
        updateOnLineMember();
        return false;
    }

    @Override
    public boolean handleAudioSocketConnect() {
        updateNetWork();
        return false;
    }

    @Override
    public boolean handleAudioSocketDisConnect() {
        updateNetWork();
        return false;
    }

    @Override
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig updateValue) {
        requestUpdateTitleView();
        return false;
    }

    @Override
    public boolean handleUpdatePassword(String password, JSONObject origin) {
        requestUpdateTitleView();
        return false;
    }

    @Override
    public boolean handleUpdateMaster(int master, JSONObject origin) {
        requestUpdateTitleView();
        // A master change re-enables the change-owner button that onClick disabled after sending
        // the reset request.
        setAvailableChangeRoomOwner(true);
        return false;
    }

    @Override
    public boolean handleStart(StartResult result, JSONObject origin) {
        requestUpdateTitleView();
        return false;
    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        requestUpdateTitleView();
        return false;
    }

    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        requestUpdateTitleView();
        return false;
    }

    @Override
    public boolean handleBoomState(boolean canBoom, JSONObject origin) {
        if (canBoom) {
            mWolfBoom.setVisibility(View.VISIBLE);
        } else {
            mWolfBoom.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean handleRejectResetMaster(int delay, JSONObject origin) {
        // The delay arrives in seconds and is multiplied to milliseconds for posting. For example,
        // a delay of 3 re-enables the change-owner button after 3000 ms.
        mWereWolfGameContext.check().post(() -> {
            setAvailableChangeRoomOwner(true);
        }, delay * 1000);
        return false;
    }

    @Override
    public boolean handleJoin(WereWolfGameMember theMember, JSONObject origin) {
        updateOnLineMember();
        return false;
    }

    @Override
    public boolean handleLeave(int position, WereWolfGameMember theMember, JSONObject origin) {
        updateOnLineMember();
        return false;
    }

    @Override
    public boolean handleKickOut(int position, WereWolfGameMember theMember, JSONObject origin) {
        updateOnLineMember();
        return false;
    }


    @Override
    public boolean handleUpSeat(WereWolfObserverMember webObserver, JSONObject origin) {
        updateOnLineMember();
        // A seat change may alter whether the user is an observer, so change-owner visibility is
        // recomputed along with the counts.
        updateChangeRoomOwner();
        return false;
    }

    @Override
    public boolean handleToObserve(WereWolfGameMember theMember, JSONObject origin) {
        updateOnLineMember();
        updateChangeRoomOwner();
        return false;
    }

    private void requestUpdateTitleView() {
        // While a game runs, only call, change-owner and setting are hidden; lock, level limit and
        // counts keep their last state. Outside a game everything is recomputed, and boom and
        // fight are hidden because only handleBoomState and handleServerActionFightState show
        // them.
        if (mWereWolfGameContext.isGaming()) {
            mCall.setVisibility(View.GONE);
            mChangeRoomOwner.setVisibility(View.GONE);
            mSetting.setVisibility(View.GONE);
        } else {
            updatePasswordLock();//设置锁
            updateRoomCall();//设置call
            updateLevelLimit();//设置开启等级
            updateChangeRoomOwner();//设置转移房主
            updateSetting();//设置设置
            updateOnLineMember();
            mWolfBoom.setVisibility(View.GONE);
            mKnightFight.setVisibility(View.GONE);
        }
    }

    private void updateSetting() {
        if (mWereWolfGameContext.isObserver()) {
            mSetting.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(mWereWolfGameContext.getGameType(), "pre_simple") || TextUtils.equals(mWereWolfGameContext.getGameType(), "pre_simple_new")) {
                mSetting.setVisibility(View.GONE);
            } else {
                if (mWereWolfGameContext.isRoomOwner()) {
                    mSetting.setVisibility(View.VISIBLE);
                } else {
                    mSetting.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_werewolf_game_call) {
            // The checks run in order: a password-protected room blocks the call first, then a
            // tourist account, and only then does the call dialog open with the context's current
            // title, type and call config.
            if (!TextUtils.isEmpty(mWereWolfGameContext.getPassword())) {
                ToastHelper.showToast(GameResourceHelper.getString(R.string.tips_call));
            } else if (GlobalUserState.getGlobalState().isTourist()) {
                ToastHelper.showToast(GameResourceHelper.getString(R.string.werewolf_tourist_call_error));
            } else {
                WereWolfCallDialog wereWolfCallDialog = new WereWolfCallDialog(mContext, mWereWolfGameContext.getCurCallTitle(), mWereWolfGameContext.getCurCallType(), mWereWolfGameContext.getRoomCallConfig());
                wereWolfCallDialog.showDialog(0);
            }

        } else if (id == R.id.id_werewolf_game_setting) {
            WereWolfRoomSettingDialog settingDialog = new WereWolfRoomSettingDialog(mWereWolfGameContext, false);
            settingDialog.showDialog(0);
        } else if (id == R.id.id_werewolf_boom) {
            RoomSocketEngineHelper.sendEmptyType("boom");
        } else if (id == R.id.id_werewolf_changeowner) {
            if (mWereWolfGameContext.isObserver()) {
                ToastHelper.showToast(GameResourceHelper.getString(R.string.game_str_observer_cannot_change_master));
            } else {
                // The button is disabled right after sending, so the request can't be sent again
                // until handleUpdateMaster or the delayed post in handleRejectResetMaster
                // re-enables it.
                RoomSocketEngineHelper.resetMaster();
                setAvailableChangeRoomOwner(false);
            }

        } else if (id == R.id.id_werewolf_fight) {
            if (mWereWolfGameContext.isObserver()) {
                ToastHelper.showToast(GameResourceHelper.getString(R.string.game_str_observer_cannot_change_master));
            } else {
                RoomSocketEngineHelper.sendEmptyType("fight");
            }

        }
    }

    /**
     * The enabled flag and background drawable are switched together, so the button's look matches
     * whether it can be clicked.
     */
    private void setAvailableChangeRoomOwner(boolean isEnable) {
        if (isEnable) {
            mChangeRoomOwner.setEnabled(true);
            mChangeRoomOwner.setBackgroundResource(R.drawable.drawable_werewolf_change_roomowner);
        } else {
            mChangeRoomOwner.setEnabled(false);
            mChangeRoomOwner.setBackgroundResource(R.drawable.drawable_werewolf_change_roomowner_press);
        }
    }

    @Override
    public void onSelfIntoObserverChannel(boolean isIntoObserver) {

    }

    @Override
    public void onGamingStateUpdate(boolean isGaming) {
        // Entering a game hides the limit with GONE. Leaving a game re-runs updateLevelLimit,
        // whose hidden cases use INVISIBLE.
        if (isGaming) {
            mLevelLimit.setVisibility(View.GONE);
        } else {
            updateLevelLimit();
        }
    }
}
