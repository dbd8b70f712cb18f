/*
 * Shows the profile card for one player in a werewolf game room as a full-screen dialog. The
 * constructor inflates the layout, looks up every view, then asks ApiManager for the user's info.
 * The reply comes back through runSafely helpers and is handed to handleUserInfoResult, which
 * fills the header, couple, family, combat, medal and button sections in a fixed order before
 * applying an optional decorative card effect. Action buttons (add friend, gift, kick out) are
 * assigned to the yellow, pink and purple slots from the friend state, the viewer's room role and
 * the game state. Each click ends in an activity launch, a socket kick-out message or a report
 * dialog.
 */
package cybemex.werewolf.dialog;

import android.content.Context;

import com.mirezo.action.ApiResult;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.MaterialDialog;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.cybemex.family.FamilyInfoActivity;

import java.math.BigDecimal;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.ReportDialog;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.effect.medal.MedalListInfoDialog;
import cybemex.project.common.effect.medal.MedalPatch;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.FamilyTools;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.service.CoupleServiceHelper;
import cybemex.project.common.service.ICoupleService;
import cybemex.project.common.tool.ConstellationResourceUtils;
import cybemex.project.common.tool.ConstellationTools;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.ConstellationFrameAnimView;
import cybemex.project.common.view.FlowLayout;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;
import cybemex.werewolf.WereWolfLogicFunc;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.achievement.view.AchievementMedalView;
import cybemex.werewolf.manager.WereWolfUserActiveManager;
import cybemex.werewolf.view.WereWolfDialogButton;

import unnamed.CommonHelper;
import unnamed.DeferredCallbackRunnable;
import unnamed.CallbackRunnable;
import unnamed.DispatchAction2;
import unnamed.WereWolfCallbackDispatcher;
import unnamed.ViewClickDispatcher2;
import unnamed.UserDetailMedalListCallback;
import unnamed.WereWolfRedPacketClickListener;
import unnamed.TaskRunnable2;
import unnamed.SwitchOnClickListener;

public class WereWolfUserDetailRedPacketDialog extends SafeDialog implements View.OnClickListener {

    public void dismissUserDetailDialog() {
        if (isShowing()) {
            this.dismiss();
        }
    }

    public void showUserDetailDialog() {
        if (!isShowing()) {
            this.show();
        }
    }

    /**
     * Confirmation dialog field for kick-out; the confirm flow below builds a new
     * WerewolfKickOutDialog each time instead of using this field.
     */
    private MaterialDialog mKickOutConfirm;
    private Context context;
    private WereWolfRoomContext mWolfGameContext;
    /**
     * mUserSex, mUserName and mUserIv stay at their defaults (0 or null) until handleUserDetail
     * copies them from the loaded profile; the gift and report actions read them.
     */
    private int mUserSex;
    private String mUserName;
    private View mRootView;
    private View mDialogContainer;
    private HeadDecorView mHeadView;
    private TextView userLocation;
    private VipNameView userName;
    private TextView userLevel;
    private TextView userPopular;
    private FlowLayout userRoles;
    private TextView userUid;
    private View userGameInfo, userDetailContainer;
    private TextView userRate;
    private TextView userWins;
    private TextView userLoses;
    private TextView userEscapeRate;
    private AchievementMedalView mMedalView;//勋章
    private WereWolfDialogButton mYellowButton;
    private WereWolfDialogButton mPinkButton;
    private WereWolfDialogButton mPurpleButton;
    private View userActive;  //周活跃用户栏
    private ImageView userActiveIv; //周活跃用户icon
    private TextView userActiveTv; //周活跃用户数值
    private View mMedalContainer;
    /**
     * Alias for whichever colored button turnIntoAddFriend converted; stays null when the target
     * is already a friend, so every use checks for null.
     */
    private WereWolfDialogButton mAddFriendButton;

    private View coupleContainer;

    /**
     * Alias for the button turnIntoKickOut converted, the yellow or the purple one; null unless
     * the viewer is owner or admin outside a game.
     */
    private WereWolfDialogButton mKickOutButton;

    private View mFamilyContainer;
    private View mFamilyTopLine;
    private TextView mFamilyName;
    private TextView mFamilyTitle;
    private ImageView mFamilyBadge;
    private View mFamilyArrow;

    /**
     * Alias for the pink button once turnIntoGift has run; sendGiftButtonShow checks it for null
     * before use.
     */
    private WereWolfDialogButton mSendGiftButton;
    private View reportView;

    //seat position of the target user, -1 when the dialog is not opened from a seat
    private int mSelectPosition = -1;
    private String mUserId;
    /**
     * Cached profile, null until the first successful or tourist result; handUserMainPage uses it
     * to open the profile without a second fetch.
     */
    private UserInfoResult mUserInfoResult;
    private String mPositionMark = "";
    private String mUserIv;

    private View mDialogUserHeadContainer;
    private View mDialogTopContainer;
    private ImageView mDialogDecorateBg;
    private ConstellationFrameAnimView mDialogDecorateTopImageView;
    private ConstellationFrameAnimView mDialogDecorateBottomImageView;
    private View mDialogInnerTopDecorateView;
    private ImageView mDialogInnerTopDecorateImageView;

    private View mDialogDecorateClose;

    /**
     * Set by initDialogParams from the screen width and later passed to the frame layout of the
     * decoration animations.
     */
    private boolean isPhone;


    /**
     * Takes the Android context from the room context and keeps the room context for all role and
     * game-state checks; position is the seat index or -1.
     */
    public WereWolfUserDetailRedPacketDialog(WereWolfRoomContext context, String userId, int position) {
        super(context.getAndroidContext(), R.style.Dialog_FullScreen);
        mWolfGameContext = context;
        this.context = context.getAndroidContext();
        mSelectPosition = position;
        initView(userId);
    }

    /**
     * View lookups must finish before handleUserInfo runs, because the response handlers write to
     * these fields; the window is made edge-to-edge with a transparent status bar so the
     * full-screen touch_outside view can catch taps that dismiss the dialog.
     */
    private void initView(String userId) {
        mUserId = userId;
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_user_detail_red);
        mRootView = findViewById(com.calmelix.R.id.touch_outside);
        mRootView.setOnClickListener(new WereWolfRedPacketClickListener(this, 2));
        mDialogContainer = findViewById(com.calmelix.R.id.dialog_container);
        initTitle();
        initUserDetailView();
        initFamilyView();
        initCombatView();
        initAchievementView();
        initButton();
        coupleContainer = findViewById(com.calmelix.R.id.id_couple_container);
        initDialogDecor();
        handleUserInfo();
        this.setCancelable(true);
        Window window = getWindow();
        if (window != null) {
            View view = window.getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initDialogParams();
    }

    private void onTouchOutsideClick(View v) {
        dismissUserDetailDialog();
    }

    /**
     * Uses a fixed 360dp width when it leaves more than a quarter of the screen free, otherwise
     * 85% of the screen. Example at density 3 on a 1080px screen: 360dp is 1080px, 0 is not
     * greater than 270, so the width is 918px and isPhone is true. At density 2 on a 2048px
     * screen: 720px, 1328 > 512, so the width is 720px and isPhone is false.
     */
    private void initDialogParams() {
        int expectWidth = ScreenUtils.dip2px(360);
        ViewGroup.LayoutParams dialogParams = mDialogContainer.getLayoutParams();
        int screenWidth = ScreenUtils.screenWidth;
        if ((screenWidth - expectWidth) > (int) (screenWidth * 0.25f)) {
            dialogParams.width = expectWidth;
            isPhone = false;
        } else {
            dialogParams.width = (int) (screenWidth * 0.85f);
            isPhone = true;
        }
    }

    private void initDialogDecor() {
        mDialogUserHeadContainer = findViewById(com.calmelix.R.id.id_user_head_container);
        mDialogDecorateBg = findViewById(com.calmelix.R.id.bg);
        mDialogTopContainer = findViewById(com.calmelix.R.id.dialog_top_container);
        mDialogDecorateBottomImageView = findViewById(com.calmelix.R.id.dialog_anim_bottom);
        mDialogDecorateTopImageView = findViewById(com.calmelix.R.id.dialog_anim_top);
        mDialogInnerTopDecorateView = findViewById(com.calmelix.R.id.dialog_bg_top_container);
        mDialogInnerTopDecorateImageView = findViewById(com.calmelix.R.id.dialog_bg_top);
        mDialogDecorateClose = findViewById(com.calmelix.R.id.iv_spy_room_close);
        mDialogDecorateClose.setOnClickListener(new WereWolfRedPacketClickListener(this, 1));
    }

    private void onDecorateCloseClick(View v) {
        dismissUserDetailDialog();
    }

    private void initUserDetailView() {
        userDetailContainer = findViewById(com.calmelix.R.id.user_detail_container);
        mHeadView = findViewById(com.calmelix.R.id.user_head_view);
        userName = findViewById(com.calmelix.R.id.user_name);
        userLevel = findViewById(com.calmelix.R.id.user_level);
        userPopular = findViewById(com.calmelix.R.id.user_popular);
        userRoles = findViewById(com.calmelix.R.id.id_user_detail_flowlayout);
        userRoles.setMaxHeight(ScreenUtils.dip2px(75));
        userUid = findViewById(com.calmelix.R.id.user_info_uid);
        userActive = findViewById(com.calmelix.R.id.user_active);
        userActiveIv = findViewById(com.calmelix.R.id.user_active_iv);
        userActiveTv = findViewById(com.calmelix.R.id.user_active_tv);
        userLocation = findViewById(com.calmelix.R.id.user_location);
        // The max-lines value is read here but not stored or used.
        TextViewCompat.getMaxLines(userPopular);
    }

    private void initFamilyView() {
        mFamilyTopLine = findViewById(com.calmelix.R.id.view3);
        mFamilyContainer = findViewById(com.calmelix.R.id.id_user_family_container);
        mFamilyName = findViewById(com.calmelix.R.id.id_user_detail_dialog_family_name);
        mFamilyTitle = findViewById(com.calmelix.R.id.id_user_detail_dialog_family_title);
        mFamilyArrow = findViewById(com.calmelix.R.id.id_user_detail_dialog_arrow);
        mFamilyBadge = findViewById(com.calmelix.R.id.id_user_detail_dialog_badge);
    }

    private void initCombatView() {
        userGameInfo = findViewById(com.calmelix.R.id.game_info);
        userRate = findViewById(com.calmelix.R.id.user_win_rate);
        userWins = findViewById(com.calmelix.R.id.wins);
        userLoses = findViewById(com.calmelix.R.id.lose);
        userEscapeRate = findViewById(com.calmelix.R.id.user_escape_rate);
    }

    private void initAchievementView() {
        mMedalContainer = findViewById(com.calmelix.R.id.medal_container);
        mMedalView = findViewById(com.calmelix.R.id.medal_view);
    }

    private void initButton() {
        mYellowButton = findViewById(com.calmelix.R.id.user_add_page);
        mPinkButton = findViewById(com.calmelix.R.id.user_give_gift);
        mPurpleButton = findViewById(com.calmelix.R.id.id_werewolf_kick_out_button);
    }

    private void initTitle() {
        reportView = findViewById(com.calmelix.R.id.user_report_btn);
        reportView.setOnClickListener(this);
    }

    /**
     * Starts the profile fetch under the "dialog" method tag; the lambda swaps the callback's
     * (error, result) order into onUserInfoResponse(result, error).
     */
    private void handleUserInfo() {
        String userID = mUserId;
        String method = "dialog";
        ApiManager.getUserInfoWithStatus((ApiResult<UserInfoResult>) (e, result) -> onUserInfoResponse(result, e), method, userID, false);
    }

    /**
     * The response is not handled inline but wrapped in a CallbackRunnable and passed to runSafely
     * from SafeDialog.
     */
    private void onUserInfoResponse(UserInfoResult result, Exception e) {
        runSafely(new CallbackRunnable(this, 25, e, result));
    }

    /**
     * A successful load binds the result. On failure, a tourist id gets a locally built
     * placeholder profile so the card still renders, and any other id only shows the error message
     * as a toast and leaves the views unfilled.
     */
    public void onUserInfoLoaded(Exception e, UserInfoResult result) {
        if (e == null) {
            handleUserInfoResult(result);
            return;
        }
        // tourist ids fall back to a local placeholder profile
        if (Utils.checkUserIdIsTourist(mUserId)) {
            handleUserInfoResult(getTouristInfo());
            return;
        }
        ToastToolKit.showSafe(e.getMessage());
    }

    /**
     * The order matters: bindCoupleView must run before handleFamilyDetail, which reads the couple
     * container's visibility to decide the divider. The whole bind is inside one try, so an
     * exception, such as a null game block in handleCombatDetail, stops the remaining sections and
     * is only printed.
     */
    private void handleUserInfoResult(UserInfoResult userInfoResult) {
        try {
            mUserInfoResult = userInfoResult;
            initReportButton();
            handleUserDetail(userInfoResult);
            ICoupleService service = CoupleServiceHelper.getService();
            if (service != null) {
                service.bindCoupleView(coupleContainer, mUserInfoResult, com.calmelix.R.id.id_couple_dialog_head);
            }
            handleFamilyDetail(userInfoResult);
            handleCombatDetail(userInfoResult);
            handleAchievement(userInfoResult);
            handleButton(userInfoResult);
            // Decoration is queued through runSafely after the sections are bound, not applied
            // directly in this pass.
            runSafely(new DeferredCallbackRunnable(27,this,userInfoResult));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyDialogDecor(UserInfoResult result) {
        handleDialogDecor(result);
    }

    /**
     * Slot assignment happens in a fixed order: the yellow button becomes add friend when the
     * target is not a friend, and the purple or yellow button may then become kick out; the pink
     * button always becomes gift. Only after that do the show helpers decide the final visibility.
     */
    private void handleButton(UserInfoResult userInfoResult) {
        if (!userInfoResult.is_friend) {
            turnIntoAddFriend(mYellowButton);
        }
        if (mWolfGameContext != null) {
            // During a game none of the branches run, so the purple button keeps its layout state
            // and no kick-out button is assigned.
            if (!mWolfGameContext.isGaming()) {
                if (mWolfGameContext.isRoomOwner()) {
                    handleKickOutButton(userInfoResult);
                } else if (mWolfGameContext.isAdmin()) {
                    handleKickOutButton(userInfoResult);
                } else {
                    mPurpleButton.setVisibility(View.GONE);
                }
            }
        }
        turnIntoGift(mPinkButton);
        // Room rules can still show or hide kick out after the role checks above; kickButtonShow
        // does nothing when no button was converted.
        if (WereWolfLogicFunc.canKickMember(mWolfGameContext, GlobalUserState.getGlobalState().getUserId(), userInfoResult.id)) {
            kickButtonShow(true);
        } else {
            kickButtonShow(false);
        }
        // A room setting that disallows the master kicking overrides the result of canKickMember.
        if (!mWolfGameContext.getMasterCanKick()) {
            kickButtonShow(false);
        }
        // Gift is hidden when either the target or the current viewer is a tourist.
        if (mWolfGameContext != null) {
            if(Utils.checkUserIdIsTourist(mUserId)){
                sendGiftButtonShow(false);
            }else {
                if(GlobalUserState.getGlobalState().isTourist()){
                    sendGiftButtonShow(false);
                }else{
                    sendGiftButtonShow(true);
                }
            }
        }
        // Add friend is hidden for friends and for the viewer's own card.
        if (userInfoResult.is_friend) {
            addFriendShow(false);
        } else if (CommonHelper.isCurrentUser(mUserId)) {
            addFriendShow(false);
        } else {
            addFriendShow(true);
        }
    }

    /**
     * Always shows the medal strip with a placeholder background and hands the whole result to the
     * medal view to load.
     */
    private void handleAchievement(UserInfoResult userInfoResult) {
        mMedalContainer.setVisibility(View.VISIBLE);
        mMedalView.setPlaceholderImage(com.calmelix.R.drawable.ico_achievement_medal_bg_1);
        mMedalView.bindMedalClicks();
        mMedalView.loadUserAchievement(userInfoResult, null);
    }

    /**
     * Rates are percentages of all finished games including escapes, rounded half-up to whole
     * numbers (BigDecimal rounding mode 4). Example: win 2, lose 1, escape 0 gives total 3, rate
     * 66.67, shown "67%", escape "0%". A total of 0 keeps both at "0%" and avoids dividing by
     * zero.
     */
    private void handleCombatDetail(UserInfoResult userInfoResult) {
        userGameInfo.setVisibility(View.VISIBLE);
        userGameInfo.setOnClickListener(new ViewClickDispatcher2(21));
        if (userInfoResult != null) {
            long lose = userInfoResult.game.lose;
            long win = userInfoResult.game.win;
            long escape = userInfoResult.game.escape;
            // The sum is held in a float so the divisions below are floating point rather than
            // long integer division.
            float total = lose + win + escape;
            float rate = 0f;
            float escapeRate = 0f;
            if (total > 0) {
                rate = win / total * 100f;
                escapeRate = escape / total * 100f;
            }
            String rateStr = new BigDecimal(rate).setScale(0, 4).toString();
            String escapeRateStr = new BigDecimal(escapeRate).setScale(0, 4).toString();
            userRate.setText(rateStr + "%");
            userEscapeRate.setText(escapeRateStr + "%");
            userWins.setText(Long.toString(userInfoResult.game.win));
            userLoses.setText(Long.toString(userInfoResult.game.lose));
        } else {
            userRate.setText("0%");
            userWins.setText("0");
            userLoses.setText("0");
            userEscapeRate.setText("0%");
        }
    }

    // swallows clicks on the combat area
    public static void onCombatDetailClick(View v) {
    }

    /**
     * Static entry points through which the click and task helpers reach the private handlers.
     */
    public static void onUserActiveClick(WereWolfUserDetailRedPacketDialog dialog, View v) {
        dialog.openRankInstruction(v);
    }

    public static void onDecorCloseClick(WereWolfUserDetailRedPacketDialog dialog, View v) {
        dialog.onDecorateCloseClick(v);
    }

    public static void onDismissClick(WereWolfUserDetailRedPacketDialog dialog, View v) {
        dialog.onTouchOutsideClick(v);
    }

    public static void onGiftClick(WereWolfUserDetailRedPacketDialog dialog, View v) {
        dialog.openGift(v);
    }

    public static void onKickOutClick(WereWolfUserDetailRedPacketDialog dialog, View v) {
        dialog.tryKickOut(v);
    }

    public static void onAddFriendClick(WereWolfUserDetailRedPacketDialog dialog, View v) {
        dialog.sendFriendRequest(v);
    }

    public static void onFamilyClick(WereWolfUserDetailRedPacketDialog dialog, UserInfoResult result, View v) {
        dialog.openFamilyInfo(result, v);
    }

    public static void layoutDecorDialog(WereWolfUserDetailRedPacketDialog dialog) {
        dialog.adjustDecorateAnimViews();
    }

    public static void handleUserInfo(WereWolfUserDetailRedPacketDialog dialog, UserInfoResult result) {
        dialog.applyDialogDecor(result);
    }

    public static void onUserResult(WereWolfUserDetailRedPacketDialog dialog, UserInfoResult result, String decor, Boolean loaded) {
        dialog.onCardEffectLoaded(result, decor, loaded);
    }

    public static void showMedalListDialog(WereWolfUserDetailRedPacketDialog dialog, UserInfoResult.MedalEffect medalEffect) {
        dialog.showMedalList(medalEffect);
    }

    /**
     * Safe to call before any kick-out button exists; with a null alias both branches do nothing.
     */
    private void kickButtonShow(boolean visible) {
        if (visible && mKickOutButton != null) {
            mKickOutButton.setVisibility(View.VISIBLE);
        } else {
            if (mKickOutButton != null) {
                mKickOutButton.setVisibility(View.GONE);
            }
        }
    }

    private void addFriendShow(boolean visible) {
        if (visible && mAddFriendButton != null) {
            mAddFriendButton.setVisibility(View.VISIBLE);
        } else {
            if (mAddFriendButton != null) {
                mAddFriendButton.setVisibility(View.GONE);
            }
        }
    }

    private void sendGiftButtonShow(boolean visible) {
        if (visible && mSendGiftButton != null) {
            mSendGiftButton.setVisibility(View.VISIBLE);
        } else {
            if (mSendGiftButton != null) {
                mSendGiftButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The family divider follows the couple row: it only shows when the couple container above is
     * visible.
     */
    private void handleFamilyDetail(UserInfoResult userInfoResult) {
        mFamilyContainer.setVisibility(View.VISIBLE);
        if (coupleContainer.getVisibility() == View.VISIBLE) {
            mFamilyTopLine.setVisibility(View.VISIBLE);
        } else {
            mFamilyTopLine.setVisibility(View.GONE);
        }
        if (userInfoResult.group != null) {
            setHasFamily(true);
            FamilyTools.showLevelBadge(getContext(), userInfoResult.group, mFamilyBadge);
            // Shows pf_dis when present, otherwise short_name, inside the same formatted string.
            if (!TextUtils.isEmpty(userInfoResult.group.pf_dis)) {
                mFamilyName.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, userInfoResult.group.pf_dis));
            } else {
                mFamilyName.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, userInfoResult.group.short_name));
            }
            // This listener replaces the one setHasFamily(true) just set, so family taps go
            // through SwitchOnClickListener with this result instead of onClick.
            mFamilyContainer.setOnClickListener(new SwitchOnClickListener(6, this, userInfoResult));
            // Owners get a fixed red title color; other members get the color FamilyTools maps
            // from their title.
            if (userInfoResult.group.is_owner) {
                mFamilyTitle.setTextColor(Color.parseColor("#BE2E2E"));
            } else {
                mFamilyTitle.setTextColor(FamilyTools.getTitleColor(userInfoResult.group.title));
            }
            if (!TextUtils.isEmpty(userInfoResult.group.title_name)) {
                mFamilyTitle.setText(userInfoResult.group.title_name);
            } else {
                mFamilyTitle.setText(FamilyTools.getTitleName(userInfoResult.group.title));
            }
            // The local family memo is refreshed only when the card belongs to the current user.
            if (CommonHelper.isCurrentUser(userInfoResult.id)) {
                FamilyMemo.UpdateMemo(userInfoResult.group);
            }
        } else {
            setHasFamily(false);
        }
    }

    /**
     * Reached only when the family row was bound, which requires group to be non-null; the dialog
     * closes after launching the family page.
     */
    private void openFamilyInfo(UserInfoResult result, View v) {
        FamilyInfoActivity.Launch(getContext(), result.group.group_id);
        dismiss();
    }

    private void setHasFamily(boolean hasFamily) {
        if (hasFamily) {
            mFamilyContainer.setVisibility(View.VISIBLE);
            mFamilyArrow.setVisibility(View.VISIBLE);
            mFamilyBadge.setVisibility(View.VISIBLE);
            mFamilyName.setVisibility(View.VISIBLE);
            mFamilyTitle.setVisibility(View.VISIBLE);
            mFamilyContainer.setOnClickListener(this);
        } else {
            mFamilyContainer.setVisibility(View.GONE);
            mFamilyArrow.setVisibility(View.GONE);
            mFamilyBadge.setVisibility(View.GONE);
            mFamilyName.setVisibility(View.GONE);
            mFamilyTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The viewer's own card never gets a kick-out button. A non-tourist friend's yellow slot is
     * free because add friend was skipped, so kick out takes it. Non-friends and tourist
     * placeholders, which are marked as friends, use the purple slot.
     */
    private void handleKickOutButton(UserInfoResult userInfoResult) {
        if (CommonHelper.isCurrentUser(mUserId)) {
            return;
        }
        if (userInfoResult.is_friend) {
            if (Utils.checkUserIdIsTourist(mUserId)) {
                turnIntoKickOut(mPurpleButton);
            } else {
                turnIntoKickOut(mYellowButton);
            }
        } else {
            turnIntoKickOut(mPurpleButton);
        }
    }

    /**
     * Reporting is hidden only on the viewer's own card.
     */
    private void initReportButton() {
        if (CommonHelper.isCurrentUser(mUserId)) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a card effect type all decoration views and the decor close button stay hidden and
     * the plain card is kept. Otherwise they are shown, the container switches to the decorated
     * background, and loading of the effect resources starts.
     */
    private void handleDialogDecor(UserInfoResult result) {
        if (result.card_effect == null || TextUtils.isEmpty(result.card_effect.decor_type)) {
            mDialogDecorateClose.setVisibility(View.GONE);
            mDialogInnerTopDecorateView.setVisibility(View.GONE);
            mDialogDecorateTopImageView.setVisibility(View.GONE);
            mDialogDecorateBottomImageView.setVisibility(View.GONE);
            return;
        }
        String decor = result.card_effect.decor_type;
        mDialogDecorateClose.setVisibility(View.VISIBLE);
        mDialogInnerTopDecorateView.setVisibility(View.VISIBLE);
        mDialogDecorateTopImageView.setVisibility(View.VISIBLE);
        mDialogDecorateBottomImageView.setVisibility(View.VISIBLE);
        mDialogContainer.setBackgroundResource(com.calmelix.R.drawable.drawable_werewolf_user_dialog_decorate_bg);
        mDialogUserHeadContainer.setBackgroundColor(Color.TRANSPARENT);
        loadCardEffect(result, decor);
    }

    /**
     * Resource verification is asynchronous; its outcome arrives through the DispatchAction2 built
     * with this dialog, the result and the decor type.
     */
    public void loadCardEffect(UserInfoResult result, String decor) {
        ConstellationTools.verifyResource(decor, new DispatchAction2(this, result, decor, 16));
    }

    /**
     * When resources are ready, the text switches to white for the decorated background and the
     * frames and title backgrounds are sized from current view measurements, so the views must
     * already be laid out. When they are not ready, the check is queued again after 2 seconds.
     */
    private void onCardEffectLoaded(UserInfoResult result, String decor, Boolean loaded) {
        if (loaded) {
            userName.handleVipInfo(result.vipInfo, Color.WHITE);
            userName.setNameEffect(result.name_effect);
            userUid.setTextColor(Color.WHITE);
            userLevel.setTextColor(Color.WHITE);
            userPopular.setTextColor(Color.WHITE);
            userLocation.setTextColor(Color.WHITE);
            ConstellationTools.setLeftDrawable(getContext().getResources().getDrawable(R.mipmap.icon_user_popular), userPopular);
            ConstellationTools.setLeftDrawable(getContext().getResources().getDrawable(R.mipmap.icon_user_location_white), userLocation);
            ((ImageView) findViewById(com.calmelix.R.id.imageView11)).setImageResource(R.mipmap.right_room_arrow);
            ConstellationTools.decorTopAnim(mDialogDecorateTopImageView, decor);
            ConstellationTools.decorBottomAnim(mDialogDecorateBottomImageView, decor);
            // Sizes the background frame to the full-screen root view's current width and height.
            ConstellationResourceUtils.INSTANCE.decorDialogBgFrame(mDialogDecorateBg, mRootView.getWidth(), mRootView.getHeight(), decor);
            ViewGroup.LayoutParams innerTopParams = mDialogInnerTopDecorateView.getLayoutParams();
            // extra room for the medal title rows
            int extraHeight = 0;
            if (result.role != null && result.role.titles != null && !result.role.titles.isEmpty()) {
                // More than two titles reserve 50dp, one or two reserve 25dp, and none reserve 0.
                // Example: three titles on a 200px top container at density 2 give 100 + 200 =
                // 300px.
                extraHeight = result.role.titles.size() > 2 ? 50 : 25;
            }
            innerTopParams.height = ScreenUtils.dip2px(extraHeight) + mDialogTopContainer.getMeasuredHeight();
            ConstellationTools.decorTitleBg(mDialogInnerTopDecorateImageView, mDialogTopContainer.getMeasuredWidth(), innerTopParams.height, decor);
            // Frame placement is posted so it runs after the container's next layout pass, when
            // its size reflects the new content.
            mDialogContainer.post(new TaskRunnable2(this, 0));
            return;
        }
        // resource not ready yet, try again later
        runSafely(new CallbackRunnable(this, 24, result, decor), 2000L);
    }

    /**
     * Retry simply starts another verification, so repeated misses keep re-queuing every 2
     * seconds.
     */
    private void retryLoadCardEffect(UserInfoResult result, String decor) {
        loadCardEffect(result, decor);
    }

    /**
     * The 39dp value is passed to layoutBothFrames together with the phone-or-tablet flag from
     * initDialogParams.
     */
    private void adjustDecorateAnimViews() {
        ConstellationTools.layoutBothFrames(isPhone, mDialogContainer, mDialogDecorateTopImageView, mDialogDecorateBottomImageView, ScreenUtils.dip2px(39));
    }

    /**
     * Only the message is shown; the code is not used.
     */
    public static void showKickOutToast(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    /**
     * Binds the given button as add friend and records it so addFriendShow can hide it later.
     */
    private void turnIntoAddFriend(WereWolfDialogButton addFriendButton) {
        mAddFriendButton = addFriendButton;
        mAddFriendButton.setVisibility(View.VISIBLE);
        mAddFriendButton.setButtonText(MessageUtils.getString(R.string.dialog_user_detail_add_page));
        mAddFriendButton.setButtonOnClickListener(new WereWolfRedPacketClickListener(this, 5));
    }

    /**
     * Sends the request with only the target id set, then reports it with a fixed source label and
     * the room id and game type.
     */
    private void sendFriendRequest(View v) {
        ApiManager.addFriend(null, null, null, mUserId, true);
        ReportUtils.INSTANCE.friendRequestSend("游戏房", mWolfGameContext.getRoomId(), mWolfGameContext.getGameType(), mUserId);
    }

    private void turnIntoGift(WereWolfDialogButton pinkButton) {
        mSendGiftButton = pinkButton;
        mSendGiftButton.setVisibility(View.VISIBLE);
        mSendGiftButton.setButtonText(MessageUtils.getString(R.string.user_temp_dialog_give_gift));
        mSendGiftButton.setButtonOnClickListener(new WereWolfRedPacketClickListener(this, 3));
    }

    /**
     * Gifting is blocked for a living participant during sunset, and for a dead player when night
     * speech is allowed; observers pass the first check. From outside a seat the generic
     * exhibition entry is used; from a seat the game entry gets the seat index and a
     * FinishConversationEvent is posted. Both paths report the same event and then close the card.
     */
    private void openGift(View v) {
        if (mWolfGameContext != null) {
            if (mWolfGameContext.isSunSet() && !mWolfGameContext.isObserver() && !mWolfGameContext.isDead()) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.string_sunset_gift_button_text));
                return;
            } else if (mWolfGameContext.isCanSpeakInNight() && mWolfGameContext.isDead()) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.string_sunset_gift_button_text));
                return;
            }
        }
        if (mSelectPosition == -1) {
            ExhibitionsActivity.startFromOutsider(context, mUserId, mUserName, mUserSex, mUserIv, "");
            ApplicationReporter.report("gr89jf");
        } else {
            ExhibitionsActivity.startFromGame("werewolf", context, mUserId, mUserName, mUserSex, mUserIv, mSelectPosition);
            ApplicationReporter.report("gr89jf");
            RxToolKit.post(new FinishConversationEvent());
        }
        dismissUserDetailDialog();
    }

    private void turnIntoKickOut(WereWolfDialogButton purpleButton) {
        mKickOutButton = purpleButton;
        mKickOutButton.setVisibility(View.VISIBLE);
        mKickOutButton.setButtonBackGroundResource(com.calmelix.R.drawable.drawable_werewolf_selector_kick_button);
        mKickOutButton.setButtonText(MessageUtils.getString(R.string.dialog_user_detail_kick_page));
        mKickOutButton.setButtonOnClickListener(new WereWolfRedPacketClickListener(this, 4));
    }

    /**
     * Kick out works only from a seat, because the socket message needs a position; the room
     * master cannot be kicked and gets a toast instead.
     */
    private void tryKickOut(View v) {
        if (mSelectPosition != -1) {
            if (mWolfGameContext.isRoomMaster(mUserId)) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
            } else {
                showKickOutConfirm();
            }
        }
    }

    /**
     * Opens the rank instruction page in a web view, adding the current user's access token as a
     * query parameter.
     */
    private void openRankInstruction(View v) {
        String uri = Constant.getRequestUrl() + "/rank_instruction?access_token=" + GlobalUserState.getGlobalState().getToken();
        WebViewActivity.startWithToken(userActive.getContext(), uri);
    }

    /**
     * The confirm dialog is told whether the viewer is the room master so it can adjust its
     * options; its listener reports (block, invite).
     */
    private void showKickOutConfirm() {
        WerewolfKickOutDialog dialog = new WerewolfKickOutDialog(context, mWolfGameContext.isRoomMaster());
        dialog.setOnKickOutListener((block, invite) -> sendKickOut(invite, block));
        dialog.show();
    }

    private void sendKickOut(boolean notify, boolean blackList) {
        String command = "kick_out";
        // The helper takes the time limit (notify, the interval option) before the block.
        RoomSocketEngineHelper.sendWereWolfKickOutMessage(command, mSelectPosition, mUserId, notify, blackList, this::onKickOutSuccess, new WereWolfCallbackDispatcher(21));
    }

    /**
     * After a successful kick the target's status is reset to 0 locally.
     */
    private void onKickOutSuccess(int code, String message) {
        VoiceSocketHelper.setUserStatus(mUserId, 0, null, null);
    }

    /**
     * Handles the profile area and the report button; other views that register this class as
     * listener, such as the family row before its listener is replaced, fall through without
     * action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.calmelix.R.id.user_detail_container) {
            // From outside a seat the profile opens in its outside mode by id; from a seat it
            // reuses the loaded profile when one is cached.
            if(mSelectPosition == -1){
                handUserMainPageFromOutSide();
            }else {
                handUserMainPage();
            }
            dismissUserDetailDialog();
        } else if (id == com.calmelix.R.id.user_report_btn) {
            // Observers cannot report and only get a toast.
            if (mWolfGameContext != null) {
                if (mWolfGameContext.isObserver()) {
                    ToastToolKit.showSafe(MessageUtils.getString(com.calmelix.R.string.werewolf_observer_can_not_report));
                    return;
                }
            }
            new ReportDialog(getContext(), mUserId, mUserName).show();
        }
    }

    private void handUserMainPage() {
        if (mUserInfoResult != null) {
            PersonalInfoActivity.LaunchWithUserInfo(context, mUserInfoResult);
        } else {
            PersonalInfoActivity.Launch(context, this.mUserId);
        }
    }

    private void handUserMainPageFromOutSide() {
        PersonalInfoActivity.Launch(context, this.mUserId, true);
    }


    /**
     * Copies name, sex and avatar into fields for later actions, then binds the header. Location
     * is hidden when privacy disables it or no location text exists. Popularity and uid are bound
     * in separate try blocks so a failure in one does not skip the rest.
     */
    private void handleUserDetail(UserInfoResult userInfoResult) {
        mUserSex = userInfoResult.sex;
        mUserName = userInfoResult.name;
        mUserIv = userInfoResult.image;
        mHeadView.setUserSex(mUserSex);
        mHeadView.setUserHeadImageUrl(userInfoResult.image);
        mHeadView.setHeadDecorate(userInfoResult.avatar_box);
        // Gives the head image a 2dp border in the same brown used for the VIP name color below.
        mHeadView.getRealHeadImage().setBorderWidth(ScreenUtils.dip2px(2));
        mHeadView.getRealHeadImage().setBorderColor(context.getResources().getColor(R.color.color_7D3908));
        BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
        AppLifecycleDataStore.bindDisplayName(userName, mUserId, mUserName);
        userName.handleVipInfo(userInfoResult.vipInfo, context.getResources().getColor(R.color.color_7D3908));
        userName.setNameEffect(userInfoResult.name_effect);
        userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(userInfoResult.game.level)));
        if (userInfoResult.privacy != null && userInfoResult.privacy.disableLocation()) {
            userLocation.setVisibility(View.GONE);
        } else if (userInfoResult.location_v2 != null && !TextUtils.isEmpty(userInfoResult.location_v2.s)) {
            userLocation.setVisibility(View.VISIBLE);
            userLocation.setText(userInfoResult.location_v2.s);
        } else {
            userLocation.setVisibility(View.GONE);
        }
        try {
            userPopular.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(userInfoResult.popular)));
            userPopular.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null uid hides the uid row; otherwise the numeric uid is shown in the formatted
            // string.
            if (userInfoResult.uid == null) {
                userUid.setVisibility(View.GONE);
            } else {
                userUid.setVisibility(View.VISIBLE);
                userUid.setText(MessageUtils.getString(R.string.string_user_info_uid, Integer.toString(userInfoResult.uid)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userRoles.setItemBackGround(new WereWolfCallbackDispatcher(20));
        MedalPatch.bindMedalsWithDefaults(userInfoResult.role, userInfoResult.vipInfo, userRoles, findViewById(com.calmelix.R.id.tv_vip), "#ffffff", new UserDetailMedalListCallback(this, 1));
        // Tourist cards are not clickable, so they never open a profile page.
        if (Utils.checkUserIdIsTourist(mUserId)) {
            userDetailContainer.setOnClickListener(null);
        } else {
            userDetailContainer.setOnClickListener(this);
        }

        handleUserActive(userInfoResult.active);
    }

    /**
     * With no active data the row's visibility is left as the layout set it; otherwise the icon
     * and title are filled, and a failure getting the title only skips the text.
     */
    private void handleUserActive(final UserInfoResult.UserActiveInfo active) {
        if (active != null) {
            userActive.setVisibility(View.VISIBLE);
            userActive.setOnClickListener(new WereWolfRedPacketClickListener(this, 0));
            WereWolfUserActiveManager.setActiveLevelIcon(active, userActiveIv);
            TextView tv = userActiveTv;
            try {
                String value = WereWolfUserActiveManager.getUserActiveTitle(active);
                tv.setText(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a FragmentActivity behind the dialog's context; without one the medal list is not
     * shown.
     */
    private void showMedalList(UserInfoResult.MedalEffect medalEffect) {
        FragmentActivity activity = AppDecorateKt.findFragmentActivity(getContext());
        if (activity != null) {
            MedalListInfoDialog dialog = new MedalListInfoDialog();
            dialog.buildMedalList(medalEffect);
            dialog.showSafe(activity.getSupportFragmentManager(), "medal_list");
        }
    }

    /**
     * Placeholder for tourist ids with zeroed stats, a fixed name and avatar, and sex 1. is_friend
     * is true so add friend stays hidden and kick out uses the purple slot. No group, role or card
     * effect is set, so those sections take their empty paths.
     */
    private UserInfoResult getTouristInfo() {
        UserInfoResult userInfoResult = new UserInfoResult();
        userInfoResult.is_friend = true;
        userInfoResult.id = mUserId;
        userInfoResult.name = "游客";
        userInfoResult.image = "http://assets.example/default_avatar/1.png";
        userInfoResult.sex = 1;
        userInfoResult.popular = 0L;
        userInfoResult.status = "";
        userInfoResult.game = new UserInfoResult.UserInfoGameResult();
        userInfoResult.game.experience = 0L;
        userInfoResult.game.win = 0L;
        userInfoResult.game.lose = 0L;
        userInfoResult.game.escape = 0L;
        userInfoResult.game.level = 0L;
        return userInfoResult;
    }


    /**
     * Makes the window transparent and full-screen so the layout's own background and the
     * touch_outside area fill the display.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Destroys the roles flow layout so its resources are released with the dialog.
     */
    @Override
    public void release() {
        if (userRoles != null) {
            userRoles.destroy();
        }
    }
}
