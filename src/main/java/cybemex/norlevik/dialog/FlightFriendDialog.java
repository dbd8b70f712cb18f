/*
 * Shows a dialog anchored to the bottom of the screen for an incoming friend request from one
 * user. It loads that user's profile into the header and lets the viewer accept, refuse, open the
 * profile, or tick a box to stop such requests. Construction runs view lookup, window sizing,
 * listeners, the profile request and EventBus registration in that order. Accept, refuse and close
 * all dismiss first and then call the server, and the server answers come back through runSafely.
 * show marks the request handled; dismiss applies the checkbox choice, clears the cached profile
 * and unregisters.
 */
package cybemex.norlevik.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.norlevik.manager.NorleVikDataSourceManager;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHelper;

public class FlightFriendDialog extends SafeDialog {

    public static final String TAG = "FlightFriendDialog";

    /**
     * Used for inflation and for launching the profile screen; release sets it to null.
     */
    private Context mContext;

    private View llUserInfoContainer;

    private TextView userName;
    private TextView userLevel;
    private TextView userPopularity;
    private View btnSure;
    private View btnCancel;

    private View btn_close;

    private UserHeadView mHeadView;
    /**
     * Id of the requesting user, used for the profile request, the accept and reject calls, the
     * add-friend action and marking the request handled.
     */
    private String mUserId;
    /**
     * Last profile stored by updateData, so a profile tap can pass the full info instead of only
     * the id; dismiss clears it.
     */
    private UserInfoResult result;
    private CheckBox mDisableFriend;
    /**
     * Mirrors the checkbox and is read only in dismiss.
     */
    private boolean mDisable;

    public FlightFriendDialog(@NonNull Context context, String userId) {
        this(context, R.style.DarkDialog, userId);
    }

    /**
     * init runs last, so mUserId and mContext are set before inflation and the profile request.
     * The two-argument constructor passes DarkDialog as the theme.
     */
    public FlightFriendDialog(@NonNull Context context, @StyleRes int themeResId, String userId) {
        super(context, themeResId);
        mUserId = userId;
        mContext = context;
        init();
    }

    private void init() {
        initView();
        initWindow();
        initListener();
        initData();
        register();
    }

    private void initData() {
        getUserInfo(mUserId);
    }

    /**
     * Close calls refuse, the same as the cancel button. The back key dismisses without any server
     * call.
     */
    private void initListener() {
        btnSure.setOnClickListener(this::onAcceptTapped);
        btnCancel.setOnClickListener(this::onRefuseTapped);
        llUserInfoContainer.setOnClickListener(this::onUserInfoTapped);
        btn_close.setOnClickListener(this::onCloseTapped);
    }

    private void initView() {
        View view = CommonHelper.inflate(LayoutInflater.from(mContext),
                com.norlevik.R.layout.layout_dialog_flight_receive_friend, null, true, true);
        // The back key goes to onDialogKeyPressed, which only dismisses, so the request is neither
        // accepted nor refused.
        view.setOnKeyListener(this::onDialogKeyPressed);
        setContentView(view);
        llUserInfoContainer = view.findViewById(com.norlevik.R.id.rl_user_detail_container);
        btnSure = view.findViewById(com.norlevik.R.id.btn_sure);
        btnCancel = view.findViewById(com.norlevik.R.id.btn_cancel);
        // These lookups go through the dialog, which finds them because setContentView has already
        // run.
        mHeadView = findViewById(com.norlevik.R.id.user_head_view);
        userName = findViewById(com.norlevik.R.id.voice_user_name);
        userLevel = findViewById(com.norlevik.R.id.voice_user_level);
        userPopularity = findViewById(com.norlevik.R.id.voice_user_popularity);
        btn_close = findViewById(com.norlevik.R.id.ibtn_close);
        mDisableFriend = findViewById(com.norlevik.R.id.close_friend_request);
        // mDisable is still false at this point, so the box starts unchecked.
        mDisableFriend.setChecked(mDisable);
        mDisableFriend.setOnCheckedChangeListener(this::onDisableFriendToggled);
    }

    private void initWindow() {
        // Worked numbers at density 3: on a 1080px screen, 360dp is 1080px; 1080 - 1080 = 0 is not
        // above 270, so the width is 1026. On a 2000px screen, 920 is above 500, so the width is
        // 1080.
        int wRatio = ScreenUtils.dpToPx(360.0F);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int screenWidth = ScreenUtils.screenWidth;
        // 360dp wide when more than a quarter of the screen stays free, else 95% of the screen
        if ((screenWidth - wRatio) > (int) (screenWidth * 0.25F)) {
            layoutParams.width = wRatio;
        } else {
            layoutParams.width = (int) (screenWidth * 0.95F);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        // Together with BOTTOM gravity, this lifts the dialog 80dp above the bottom edge.
        layoutParams.y = ScreenUtils.dpToPx(80.0F);
        getWindow().setAttributes(layoutParams);
    }


    /**
     * Used for both the accept and the reject result text.
     */
    public static void toastRefuseMessage(String txt) {
        ToastToolKit.showToast(txt);
    }

    /**
     * The toast text is shown on success and on failure. Only a success reports the new friend.
     */
    // The form the decompiler's split callback calls onAcceptResult in.
    public static void handleFriendRequestResult(Exception e, String data, FlightFriendDialog dialog) {
        dialog.onAcceptResult(e, data);
    }

    /**
     * A null exception marks a successful accept, and only then is the add-friend action sent for
     * mUserId.
     */
    private void onAcceptResult(Exception e, String data) {
        if (e == null) {
            UnifiedBridgeHelper.SendAddFriendAction(mUserId);
        }
        toastRefuseMessage(data);
    }

    /**
     * A null result is ignored by updateData.
     */
    public void onUserInfoReady(UserInfoResult res) {
        updateData(res);
    }

    /**
     * Handles every answer from getUserInfoWithStatus. The exception is not read; the result goes
     * to updateData through runSafely, and a null result leaves the header unchanged.
     */
    private void onUserInfoError(UserInfoResult result, Exception e) {
        runSafely(() -> onUserInfoReady(result));
    }

    private void onAcceptError(String txt, Exception e) {
        runSafely(() -> onAcceptResult(e, txt));
    }

    /**
     * Only the server text is shown; the exception is not read.
     */
    private void onRefuseError(String txt, Exception e) {
        runSafely(() -> toastRefuseMessage(txt));
    }


    /**
     * Dismisses before sending, so the checkbox handling and unregistering happen before the
     * server answers. The callback lambda still holds this dialog.
     */
    private void accept() {
        dismiss();
        ApiManager.acceptFriend((e, txt) -> onAcceptError((String) txt, e), mUserId);
    }


    private void refuse() {
        dismiss();
        ApiManager.rejectFriend((e, txt) -> onRefuseError((String) txt, e), mUserId);
    }

    /**
     * Replaces the accept handler set in initListener, so the accept request is sent only if the
     * new listener does it.
     */
    public void setSureOnClickListener(final View.OnClickListener listener) {
        btnSure.setOnClickListener(listener);
    }

    /**
     * Replaces the refuse handler set in initListener; the close button still refuses.
     */
    public void setCancelOnClickListener(final View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }


    /**
     * A null or empty id skips the request and leaves the header as the layout draws it. Anything
     * thrown while submitting is only printed.
     */
    private void getUserInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            ApiManager.getUserInfoWithStatus((e, result) -> onUserInfoError((UserInfoResult) result, e), "dialog", userId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void onAcceptTapped(View v) {
        accept();
    }

    private void onRefuseTapped(View view) {
        refuse();
    }

    private void onUserInfoTapped(View v) {
        toPersonalInfoActivity();
    }

    private void onCloseTapped(View v) {
        refuse();
    }

    public boolean onDialogKeyPressed(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * A tourist id gets a login toast instead of a profile. With a cached profile the screen opens
     * from it; otherwise it opens by id, for example before the profile request has returned or
     * after dismiss.
     */
    private void toPersonalInfoActivity() {
        if (Utils.checkUserIdIsTourist(mUserId)) {
            ToastToolKit.showToastRes(R.string.str_login_info);
            return;
        }
        if (result != null) {
            PersonalInfoActivity.LaunchWithUserInfo(mContext, result);
        } else {
            PersonalInfoActivity.Launch(mContext, mUserId);
        }
    }

    /**
     * Only stores the state; it takes effect in dismiss.
     */
    public void onDisableFriendToggled(CompoundButton buttonView, boolean isChecked) {
        mDisable = isChecked;
    }

    /**
     * Level and popularity are longs turned into strings for the format resources; for example,
     * level 12 becomes the argument "12". The profile is stored last, after every view is filled.
     */
    private void updateData(UserInfoResult result) {
        if (result != null) {
            mHeadView.setUserSex(result.sex);
            mHeadView.setUserHeadImageUrl(result.image);
            userName.setText(result.name);
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level
                    , Long.toString(result.game.level)));
            userPopularity.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(result.popular)));
            this.result = result;
        }
    }


    @Override
    public void release() {
        mContext = null;
    }

    /**
     * Each time the dialog appears, this user's request is marked handled.
     */
    @Override
    public void show() {
        super.show();
        NorleVikDataSourceManager.getInstance().markAddFriendHandled(mUserId);
    }

    private void register() {
        EventBus.getDefault().register(this);
    }

    private void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the box ticked, this turns off room requests on the server, posts FriendReqDismissEvent
     * so other registered friend dialogs close, and calls the no-argument markAddFriendHandled.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mDisable) {
            ApiManager.disableRequireAtRoom();
            notifyVoiceDialogDismiss();
            NorleVikDataSourceManager.getInstance().markAddFriendHandled();
        }
        result = null;
        // Pairs with the register call made during construction.
        unregister();
    }

    private static void notifyVoiceDialogDismiss() {
        EventBus.getDefault().post(new VoiceEvent.FriendReqDismissEvent());
    }

    /**
     * Runs on the main thread; any FriendReqDismissEvent on the bus dismisses this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.FriendReqDismissEvent event) {
        dismiss();
    }
}
