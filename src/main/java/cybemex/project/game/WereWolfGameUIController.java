/*
 * Drives the screen of a werewolf game room: it sizes the side seat columns to the screen, builds
 * the title, notice board, console, message and twelve seat views over the game root view, and
 * turns game-process callbacks into dialogs and backdrop changes. Only one timed dialog is tracked
 * at a time in mCurGameDialog; each handler dismisses it, replaces it and shows the new one with a
 * countdown in seconds, most often a server millisecond value divided by 1000. Spectators are
 * routed to a smaller listener that changes the day or night backdrop, shows boom and fight-result
 * dialogs and plays gift animations. When an up_seat or down_seat process ends, the registration
 * is switched to match the current observer state. Event bus bindings made in the constructor
 * drive the speak hint, the speech countdown popup, the card check dialog and in-game friend
 * requests, and destroy removes them together with every view.
 */
package cybemex.project.game;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.sytarex.support.JsonParser;

import com.R;
import com.garteria.EventBus;
import com.garteria.ToastHelper;
import com.garteria.view.ScreenUtils;
import com.lifecycle.api.Destroyable;
import com.nornedex.GlobalUserState;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;
import java.util.Map;
import java.util.Set;

import cybemex.project.common.config.AppNameProvider;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.exhibition.action.card.ExhibitionActions;
import cybemex.project.common.exhibition.gift.giftboard.GiftIncForGiftBoardInfo;
import cybemex.project.common.model.AssginedRoleResult;
import cybemex.project.common.model.CheckResult;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.LinkResult;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.StartResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.WakeToKillResult;
import cybemex.project.common.model.action.ServerActionFightAway;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionFightState;
import cybemex.project.common.model.action.ServerActionSelectDialog;
import cybemex.project.common.model.action.ServerActionSelectResult;
import cybemex.project.common.utils.LeanCloudChatHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.game.component.GameMember;
import cybemex.project.game.dialog.WereWolfBoomAwayDialog;
import cybemex.project.game.dialog.WereWolfBoomDialog;
import cybemex.project.game.dialog.WereWolfCardCheckDialog;
import cybemex.project.game.dialog.WereWolfCardCheckResultDialog;
import cybemex.project.game.dialog.WereWolfConfirmLoversDialog;
import cybemex.project.game.dialog.WereWolfCupidSelectDialog;
import cybemex.project.game.dialog.WereWolfDemonCheckDialog;
import cybemex.project.game.dialog.WereWolfDemonCheckResultDialog;
import cybemex.project.game.dialog.WereWolfExchangeDialog;
import cybemex.project.game.dialog.WereWolfFightAwayDialog;
import cybemex.project.game.dialog.WereWolfFightDialog;
import cybemex.project.game.dialog.WereWolfGameOverDialog;
import cybemex.project.game.dialog.WereWolfHandOverDialog;
import cybemex.project.game.dialog.WereWolfHandOverSheriffResultDialog;
import cybemex.project.game.dialog.WereWolfIdentityDialog;
import cybemex.project.game.dialog.WereWolfPoisonDialog;
import cybemex.project.game.dialog.WereWolfProtectDialog;
import cybemex.project.game.dialog.WereWolfRobCardDialog;
import cybemex.project.game.dialog.WereWolfRunInElectionDialog;
import cybemex.project.game.dialog.WereWolfSaveDialog;
import cybemex.project.game.dialog.WereWolfSeerCheckDialog;
import cybemex.project.game.dialog.WereWolfSeerCheckResultDialog;
import cybemex.project.game.dialog.WereWolfServerSelectDialog;
import cybemex.project.game.dialog.WereWolfServerSelectResultDialog;
import cybemex.project.game.dialog.WereWolfSheriffElectedDialog;
import cybemex.project.game.dialog.WereWolfSheriffSpeechOrderDialog;
import cybemex.project.game.dialog.WereWolfTakeAwayDialog;
import cybemex.project.game.dialog.WereWolfVoteDialog;
import cybemex.project.game.helper.CardExchangeHelper;
import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.model.TimedDialog;
import cybemex.project.game.model.WereWolfExchange;
import cybemex.project.game.model.WereWolfExchangeResult;
import cybemex.project.game.model.WereWolfGameMember;
import cybemex.project.game.model.WereWolfGameSurvivorsInfo;
import cybemex.project.game.model.WereWolfGiftRebate;
import cybemex.project.game.model.WereWolfSelectMember;
import cybemex.project.game.popwindow.CountDownStatePopWindow;
import cybemex.project.game.view.WereWolfBackGroundSurfaceView;
import cybemex.project.game.view.WereWolfGameMemberView;
import cybemex.project.game.view.WereWolfGameMessageView;
import cybemex.project.game.view.WereWolfGameNoticeBoardView;
import cybemex.project.game.view.WereWolfGameOperatingFloorView;
import cybemex.project.game.view.WereWolfGameTitleView;
import cybemex.project.game.view.WereWolfGameTopLayer;
import cybemex.project.game.view.WereWolfKillView;
import cybemex.project.game.view.WereWolfSpeakPopWindow;

import org.json.JSONObject;

/**
 * Serves as the process listener for seated players and as a process life cycle hook that follows
 * seat changes. Every handler here returns false except handleAddFriend, which returns true.
 */
public class WereWolfGameUIController extends WereWolfGameBaseView implements Destroyable, ProcessLifeCycle {

    //---------------- ui view

    /**
     * TOP LAYER
     */
    private WereWolfGameTopLayer mWereWolfTopLayer = null;

    /**
     * 背景的底层
     */
    private WereWolfBackGroundSurfaceView mBackGroundSurfaceView = null;

    /**
     * TITLE
     */
    private WereWolfGameTitleView mWereWolfTitleView = null;

    /**
     * 系统公告
     */
    private WereWolfGameNoticeBoardView mWereWolfSystemBoardView = null;

    /**
     * 控制台
     */
    private WereWolfGameOperatingFloorView mWereWolfConsoleView = null;

    /**
     * 消息台
     */
    private WereWolfGameMessageView mWolfGameMessageView = null;

    /**
     * 语音的提示点
     */
    private WereWolfSpeakPopWindow mWereWolfSpeakPopWindow = null;

    /**
     * 座位视图
     */
    private SparseArray<WereWolfGameMemberView> mWolfGamePositionViewList = new SparseArray<>(0);

    /**
     * Created lazily on the first SpeechDangerTimeEvent, so it stays null until then. The
     * action-detected and no-danger events, and destroy, hide it only when it exists and is
     * showing.
     */
    private CountDownStatePopWindow countDownStatePopWindow = null;

    //--------------- game data

    /**
     * 对局的上下文
     */
    private WereWolfGameContext mWereWolfGameContext;

    /**
     * Android context from the game context; most dialogs and the speak popup are built with it.
     */
    private Context mContext;

    /**
     * Anchor for both popups. destroy sets it to null, and onProcessEnd checks for null so that a
     * seat change arriving after teardown does not touch listeners again.
     */
    private View mRootView;

    /**
     * dialog
     */
    private TimedDialog mCurGameDialog = null;

    /**
     * obsever model
     */
    private WereWolfGameBaseView mObserverProcess = new WereWolfGameBaseView() {

        // Spectators get the same gift animation and rebate path as seated players.
        @Override
        public boolean handleGift(String from, String to, int fromPosition, int toPosition, JSONObject data) {
            return handleGiftInner(from, to, fromPosition, toPosition, data);
        }

        // A spectator only sees the backdrop turn to night; no dialog is opened.
        @Override
        public boolean handleSunSet(int duration, int optType, JSONObject data) {
            initWereWolfBackGroundSunSet();
            return false;
        }

        // Runs the same boom dialog as the player path, but any exception it throws is printed and
        // swallowed, so a failure in the spectator view cannot break the listener chain.
        @Override
        public boolean handleBoom(int duration, boolean first, int alives, JSONObject data) {
            try {
                showBoomDialog(duration, first, alives, data);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        }

        // Turns the backdrop to day for spectators.
        @Override
        public boolean handleSunUp(int duration, JSONObject data) {
            initWereWolfBackGroundSunUp();
            return false;
        }

        // Wrapped for the same reason as the boom case: a fight result that fails to build its
        // dialog is only logged.
        @Override
        public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult action) {
            try {
                showFightAwayResultDialog(action);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return false;
        }

        // Spectators only get the day backdrop at game over; the result dialog that players see is
        // not shown.
        @Override
        public boolean handleGameOver(GameOverResult result) {
            initWereWolfBackGroundSunUp();
            return false;
        }
    };

    /**
     * Makes sure userStartGameReportRn is sent only once per controller, on the first handleStart,
     * even when later start messages arrive.
     */
    private boolean rnReportFlag;

    /**
     * The order of steps matters. The seat columns are sized first, and the top layer is built
     * before its card manager is registered as a service. The twelve seat views exist before any
     * bus event or process callback can reach code that reads them, and the process listener is
     * registered last, once all views are in place.
     */
    public WereWolfGameUIController(WereWolfGameContext context) {
        mWereWolfGameContext = context;
        mWereWolfGameContext.addProcessLifeCycle(this);

        mContext = context.getAndroidContext();
        mRootView = context.getGameRootView();

        // Sets the height of the bottom bar and the size of both seat columns from the screen size
        // before any member view is built on top of them.
        rootViewNegotiate(mRootView);

        // The backdrop view comes from the layout, unlike the other views, which are created here.
        mBackGroundSurfaceView = (WereWolfBackGroundSurfaceView) mRootView.findViewById(R.id.id_background);

        mWereWolfTopLayer = new WereWolfGameTopLayer(mRootView);
        mWereWolfTitleView = new WereWolfGameTitleView(mWereWolfGameContext, mRootView.findViewById(R.id.id_werewolf_game_title_container));
        mWereWolfSystemBoardView = new WereWolfGameNoticeBoardView(mWereWolfGameContext);
        mWereWolfConsoleView = new WereWolfGameOperatingFloorView(mWereWolfGameContext);
        mWolfGameMessageView = new WereWolfGameMessageView(mWereWolfGameContext);

        // Publishes the top layer's card manager under the key WEREWOLF_CARD_SERVICE so that other
        // users of the game context can reach it.
        mWereWolfGameContext.addService("WEREWOLF_CARD_SERVICE", mWereWolfTopLayer.getGiftAnimationView().getCardManager());

        // Seats are created before the backdrop and the listeners because the gift, friend and
        // destroy paths look up seats 1 to 12 by key.
        initWereWolfMembers();
        initWereWolfBackGround();

        initListener();

        // Exactly one of the two listeners is registered; updatePersonalIdentity swaps them later
        // if the user sits down or stands up.
        if (mWereWolfGameContext.isObserver()) {
            mWereWolfGameContext.registerProcessListener(mObserverProcess);
        } else {
            mWereWolfGameContext.registerProcessListener(this);
        }
    }

    /**
     * Layout math uses pixel values. The bottom bar takes 17% of the screen height. The space left
     * for a seat column is the screen height minus 80dp for options, the bottom bar and 25dp. A
     * column is 19% of the screen width wide and holds six seats with a 192:230 width-to-height
     * ratio. If the column would be too tall, the height is capped and the width is recomputed
     * from it. For example, on a 1080x1920 screen where dip2px(80) is 240 and dip2px(25) is 75:
     * the width is 205 and the height is 1473.4. The limit is 1920 - (240 + 326 + 75) = 1279, so
     * the height becomes 1279 and the width about 177.9, stored as 177.
     */
    private void rootViewNegotiate(View root) {
        float heightPixels = ScreenUtils.getScreenHeight();
        float widthPixels = ScreenUtils.getScreenWidth();

        View members_left = mRootView.findViewById(R.id.members_left);
        View members_right = mRootView.findViewById(R.id.members_right);
        View bottom = mRootView.findViewById(R.id.id_werewolf_game_bottom_container);

        ViewGroup.LayoutParams bottomParams = bottom.getLayoutParams();
        // The bottom container's height is written straight into its existing layout params.
        bottomParams.height = (int) (heightPixels * 0.17f);

        int optionNeedHeight = ScreenUtils.dip2px(80);
        float knownHeight = optionNeedHeight + (int) (heightPixels * 0.17f) + ScreenUtils.dip2px(25);
        float maxMemberHeight = heightPixels - knownHeight;

        float memberWidth = (int) (widthPixels * 0.19f);
        // Six stacked seats: width / 192 * 230 gives one seat's height, times 6 gives the whole
        // column.
        float memberHeight = memberWidth / 192 * 230 * 6;

        if (memberHeight > maxMemberHeight) {
            memberHeight = maxMemberHeight;
            // Reverses the ratio so that the capped height keeps the same seat proportions.
            memberWidth = memberHeight / 6 / 230 * 192;
            if (memberWidth > (int) (widthPixels * 0.19f)) {
                memberWidth = (int) (widthPixels * 0.19f);
            }
        }

        // Both columns get identical sizes so that seats 1 to 6 and 7 to 12 line up.
        ViewGroup.LayoutParams leftParams = members_left.getLayoutParams();
        leftParams.height = (int) (memberHeight);
        leftParams.width = (int) (memberWidth);

        ViewGroup.LayoutParams rightParams = members_right.getLayoutParams();
        rightParams.height = (int) (memberHeight);
        rightParams.width = (int) (memberWidth);
    }

    /**
     * Every handler except the friend request routes its view work through
     * mWereWolfGameContext.check().post rather than touching views inside the bus callback itself.
     * Each binding is tied to this object, so EventBus.unbind(this) in destroy removes all of
     * them.
     */
    private void initListener() {
        EventBus.bind(this, ViewEvent.SpeakViewEvent.class).action(speakViewEvent -> {
            mWereWolfGameContext.check().post(() -> {
                // Pressing the speak control shows the voice hint popup, and releasing it hides
                // the popup. Other motion actions are ignored, and the popup is created on demand
                // in both cases.
                switch (speakViewEvent.getMotionEvent()) {
                    case MotionEvent.ACTION_DOWN:
                        checkAndCreateSpeakPopWindow();
                        showSpeakPopWindow();
                        break;

                    case MotionEvent.ACTION_UP:
                        checkAndCreateSpeakPopWindow();
                        dismissSpeakPopWindow();
                        break;
                }
            });
        }).register();

        EventBus.bind(this, ExhibitionActions.class).action(exhibitionActions -> {
            mWereWolfGameContext.check().post(() -> {
                // This card check dialog is not stored in mCurGameDialog, so later game dialogs do
                // not dismiss it. It opens with a duration of 0 and lists every member.
                WereWolfCardCheckDialog wereWolfCardCheckDialog = new WereWolfCardCheckDialog(mWereWolfGameContext.getAndroidContext(), mWereWolfGameContext.getSelectMemberAll());
                wereWolfCardCheckDialog.showDialog(0);
            });
        }).register();

        EventBus.bind(this, ViewEvent.SpeechDangerTimeEvent.class).action(speechDangerTimeEvent -> {
            mWereWolfGameContext.check().post(() -> {
                // Built on first use and shown for 6 only if it is not already visible, so
                // repeated danger events do not restart it.
                if (countDownStatePopWindow == null) {
                    countDownStatePopWindow = new CountDownStatePopWindow(mWereWolfGameContext.getAndroidContext());
                }
                if (!countDownStatePopWindow.isShowing()) {
                    countDownStatePopWindow.show(mRootView, 6);
                }
            });
        }).register();

        // Any detected user action closes the speech countdown popup if it is up.
        EventBus.bind(this, ViewEvent.ActionsDetectorEvent.class).action(actionsDetectorEvent -> {
            mWereWolfGameContext.check().post(() -> {
                if (countDownStatePopWindow != null && countDownStatePopWindow.isShowing()) {
                    countDownStatePopWindow.hide();
                }
            });
        }).register();

        // Leaving the danger window closes the countdown popup in the same way.
        EventBus.bind(this, ViewEvent.SpeechNoDangerTimeEvent.class).action(speechNoDangerTimeEvent -> {
            mWereWolfGameContext.check().post(() -> {
                if (countDownStatePopWindow != null && countDownStatePopWindow.isShowing()) {
                    countDownStatePopWindow.hide();
                }
            });
        }).register();

        // Spectators cannot send friend requests. Seats are 1-based here and 0-based on the wire,
        // so seat 3 is sent as 2. A lookup below 1 means the user has no seat, and then nothing is
        // sent.
        EventBus.bind(this, ViewEvent.RequestAddFriendEvent.class).action(requestAddFriendEvent -> {
            if (!mWereWolfGameContext.isObserver()) {
                int position = mWereWolfGameContext.getPositionByUserId(requestAddFriendEvent.getToUserId());
                if (position >= 1) {
                    RoomSocketEngineHelper.sendRequestFriendInGame(requestAddFriendEvent.getToUserId(), position - 1);
                }
            }
        }).register();
    }


    /**
     * Adds 25dp of top padding to the main root when AppNameProvider asks for status bar padding.
     * Any failure, such as a missing view, is only logged.
     */
    private void initWereWolfWindow() {
        try {
            View rootContainer = mWereWolfGameContext.getGameRootView().findViewById(R.id.id_werewolf_game_main_root);
            if (AppNameProvider.needStatusBarPadding()) {
                rootContainer.setPadding(0, ScreenUtils.dip2px(25), 0, 0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 加载背景
     */
    private void initWereWolfBackGround() {
        // A game starts on the day backdrop.
        initWereWolfBackGroundSunUp();
    }

    private void initWereWolfBackGroundSunUp() {
        mBackGroundSurfaceView.showSunUp();
    }

    private void initWereWolfBackGroundSunSet() {
        mBackGroundSurfaceView.showSunSet();
    }

    /**
     * 加载玩家
     */
    private void initWereWolfMembers() {
        // Keys are seat numbers 1 to 12, so key 0 is never present. destroy and the seat lookup
        // helpers depend on this exact key range.
        for (int position = 1; position <= 12; position++) {
            WereWolfGameMemberView wereWolfGameMemberView = new WereWolfGameMemberView(mWereWolfGameContext, position);
            mWolfGamePositionViewList.put(position, wereWolfGameMemberView);
        }
    }

    //----------------- TITLE VIEW
    public void setTitleCloseAction(View.OnClickListener closeAction) {
        if (mWereWolfTitleView != null) {
            mWereWolfTitleView.setCloseAction(closeAction);
        }
    }

    //----------------- OTHER
    private GameMember.GameMemberInfo getGameMemberLightData(int position) {
        // Returns null when no member sits at that seat. The gift path passes the result to the
        // gift board entry and later reads toMember.id.
        WereWolfGameMember member = mWereWolfGameContext.getGameMember(position);
        return member != null ? member.turnIntoGameMemberData() : null;
    }

    private PointF getPositionMemberPoint(int position) {
        // The position must be a seat from 1 to 12; any other key returns null from the
        // SparseArray and the call fails. The same rule applies to the width and height helpers
        // below.
        return mWolfGamePositionViewList.get(position).getPositionMemberPoint();
    }

    private int getPositionMemberWidth(int position) {
        return mWolfGamePositionViewList.get(position).getPositionMemberWidth();
    }

    private int getPositionMemberHeight(int position) {
        return mWolfGamePositionViewList.get(position).getPositionMemberHeight();
    }

    /**
     * Dismisses the dialog on show but leaves the field set. Every caller assigns a new dialog
     * right after, except handleServerActionFightState, which only needs it closed.
     */
    private void beforeShowGameDialog() {
        if (mCurGameDialog != null) {
            mCurGameDialog.dismiss();
        }
    }

    /**
     * The duration is the countdown in seconds that the dialog receives. It does nothing when no
     * dialog has been assigned.
     */
    private void showGameDialog(int duration) {
        if (mCurGameDialog != null) {
            mCurGameDialog.showDialog(duration);
        }
    }

    /**
     * Builds the speak popup once and reuses it for later presses.
     */
    private void checkAndCreateSpeakPopWindow() {
        if (mWereWolfSpeakPopWindow == null) {
            mWereWolfSpeakPopWindow = new WereWolfSpeakPopWindow(mContext);
        }
    }

    /**
     * Shows the popup only when it is hidden, so a repeated press does not reopen it.
     */
    private void showSpeakPopWindow() {
        if (mWereWolfSpeakPopWindow != null && !mWereWolfSpeakPopWindow.isShowing()) {
            mWereWolfSpeakPopWindow.show(mRootView);
        }
    }

    /**
     * Safe to call before the popup exists; destroy relies on this.
     */
    private void dismissSpeakPopWindow() {
        if (mWereWolfSpeakPopWindow != null && mWereWolfSpeakPopWindow.isShowing()) {
            mWereWolfSpeakPopWindow.hide();
        }
    }

    /**
     * Passes the time to the notice board with the label setBoardCountDown. After destroy the
     * board is null and the call does nothing.
     */
    public void setBoardCountDown(int time) {
        if (mWereWolfSystemBoardView != null) {
            mWereWolfSystemBoardView.setSystemBoardCountDown("setBoardCountDown", time);
        }
    }

    /**
     * Unbinds bus events first so that no new bus callback starts during teardown. It then closes
     * the dialog and popups, destroys each view and nulls it, destroys seats 1 to 12 and clears
     * the array, and removes whichever process listener matches the current observer state.
     */
    @Override
    public void destroy() {
        EventBus.unbind(this);
        if (mCurGameDialog != null) {
            mCurGameDialog.dismiss();
            mCurGameDialog = null;
        }
        dismissSpeakPopWindow();
        if (countDownStatePopWindow != null && countDownStatePopWindow.isShowing()) {
            countDownStatePopWindow.hide();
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
        if (mWolfGamePositionViewList != null) {
            for (int i = 1; i <= 12; i++) {
                // Assumes all twelve keys are still present, which initWereWolfMembers guarantees
                // and which nothing here removes before this point.
                mWolfGamePositionViewList.get(i).destroy();
            }
            mWolfGamePositionViewList.clear();
        }
        if (mWereWolfGameContext.isObserver()) {
            mWereWolfGameContext.unRegisterProcessListener(mObserverProcess);
        } else {
            mWereWolfGameContext.unRegisterProcessListener(this);
        }
        // onProcessEnd checks this null value to ignore seat changes after teardown.
        mRootView = null;
    }


    /**
     * 处理各种事件
     */
    @Override
    public boolean handleStart(StartResult startResult, JSONObject data) {
        // The first start message of this controller's life triggers the start report; later ones
        // skip it.
        if (!rnReportFlag) {
            RoomSocketEngineHelper.userStartGameReportRn();
            rnReportFlag = true;
        }
        // The optional cards drive the card grab dialog. With two cards the middle slot is an
        // empty string; with three cards all three are used. Any other count shows no dialog. The
        // duration is in milliseconds, so 15000 gives a 15-second countdown.
        if (startResult != null && startResult.optional != null) {
            List<String> cards = startResult.optional;
            if (cards.size() == 2) {
                beforeShowGameDialog();
                mCurGameDialog = new WereWolfRobCardDialog(mContext, cards.get(0), "", cards.get(1), mWereWolfTopLayer.getGiftAnimationView());
                showGameDialog(startResult.duration / 1000);
            }
            if (cards.size() == 3) {
                beforeShowGameDialog();
                mCurGameDialog = new WereWolfRobCardDialog(mContext, cards.get(0), cards.get(1), cards.get(2), mWereWolfTopLayer.getGiftAnimationView());
                showGameDialog(startResult.duration / 1000);
            }
        }
        // The card display is refreshed whether or not a grab dialog opened.
        if (mWereWolfTopLayer != null) {
            mWereWolfTopLayer.refreshCard();
        }
        return false;
    }

    @Override
    public boolean handleAssginedRole(AssginedRoleResult assginedRoleResult, JSONObject data) {
        // Shows the dealt role; the countdown is converted from milliseconds to seconds.
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfIdentityDialog(mContext, assginedRoleResult.role);
        showGameDialog(assginedRoleResult.duration / 1000);
        return false;
    }

    /**
     * When both neighbours are -1 there is no speaking order to show. optType is passed as the
     * countdown as it is, with no division.
     */
    @Override
    public boolean handleSpeechDirection(int optType, int prev, int next, JSONObject data) {
        if (prev == -1 && next == -1) {
            return false;
        }
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfSheriffSpeechOrderDialog(mContext, mWereWolfGameContext.getSelectMember(prev), mWereWolfGameContext.getSelectMember(next));
        showGameDialog(optType);
        return false;
    }

    @Override
    public boolean handleWakeToKill(WakeToKillResult wakeToKillResult) {
        // The kill picker is a view placed in the top layer's dialog container rather than a
        // window dialog, but it is tracked in mCurGameDialog like the others. A null survivor list
        // skips it.
        if (wakeToKillResult.alives != null) {
            beforeShowGameDialog();
            mCurGameDialog = new WereWolfKillView(mWereWolfTopLayer.getGameFakerDialogViewContainer(), mWereWolfGameContext.getWolfKillMember(wakeToKillResult.alives));
            showGameDialog(wakeToKillResult.duration / 1000);
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightState(ServerActionFightState state) {
        // When fighting is no longer allowed, only a fight-away dialog that is still showing is
        // closed; any other current dialog stays. Errors are logged and swallowed.
        try {
            if (!state.can_fight) {
                if (mCurGameDialog != null) {
                    if (mCurGameDialog instanceof WereWolfFightAwayDialog) {
                        if (((WereWolfFightAwayDialog) mCurGameDialog).isShowing()) {
                            beforeShowGameDialog();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightAway(ServerActionFightAway action) {
        // A null survivor list means there is no fight turn and no dialog. The picker excludes the
        // user's own seat, and the duration is divided by 1000 and cast to int.
        if (action.alives != null) {
            beforeShowGameDialog();
            mCurGameDialog = new WereWolfFightAwayDialog(mWereWolfGameContext.getAndroidContext(), mWereWolfGameContext.getSelectMemberWithOutSelf(action.alives));
            showGameDialog((int) (action.duration / 1000));
        }
        return false;
    }

    @Override
    public boolean handleServerActionFightAwayResult(ServerActionFightAwayResult action) {
        showFightAwayResultDialog(action);
        return false;
    }

    /**
     * knight is a 0-based seat, so knight 4 shows seat 5. A negative value shows nothing. The
     * player path calls this without the try/catch used by the spectator path.
     */
    private void showFightAwayResultDialog(ServerActionFightAwayResult action) {
        if (action.knight >= 0) {
            beforeShowGameDialog();
            mCurGameDialog = new WereWolfFightDialog(mWereWolfGameContext.getAndroidContext(), mWereWolfGameContext.getSelectMember(action.knight + 1), action);
            showGameDialog((int) (action.duration / 1000));
        }
    }

    @Override
    public boolean handleSave(int duration, boolean first, JSONObject data) {
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfSaveDialog(mContext, first, mWereWolfGameContext.getSelectMember(duration));
        showGameDialog(RoomSocketEngineHelper.getOptDurTime(data));
        return false;
    }

    @Override
    public boolean handlePoison(WereWolfGameSurvivorsInfo info, JSONObject data) {
        // Assumes info is not null, since info.alives and info.duration are read with no guard.
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfPoisonDialog(mContext, mWereWolfGameContext.getSelectMember(info.alives));
        showGameDialog(info.duration / 1000);
        return false;
    }

    @Override
    public boolean handleResetMaster(int position, JSONObject data) {
        // Delegated to CardExchangeHelper. The current dialog is neither dismissed nor replaced.
        CardExchangeHelper.showResetMaster(mContext, position);
        return false;
    }

    /**
     * The election entry dialog takes the duration as it is, without the millisecond division used
     * by most other handlers.
     */
    @Override
    public boolean handleApply(int duration, JSONObject data) {
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfRunInElectionDialog(mContext);
        showGameDialog(duration);
        return false;
    }

    /**
     * Only an "apply" vote that needs no runoff announces the sheriff. The first position is
     * 0-based, so positions [2] show seat 3. Null or empty lists, runoffs and other vote types
     * show nothing.
     */
    @Override
    public boolean handleVoteResult(VoteResultInfo info) {
        if (TextUtils.equals(info.type, "apply")) {
            if (!info.need_pk) {
                List<Integer> positions = info.positions;
                if (positions != null && positions.size() != 0) {
                    int position = positions.get(0);
                    beforeShowGameDialog();
                    mCurGameDialog = new WereWolfSheriffElectedDialog(mContext, mWereWolfGameContext.getSelectMember(position + 1));
                    showGameDialog(info.duration / 1000);
                }
            }
        }
        return false;
    }

    /**
     * Here the position is passed without +1, unlike handleVoteResult; -1 means no sheriff was
     * chosen.
     */
    @Override
    public boolean handleSheriffResult(int position, int duration, JSONObject data) {
        if (position == -1) {
            return false;
        }
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfSheriffElectedDialog(mContext, mWereWolfGameContext.getSelectMember(position));
        showGameDialog(duration);
        return false;
    }

    /**
     * "dialog" opens a system dialog with the countdown taken from the data, and "toast" shows a
     * short message. "text" and any other type do nothing here.
     */
    @Override
    public boolean handleSystemMessage(String type, String text, JSONObject data) {
        if (TextUtils.equals(type, "dialog")) {
            CardExchangeHelper.showSystemDialog(mContext, text, RoomSocketEngineHelper.getOptDurTime(data));
        } else if (TextUtils.equals(type, "toast")) {
            ToastHelper.show(text);
        } else if (TextUtils.equals(type, "text")) {
        }
        return false;
    }

    /**
     * Uses Utils.targetListIsNull to skip a missing or empty survivor list before building the
     * badge hand-over picker.
     */
    @Override
    public boolean handleHandOver(WereWolfGameSurvivorsInfo info) {
        if (info == null || Utils.targetListIsNull(info.alives)) {
            return false;
        }
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfHandOverDialog(mContext, mWereWolfGameContext.getSelectMember(info.alives));
        showGameDialog(info.duration / 1000);
        return false;
    }

    /**
     * Needs a non-empty survivor list; otherwise the previous dialog is left open.
     */
    @Override
    public boolean handleSeerCheck(WereWolfGameSurvivorsInfo info, JSONObject data) {
        if (info != null && info.alives != null && info.alives.size() > 0) {
            beforeShowGameDialog();
            mCurGameDialog = new WereWolfSeerCheckDialog(mContext, mWereWolfGameContext.getSelectMember(info.alives));
            showGameDialog(info.duration / 1000);
        }
        return false;
    }

    /**
     * The checked position is passed to getSelectMember as it is, with no +1.
     */
    @Override
    public boolean handleCheckResult(CheckResult checkResult) {
        if (checkResult != null) {
            beforeShowGameDialog();
            mCurGameDialog = new WereWolfSeerCheckResultDialog(mContext, checkResult.role, mWereWolfGameContext.getSelectMember(checkResult.position));
            showGameDialog(checkResult.duration / 1000);
        }
        return false;
    }

    /**
     * Two dialogs are shown one after the other within one server window. The hand-over result
     * takes the first half, then a delayed post swaps in the new sheriff for the second half. With
     * delay 7, each dialog gets 7 / 2 = 3 seconds and the swap is posted after 3000 ms, so integer
     * division drops the odd second.
     */
    @Override
    public boolean handleHandOverResult(int prev, int next, JSONObject data) {
        if (next == -1 || prev == -1) {
            return false;
        }
        int delay = RoomSocketEngineHelper.getOptDurTime(data);
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfHandOverSheriffResultDialog(mContext, mWereWolfGameContext.getSelectMember(prev), mWereWolfGameContext.getSelectMember(next));
        showGameDialog(delay / 2);
        mWereWolfGameContext.check().post(() -> {
            beforeShowGameDialog();
            mCurGameDialog = new WereWolfSheriffElectedDialog(mContext, mWereWolfGameContext.getSelectMember(next));
            showGameDialog(delay / 2);
        }, delay / 2 * 1000);
        return false;
    }

    /**
     * Builds the magician's swap picker from the survivors and last_exchanged, then counts down
     * duration / 1000 seconds.
     */
    @Override
    public boolean handleExchange(WereWolfExchange exchange, JSONObject data) {
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfExchangeDialog(mWereWolfGameContext.getAndroidContext(), mWereWolfGameContext.getSelectMemberForMagician(exchange.alives, exchange.last_exchanged));
        showGameDialog(exchange.duration / 1000);
        return false;
    }

    /**
     * Adds no UI of its own and defers to the base class.
     */
    @Override
    public boolean handleExchangeResult(WereWolfExchangeResult result, JSONObject data) {

        return super.handleExchangeResult(result, data);
    }

    /**
     * Like the poison handler, this reads info without a null check.
     */
    @Override
    public boolean handleDemonCheck(WereWolfGameSurvivorsInfo info, JSONObject data) {
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfDemonCheckDialog(mWereWolfGameContext.getAndroidContext(), mWereWolfGameContext.getSelectMember(info.alives));
        showGameDialog(info.duration / 1000);
        return false;
    }

    /**
     * The boolean chooses between the role_god and role_not_god results. The checked seat is read
     * from the data as a 0-based value and shifted by +1.
     */
    @Override
    public boolean handleDemonCheckResult(boolean divine, int duration, JSONObject data) {
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfDemonCheckResultDialog(mWereWolfGameContext.getAndroidContext(), divine ? "role_god" : "role_not_god", mWereWolfGameContext.getSelectMember(RoomSocketEngineHelper.getPositionFromJSON(data) + 1));
        showGameDialog(duration);
        return false;
    }

    @Override
    public boolean handleSunUp(int duration, JSONObject data) {
        initWereWolfBackGroundSunUp();
        return false;
    }

    @Override
    public boolean handleSunSet(int duration, int optTime, JSONObject data) {
        initWereWolfBackGroundSunSet();
        return false;
    }

    /**
     * Only a player whose role is the exact string cupid gets the pairing dialog; survivors are
     * parsed from the raw data, and a null parse shows nothing.
     */
    @Override
    public boolean handleLink(int duration, JSONObject data) {
        if (TextUtils.equals(mWereWolfGameContext.getSelfRole(), "cupid")) {
            WereWolfGameSurvivorsInfo info = CardExchangeHelper.parseSurvivorsInfo(data);
            if (info != null) {
                beforeShowGameDialog();
                mCurGameDialog = new WereWolfCupidSelectDialog(mContext, mWereWolfGameContext.getSelectMember(info.alives), GameResourceHelper.getString(R.string.werewolf_game_link_title));
                showGameDialog(duration);
            }
        }
        return false;
    }

    /**
     * Takes the first two keys of the lovers map in its iteration order as 0-based seats; any
     * further entries are ignored. Keys {3, 8} become seats 4 and 9. With fewer than two entries
     * an index stays -1 and seat 0 is requested.
     */
    @Override
    public boolean handleLinkResult(LinkResult data) {
        int firstIndex = -1;
        int secondIndex = -1;

        Set set = data.lovers.entrySet();
        for (Object setItem : set) {
            Map.Entry entry = (Map.Entry) setItem;
            int index = (int) entry.getKey();
            if (firstIndex == -1) {
                firstIndex = index;
            } else if (secondIndex == -1) {
                secondIndex = index;
            }
        }
        WereWolfSelectMember firstSelectMember = mWereWolfGameContext.getSelectMember(firstIndex + 1);
        WereWolfSelectMember secondSelectMember = mWereWolfGameContext.getSelectMember(secondIndex + 1);

        beforeShowGameDialog();
        // The cupid sees one title and the linked players see another; the check here uses
        // RoomSocketEngineHelper.isCupid rather than a string compare.
        if (RoomSocketEngineHelper.isCupid(mWereWolfGameContext.getSelfRole())) {
            mCurGameDialog = new WereWolfConfirmLoversDialog(mContext, MessageUtils.getString(R.string.link_result_title), firstSelectMember, secondSelectMember);
        } else {
            mCurGameDialog = new WereWolfConfirmLoversDialog(mContext, MessageUtils.getString(R.string.link_result_yourself_title), firstSelectMember, secondSelectMember);
        }
        showGameDialog(data.duration / 1000);
        return false;
    }

    /**
     * Needs a non-empty survivor list before opening the take-away picker.
     */
    @Override
    public boolean handleTakeAway(WereWolfGameSurvivorsInfo info, JSONObject data) {
        if (info != null && info.alives != null && info.alives.size() > 0) {
            beforeShowGameDialog();
            mCurGameDialog = new WereWolfTakeAwayDialog(mContext, mWereWolfGameContext.getSelectMember(info.alives));
            showGameDialog(info.duration / 1000);
        }
        return false;
    }

    /**
     * Shares showBoomDialog with the spectator listener, which wraps the same call in a try/catch.
     */
    @Override
    public boolean handleBoom(int duration, boolean first, int alives, JSONObject data) {
        showBoomDialog(duration, first, alives, data);
        return false;
    }

    /**
     * alives is a single int here, passed to the int overload of getSelectMember; the duration is
     * used as it is.
     */
    private void showBoomDialog(int duration, boolean first, int alives, JSONObject data) {
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfBoomDialog(mContext, first, mWereWolfGameContext.getSelectMember(alives));
        showGameDialog(duration);
    }

    @Override
    public boolean handleBoomAway(WereWolfGameSurvivorsInfo info) {
        // Same non-empty guard as the take-away picker; otherwise the previous dialog is left
        // open.
        if (info != null && info.alives != null && info.alives.size() > 0) {
            beforeShowGameDialog();
            mCurGameDialog = new WereWolfBoomAwayDialog(mContext, mWereWolfGameContext.getSelectMember(info.alives));
            showGameDialog(info.duration / 1000);
        }
        return false;
    }

    @Override
    public boolean handleProtect(WereWolfGameSurvivorsInfo info, int duration, JSONObject data) {
        // The int named duration is passed to getSelectMemberForProtector together with the
        // survivors, and the countdown comes from info.duration / 1000.
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfProtectDialog(mContext, mWereWolfGameContext.getSelectMemberForProtector(info.alives, duration));
        showGameDialog(info.duration / 1000);
        return false;
    }

    @Override
    public boolean handleVote(int optTime, WereWolfGameSurvivorsInfo info, JSONObject data) {
        // A missing or empty candidate list skips the vote and leaves the previous dialog in
        // place. optTime is used as the countdown without division.
        if (info == null || info.alives == null || info.alives.size() <= 0) {
            return false;
        }
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfVoteDialog(mContext, mWereWolfGameContext.getSelectMember(info.alives));
        showGameDialog(optTime);
        return false;
    }

    @Override
    public boolean handleGift(String from, String to, int fromPosition, int toPosition, JSONObject data) {
        return handleGiftInner(from, to, fromPosition, toPosition, data);
    }

    /**
     * The seat-to-seat animation, the gift board entry and the rebate run only when
     * SupportThisCard returns false for the gift. Seats must be 1 to 12 because their view
     * positions, widths and heights are read.
     */
    private boolean handleGiftInner(String from, String to, int fromPosition, int toPosition, JSONObject data) {
        if (!EffectsManager.SupportThisCard(from)) {
            // seats above 6 are on the right side
            int fromOrientation = fromPosition > 6 ? 1 : 0;
            // For a gift from seat 3 to seat 9 the orientations are 0 and 1.
            int toOrientation = toPosition > 6 ? 1 : 0;
            PointF from_point = getPositionMemberPoint(fromPosition);
            PointF to_point = getPositionMemberPoint(toPosition);
            // On API 21 and above the points are kept as they are; on older versions both are
            // moved up by 25dp.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                from_point.set(from_point.x, (from_point.y));
                to_point.set(to_point.x, (to_point.y));
            } else {
                from_point.set(from_point.x, from_point.y - ScreenUtils.dip2px(25));
                to_point.set(to_point.x, to_point.y - ScreenUtils.dip2px(25));
            }

            int fromWidth = getPositionMemberWidth(fromPosition);
            int fromHeight = getPositionMemberHeight(fromPosition);
            int toWidth = getPositionMemberWidth(toPosition);
            int toHeight = getPositionMemberHeight(toPosition);

            // The animation size is the average of both seats; seats 177 and 181 wide give 179.
            int widthPixels = (fromWidth + toWidth) / 2;
            int heightPixels = (fromHeight + toHeight) / 2;

            // The animation gets fresh PointF copies of both anchor points.
            EffectsManager.DispatchAnimEvent(mContext, "GIFT_FROM_TYPE_GAME", from, new PointF(from_point.x, from_point.y), new PointF(to_point.x, to_point.y), fromOrientation, toOrientation, widthPixels, heightPixels, fromPosition, toPosition);

            try {
                // The animation above has already been dispatched; types that SupportThisType
                // rejects skip only the board entry and the rebate.
                if (!EffectsManager.SupportThisType(from)) {
                    return false;
                }
                GameMember.GameMemberInfo fromMember = getGameMemberLightData(fromPosition);
                GameMember.GameMemberInfo toMember = getGameMemberLightData(toPosition);
                GiftIncForGiftBoardInfo giftIncForGiftBoardInfo = new GiftIncForGiftBoardInfo(fromMember, toMember, from);
                if (giftIncForGiftBoardInfo != null) {
                    EventBus.post(giftIncForGiftBoardInfo);
                }
                // A payload without a gift object makes giftInfo null; the resulting exception is
                // caught below and only logged.
                JSONObject giftInfo = data.optJSONObject("gift");
                if (giftInfo.has("rebate")) {
                    WereWolfGiftRebate rebate = JsonParser.getGson().fromJson(giftInfo.optJSONObject("rebate").toString(), WereWolfGiftRebate.class);
                    if (rebate != null) {
                        int value = rebate.value;
                        String randomValue = Integer.toString(value);
                        if (!TextUtils.isEmpty(randomValue)) {
                            EffectsManager.DispatchRebateAnimEvent(mContext, randomValue, new PointF(from_point.x, from_point.y), new PointF(to_point.x, to_point.y), fromOrientation, toOrientation, widthPixels, heightPixels);
                            // The chat message about the gift is sent only when the recipient is
                            // neither the current user nor a tourist account; the rebate animation
                            // plays either way.
                            if (!TextUtils.equals(toMember.id, GlobalUserState.getGlobalState().getUserId()) && !Utils.checkUserIdIsTourist(toMember.id)) {
                                LeanCloudChatHelper.sendGiftMessageIntoConversationAsync(from, toMember.id, toMember.name, toMember.avatar, toMember.sex, randomValue);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }

    @Override
    public boolean handleAddFriend(String fromId, String fromUserName, String userAavatar, JSONObject data) {
        // Forwards the request as a bus event tagged werewolf_friend_request. This is the only
        // handler that returns true.
        EventBus.post(new ViewEvent.ReceiveAddFriendEvent(fromId, fromUserName, userAavatar).setFromType("werewolf_friend_request"));
        return true;
    }

    @Override
    public boolean handleSpeechDirectionResult(int duration, JSONObject data) {

        // Adds no UI and defers to the base class.
        return super.handleSpeechDirectionResult(duration, data);
    }

    @Override
    public boolean handleCheckCardResult(String role, JSONObject data) {
        // The role parameter is ignored and the role is read from the data instead. A non-empty
        // role and a checked_position are both required. The position is 0-based, so
        // checked_position 0 shows seat 1. The dialog is not tracked in mCurGameDialog.
        String checkRole = data.optString("role");
        if (!TextUtils.isEmpty(checkRole) && data.has("checked_position")) {
            int checkedPosition = data.optInt("checked_position");
            int position = checkedPosition + 1;
            new WereWolfCardCheckResultDialog(mWereWolfGameContext.getAndroidContext(), checkRole, mWereWolfGameContext.getSelectMember(position)).showDialog(0);
        }
        return false;
    }

    @Override
    public boolean handleRestoreRoom(RestoreResult result) {
        // Restoring a room changes nothing on this screen.
        return false;
    }

    @Override
    public boolean handleGameOver(GameOverResult result) {
        // Switches to the day backdrop, replaces any open dialog with the result dialog listing
        // all members, and opens it with a duration of 0.
        initWereWolfBackGroundSunUp();
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfGameOverDialog(mWereWolfGameContext, result, mWereWolfGameContext.getSelectMemberAll());
        showGameDialog(0);
        return false;
    }

    @Override
    public boolean handleServerActionSelectDialog(ServerActionSelectDialog result) {
        // The server-driven selection dialog gets the whole context and result; the duration is
        // divided by 1000 and cast to int.
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfServerSelectDialog(mWereWolfGameContext, result);
        showGameDialog((int) (result.duration / 1000));
        return false;
    }

    @Override
    public boolean handleServerActionSelectResult(ServerActionSelectResult result) {
        // Follows the same replace-and-show pattern for the selection outcome.
        beforeShowGameDialog();
        mCurGameDialog = new WereWolfServerSelectResultDialog(mWereWolfGameContext, result);
        showGameDialog((int) (result.duration / 1000));
        return false;
    }

    /**
     * Unregisters the listener that no longer applies before registering the one that does, so
     * only the listener matching the current observer state is left after the swap.
     */
    private void updatePersonalIdentity() {
        if (mWereWolfGameContext.isObserver()) {
            mWereWolfGameContext.unRegisterProcessListener(this);
            mWereWolfGameContext.registerProcessListener(mObserverProcess);
        } else {
            mWereWolfGameContext.unRegisterProcessListener(mObserverProcess);
            mWereWolfGameContext.registerProcessListener(this);
        }
    }


    @Override
    public boolean onProcessStart(String name, JSONObject data) {
        // The start of a process needs no UI work.
        return false;
    }

    @Override
    public boolean onProcessEnd(String name, JSONObject data) {
        // Reacts only while the controller is alive and only to seat changes, since sitting down
        // or standing up flips the observer state.
        if (mRootView != null && shouldHandle(name)) {
            updatePersonalIdentity();
        }
        return false;
    }

    @Override
    public boolean onProcessError(Exception e) {
        // Process errors are not shown here.
        return false;
    }

    private boolean shouldHandle(String name) {
        // Only the up_seat and down_seat process names count as seat changes.
        return TextUtils.equals(name, "up_seat") || TextUtils.equals(name, "down_seat");
    }

    /**
     * Becomes null after destroy.
     */
    public WereWolfGameTopLayer getWereWolfTopLayer() {
        return mWereWolfTopLayer;
    }

    public SparseArray<WereWolfGameMemberView> getWolfGamePositionViewList() {
        // Returns the live seat map keyed 1 to 12; destroy clears it, so callers should not keep
        // it past teardown.
        return mWolfGamePositionViewList;
    }

}
