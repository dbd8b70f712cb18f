/*
 * Drives the bottom control bar of a werewolf game room: the push-to-talk button with its
 * long-press-and-drag lock, the keyboard chat input, and the gift, emoji, family-call, summon,
 * lottery, red-packet and game-card buttons. Server game events arrive through handler methods
 * that rebuild the bar for the current phase, such as pre-game, the user's own speech turn,
 * another player's turn, night, the wolves' night speaking window, death or observing. Either this
 * object or the nested mObserverProcess is registered as the process listener, and the two are
 * swapped when the user's own seat changes. Flags such as mSwitchType, mIsMuteAll,
 * mHasJoinElection and the long-press lock carry state between handlers. destroy unregisters the
 * process listeners, the lifecycle hook and the EventBus subscription.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.garteria.GarteRia;
import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.cybemex.family.FamilyInfoActivity;
import com.mirezo.ClickProtector;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Filter;
import com.calmelix.R;

import java.util.List;

import cybemex.project.common.dialog.DebugDialog;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.event.DebugEvent;
import cybemex.project.common.event.RedpacketEvent;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionSyncState;
import cybemex.project.common.model.action.ServerActionUnSpeech;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.lottery.LotteryActivity;
import cybemex.project.lottery.LotteryConfig;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfGameProcessLifeCycle;
import cybemex.werewolf.WereWolfGameProcessObserverAdapter;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfGamePresentGiftDialog;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.dialog.WerewolfSummonedDialog;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.utils.WereWolfSpeechDetector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import unnamed.CommonHelper;
import unnamed.WereWolfBottomViewAction;
import unnamed.WereWolfBottomViewRunnable;
import unnamed.WereWolfCallbackDispatcher;
import unnamed.WereWolfGameBottomCallback;

/**
 * Implements the process callbacks directly so the instance itself can be registered as the
 * listener for seated players; it also receives clicks for most bottom buttons and the touches on
 * the speak button.
 */
public class WereWolfGameBottomView extends WereWolfGameProcess implements
        Destroyable,
        View.OnClickListener,
        View.OnTouchListener,
        TextWatcher,WereWolfGameProcessLifeCycle {

    private static final String TAG = "WereWolfGameBottomView";

    /**
     * The bottom container inside the game root view; night and death states hide it with
     * INVISIBLE rather than GONE, so its space in the layout stays reserved.
     */
    private final View mRootView;
    /**
     * Assigned once in the constructor and used by nearly every method; the static
     * getWolfGameContext exposes it to helper classes.
     */
    private WereWolfRoomContext mWolfGameContext;
    /* btn */
    private final WereWolfGameBottomBtnManager mWereWolfBtnManager;

    /**
     * 卡牌功能
     */
    private final WereWolfGameBottomCardView mCardView;

    /*bottom*/
    private final Button mSendMessage;
    /**
     * Toggles between keyboard mode and speak mode; for observers it carries the invite icon and
     * its click emits an invite event instead.
     */
    private final ImageView mSwitchButton;
    private final ImageView mSendGift;
    /**
     * mFamilyCall and mFamilyCall1 are two slots for the same family-call action: when family call
     * is open, mFamilyCall is used while the emoji button is visible and mFamilyCall1 while it is
     * hidden, so at most one of them is visible after each update.
     */
    private final ImageView mFamilyCall;
    private final ImageView mFamilyCall1;
    private final ImageView mSendEmotion;
    /**
     * Both summon buttons open the same dialog; tryShowSummoned shows mSummoned in speak mode and
     * mSummoned2 in keyboard mode or for observers.
     */
    private final ImageView mSummoned;
    private final ImageView mSummoned2;
    /**
     * Chat text field, visible in keyboard mode; handleSendMessage reads it and sendMessage clears
     * it.
     */
    private final EditText mTypeWritingView;
    /**
     * Push-to-talk button; all of its touch handling lives in onTouch, and the speakButtonTurnInto
     * methods restyle it for pressed, idle and muted states.
     */
    private final View mSpeakView;
    private final View mSpeakViewShadow;
    private final TextView mSpeakViewText;
    /**
     * Shows the remaining seconds of the wolves' night speaking window and is visible only while
     * mSpeakViewCountDownTask runs.
     */
    private final TextView mSpeakViewCountDown;
    private final ImageView mSpeakViewIco;
    /**
     * Hidden with INVISIBLE when the room right does not allow lottery, so its slot keeps its
     * place; its image is replaced once the lottery config supplies an icon.
     */
    private final ImageView btnLottery;
    private final View btnRedPackage;

    /**
     * Overlays for the continued-speak gesture: the continued-speak background and arrow animation
     * appear after a one-second hold, and the lock background is shown when the finger lifts while
     * locked; tapping it ends the locked speech.
     */
    private final AppCompatImageView mIvBgContinuedSpeak;
    private final AppCompatImageView mIvSpeakArrowFrame;
    private final AppCompatImageView mIvBgSpeakingLock;

    /**
     * Taken from mIvSpeakArrowFrame's drawable on each long press and stopped by
     * stopSpeakArrowAnim and by destroy.
     */
    private AnimationDrawable mSpeakArrowAnim;
    /**
     * Created in the constructor and dismissed, destroyed and nulled in destroy.
     */
    private DebugDialog debugDialog;

    /**
     * Consulted by onTouch only when the room does not allow cutting into speech; if its check
     * fails, ACTION_DOWN is consumed without starting speech.
     */
    private final Filter mSpeakEnableFilter = new WereWolfGameBottomCallback(this);
    /**
     * Null whenever no night countdown is running; stopSpeakCountDownTask cancels it and hides the
     * countdown text.
     */
    private CountDownTaskManager.CountDownTask mSpeakViewCountDownTask = null;
    /**
     * Progress bar of the user's own speaking time; show takes milliseconds and addSpeechTimer
     * extends it when extra time is granted.
     */
    private final CountColorsProgressBarView mSpeechProgressBar;

    /*lottery*/
    private LotteryConfig mLotteryConfig = new LotteryConfig();

    /**
     * 长按
     */
    private boolean mIsLongPress = false;
    /**
     * Set once a long press is dragged upward past the threshold; while true, lifting the finger
     * keeps speaking and the next touch down ends the speech instead of starting a new one.
     */
    private boolean mContinuedSpeakLock = false;
    /**
     * Y of the latest accepted ACTION_DOWN, the origin for measuring the upward drag in
     * ACTION_MOVE.
     */
    private float mFirstY;
    private boolean mSwitchType = false; //true to keyboard , false to speak
    /**
     * Watches the switch button's on-screen position so keyboard-driven layout shifts can be
     * reported; removed and nulled in destroy.
     */
    private ViewGlobalObserver mViewGlobalObserver;
    /**
     * True only between an ACTION_DOWN that actually started speech and the following release,
     * cancel or endSpeak; ACTION_UP vibrates only when it is set.
     */
    private boolean mIsActionDown = false;
    private final Vibrator mVibrator;

    /**
     * The two values of mSwitchType, named so calls such as forceSwitch(SWITCH_TO_KEYBOARD) read
     * clearly.
     */
    private static final boolean SWITCH_TO_KEYBOARD = true;
    private static final boolean SWITCH_TO_SPEAK = false;
    /**
     * Touch downs within this many milliseconds of the last accepted one are ignored: with
     * lastClickTime at 1000, a down at 1250 gives 250 < 300 and returns false, while one at 1300
     * is accepted.
     */
    private static final long MIN_CLICK_INTERVAL = 300;
    //禁言
    private boolean mIsMuteAll = false;
    //举手
    private boolean mHasJoinElection = false;

    /**
     * Listener registered instead of this object while the user is an observer; it rebuilds the
     * layout on game over like the player handler, but for seat moves, joins, leaves, kicks and
     * locks it mostly refreshes the up-seat button. Each of its handlers returns false.
     */
    private final WereWolfGameProcess mObserverProcess = new WereWolfGameProcess() {
        @Override
        public boolean handleGameOver(GameOverResult gameOverResult) {
            // Night speaking ends with the game, so the flag is cleared before the layout is
            // rebuilt for the observer or pre-game state.
            mWolfGameContext.setCanSpeakInNight(false);
            tryDismissAllCard();
            if (mWolfGameContext.isObserver()) {
                turnIntoObserverMode();
            } else {
                turnIntoPreGameButton();
            }
            tryShowSummoned();
            updateEmotion();
            return false;
        }

        @Override
        public boolean handleRestoreRoom(RestoreResult result) {
            // Observers have the bottom views hidden after a restore, with only the up-seat
            // control refreshed.
            if (mWolfGameContext.isObserver()) {
                mWereWolfBtnManager.hideBottomViews();
                mWereWolfBtnManager.updateUpSeatVisibility();
            }
            tryShowSummoned();
            updateEmotion();
            return false;
        }

        @Override
        public boolean handleStart(StartResult result, JSONObject record) {
            // Runs the base class handler first, then refreshes the observer's up-seat control.
            super.handleStart(result, record);
            if (mWolfGameContext.isObserver()) {
                mWereWolfBtnManager.updateUpSeatVisibility();
            }
            tryShowSummoned();
            updateEmotion();
            return false;
        }

        @Override
        public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult result) {
            if (mWolfGameContext.isObserver()) {
                mWereWolfBtnManager.updateUpSeatVisibility();
            }
            return false;
        }

        @Override
        public boolean handleLeave(int position, WereWolfGameMember member, JSONObject msg) {
            if (mWolfGameContext.isObserver()) {
                mWereWolfBtnManager.updateUpSeatVisibility();
            }
            return false;
        }

        @Override
        public boolean handleToObserve(WereWolfGameMember member, JSONObject msg) {
            // Seat changes are reflected only outside a game; during a game the bar keeps its
            // current layout.
            if (!mWolfGameContext.isGaming()) {
                // The layout changes only when the moving member is the local user, matched by
                // user id; other members' moves just refresh the up-seat button.
                if (member != null &&
                        TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), member.memberId)) {
                    turnIntoObserverMode();
                }
                mWereWolfBtnManager.updateUpSeatVisibility();
            }
            return false;
        }

        @Override
        public boolean handleUpSeat(WereWolfObserverMember member, JSONObject msg) {
            if (!mWolfGameContext.isGaming()) {
                if (member != null &&
                        TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), member.memberId)) {
                    turnIntoPreGameButton();
                }
                mWereWolfBtnManager.updateUpSeatVisibility();
            }
            return false;
        }

        @Override
        public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject result) {
            if (mWolfGameContext.isObserver()) {
                mWereWolfBtnManager.updateUpSeatVisibility();
            }
            return false;
        }

        @Override
        public boolean handleLock(List positions, JSONObject msg) {
            if (mWolfGameContext.isObserver()) {
                mWereWolfBtnManager.updateUpSeatVisibility();
            }
            return false;
        }
    };

    /**
     * Set from the owner-state callback; when true, turnIntoDead keeps the bar visible in keyboard
     * mode, turnIntoSunSet leaves the bar shown, and the switch button ignores clicks.
     */
    private boolean hasEnterObserverChannel = false;

    /**
     * Ends the wolves' night speaking window: posted with a delay equal to the window in
     * handleWolfCanSpeak and run at once by handleDemonCheck; the pending copy is removed before
     * each post or immediate run, so no stale copy fires later.
     */
    private final Runnable canSpeakDismissTask = new WereWolfBottomViewRunnable(this,1);
    /* 连续点击间隔 */
    private long lastClickTime = 0;
    /**
     * Kept so a second click does not stack another summon dialog while one is showing, and so
     * tryShowSummoned can dismiss it when summoning is no longer offered.
     */
    private WerewolfSummonedDialog summonedDialog;
    /**
     * Receives the speech, speak, unspeak and append-time events and is destroyed in destroy.
     */
    private final WereWolfSpeechDetector mWereWolfSpeechDetector;

    /**
     * Wires the bar to the room context. Views are found before turnIntoObserverMode or
     * turnIntoPreGameButton touches them, the process listener is chosen from the current observer
     * state, and tryShowSummoned, updateEmotion and the family-call block run last so they see the
     * final mode.
     */
    public WereWolfGameBottomView(WereWolfRoomContext wolfGameContext) {
        this.mWolfGameContext = wolfGameContext;
        this.mWolfGameContext.addProcessLifeCycle(this);
        // mIsMuteAll only becomes true here when the config says mute-all; a missing config or
        // room_info leaves it false.
        if (mWolfGameContext.getRoomConfig() != null
                && mWolfGameContext.getRoomConfig().room_info != null) {
            if (mWolfGameContext.getRoomConfig().room_info.set_mute_all) {
                mIsMuteAll = mWolfGameContext.getRoomConfig().room_info.set_mute_all;
            }
        }
        // Room-context callbacks: the int from onRoleChanged is handled as a speech position, the
        // owner state marks entry into the observer channel, and the mute-state flag drives
        // red-packet visibility through onGamingStateUpdate.
        this.mWolfGameContext.addProcessObserver(new WereWolfGameProcessObserverAdapter() {
            @Override
            public void onRoleChanged(int role) {
                onSpeechPositionChange(role);
            }

            @Override
            public void onOwnerStateChanged(boolean ownerState) {
                onSelfIntoObserverChannel(ownerState);
            }

            @Override
            public void onMuteStateChanged(boolean isMuteState) {
                onGamingStateUpdate(isMuteState);
            }
        });
        // Created before the views are looked up, since it only needs the room context.
        mWereWolfSpeechDetector = new WereWolfSpeechDetector(mWolfGameContext);
        /* root view*/
        this.mRootView = mWolfGameContext.getGameRootView().findViewById(R.id.id_werewolf_game_bottom_container);

        /* bottom part 1  */
        mWereWolfBtnManager = new WereWolfGameBottomBtnManager(this.mWolfGameContext, this.mRootView);

        // Shares the bottom root view; its delay and check cards are shown only through
        // tryShowCard, which requires a game in progress.
        mCardView = new WereWolfGameBottomCardView(this.mWolfGameContext, this.mRootView);

        /* bottom part 2 */
        this.mSendGift = mRootView.findViewById(R.id.id_werewolf_game_sendgift);
        mSendGift.setOnClickListener(this);

        this.mFamilyCall = mRootView.findViewById(R.id.id_werewolf_family_call);
        mFamilyCall.setOnClickListener(this);
        this.mFamilyCall1 = mRootView.findViewById(R.id.id_werewolf_family_call_1);
        mFamilyCall1.setOnClickListener(this);

        this.mSendEmotion = mRootView.findViewById(R.id.id_werewolf_emotion);
        // The emoji panel is opened through effect events; the 500 ms interval intercept drops
        // repeat taps.
        ClickProtector emotionProtectorClick = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                // The panel sends from the player's seat, which the server counts from 0.
                EffectsUtils.postUpdateEffectContext(mWolfGameContext.getPersonalPosition() - 1, 0, !mWolfGameContext.isObserver());
                EffectsUtils.postRoomEffectConsoleView("show_emoji_magic");
            }
        };
        emotionProtectorClick.addIntercept(new ClickProtector.ClickTimeIntercept(500L));
        mSendEmotion.setOnClickListener(emotionProtectorClick);
        this.mSummoned = mRootView.findViewById(R.id.id_werewolf_game_summoned);
        this.mSummoned2 = mRootView.findViewById(R.id.id_werewolf_game_summoned2);
        // Shared by both summon buttons; the stored dialog reference lets a tap do nothing while a
        // dialog is already on screen.
        ClickProtector summonedProtectorClick = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                if (summonedDialog != null && summonedDialog.isShowing()) {
                    return;
                }
                summonedDialog = new WerewolfSummonedDialog(mWolfGameContext);
                summonedDialog.show();
            }
        };
        summonedProtectorClick.addIntercept(new ClickProtector.ClickTimeIntercept(500L));
        mSummoned.setOnClickListener(summonedProtectorClick);
        mSummoned2.setOnClickListener(summonedProtectorClick);

        this.mSendMessage = mRootView.findViewById(R.id.id_werewolf_game_send_message);
        mSendMessage.setOnClickListener(this);

        this.mSwitchButton = mRootView.findViewById(R.id.id_werewolf_game_switch);
        mSwitchButton.setOnClickListener(this);

        this.mTypeWritingView = mRootView.findViewById(R.id.id_werewolf_game_tiping);
        btnLottery = this.mRootView.findViewById(R.id.id_werewolf_lotty);
        btnLottery.setOnClickListener(this);
        btnRedPackage = this.mRootView.findViewById(R.id.id_werewolf_game_redpacket);
        mIvBgContinuedSpeak = this.mRootView.findViewById(R.id.iv_bg_continued_speak);
        mIvSpeakArrowFrame = this.mRootView.findViewById(R.id.iv_speak_arrow_frame);
        mIvBgSpeakingLock = this.mRootView.findViewById(R.id.iv_bg_speaking_lock);
        mIvBgSpeakingLock.setOnClickListener(this);

        // Red-packet taps post a BottomRedPacketTask through the room context, also throttled to
        // one per 500 ms.
        ClickProtector clickProtectorRedPacket = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                mWolfGameContext.post(new BottomRedPacketTask(0, WereWolfGameBottomView.this, wolfGameContext));
            }
        };
        clickProtectorRedPacket.addIntercept(new ClickProtector.ClickTimeIntercept(500L));
        btnRedPackage.setOnClickListener(clickProtectorRedPacket);

        this.mSpeakView = mRootView.findViewById(R.id.id_werewolf_game_speak);
        mSpeakView.setOnTouchListener(this);

        this.mSpeakViewShadow = mRootView.findViewById(R.id.id_werewolf_game_speak_shadow);
        this.mSpeakViewText = mRootView.findViewById(R.id.id_werewolf_game_speak_text);
        this.mSpeakViewCountDown = mRootView.findViewById(R.id.id_werewolf_game_speak_text_countdown);
        this.mSpeakViewIco = mRootView.findViewById(R.id.id_werewolf_game_speak_ico);
        //debug
        debugDialog = new DebugDialog(wolfGameContext.getAndroidContext());
        //global
        mViewGlobalObserver = new ViewGlobalObserver(mSwitchButton);
        // Registers the layout listener on the switch button's view tree; destroy removes it
        // again.
        mViewGlobalObserver.addLayoutListener();

        // Only one of the two process listeners is registered here; seated players also subscribe
        // to the card and emotion events through initListener, observers do not.
        if (this.mWolfGameContext.isObserver()) {
            this.mWolfGameContext.registerProcessListener(mObserverProcess);
            turnIntoObserverMode();
        } else {
            this.mWolfGameContext.registerProcessListener(this);
            turnIntoPreGameButton();
            initListener();
        }

        // The room right decides lottery and red-packet visibility; if the config, room_info or
        // right is missing, both keep their layout defaults.
        updateRightAbleBtnVisibility(mWolfGameContext.getRoomConfig());
        //EventBus
        EventBus.getDefault().register(this);
        //get Lottery config
        getLotteryConfig();
        // vibrate
        mVibrator = (Vibrator) wolfGameContext.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // speech count down
        mSpeechProgressBar = mRootView.findViewById(R.id.id_countdown_progress);

        // request card state
        this.mWolfGameContext.requestGameCard("append_time");

        // bottom intercept view
        mBottomIntercept = this.mWolfGameContext.getGameRootView().findViewById(R.id.id_werewolf_game_bottom_container_intercept);
        // These run after the listener choice so the emoji, summon and family-call buttons match
        // the starting mode; the family-call slot is chosen from the emoji visibility that
        // updateEmotion has just set.
        tryShowSummoned();
        updateEmotion();
        updateEmotionButtonStatus();
        if (mWolfGameContext.getRoomConfig() != null && mWolfGameContext.getRoomConfig().isOpenFamilyCall()) {
            if (mSendEmotion.getVisibility() == View.VISIBLE) {
                mFamilyCall.setVisibility(View.VISIBLE);
                mFamilyCall1.setVisibility(View.INVISIBLE);
            } else {
                mFamilyCall.setVisibility(View.INVISIBLE);
                mFamilyCall1.setVisibility(View.VISIBLE);
            }
        } else {
            mFamilyCall.setVisibility(View.INVISIBLE);
            mFamilyCall1.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedpacketEvent.PacketWordEvent packetWordEvent) {
        // The packet word goes straight to sendMessage, so the command matching and
        // canInputMessage check of handleSendMessage do not apply.
        sendMessage(packetWordEvent.getPacketWord());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DrawerBoxEvent(ActivityEvent.DrawerBoxEvent drawerBoxEvent) {
        // Opens the lottery page with whatever config is loaded; while no config has been applied,
        // the event does nothing.
        if (mLotteryConfig != null && mLotteryConfig.getConfig() != null) {
            LotteryActivity.Companion.start(this.mWolfGameContext.getAndroidContext(),
                    mWolfGameContext.getRoomId(),
                    mLotteryConfig.getConfig().url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLotteryLaunch(ActivityEvent.LotteryLaunchEvent event) {
        // Opens the page only when a URL is present, then re-requests the config in either case so
        // the next open uses fresh data.
        if (mLotteryConfig.getConfig() != null &&
                !TextUtils.isEmpty(mLotteryConfig.getConfig().url)) {
            LotteryActivity.Companion.start(this.mWolfGameContext.getAndroidContext(),
                    mWolfGameContext.getRoomId(),
                    mLotteryConfig.getConfig().url);
        }
        getLotteryConfig();
    }

    // redpacket
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketCheck(RedpacketEvent.RedPacketCheck check) {
        // Sets the admin visibility before building the info dialog; the dialog is shown only when
        // the helper returns one and the host activity is a WereWolfGameActivity, whose fragment
        // manager it needs.
        RedPacketServiceHelper.showRedPacketError(check.id);
        RedPacketServiceHelper.setRedPacketVisible(mWolfGameContext.isAdmin());
        DialogFragment dialog = RedPacketServiceHelper.showRedPacketInfo(mWolfGameContext.getAndroidContext(), check.id, check.cover_type, new WereWolfBottomViewAction(this, 0));
        if (dialog != null && mWolfGameContext != null && mWolfGameContext.getActivity() instanceof WereWolfGameActivity) {
            dialog.show(((WereWolfGameActivity) mWolfGameContext.getActivity()).getSupportFragmentManager(), "red_packet_info");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketNewEvent(RedpacketEvent.RedPacketNewEvent event) {
        // Toggles the new-packet badge on the red-packet button from the event status.
        this.mRootView.findViewById(R.id.red_packet_new).setVisibility(event.status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleClientActionAbleBottom() {
        // Hides the intercept view found in the constructor; handleClientActionDisableBottom shows
        // it again.
        mBottomIntercept.setVisibility(View.GONE);
    }

    @Override
    public void handleClientActionDisableBottom() {
        mBottomIntercept.setVisibility(View.VISIBLE);
    }

    private void getLotteryConfig() {
        // Asynchronous request; mLotteryConfig keeps its previous value until applyLotteryConfig
        // stores a successful response.
        String roomId = mWolfGameContext.getRoomId();
        ApiManager.getLotteryConfig(new WereWolfGameBottomCallback(this), roomId);
    }

    private View mBottomIntercept;

    private void initListener() {
        // Both subscriptions are keyed to this instance and are set up only for seated players.
        RxToolKit.build(CardEvent.WereWolfTryUseCheckCardEvent.class, this)
                .action(new WereWolfBottomViewAction(this,1))
                .subscribe2();
        RxToolKit.build(RoomEmotionNewStatusEvent.class, this)
                .action(new WereWolfBottomViewAction(this,2))
                .subscribe2();
    }

    private boolean canShowSpeakView() {
        // Observers never get the speak button; showSpeakView hides it and ends any speech for
        // them.
        return !this.mWolfGameContext.isObserver();
    }

    /**
     * Closes the night speaking window: clears the night flag, rebuilds the day layout, hides the
     * bar again if it is still night, offers the check card to dead players, ends speech and
     * removes the countdown. Reached through runSecondDeferredAction.
     */
    private void resetSpeakPhaseInternal() {
        this.mWolfGameContext.setCanSpeakInNight(false);
        turnIntoGaming();
        if (mWolfGameContext.isSunSet()) {
            turnIntoSunSet();
        }
        if (this.mWolfGameContext.isDead()) {
            tryShowCheckCard();
        }
        endSpeak(1);
        stopSpeakCountDownTask();

    }

    /**
     * Decides whether the user may speak now. Outside a game, or during the wolves' night window,
     * the answer is yes; in a game only the current speaker may. Example: in a game with speaker 3
     * and own seat 5, a toast is shown and the result is false.
     */
    private boolean canSpeakNowInternal() {
        if (this.mWolfGameContext.getCurSpeechPosition() == -1 && !this.mWolfGameContext.isGaming()) {
            return true;
        }
        if (this.mWolfGameContext.isCanSpeakInNight()) {
            return true;
        }
        if (this.mWolfGameContext.isGaming()) {
            if (this.mWolfGameContext.getCurSpeechPosition() == this.mWolfGameContext.getPersonalPosition()) {
                return true;
            } else {
                try {
                    // A failure while showing the toast is printed and the result is still false.
                    ToastToolKit.showSafe(MessageUtils.getString(com.R.string.can_cut_speaker_txt));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        } else {
            return true;
        }
    }

    private void handleSendMessage() {
        // Input is trimmed first, so surrounding spaces still match the command strings.
        String message = mTypeWritingView.getText().toString().trim();
        // These exact command strings switch debug features locally and are never sent as chat.
        if (TextUtils.equals(message, "/1727")) {
            RxToolKit.emit(new DebugEvent.DeveloperShowDebugEvent());
            return;
        }
        if (TextUtils.equals(message, "/openDebug1727")) {
            PLog.enabled = true;
            return;
        }
        if (TextUtils.equals(message, "/closeDebug1727")) {
            PLog.enabled = false;
            return;
        }
        // Ordinary text is sent only when the room allows chat input; otherwise a toast explains
        // and the text stays in the field.
        if (!this.mWolfGameContext.canInputMessage()) {
            ToastToolKit.enqueueResToast(com.R.string.str_werewolf_message_disable);
            return;
        }
        sendMessage(message);
    }

    private void sendMessage(String message) {
        // Empty text is dropped and the field left untouched; otherwise the field is cleared right
        // after the send is requested, without waiting for its callbacks.
        if (!TextUtils.isEmpty(message)) {
            RoomSocketEngineHelper.sendChatMessage(message, false, new WereWolfCallbackDispatcher(10), new WereWolfCallbackDispatcher(11));
            mTypeWritingView.setText("");
        }
    }


    private void handleSwitch() {
        // Flips mSwitchType and applies it in one step, then emits SpeakViewEvent(1), the same
        // event every end-of-speech path emits.
        updateSwitchView(this.mSwitchType = !this.mSwitchType);
        RxToolKit.emit(new ViewEvent.SpeakViewEvent(1));
    }

    private void onGamingStateUpdate(boolean isGaming) {
        // Called with the mute-state flag from the room observer; true hides the red-packet button
        // and finishes open conversations, false shows the button only when the room right allows
        // red packets.
        if (isGaming) {
            btnRedPackage.setVisibility(View.GONE);
            RxToolKit.emit(new FinishConversationEvent());
        } else if (mWolfGameContext.getRoomConfig() != null && mWolfGameContext.getRoomConfig().room_info != null && mWolfGameContext.getRoomConfig().room_info.right != null && mWolfGameContext.getRoomConfig().room_info.right.canSendRedPacket()) {
            btnRedPackage.setVisibility(View.VISIBLE);
        } else {
            btnRedPackage.setVisibility(View.GONE);
        }
    }

    private void onSelfIntoObserverChannel(boolean status) {
        // Entering the observer channel switches to the dead layout, which with this flag set
        // keeps the bar visible in keyboard mode.
        this.hasEnterObserverChannel = status;
        if (this.hasEnterObserverChannel) {
            turnIntoDead();
        }
    }

    /**
     * 发言位置发生变化
     *
     * @param speechPosition 发言位置
     */
    private void onSpeechPositionChange(int speechPosition) {
        // The detector hears about every change; when the new position is not the user's, the
        // progress bar is hidden and any held or locked speech is ended.
        mWereWolfSpeechDetector.handleSpeechPositionChange(speechPosition);
        if (!mWolfGameContext.isSelfPosition(speechPosition)) {
            dismissSpeechProgress();
            resetSpeakStatus();
        }
        //恢复静麦
        if (mWolfGameContext.getEnterPost() != speechPosition) {
            // A speech position different from getEnterPost clears the mute-all flag, so the next
            // restyle of the speak button is not the muted one.
            mIsMuteAll = false;
        }
    }

    private void hideKeyboard() {
        if (this.mTypeWritingView != null && this.mTypeWritingView.getContext() != null) {
            // Both keyboard helpers do nothing when the text field has no context.
            InputMethodManager inputMethodManager = (InputMethodManager) this.mTypeWritingView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.mTypeWritingView.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        if (this.mTypeWritingView != null && this.mTypeWritingView.getContext() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.mTypeWritingView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(this.mTypeWritingView, InputMethodManager.SHOW_FORCED);
        }
    }

    private void endSpeak(int step) {
        // The default end also sends the end request to the server.
        endSpeak(step, true);
    }

    private void startSpeak(int step) {
        // UI-only start; onTouch has already called RoomSocketEngineHelper.startSpeak before this
        // runs.
        RxToolKit.emit(new ViewEvent.SpeakViewEvent(step));
        speakButtonTurnIntoPress();
    }


    private void endSpeak(int step, boolean isClientActionStop) {
        // Step 1 is passed by every end path and 0 by the start. isClientActionStop false skips
        // the server end request; the sunset, boom and fight-away handlers pass false. The final
        // style is muted or idle according to mIsMuteAll.
        mIsActionDown = false;
        RxToolKit.emit(new ViewEvent.SpeakViewEvent(step));
        if (isClientActionStop) {
            RoomSocketEngineHelper.endSpeak();
        }
        if (mIsMuteAll) {
            speakButtonTurnIntoMute();
        } else {
            speakButtonTurnIntoUnPress();
        }
    }

    /**
     * Ends speech, then applies the muted style so it stays in place over whatever endSpeak set.
     */
    private void turnSpeakButtonToMuteAll() {
        endSpeak(1);
        speakButtonTurnIntoMute();
    }

    /**
     * Only the unmute broadcast passes tip true; layout rebuilds pass false to restyle silently.
     */
    private void turnSpeakButtonToUnMuteAll(boolean tip) {
        if (tip) {
            ToastToolKit.showRes(com.R.string.ummute_all);
        }
        speakButtonTurnIntoUnPress();
    }

    /**
     * duration is in milliseconds. On the user's own turn it shows the speaking layout, the delay
     * card and the progress bar; otherwise it rebuilds the gaming layout, ends any speech and
     * picks cards by whether the user is alive or dead.
     */
    private void handleSpeech(int position, int duration) {
        if (position == mWolfGameContext.getPersonalPosition()) {
            turnIntoSelfSpeech();
            tryShowDelayCard();
            tryDismissCheckCard();
            showSpeechProgress(duration);
        } else {
            turnIntoGaming();
            // Election participants keep the gaming view visible while others speak; everyone else
            // has it hidden.
            if (mHasJoinElection) {
                mWereWolfBtnManager.hideBottomViews();
                mWereWolfBtnManager.gamingView.setVisibility(View.VISIBLE);
            } else {
                mWereWolfBtnManager.hideGamingView();
            }
            endSpeak(1);
            // Living players keep the delay card available; dead players get the check card and
            // the dead layout.
            if (!mWolfGameContext.isDead()) {
                tryShowDelayCard();
                tryDismissCheckCard();
            } else {
                tryDismissDelayCard();
                tryShowCheckCard();
                turnIntoDead();
            }
            dismissSpeechProgress();
        }
    }

    private void showSpeechProgress(int speechTime) {
        mSpeechProgressBar.show(speechTime);
    }

    private void dismissSpeechProgress() {
        mSpeechProgressBar.setVisibility(View.GONE);
    }

    private void addSpeechProgress(int speechTime) {
        mSpeechProgressBar.addSpeechTimer(speechTime);
    }

    //////////////////////////////////////////////////////////////////Listener/////////////////////////////////////////////////////////////

    @Override
    public boolean handleToObserve(WereWolfGameMember member, JSONObject object) {
        // Acts only outside a game and only for the local user, switching to the observer layout.
        if (!mWolfGameContext.isGaming()) {
            if (member != null &&
                    TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), member.memberId)) {
                turnIntoObserverMode();
            }
        }

        return false;
    }

    @Override
    public boolean handleUpSeat(WereWolfObserverMember member, JSONObject object) {
        if (!mWolfGameContext.isGaming()) {
            if (member != null &&
                    TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), member.memberId)) {
                turnIntoPreGameButton();
            }
        }

        return false;
    }

    /**
     * A game start clears cards and shows the in-game bar for players, or the observer layout for
     * observers.
     */
    @Override
    public boolean handleStart(StartResult result, JSONObject object) {
        if (mWolfGameContext.isObserver()) {
            turnIntoObserverMode();
        } else {
            tryDismissAllCard();
            turnIntoGaming();
        }
        tryShowSummoned();
        updateEmotion();
        return false;
    }

    /**
     * When the update reports master status outside a game, the pre-game layout is rebuilt, which
     * shows the owner buttons when isRoomOwner holds.
     */
    @Override
    public boolean handleUpdateMaster(int position, boolean isMaster, JSONObject object) {
        if (!mWolfGameContext.isGaming()) {
            if (isMaster) {
                turnIntoPreGameButton();
            }
        }
        return false;

    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        mWolfGameContext.setCanSpeakInNight(false);
        tryDismissAllCard();
        if (mWolfGameContext.isObserver()) {
            turnIntoObserverMode();
        } else {
            turnIntoPreGameButton();
        }
        tryShowSummoned();
        updateEmotion();
        return false;
    }

    /**
     * Night hides the bar for players, removes the delay card and resets speech locally without an
     * end request to the server.
     */
    @Override
    public boolean handleSunSet(int millis, int coupleSeat, JSONObject object) {
        turnIntoSunSet();
        tryDismissDelayCard();
        endSpeak(1, false);
        return false;
    }

    /**
     * Daybreak ends night speaking and rebuilds the day layout.
     */
    @Override
    public boolean handleSunUp(int mills, JSONObject object) {
        mWolfGameContext.setCanSpeakInNight(false);
        turnIntoGaming();
        return false;
    }


    /**
     * Removes the pending end-of-window task and runs it at once, so the night speaking window
     * closes immediately.
     */
    @Override
    public boolean handleDemonCheck(WereWolfGameSurvivorsInfo info, JSONObject object) {
        //强制结束夜间发言
        mWolfGameContext.check().remove(canSpeakDismissTask);
        canSpeakDismissTask.run();
        return false;
    }

    @Override
    public boolean handleCheckCardResult(String cardName, JSONObject object) {
        tryShowCheckCard();
        return false;
    }

    @Override
    public boolean handleAppendTimeResult(String cardName, JSONObject object) {
        tryShowDelayCard();
        return false;
    }

    /**
     * time is in seconds: 15 adds 15000 ms to the user's own progress bar; extra time for other
     * seats is ignored.
     */
    @Override
    public boolean handleAppendTime(int position, int time, int coupleSeat, JSONObject object) {
        if (position == mWolfGameContext.getPersonalPosition()) {
            mWereWolfSpeechDetector.handleAppendTime();
            addSpeechProgress(time * 1000);
        }
        return false;
    }

    @Override
    public boolean handleGameSocketDisconnect() {
        // A lost socket ends speech in the UI and also sends the end request.
        endSpeak(1);
        return false;
    }

    /**
     * Rebuilds the whole bar after reconnecting: the election flag is set from the member's
     * hand-up state, the night or day layout is chosen, and a running speech turn is replayed
     * through handleSpeech.
     */
    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        WereWolfGameMember gameMember = mWolfGameContext.getGameMember(mWolfGameContext.getPersonalPosition());
        // Only sets the flag; a member without hand-up leaves the previous value.
        if (gameMember != null && gameMember.isHandup) {
            mHasJoinElection = true;
        }
        if (mWolfGameContext.isGaming()) {
            if (this.mWolfGameContext.isSunSet()) {
                turnIntoSunSet();
                tryDismissDelayCard();
                if (mWolfGameContext.isDead()) {
                    turnIntoDead();
                }
            } else {
                mWolfGameContext.setCanSpeakInNight(false);
                if (mWolfGameContext.isDead()) {
                    turnIntoDead();
                } else {
                    turnIntoGaming();
                }
            }
            //处理发言数据
            RestoreResult.SpeechInfo speechInfo = result.game_info.speech_info;
            if (speechInfo != null) {
                // Restore data counts positions from 0, so server position 2 becomes seat 3; the
                // duration is passed through unchanged.
                handleSpeech(speechInfo.current.position + 1, speechInfo.duration);
            }
        } else {
            tryDismissAllCard();
            turnIntoPreGameButton();
        }
        // Observers end with the bottom views hidden, whatever was applied above.
        if (mWolfGameContext.isObserver()) {
            mWereWolfBtnManager.hideBottomViews();
            mWereWolfBtnManager.updateUpSeatVisibility();
        }
        tryShowSummoned();
        updateEmotion();
        return false;
    }

    /**
     * millis is used as seconds: a value of 30 schedules the end task after 30000 ms and starts a
     * 30-second countdown.
     */
    @Override
    public boolean handleWolfCanSpeak(int millis, JSONObject object) {
        try {
            if (mWolfGameContext.isDead()) {
                // A dead player joins only if they are the boomed seat, which is sent 0-based:
                // boomed 4 matches seat 5, and a missing value gives -1 + 1 = 0.
                if (mWolfGameContext.getPersonalPosition() != (object.optInt("boomed", -1) + 1)) {
                    return false;
                }
            }
            PLog.debug(TAG, "handleWolfCanSpeak");
            this.mWolfGameContext.setCanSpeakInNight(true);
            //狼人可以说话
            tryDismissCheckCard();
            turnIntoNormalForNightWolf();
            // Removing before posting keeps a single pending end task even if this event repeats.
            this.mWolfGameContext.check().remove(canSpeakDismissTask);
            this.mWolfGameContext.check().post(canSpeakDismissTask, millis * 1000L);
            startSpeakCountDownTask(millis);
            // Wolves may speak during the window even if mute-all had been set.
            mIsMuteAll = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean handleServerActionSyncState(ServerActionSyncState result) {
        // Several server events only need the dead layout applied once the user has died; this is
        // one of them.
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleServerActionUnSpeech(ServerActionUnSpeech result) {
        // Server positions are 0-based, so position 0 becomes seat 1; speech is reset only when
        // that seat is the user's own.
        mWereWolfSpeechDetector.handleUnSpeech(result.position + 1);
        resetSpeakStatus(mWolfGameContext.getPersonalPosition(), result.position + 1);
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult result) {
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        endSpeak(1, false);
        return false;
    }

    @Override
    public boolean handleBoom(int position, boolean isWolf, int coupleSeat, JSONObject object) {
        // A boom clears election state, removes the delay card, hides the bottom views and resets
        // speech locally without an end request to the server.
        mHasJoinElection = false;
        tryDismissDelayCard();
        mWereWolfBtnManager.hideBottomViews();
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        endSpeak(1, false);
        return false;
    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo info) {
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleTakeAwayResult(DeathInfo info) {
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleDeathInfo(DeathInfo info) {
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleVote(int position, WereWolfGameSurvivorsInfo info, JSONObject object) {
        // Voting clears election state and the gaming view; living players get the in-game bar
        // back.
        mHasJoinElection = false;
        mWereWolfBtnManager.hideGamingView();
        if (!mWolfGameContext.isDead()) {
            turnIntoGaming();
        }
        tryDismissDelayCard();
        return false;
    }

    @Override
    public boolean handleSheriffResult(int mills, int coupleSeat, JSONObject result) {
        // The sheriff result closes the election: its view is hidden and speech ends; living
        // players lose the check card and dead ones the delay card.
        mHasJoinElection = false;
        mWereWolfBtnManager.hideGamingView();
        turnIntoGaming();
        endSpeak(1);
        if (!mWolfGameContext.isDead()) {
            tryDismissCheckCard();
        } else {
            tryDismissDelayCard();
        }
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult result) {
        // positions lists 0-based seats, so seat 6 is looked up as 5. When can_give_up is set, the
        // gaming view is shown in place of the other bottom views; otherwise it is hidden.
        if (result != null && result.positions != null &&
                result.positions.contains(mWolfGameContext.getPersonalPosition() - 1)) {
            mHasJoinElection = true;
            //如果还能放弃
            if (result.can_give_up) {
                mWereWolfBtnManager.hideBottomViews();
                mWereWolfBtnManager.gamingView.setVisibility(View.VISIBLE);
            } else {
                mWereWolfBtnManager.hideGamingView();
            }
        } else {
            mHasJoinElection = false;
            mWereWolfBtnManager.hideGamingView();
        }
        return false;

    }

    @Override
    public boolean handleVoteResult(VoteResultInfo resultInfo) {
        // Only an apply result that needs a PK round re-reads the hand-up flag; an apply result
        // without PK keeps the current flag, and any other type clears it.
        String apply = "apply";
        if (TextUtils.equals(resultInfo.type, apply)) {
            if (resultInfo.need_pk) {
                WereWolfGameMember gameMember = mWolfGameContext.getGameMember(mWolfGameContext.getPersonalPosition());
                if (gameMember != null) {
                    if (gameMember.isHandup) {
                        mHasJoinElection = true;
                    } else {
                        mHasJoinElection = false;
                    }
                }
            }
        } else {
            mHasJoinElection = false;
        }
        if (mWolfGameContext.isDead()) {
            turnIntoDead();
        }
        return false;
    }

    @Override
    public boolean handleGiveUpApply(int position, JSONObject object) {
        if (position == mWolfGameContext.getPersonalPosition()) {
            mHasJoinElection = false;
            mWereWolfBtnManager.hideGamingView();
        }
        return false;
    }

    @Override
    public boolean handleMuteAll(int position, JSONObject object) {
        // A mute-all from the user's own seat only flips the end-speech control to its unmute
        // label; from any other seat it marks this user muted and ends their speech.
        if (position == mWolfGameContext.getPersonalPosition()) {
            mWereWolfBtnManager.muted = true;
            mWereWolfBtnManager.endSpeechText.setText(com.R.string.text_unmute);
        } else {
            //更新麦克风的状态，禁止说话
            mIsMuteAll = true;
            turnSpeakButtonToMuteAll();
        }
        return false;
    }

    @Override
    public boolean handleUnMuteAll(int position, JSONObject object) {
        // Mirrors handleMuteAll: the user's own seat restores the mute label, any other seat
        // clears the mute and shows the unmute toast.
        if (position == mWolfGameContext.getPersonalPosition()) {
            mWereWolfBtnManager.muted = false;
            mWereWolfBtnManager.endSpeechText.setText(com.R.string.text_mute);
        } else {
            //更新麦克风的状态，允许说话
            mIsMuteAll = false;
            turnSpeakButtonToUnMuteAll(true);
        }
        return false;
    }

    @Override
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig config) {
        // Same family-call slot rule as in the constructor: the visible emoji button decides which
        // slot is used.
        updateRightAbleBtnVisibility(config);
        if (config != null && config.isOpenFamilyCall()) {
            if (mSendEmotion.getVisibility() == View.VISIBLE) {
                mFamilyCall.setVisibility(View.VISIBLE);
                mFamilyCall1.setVisibility(View.INVISIBLE);
            } else {
                mFamilyCall.setVisibility(View.INVISIBLE);
                mFamilyCall1.setVisibility(View.VISIBLE);
            }
        } else {
            mFamilyCall.setVisibility(View.INVISIBLE);
            mFamilyCall1.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    @Override
    public boolean handleSpeak(int position, JSONObject object) {
        mWereWolfSpeechDetector.handleSpeak(position);
        return false;

    }

    @Override
    public boolean onProcessStart(String processName, JSONObject object) {
        return false;
    }

    /**
     * True only for up_seat or down_seat processes whose 0-based dest_position is the user's seat:
     * dest_position 2 checks seat 3, and a missing field reads as 0 and checks seat 1.
     */
    private boolean shouldHandle(String processName, JSONObject object) {
        if (TextUtils.equals(processName, "up_seat") ||
                TextUtils.equals(processName, "down_seat")) {
            int seat = object.optInt(  "dest_position");
            seat++;
            return mWolfGameContext.isSelfPosition(seat);
        }
        return false;
    }

    @Override
    public boolean onProcessEnd(String processName, JSONObject object) {
        // After the user's own seat move finishes, the listener that matches the new observer
        // state is attached.
        if (shouldHandle(processName, object)) {
            updatePersonalIdentity();
        }
        return false;
    }

    @Override
    public boolean onProcessError(Exception e) {
        return false;
    }

    @Override
    public boolean handleUnSpeak(int position, JSONObject object) {
        mWereWolfSpeechDetector.handleUnSpeak(position);
        return false;
    }

    private void resetSpeakStatus(int position, int serverPosition) {
        // Ends the user's speech only when the server's seat, already converted to 1-based, is the
        // user's own.
        if (position == serverPosition) {
            resetSpeakStatus();
        }
    }

    private void updatePersonalIdentity() {
        // One listener is unregistered before the other is registered, so the two are not both
        // attached after a role change.
        if (mWolfGameContext.isObserver()) {
            mWolfGameContext.unRegisterProcessListener(this);
            mWolfGameContext.registerProcessListener(mObserverProcess);
            return;
        }
        mWolfGameContext.unRegisterProcessListener(mObserverProcess);
        mWolfGameContext.registerProcessListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Clicks after the room context is destroyed are ignored.
        if (mWolfGameContext.isDestroy()) return;
        int id = v.getId();
        if (id == R.id.id_werewolf_game_send_message) {
            if (GlobalUserState.getGlobalState().isTourist()) {
                // Tourists are sent to login, tagged with a label for the tapped control, instead
                // of acting; the same pattern guards the switch, lottery, speak and family-call
                // controls.
                CommonHelper.postLoginRegisterEvent("发消息", EventBus.getDefault());
                return;
            }
            handleSendMessage();
        } else if (id == R.id.id_werewolf_game_switch) {
            if (GlobalUserState.getGlobalState().isTourist()) {
                CommonHelper.postLoginRegisterEvent("切换按钮", EventBus.getDefault());
                return;
            }
            if (mWolfGameContext.isObserver()) {
                RxToolKit.emit(new ViewEvent.Invite());
            } else {
                // Players cannot switch modes at night during a game.
                if (mWolfGameContext.isSunSet() && mWolfGameContext.isGaming()) {
                    ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_sunset_switch_text));
                    return;
                }
                if (hasEnterObserverChannel) return;
                // Leaving speak mode requires chat input to be allowed; switching back from
                // keyboard mode skips this check.
                if (mSwitchType == SWITCH_TO_SPEAK && !this.mWolfGameContext.canInputMessage()) {
                    ToastToolKit.enqueueResToast(com.R.string.str_werewolf_message_disable);
                    return;
                }
                handleSwitch();
                // Switching during the user's own game turn also ends any held or locked speech
                // and clears its overlays.
                if (this.mWolfGameContext.isGaming() && this.mWolfGameContext.getCurSpeechPosition() == this.mWolfGameContext.getPersonalPosition()) {
                    resetSpeakStatus();
                }
            }
        } else if (id == R.id.id_werewolf_game_sendgift) {
            // Living players cannot send gifts at night, and dead players cannot while wolves
            // speak at night; both cases show the same toast.
            if (this.mWolfGameContext.isSunSet() && !this.mWolfGameContext.isObserver() && !mWolfGameContext.isDead()) {
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_sunset_gift_button_text));
                return;
            }
            if (this.mWolfGameContext.isCanSpeakInNight() && mWolfGameContext.isDead()) {
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_sunset_gift_button_text));
                return;
            }
            if (GlobalUserState.getGlobalState().isTourist()) {
                ToastToolKit.showRes(com.R.string.gifts_preset_from_tourist);
                return;
            }
            WereWolfGamePresentGiftDialog presentGiftDialog = new WereWolfGamePresentGiftDialog(mWolfGameContext.getAndroidContext(), mWolfGameContext.getAllGameMember());
            presentGiftDialog.showDialog(0);
        } else if (id == R.id.id_werewolf_lotty) {
            if (GlobalUserState.getGlobalState().isTourist()) {
                CommonHelper.postLoginRegisterEvent("转盘", EventBus.getDefault());
                return;
            }
            // After the login check, the lottery needs the room's lottery switch and refuses
            // living seated players in a game; observers and dead players pass, the page opens if
            // a URL is loaded, and the config is then re-requested.
            if (!mWolfGameContext.isOpenLottery()) {
                ToastToolKit.showRes(R.string.string_werewolf_lottery_closed);
                return;
            }
            /* 游戏中存活的玩家不能使用转盘 */
            if (!mWolfGameContext.isObserver() && mWolfGameContext.isGaming() && !mWolfGameContext.isDead()) {
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.str_spy_room_vote_no_op));
                return;
            }
            if (mLotteryConfig.getConfig() != null && !TextUtils.isEmpty(mLotteryConfig.getConfig().url)) {
                LotteryActivity.Companion.start(mWolfGameContext.getAndroidContext(),
                        mWolfGameContext.getRoomId(),
                        mLotteryConfig.getConfig().url);
            }
            getLotteryConfig();
        } else if (id == R.id.iv_bg_speaking_lock) {
            // Tapping the lock background ends the locked speech.
            resetSpeakStatus();
        } else if (id == R.id.id_werewolf_family_call || id == R.id.id_werewolf_family_call_1) {
            if (GlobalUserState.getGlobalState().isTourist()) {
                CommonHelper.postLoginRegisterEvent("家族招募", EventBus.getDefault());
                return;
            }
            Context context = mWolfGameContext.getAndroidContext();
            // Opens the family page for the gid in the room config.
            String gid = mWolfGameContext.getRoomConfig().room_info.gid;
            FamilyInfoActivity.Companion.start(context, gid);
        }
    }

    /**
     * Push-to-talk. DOWN starts speech after throttling and permission checks, MOVE during the
     * user's own game turn detects a one-second hold and an upward drag that locks speech, UP ends
     * speech unless it is locked, and CANCEL ends it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime < MIN_CLICK_INTERVAL) {
                    return false;
                }
                lastClickTime = currentTimeMillis;
                // While locked, a new touch down ends the locked speech instead of starting
                // another.
                if (mContinuedSpeakLock) {
                    resetSpeakStatus();
                    return false;
                }
                mFirstY = event.getY();
                if (GlobalUserState.getGlobalState().isTourist()) {
                    CommonHelper.postLoginRegisterEvent("语音", EventBus.getDefault());
                    return true;
                }

                if (!this.mWolfGameContext.isObserver()) {
                    // If cutting in is not allowed, the speak filter decides; if it is allowed, a
                    // game with no current speaker refuses when the room config's isSpeech holds,
                    // unless the wolves' night window is open.
                    if (!this.mWolfGameContext.isCanCutSpeak() && !this.mSpeakEnableFilter.check()) {
                        return true;
                    } else if (this.mWolfGameContext.isCanCutSpeak() &&
                            this.mWolfGameContext.isGaming() &&
                            this.mWolfGameContext.getCurSpeechPosition() == -1 &&
                            this.mWolfGameContext.getRoomConfig().isSpeech() &&
                            !this.mWolfGameContext.isCanSpeakInNight()) {
                        ToastToolKit.showRes(R.string.werewolf_process_can_not_speak);
                        return true;
                    }
                    // With audio or socket disconnected, speech starts only when the room config's
                    // ai flag is set.
                    if (this.mWolfGameContext.isAudioDisconnect() || this.mWolfGameContext.isSocketDisconnect()) {
                        if (!this.mWolfGameContext.getRoomConfig().ai) {
                            return true;
                        }

                    }
                    if (mVibrator != null) {
                        mVibrator.vibrate(70);
                    }

                    // The server start request goes out before the pressed style is applied.
                    mIsActionDown = true;
                    RoomSocketEngineHelper.startSpeak();
                    startSpeak(0);
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Release vibrates only if this press started speech.
                if (mIsActionDown) {
                    mVibrator.vibrate(70);
                }
                if (!mContinuedSpeakLock) {
                    resetSpeakStatus();
                } else {
                    // Locked speech keeps running: the lock background replaces the
                    // continued-speak overlay, and the long-press flag is cleared for the next
                    // gesture.
                    initSpeakIngLock();
                    mIsLongPress = false;
                }
                mIsActionDown = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float moveY = event.getY();
                // Long press and lock apply only during the user's own speaking turn in a game.
                if (this.mWolfGameContext.isGaming() && this.mWolfGameContext.getCurSpeechPosition() == this.mWolfGameContext.getPersonalPosition()) {
                    // Measured from the gesture's down time: the first move 1000 ms or more after
                    // it shows the long-press overlay.
                    if (!mIsLongPress && event.getEventTime() - event.getDownTime() >= 1000L) {
                        updateLongPressStatus();
                    }
                    float offsetY = moveY - mFirstY;
                    // Y grows downward, so an upward drag is negative: after the long press, a
                    // down at 500 and a move to 380 give -120, past the -100 threshold, and speech
                    // is locked.
                    if (mIsLongPress && !mContinuedSpeakLock && offsetY < -100.0F) {
                        updateSpeakLockStatus();
                        return true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // Cancel ends speech and sends the end request.
                mIsActionDown = false;
                endSpeak(1);
                return true;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * time arrives in seconds and is converted to milliseconds; cd_dur defaults to 20000 when
     * absent and goes only to the speech detector.
     */
    @Override
    public boolean handleSpeech(int position, int time, boolean isNextSheriff, String speechJson, List<Integer> pk, JSONObject object) {
        long cdTime = object.optLong("cd_dur", 20000L);
        mWereWolfSpeechDetector.handleSpeech(position, cdTime);
        handleSpeech(position, time * 1000);
        return false;
    }

    private void initSpeakIngLock() {
        // Runs on release while locked, swapping the moving overlay for the static lock
        // background.
        stopSpeakArrowAnim();
        mIvBgContinuedSpeak.setVisibility(View.GONE);
        mIvBgSpeakingLock.setVisibility(View.VISIBLE);
    }


    private void updateSpeakLockStatus() {
        // Hides the speak pop window, marks speech as locked and stops the arrow animation; the
        // lock background appears on release.
        RxToolKit.emit(new ViewEvent.HideSpeakPopWindowEvent(false));
        mContinuedSpeakLock = true;
        stopSpeakArrowAnim();
    }


    private void updateLongPressStatus() {
        // Shows the continued-speak overlay and starts the arrow frame animation if it is not
        // already running.
        mIsLongPress = true;
        mIvBgContinuedSpeak.setVisibility(View.VISIBLE);
        mIvSpeakArrowFrame.setVisibility(View.VISIBLE);
        mSpeakArrowAnim = (AnimationDrawable) mIvSpeakArrowFrame.getDrawable();
        if (mSpeakArrowAnim != null && !mSpeakArrowAnim.isRunning()) {
            mSpeakArrowAnim.start();
        }
    }

    private void stopSpeakArrowAnim() {
        // The arrow frame is hidden only when the animation was running.
        if (mSpeakArrowAnim != null && mSpeakArrowAnim.isRunning()) {
            mSpeakArrowAnim.stop();
            mIvSpeakArrowFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Full reset of the speaking gesture: ends speech with a server end request, stops the arrow
     * animation and clears the long-press and lock overlays and flags.
     */
    public void resetSpeakStatus() {
        endSpeak(1);
        stopSpeakArrowAnim();
        if (mIsLongPress) {
            mIvBgContinuedSpeak.setVisibility(View.GONE);
            mIsLongPress = false;
        }
        if (mContinuedSpeakLock) {
            mIvBgSpeakingLock.setVisibility(View.GONE);
            mContinuedSpeakLock = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Releases the debug dialog, layout listener, arrow animation, card view, speech detector and
     * countdown, then removes the Rx subscriptions, both process listeners, the lifecycle hook and
     * the EventBus registration; both listeners are unregistered because either may be attached.
     */
    @Override
    public void destroy() {
        if (debugDialog != null) {
            debugDialog.dismiss();
            debugDialog.destroy();
            debugDialog = null;
        }
        if (mViewGlobalObserver != null) {
            mViewGlobalObserver.removeLayoutListener();
            mViewGlobalObserver = null;
        }
        // Clearing the image and the animation callback detaches the drawable from the view before
        // the animation is dropped.
        mIvSpeakArrowFrame.setImageDrawable(null);
        if (mSpeakArrowAnim != null) {
            mSpeakArrowAnim.stop();
            mSpeakArrowAnim.setCallback(null);
            mSpeakArrowAnim = null;
        }
        //清空按键状态
        mCardView.destroy();
        mWereWolfSpeechDetector.destroy();
        stopSpeakCountDownTask();
        RxToolKit.removeSticky(this);
        this.mWolfGameContext.unRegisterProcessListener(this);
        this.mWolfGameContext.unRegisterProcessListener(mObserverProcess);
        this.mWolfGameContext.removeProcessLeftCycle(this);
        EventBus.getDefault().unregister(this);
    }

    ////////////////////////////////////////////////////////////////////////Turn Into /////////////////////////////////////////////

    private void turnIntoDead() {
        // Users in the observer channel keep a visible bar forced into keyboard mode without
        // popping the keyboard; other dead users have the bar hidden with INVISIBLE.
        if (hasEnterObserverChannel) {
            this.mWereWolfBtnManager.hideBottomViews();
            this.mRootView.setVisibility(View.VISIBLE);
            forceSwitch(SWITCH_TO_KEYBOARD);
        } else {
            this.mRootView.setVisibility(View.INVISIBLE);
        }
        tryDismissDelayCard();
    }

    private void turnIntoNormalForNightWolf() {
        // Wolves speaking at night get a visible bar in speak mode with the bottom views hidden
        // and an idle speak button; mIsMuteAll itself is cleared by handleWolfCanSpeak.
        this.mSwitchType = SWITCH_TO_SPEAK;
        updateSwitchView(this.mSwitchType);
        this.mRootView.setVisibility(View.VISIBLE);
        this.mWereWolfBtnManager.hideBottomViews();
        turnSpeakButtonToUnMuteAll(false);
    }

    private void turnIntoSelfSpeech() {
        // On the user's own turn the mute control is shown in both cases and the end-speech
        // control only when cutting in is allowed; speak mode is forced.
        this.mRootView.setVisibility(View.VISIBLE);
        View speechView = this.mWereWolfBtnManager.muteText;
        View endSpeechView = this.mWereWolfBtnManager.endSpeechText;
        this.mWereWolfBtnManager.hideBottomViews();
        if (mWolfGameContext.isCanCutSpeak()) {
            endSpeechView.setVisibility(View.VISIBLE);
            speechView.setVisibility(View.VISIBLE);
        } else {
            endSpeechView.setVisibility(View.GONE);
            speechView.setVisibility(View.VISIBLE);
        }
        this.mSwitchButton.setVisibility(View.VISIBLE);
        this.mSwitchType = SWITCH_TO_SPEAK;
        updateSwitchView(this.mSwitchType);
        this.mSendGift.setVisibility(View.VISIBLE);
        turnSpeakButtonToUnMuteAll(false);
    }

    private void turnIntoGaming() {
        // Dead players are routed to the dead layout. Otherwise the bar is shown, the speak button
        // styled by mIsMuteAll, the check card removed, and in cut-speak rooms the mute toggle
        // label synced with the same flag.
        if (this.mWolfGameContext.isDead()) {
            turnIntoDead();
            return;
        }
        this.mRootView.setVisibility(View.VISIBLE);
        this.mWereWolfBtnManager.hideBottomViews();
        if (mIsMuteAll) {
            turnSpeakButtonToMuteAll();
        } else {
            turnSpeakButtonToUnMuteAll(false);
        }
        tryDismissCheckCard();
        if (mWolfGameContext.isCanCutSpeak()) {
            if (mIsMuteAll) {
                mWereWolfBtnManager.muted = true;
                mWereWolfBtnManager.endSpeechText.setText(com.R.string.text_unmute);

            } else {
                mWereWolfBtnManager.muted = false;
                mWereWolfBtnManager.endSpeechText.setText(com.R.string.text_mute);
            }
        }
    }

    /**
     * Static forwarders like this one give helper classes access to the private methods and fields
     * of a given view.
     */
    public static void tryDismissAllCardStatic(WereWolfGameBottomView view) {
        view.tryDismissAllCard();
    }

    private void tryDismissAllCard() {
        tryDismissCard("ALL_CARD");
    }

    public static void turnIntoObserverModeStatic(WereWolfGameBottomView view) {
        view.turnIntoObserverMode();
    }

    private void turnIntoObserverMode() {
        // Observers get keyboard mode without the keyboard popping up, no gift button, and a
        // refreshed up-seat control.
        WereWolfGameBottomBtnManager viewManager = this.mWereWolfBtnManager;
        viewManager.hideBottomViews();
        viewManager.updateUpSeatVisibility();
        this.mSwitchType = SWITCH_TO_KEYBOARD;
        updateSwitchView(this.mSwitchType, false);
        mSendGift.setVisibility(View.GONE);
        updateEmotion();
    }

    public static void turnIntoPreGameButtonStatic(WereWolfGameBottomView view) {
        view.turnIntoPreGameButton();
    }

    private void turnIntoPreGameButton() {
        // Pre-game layout in speak mode. In pre_simple rooms the owner gets the type chooser and
        // start button, in other rooms the alternate start layout; non-owners get the prepare
        // button labelled from their prepare state, plus the prepare layout and the action button.
        mRootView.setVisibility(View.VISIBLE);
        this.mSwitchType = SWITCH_TO_SPEAK;
        updateSwitchView(this.mSwitchType);
        WereWolfGameBottomBtnManager viewManager = this.mWereWolfBtnManager;

        View invite = viewManager.prepareLayout;
        View actionButton = viewManager.actionButton;
        WereWolfPrepareButton prepareBtn = viewManager.prepareButton;
        viewManager.hideBottomViews();

        WereWolfRoomContext gameContext = viewManager.roomContext;
        if (TextUtils.equals(gameContext.getGameType(), "pre_simple")) {
            if (gameContext.isRoomOwner()) {
                viewManager.chooseTypeLayout.setVisibility(View.VISIBLE);
                viewManager.chooseTypeButton.setVisibility(View.VISIBLE);
                viewManager.startGameButton.setVisibility(View.VISIBLE);
            } else {
                prepareBtn.setVisibility(View.VISIBLE);
                if (gameContext.isPrepare()) {
                    prepareBtn.setText(com.R.string.text_unprepare);
                } else {
                    prepareBtn.setText(com.R.string.room_prepare);
                }
                invite.setVisibility(View.VISIBLE);
                // Within the non-owner branch this shows the action button for seated players
                // outside a game.
                if (!gameContext.isRoomOwner() && !gameContext.isObserver() && !gameContext.isGaming()) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (gameContext.isRoomOwner()) {
                viewManager.startGameButtonAlt.setVisibility(View.VISIBLE);
                viewManager.startGameLayout.setVisibility(View.VISIBLE);
            } else {
                prepareBtn.setVisibility(View.VISIBLE);
                if (gameContext.isPrepare()) {
                    prepareBtn.setText(com.R.string.text_unprepare);
                } else {
                    prepareBtn.setText(com.R.string.room_prepare);
                }
                invite.setVisibility(View.VISIBLE);
                if (!gameContext.isRoomOwner() && !gameContext.isObserver() && !gameContext.isGaming()) {
                    actionButton.setVisibility(View.VISIBLE);
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        }
        updateEmotion();
    }

    public static void updateEmotionStatic(WereWolfGameBottomView view) {
        view.updateEmotion();
    }

    private void updateEmotion() {
        // In a game or for observers the emoji button is hidden, family call moves to its second
        // slot and the emoticon console is dismissed; otherwise the emoji button and the first
        // family-call slot are used.
        if (this.mWolfGameContext.isGaming() || this.mWolfGameContext.isObserver()) {
            mSendEmotion.setVisibility(View.GONE);
            if (mWolfGameContext.getRoomConfig() != null && mWolfGameContext.getRoomConfig().isOpenFamilyCall()) {
                mFamilyCall.setVisibility(View.INVISIBLE);
                mFamilyCall1.setVisibility(View.VISIBLE);
            } else {
                mFamilyCall.setVisibility(View.INVISIBLE);
                mFamilyCall1.setVisibility(View.INVISIBLE);
            }
            EffectsUtils.postRoomEffectConsoleView("dismiss_emoticon_game");
        } else {
            mSendEmotion.setVisibility(View.VISIBLE);
            if (mWolfGameContext.getRoomConfig() != null && mWolfGameContext.getRoomConfig().isOpenFamilyCall()) {
                mFamilyCall.setVisibility(View.VISIBLE);
                mFamilyCall1.setVisibility(View.INVISIBLE);
            } else {
                mFamilyCall.setVisibility(View.INVISIBLE);
                mFamilyCall1.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void tryShowSummonedStatic(WereWolfGameBottomView view) {
        view.tryShowSummoned();
    }

    private void tryShowSummoned() {
        // Summon buttons appear only outside a game when the room allows them; observers and
        // keyboard mode use mSummoned2, speak mode mSummoned. When they are hidden, an open summon
        // dialog is closed.
        if (!this.mWolfGameContext.isGaming() && this.mWolfGameContext.canShowSummoned()) {
            if (this.mWolfGameContext.isObserver()) {
                this.mSummoned.setVisibility(View.GONE);
                this.mSummoned2.setVisibility(View.VISIBLE);
            } else {
                this.mSummoned.setVisibility(mSwitchType ? View.GONE : View.VISIBLE);
                this.mSummoned2.setVisibility(mSwitchType ? View.VISIBLE : View.GONE);
            }
        } else {
            this.mSummoned.setVisibility(View.GONE);
            this.mSummoned2.setVisibility(View.GONE);
            if (summonedDialog != null && summonedDialog.isShowing()) {
                summonedDialog.dismiss();
            }
        }
    }

    private void turnIntoSunSet() {
        // Observers and observer-channel users keep the bar at night; for everyone else it is
        // hidden.
        if (this.mWolfGameContext.isObserver() || this.hasEnterObserverChannel)
            return;
        this.mRootView.setVisibility(View.INVISIBLE);
    }

    //////////////////////////////////////////////////////////////////////Turn Into END///////////////////////////////////////////////


    ///////////////////////////////////////////////////////////////////View Update Method//////////////////////////////////////////////

    private void updateSwitchView(boolean isKeyboard) {
        // Switching through the button may pop the keyboard; forced switches pass false.
        updateSwitchView(isKeyboard, true);
    }

    private void updateSwitchView(boolean isKeyboard, boolean isCanShowKeyboard) {
        // Keyboard mode hides the speak button and ends speech, hides the gift button and the
        // delay card, and shows the text field; observers see the invite icon instead of the audio
        // switch. Speak mode restores the speak and gift buttons, shows the delay card while
        // someone is speaking, and closes the keyboard; both refresh the summon buttons, which
        // depend on the mode.
        if (isKeyboard) {
            if (mWolfGameContext.isObserver()) {
                this.mSwitchButton.setBackgroundResource(R.drawable.ico_werewolf_switch_to_invite);
            } else {
                this.mSwitchButton.setBackgroundResource(R.drawable.drawable_werewolf_selector_btn_switch_audio);
                this.mSwitchButton.setVisibility(View.VISIBLE);
            }
            this.mSpeakView.setVisibility(View.GONE);
            endSpeak(1);
            this.mSendGift.setVisibility(View.GONE);
            this.mTypeWritingView.setVisibility(View.VISIBLE);
            this.mSendMessage.setVisibility(View.VISIBLE);
            tryDismissDelayCard();
            if (isCanShowKeyboard) {
                showKeyboard();
            }
        } else {
            this.mSwitchButton.setBackgroundResource(R.drawable.drawable_werewolf_selector_btn_switch_send_message);
            this.mSwitchButton.setVisibility(View.VISIBLE);
            showSpeakView();
            this.mSendGift.setVisibility(View.VISIBLE);
            this.mTypeWritingView.setVisibility(View.GONE);
            this.mSendMessage.setVisibility(View.GONE);
            hideKeyboard();
            if (this.mWolfGameContext.getCurSpeechPosition() != -1) {
                tryShowDelayCard();
            }
        }
        tryShowSummoned();
    }

    private void showSpeakView() {
        // Speak-button visibility is decided by role, not by mode.
        if (canShowSpeakView()) {
            this.mSpeakView.setVisibility(View.VISIBLE);
            this.mTypeWritingView.setVisibility(View.GONE);
        } else {
            this.mSpeakView.setVisibility(View.GONE);
            endSpeak(1);
        }
    }

    private void speakButtonTurnIntoPress() {
        // Pressed style; the shadow is visible only in this style.
        this.mSpeakView.setEnabled(true);
        this.mSpeakViewShadow.setVisibility(View.VISIBLE);
        this.mSpeakView.setBackgroundResource(R.drawable.ico_werewolf_speak_press);
        this.mSpeakViewText.setText(MessageUtils.getString(com.R.string.room_up_to_end));
        this.mSpeakViewText.setTextColor(mRootView.getResources().getColor(com.R.color.color_B3FFFFFF));
        this.mSpeakViewCountDown.setTextColor(mRootView.getResources().getColor(com.R.color.color_B3FFFFFF));
        this.mSpeakViewIco.setImageResource(R.drawable.ico_werewolf_speak_mic_unpress);
    }

    private void speakButtonTurnIntoUnPress() {
        this.mSpeakView.setEnabled(true);
        this.mSpeakViewShadow.setVisibility(View.GONE);
        this.mSpeakView.setBackgroundResource(R.drawable.ico_werewolf_speak_unpress);
        this.mSpeakViewText.setText(MessageUtils.getString(com.R.string.action_down));
        this.mSpeakViewText.setTextColor(mRootView.getResources().getColor(com.R.color.color_FFFFFF));
        this.mSpeakViewCountDown.setTextColor(mRootView.getResources().getColor(com.R.color.color_FFFFFF));
        this.mSpeakViewIco.setImageResource(R.drawable.ico_werewolf_speak_mic_unpress);
    }

    private void speakButtonTurnIntoMute() {
        // The muted style is the only one that disables the speak button.
        this.mSpeakView.setEnabled(false);
        this.mSpeakViewShadow.setVisibility(View.GONE);
        this.mSpeakView.setBackgroundResource(R.drawable.drawable_werewolf_selector_start);
        this.mSpeakViewText.setText(MessageUtils.getString(com.R.string.has_been_mute));
        this.mSpeakViewText.setTextColor(mRootView.getResources().getColor(com.R.color.color_FFFFFF));
        this.mSpeakViewCountDown.setTextColor(mRootView.getResources().getColor(com.R.color.color_FFFFFF));
        this.mSpeakViewIco.setImageResource(R.drawable.ico_werewolf_speak_mic_mute);
    }

    public WereWolfPrepareButton getPrepareBtn() {
        return mWereWolfBtnManager.prepareButton;
    }

    public static View getRootView(WereWolfGameBottomView view) {
        return view.mRootView;
    }

    public static TextView getSpeakViewCountDown(WereWolfGameBottomView view){
        return view.mSpeakViewCountDown;
    }

    private void startSpeakCountDownTask(int second) {
        // Replaces any running countdown. The total is second * 1000 + 500 ms with a 1000 ms tick,
        // so 30 seconds runs 30500 ms; tick and finish work is posted through the room context
        // rather than touching views inside the callbacks.
        stopSpeakCountDownTask();
        mSpeakViewCountDownTask = new CountDownTaskManager.CountDownTask(second * 1000L + 500L, 1000L, second, new CountDownTaskManager.CountDownTaskListener() {

            @Override
            public void onStart(int secondTag) {

            }

            @Override
            public void onTick(int secondLeft) {
                mWolfGameContext.post(new CountDownRunnable(WereWolfGameBottomView.this,secondLeft,0));
            }

            @Override
            public void onTick(long tick) {

            }

            @Override
            public void onFinish() {
                mWolfGameContext.post(new ViewHideRunnable(WereWolfGameBottomView.this,0));
            }
        });
        mSpeakViewCountDown.setVisibility(View.VISIBLE);
        mSpeakViewCountDownTask.startTask();
    }

    private void stopSpeakCountDownTask() {
        // Cancels and destroys the task, then hides the countdown text; does nothing when no task
        // exists.
        if (mSpeakViewCountDownTask != null) {
            mSpeakViewCountDownTask.cancelTask();
            mSpeakViewCountDownTask.destroyTask();
            mSpeakViewCountDownTask = null;
            mSpeakViewCountDown.setVisibility(View.GONE);
        }
    }

    /**
     * 设置邀请按钮的点击事件
     */
    public void setOnShareClick(View.OnClickListener listener) {
        // The same listener serves the owner's start layout, the type chooser layout and the
        // prepare layout.
        mWereWolfBtnManager.startGameLayout.setOnClickListener(listener);
        mWereWolfBtnManager.chooseTypeLayout.setOnClickListener(listener);
        mWereWolfBtnManager.prepareLayout.setOnClickListener(listener);
    }

    public void updateEmotionButtonStatus() {
        // The emoji icon shows its new variant if any emotion in the global list is marked new; an
        // empty or missing list gives the plain icon.
        if (GlobalUserState.getGlobalState().getEmotions() != null &&
                !ToolKit.isCollectionEmpty(GlobalUserState.getGlobalState().getEmotions().list)) {
            for (int i = 0; i < GlobalUserState.getGlobalState().getEmotions().list.size(); i++) {
                if (GlobalUserState.getGlobalState().getEmotions().list.get(i).is_new) {
                    mSendEmotion.setImageResource(R.drawable.ico_werewolf_emotion_new);
                    return;
                }
            }
        }
        mSendEmotion.setImageResource(R.drawable.ico_werewolf_emotion);
    }

    private void tryShowCard(String cardName) {
        // Cards show only during a game; append_time is the delay card and check the check card,
        // and other names are ignored.
        if (!TextUtils.isEmpty(cardName) && this.mWolfGameContext.isGaming()) {
            if (cardName.equals("append_time")) {
                mCardView.showDelayCard();
            } else if (cardName.equals("check")) {
                mCardView.showCheckCard();
            }
        }
    }

    private void tryShowDelayCard() {
        tryShowCard("append_time");
    }

    private void tryShowCheckCard() {
        // Only dead players get the check card.
        if (this.mWolfGameContext.isDead()) {
            tryShowCard("check");
        }
    }

    private void tryDismissCard(String cardName) {
        // ALL_CARD removes both cards; an empty or unknown name does nothing.
        if (!TextUtils.isEmpty(cardName)) {
            switch (cardName) {
                case "append_time":
                    mCardView.dismissDelayCard();
                    break;
                case "check":
                    mCardView.dismissCheckCard();
                    break;
                case "ALL_CARD":
                    mCardView.dismissDelayCard();
                    mCardView.dismissCheckCard();
                    break;
            }
        }
    }

    private void tryDismissDelayCard() {
        tryDismissCard("append_time");
    }

    private void tryDismissCheckCard() {
        tryDismissCard("check");
    }


    private void forceSwitch(boolean keyboard) {
        // Sets the mode and applies it without popping the keyboard; entering keyboard mode also
        // emits the end-of-speech event.
        this.mSwitchType = keyboard;
        updateSwitchView(this.mSwitchType, false);
        if (this.mSwitchType) {
            RxToolKit.emit(new ViewEvent.SpeakViewEvent(1));
        }
    }

    private void updateRightAbleBtnVisibility(EnterRoomResult.RoomConfig config) {
        // A missing config, room_info or right leaves both buttons unchanged; lottery is hidden
        // with INVISIBLE and red packet with GONE.
        if (config == null) return;
        EnterRoomResult.RoomConfigRoomInfo roomInfo = config.room_info;
        if (roomInfo == null) return;
        EnterRoomResult.RoomRight roomRight = roomInfo.right;
        if (roomRight == null) return;
        if (roomRight.canLottery()) {
            btnLottery.setVisibility(View.VISIBLE);
        } else {
            btnLottery.setVisibility(View.INVISIBLE);
        }
        if (roomRight.canSendRedPacket()) {
            btnRedPackage.setVisibility(View.VISIBLE);
        } else {
            btnRedPackage.setVisibility(View.GONE);
        }
    }
    //////////////////////////////////////////////////////////////////// View Update Method end/////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////// Lottery //////////////////////////////////////////////////////////////////////////////////////////////

    private void refreshLotteryIcon() {
        // Loads the config's icon into the lottery button with the default drawable passed along;
        // without icons the default drawable is set directly.
        LotteryConfig.Config config = mLotteryConfig.getConfig();
        if (config != null && config.icons != null) {
            PicassoUtils.loadThumbnail(null, config.icons.werewolf, btnLottery, R.drawable.drawable_werewolf_lottery);
        } else {
            btnLottery.setImageResource(R.drawable.drawable_werewolf_lottery);
        }
    }

    public static void runFirstDeferredAction(WereWolfGameBottomView view) {
        view.refreshLotteryIcon();
    }

    private void applyLotteryConfig(String json, Exception e) {
        // A failed request leaves the previous config in place; a successful one is parsed and a
        // follow-up runnable is posted through the room context.
        if (e == null) {
            mLotteryConfig = GsonTurnToolKit.fromJsonOrFastjson(LotteryConfig.class, json);
            mWolfGameContext.post(new WereWolfBottomViewRunnable(this,0));
        }
    }

    public static void onLotteryConfigLoaded(WereWolfGameBottomView view, String json, Exception e) {
        view.applyLotteryConfig(json, e);
    }

    /**
     * Response callback that discards both the code and the message.
     */
    public static void onEmptyMessage(int code, String msg) {
        ignoreMessage(code, msg);
    }

    private static void ignoreMessage(int code, String message) {

    }

    /**
     * Shows the message as a toast; the code is not used.
     */
    public static void showToast(int code, String msg) {
        showMessageToast(code, msg);
    }

    private static void showMessageToast(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    public static void onCheckCardEvent(WereWolfGameBottomView view, CardEvent.WereWolfTryUseCheckCardEvent event) {
        view.handleCheckCardEvent(event);
    }

    private void handleCheckCardEvent(CardEvent.WereWolfTryUseCheckCardEvent event) {
        tryShowCheckCard();
    }

    public static void onEmotionStatusChanged(WereWolfGameBottomView view, RoomEmotionNewStatusEvent event) {
        view.handleEmotionStatus(event);
    }

    private void handleEmotionStatus(RoomEmotionNewStatusEvent event) {
        updateEmotionButtonStatus();
    }

    public static WerewolfSummonedDialog getSummonedDialog(WereWolfGameBottomView view) {
        return view.summonedDialog;
    }

    public static void setSummonedDialog(WereWolfGameBottomView view, WerewolfSummonedDialog dialog) {
        view.summonedDialog = dialog;
    }

    public static WereWolfGameBottomBtnManager getBtnManager(WereWolfGameBottomView view) {
        return view.mWereWolfBtnManager;
    }

    private void redPacketInfoClick(String id) {
        // Opens the user detail dialog for the id, with the member's position when the id is a
        // known member and -1 otherwise.
        WereWolfObserverMember observerMember = this.mWolfGameContext.getMember(id);
        if (observerMember != null) {
            new WereWolfUserDetailRedPacketDialog(mWolfGameContext, id, observerMember.memberPosition).showUserDetailDialog();
        } else {
            new WereWolfUserDetailRedPacketDialog(this.mWolfGameContext, id, -1).showUserDetailDialog();
        }
    }

    public static WereWolfRoomContext getWolfGameContext(WereWolfGameBottomView view) {
        return view.mWolfGameContext;
    }

    public static void handleRedPacketInfoClick(WereWolfGameBottomView view, String packetId) {
        view.redPacketInfoClick(packetId);
    }

    /**
     * Same action as handleRedPacketInfoClick.
     */
    public static void handleGetRedPacket(WereWolfGameBottomView view, String packetId) {
        view.redPacketInfoClick(packetId);
    }

    public static boolean canSpeakNow(WereWolfGameBottomView view) {
        return view.canSpeakNowInternal();
    }

    public static void runSecondDeferredAction(WereWolfGameBottomView view) {
        view.resetSpeakPhaseInternal();
    }

    /**
     * Reports keyboard-driven layout changes: it remembers the switch button's last on-screen
     * location and, on each global layout, emits the root view's location when the button has
     * moved.
     */
    public class ViewGlobalObserver implements ViewTreeObserver.OnGlobalLayoutListener {

        private final View mView;
        private PointF mLastPoint;

        public ViewGlobalObserver(ImageView imageView) {
            mView = imageView;
            // If this first reading is null, the first layout that yields a location counts as a
            // move, since equals against null is false.
            mLastPoint = GarteRia.getViewLocation(mView);
        }

        public final void removeLayoutListener() {
            if (mView != null) {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        public final void addLayoutListener() {
            if (mView != null) {
                mView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }

        @Override
        public void onGlobalLayout() {
            PointF currentPoint = GarteRia.getViewLocation(mView);
            // A null reading leaves mLastPoint as it was.
            if (currentPoint != null) {
                if (!currentPoint.equals(mLastPoint)) {
                    RxToolKit.emit(new CardEvent.WereWolfKeyBoardChangeEvent(GarteRia.getViewLocation(mRootView)));
                }
                mLastPoint = currentPoint;
            }
        }
    }

}
