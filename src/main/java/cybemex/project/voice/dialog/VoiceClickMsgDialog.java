/*
 * Shows a popup card for a user tapped in a voice room, with actions on that user: opening their
 * profile, sending a gift, adding a friend, starting a temporary chat and kicking them out. The
 * constructor builds the views, sizes the window and wires the buttons that need no loaded data.
 * When a target id is given, it also requests that user's info. The loaded UserInfoResult then
 * fills the card, decides which buttons are visible and binds the add-friend and temporary-chat
 * buttons. Most action handlers end by dismissing the dialog, which also drops the cached result.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.TemporaryConversationActivity;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.msg.TempUserInfo;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.ActionClickListener2;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;
import unnamed.MultiTaskRunnable;
import unnamed.VoiceClickMsgCallback;
import unnamed.VoiceClickMsgListener;

public class VoiceClickMsgDialog extends SafeDialog {

    public static final String TAG = "VoiceClickMsgDialog";

    /**
     * 个人信息
     **/
    private View llUserInfoContainer;

    private View btnTempMsg;
    private View btnSendGift;
    private View btnAddFriend;

    private View btnKickOut;
    private View btnCancel;

    /**
     * user info
     **/

    private UserHeadView mHeadView;
    private VipNameView userName;
    private TextView userLevel;
    private TextView userPopularity;
    private TextView userIdView;
    private ImageView birthdayIcon;

    /**
     * Latest loaded user info. It is null until the request succeeds and becomes null again after
     * dismiss(); the profile button then falls back to launching by id.
     */
    private UserInfoResult result;

    private Context mContext;

    /**
     * Room entry of the tapped user, used for gifts and seat checks. It may be null, which
     * sendGift reports as the user having already left.
     */
    private EnterRoomResult.EnterRoomUserItem user;
    /**
     * Id whose info is fetched and acted on. When empty, no info is requested, the profile button
     * does nothing and kick-out only shows the already-left toast.
     */
    private String targetUserId;


    /**
     * Uses the DarkDialog style.
     */
    public VoiceClickMsgDialog(@NonNull Context context, EnterRoomResult.EnterRoomUserItem user, String targetUserId) {
        this(context, R.style.DarkDialog, user, targetUserId);
    }

    public VoiceClickMsgDialog(@NonNull Context context, @StyleRes int themeResId, EnterRoomResult.EnterRoomUserItem user, String targetUserId) {
        super(context, themeResId);
        this.user = user;
        this.targetUserId = targetUserId;
        this.mContext = context;
        // All setup runs inside the constructor, so the dialog is fully wired before show() is
        // called.
        init();
    }

    private void init() {
        // Views must exist before the window, listener and data steps touch them. Data comes last
        // because its result is written into those views.
        initView();
        initWindow();
        initListener();
        initData();
    }

    private void initData() {
        //get userInfo
        if (!TextUtils.isEmpty(targetUserId)) {
            getUserInfo(targetUserId);
        }
    }

    private void initListener() {
        // Temporary chat and add friend get no listener here; updateData binds them once user info
        // arrives.
        btnSendGift.setOnClickListener(new VoiceClickMsgListener(this, 2));
        btnKickOut.setOnClickListener(new VoiceClickMsgListener(this, 3));
        llUserInfoContainer.setOnClickListener(new VoiceClickMsgListener(this, 4));
        btnCancel.setOnClickListener(new VoiceClickMsgListener(this, 0));
    }

    private void initView() {
        View contentView = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        contentView = CommonHelper.inflateView(inflater, R.layout.layout_dialog_click_msg_tag, null, true, true);
        contentView.setOnKeyListener(new DialogKeyListener2(this, 2));
        setContentView(contentView);

        llUserInfoContainer = findViewById(R.id.rl_user_detail_container);
        btnTempMsg = findViewById(R.id.btn_temporary_msg);
        btnSendGift = findViewById(R.id.btn_send_gift);
        btnAddFriend = findViewById(R.id.btn_add_friend);
        btnKickOut = findViewById(R.id.btn_add_black);
        btnCancel = findViewById(R.id.btn_cancel);

        mHeadView = (UserHeadView) findViewById(R.id.user_head_view);
        userName = (VipNameView) findViewById(R.id.voice_user_name);
        userLevel = (TextView) findViewById(R.id.voice_user_level);
        userPopularity = (TextView) findViewById(R.id.voice_user_popularity);
        userIdView = (TextView) findViewById(R.id.user_id_view);
        birthdayIcon = findViewById(R.id.birthday_icon);
    }

    private void initWindow() {
        // Uses 360dp unless that leaves no more than a quarter of the screen spare. On a
        // 1080-pixel screen where 360dp is 720 px, 360 > 270, so the width is 720. Where 360dp is
        // 1080 px, 0 > 270 fails and the width becomes 1026, which is 95%.
        int contentWidth = ScreenUtils.dip2px(360);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - contentWidth) > (int) (ScreenUtils.screenWidth * 0.25f)) {
            params.width = contentWidth;
        } else {
            params.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(params);
    }

    /**
     * Either outcome of the kick-out confirmation closes this card.
     */
    public void handleBlackConfirmed(String bid) {
        dismiss();
    }

    public void handleBlackDeclined(String bid) {
        dismiss();
    }

    /**
     * Static entry for the user-info result; updateData ignores a null result.
     */
    public static void onUserInfoLoaded(VoiceClickMsgDialog dialog, UserInfoResult result) {
        dialog.handleUserInfoLoaded(result);
    }

    private void handleUserInfoLoaded(UserInfoResult result) {
        updateData(result);
    }

    public void handleUserInfoFailed(UserInfoResult result, Exception error) {
        runSafely(new MultiTaskRunnable(19, this, result));
    }

    private void handleSendGiftClick(View v) {
        sendGift();
        dismiss();
    }

    private void handleAddBlackClick(View v) {
        addBlack();
    }

    /**
     * The profile opens before dismiss() so the cached result is still there for
     * LaunchWithUserInfo.
     */
    private void handleProfileClick(View v) {
        toPersonalInfoActivity();
        dismiss();
    }

    private void handleCancelClick(View v) {
        dismiss();
    }

    /** The buttons' listener (VoiceClickMsgListener kinds 0-4) runs these. */
    public static void onCancelClicked(VoiceClickMsgDialog dialog, View v) {
        dialog.handleCancelClick(v);
    }

    public static void onAddFriendClicked(VoiceClickMsgDialog dialog, View v) {
        dialog.handleAddFriendClick(v);
    }

    public static void onSendGiftClicked(VoiceClickMsgDialog dialog, View v) {
        dialog.handleSendGiftClick(v);
    }

    public static void onAddBlackClicked(VoiceClickMsgDialog dialog, View v) {
        dialog.handleAddBlackClick(v);
    }

    public static void onPersonalInfoClicked(VoiceClickMsgDialog dialog, View v) {
        dialog.handleProfileClick(v);
    }

    /**
     * Consumes only the back key, which closes the dialog. Other keys return false so their
     * default handling continues.
     */
    public boolean handleKeyBack(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                dismiss();
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the result bound in updateData. A blacklisted target stops here with the dialog
     * left open, and a privacy setting that disables temporary messages does the same. Any
     * exception, such as one from a null result, is printed and the dialog stays open.
     */
    public void handleTempMsgClick(UserInfoResult result, View v) {
        BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
        if (blackListManager.isBlacklisted(targetUserId)) {
            ToastToolKit.showRes(R.string.user_info_block_hint);
            return;
        }
        try {
            if (result.privacy != null && result.privacy.disableTempMsg()) {
                ToastToolKit.showRes(R.string.string_disable_temp_msg_send);
                return;
            }
            TempUserInfo tempUserInfo = new TempUserInfo(result.name, targetUserId, result.image, result.sex);
            TemporaryConversationActivity.Companion.start(tempUserInfo, mContext);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAddFriendClick(View v) {
        // Sends the request with only the target id set and the last flag true. It then reports
        // the request with the room id and closes the dialog.
        ApiManager.addFriend(null, null, null, targetUserId, true);
        ReportUtils.INSTANCE.friendRequestSend("\u8bed\u97f3\u623f",
                VoiceRoomConfig.getRoomId(),
                "\u8bed\u97f3\u623f",
                targetUserId);
        dismiss();
    }

    /**
     * Checks run in this order: target gone from the room, current user is a tourist, target is a
     * tourist. The first that applies shows its toast, and no gift screen opens.
     */
    private void sendGift() {
        if (user == null) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
            return;
        }
        if (GlobalUserState.getGlobalState().isTourist()) {
            ToastToolKit.showRes(R.string.str_login_send_gift);
            return;
        }
        if (Utils.checkUserIdIsTourist(user.id)) {
            ToastToolKit.showRes(R.string.str_login_send_gift_2);
            return;
        }
        // Opens the gift screen with the target's room-entry id, name, sex, avatar and seat
        // position, then reports the event.
        ExhibitionsActivity.startFromGame("audio", mContext, user.id, user.name, user.sex, user.avatar, user.position);
        ApplicationReporter.report("cda6va");
    }

    /**
     * Tourist targets get a login hint. Otherwise the cached result is handed over when present,
     * else only the id.
     */
    private void toPersonalInfoActivity() {
        if (!TextUtils.isEmpty(targetUserId)) {
            if (Utils.checkUserIdIsTourist(targetUserId)) {
                ToastToolKit.showRes(R.string.str_login_info);
                return;
            }
            if (result != null) {
                PersonalInfoActivity.LaunchWithUserInfo(mContext, result);
                return;
            }
            PersonalInfoActivity.Launch(mContext, targetUserId);
        }
    }

    /**
     * All three room states share one owner rule: the room owner cannot be kicked while the room
     * is purchased. During a spy-room game or a dating game, a seated target also cannot be
     * kicked. In those two states the confirm dialog gets callback kind 0 instead of 1.
     */
    private void addBlack() {
        if (!TextUtils.isEmpty(targetUserId)) {
            if (VoiceRoomConfig.isSpyRoom() && VoiceRoomConfig.isIsPlaying()) {
                if (user != null && PositionHelper.isUpSeat(user.position)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_kickout));
                } else {
                    if (TextUtils.equals(targetUserId, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
                    } else {
                        VoiceBlackDialog dialog = new VoiceBlackDialog(mContext, targetUserId);
                        dialog.setKickOutListener(new VoiceClickMsgCallback(this, 0));
                        dialog.show();
                    }
                }
            } else if (VoiceRoomConfig.getDating() && VoiceRoomConfig.getDatingGame()) {
                if (user != null && PositionHelper.isUpSeat(user.position)) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_kickout));
                } else {
                    if (TextUtils.equals(targetUserId, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
                    } else {
                        VoiceBlackDialog dialog = new VoiceBlackDialog(mContext, targetUserId);
                        dialog.setKickOutListener(new VoiceClickMsgCallback(this, 0));
                        dialog.show();
                    }
                }
            } else {
                if (TextUtils.equals(targetUserId, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
                } else {
                    VoiceBlackDialog dialog = new VoiceBlackDialog(mContext, targetUserId);
                    dialog.setKickOutListener(new VoiceClickMsgCallback(this, 1));
                    dialog.show();
                }
            }
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave));
        }
        // Runs on every path, so this card closes even when the confirm dialog has just been
        // shown.
        dismiss();
    }

    private void getUserInfo(String targetUserId) {
        if (TextUtils.isEmpty(targetUserId)) return;
        try {
            // The kind-2 callback receives the request's outcome. An exception thrown while
            // issuing the request is only printed, which leaves the card without loaded info.
            ApiManager.getUserInfoWithStatus(new VoiceClickMsgCallback(this, 2), "dialog", targetUserId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateData(UserInfoResult result) {

        // A null result leaves the card and buttons exactly as inflated.
        if (result == null) return;
        this.result = result;

        mHeadView.setUserSex(result.sex);
        mHeadView.setUserHeadImageUrl(result.image);
        BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
        AppLifecycleDataStore.bindDisplayName(userName, result.id, result.name);
        userName.handleVipInfo(result.vipInfo, Color.BLACK);
        userName.setNameEffect(result.name_effect);
        userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(result.game.level)));
        userPopularity.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(result.popular)));

        EnterRoomResult.SpecialId special_id_info = result.special_id_info;
        // A special id above zero is shown instead of the plain uid. With sid 0 or no special-id
        // info, result.uid is shown.
        if (special_id_info != null && special_id_info.sid > 0) {
            userIdView.setText(MessageUtils.getString(R.string.string_user_info_uid, special_id_info.sid));
        } else {
            userIdView.setText(MessageUtils.getString(R.string.string_user_info_uid, result.uid));
        }

        // For oneself, all three user actions are hidden. For others, kick-out is shown along with
        // exactly one of add friend or temporary chat, chosen by friendship.
        if (PositionHelper.isSelf(result.id)) {
            btnAddFriend.setVisibility(View.GONE);
            btnTempMsg.setVisibility(View.GONE);
            btnKickOut.setVisibility(View.GONE);
        } else {
            if (result.is_friend) {
                btnAddFriend.setVisibility(View.GONE);
                btnTempMsg.setVisibility(View.VISIBLE);
            } else {
                btnAddFriend.setVisibility(View.VISIBLE);
                btnTempMsg.setVisibility(View.GONE);
            }
            btnKickOut.setVisibility(View.VISIBLE);
        }

        // Bound here so the temporary-chat handler receives this loaded result. Both listeners are
        // replaced on every call.
        btnTempMsg.setOnClickListener(new ActionClickListener2(9, this, result));
        btnAddFriend.setOnClickListener(new VoiceClickMsgListener(this, 1));

        // The icon URL is read only when showBirthDayInfo() allows it.
        if (result.showBirthDayInfo()) {
            birthdayIcon.setVisibility(View.VISIBLE);
            String iconUrl = result.birthday_info.con_icon;
            PicassoUtils.loadWithLoader(birthdayIcon, iconUrl);
        } else {
            birthdayIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        // The cached info is cleared after closing, so later clicks cannot reuse stale data.
        super.dismiss();
        this.result = null;
    }

    @Override
    public void release() {
        // Drops the context reference held by this dialog; methods that read mContext afterwards
        // get null.
        mContext = null;
    }
}
