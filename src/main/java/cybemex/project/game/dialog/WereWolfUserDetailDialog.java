/*
 * Shows a player's profile card in a werewolf game room: avatar, name, level, popularity, uid,
 * custom role tags, activity state, family, win/lose record and action buttons. Construction
 * inflates the layout, finds every view and resets it to a blank default, then requests the user's
 * info. When the result arrives, handleUserInfoResult fills each section in turn and decides which
 * of three generic buttons become add-friend, kick-out or send-gift. The optional game context and
 * seat position drive those rules: with no context, kick stays hidden and gift visibility is not
 * restricted. Clicks launch other screens or send a room message, and several of them close the
 * dialog.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.view.ScreenUtils;
import com.garteria.ToastHelper;
import com.nornedex.GlobalUserState;
import com.common.callback.ActionCallback;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.family.FamilyInfoActivity;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.FamilyBadgeLoader;
import cybemex.project.common.api.UserInfoApi;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.ItemBackgroundFactory;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.FlowLayout;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.couple.helper.CoupleThemeUtils;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.status.ActiveStatusHelper;
import cybemex.project.game.utils.DialogWindowHelper;
import cybemex.project.game.view.WereWolfDialogButton;

/**
 * 用户详细信息面板
 */

public class WereWolfUserDetailDialog extends SafeDialog implements View.OnClickListener {
    private final int dialogMaxWidth = ScreenUtils.dip2px(345);

    private Context context;

    private String mUserId;
    private String mUserName;
    private String mUserIv;
    private int mUserSex;
    private UserInfoResult mUserInfoResult;
    private boolean isFromOnlineList;

    private HeadDecorView mHeadView;
    private View reportView;
    private VipNameView userName;
    private TextView userLevel;
    private TextView userPopular;
    private FlowLayout userRoles;
    private TextView userUid;
    private View userDetailContainer;
    private ImageView userActiveIv;
    private TextView userActiveTv;

    private TextView userRate;
    private TextView userWins;
    private TextView userLoses;
    private TextView userEscapeRate;

    private ImageView mFamilyBadge;
    private TextView mFamilyName;
    private View mFamilyArrow;
    private View mFamilyPlaceHolder;
    private View mFamilyContainer;


    private WereWolfDialogButton mYellowButton;
    private WereWolfDialogButton mPinkButton;
    private WereWolfDialogButton mPurpleButton;

    private WereWolfDialogButton mSendGiftButton;
    private WereWolfDialogButton mAddFriendButton;
    private WereWolfDialogButton mKickOutButton;

    /**
     * Besides choosing how the profile and gift screens are launched, this seat number is sent
     * with the kick-out message and passed to the gift screen.
     */
    private int mSelectPosition = -1;//-1表示从外界进入
    /**
     * Stays null for the Context-only constructor, and every rule that reads it then falls back to
     * the outside-the-game behaviour.
     */
    private WereWolfGameContext mWolfGameContext = null;

    /**
     * Used outside a game: no game context and seat -1, so the profile click takes the
     * from-outside path and no kick button is ever shown.
     */
    public WereWolfUserDetailDialog(@NonNull Context context, String targetId) {
        super(context, R.style.DarkDialogAllowDismiss);
        this.context = context;
        initView(context, targetId);
    }

    /**
     * isFromOnlineList is assigned after initView has already started the user-info request;
     * handleButton reads it only when that result is handled.
     */
    public WereWolfUserDetailDialog(WereWolfGameContext wereWolfGameContext, String targetId, int selectPosition, boolean isFromOnlineList) {
        super(wereWolfGameContext.getAndroidContext(), R.style.DarkDialogAllowDismiss);
        mWolfGameContext = wereWolfGameContext;
        context = mWolfGameContext.getAndroidContext();
        mSelectPosition = selectPosition;
        initView(wereWolfGameContext.getAndroidContext(), targetId);
        this.isFromOnlineList = isFromOnlineList;
    }

    public WereWolfUserDetailDialog(WereWolfGameContext wereWolfGameContext, String targetId, int selectPosition) {
        this(wereWolfGameContext, targetId, selectPosition, false);
    }

    private void initView(Context context, String targetId) {
        this.mUserId = targetId;
        // Must come before any findViewById call below, since all the init methods look up views
        // in this layout.
        this.setContentView(R.layout.layout_werewolf_user_detail);
        initTitle();
        initUserDetailView();
        initFamilyView();
        initCombatView();
        initButton();
        // Runs after every view is found and reset, because the result callback writes straight
        // into those views.
        handleUserInfo();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        DialogWindowHelper.initWindow(this.getWindow());
    }

    private void initTitle() {
        reportView = this.findViewById(R.id.user_report_btn);
        reportView.setOnClickListener(this);
        // Stays hidden until the loaded info shows the target is not the current user, so a report
        // can never start without mUserName.
        reportView.setVisibility(View.GONE);
    }


    private void initUserDetailView() {
        userDetailContainer = this.findViewById(R.id.user_detail_container);
        mHeadView = (HeadDecorView) this.findViewById(R.id.user_head_view);

        userName = (VipNameView) this.findViewById(R.id.user_name);
        userName.setText("");
        userLevel = (TextView) this.findViewById(R.id.user_level);
        userLevel.setText("");
        userPopular = (TextView) this.findViewById(R.id.user_popular);
        // Shown only after a popularity value has been written, so a failed or missing result
        // leaves no blank line.
        userPopular.setVisibility(View.GONE);//default user_popular visibility gone
        userRoles = (FlowLayout) this.findViewById(R.id.id_user_detail_flowlayout);
        userRoles.setMaxHeight(ScreenUtils.dip2px(150));
        userRoles.setVisibility(View.GONE);
        userUid = (TextView) this.findViewById(R.id.user_info_uid);

        userActiveIv = (ImageView) findViewById(R.id.user_active_iv);
        userActiveTv = (TextView) findViewById(R.id.user_active_tv);


    }

    private void initFamilyView() {
        mFamilyContainer = findViewById(R.id.id_user_detail_dialog_container);
        mFamilyName = (TextView) findViewById(R.id.id_user_detail_dialog_family_name);
        mFamilyArrow = findViewById(R.id.id_user_detail_dialog_arrow);
        mFamilyBadge = (ImageView) findViewById(R.id.id_user_detail_dialog_badge);
        mFamilyPlaceHolder = findViewById(R.id.id_user_detail_dialog_family_placeholder);
        // The family row starts as the placeholder and only switches over if the loaded result has
        // a group.
        setHasFamily(false);
    }

    /**
     * All three buttons start hidden; handleButton later gives yellow the add-friend or kick role,
     * pink the gift role, and purple the kick role.
     */
    private void initButton() {
        mYellowButton = (WereWolfDialogButton) this.findViewById(R.id.user_add_page);
        mYellowButton.setVisibility(View.GONE);
        mPinkButton = (WereWolfDialogButton) this.findViewById(R.id.user_give_gift);
        mPinkButton.setVisibility(View.GONE);
        mPurpleButton = (WereWolfDialogButton) this.findViewById(R.id.id_werewolf_kick_out_button);
        mPurpleButton.setVisibility(View.GONE);
    }

    /**
     * Zero defaults stay on screen if the request fails or the result handling throws before
     * handleCombatDetail runs.
     */
    private void initCombatView() {
        userRate = (TextView) this.findViewById(R.id.user_win_rate);
        userRate.setText("0%");
        userWins = (TextView) this.findViewById(R.id.wins);
        userWins.setText("0");
        userLoses = (TextView) this.findViewById(R.id.lose);
        userLoses.setText("0");
        userEscapeRate = (TextView) this.findViewById(R.id.user_escape_rate);
        userEscapeRate.setText("0%");
    }


    /**
     * True also registers this dialog as the row's listener, but handleFamilyDetail immediately
     * replaces it with its own lambda; false leaves any listener already set in place.
     */
    public void setHasFamily(boolean haveFamily) {
        if (haveFamily) {
            mFamilyArrow.setVisibility(View.VISIBLE);
            mFamilyBadge.setVisibility(View.VISIBLE);
            mFamilyPlaceHolder.setVisibility(View.GONE);
            mFamilyName.setVisibility(View.VISIBLE);
            mFamilyContainer.setOnClickListener(this);
        } else {
            mFamilyArrow.setVisibility(View.GONE);
            mFamilyBadge.setVisibility(View.GONE);
            mFamilyPlaceHolder.setVisibility(View.VISIBLE);
            mFamilyName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void release() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This listener is only registered for non-tourist targets, so tourists' cards never open
        // a profile.
        if (id == R.id.user_detail_container) {
            if (mSelectPosition == -1) {
                handUserMainPageFromOutSide();
            } else {
                handUserMainPage();
            }

            dismissUserDetailDialog();
        } else if (id == R.id.user_report_btn) { //举报
            // A null game context means no observer check, so reporting is always offered outside
            // a game.
            if (mWolfGameContext != null && mWolfGameContext.isObserver()) {
                ToastHelper.showToast(MessageUtils.getString(R.string.werewolf_observer_can_not_report));
            } else {
                WereWolfReportDialog reportDialog = new WereWolfReportDialog(getContext(), mUserId, mUserName);
                reportDialog.show();
            }
        }
    }

    private void handleUserInfo() {
        // The callback body runs through runSafely; a failed request only shows the error message
        // as a toast, and the default view values stay.
        UserInfoApi.getUserInfo(mUserId, (result, e) -> runSafely(() -> {
            if (e == null) {
                handleUserInfoResult(result);
            } else {
                ToastHelper.showToast(e.getMessage());
            }
        }));
    }

    private void handleUserInfoResult(UserInfoResult result) {
        // The steps share one try, so an exception in any of them skips the rest: a failure in
        // handleUserDetail leaves family, combat and buttons at their defaults. mUserInfoResult is
        // stored first so handUserMainPage can pass the full result.
        try {
            mUserInfoResult = result;
            initReportButton();
            handleUserDetail(result);
            handleFamilyDetail(result);
            handleCombatDetail(result);
            handleButton(result);

            CoupleThemeUtils.showCoupleInfo(findViewById(R.id.id_couple_container), mUserInfoResult);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Records the button in mSendGiftButton so the visibility rules in handleButton can hide it
     * later.
     */
    private void turnIntoGift(WereWolfDialogButton button) {
        mSendGiftButton = button;
        button.setVisibility(View.VISIBLE);
        button.setButtonText(MessageUtils.getString(R.string.user_temp_dialog_give_gift));
        button.setButtonOnClickListener(v -> {
            // Checked in order dead, sunset, observer; each shows a toast and returns without
            // closing the dialog. Without a game context none of these apply.
            if (mWolfGameContext != null) {
                if (mWolfGameContext.isDead()) {
                    RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.werewolf_game_send_gift_dead)).run();
                    return;
                } else if (mWolfGameContext.isSunSet()) {
                    RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.string_sunset_gift_button_text)).run();
                    return;
                } else if (mWolfGameContext.isObserver()) {
                    RunnableFactory.createMsgToastRunnable(MessageUtils.getString(R.string.werewolf_observer_can_not_send_gift)).run();
                    return;
                }
            }

            // Seat -1 launches the gift screen without a seat; any other value passes the seat
            // along.
            if (mSelectPosition == -1) {
                ExhibitionsActivity.launchFromOutside(context, mUserId, mUserName, mUserSex, mUserIv);
            } else {
                ExhibitionsActivity.launchWithPosition(context, mUserId, mUserName, mUserSex, mUserIv, mSelectPosition);
            }

            dismissUserDetailDialog();
        });
    }

    /**
     * The three show methods act only on a button already given that role; if no turnInto call
     * assigned one, the call does nothing.
     */
    private void sendGiftButtonShow(boolean show) {
        if (show) {
            if (mSendGiftButton != null) {
                mSendGiftButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (mSendGiftButton != null) {
                mSendGiftButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shown or hidden only if turnIntoAddFriend ran, which happens just for non-friends.
     */
    private void addFriendShow(boolean show) {
        if (show) {
            if (mAddFriendButton != null) {
                mAddFriendButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAddFriendButton != null) {
                mAddFriendButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless handleButton picked a kick button, which happens only for a room owner
     * before the game starts.
     */
    private void kickButtonShow(boolean show) {
        if (show) {
            if (mKickOutButton != null) {
                mKickOutButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (mKickOutButton != null) {
                mKickOutButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records the chosen button in mKickOutButton so kickButtonShow can toggle it later.
     */
    private void turnIntoKickOut(WereWolfDialogButton button) {
        mKickOutButton = button;
        button.setVisibility(View.VISIBLE);
        button.setButtonText(MessageUtils.getString(R.string.dialog_user_detail_kick_page));
        button.setButtonOnClickListener(v -> {
            // With seat -1 the click does nothing and the dialog stays open; otherwise the kick
            // message carries the seat and user id, then the dialog closes.
            if (mSelectPosition != -1) {
                RoomSocketEngineHelper.sendWereWolfKickOutMessage("kick_out", mSelectPosition, mUserId);
                dismissUserDetailDialog();
            }
        });
    }

    private void turnIntoAddFriend(WereWolfDialogButton button) {
        mAddFriendButton = button;
        button.setVisibility(View.VISIBLE);
        button.setButtonText(MessageUtils.getString(R.string.dialog_user_detail_add_page));
        button.setButtonOnClickListener(v -> {
            // The request is sent with no callbacks, so the dialog gives no feedback and stays
            // open after the click.
            UserInfoApi.addFriend(mUserId, (ActionCallback) null, (ActionCallback) null, (ActionCallback) null);
        });
    }

    /**
     * Assigns button roles first, then sets visibility. Example: a room owner before the game, on
     * a non-friend non-tourist, gets yellow as add-friend, purple as kick and pink as gift.
     */
    private void handleButton(UserInfoResult result) {
        // Only non-friends get the yellow add-friend button, which keeps yellow free to become the
        // kick button for friends.
        if (!result.is_friend) {
            turnIntoAddFriend(mYellowButton);
        }

        //是房主
        if (mWolfGameContext != null && !mWolfGameContext.isGaming()) {
            // Reached only with a game context before the game starts. Kick is assigned when the
            // viewer is room owner and the target is someone else: purple for non-friends and
            // tourist friends, yellow for other friends.
            if (mWolfGameContext.isRoomOwner()) {
                if (TextUtils.equals(mUserId, GlobalUserState.getGlobalState().getUserId())) {
                    //如果是房主自己，那么什么都不显示
                } else {
                    //是好友
                    if (result.is_friend) {
                        //如果被房主踢出去的人是游客
                        if (Utils.checkUserIdIsTourist(mUserId)) {
                            turnIntoKickOut(mPurpleButton);
                        } else {
                            turnIntoKickOut(mYellowButton);
                        }
                    } else {
                        turnIntoKickOut(mPurpleButton);
                    }
                }
            } else {
                // A non-owner gets no kick button; purple stays hidden.
                mPurpleButton.setVisibility(View.GONE);
            }
        }

        //送礼物
        turnIntoGift(mPinkButton);

        // Kick is shown only with a game context, outside gaming, when the viewer is room owner
        // and the target is not themselves.
        if (mWolfGameContext != null) {

            if (mWolfGameContext.isGaming()) {
                //游戏中不能踢人
                kickButtonShow(false);
            } else {
                //假如当前游戏者自己点击自己的头像
                //踢人按钮取消
                if (TextUtils.equals(mUserId, GlobalUserState.getGlobalState().getUserId())) {
                    kickButtonShow(false);
                } else if (mWolfGameContext.isRoomOwner()) {
                    kickButtonShow(true);
                } else {
                    kickButtonShow(false);
                }
            }
        } else {
            kickButtonShow(false);
        }

        // Without a game context this block is skipped and the gift button stays visible from
        // turnIntoGift.
        if (mWolfGameContext != null) {
            //游戏已经开始，存在三种状态，白天、黑夜和死亡
            if (mWolfGameContext.isGaming()) {
                if (mWolfGameContext.isSunSet()) {
                    sendGiftButtonShow(false);
                } else if (mWolfGameContext.isDead()) {
                    sendGiftButtonShow(false);
                } else if (Utils.checkUserIdIsTourist(mUserId)) {
                    //自己不可以给游客送礼
                    sendGiftButtonShow(false);
                } else if (GlobalUserState.getGlobalState().isTourist()) {
                    //如果你本身就是一个游客
                    //那么你不可以送礼
                    sendGiftButtonShow(false);
                } else {
                    sendGiftButtonShow(true);
                }
            } else {
                //未开始状态
                if (Utils.checkUserIdIsTourist(mUserId)) {
                    //点击游客头像,不可以送礼
                    sendGiftButtonShow(false);
                } else if (GlobalUserState.getGlobalState().isTourist()) {
                    sendGiftButtonShow(false);
                } else {
                    sendGiftButtonShow(true);
                }
            }
            // Applied last, so opening from the online list hides the gift button whatever the
            // earlier checks decided.
            if (isFromOnlineList) {
                sendGiftButtonShow(false);
            }
        }

        // The add-friend button exists only for non-friends, so the friend branch just makes sure
        // nothing is shown.
        if (result.is_friend) {
            //好友不显示
            addFriendShow(false);
        } else {
            //假如是自己，取消添加好友的选项
            if (TextUtils.equals(mUserId, GlobalUserState.getGlobalState().getUserId())) {
                //如果你自己
                addFriendShow(false);
            } else {
                addFriendShow(true);
            }
        }

        // Like the gift rule above, coming from the online list overrides the earlier decision and
        // hides add-friend.
        if (isFromOnlineList) {
            addFriendShow(false);
        }
    }

    /**
     * Caches sex, name and image for the gift launcher and report dialog, then fills the header.
     * The popularity, uid and role sections each have their own try, so one failing does not stop
     * the others.
     */
    private void handleUserDetail(UserInfoResult result) {
        mUserSex = result.sex;
        mUserName = result.name;
        mUserIv = result.image;

        mHeadView.setUserSex(result.sex);
        mHeadView.setUserHeadImageUrl(result.image);
        mHeadView.setHeadDecorate(result.avatar_box);
        mHeadView.getRealHeadImage().setBorderWidth(ScreenUtils.dip2px(2));
        mHeadView.getRealHeadImage().setBorderColor(context.getResources().getColor(R.color.werewolf_dialog_member_none_selected));
        userName.setText(result.name);
        userName.handleVipInfo(result.vipInfo, Color.BLACK);
        userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level,
                Integer.toString(result.game.level)));
        try {
            //人气
            userPopular.setText(MessageUtils.getString(R.string.user_popular_text, Integer.toString(result.popular)));
            userPopular.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            // uid is checked against null before unboxing, so a missing uid hides the line instead
            // of printing.
            if (result.uid == null) {
                userUid.setVisibility(View.GONE);
            } else {
                userUid.setVisibility(View.VISIBLE);
                userUid.setText(MessageUtils.getString(R.string.string_user_info_uid, Integer.toString(result.uid)));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            List<String> roles = new ArrayList<String>();
            // With no custom roles the list stays empty, but the flow layout is still made visible
            // and filled with it.
            if (result.role != null && result.role.customs != null && result.role.customs.size() > 0) {
                roles.addAll(result.role.customs);
            }
            userRoles.setVisibility(View.VISIBLE);
            userRoles.setItemBackGround((index, size) -> ItemBackgroundFactory.getItemBackground(index, size));
            userRoles.addTextViewsWithVipInfo(roles, Color.parseColor("#ffffff"), 10, true, result.vipInfo);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Only non-tourist targets make the profile area clickable, which is the only way
        // onClick's profile branch can run.
        if (!Utils.checkUserIdIsTourist(mUserId)) {
            userDetailContainer.setOnClickListener(this);
        }

        // Activity icon and text are both driven by the same result.active value.
        ActiveStatusHelper.showActiveIcon(result.active, userActiveIv);
        ActiveStatusHelper.showActiveText(result.active, userActiveTv);

    }

    /**
     * A group turns the row on, loads its badge, and shows its short name; no group keeps the
     * placeholder.
     */
    private void handleFamilyDetail(UserInfoResult result) {
        if (result.group != null) {
            setHasFamily(true);
            FamilyBadgeLoader.loadBadge(getContext(), result.group, mFamilyBadge);
            mFamilyName.setText(MessageUtils.getString(R.string.string_family_detail_dialog_shortname, result.group.short_name));
            // This lambda replaces the listener that setHasFamily(true) just set, so family clicks
            // never reach onClick.
            mFamilyContainer.setOnClickListener((view) -> {
                FamilyInfoActivity.launch(getContext(), result.group.group_id);
                dismiss();
            });
            // Compares the result's own id, not mUserId, with the logged-in user, and refreshes
            // the saved family info only when viewing yourself.
            if (TextUtils.equals(result.id, GlobalUserState.getGlobalState().getUserId())) {
                FamilyMemo.UpdateMemo(result.group);
            }
        } else {
            setHasFamily(false);
        }
    }

    /**
     * Both rates are shares of all recorded games, including escapes. Example: 3 wins, 5 losses, 2
     * escapes give sum 10, win rate "30%" and escape rate "20%".
     */
    private void handleCombatDetail(UserInfoResult result) {
        float sum = result.game.lose + result.game.win + result.game.escape;
        // sum is a float, so the division is not integer division; sum 0 avoids dividing by zero
        // and shows 0. Example: 1 win out of 3 gives 33.33.
        float rate = (sum > 0 ? (result.game.win / sum) * 100F : 0F);
        float escapeRate = (sum > 0 ? (result.game.escape / sum) * 100F : 0F);
        // Rounds half up to a whole number: 33.33 becomes "33" and 66.67 becomes "67".
        String mRate = new BigDecimal(rate).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        String mEscapeRate = new BigDecimal(escapeRate).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        userRate.setText(mRate + "%");
        userEscapeRate.setText(mEscapeRate + "%");
        userWins.setText(Integer.toString(result.game.win));
        userLoses.setText(Integer.toString(result.game.lose));
    }

    /**
     * 初始化举报按钮
     */
    private void initReportButton() {
        // Hides reporting when the card shows the current user.
        if (TextUtils.equals(mUserId, GlobalUserState.getGlobalState().getUserId())) {
            reportView.setVisibility(View.GONE);
        } else {
            reportView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 显示对话框
     */
    public void showUserDetailDialog() {
        // Checks isShowing so calling it again does not show the dialog twice.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissUserDetailDialog() {
        // Safe to call from several click handlers, since an already hidden dialog is left alone.
        if (isShowing()) {
            dismiss();
        }
    }


    /**
     * Used when a seat is set; passes the loaded result if it arrived, otherwise only the id.
     */
    private void handUserMainPage() {
        if (mUserInfoResult != null) {
            PersonalInfoActivity.LaunchWithUserInfo(context, mUserInfoResult);
        } else {
            PersonalInfoActivity.Launch(context, mUserId);
        }
    }

    /**
     * Used when the seat is -1; passes true to the profile launcher alongside the id.
     */
    private void handUserMainPageFromOutSide() {
        PersonalInfoActivity.Launch(context, mUserId, true);
    }
}
