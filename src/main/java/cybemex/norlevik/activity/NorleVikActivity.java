/*
 * Hosts a voice game room screen. On create it reads the room data handed over by the previous
 * screen and the socket token from the intent, and leaves at once if either is missing. Once both
 * are present it sets up the window, the view manager, server-message and event subscriptions, and
 * marks the user as in a game. Kicks, lost seats and room-exit events all lead into exitRoom. That
 * method removes listeners, tears down the views and shuts the audio socket down before finishing.
 * Back presses pop fragments first and only then offer a leave dialog.
 */
package cybemex.norlevik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import cn.sytarex.orbit.OrbitError;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.BarUtils;
import com.nornedex.GlobalUserState;
import com.umeng.socialize.UMShareAPI;

import cybemex.norlevik.dialog.FlightUserDialog;
import cybemex.norlevik.manager.NorleVikDataSourceManager;
import cybemex.norlevik.manager.NorleVikGameSocketManager;
import cybemex.norlevik.manager.NorleVikServerMessageManager;
import cybemex.norlevik.manager.NorleVikViewManager;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.activity.RoomSafeActivity;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.gme.GMEEvent;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.voice.dialog.VoiceLeaveDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.NorleVikEventAction;
import unnamed.LogHelper;
import com.mirezo.action.Action;
import com.mirezo.action.ActionFilter;

public class NorleVikActivity extends RoomSafeActivity {

    // Read (and then not used) by the decompiler's split callbacks of this screen.
    public static final int defaultCode = 0;
    public static final int DEFAULT_CODE = 0;

    /**
     * Used for log lines and also as the TransportHelper key under which the previous screen
     * leaves the room data.
     */
    private static final String TAG = "NorleVikActivity";

    /**
     * Created anew by onBack; exitRoom dismisses and clears it only when it is showing, while the
     * exit, quit and online events dismiss it but keep the reference.
     */
    public VoiceLeaveDialog mLeaveDialog;

    public boolean mStateFlag = false;

    /**
     * Read from the intent in onCreate; an empty value makes onCreate exit before any setup, and a
     * non-empty one is the key given to the server message manager's register.
     */
    public String socketEngineToken = "";

    /**
     * Created only after the layout is set, so it stays null when onCreate leaves early; exitRoom
     * and the lifecycle callbacks null-check it for that reason.
     */
    public NorleVikViewManager mViewManager;
    /** Set by NorleVikEventAction when the audio socket could not reconnect. */
    public boolean isReconnectFailed;

    /**
     * Filled from the transport in onCreate; a null transport leaves any earlier value in place
     * rather than overwriting it.
     */
    public EnterRoomResult enterRoomResult;

    /****************************************************Socket 相关处理****************************************************/
    public final AbstractSocketMessageHandler mSocketMessageHandler = new AbstractSocketMessageHandler() {

        @Override
        public void handleKickOut(VoiceMessageBean bean) {
            // The kick applies to this user when the payload position is their own seat or an
            // illegal position, so a position that cannot be placed also ends the session.
            int p = RoomSocketEngineHelper.getPositionFromJSON(bean.payload);
            NorleVikDataSourceManager dataSourceManager = NorleVikDataSourceManager.getInstance();
            if (dataSourceManager.isSelfPosition(p) || PositionHelper.isIllegalPosition(p)) {
                // The room master leaves without a message; everyone else sees the kicked-out
                // toast before leaving.
                if (!dataSourceManager.selfIsMaster()) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.you_have_been_kick_out));
                }
                exitRoom();
            }
        }


        @Override
        public void handleRestoreRoom(VoiceMessageBean bean) {
            String myUserId = GlobalUserState.getGlobalState().getUserId();
            // After a restore the signed-in user is looked up by id; an item with an empty id
            // counts as not found.
            EnterRoomResult.EnterRoomUserItem item = NorleVikDataSourceManager.getInstance().findUserById(myUserId);
            // 房间里找不到自己时退出房间
            if (item == null || TextUtils.isEmpty(item.id)) {
                exitRoom();
            }
        }

        @Override
        public void handleChangeRoomOwner(VoiceMessageBean bean) {
            // Uses the no-argument form of isIllegalPosition rather than a position from the
            // payload; a true result leaves the room.
            if (PositionHelper.isIllegalPosition()) {
                exitRoom();
            }
        }

        @Override
        public void destroy() {

        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this activity as lifecycle owner, so the callback is removed with the
        // activity; each press pops one fragment until the back stack is empty.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = getSupportFragmentManager();
                int backStackEntryCount = fragmentManager.getBackStackEntryCount();

                if (backStackEntryCount > 0) {
                    fragmentManager.popBackStackImmediate();// 弹出最后一个 Fragment
                } else {
                    onBack();// 没有可退出的 Fragment，则退出 Activity
                }
            }
        });

        PLog.logInfo(TAG, "onCreate: ");
        // Registered before the early-exit checks, so even an early exitRoom unregisters a
        // subscriber that was actually registered.
        EventBus.getDefault().register(this);
        //获取上个页面带过来的数据
        EnterRoomResult enterRoomResult = (EnterRoomResult) TransportHelper.getTransport(TAG);
        if (enterRoomResult != null) {
            this.enterRoomResult = enterRoomResult;
        }
        //没有必要的数据，则不进行初始化界面
        if (this.enterRoomResult == null) {
            // Both early exits return before the view manager and message handler exist;
            // exitRoom's null checks cover that state.
            exitRoom();
            return;
        }
        String socketToken = IntentDataHelper.getSocketEngineToken(getIntent());
        this.socketEngineToken = socketToken;
        if (TextUtils.isEmpty(socketToken)) {
            exitRoom();
            return;
        }
        // 加入底部预留空间
        setNavigationBarHeightView();
        //初始化DataSourceManager
        NorleVikDataSourceManager.getInstance().init(this.enterRoomResult);
        // The game type from the intent is stored globally before the layout is built.
        String gameType = IntentDataHelper.getGameType(getIntent());
        GlobalUserState.getGlobalState().setCurGameType(gameType);
        try {
            // The system UI flags sit inside try, so a failure here is only printed and the rest
            // of setup still runs; content then lays out under a transparent status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These flags let the room come up over the lock screen and switch the display on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        BarUtils.setTransparentNavigationBar(this);
        setContentView(com.norlevik.R.layout.layout_flight_chess_activity);

        // The root view is looked up in the layout set just above, and init runs right after
        // construction.
        mViewManager = new NorleVikViewManager((ViewGroup) findViewById(com.norlevik.R.id.activity_flight_room_root_view));
        mViewManager.init();

        // Registers the kick, restore and owner-change handler; exitRoom and onDestroy both
        // unregister it.
        NorleVikServerMessageManager.getInstance().registerUIHandler(mSocketMessageHandler);
        RxToolKit.RxBuilder reconnectFailedBuilder = RxToolKit.forObject(SocketEvent.ReConnectedFailedEvent.class, this);
        // Only the dismiss and out-of-time reconnect types pass this filter.
        reconnectFailedBuilder.filter = (ActionFilter<SocketEvent.ReConnectedFailedEvent>) o -> o.getType() == SocketEvent.ReConnectDismiss || o.getType() == SocketEvent.ReConnectOutOfTime;
        reconnectFailedBuilder.action = o -> {
        };
        reconnectFailedBuilder.subscribe2();

        RxToolKit.RxBuilder reconnectBuilder = RxToolKit.forObject(VoiceEvent.GameSocketReconnectEvent.class, this);
        // Reconnect events go to NorleVikEventAction with this activity; the same class also
        // receives the OrbitError, gift and souvenir events below, each with its own integer.
        reconnectBuilder.action = new NorleVikEventAction(this, 5);
        reconnectBuilder.subscribe2();

        RxToolKit.RxBuilder audioServerBuilder = RxToolKit.forObject(ServerEvent.AudioServerEvent.class, this);
        audioServerBuilder.action = o -> {
        };
        audioServerBuilder.subscribe2();

        RxToolKit.RxBuilder orbitErrorBuilder = RxToolKit.forObject(OrbitError.class, this);
        orbitErrorBuilder.action = new NorleVikEventAction(this, 3);
        orbitErrorBuilder.subscribe2();

        //注册Socket事件监听器
        RxToolKit.RxBuilder giftBuilder = RxToolKit.forObject(SocketEvent.SocketSendGiftEvent.class, this);
        // Gift and souvenir events are sent on through the room socket by NorleVikEventAction.
        giftBuilder.action = new NorleVikEventAction(this, 0);
        giftBuilder.subscribe2();

        RxToolKit.RxBuilder souvenirBuilder = RxToolKit.forObject(SocketEvent.SocketSendSouvenirEvent.class, this);
        souvenirBuilder.action = new NorleVikEventAction(this, 1);
        souvenirBuilder.subscribe2();

        //卡片
        RxToolKit.RxBuilder cardBuilder = RxToolKit.forObject(SocketEvent.SocketSendCardEvent.class, this);
        cardBuilder.action = socketSendCardEvent -> {
        };
        cardBuilder.subscribe2();

        RxToolKit.RxBuilder giftWrapperBuilder = RxToolKit.forObject(GiftEvent.GiftForGameWrapperEvent.class, this);
        giftWrapperBuilder.action = event -> {
        };
        giftWrapperBuilder.subscribe2();

        RxToolKit.RxBuilder cardWrapperBuilder = RxToolKit.forObject(CardEvent.CardForGameWrapperEvent.class, this);
        cardWrapperBuilder.action = event -> {
        };
        cardWrapperBuilder.subscribe2();


        // Registered with the socket token after the UI handler and every event subscription are
        // set up; the game socket starts right after.
        NorleVikServerMessageManager.getInstance().register(socketEngineToken);

        NorleVikGameSocketManager.getInstance().Start();
        // 设置为在游戏中
        GlobalUserState.getGlobalState().setGaming(true);
        // Cancels the pending clear-room task for this room and user; enterRoomResult.room is
        // dereferenced here and in the report below.
        RoomTempManager.cancelClearRoomTask(this.enterRoomResult.room.room_id, GlobalUserState.getGlobalState().getUserId(), false);
        RoomTempManager.addFlags(2);
        RoomTempManager.clearFlags(8);
        RoomTempManager.clearFlags(4);
        // Reports entry with the room id, the child type and whether the room has a non-empty
        // password.
        ReportUtils.INSTANCE.enterRoomAeroplaneChess(this.enterRoomResult.room.room_id,
                this.enterRoomResult.room.child_type, !TextUtils.isEmpty(this.enterRoomResult.room.password));
    }

    //注销的动作
    public final void exitRoom() {
        // Listeners and the UI handler are removed before the views are destroyed, so no further
        // events reach views being torn down.
        RxToolKit.removeSticky(this);
        NorleVikServerMessageManager.getInstance().unRegisterUIHandler(mSocketMessageHandler);
        // A dialog that exists but is not showing keeps its reference here.
        if (mLeaveDialog != null && mLeaveDialog.isShowing()) {
            mLeaveDialog.dismiss();
            mLeaveDialog = null;
        }
        if (mViewManager != null) {
            mViewManager.destroy();
        }
        EventBus.getDefault().unregister(this);
        // finish runs inside the ShutDown callback after the audio socket manager is destroyed, so
        // the activity stays open until that shutdown reports back.
        VoiceRoomAudioSocketManager.getInstance().ShutDown(() -> {
            VoiceRoomAudioSocketManager.getInstance().destroy();
            finish();
        });
    }

    //  将键盘隐藏
    @Override
    public final void finish() {
        // The keyboard is hidden after super.finish, for the focused view and then for the decor
        // view, so it also closes when nothing has focus; any failure is logged and swallowed.
        super.finish();
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                View v = getCurrentFocus();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            LogHelper.logError(e, new StringBuilder("error:"), "hideKeyBoard:");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share SDK so that share flows started from this screen
        // receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a fresh dialog on each call; if the activity is already finishing it is not shown but
     * still stays in mLeaveDialog.
     */
    public final void onBack() {
        // Both dialog buttons leave the room.
        mLeaveDialog = null;
        mLeaveDialog = new VoiceLeaveDialog(this, MessageUtils.getString(R.string.dialog_hint),
                MessageUtils.getString(R.string.leave_the_room),
                v -> exitRoom(), v -> exitRoom(), false);
        mLeaveDialog.negative(true);
        if (!NorleVikActivity.this.isFinishing()) {
            mLeaveDialog.show();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        PLog.logInfo(TAG, "onPause: ");
        // Speaking stops on pause unless personal data exists and reports free style; missing data
        // is treated as not free style.
        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null) {
            if (!data.isFreeStyle()) {
                //停止说话
                RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
                RoomSocketEngineHelper.endSpeak();
            }
        } else {
            RxToolKit.post(new ViewEvent.SpeakViewEvent(1));
            RoomSocketEngineHelper.endSpeak();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (mViewManager != null) {
            // The view manager is null when onCreate left early, so the start and stop forwarding
            // is skipped then.
            mViewManager.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        PLog.logInfo(TAG, "onStop: ");
        if (mViewManager != null) {
            mViewManager.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        // Mirrors part of exitRoom, but guards the EventBus unregister because exitRoom may
        // already have unregistered this activity.
        super.onDestroy();
        PLog.logInfo(TAG, "onDestroy: ");
        if (mViewManager != null) {
            mViewManager.onDestroy();
        }
        NorleVikServerMessageManager.getInstance().unRegisterUIHandler(mSocketMessageHandler);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceRoomExitEvent event) {
        // Dismisses any leave dialog before exitRoom runs.
        runOnUiThreadSafely(() -> {
            if (mLeaveDialog != null) {
                mLeaveDialog.dismiss();
            }
            exitRoom();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceRoomQuitEvent event) {
        // The quit event takes the same path as the exit event.
        runOnUiThreadSafely(() -> {
            if (mLeaveDialog != null) {
                mLeaveDialog.dismiss();
            }
            exitRoom();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceRoomExitEvent2 event) {
        // This variant skips the dialog step; exitRoom still dismisses the dialog if it is
        // showing.
        exitRoom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceRoomOnlineEvent event) {
        // Coming back online only dismisses the leave dialog and keeps the reference; the room
        // stays open.
        runOnUiThreadSafely(() -> {
            if (mLeaveDialog != null) {
                mLeaveDialog.dismiss();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.EventWithPosition eventWithPosition) {
        String id = eventWithPosition.id;
        int position = eventWithPosition.position;
        // The isUpSeat result becomes the dialog's isSelf flag, and a new dialog is created for
        // each event.
        boolean isSelf = NorleVikDataSourceManager.getInstance().isUpSeat(id);
        FlightUserDialog dialog = new FlightUserDialog(this, id, position, isSelf);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GMEEvent.GMEWeakQualityEvent event) {
        // Weak voice quality only shows a toast; the room keeps running.
        ToastToolKit.showRes(R.string.str_gme_weak_tips);
    }


}
