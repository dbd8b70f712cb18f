/*
 * Builds and drives the werewolf game screen for one room context. The constructor sizes the title
 * bar, the two seat columns, the table, the notice board and the bottom bar from the screen width.
 * It then creates the sub-views and twelve seat views, and registers either this object or the
 * inner observer process as the room's process listener. Server callbacks arrive as
 * WereWolfGameProcess overrides: most forward to WereWolfGameProcessUIController, and the rest
 * play top-layer animations, open dialogs or queue enter effects. Event-bus subscriptions made in
 * initListener hop onto the context's handler before touching views. Server seat indices are
 * zero-based and are turned into one-based seat keys by adding one.
 */
package cybemex.werewolf;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.sytarex.sdk.model.User;

import com.garteria.Environment;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.mirezo.ClickProtector;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.List;
import java.util.Map;

import cybemex.project.common.effect.AnimationEvent;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.EffectsUtils;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.effect.cpseat.CustomCpSeatAnim;
import cybemex.project.common.effect.entereffect.EnterEffectBean;
import cybemex.project.common.effect.entereffect.EnterEffectView;
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent;
import cybemex.project.common.effect.manifest.WereWolfBackGroundManifestHolder;
import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.AssginedRoleResult;
import cybemex.project.common.model.CheckResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.RoomMember;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.WakeToKillResult;
import cybemex.project.common.model.action.ServerActionAllPrepare;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.model.action.ServerActionCountDown;
import cybemex.project.common.model.action.ServerActionCpAnimation;
import cybemex.project.common.model.action.ServerActionDeathInfoNew;
import cybemex.project.common.model.action.ServerActionFightAway;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionFightState;
import cybemex.project.common.model.action.ServerActionJudgeMessage;
import cybemex.project.common.model.action.ServerActionMvpInfo;
import cybemex.project.common.model.action.ServerActionSaveKill;
import cybemex.project.common.model.action.ServerActionSeatTip;
import cybemex.project.common.model.action.ServerActionSelectDialog;
import cybemex.project.common.model.action.ServerActionSelectResult;
import cybemex.project.common.model.action.ServerActionShowEmoticon;
import cybemex.project.common.model.action.ServerActionStartPrepare;
import cybemex.project.common.model.action.ServerActionStopPair;
import cybemex.project.common.model.action.ServerActionStopPrepare;
import cybemex.project.common.model.action.ServerActionSunSet;
import cybemex.project.common.recharge.RechargeActivity;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.room.entity.OperatorMsgBean;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.dialog.WereWolfGameSpeakPopWindow;
import cybemex.project.voice.dialog.RoomWarnDialog;
import cybemex.werewolf.achievement.AchievementResultDialog;
import cybemex.werewolf.achievement.model.AchievementResultServer;
import cybemex.werewolf.dialog.WereWolfBaseDialog;
import cybemex.werewolf.dialog.WereWolfCardCheckDialog;
import cybemex.werewolf.dialog.WereWolfCardCheckResultDialog;
import cybemex.werewolf.dialog.WereWolfFightAwayDialog;
import cybemex.werewolf.dialog.WereWolfRobCardDialog;
import cybemex.werewolf.dialog.WereWolfSystemMsgDialog;
import cybemex.werewolf.dialog.WereWolfTurnTeamMatchDailog;
import cybemex.werewolf.dialog.view.WereWolfDialogViewConfig;
import cybemex.werewolf.model.ClientActionCancelCountDown;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.model.ClientActionDialogViewBaseShow;
import cybemex.werewolf.model.ClientActionShowVoteRecord;
import cybemex.werewolf.model.ServerActionCancelMergeRoom;
import cybemex.werewolf.model.ServerActionMergeRoom;
import cybemex.werewolf.model.ServerActionStartMergeRoom;
import cybemex.werewolf.model.WereWolfDialog;
import cybemex.werewolf.model.WereWolfExchange;
import cybemex.werewolf.model.WereWolfExchangeResult;
import cybemex.werewolf.model.WereWolfGameBlackMarketInfo;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfGamePickRoleCard;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;
import cybemex.werewolf.model.WereWolfObserverMember;
import cybemex.werewolf.popwindow.CountDownStatePopWindow;
import cybemex.werewolf.popwindow.WereWolfSpeechSkipPopWindow;
import cybemex.werewolf.utils.WereWolfToolKit;
import cybemex.werewolf.view.WereWolfBackGroundSurfaceView;
import cybemex.werewolf.view.WereWolfGameBottomView;
import cybemex.werewolf.view.WereWolfGameMemberView;
import cybemex.werewolf.view.WereWolfGameMessageView;
import cybemex.werewolf.view.WereWolfGameNoticeBoardView;
import cybemex.werewolf.view.WereWolfGameTitleView;
import cybemex.werewolf.view.WereWolfGameTopLayer;
import cybemex.werewolf.view.WereWolfMatchView;
import cybemex.werewolf.view.WerewolfGuideView;
import cybemex.werewolf.view.WerewolfRandomEventView;
import cybemex.werewolf.view.WerewolfStartTipsView;
import cybemex.werewolf.view.WerewolfTipsView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个地方放UI相关的东西
 */

public class WereWolfGameUIController extends WereWolfGameProcess implements Destroyable, WereWolfGameProcessLifeCycle, WereWolfBackGroundManifestHolder.BackGroundDownloadListener {
    private static final String TAG = "WereWolfUIController";

    /**
     * The single game-dialog slot used by the rob-card flow. beforeShowGameDialog dismisses
     * whatever occupies it before a new dialog is assigned. handleServerActionFightState also
     * inspects it to see whether a fight-away dialog is showing.
     */
    private WereWolfDialog mCurGameDialog = null;
    private WereWolfGameTopLayer mWereWolfTopLayer = null;
    private Context mContext;
    /**
     * Draws the scene background. handleSunSet and handleSunUp switch its day or night state,
     * applyBackGround swaps its resource, and toInvite copies its current bitmap for sharing.
     */
    private WereWolfBackGroundSurfaceView mBackGroundSurfaceView = null;
    private WereWolfGameTitleView mWereWolfTitleView = null;
    private WereWolfGameNoticeBoardView mWereWolfSystemBoardView = null;
    private WereWolfGameBottomView mWereWolfConsoleView = null;
    private WereWolfGameMessageView mWolfGameMessageView = null;
    private WereWolfGameSpeakPopWindow mWereWolfSpeakPopWindow = null;
    /**
     * The game root view taken from the context; every findViewById lookup goes through it. It is
     * nulled in destroy, which is why the pop-window show paths check it before use.
     */
    private ViewGroup mRootView;

    //背景相关
    private String mBackGround;

    /**
     * Seat count. Seat views are keyed 1 to 12, while emotion positions from the server are
     * accepted as 0 to 11 and then shifted up by one.
     */
    private static final int MAX_POSITIONS = 12;
    /**
     * Seat views keyed by one-based position and filled by initWereWolfMembers, so key 0 stays
     * empty. getPositionMemberWidth and getPositionMemberHeight read seat 1 and use its size for
     * every seat.
     */
    private SparseArray<WereWolfGameMemberView> mWolfGamePositionViewList = new SparseArray<>(0);
    /**
     * Receives most per-phase server actions. Several callers convert durations from seconds to
     * milliseconds before handing them over, for example handleApply and handleSheriffResult.
     */
    private WereWolfGameProcessUIController mWereWolfProcessUIController;

    /**
     * Created on the first danger-time event and reused after that; only one instance ever exists
     * per controller.
     */
    private CountDownStatePopWindow countDownStatePopWindow = null;

    private WerewolfGuideView mGuideView;
    private WerewolfStartTipsView startTipsView;
    private WerewolfTipsView tipsView;
    private EnterEffectView effectView;
    private WerewolfRandomEventView werewolfRandomEventView;

    /**
     * Recreated each time a countdown action targets the player's own speaking seat. The previous
     * window is dismissed first.
     */
    private WereWolfSpeechSkipPopWindow wereWolfSpeechSkipPopWindow = null;
    /**
     * Receives a snapshot of the current background before an invite share, and is handed to the
     * share code. Its context also hosts the room warning dialog.
     */
    private ImageView ivBg;
    /**
     * Kept by setTitleCloseAction so that match views created later receive the same exit handler
     * as the title bar.
     */
    private View.OnClickListener mExitRoomAction;
    private WereWolfMatchView mWereWolfMatchView = null;

    private WereWolfRoomContext mWereWolfGameContext;
    /**
     * Carries background updates and graffiti animations onto its thread. It is resumed in the
     * constructor and released at the very end of destroy.
     */
    private SafeHandler mSafeHandler = new SafeHandler();
    /**
     * A separate handler for staggered gift posts. RemoveAllAnimationEvent can then clear pending
     * gift work without dropping background updates queued on mSafeHandler.
     */
    private SafeHandler mGiftPostHandler = new SafeHandler();


    /**
     * Layout math, worked for a 750-pixel-wide screen: the title becomes 190 high, the bottom bar
     * 230, and each column 148 wide. Six rows at the 170:148 ratio would need 1020. With a height
     * of 1334 and a 40-pixel status bar, only 874 is free, so the column height is clamped to 874.
     * That gives rowHeight 145, member height 139 (from 139.2) and member width 108.
     */
    public WereWolfGameUIController(WereWolfRoomContext context) {
        mSafeHandler.resume();
        mGiftPostHandler.resume();
        this.mWereWolfGameContext = context;
        // Registers for process life-cycle callbacks such as showTips and hideTips; destroy
        // removes the registration with removeProcessLeftCycle.
        context.addProcessLifeCycle(this);
        this.mContext = context.getAndroidContext();
        mRootView = context.getGameRootView();
        float fullSizeHeight = ScreenUtils.getScreenHeight();
        float fullSizeWidth = ScreenUtils.getScreenWidth();
        int statusBarHeightWith = ScreenUtils.getStatusBarHeight(mRootView.getContext());
        View title = mRootView.findViewById(R.id.id_werewolf_game_title_container);
        View mTitleIntercept = mRootView.findViewById(R.id.id_werewolf_game_title_container_intercept);
        ViewGroup.LayoutParams title_params = title.getLayoutParams();
        // Title height scales at 190/750 of the screen width, so it keeps the same proportion on
        // every screen width.
        title_params.height = (int) (190f * fullSizeWidth / 750f);

        View leftMemberView = mRootView.findViewById(R.id.members_left);
        View rightMemberView = mRootView.findViewById(R.id.members_right);

        View bottom = mRootView.findViewById(R.id.id_werewolf_game_bottom_container);
        View pageInstance = mRootView.findViewById(R.id.id_werewolf_game_bottom_container_intercept);

        View werewolfTips = mRootView.findViewById(R.id.werewolf_tips);

        ViewGroup.LayoutParams bottom_params = bottom.getLayoutParams();
        // Bottom bar height uses the same width-based scaling at 230/750.
        bottom_params.height = (int) (230f * fullSizeWidth / 750f);

        int memberHeight = 0;
        int memberWidth = 0;
        int rowHeight = 0;
        int availableWidth = 0;
        /* 计算各组比例 */
        {
            // Vertical space left for the seat columns after the title, the bottom bar and the
            // status bar are taken out.
            int availableHeight = (int) (fullSizeHeight - title_params.height - bottom_params.height - statusBarHeightWith);
            availableWidth = (int) (148f * fullSizeWidth / 750f);

            // Height six rows would need if each row kept the 170:148 height-to-width ratio of the
            // column width.
            int requiredHeight = (int) (170f * availableWidth / 148f * 6);

            // When the ideal height does not fit, the rows shrink evenly instead of overflowing,
            // as in the 1020-to-874 example above.
            if (requiredHeight > availableHeight) {
                requiredHeight = availableHeight;
            }

            rowHeight = requiredHeight / 6;
            // A member card fills 96% of its row, and its width follows a 112:144 aspect ratio
            // from that height.
            memberHeight = (int) (rowHeight * 0.96f);
            memberWidth = (int) (memberHeight * 112f / 144f);

            // Published on the context so that other views can size themselves to the same member
            // card.
            context.setWereWolfMemberHeight(memberHeight);
            context.setWereWolfMemberWidth(memberWidth);


            ViewGroup.LayoutParams leftParams = leftMemberView.getLayoutParams();
            leftParams.height = requiredHeight;
            leftParams.width = availableWidth;

            ViewGroup.LayoutParams rightParams = rightMemberView.getLayoutParams();
            rightParams.height = requiredHeight;
            rightParams.width = availableWidth;

            // The title narrows by the gap between column width and card width; in the 750 example
            // that is 148 minus 108, leaving a 710-wide title.
            int widthOffset = availableWidth - memberWidth;
            title_params.width = (int) (fullSizeWidth - widthOffset);
        }

        //消息栏，聊天栏和牌桌
        {
            View mid = mRootView.findViewById(R.id.id_werewolf_mid_container);
            View msg = mRootView.findViewById(R.id.id_werewolf_msg_container);
            View noticeView = mRootView.findViewById(R.id.id_werewolf_game_board_container);

            ConstraintLayout.LayoutParams midParams = (ConstraintLayout.LayoutParams) mid.getLayoutParams();
            ConstraintLayout.LayoutParams noticeParams = (ConstraintLayout.LayoutParams) noticeView.getLayoutParams();
            ConstraintLayout.LayoutParams msgParams = (ConstraintLayout.LayoutParams) msg.getLayoutParams();

            // The table fills the space between the two seat columns, minus a 6 dp margin, and
            // keeps a 118:430 height-to-width ratio.
            int boardWidth = (int) (fullSizeWidth - availableWidth * 2 - ScreenUtils.dip2px(6));
            int boardHeigth = boardWidth * 118 / 430;
            mid.getLayoutParams().width = boardWidth;
            noticeParams.width = boardWidth;
            noticeParams.height = boardHeigth;
            //修改牌桌位置
            midParams.topMargin = rowHeight - memberHeight;
            // The message area starts 10 dp above the bottom edge of the notice board, so the two
            // slightly overlap.
            msgParams.topMargin = noticeParams.topMargin + boardHeigth - ScreenUtils.dip2px(10);
        }

        //公告栏
        {
            View noticeViewBg = mRootView.findViewById(R.id.id_werewolf_game_sys_board_container);
            // The system board takes 46% of the title width and keeps a 45:165 ratio. With a 710
            // title that is 326 wide and 88 high.
            int boardWidth = (int) ((title_params.width) * 0.46F);
            int boardHeigth = boardWidth * 45 / 165;

            noticeViewBg.getLayoutParams().width = boardWidth;
            noticeViewBg.getLayoutParams().height = boardHeigth;

        }

        // 顶部拦截事件
        {
            ViewGroup.LayoutParams vLayoutParams = mTitleIntercept.getLayoutParams();
            vLayoutParams.width = title_params.width;
            vLayoutParams.height = title_params.height;

            // Consuming every touch here keeps taps over the title area from reaching the views
            // underneath it.
            mTitleIntercept.setOnTouchListener((v, event) -> true);
        }
        //底部拦截事件
        {
            ViewGroup.LayoutParams tLayoutParams = pageInstance.getLayoutParams();
            // The intercept layer copies whatever width the bottom container's layout params
            // already declare; only the height was computed above.
            tLayoutParams.width = bottom_params.width;
            tLayoutParams.height = bottom_params.height;
            pageInstance.setOnTouchListener((v, event) -> true);

            // The tips view is given the bottom bar's size so it can cover the bar.
            ViewGroup.LayoutParams sLayoutParams = werewolfTips.getLayoutParams();
            sLayoutParams.width = bottom_params.width;
            sLayoutParams.height = bottom_params.height;
        }


        mBackGroundSurfaceView = (WereWolfBackGroundSurfaceView) mRootView.findViewById(R.id.id_background);
        mWereWolfTopLayer = new WereWolfGameTopLayer(mRootView);
        mWereWolfTitleView = new WereWolfGameTitleView(mWereWolfGameContext, mRootView);
        mWereWolfSystemBoardView = new WereWolfGameNoticeBoardView(mWereWolfGameContext);
        mWereWolfConsoleView = new WereWolfGameBottomView(mWereWolfGameContext);
        // Share taps are routed through a ClickProtector that calls toInvite. A ClickTimeIntercept
        // of 500 is added to it before it is attached to the console view.
        ClickProtector shareClickProtector = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                toInvite();
            }
        };
        shareClickProtector.addIntercept(new ClickProtector.ClickTimeIntercept(500));
        mWereWolfConsoleView.setOnShareClick(shareClickProtector);
        mWolfGameMessageView = new WereWolfGameMessageView(mWereWolfGameContext);


        // Seat views are created before the background and the listeners because later handlers
        // look seats up by position in this list.
        initWereWolfMembers();
        //加载背景
        {
            updateWereWolfBackGround();
        }

        initListener();
        // Observers listen through mObserverProcess, which handles only a subset of actions, while
        // seated players get this object's full set. updatePersonalIdentity swaps between them
        // when the player's own seat changes.
        if (mWereWolfGameContext.isObserver()) {
            mWereWolfGameContext.registerProcessListener(mObserverProcess);
        } else {
            mWereWolfGameContext.registerProcessListener(this);
        }

        // Background download callbacks can arrive after construction. onDownloadFinish may then
        // reload the background, and destroy unregisters this listener.
        EffectsMainFestManager.getWereWolfResourceManager().registerWereWolfBackGroundDownloadListener(this);
        // The option container must be a FrameLayout for this cast; the process UI controller
        // draws its phase prompts inside that container.
        mWereWolfProcessUIController = new WereWolfGameProcessUIController((FrameLayout) mRootView.findViewById(R.id.id_werewolf_option_container), mWereWolfGameContext);
        mGuideView = (WerewolfGuideView) mRootView.findViewById(R.id.guideView);

        startTipsView = mRootView.findViewById(R.id.werewolf_start_tips_view);
        tipsView = mRootView.findViewById(R.id.tips_view);
        tipsView.setGameContext(mWereWolfGameContext);
        effectView = mRootView.findViewById(R.id.enter_effect);
        ivBg = mRootView.findViewById(R.id.iv_bg);

        // 倒计时结束后房主回到观战位
        startTipsView.setCountDownFinish(() -> {
            if (mWereWolfGameContext.isRoomOwner()) {
                RoomSocketEngineHelper.sendToObserve(mWereWolfGameContext.getPersonalPosition() - 1);
            }
        });

        werewolfRandomEventView = mRootView.findViewById(R.id.random_event);
    }

    private void hideStartTips() {
        startTipsView.hide();
    }

    /**
     * Each subscription is tied to this object, and destroy calls RxToolKit.removeSticky on it.
     * Every handler then posts onto the context's check() handler before touching views.
     */
    private void initListener() {
        RxToolKit.forObject(ViewEvent.SpeakViewEvent.class, this)
                .action((Action<ViewEvent.SpeakViewEvent>) event -> postSpeakViewEvent(event))
                .subscribe();

        RxToolKit.forObject(ViewEvent.HideSpeakPopWindowEvent.class, this)
                .action((Action<ViewEvent.HideSpeakPopWindowEvent>) event -> handleHideSpeakPopWindowEvent(event))
                .subscribe();

        RxToolKit.forObject(CardEvent.UseCardCheckEvent.class, this)
                .action((Action<CardEvent.UseCardCheckEvent>) event -> handleUseCardCheckEvent(event))
                .subscribe();

        RxToolKit.forObject(ViewEvent.SpeechDangerTimeEvent.class, this)
                .action((Action<ViewEvent.SpeechDangerTimeEvent>) event -> handleSpeechDangerTime(event))
                .subscribe();

        RxToolKit.forObject(ViewEvent.ActionsDetectorEvent.class, this)
                .action((Action<ViewEvent.ActionsDetectorEvent>) event -> handleActionsDetected(event))
                .subscribe();

        RxToolKit.forObject(ViewEvent.SpeechNoDangerTimeEvent.class, this)
                .action((Action<ViewEvent.SpeechNoDangerTimeEvent>) event -> handleSpeechNoDangerTime(event))
                .subscribe();

        RxToolKit.forObject(ViewEvent.RequestAddFriendEvent.class, this)
                .action((Action<ViewEvent.RequestAddFriendEvent>) event -> handleRequestAddFriendEvent(event))
                .subscribe();

        RxToolKit.forObject(AnimationEvent.RemoveAllAnimationEvent.class, this)
                .action((Action<AnimationEvent.RemoveAllAnimationEvent>) event -> handleRemoveAllAnimationEvent(event))
                .subscribe();
        RxToolKit.forObject(ViewEvent.Invite.class, this)
                .action((Action<ViewEvent.Invite>) event -> handleInviteEvent(event))
                .subscribe();
    }

    /* 初始化12个座位 */
    private void initWereWolfMembers() {
        for (int index = 1; index <= MAX_POSITIONS; index++) {
            mWolfGamePositionViewList.put(index, new WereWolfGameMemberView(mWereWolfGameContext, index));
        }
    }

    private void initWereWolfBackGroundSunSet() {
        mBackGroundSurfaceView.handleSunSet();
    }

    private void initWereWolfBackGroundSunUp() {
        mBackGroundSurfaceView.handleSunUp();
    }

    /**
     * Meant to run after construction. If room pairing is already under way, it restores the match
     * view. The player's own enter effect is queued on effectView so it runs after the main-thread
     * work already pending.
     */
    public void afterInit() {
        if (mWereWolfGameContext.getMatchState().pairing) {
            showWereWolfTeamMatchView();
        }
        effectView.post(() -> showSelfEnterEffect());
    }

    @Override
    public boolean handleAddFriend(String uid, String requestId, String requestAvatar, JSONObject extra) {
        RxToolKit.post(new ViewEvent.ReceiveAddFriendEvent(uid, requestId, requestAvatar).setFromType("werewolf_friend_request"));
        return true;
    }

    @Override
    public void handleAllPrepare(ServerActionAllPrepare action) {
        // The start countdown appears only when everyone is prepared and the delay is positive,
        // because showStartTips ignores a delay of zero or less; otherwise the tips are hidden.
        if (action.all_prepare) {
            showStartTips(action.getDelayTime());
        } else {
            hideStartTips();
        }
    }

    @Override
    public boolean handleAppendTime(int from, int target, int duration, JSONObject extra) {
        // When the player's own seat asks for extra time, the speech skip window is closed.
        if (from == mWereWolfGameContext.getPersonalPosition()) {
            dismissSpeakCountDownPopWindow();
        }
        return false;
    }

    @Override
    public boolean handleApply(int duration, JSONObject extra) {
        // The server sends seconds; the process UI controller takes milliseconds, so 10 becomes
        // 10000.
        mWereWolfProcessUIController.handleApply(duration * 1000);
        return false;
    }

    @Override
    public boolean handleApplyResult(ApplyResult result) {
        mWereWolfProcessUIController.handleApplyResult(result);
        return false;
    }

    @Override
    public boolean handleAssginedRole(AssginedRoleResult result, JSONObject extra) {
        mWereWolfProcessUIController.handleAssginedRole(result.role, result.duration);
        return false;
    }

    @Override
    public boolean handleBoom(int from, boolean lightFlag, int duration, JSONObject extra) {
        showBoomDialog(from, lightFlag, duration, extra);
        return false;
    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo info) {
        // A survivor list that is missing or empty shows no prompt at all.
        if (info != null && info.alives != null && info.alives.size() > 0) {
            mWereWolfProcessUIController.handleBoomAway(info);
        }
        return false;
    }

    @Override
    public boolean handleBoomAwayResult(DeathInfo deathInfo) {
        mWereWolfProcessUIController.handleSkillDeathInfo(deathInfo);
        return false;
    }

    @Override
    public boolean handleCheckCardResult(String card, JSONObject extra) {
        String role = extra.optString("role");
        if (TextUtils.isEmpty(role)) return false;
        if (!extra.has("checked_position")) return false;

        int position = extra.optInt("checked_position") + 1;

        WereWolfCardCheckResultDialog dialog = new WereWolfCardCheckResultDialog(mWereWolfGameContext.getAndroidContext(), role, mWereWolfGameContext.getSelectMember(position));
        dialog.showDialog(0);
        return false;
    }

    @Override
    public boolean handleCheckResult(CheckResult result) {
        if (result != null) {
            // The check result is shown only after the seer animation finishes. A "werewolf" role
            // plays the wolf variant, and every other role plays the good variant.
            Runnable doAfterCheck = () -> mWereWolfProcessUIController.handleCheckResult(result);
            if (TextUtils.equals(result.role, "werewolf")) {
                playAnim("vap_seer_wolf", doAfterCheck);
            } else {
                playAnim("vap_seer_good", doAfterCheck);
            }
        }
        return false;
    }

    @Override
    public boolean handleClientActionCancelCountDown(ClientActionCancelCountDown actionCancelCountDown) {
        dismissSpeakCountDownPopWindow();
        return false;
    }

    @Override
    public void handleClientActionDialogViewBaseDismiss(ClientActionDialogViewBaseDismiss clientActionDialogViewBaseDismiss) {
        mWereWolfProcessUIController.handleClientActionDialogViewBaseDismiss(clientActionDialogViewBaseDismiss);
    }

    @Override
    public void handleClientActionDialogViewBaseShow(ClientActionDialogViewBaseShow clientActionDialogViewBaseShow) {
        mWereWolfProcessUIController.handleClientActionDialogViewBaseShow(clientActionDialogViewBaseShow);
    }

    @Override
    public void handleClientActionShowVoteRecord(ClientActionShowVoteRecord clientActionShowVoteRecord) {
        mWereWolfProcessUIController.handleClientActionShowVoteRecord(clientActionShowVoteRecord);
    }

    @Override
    public boolean handleDeathInfo(DeathInfo deathInfo) {
        mWereWolfProcessUIController.handleDeathInfo(deathInfo);
        return false;
    }

    @Override
    public boolean handleDemonCheck(WereWolfGameSurvivorsInfo info, JSONObject extra) {
        mWereWolfProcessUIController.handleDemonCheck(info);
        return false;
    }

    @Override
    public boolean handleDemonCheckResult(boolean isGood, int target, JSONObject extra) {
        mWereWolfProcessUIController.handleDemonCheckResult(isGood, target, extra);
        return false;
    }

    @Override
    public boolean handleExchange(WereWolfExchange result, JSONObject extra) {
        mWereWolfProcessUIController.handleExchange(result);
        return false;
    }

    @Override
    public boolean handleExchangeResult(WereWolfExchangeResult result, JSONObject extra) {
        return super.handleExchangeResult(result, extra);
    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        // The order of steps is day background, then the result dialog in the top layer's
        // container, then a background reload. After 15000 ms the client reports that a new round
        // needs preparation.
        initWereWolfBackGroundSunUp();
        mWereWolfProcessUIController.handleGameOver(mWereWolfTopLayer.getGameFakerDialogViewContainer(), result);
        updateWereWolfBackGround();
        mWereWolfGameContext.post(() -> {
            sendGameNeedPrepare();
        }, 15 * 1000);
        return false;
    }

    @Override
    public boolean handleGift(ServerActionChat action) {
        return handleGiftInner(action.gift);
    }

    @Override
    public boolean handleGoRecharge() {
        ReportEventUtils.reportType("charge_from_append_time");
        RechargeActivity.Launch(mContext);
        return false;
    }

    @Override
    public boolean handleHandOver(WereWolfGameSurvivorsInfo info) {
        if (info != null && !Utils.targetListIsNull(info.alives)) {
            mWereWolfProcessUIController.handleHandOver(info);
        }
        return false;
    }

    @Override
    public boolean handleHandOverResult(int from, int target, JSONObject extra) {
        // handTime is in seconds and is doubled up to milliseconds by the factor of 1000. If
        // target is -1, a no-sheriff result is shown. If only from is -1, nothing is shown.
        // Otherwise the one-based target is sent zero-based, so seat 3 becomes 2.
        int handTime = RoomSocketEngineHelper.getOptDurTime(extra);
        if (target == -1 || from == -1) {
            if (target == -1) {
                mWereWolfProcessUIController.handleSheriffResultNone(handTime * 1000);
            }
        } else {
            mWereWolfProcessUIController.handleSheriffResult(target - 1, handTime * 1000);
        }

        return false;
    }

    @Override
    public boolean handleJoin(WereWolfGameMember user, ServerMessageEnterResult message) {
        // Joins with display set to false are skipped. An enter effect is queued only when the
        // joiner has a non-empty effect type.
        if (!message.display) return false;


        if (user != null) {
            if (user.enterEffect != null && !TextUtils.isEmpty(user.enterEffect.type)) {
                effectView.enqueueEffect(new EnterEffectBean(user.uid, user.memberHead, user.memberName, user.enterEffect.type, user.memberId));
            }
        }

        return false;
    }

    @Override
    public boolean handleKickOut(int position, WereWolfGameMember user, JSONObject extra) {
        // user is dereferenced without a null check. Only a seated player's removal hides the
        // start tips, while any pending enter effect for that uid is dropped either way.
        if (!user.isObserver) {
            hideStartTips();
        }
        effectView.removeQueuedEffect(user.uid);
        return false;
    }

    @Override
    public boolean handleKillResult(int target, JSONObject extra) {
        playAnim("vap_kill", null);
        return false;
    }

    @Override
    public boolean handleLeave(int position, WereWolfGameMember user, JSONObject extra) {
        if (!user.isObserver) {
            hideStartTips();
        }
        effectView.removeQueuedEffect(user.uid);
        return false;
    }

    @Override
    public boolean handleLink(int duration, JSONObject extra) {
        // Only a cupid acts on this. extra is parsed as a survivor list, and a parse failure or an
        // empty list quietly shows nothing.
        if (TextUtils.equals(mWereWolfGameContext.getSelfRole(), "cupid")) {
            WereWolfGameSurvivorsInfo info = null;
            try {
                info = GsonParser.getGson().fromJson(extra.toString(), WereWolfGameSurvivorsInfo.class);
                if (info == null || info.alives == null || info.alives.size() <= 0) {
                    info = null;
                }
            } catch (Exception ignored) {

            }
            if (info != null) {
                mWereWolfProcessUIController.handleCupidLink(info);
            }
        }
        return false;
    }

    @Override
    public boolean handleLinkResult(LinkResult result) {
        // Takes the first two keys in the map's iteration order as the pair. The Boolean values
        // are ignored, extra entries are skipped, and a map with fewer than two keys leaves -1 in
        // the unfilled slots.
        int loverOne = -1;//情侣1
        int loverTwo = -1;//情侣2
        for (Map.Entry<Integer, Boolean> entry : result.lovers.entrySet()) {
            int key = entry.getKey();
            //情侣1
            if (loverOne == -1) {
                loverOne = key;
                continue;
            }
            //情侣2
            if (loverTwo == -1) {
                loverTwo = key;
                continue;
            }
        }
        //如果自己是丘比特
        if (RoomSocketEngineHelper.isCupid(mWereWolfGameContext.getSelfRole())) {
            mWereWolfProcessUIController.handleLinkResult(MessageUtils.getString(com.R.string.link_result_title), loverOne, loverTwo, result.duration);
        } else {
            mWereWolfProcessUIController.handleLinkResult(MessageUtils.getString(com.R.string.link_result_yourself_title), loverOne, loverTwo, result.duration);
        }
        return false;
    }

    @Override
    public boolean handleObserverJoin(WereWolfObserverMember user, ServerMessageEnterResult message) {
        if (!message.display) return false;

        if (user != null) {
            if (user.enterEffect != null && !TextUtils.isEmpty(user.enterEffect.type)) {
                effectView.enqueueEffect(new EnterEffectBean(user.uid, user.memberHead, user.memberName, user.enterEffect.type, user.memberId));
            }
        }
        return false;
    }

    @Override
    public boolean handleObserverLeave(WereWolfObserverMember user, JSONObject extra) {
        effectView.removeQueuedEffect(user.uid);
        return false;
    }

    @Override
    public void handleOperatorMsg(OperatorMsgBean bean) {
        // The base class handles the message first, then a warning dialog shows its title and
        // content.
        super.handleOperatorMsg(bean);
        launchRoomWarnDialog(bean);
    }

    @Override
    public boolean handlePoison(WereWolfGameSurvivorsInfo info, JSONObject extra) {
        mWereWolfProcessUIController.handlePoison(info, extra);
        return false;
    }

    @Override
    public boolean handlePoisonResult(int target, JSONObject extra) {
        // A target of -1 means nobody was poisoned, so no animation is played.
        if (target == -1) return false;
        playAnim("vap_poison", null);
        return false;
    }

    @Override
    public boolean handleProtect(WereWolfGameSurvivorsInfo info, int duration, JSONObject extra) {
        if (info != null && info.alives != null && info.alives.size() > 0) {
            mWereWolfProcessUIController.handleProtect(info, duration);
        }
        return false;
    }

    @Override
    public boolean handlePurchasedResult(String message) {
        ToastToolKit.showSafe(message);
        return false;
    }


    @Override
    public boolean handleResetMaster(int duration, JSONObject extra) {
        // Both buttons only dismiss the dialog, and it is shown with the server duration.
        WereWolfSystemMsgDialog dialog = new WereWolfSystemMsgDialog(mContext);
        dialog.setMessage(Environment.app.getString(com.R.string.reset_master_dialog_text));
        dialog.setButtonType(2);
        dialog.getTwoLeft().setText(Environment.app.getString(com.R.string.add_friend_refuse));
        dialog.getTwoLeft().setOnClickListener(v -> dialog.dismiss());
        dialog.getTwoRight().setText(Environment.app.getString(com.R.string.confirm));
        dialog.getTwoRight().setOnClickListener(v -> dialog.dismiss());
        dialog.showDialog(duration);
        return false;
    }

    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        // If pairing is under way, a match view is added only when none exists; otherwise any
        // match view is removed. The voice engine is restarted only if its room id differs from
        // the config's voice room and the room is not an AI room. The shutdown completes first,
        // and then the restart is posted to the context.
        if (mWereWolfGameContext.getMatchState().pairing) {
            if (mWereWolfMatchView == null) {
                showWereWolfTeamMatchView();
            }
        } else {
            dismissWereWolfTeamMatchView();
        }
        EnterRoomResult.RoomConfig config = mWereWolfGameContext.getRoomConfig();
        if (config != null) {
            if (!TextUtils.equals(OrbitEngineManager.INSTANCE.getRoomId(), config.olive.room_id)) {
                //如果不是同一个房间
                if (!mWereWolfGameContext.getRoomConfig().ai) {
                    OrbitEngineManager.INSTANCE.shutDown(() -> {
                        mWereWolfGameContext.post(() -> {
                            postRestoreRoom(config, result);
                        });
                    });
                }
            }
        }
        return false;
    }

    private void postRestoreRoom(EnterRoomResult.RoomConfig config, RestoreResult result) {
        User user = new User();
        // The engine user name joins a build tag, chosen by whether the CPU ABI string contains
        // "86", to the current user name with an underscore.
        user.setName((Build.CPU_ABI.contains("86") ? "9.19.1201-x86" : "9.19.1201") + "_" + GlobalUserState.getGlobalState().getUserName());
        user.setID(GlobalUserState.getGlobalState().getUserId());
        OrbitEngineManager manager = OrbitEngineManager.INSTANCE;
        manager.start(mRootView.getContext(), mWereWolfGameContext.getRoomId(), config.olive, user);
        // The speaker stays closed only when it is night and the restored game reports the speaker
        // as "off"; in every other case it is opened.
        if (mWereWolfGameContext.isSunSet() && TextUtils.equals(result.game_info.speaker, "off")) {
            manager.closeSpeaker();
        } else {
            manager.openSpeaker();
        }
    }

    @Override
    public boolean handleSave(int duration, boolean lightFlag, JSONObject extra) {
        mWereWolfProcessUIController.handleSave(duration, lightFlag, extra);
        return false;
    }

    @Override
    public boolean handleSaveResult(int target, JSONObject extra) {
        // A target of -1 means no save happened, so no animation is played.
        if (target == -1) return false;
        playAnim("vap_save", null);
        return false;
    }

    @Override
    public boolean handleSeerCheck(WereWolfGameSurvivorsInfo info, JSONObject extra) {
        if (info != null && info.alives != null && info.alives.size() > 0) {
            mWereWolfProcessUIController.handleSeerCheck(info);
        }
        return false;
    }

    @Override
    public void handleServerActionAchievementResultServer(AchievementResultServer action) {
        // The achievement dialog appears only when honors is non-empty. It is stored under
        // "Achievement" in the dialog manager, so that key holds at most one dialog.
        if (action != null && !ToolKit.isCollectionEmpty(action.honors)) {
            AchievementResultDialog dialog = new AchievementResultDialog(mWereWolfGameContext);
            dialog.init(action);
            mWereWolfGameContext.getDialogManager().putAndShow("Achievement", dialog);
        }
    }

    @Override
    public void handleServerActionBlackMarket(WereWolfGameBlackMarketInfo badMarket) {
        mWereWolfProcessUIController.showBlackMarketSkill(badMarket);
    }

    @Override
    public void handleServerActionCancelMergeRoom(ServerActionCancelMergeRoom cancel) {
        dismissWereWolfTeamMatchView();
    }

    @Override
    public boolean handleServerActionCountDown(ServerActionCountDown serverActionCountDown) {
        // The zero-based position becomes a seat key. The skip window is shown only when that seat
        // is the player's own and speaking, after any earlier skip window is dismissed.
        int position = serverActionCountDown.position + 1;
        if (mWereWolfGameContext.isSelfSpeeching(position)) {
            dismissSpeakCountDownPopWindow();
            this.wereWolfSpeechSkipPopWindow = new WereWolfSpeechSkipPopWindow(mWereWolfGameContext, position, serverActionCountDown.duration);
            wereWolfSpeechSkipPopWindow.showPopWindow(mRootView);
        }
        return false;
    }

    @Override
    public void handleServerActionCpAnimation(ServerActionCpAnimation animation) {
        //没有位置，忽略
        if (ToolKit.isCollectionEmpty(animation.peer_positions) || animation.peer_positions.size() != 2) {
            return;
        }
        int position1 = animation.peer_positions.get(0);
        int position2 = animation.peer_positions.get(1);
        handleCoupleAnim(animation, position1, position2);
    }

    @Override
    public boolean handleServerActionDeathInfoNew(ServerActionDeathInfoNew action) {
        mWereWolfProcessUIController.handleDeathInfo(action);
        return false;
    }

    @Override
    public boolean handleServerActionFightAway(ServerActionFightAway action) {
        if (action.alives != null && action.alives.size() > 0) {
            mWereWolfProcessUIController.handleFightAway(action);
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult result) {
        showFightAwayResultDialog(result);
        return false;
    }

    @Override
    public boolean handleServerActionFightState(ServerActionFightState action) {
        try {
            // Once fighting is no longer allowed, a showing fight-away dialog in the game slot is
            // dismissed through beforeShowGameDialog. Any exception is only printed.
            if (!action.can_fight) {
                if (mCurGameDialog != null && mCurGameDialog instanceof WereWolfFightAwayDialog && (((WereWolfFightAwayDialog) mCurGameDialog).isShowing())) {
                    beforeShowGameDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean handleServerActionJudgeMessage(ServerActionJudgeMessage message) {
        // The two bear effects are played as named top-layer animations. Every other message goes
        // through the message overload, which reads show_info.
        if (TextUtils.equals(message.show_effect, "bear_call") || TextUtils.equals(message.show_effect, "bear_nocall")) {
            playAnim(message.show_effect, null);
        } else {
            playAnim(message, null);
        }
        return false;
    }

    @Override
    public void handleServerActionMergeRoom(ServerActionMergeRoom action) {
        // Stored under "MergeRoom" so that the start-prepare, stop-pair and stop-prepare handlers
        // can all remove it. The server duration is in milliseconds and is shown in seconds.
        WereWolfBaseDialog dialog = new WereWolfTurnTeamMatchDailog(mWereWolfGameContext);
        mWereWolfGameContext.getDialogManager().put("MergeRoom", dialog);
        dialog.showDialog(action.duration / 1000);
    }

    @Override
    public void handleServerActionPickRoleCard(WereWolfGamePickRoleCard pickRoleCard) {
        mWereWolfProcessUIController.showPickRoleCard(pickRoleCard);
    }

    @Override
    public void handleServerActionSaveKill(ServerActionSaveKill kill) {
        mWereWolfProcessUIController.handleServerActionSaveKill(kill);
    }

    @Override
    public void handleServerActionSeatTip(ServerActionSeatTip tip) {

        // Points the guide at the tipped seat using its one-based key and the shared seat-1 card
        // size.
        int targetPosition = tip.position + 1;
        PointF point = getPositionFrom(targetPosition);
        point.set(point.x, point.y);
        point.set(point.x, point.y);
        mGuideView.showPosition(point, getPositionMemberWidth(), getPositionMemberHeight(), tip.position + 1, tip.message, tip.duration);

    }

    @Override
    public boolean handleServerActionSelectDialog(ServerActionSelectDialog dialog) {
        mWereWolfProcessUIController.handleServerActionSelectDialog(dialog);
        return false;
    }

    @Override
    public boolean handleServerActionSelectResult(ServerActionSelectResult result) {
        return false;
    }

    @Override
    public void handleServerActionShowEmotion(ServerActionShowEmoticon emotion) {
        int Position = emotion.position;
        // The emotion animation is drawn only for positions 0 to 11. The record event fires
        // whenever the shifted position is the player's own, independent of that range check.
        if (Position >= 0 && Position < MAX_POSITIONS) {
            int targetPosition = Position + 1;
            PointF point = getPositionFrom(targetPosition);
            EffectsUtils.postScaledRoomEmotionEffect(emotion.position, point, getPositionMemberWidth(), getPositionMemberHeight(), emotion.type, emotion.url);
        }

        //记录自己发送的表情
        if (mWereWolfGameContext.isSelfPosition(emotion.position + 1)) {
            RxToolKit.post(new RoomEmotionEffectsRecordEvent(emotion.type, emotion.url));
        }
    }

    @Override
    public void handleServerActionStartMergeRoom(ServerActionStartMergeRoom action) {
        showWereWolfTeamMatchView();
    }

    @Override
    public boolean handleServerActionStartPrepare(ServerActionStartPrepare action) {
        // Preparation starting closes the merge-room dialog; stopping the pairing or stopping
        // preparation does the same.
        mWereWolfGameContext.getDialogManager().removeAndDismiss("MergeRoom");
        return false;
    }

    @Override
    public boolean handleServerActionStopPair(ServerActionStopPair action) {
        mWereWolfGameContext.getDialogManager().removeAndDismiss("MergeRoom");
        return false;
    }

    @Override
    public boolean handleServerActionStopPrepare(ServerActionStopPrepare action) {
        mWereWolfGameContext.getDialogManager().removeAndDismiss("MergeRoom");
        return false;
    }

    @Override
    public void handleServerActionSunSet(ServerActionSunSet serverActionSunSet) {
        mWereWolfProcessUIController.handleSunSet(serverActionSunSet);
    }

    @Override
    public void handleServerActionWaitReady() {
        View prepareBut = mWereWolfConsoleView.getPrepareBtn();
        // The ready guide appears only while the prepare button is visible, and it is placed at
        // the button's on-screen coordinates and measured size.
        if (prepareBut != null && prepareBut.getVisibility() == View.VISIBLE) {
            int[] location = new int[2];
            prepareBut.getLocationOnScreen(location);
            PointF point = new PointF(location[0], location[1]);
            point.set(point.x, point.y);
            point.set(point.x, point.y);
            mGuideView.showReady(point, prepareBut.getMeasuredWidth(), prepareBut.getMeasuredHeight());
        }
    }

    @Override
    public void handleServerWereWolfDialogViewAction(WereWolfDialogViewConfig config) {
        mWereWolfProcessUIController.handleServerWereWolfDialogViewAction(config);
    }

    @Override
    public boolean handleSheriffResult(int position, int duration, JSONObject extra) {
        // -1 means no sheriff was chosen. Otherwise one is subtracted before forwarding, as
        // handleHandOverResult does, and seconds become milliseconds.
        if (position != -1) {
            mWereWolfProcessUIController.handleSheriffResult(position - 1, duration * 1000);
        }
        return false;
    }

    @Override
    public boolean handleSpeak(int duration, JSONObject extra) {
        // The value in duration is checked with isSelfPosition; when it matches the player's own
        // seat, the speech skip window is closed.
        if (mWereWolfGameContext.isSelfPosition(duration)) {
            dismissSpeakCountDownPopWindow();
        }
        return false;
    }

    @Override
    public boolean handleSpeechDirection(int duration, int firstPosition, int secondPosition, JSONObject extra) {
        // When both positions are -1 there is no direction choice, so no prompt is shown.
        if (firstPosition == -1 && secondPosition == -1) {
            return false;
        }
        mWereWolfProcessUIController.handleSpeechDirection(firstPosition, secondPosition, duration);
        return false;
    }

    @Override
    public boolean handleSpeechDirectionResult(int duration, JSONObject extra) {
        return super.handleSpeechDirectionResult(duration, extra);
    }

    @Override
    public boolean handleStart(StartResult result, JSONObject extra) {
        hideStartTips();
        // rnReportFlag makes the report fire once per controller, on the first start it sees.
        if (!rnReportFlag) {
            //游戏第一次开始的时候，上报RN
            RoomSocketEngineHelper.userStartGameReportRn();
            rnReportFlag = true;
        }
        // Two optional roles fill the first and third card slots and leave the middle one empty;
        // three roles fill all three. Any other count shows no rob-card dialog. The duration is
        // converted from milliseconds to seconds.
        if (result != null && result.optional != null) {
            List roles = result.optional;
            if (roles.size() == 2) {
                beforeShowGameDialog();
                mCurGameDialog = new WereWolfRobCardDialog(mWereWolfGameContext, (String) roles.get(0), "", (String) roles.get(1));
                showGameDialog(result.duration / 1000);
            }
            if (roles.size() == 3) {
                beforeShowGameDialog();
                mCurGameDialog = new WereWolfRobCardDialog(mWereWolfGameContext, (String) roles.get(0), (String) roles.get(1), (String) roles.get(2));
                showGameDialog(result.duration / 1000);
            }
        }
        return false;
    }

    @Override
    public boolean handleSunSet(int duration, int target, JSONObject extra) {
        initWereWolfBackGroundSunSet();
        return false;
    }

    @Override
    public boolean handleSunUp(int duration, JSONObject extra) {
        // Switches the background to day first, then lets the process controller run its own
        // sun-up handling.
        initWereWolfBackGroundSunUp();
        mWereWolfProcessUIController.handleSunUp();
        return false;
    }

    @Override
    public boolean handleSystemMessage(String dispType, String dispMsg, JSONObject extra) {
        // "dialog" opens a system message dialog with the duration taken from extra, and "toast"
        // shows a toast. "text" and any other type do nothing here.
        if (TextUtils.equals(dispType, "dialog")) {
            WereWolfToolKit.showSystemMessage(mContext, RoomSocketEngineHelper.getOptDurTime(extra), dispMsg);
        } else if (TextUtils.equals(dispType, "toast")) {
            ToastToolKit.showSafe(dispMsg);
        } else if (TextUtils.equals(dispType, "text")) {

        }
        return false;
    }

    @Override
    public boolean handleTakeAway(WereWolfGameSurvivorsInfo info, JSONObject extra) {
        if (info != null && info.alives != null && info.alives.size() > 0) {
            mWereWolfProcessUIController.handleTakeAway(info);
        }
        return false;
    }

    @Override
    public boolean handleTakeAwayResult(DeathInfo deathInfo) {
        mWereWolfProcessUIController.handleSkillDeathInfo(deathInfo);

        // The shot animation plays only when at least one death is listed.
        if (deathInfo.death_info != null && !deathInfo.death_info.isEmpty()) {
            playAnim("vap_shot", null);
        }

        return false;
    }

    @Override
    public boolean handleToObserve(WereWolfGameMember user, JSONObject extra) {
        hideStartTips();
        return false;
    }

    @Override
    public boolean handleUnPrepare(int position, JSONObject extra) {
        hideStartTips();
        return false;
    }

    @Override
    public boolean handleUpdateConfig(EnterRoomResult.RoomConfig result) {
        // The background is reloaded only when the configured type differs from the key last
        // requested.
        if (!TextUtils.equals(mBackGround, result.room_info.background.type)) {
            updateWereWolfBackGround();
        }
        return false;
    }

    @Override
    public boolean handleVote(int maxTime, WereWolfGameSurvivorsInfo info, JSONObject extra) {
        mWereWolfProcessUIController.handleVote(info);
        return false;
    }

    @Override
    public boolean handleVoteResult(VoteResultInfo result) {
        // Passes the vote animation as a callback, so the process controller decides when it
        // plays.
        mWereWolfProcessUIController.handleVoteResult(result, () -> playVoteAnim());
        return false;
    }

    @Override
    public boolean handleWakeToKill(WakeToKillResult result) {
        mWereWolfProcessUIController.handleWakeToKill(result);
        return false;
    }

    @Override
    public boolean handleWolfCanSpeak(int duration, JSONObject extra) {
        mWereWolfProcessUIController.handleWolfCanSpeak(duration, extra);
        return false;
    }

    @Override
    public boolean handlerServerActionMvpInfo(ServerActionMvpInfo info) {
        mWereWolfProcessUIController.handleServerActionMvpInfo(info);
        return false;
    }

    /**
     * 动画开始时从那个位置开始
     */
    private PointF getPositionFrom(int position) {
        // Keys above 12 map to the off-seat point, so a gift whose zero-based index is 12 becomes
        // key 13 and is drawn from off-seat. Keys 1 to 12 read the seat view's point.
        if (position > MAX_POSITIONS) {
            return ScreenUtils.getOffSeatPoint();
        }
        return mWolfGamePositionViewList.get(position).getPositionMemberPoint();
    }

    /**
     * Seat 1's card size stands for every seat, since all seats were sized from the same member
     * height.
     */
    private int getPositionMemberHeight() {
        return mWolfGamePositionViewList.get(1).getPositionMemberHeight();
    }

    private int getPositionMemberWidth() {
        return mWolfGamePositionViewList.get(1).getPositionMemberWidth();
    }

    /**
     * 动画点到哪个位置
     */
    private PointF getPositionTo(int position) {
        if (position > MAX_POSITIONS) {
            return ScreenUtils.getOffSeatPoint();
        }
        return mWolfGamePositionViewList.get(position).getPositionMemberPoint();
    }


    /**
     * position1 and position2 arrive zero-based. A direction flag is 0 for seats 1 to 6 and 1 for
     * higher seats. Effect types not found in the gift manifest are only logged.
     */
    private void handleCoupleAnim(ServerActionCpAnimation action, int position1, int position2) {
        PointF from = getPositionFrom(position1 + 1);
        PointF to = getPositionTo(position2 + 1);

        from.set(from.x, from.y);
        to.set(to.x, to.y);

        int targetWidth = getPositionMemberWidth();
        int targetHeight = getPositionMemberHeight();

        int targetWidth2 = getPositionMemberWidth();
        int targetHeight2 = getPositionMemberHeight();

        int targetWidth3 = (targetWidth + targetWidth2) / 2;
        int targetHeight3 = (targetHeight + targetHeight2) / 2;

        int fromDirect = (position1 + 1 <= 6) ? 0 : 1;
        int toDirect = (position2 + 1 <= 6) ? 0 : 1;

        CustomCpSeatAnim CpSeatType = EffectsMainFestManager.FindCpSeatAnimFromGiftManifest(action.effect_type);
        if (CpSeatType != null) {
            EffectsManager.DispatchCpSeatAnimEvent(mContext, "GIFT_FROM_TYPE_GAME", action.effect_type, CpSeatType,
                    new PointF(from.x, from.y), new PointF(to.x, to.y), fromDirect, toDirect, targetWidth3, targetHeight3, position1, position2);
        } else {
            PLog.d("CpSeatAnimation", "handleServerActionCpAnimation RxToolKit.Emit");
        }
    }

    /**
     * Runs only for gift types that EffectsManager does not report as cards. Each copy is posted
     * 200 ms after the previous one, so a send_count of 3 fires at 0, 200 and 400 ms. A graffiti
     * gift staggers only the board events and plays its animation once. Other gifts emit a board
     * event and a flight animation per copy. It returns false on every path, including when an
     * exception is caught.
     */
    private boolean handleGiftInner(ServerActionChat.ServerActionChatGift gift) {
        if (!EffectsManager.SupportThisCard(gift.type)) {
            int position1 = gift.from + 1;
            int position2 = gift.to + 1;
            int fromDirect = (position1 <= 6) ? 0 : 1;
            int toDirect = (position2 <= 6) ? 0 : 1;
            //目标位置
            PointF from = getPositionFrom(position1);
            PointF to = getPositionTo(position2);
            from.set(from.x, from.y);
            to.set(to.x, to.y);

            int targetWidth = getPositionMemberWidth();
            int targetHeight = getPositionMemberHeight();

            int targetWidth2 = getPositionMemberWidth();
            int targetHeight2 = getPositionMemberHeight();

            int targetWidth3 = (targetWidth + targetWidth2) / 2;
            int targetHeight3 = (targetHeight + targetHeight2) / 2;

            try {
                RoomMember.RoomMemberData fromUser = getGameMemberLightData(position1);
                RoomMember.RoomMemberData toUser = getGameMemberLightData(position2);
                final GiftBoardEvent event = new GiftBoardEvent(fromUser, toUser, gift.type, gift.image, gift.name);
                if (!TextUtils.isEmpty(gift.graffiti)) {
                    for (int i = 0; i < gift.send_count; i++) {
                        mGiftPostHandler.postDelaySafely(() -> onGiftBoardEvent(event), i * 200);
                    }
                    mSafeHandler.post(() -> EffectsManager.GraffitiAnimEvent(gift.graffiti, gift.type, gift.image, null));
                } else {
                    for (int i = 0; i < gift.send_count; i++) {
                        mGiftPostHandler.postDelaySafely(()-> {
                                RxToolKit.post(event);
                                EffectsManager.DispatchAnimEvent(
                                        mContext, "GIFT_FROM_TYPE_GAME", gift.type,
                                        new PointF(from.x, from.y), new PointF(to.x, to.y),
                                        fromDirect, toDirect, targetWidth3, targetHeight3,
                                        position1, position2,
                                        fromUser.userImage, fromUser.userName, toUser.userImage, toUser.userName
                                );
                        }, i * 200);
                    }
                }

                // A report fires only when the receiver is the current user.
                String userId = GlobalUserState.getGlobalState().getUserId();
                if (TextUtils.equals(toUser.userId, userId)) {
                    ApplicationReporter.report("u8grns");
                }

                // A rebate animation plays only for types EffectsManager supports and only when a
                // rebate is attached. The tourist check runs only when the receiver is someone
                // else.
                if (EffectsManager.SupportThisType(gift.type) && gift.rebate != null) {
                    String temp = Integer.toString(gift.rebate.value);
                    if (!TextUtils.isEmpty(temp)) {
                        EffectsManager.DispatchRebateAnimEvent(mContext, temp, gift.rebate.img,
                                new PointF(from.x, from.y), new PointF(to.x, to.y), fromDirect, toDirect, targetWidth3, targetHeight3);
                        if (!TextUtils.equals(toUser.userId, userId)) {
                            Utils.checkUserIdIsTourist(toUser.userId);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Only up_seat and down_seat count, and only when dest_position, shifted from zero-based, is
     * the player's own seat.
     */
    private boolean shouldHandle(String action, JSONObject data) {
        if (!TextUtils.equals(action, "up_seat") && !TextUtils.equals(action, "down_seat")) {
            return false;
        }
        int position = data.optInt("dest_position") + 1;
        return mWereWolfGameContext.isSelfPosition(position);
    }

    /**
     * Removes the old listener before adding the new one, so only one of the two listens at a
     * time.
     */
    private void updatePersonalIdentity() {
        if (mWereWolfGameContext.isObserver()) {
            mWereWolfGameContext.unRegisterProcessListener(WereWolfGameUIController.this);
            mWereWolfGameContext.registerProcessListener(mObserverProcess);
        } else {
            mWereWolfGameContext.unRegisterProcessListener(mObserverProcess);
            mWereWolfGameContext.registerProcessListener(WereWolfGameUIController.this);
        }
    }

    /**
     * Looks among seated members first, then among observers, and returns null when neither has
     * the position.
     */
    private RoomMember.RoomMemberData getGameMemberLightData(int position) {
        WereWolfGameMember selectMember = mWereWolfGameContext.getGameMember(position);
        if (selectMember != null) {
            return selectMember.turnIntoGameMemberData();
        } else {
            WereWolfObserverMember observerMember = mWereWolfGameContext.getObserverMember(position);
            if (observerMember != null) {
                return observerMember.turnIntoGameMemberData();
            }
        }
        return null;
    }

    /**
     * Looks up the current user by user id and queues their enter effect only when it has a
     * non-empty type.
     */
    private void showSelfEnterEffect() {
        WereWolfObserverMember ws = mWereWolfGameContext.getMember(GlobalUserState.getGlobalState().getUserId());
        if (ws != null) {
            if (ws.enterEffect != null && !TextUtils.isEmpty(ws.enterEffect.type)) {
                effectView.enqueueEffect(new EnterEffectBean(ws.uid, ws.memberHead, ws.memberName, ws.enterEffect.type, ws.memberId));
            }
        }

    }

    public void handleSpeechNoDangerTime(ViewEvent.SpeechNoDangerTimeEvent event) {
        // Both countdown dismissals are posted through the context's check() handler, like the
        // other event-bus handlers.
        mWereWolfGameContext.check().post(() -> dismissCountDownStateWindowForEvent());
    }

    public void handleActionsDetected(ViewEvent.ActionsDetectorEvent event) {
        mWereWolfGameContext.check().post(() -> dismissCountDownStateWindow());
    }

    public void handleRequestAddFriendEvent(ViewEvent.RequestAddFriendEvent event) {
        // Observers cannot send in-game friend requests. A position below 1 means the target has
        // no seat, so nothing is sent; otherwise the one-based seat goes out zero-based.
        if (!mWereWolfGameContext.isObserver()) {
            int position = mWereWolfGameContext.getPositionByUserId(event.getToUserId());
            if (position >= 1) {
                RoomSocketEngineHelper.sendRequestFriendInGame(event.getToUserId(), position - 1);
            }
        }
    }

    public void handleRemoveAllAnimationEvent(AnimationEvent.RemoveAllAnimationEvent event) {
        // Clears only the pending staggered gift posts; work queued on mSafeHandler is unaffected.
        mGiftPostHandler.removeCallbacksAndMessages(null);
    }

    private boolean rnReportFlag;

    private void beforeShowGameDialog() {
        // Dismisses the current occupant so that at most one game dialog shows at a time.
        if (mCurGameDialog != null) mCurGameDialog.dismiss();
    }

    private void showGameDialog(int optDuration) {
        if (mCurGameDialog != null) {
            mCurGameDialog.showDialog(optDuration);
        }
    }

    /**
     * Saves the action as well so that match views created later receive the same exit handler.
     */
    public void setTitleCloseAction(View.OnClickListener action) {
        if (mWereWolfTitleView != null) {
            mWereWolfTitleView.setCloseAction(action);
        }
        mExitRoomAction = action;
    }

    public void dismissWereWolfTeamMatchView() {
        // Removes the view from the root, destroys it and nulls the field, so the next show builds
        // a fresh one.
        if (mWereWolfMatchView != null) {
            mRootView.removeView(mWereWolfMatchView.getRootView());
            mWereWolfMatchView.destroy();
            mWereWolfMatchView = null;
        }
    }

    public WereWolfGameTopLayer getWereWolfTopLayer() {
        return mWereWolfTopLayer;
    }

    public SparseArray<WereWolfGameMemberView> getWolfGamePositionViewList() {
        return mWolfGamePositionViewList;
    }

    public void resetSpeakStatus() {
        if (mWereWolfConsoleView != null) mWereWolfConsoleView.resetSpeakStatus();
    }

    private void showStartTips(int delayTime) {
        // A delay of zero or less shows nothing.
        if (delayTime <= 0) {
            return;
        }
        startTipsView.show(delayTime);
    }

    public void handleInviteEvent(ViewEvent.Invite event) {
        toInvite();
    }

    public void handleSpeakViewEvent(ViewEvent.SpeakViewEvent event) {
        // ACTION_DOWN shows the speak window and ACTION_UP hides it. Any other motion is ignored,
        // and the window is created the first time either case runs.
        switch (event.getMotionEvent()) {
            case MotionEvent.ACTION_DOWN: {
                checkAndCreateSpeakPopWindow();
                showSpeakPopWindow();
            }
            break;
            case MotionEvent.ACTION_UP: {
                checkAndCreateSpeakPopWindow();
                dismissSpeakPopWindow();
            }
            break;
        }
    }

    public void postSpeakViewEvent(ViewEvent.SpeakViewEvent event) {
        // Event-bus deliveries are moved onto the context's check() handler before any view work.
        mWereWolfGameContext.check().post(() -> handleSpeakViewEvent(event));
    }

    private void checkAndCreateSpeakPopWindow() {
        if (mWereWolfSpeakPopWindow == null) {
            mWereWolfSpeakPopWindow = new WereWolfGameSpeakPopWindow(mContext);
        }
    }

    private void hideSpeakPopWindowNow(ViewEvent.HideSpeakPopWindowEvent event) {
        checkAndCreateSpeakPopWindow();
        dismissSpeakPopWindow();
        // The console's speak state is reset only when the event asks for it; a null event just
        // hides the window.
        if (event != null && event.getResetSpeakStatus()) {
            resetSpeakStatus();
        }
    }

    public void handleHideSpeakPopWindowEvent(final ViewEvent.HideSpeakPopWindowEvent event) {
        mWereWolfGameContext.check().post(() -> hideSpeakPopWindowNow(event));
    }

    public void handleUseCardCheckEvent(CardEvent.UseCardCheckEvent event) {
        mWereWolfGameContext.check().post(() -> showCardCheckDialog());
    }

    private void showCardCheckDialog() {
        // Opens the card check dialog over all selectable members, with a duration of 0.
        new WereWolfCardCheckDialog(mWereWolfGameContext.getAndroidContext(), mWereWolfGameContext.getSelectMemberAll()).showDialog(0);
    }

    private void showCountDownStateWindow() {
        if (countDownStatePopWindow == null) {
            countDownStatePopWindow = new CountDownStatePopWindow(mWereWolfGameContext.getAndroidContext());
        }

        // A second danger-time event while the window is already showing does nothing. The window
        // is shown with 5 as its countdown.
        if (!countDownStatePopWindow.isShowing()) {
            if (mRootView != null) {
                countDownStatePopWindow.showPopWindow(mRootView, 5);
            }
        }
    }

    private void dismissCountDownStateWindow() {
        if (countDownStatePopWindow != null && countDownStatePopWindow.isShowing()) {
            countDownStatePopWindow.dismissPopWindow();
        }
    }

    private void dismissCountDownStateWindowForEvent() {
        if (countDownStatePopWindow != null && countDownStatePopWindow.isShowing()) {
            countDownStatePopWindow.dismissPopWindow();
        }
    }

    private void dismissSpeakPopWindow() {
        if (mWereWolfSpeakPopWindow != null && mWereWolfSpeakPopWindow.isShowing()) mWereWolfSpeakPopWindow.dismissPopWindow();
    }

    private void showSpeakPopWindow() {
        if (mWereWolfSpeakPopWindow != null && !mWereWolfSpeakPopWindow.isShowing()) {
            if (mRootView != null) mWereWolfSpeakPopWindow.showPopWindow(mRootView);//显示发言页面
        }
    }


    public void handleSpeechDangerTime(ViewEvent.SpeechDangerTimeEvent event) {
        mWereWolfGameContext.check().post(() -> showCountDownStateWindow());
    }

    private void dismissSpeakCountDownPopWindow() {
        if (wereWolfSpeechSkipPopWindow != null && wereWolfSpeechSkipPopWindow.isShowing()) wereWolfSpeechSkipPopWindow.dismisPopWindow();
    }

    private void toInvite() {
        ShareBridgeData data = new ShareBridgeData("share_from_game");
        data.userName = GlobalUserState.getGlobalState().getUserName();
        data.roomId = mWereWolfGameContext.getRoomId();
        data.password = mWereWolfGameContext.getPassword();
        Context context = mWereWolfGameContext.getAndroidContext();
        // Nothing happens without an Android context or game-room share content. The background
        // snapshot is placed in ivBg first, and the share is posted on ivBg so it runs after that
        // update.
        if (context == null || PublicShareManager.INSTANCE.getGameRoomShareContent() == null) {
            return;
        }
        ivBg.setImageBitmap(mBackGroundSurfaceView.getCurrentBg());
        ivBg.post(() -> doInviteShare(context, data));

    }

    public void doInviteShare(Context context, ShareBridgeData data) {
        // Registers the activity content view and the background snapshot under fixed
        // TransportHelper keys, then shares through the "werewolf" provider.
        TransportHelper.putTransportable("game_content_view", mWereWolfGameContext.getActivity().findViewById(android.R.id.content));
        TransportHelper.putTransportable("content_view_bg", ivBg);
        SharePoolManager.getProvider("werewolf").shareToSystem(context, data);
    }

    private void updateWereWolfBackGround() {
        // The key is recorded before loading starts, so comparisons made while the load is pending
        // already see the new key. The loaded result reaches the view through postBackGroundUpdate
        // on mSafeHandler.
        mBackGround = mWereWolfGameContext.getBackGround();
        EffectsMainFestManager.getWereWolfResourceManager().loadWereWolfBackGround(mWereWolfGameContext.getBackGround(), ground -> postBackGroundUpdate((WereWolfBackGround) ground));
    }

    private void playVoteAnim() {
        playAnim("vap_vote", null);
    }

    private void playAnim(ServerActionJudgeMessage message, Runnable stop) {
        // A non-empty show_info key plays a random-event animation. Otherwise the animation uses
        // the head of the member at show_info.position plus one. When no member exists there,
        // nothing plays and stop never runs.
        if (mWereWolfTopLayer != null && message.show_info != null) {
            if (!TextUtils.isEmpty(message.show_info.key)) {
                werewolfRandomEventView.showAnim(message.show_info.name, message.show_info.key);
            } else {
                WereWolfObserverMember member = mWereWolfGameContext.getGameMember(message.show_info.position + 1);
                if (member != null) {
                    mWereWolfTopLayer.playAnim(message.show_effect, member.memberHead, message.message, message.show_info.is_bad, () -> {
                        if (stop != null) {
                            stop.run();
                        }
                    });
                }
            }
        }
    }

    private void playAnim(String animName, Runnable stop) {
        // The stop callback runs only after the top-layer animation completes. Without a top layer
        // it never runs, so a follow-up such as handleCheckResult's is skipped.
        if (mWereWolfTopLayer != null) {
            mWereWolfTopLayer.playAnim(animName, () -> {
                if (stop != null) {
                    stop.run();
                }
            });
        }
    }

    private void launchRoomWarnDialog(OperatorMsgBean operateMsg) {
        // The dialog takes ivBg's context, so it is shown over the game screen.
        new RoomWarnDialog(ivBg.getContext()).setTitle(operateMsg.getTitle()).setContent(operateMsg.getContent()).show();
    }


    private void showWereWolfTeamMatchView() {
        // Any existing match view is removed first, so the root holds at most one.
        dismissWereWolfTeamMatchView();
        showWereWolfTeamMatchViewInner();
    }

    private void showWereWolfTeamMatchViewInner() {
        // A lone seated player who is not an observer gets a match view sized for 1; everyone else
        // gets one sized for the room's maximum member count.
        if (mWereWolfGameContext.getSitedPositionsSize() == 1 && !mWereWolfGameContext.selfIsObserver()) {
            mWereWolfMatchView = new WereWolfMatchView(mWereWolfGameContext, 1, mExitRoomAction);
        } else {
            mWereWolfMatchView = new WereWolfMatchView(mWereWolfGameContext, mWereWolfGameContext.getRoomGameMaxMember(), mExitRoomAction);
        }
        mRootView.addView(mWereWolfMatchView.getRootView());
    }

    @Override
    public void onDownloadStart(String resPkgKey) {

    }

    @Override
    public void onDownloadFinish(String resPkgKey) {
        // A finished download triggers a reload only when its key differs from the one last
        // requested and no game is running, and the reload is posted through mSafeHandler.
        if (!TextUtils.equals(resPkgKey, mBackGround) && !mWereWolfGameContext.isGaming()) {
            mSafeHandler.postSafely(() -> updateWereWolfBackGround());
        }
    }

    @Override
    public void onDownloadError(String resPkgKey) {

    }

    public void onResume() {
        // Clears the surface view's resume flag by setting it to null.
        mBackGroundSurfaceView.mIsResume = null;
    }

    public void onStart() {
        if (mWereWolfTopLayer != null) mWereWolfTopLayer.onStart();
    }

    public void onStop() {
        if (mWereWolfTopLayer != null) mWereWolfTopLayer.onStop();
    }

    public void onBackPress() {

    }

    @Override
    public boolean onProcessStart(String process, JSONObject extra) {
        return false;
    }

    @Override
    public boolean onProcessEnd(String process, JSONObject data) {
        // Identity is refreshed only after the player's own seat changes; every other process is
        // ignored here.
        boolean handle = shouldHandle(process, data);
        if (handle) {
            updatePersonalIdentity();
        }
        return false;
    }

    @Override
    public boolean onProcessError(Exception e) {
        return false;
    }

    @Override
    public void hideTips() {
        tipsView.hideTips();
    }

    @Override
    public void showTips(View v, int resId, int countdown) {
        tipsView.showTips(v, resId, countdown);
    }

    /**
     * 设置公告栏倒计时
     *
     * @param durationTime 倒计时时长
     */
    public void setBoardCountDown(int durationTime) {
        // Passes "setBoardCountDown" as the tag along with the duration.
        if (mWereWolfSystemBoardView != null) {
            mWereWolfSystemBoardView.setSystemBoardCountDown("setBoardCountDown", durationTime);
        }
    }

    @Override
    public void destroy() {
        // Tear-down runs from dialogs and views to the seat views, then the listeners, and ends
        // with both handlers and the download listener. mRootView is nulled before the handlers
        // are released.
        RxToolKit.removeSticky(this);
        if (mCurGameDialog != null) {
            mCurGameDialog.dismiss();
            mCurGameDialog = null;
        }
        if (mWereWolfTopLayer != null) {
            mWereWolfTopLayer.destroy();
            mWereWolfTopLayer = null;
        }
        if (mWereWolfTitleView != null) {
            mWereWolfTitleView.destroy();
            mWereWolfTitleView = null;
        }
        if (mWereWolfSystemBoardView != null) {
            mWereWolfSystemBoardView.destroy();
            mWereWolfSystemBoardView = null;
        }
        if (mWereWolfConsoleView != null) {
            mWereWolfConsoleView.destroy();
            mWereWolfConsoleView = null;
        }
        if (mWolfGameMessageView != null) {
            mWolfGameMessageView.destroy();
            mWolfGameMessageView = null;
        }
        if (mWereWolfMatchView != null) {
            mWereWolfMatchView.destroy();
            mWereWolfMatchView = null;
        }
        if (mGuideView != null) {
            mGuideView.destroy();
            mGuideView = null;
        }

        if (effectView != null) {
            effectView.destroy();
            mGuideView = null;
        }
        if (werewolfRandomEventView != null) {
            werewolfRandomEventView.destroy();
            werewolfRandomEventView = null;
        }

        if (mWereWolfSpeakPopWindow != null) {
            mWereWolfSpeakPopWindow.destroy();
            mWereWolfSpeakPopWindow = null;
        }
        if (wereWolfSpeechSkipPopWindow != null) {
            wereWolfSpeechSkipPopWindow.destroy();
            wereWolfSpeechSkipPopWindow = null;
        }
        if (countDownStatePopWindow != null) {
            countDownStatePopWindow.destroy();
            countDownStatePopWindow = null;
        }
        // Destroys seats 1 to 12 by key, then empties the list.
        if (mWolfGamePositionViewList != null) {
            for (int index = 1; index <= MAX_POSITIONS; index++) {
                mWolfGamePositionViewList.get(index).destroy();
            }
            mWolfGamePositionViewList.clear();
        }

        // Unregisters whichever listener matches the current identity, the same choice the
        // constructor and updatePersonalIdentity make.
        if (mWereWolfGameContext.isObserver()) {
            mWereWolfGameContext.unRegisterProcessListener(mObserverProcess);
        } else {
            mWereWolfGameContext.unRegisterProcessListener(WereWolfGameUIController.this);
        }

        mWereWolfGameContext.removeProcessLeftCycle(this);
        mWereWolfProcessUIController.destroy();
        mRootView = null;
        mSafeHandler.release();
        mGiftPostHandler.release();
        EffectsMainFestManager.getWereWolfResourceManager().unRegisterWereWolfBackGroundDownloadListener(this);
    }


    /**
     * The listener used while spectating. It covers background changes, enter effects, gifts,
     * emotions, judge messages, match views, room restore, boom results, system messages and
     * fight-away results. Role prompts handled by the outer class are not included.
     * handleRestoreRoom delegates straight to the outer implementation.
     */
    private WereWolfGameProcess mObserverProcess = new WereWolfGameProcess() {

        @Override
        public void handleServerActionShowEmotion(ServerActionShowEmoticon emotion) {
            int Position = emotion.position;
            if (Position >= 0 && Position < MAX_POSITIONS) {
                int targetPosition = Position + 1;
                PointF point = getPositionFrom(targetPosition);
                EffectsUtils.postScaledRoomEmotionEffect(emotion.position, point, getPositionMemberWidth(), getPositionMemberHeight(), emotion.type, emotion.url);
            }
        }

        @Override
        public final boolean handleGift(ServerActionChat action) {
            return handleGiftInner(action.gift);
        }

        @Override
        public final boolean handleUpdateConfig(EnterRoomResult.RoomConfig result) {
            if (!TextUtils.equals(mBackGround, result.room_info.background.type)) {
                updateWereWolfBackGround();
            }
            return false;
        }

        @Override
        public final boolean handleServerActionJudgeMessage(ServerActionJudgeMessage message) {
            if (TextUtils.equals(message.show_effect, "bear_call") || TextUtils.equals(message.show_effect, "bear_nocall")) {
                playAnim(message.show_effect, null);
            } else {
                playAnim(message, null);
            }
            return false;
        }


        @Override
        public void handleServerActionCpAnimation(ServerActionCpAnimation animation) {
            //没有位置，忽略
            if (ToolKit.isCollectionEmpty(animation.peer_positions) || animation.peer_positions.size() != 2) {
                return;
            }
            int position1 = animation.peer_positions.get(0);
            int position2 = animation.peer_positions.get(1);
            handleCoupleAnim(animation, position1, position2);
        }

        @Override
        public void handleServerActionStartMergeRoom(ServerActionStartMergeRoom action) {
            showWereWolfTeamMatchView();
        }

        @Override
        public void handleServerActionCancelMergeRoom(ServerActionCancelMergeRoom cancel) {
            dismissWereWolfTeamMatchView();
        }

        @Override
        public final boolean handleSunSet(int duration, int target, JSONObject extra) {
            initWereWolfBackGroundSunSet();
            return false;
        }

        @Override
        public final boolean handleSunUp(int duration, JSONObject extra) {
            initWereWolfBackGroundSunUp();
            return false;
        }

        @Override
        public boolean handleGameOver(GameOverResult result) {
            initWereWolfBackGroundSunUp();
            return false;
        }

        @Override
        public boolean handleKickOut(int position, WereWolfGameMember user, JSONObject extra) {
            effectView.removeQueuedEffect(user.uid);
            return false;
        }

        @Override
        public final boolean handleLeave(int pos, WereWolfGameMember leaver, JSONObject extra) {
            effectView.removeQueuedEffect(leaver.uid);
            return false;
        }

        @Override
        public final boolean handleObserverLeave(WereWolfObserverMember member, JSONObject extra) {
            effectView.removeQueuedEffect(member.uid);
            return false;
        }

        @Override
        public boolean handleJoin(WereWolfGameMember user, ServerMessageEnterResult message) {
            if (!message.display) return false;

            if (user != null) {
                if (user.enterEffect != null && !TextUtils.isEmpty(user.enterEffect.type)) {
                    effectView.enqueueEffect(new EnterEffectBean(user.uid, user.memberHead, user.memberName, user.enterEffect.type, user.memberId));
                }
            }

            return false;
        }

        @Override
        public boolean handleObserverJoin(WereWolfObserverMember user, ServerMessageEnterResult message) {
            if (!message.display) return false;

            if (user != null) {
                if (user.enterEffect != null && !TextUtils.isEmpty(user.enterEffect.type)) {
                    effectView.enqueueEffect(new EnterEffectBean(user.uid, user.memberHead, user.memberName, user.enterEffect.type, user.memberId));
                }
            }
            return false;
        }


        @Override
        public boolean handleRestoreRoom(RestoreResult result) {
            return WereWolfGameUIController.this.handleRestoreRoom(result);
        }

        @Override
        public boolean handleBoom(int position, boolean status, int optDuration, JSONObject extra) {
            try {
                // A failure while showing the boom result is only printed, so one bad message does
                // not stop the observer listener.
                showBoomDialog(position, status, optDuration, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public boolean handleSystemMessage(String dispType, String dispMsg, JSONObject extra) {
            if (TextUtils.equals(dispType, "dialog")) {
                WereWolfToolKit.showSystemMessage(mContext, RoomSocketEngineHelper.getOptDurTime(extra), dispMsg);
            } else if (TextUtils.equals(dispType, "toast")) {
                ToastToolKit.showSafe(dispMsg);
            } else if (TextUtils.equals(dispType, "text")) {

            }
            return false;
        }

        @Override
        public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult result) {
            try {
                showFightAwayResultDialog(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };


    private void sendGameNeedPrepare() {
        // Sends game_is_need_prepare with the flag set to true. A failure while building the JSON
        // is only printed, and the message is sent either way.
        JSONObject data = new JSONObject();
        try {
            data.put("is_need_prepare", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.mWereWolfGameContext.sendMessage("game_is_need_prepare", data);
    }

    public void applyBackGround(WereWolfBackGround wereWolfBackGround) {
        // A null background falls back to the default one. Either way the scene is switched to its
        // day state afterward.
        if (wereWolfBackGround != null) {
            mBackGroundSurfaceView.setWereWolfBackGround(wereWolfBackGround);
        } else {
            mBackGroundSurfaceView.setWereWolfBackGround(WereWolfBackGround.createDefaultBackGround());
        }
        initWereWolfBackGroundSunUp();
    }

    public void postBackGroundUpdate(WereWolfBackGround wereWolfBackGround) {
        // Background changes are applied on mSafeHandler, so they stop once destroy releases it.
        mSafeHandler.postSafely(() -> applyBackGround(wereWolfBackGround));
    }

    private void showFightAwayResultDialog(ServerActionFightAwayResult result) {
        // A negative knight value carries no result, so nothing is shown.
        if (result.knight >= 0) {
            mWereWolfProcessUIController.handleServerActionFightAwayResult(result);
        }
    }

    //特殊技能的结果弹窗
    private void showBoomDialog(int position, boolean status, int optDuration, JSONObject extra) {
        // The one-based position is sent zero-based; status and extra are not used here.
        mWereWolfProcessUIController.handleBoom(position - 1, optDuration);
    }

    /**
     * Posts one gift-board event; the delayed posts of a multi-gift send run through here.
     */
    public static void onGiftBoardEvent(GiftBoardEvent event) {
        RxToolKit.post(event);
    }
}
