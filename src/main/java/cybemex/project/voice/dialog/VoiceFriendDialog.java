/*
 * Shows a bottom-anchored friend request from another user in a voice room, with the sender's
 * avatar, name, level and popularity. Its buttons accept, refuse or open the sender's profile.
 * Construction builds the views, starts an asynchronous user-info request whose result later fills
 * the header, and registers the dialog on EventBus. Accept and refuse close the dialog first and
 * then send the API call, and their results come back through VoiceFriendApiResult into the static
 * dispatch methods. The opt-out checkbox only sets mDisable; dismiss acts on it, then unregisters
 * from EventBus and drops the cached user info.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CheckedChangeDispatcher;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;
import unnamed.DispatchRunnable13;
import unnamed.JsCommandTask;
import unnamed.MultiTaskRunnable;
import unnamed.VoiceFriendApiResult;
import unnamed.VoiceFriendClickListener;

public class VoiceFriendDialog extends SafeDialog {

    public static final String TAG = "VoiceFriendDialog";

    private View llUserInfoContainer;
    private View btnSure;
    private View btnCancel;
    private View btn_close;
    private UserHeadView mHeadView;
    private TextView userName;
    private TextView userLevel;
    private TextView userPopularity;
    private CheckBox mDisableFriend;
    /**
     * The sender whose request is shown, used for the info fetch, accept, reject, the profile
     * launch and the handled mark.
     */
    private String mUserId;
    /**
     * Opt-out checkbox state. It is false at construction and read only in dismiss.
     */
    private boolean mDisable;
    private Context mContext;
    /**
     * The last user info stored by updateData. It is passed to the profile screen and cleared on
     * dismiss.
     */
    private UserInfoResult result;


    /**
     * Chains to the themed constructor, which runs init.
     */
    public VoiceFriendDialog(@NonNull Context context, String userId) {
        this(context, R.style.DarkDialog, userId);
    }

    /**
     * Unlike init, this path pre-fills the avatar and name from the caller before initData, so the
     * header shows something while the fetch runs. updateData later overwrites both when a
     * non-null result arrives.
     */
    public VoiceFriendDialog(@NonNull Context context, String userId, String name, String urlId) {
        super(context, R.style.DarkDialog);
        this.mContext = context;
        this.mUserId = userId;
        this.initView();
        this.initWindow();
        initListener();
        mHeadView.setUserHeadImageUrl(urlId);
        userName.setText(name);
        initData();
        EventBus.getDefault().register(this);
    }

    public VoiceFriendDialog(@NonNull Context context, @StyleRes int themeResId, String userId) {
        super(context, themeResId);
        this.mUserId = userId;
        this.mContext = context;
        this.init();
    }

    // Entry points used by the generated listener, callback and task classes.
    public static void dispatchUpdateUserInfo(VoiceFriendDialog dialog, UserInfoResult result) {
        dialog.updateUserInfo(result);
    }

    public static void dispatchRefuseError(Exception ex, String error, VoiceFriendDialog dialog) {
        dialog.onRefuseError(error, ex);
    }

    public static void dispatchDisableChecked(VoiceFriendDialog dialog, CompoundButton button, boolean isCheck) {
        dialog.onDisableChecked(button, isCheck);
    }

    public static void dispatchAcceptClick(VoiceFriendDialog dialog, View view) {
        dialog.onAcceptClick(view);
    }

    public static void dispatchAcceptResult(Exception ex, String text, VoiceFriendDialog dialog) {
        dialog.onAcceptResult(ex, text);
    }

    public static void dispatchRefuseClick(VoiceFriendDialog dialog, View view) {
        dialog.onRefuseClick(view);
    }

    public static void dispatchUserInfoResult(VoiceFriendDialog dialog, UserInfoResult result, Exception e) {
        dialog.onUserInfoResult(result, e);
    }

    public static void dispatchProfileClick(VoiceFriendDialog dialog, View view) {
        dialog.onProfileClick(view);
    }

    public static void dispatchAcceptError(Exception ex, String tag, VoiceFriendDialog dialog) {
        dialog.onAcceptError(tag, ex);
    }

    public static boolean dispatchKey(VoiceFriendDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.handleKeyDown(view, keyCode, event);
    }

    public static void dispatchCloseClick(VoiceFriendDialog dialog, View view) {
        dialog.onCloseClick(view);
    }

    public static void dispatchToast(String text) {
        showToast(text);
    }

    /**
     * Views must exist before initListener and initData, because the click handlers and the info
     * callback write into them. Registering on EventBus comes last.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
        initData();
        EventBus.getDefault().register(this);
    }

    private void initData() {
        getUserInfo(mUserId);
    }

    private void initListener() {
        btnSure.setOnClickListener(new VoiceFriendClickListener(this, 0));
        btnCancel.setOnClickListener(new VoiceFriendClickListener(this, 1));
        llUserInfoContainer.setOnClickListener(new VoiceFriendClickListener(this, 2));
        btn_close.setOnClickListener(new VoiceFriendClickListener(this, 3));
    }

    private void initView() {
        View v = CommonHelper.inflate(LayoutInflater.from(mContext), R.layout.layout_dialog_voice_receive_friend, null, true, true);
        v.setOnKeyListener(new DialogKeyListener2(this, 5));
        setContentView(v);
        llUserInfoContainer = v.findViewById(R.id.rl_user_detail_container);
        btnSure = v.findViewById(R.id.btn_sure);
        btnCancel = v.findViewById(R.id.btn_cancel);
        mHeadView = findViewById(R.id.user_head_view);
        userName = findViewById(R.id.voice_user_name);
        userLevel = findViewById(R.id.voice_user_level);
        userPopularity = findViewById(R.id.voice_user_popularity);
        btn_close = findViewById(R.id.ibtn_close);
        mDisableFriend = findViewById(R.id.close_friend_request);
        // mDisable is still false at this point, so the box starts unchecked.
        mDisableFriend.setChecked(mDisable);
        mDisableFriend.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 6));
    }

    private void initWindow() {
        int dialogWidth = ScreenUtils.dip2px(360);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int screenWidth = ScreenUtils.screenWidth;
        boolean wideEnough = screenWidth - dialogWidth > ((int) (((float) screenWidth) * 0.25f));
        if (wideEnough) {
            lp.width = dialogWidth;
        } else {
            lp.width = (int) (((float) screenWidth) * 0.95f);
        }
        lp.gravity = Gravity.BOTTOM;
        lp.y = ScreenUtils.dip2px(80);
        dialogWindow.setAttributes(lp);
    }

    private void getUserInfo(String userId) {
        // A null or empty id sends no request, so the header keeps whatever was pre-filled.
        if (TextUtils.isEmpty(userId)) return;
        try {
            ApiManager.getUserInfoWithStatus(new VoiceFriendApiResult(this, 2), "dialog", userId, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the listener installed by initListener, so the built-in accept path no longer runs
     * for this button.
     */
    public void setSureOnClickListener(View.OnClickListener listener) {
        btnSure.setOnClickListener(listener);
    }

    /**
     * Replaces the built-in refuse path for the cancel button in the same way.
     */
    public void setCancelOnClickListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    private void onAcceptResult(Exception ex, String text) {
        // A null exception means success, and the add-friend action is sent to the bridge. The
        // text toast is shown in both cases.
        if (ex == null) {
            UnifiedBridgeHelper.SendAddFriendAction(mUserId);
        }
        showToast(text);
    }

    private void onAcceptError(String tag, Exception ex) {
        // Hands the failure to runSafely wrapped in a runnable, rather than acting inside the
        // callback.
        runSafely(new DispatchRunnable13(this, 28, ex, tag));
    }

    private void updateUserInfo(UserInfoResult result) {
        updateData(result);
    }

    private void onUserInfoResult(UserInfoResult result, Exception e) {
        // The exception is ignored here and the result, possibly null, is forwarded through
        // runSafely. updateData leaves the views unchanged for a null result.
        runSafely(new MultiTaskRunnable(20, this, result));
    }

    private void onAcceptClick(View acceptView) {
        accept();
    }

    private void accept() {
        // The dialog closes before the request is sent, so the API result reaches a dialog that
        // has already unregistered and cleared result. onAcceptResult only needs mUserId and the
        // toast.
        dismiss();
        ApiManager.acceptFriend(new VoiceFriendApiResult(this, 1), mUserId);
    }

    private void onRefuseClick(View view) {
        refuse();
    }

    private void onProfileClick(View view) {
        toPersonalInfoActivity();
    }

    private void onCloseClick(View view) {
        // The close button rejects the request, the same as cancel. Only the back key closes
        // without a reject call.
        refuse();
    }

    private boolean handleKeyDown(View v, int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            b = true;
        }

        return b;
    }

    private void onDisableChecked(CompoundButton button, boolean isCheck) {
        // Only records the choice. The opt-out call is made later, in dismiss.
        mDisable = isCheck;
    }

    public static void showToast(String text) {
        ToastToolKit.showSafe(text);
    }

    private void onRefuseError(String error, Exception ex) {
        runSafely(new JsCommandTask(error, 7));
    }

    private void refuse() {
        dismiss();
        ApiManager.rejectFriend(new VoiceFriendApiResult(this, 0), mUserId);
    }

    private void toPersonalInfoActivity() {
        // Tourist ids cannot be opened: a toast is shown and nothing launches.
        if (Utils.checkUserIdIsTourist(mUserId)) {
            ToastToolKit.showRes(R.string.str_login_info);
            return;
        }
        // Prefers the loaded info so the profile screen receives it directly. Before the fetch
        // returns, only the id is passed.
        if (result != null) {
            PersonalInfoActivity.LaunchWithUserInfo(mContext, result);
        } else {
            PersonalInfoActivity.Launch(mContext, mUserId);
        }
        // Posted after either launch. The dialog itself stays open.
        EventBus.getDefault().post(new ActivityEvent.VideoTurnOffLandscapeOrientatio());
    }

    private void updateData(UserInfoResult result) {
        if (result != null) {
            mHeadView.setUserSex(result.sex);
            mHeadView.setUserHeadImageUrl(result.image);
            userName.setText(result.name);
            // Numbers are formatted as plain decimal strings into the resource text, so level 12
            // becomes "12".
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(result.game.level)));
            userPopularity.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(result.popular)));
            this.result = result;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // With the box checked, the opt-out API is called, FriendReqDismissEvent is posted so
        // registered subscribers close too, and the request is marked handled.
        if (mDisable) {
            ApiManager.disableRequireAtRoom();
            EventBus.getDefault().post(new VoiceEvent.FriendReqDismissEvent());
            VoiceRoomDataSourceManager.getInstance().markAddFriendHandled();
        }
        // After unregistering, a later FriendReqDismissEvent no longer reaches this dialog.
        EventBus.getDefault().unregister(this);
        this.result = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.FriendReqDismissEvent event) {
        this.dismiss();
    }

    @Override
    public void release() {
        // toPersonalInfoActivity still reads mContext, so release only when no profile click can
        // follow.
        mContext = null;
    }

    @Override
    public void show() {
        super.show();
        // Each show marks this sender's request as handled in the room data.
        VoiceRoomDataSourceManager.getInstance().markAddFriendHandled(mUserId);
    }
}
