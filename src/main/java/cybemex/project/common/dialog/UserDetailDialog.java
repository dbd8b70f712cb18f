/*
 * Shows one user's profile card as a dialog: avatar, name, level, popularity, uid, medals, family,
 * win/escape statistics, and the add-friend, kick, lock-seat, give-gift and report actions. The
 * constructor inflates the layout, and initView finds every view and puts it in a blank or hidden
 * state. It then requests the user's info from ApiManager; once a result is handled,
 * handleUserInfoResult fills each section and decides which buttons appear. The name, sex and
 * image are cached from that result for the gift and report actions, and selectPosition chooses
 * between seat-based and outside paths. The static methods take the dialog as a parameter and
 * forward to its private handlers.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;

import java.math.BigDecimal;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.effect.medal.MedalListInfoDialog;
import cybemex.project.common.effect.medal.MedalPatch;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.FamilyTools;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.service.FamilyServiceHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.FlowLayout;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.common.view.VipNameView;

import unnamed.LogHelper;
import unnamed.FamilyContainerClickListener;
import unnamed.ActionDispatcher;
import unnamed.ViewClickDispatcher2;
import unnamed.MultiCallback2;
import unnamed.DispatchRunnable13;

public class UserDetailDialog extends SafeDialog implements View.OnClickListener {
    private static final String TAG = "UserDetailDialog";
    /**
     * Upper bound on the dialog width, 345dp converted to pixels once per instance;
     * initDialogParams uses it.
     */
    private final int dialogMaxWidth = ScreenUtils.dp2px(345f);
    private String mUserId;
    /**
     * A value of -1 selects the outside variants in onClick and handleButtonDetail. Any other
     * value is the seat index sent with kick and lock messages and compared against the viewer's
     * own seat.
     */
    private int selectPosition = -1; //暂用于标识
    private Context context;
    private boolean mIsRoomOwner = false;
    private boolean mIsGaming = false;
    /**
     * Read only by initGiftButton, which runs when the info result is handled, so setCanSendGift
     * takes effect only if called before then.
     */
    private boolean canSendGift = true;
    /**
     * The user's sex, name and image are cached by handleUserDetail; until a result arrives they
     * hold defaults and are passed that way to the gift and report actions.
     */
    private int mUserSex;
    private String mUserName;
    private String mUserIv;
    private View outSideContainer;

    private View userDetailContainer;
    private UserHeadView mHeadView;
    private VipNameView userName;
    private TextView userLevel;
    private TextView userPopular;
    private TextView userUid;
    private FlowLayout userRoles;

    private View mFamilyContainer; //为了设置visibility 不对外暴露
    private TextView mFamilyName;
    private View mFamilyArrow;
    private ImageView mFamilyBadge;

    private TextView userRate;
    private TextView userEscapeRate;
    private TextView userWins;
    private TextView userLoses;

    private Button userAddPage;
    private Button userKickPage;
    private Button userClosePage;
    private Button userGiveGift;
    private View reportContainer;
    private View reportView;
    private View userButtonPlaceHolder;

    private void handUserMainPage() {
        PersonalInfoActivity.Launch(context, mUserId);
    }

    private void handUserMainPageFromOutSide() {
        PersonalInfoActivity.Launch(context, mUserId, true);
    }

    /**
     * Always false, so handleButtonDetail keeps the lock-seat button hidden even for the room
     * owner.
     */
    private boolean canCloseSit() {
        return false;
    }

    /**
     * The report button starts hidden; initReportButton decides whether it shows once the info has
     * loaded.
     */
    private void initTitle() {
        outSideContainer = findViewById(R.id.touch_outside);
        outSideContainer.setOnClickListener(this);
        reportView = findViewById(R.id.user_report_btn);
        reportContainer = findViewById(R.id.user_report);
        reportView.setOnClickListener(this);
        reportView.setVisibility(View.GONE);
        reportContainer.setVisibility(View.VISIBLE);
    }

    private void initUserDetailView() {
        userDetailContainer = findViewById(R.id.user_detail_container);
        mHeadView = (UserHeadView) findViewById(R.id.user_head_view);
        userName = (VipNameView) findViewById(R.id.user_name);
        userName.setText("");
        userLevel = (TextView) findViewById(R.id.user_level);
        userLevel.setText("");
        userPopular = (TextView) findViewById(R.id.user_popular);
        userPopular.setVisibility(View.GONE);
        userRoles = (FlowLayout) findViewById(R.id.id_user_detail_flowlayout);
        // Caps the medal/role area at 150dp so a long list of roles cannot stretch the dialog.
        userRoles.setMaxHeight(ScreenUtils.dp2px(150f));
        userRoles.setVisibility(View.VISIBLE);
        userUid = (TextView) findViewById(R.id.user_info_uid);
    }

    private void initFamilyView() {
        mFamilyContainer = findViewById(R.id.id_user_detail_dialog_container);
        mFamilyName = (TextView) findViewById(R.id.id_user_detail_dialog_family_name);
        mFamilyArrow = findViewById(R.id.id_user_detail_dialog_arrow);
        mFamilyBadge = (ImageView) findViewById(R.id.id_user_detail_dialog_badge);
        // The family section stays hidden until a result that carries a group arrives.
        setHasFamily(false);
    }

    private void initCombatView() {
        userRate = (TextView) findViewById(R.id.user_win_rate);
        userRate.setText("0%");
        userWins = (TextView) findViewById(R.id.wins);
        userWins.setText("0");
        userLoses = (TextView) findViewById(R.id.lose);
        userLoses.setText("0");
        userEscapeRate = (TextView) findViewById(R.id.user_escape_rate);
        userEscapeRate.setText("0%");
    }

    /**
     * Every action button and the spacer start hidden; handleButtonDetail and initGiftButton turn
     * on only the ones that apply.
     */
    private void initButtonView() {
        userButtonPlaceHolder = findViewById(R.id.user_button_placeholder);
        userAddPage = (Button) findViewById(R.id.user_add_page);
        userKickPage = (Button) findViewById(R.id.user_kick_page);
        userClosePage = (Button) findViewById(R.id.user_close_page);
        userGiveGift = (Button) findViewById(R.id.user_give_gift);
        userAddPage.setOnClickListener(this);
        userKickPage.setOnClickListener(this);
        userClosePage.setOnClickListener(this);
        userGiveGift.setOnClickListener(this);
        userGiveGift.setVisibility(View.GONE);
        userAddPage.setVisibility(View.GONE);
        userKickPage.setVisibility(View.GONE);
        userClosePage.setVisibility(View.GONE);
        userButtonPlaceHolder.setVisibility(View.GONE);
    }

    private void initView() {
        initTitle();
        initUserDetailView();
        initFamilyView();
        initCombatView();
        initButtonView();
    }

    /**
     * Uses the fixed width only if it leaves more than a quarter of the screen free, otherwise 95%
     * of the screen. Example: if dp2px(345) is 1035 on a 1080px screen, 45 is not above 270, so
     * the width becomes 1026; on a 1440px screen with 690, 750 is above 360, so 690 is used.
     */
    private void initDialogParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidth = ScreenUtils.screenWidth;
        if (screenWidth - dialogMaxWidth > (int) (screenWidth * 0.25f)) {
            params.width = dialogMaxWidth;
        } else {
            params.width = (int) (screenWidth * 0.95f);
        }
        // The changed width takes effect only once the attributes are written back to the window.
        getWindow().setAttributes(params);
    }

    /**
     * Users cannot report themselves, so the report button shows only on someone else's card; the
     * container stays visible either way.
     */
    private void initReportButton() {
        if (LogHelper.isCurrentUser(mUserId)) {
            reportView.setVisibility(View.GONE);
            reportContainer.setVisibility(View.VISIBLE);
        } else {
            reportView.setVisibility(View.VISIBLE);
            reportContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both methods check isShowing first, so repeated calls neither show the dialog twice nor
     * dismiss it twice.
     */
    public void showUserDetailDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissUserDetailDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * setContentView must come before initView because the view lookups need the inflated layout.
     * initView must come before handleUserInfo because the result handlers write into those views.
     * The info request therefore goes out during construction, before the dialog is shown.
     */
    public UserDetailDialog(Context context, boolean isRoomOwner, String userId, int selectPosition, boolean isGaming) {
        super(context, R.style.DarkDialogAllowDismiss);
        setContentView(R.layout.layout_user_detail_dialog);
        this.context = context;
        this.mUserId = userId;
        this.selectPosition = selectPosition;
        this.mIsRoomOwner = isRoomOwner;
        this.mIsGaming = isGaming;
        initView();
        handleUserInfo();
        initDialogParams();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Dispatches by view id. Add-friend sends the request and a report event but keeps the dialog
     * open. Kick, lock, gift and profile close it after acting.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_add_page) {
            ApiManager.addFriend(null, null, null, mUserId, true);
            ReportUtils.INSTANCE.friendRequestSend("WebView", "", "WebView", mUserId);
        } else if (id == R.id.user_kick_page) {
            RoomSocketEngineHelper.sendPositionMessage("kick_out", selectPosition);
            dismissUserDetailDialog();
        } else if (id == R.id.user_close_page) {
            RoomSocketEngineHelper.sendPositionMessage("lock", selectPosition);
            dismissUserDetailDialog();
        } else if (id == R.id.user_give_gift) {
            // With no seat (-1) the gift screen opens in outsider mode; otherwise it opens in game
            // mode with the seat index.
            if (selectPosition == -1) {
                ExhibitionsActivity.startFromOutsider(context, mUserId, mUserName, mUserSex, mUserIv, "");
            } else {
                ExhibitionsActivity.startFromGame("", context, mUserId, mUserName, mUserSex, mUserIv, selectPosition);
            }
            dismissUserDetailDialog();
        } else if (id == R.id.user_detail_container) {
            // This container only gets this listener when initGiftButton runs for a non-tourist
            // target. Tapping it opens the profile page, using the outside variant when there is
            // no seat.
            if (selectPosition == -1) {
                handUserMainPageFromOutSide();
            } else {
                handUserMainPage();
            }
            dismissUserDetailDialog();
        } else if (id == R.id.touch_outside) {
            // nothing to do
        } else if (id == R.id.user_report_btn) {
            new ReportDialog(getContext(), mUserId, mUserName).show();
        }
    }

    /**
     * Hands cleanup to the medal/role layout; the null check covers a call made before
     * initUserDetailView has run.
     */
    @Override
    public void release() {
        if (userRoles != null) {
            userRoles.destroy();
        }
    }

    public void setCanSendGift(boolean send) {
        canSendGift = send;
    }

    private void handleUserInfo() {
        String userId = mUserId;
        // Asks for the user's info under the "dialog" source, with a callback object built from
        // this dialog and the code 16.
        ApiManager.getUserInfoWithStatus(new MultiCallback2(this, 16), "dialog", userId, false);
    }

    /**
     * All sections share one try block, so the first exception skips the rest. Example: a result
     * with a null game makes handleUserDetail throw at the level line, so family, combat and
     * button sections are never filled.
     */
    private void handleUserInfoResult(UserInfoResult result) {
        try {
            initReportButton();
            handleUserDetail(result);
            handleFamilyDetail(result);
            handleCombatDetail(result);
            handleButtonDetail(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add-friend shows only for non-friends who are not the viewer. In a seat, the viewer is
     * recognised by their own seat position; outside a seat, by the global user id.
     */
    private void handleButtonDetail(UserInfoResult result) {
        try {
            if (!result.is_friend) {//没添加好友才有
                if (selectPosition != -1) {
                    if (PersonalDataHelper.getPersonalData().getSelfPosition() == selectPosition) {
                        userAddPage.setVisibility(View.GONE);
                    } else {
                        userAddPage.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (TextUtils.equals(mUserId, GlobalUserState.getGlobalState().getUserId())) {
                        userAddPage.setVisibility(View.GONE);
                    } else {
                        userAddPage.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                userAddPage.setVisibility(View.GONE);
            }

            // Only the room owner gets seat actions, and only while no game is running.
            if (mIsRoomOwner) {
                if (mIsGaming) {
                    userKickPage.setVisibility(View.GONE);
                    userClosePage.setVisibility(View.GONE);
                } else {
                    userKickPage.setVisibility(View.VISIBLE);
                    if (canCloseSit()) {
                        userClosePage.setVisibility(View.VISIBLE);
                    } else {
                        userClosePage.setVisibility(View.GONE);
                    }
                }
            } else {
                userKickPage.setVisibility(View.GONE);
                userClosePage.setVisibility(View.GONE);
            }

            // The placeholder check reads the final visibilities of the add and gift buttons, so
            // it must run after initGiftButton.
            initGiftButton();
            showGiftPlaceHolderIfNeed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rates are shares of all games, including escapes, rounded half-up to whole percents.
     * Example: 3 wins, 4 losses and 1 escape give a total of 8, a win rate of 37.5 that shows as
     * 38%, and an escape rate of 12.5 that shows as 13%. A total of 0 leaves both rates at 0%.
     */
    private void handleCombatDetail(UserInfoResult result) {
        UserInfoResult.UserInfoGameResult game = result.game;

        long loses = game.lose;
        long wins = game.win;
        long escapes = game.escape;

        // The long counts are summed and then widened to float, so the divisions below are
        // floating-point rather than integer division.
        float total = loses + wins + escapes;
        float truthWinRate = 0;
        if (total > 0) truthWinRate = (float) wins / total * 100;
        float truthEscapeRate = 0;
        if (total > 0) truthEscapeRate = (float) escapes / total * 100;

        BigDecimal bd = new BigDecimal(truthWinRate);
        String winRateDecimalStr = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        BigDecimal bd2 = new BigDecimal(truthEscapeRate);
        String escapeRateDecimalStr = bd2.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        userRate.setText(winRateDecimalStr + "%");
        userEscapeRate.setText(escapeRateDecimalStr + "%");

        userWins.setText(Long.toString(result.game.win));
        userLoses.setText(Long.toString(result.game.lose));
    }

    private void handleFamilyDetail(UserInfoResult result) {
        if (result.group != null) {
            setHasFamily(true);
            FamilyTools.showLevelBadge(getContext(), result.group, mFamilyBadge);
            mFamilyName.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, result.group.short_name));
            // Replaces the listener that setHasFamily just installed with one that carries this
            // result, so the click can use the group id.
            mFamilyContainer.setOnClickListener(new FamilyContainerClickListener(1, this, result));
            // The stored family memo is refreshed only when the card shows the current user.
            if (LogHelper.isCurrentUser(result.id)) {
                FamilyMemo.UpdateMemo(result.group);
            }
        } else {
            setHasFamily(false);
        }
    }

    /**
     * Popularity and uid each have their own try block, so a failure in one leaves only that field
     * in its initial state. Popularity stays hidden because it is made visible only after its text
     * is set.
     */
    private void handleUserDetail(UserInfoResult result) {
        mUserSex = result.sex;
        mUserName = result.name;
        mUserIv = result.image;

        mHeadView.setUserSex(mUserSex);
        mHeadView.setUserHeadImageUrl(result.image);
        userName.setText(result.name);
        userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(result.game.level)));

        try {
            userPopular.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(result.popular)));
            userPopular.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null uid hides the line rather than showing an empty label.
            if (result.uid == null) {
                userUid.setVisibility(View.GONE);
            } else {
                userUid.setVisibility(View.VISIBLE);
                userUid.setText(MessageUtils.getString(R.string.string_user_info_uid, Integer.toString(result.uid)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MedalPatch.bindMedalsWithDefaults(result.role, result.vipInfo, userRoles, findViewById(R.id.tv_vip), "#2d1c4c", new ActionDispatcher(this, 0));
    }

    /**
     * The medal list needs a FragmentActivity behind the context; if none is found, nothing is
     * shown.
     */
    public void openMedalListDialog(UserInfoResult.MedalEffect vipInfo) {
        FragmentActivity act = AppDecorateKt.findFragmentActivity(getContext());
        if (act != null) {
            MedalListInfoDialog medalListInfoDialog = new MedalListInfoDialog();
            medalListInfoDialog.setMedalEffect(vipInfo);
            medalListInfoDialog.showSafe(act.getSupportFragmentManager(), "medal_list");
        }
    }

    /**
     * Showing the family section also sets this dialog as the container's click listener; hiding
     * it leaves the existing listener in place.
     */
    public void setHasFamily(boolean has) {
        if (has) {
            mFamilyContainer.setVisibility(View.VISIBLE);
            mFamilyArrow.setVisibility(View.VISIBLE);
            mFamilyBadge.setVisibility(View.VISIBLE);
            mFamilyName.setVisibility(View.VISIBLE);
            mFamilyContainer.setOnClickListener(this);
        } else {
            mFamilyContainer.setVisibility(View.GONE);
            mFamilyArrow.setVisibility(View.GONE);
            mFamilyBadge.setVisibility(View.GONE);
            mFamilyName.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null error shows only its message as a toast, and the card keeps its blank initial
     * state.
     */
    private void handleUserInfoLoaded(Exception e, UserInfoResult result) {
        if (e == null) {
            handleUserInfoResult(result);
        } else {
            ToastToolKit.showToast(e.getMessage());
        }
    }

    /**
     * Does no error check itself; it passes the error and result unchanged, as a runnable, to
     * runSafely from SafeDialog.
     */
    private void handleUserInfoLoadFailed(UserInfoResult result, Exception e) {
        runSafely(new DispatchRunnable13(this, 21, e, result));
    }

    /**
     * Only reachable through the listener that handleFamilyDetail installs when the result has a
     * group, so result.group is set here.
     */
    private void handleFamilyContainerClick(UserInfoResult result, View view) {
        FamilyServiceHelper.Companion.openFamilyWithId(getContext(), result.group.group_id);
        dismiss();
    }

    public static void onFamilyContainerClick(UserDetailDialog dialog, UserInfoResult result, View v) {
        dialog.handleFamilyContainerClick(result, v);
    }

    public static void onUserInfoLoaded(Exception e, UserDetailDialog dialog, UserInfoResult result) {
        dialog.handleUserInfoLoaded(e, result);
    }

    /**
     * The parameters arrive in a different order from the instance handler, which takes the result
     * first.
     */
    public static void onUserInfoLoadFailed(Exception e, UserDetailDialog dialog, UserInfoResult result) {
        dialog.handleUserInfoLoadFailed(result, e);
    }

    public static void showMedalListInfo(UserDetailDialog dialog, UserInfoResult.MedalEffect vipInfo) {
        dialog.openMedalListDialog(vipInfo);
    }

    /**
     * For a tourist target, the gift button gets a listener built with the code 5, and the profile
     * container gets no click listener. For a non-tourist target, the container becomes clickable;
     * if the viewer is a tourist, the gift button is hidden and the method returns before the
     * later checks.
     */
    private void initGiftButton() {
        if (Utils.checkUserIdIsTourist(mUserId)) {
            userGiveGift.setOnClickListener(new ViewClickDispatcher2(5));
        } else {
            userDetailContainer.setOnClickListener(this);
            userGiveGift.setVisibility(View.VISIBLE);
            if (GlobalUserState.getGlobalState().isTourist()) {
                userGiveGift.setVisibility(View.GONE);
                return;
            }
        }

        // Both inner branches show the button, so outside the tourist early return only
        // canSendGift decides, and the dead check below can still hide it.
        if (canSendGift) {
            if (!LogHelper.isCurrentUser(mUserId)) {
                userGiveGift.setVisibility(View.VISIBLE);
            } else {
                userGiveGift.setVisibility(View.VISIBLE);
            }
        } else {
            userGiveGift.setVisibility(View.GONE);
        }
        // If reading the personal data throws, the visibility chosen above stands.
        try {
            /**
             * 已死亡则不能送礼
             */
            if (PersonalDataHelper.getPersonalData().isDead()) {
                userGiveGift.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the message by side: if the viewer is a tourist, the "from tourist" text is shown;
     * otherwise the target must be the tourist, and the "to tourist" text is shown.
     */
    private static void showTouristGiftToastNow(View v) {
        if (GlobalUserState.getGlobalState().isTourist()) {
            ToastToolKit.showToastRes(R.string.gifts_preset_from_tourist);
        } else {
            ToastToolKit.showToastRes(R.string.gifts_preset_to_tourist);
        }
    }

    public static void showTouristGiftToast(View v) {
        showTouristGiftToastNow(v);
    }

    /**
     * 当两个按钮都显示时 显示占位符
     */
    private void showGiftPlaceHolderIfNeed() {
        // The spacer appears only when both the add-friend and gift buttons are visible; any other
        // combination hides it.
        if (userAddPage.getVisibility() == View.VISIBLE && userGiveGift.getVisibility() == View.VISIBLE) {
            userButtonPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            userButtonPlaceHolder.setVisibility(View.GONE);
        }
    }
}
