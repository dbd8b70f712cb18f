/*
 * Shows a bottom-anchored dialog about one user that loads their profile into a header and lets
 * the viewer accept, refuse, open the profile or close. Construction inflates the layout, sizes
 * the window, wires the click and key listeners, then starts the profile request. The listeners
 * need the views to exist first. Clicks and API replies come back through helper classes that call
 * the static access methods, which forward to private handlers. Accept or refuse replies show the
 * returned message and dismiss. Showing the dialog posts an event naming the user.
 */
package cybemex.project.spyroom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.spyroom.event.SpyRoomEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.AddFriendApiResult;
import unnamed.SpyRoomAddFriendClickListener;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener;
import unnamed.DispatchRunnable13;
import unnamed.MultiTaskRunnable4;

public class SpyRoomAddFriendDialog extends SafeDialog {

    public static final String TAG = "SpyRoomAddFriendDialog";

    private View llUserInfoContainer;
    private View btnSure;
    private View btnCancel;
    private View btn_close;
    private UserHeadView mHeadView;
    private TextView userName;
    private TextView userLevel;
    private TextView userPopularity;

    private Context mContext;

    /**
     * Stays null until a profile reply arrives; toPersonalInfoActivity then launches by id
     * instead.
     */
    public UserInfoResult result;

    /**
     * Used for the profile request, accept, refuse, the profile launch and the event posted on
     * show.
     */
    private String mUserId;

    public SpyRoomAddFriendDialog(@NonNull Context context, String userId) {
        this(context, R.style.DarkDialog, userId);
    }

    public SpyRoomAddFriendDialog(@NonNull Context context, @StyleRes int themeResId, String userId) {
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
    }

    private void initData() {
        getUserInfo(mUserId);
    }

    private void initListener() {
        // Each view gets the same listener class with a different number, so one class serves all
        // four.
        btnSure.setOnClickListener(new SpyRoomAddFriendClickListener(this, 1));
        btnCancel.setOnClickListener(new SpyRoomAddFriendClickListener(this, 2));
        llUserInfoContainer.setOnClickListener(new SpyRoomAddFriendClickListener(this, 3));
        btn_close.setOnClickListener(new SpyRoomAddFriendClickListener(this, 0));
    }

    private void initView() {
        View view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_spy_dialog_room_receive_friend, null, true, true);

        view.setOnKeyListener(new DialogKeyListener(this, 21));

        setContentView(view);

        llUserInfoContainer = view.findViewById(R.id.rl_user_detail_container);

        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // These lookups go through the dialog itself and work only because setContentView has
        // already run.
        mHeadView = findViewById(R.id.user_head_view);
        userName = findViewById(R.id.voice_user_name);
        userLevel = findViewById(R.id.voice_user_level);
        userPopularity = findViewById(R.id.voice_user_popularity);
        btn_close = findViewById(R.id.ibtn_close);
    }

    private void initWindow() {
        // The 360dp width is used only if it leaves more than a quarter of the screen free. At 3x
        // density 360dp is 1080px, so a 1080px screen leaves 0 and gets 95%, which is 1026px. A
        // 1440px screen leaves 360 > 360 is false, so it also gets 95%.
        int w = 360;
        int dialogW = ScreenUtils.dpToPx(w);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (ScreenUtils.screenWidth - dialogW > (int) (ScreenUtils.screenWidth * 0.25f)) {
            lp.width = dialogW;
        } else {
            lp.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }

        // Anchored to the bottom edge and lifted 80dp above it.
        lp.gravity = Gravity.BOTTOM;
        lp.y = ScreenUtils.dpToPx(80);

        getWindow().setAttributes(lp);
    }

    private void accept() {
        // The answer comes back later through the callback object, not from this call.
        ApiManager.acceptFriend(new AddFriendApiResult(this, 0), mUserId);
    }

    private void refuse() {
        ApiManager.rejectFriend(new AddFriendApiResult(this, 1), mUserId);
    }

    private void getUserInfo(String userId) {
        // A null or empty id sends no request, so the header keeps its layout defaults.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // An exception thrown while issuing the request is printed and swallowed, so the dialog
        // still opens.
        try {
            ApiManager.getUserInfoWithStatus(new AddFriendApiResult(this, 2), "dialog", userId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateData(UserInfoResult result) {
        // A null reply leaves both the views and the cached result unchanged.
        if (result != null) {
            mHeadView.setUserSex(result.sex);
            mHeadView.setUserHeadImageUrl(result.image);
            userName.setText(result.name);
            // Level and popularity are longs turned into text and placed into the formatted
            // strings.
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(result.game.level)));
            userPopularity.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(result.popular)));
            // Cached so a later profile click can pass the full record rather than only the id.
            this.result = result;
        }
    }

    private void toPersonalInfoActivity() {
        // Tourist ids get a login toast instead of a profile page.
        if (Utils.checkUserIdIsTourist(mUserId)) {
            ToastToolKit.showRes(R.string.str_login_info);
            return;
        }
        if (result != null) {
            PersonalInfoActivity.LaunchWithUserInfo(mContext, result);
        } else {
            PersonalInfoActivity.Launch(mContext, mUserId);
        }
    }

    // Static entry points used by the listener and callback classes.

    public static boolean accessHandleKey(SpyRoomAddFriendDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.handleKey(view, keyCode, event);
    }

    /**
     * The parameters arrive as exception, message, dialog, and are reordered for the handler.
     */
    public static void accessHandleRefuseFailed(Exception ex, String msg, SpyRoomAddFriendDialog dialog) {
        dialog.handleRefuseFailed(msg, ex);
    }

    public static void accessHandleInfoClicked(SpyRoomAddFriendDialog dialog, View view) {
        dialog.handleInfoClicked(view);
    }

    public static void accessHandleRefuseClicked(SpyRoomAddFriendDialog dialog, View view) {
        dialog.handleRefuseClicked(view);
    }

    public static void accessHandleAcceptClicked(SpyRoomAddFriendDialog dialog, View view) {
        dialog.handleAcceptClicked(view);
    }

    public static void accessHandleAcceptFailed(Exception ex, String msg, SpyRoomAddFriendDialog dialog) {
        dialog.handleAcceptFailed(msg, ex);
    }

    public static void accessHandleAcceptDone(Exception ex, String msg, SpyRoomAddFriendDialog dialog) {
        dialog.handleAcceptDone(ex, msg);
    }

    public static void accessHandleUserInfoLoaded(SpyRoomAddFriendDialog dialog, UserInfoResult result) {
        dialog.handleUserInfoLoaded(result);
    }

    public static void accessHandleRefuseDone(SpyRoomAddFriendDialog dialog, String msg) {
        dialog.handleRefuseDone(msg);
    }

    public static void accessHandleUserInfoFailed(SpyRoomAddFriendDialog dialog, UserInfoResult result, Exception ex) {
        dialog.handleUserInfoFailed(result, ex);
    }

    public static void accessHandleCloseClicked(SpyRoomAddFriendDialog dialog, View view) {
        dialog.handleCloseClicked(view);
    }

    private void handleRefuseDone(String msg) {
        ToastToolKit.showSafe(msg);
        SpyRoomAddFriendDialog.this.dismiss();
    }

    private void handleRefuseFailed(String msg, Exception ex) {
        // Runs inside runSafely; only the message is handed to the task, not the exception.
        runSafely(new MultiTaskRunnable4
                (8, this,msg));
    }

    private void handleUserInfoFailed(UserInfoResult result, Exception ex) {
        runSafely(new MultiTaskRunnable4
                (7, this,result));
    }

    private void handleUserInfoLoaded(UserInfoResult result) {
        updateData(result);
    }

    private void handleAcceptFailed(String msg, Exception ex) {
        // Unlike the refuse path, both the exception and the message are passed to the task.
        runSafely(new DispatchRunnable13
                (this, 10, ex, msg));
    }

    private void handleAcceptDone(Exception ex, String msg) {
        // The bridge is told of the new friend only when no exception came back; the toast and
        // dismiss happen in both cases.
        if (ex == null) {
            UnifiedBridgeHelper.SendAddFriendAction(mUserId);
        }
        ToastToolKit.showSafe(msg);
        SpyRoomAddFriendDialog.this.dismiss();
    }

    private void handleCloseClicked(View v) {
        dismiss();
    }

    private void handleInfoClicked(View v) {
        toPersonalInfoActivity();
    }

    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        // Only Back is consumed, by dismissing; any other key returns false so normal handling
        // goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    private void handleRefuseClicked(View v) {
        refuse();
    }

    private void handleAcceptClicked(View v) {
        accept();
    }

    @Override
    public void show() {
        super.show();
        // The event carrying mUserId is posted only after the window is shown.
        EventBus.getDefault().post(new SpyRoomEvent.SpyRoomFriendHandled(mUserId));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void release() {

        // After this, anything that reads mContext, such as toPersonalInfoActivity, gets null.
        mContext = null;

    }
}
