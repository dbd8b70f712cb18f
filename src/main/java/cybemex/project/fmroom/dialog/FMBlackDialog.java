/*
 * Confirms removing a user from the FM room, with a checkbox that turns the removal into a
 * blacklist. Construction builds the view, sizes the window, wires listeners and starts a
 * user-info request. The reply fills the avatar, sex icon, name, level and popularity, and tapping
 * that block opens the user's profile. The public static onXxx methods take the dialog as an
 * argument and forward to private handlers. Confirming notifies the KickOutListener, sends either
 * a blacklist or a kick request depending on the checkbox, and closes the dialog; results and
 * errors come back through the static callback methods.
 */
package cybemex.project.fmroom.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.api.VoiceSocketHelper;

import unnamed.BlackDialogCallback;
import unnamed.CallbackRouter;
import unnamed.CheckedChangeDispatcher;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener4;
import unnamed.FMBlackDialogClickListener;
import unnamed.SwitchRunnable2;

public class FMBlackDialog extends SafeDialog {
    public static final String TAG = "FMBlackDialog";

    private Context mContext;
    /**
     * Captured once at construction and used only to check whether the target is the room owner.
     */
    private IFMRoomContext mFmContext;
    /*标记*/
    private boolean mIsBlack;
    /*View*/
    private CheckBox addBlack;
    private View btnSure;
    private View btnCancel;
    private TextView userName;
    private TextView userLevel;
    private TextView userPopularity;
    private ImageView mHeadView;
    private ImageView ivUserSex;
    private View llUserInfoContainer;
    /* other logic property*/
    private UserInfoResult mUserInfoResult;
    /**
     * Target user's id; every request and the profile launch use it.
     */
    private String mUserId;
    /**
     * Optional; it is given the user id on confirm, before any request is sent.
     */
    private KickOutListener listener;


    public FMBlackDialog(@NonNull Context context, String userId) {
        // Defaults to the rounded dialog style.
        this(context, R.style.radius_dialog, userId);
    }

    public FMBlackDialog(@NonNull Context context, @StyleRes int themeResId, String userId) {
        super(context, themeResId);
        mFmContext = ContextHelper.Companion.getFMRoomContext();
        this.mUserId = userId;
        this.mContext = context;

        // Everything, including the user-info request, starts in the constructor, so the dialog
        // fills in as soon as the reply arrives.
        init();
    }

    private void init() {
        // initView runs first because initListener sets listeners on the views it looks up;
        // initData runs last so the reply finds the views ready.
        initView();
        initWindow();
        initListener();
        initData();
    }


    private void initData() {
        getUserInfo(mUserId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The cached info is dropped, so any later profile launch falls back to the user id.
        mUserInfoResult = null;
    }

    @Override
    public void release() {
        // Only the context reference is dropped; the views and listeners stay as they are.
        mContext = null;
    }

    private void initListener() {
        /*确认踢出*/
        btnSure.setOnClickListener(new FMBlackDialogClickListener(this,0));
        /*取消踢出*/
        btnCancel.setOnClickListener(new FMBlackDialogClickListener(this,1));
        llUserInfoContainer.setOnClickListener(new FMBlackDialogClickListener(this,2));
    }

    /**
     * 初始化View
     */
    private void initView() {
        View view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_fm_dialog_black, null, true, true);
        /*监听返回键*/
        view.setOnKeyListener(new DialogKeyListener4(this,19));
        setContentView(view);
        llUserInfoContainer = view.findViewById(R.id.rl_user_detail_container);
        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
        // These lookups go through the dialog and work only because setContentView ran just above.
        mHeadView = (ImageView) findViewById(R.id.user_head_view);
        ivUserSex = (ImageView) findViewById(R.id.iv_user_sex);
        // Hidden until the user info gives a sex value other than -1.
        ivUserSex.setVisibility(View.GONE);
        userName = (TextView) findViewById(R.id.voice_user_name);
        userLevel = (TextView) findViewById(R.id.voice_user_level);
        userPopularity = (TextView) findViewById(R.id.voice_user_popularity);
        addBlack = findViewById(R.id.add_black);
        // Starts unchecked, so confirming kicks without blacklisting unless the user ticks the
        // box.
        addBlack.setChecked(false);
        addBlack.setOnCheckedChangeListener(new CheckedChangeDispatcher(this,1));
    }

    private void initWindow() {
        // Uses a fixed 360dp width when that leaves more than a quarter of the screen free, and
        // 95% of the screen otherwise. If dip2px(360) is 1080 on a 2000px screen, 920 > 500, so
        // the width is 1080. On a 1440px screen, 360 is not > 360, so the width is 1368.
        int minWidth = ScreenUtils.dip2px(360);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - minWidth) > (int) (ScreenUtils.screenWidth * 0.25F)) {
            params.width = minWidth;
        } else {
            params.width = (int) (ScreenUtils.screenWidth * 0.95F);
        }
        getWindow().setAttributes(params);
    }

    /**
     * 拉黑完成
     */
    public static void handleBlackStatusDone(FMBlackDialog fmBlackDialog,int successCode, String response) {
        // Runs after a successful blacklist; successCode and response are not read, and only the
        // stored user id is passed on.
        VoiceSocketHelper.setUserStatus(fmBlackDialog.mUserId, 0, null, null);
    }

    /**
     * 踢出消息错误
     */
    public static void toastKickOutMessage(int code, String msg) {
        // The error code is ignored; only the server message is shown.
        handleKickOutError(code,msg);
    }

    private static void handleKickOutError(int code, String msg) {
        ToastToolKit.showSafe(msg);
    }

    /**
     * 拉黑错误
     */
    public static void toastBlackMessage(int code, String msg) {
        // The error code is ignored here as well; only the message is shown.
        handleBlackError(code,msg);
    }

    private static void handleBlackError(int code, String msg) {
        ToastToolKit.showSafe(msg);
    }

    /**
     * 踢出用户
     */
    private void addBlack() {
        // The listener fires before the request, whichever action is chosen.
        if (listener != null) {
            listener.onSure(mUserId);
        }
        // mIsBlack mirrors the checkbox through handleBlackChecked.
        if (mIsBlack) {
            RoomSocketEngineHelper.addVoiceBlack(mUserId, new BlackDialogCallback(this), new CallbackRouter(13));
        } else {
            RoomSocketEngineHelper.kickOut(mUserId, null, new CallbackRouter(14));
        }
    }

    /**
     * 获取用户的信息
     */
    private void getUserInfo(String userId) {
        // With no id, no request is sent and the header keeps its layout defaults.
        if (TextUtils.isEmpty(userId)) return;
        try {
            // Exceptions raised while starting the request are printed and swallowed; the dialog
            // stays open without info.
            ApiManager.getUserInfoWithStatus(new BlackDialogCallback(this), "dialog", userId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces any earlier listener; null turns the notification off.
     */
    public void setKickOutListener(KickOutListener listener) {
        this.listener = listener;
    }

    /* handle listener */

    /**
     * 获取用户信息回调
     */
    public static  void onUserInfoFailed(FMBlackDialog blackDialog, final UserInfoResult result, final Exception e) {
        // The exception is not used; the result is handed to a runnable run through runSafely.
        blackDialog.runSafely(new SwitchRunnable2(24, blackDialog, result));
    }

    public static void onUserInfoResult(FMBlackDialog dialog, UserInfoResult result) {
        dialog.handleUserInfoResult(result);
    }

    /**
     * 处理用户信息
     */
    private void handleUserInfoResult(UserInfoResult result) {
        updateData(result);
    }

    public static void onSureClick(FMBlackDialog dialog, View view) {
        dialog.handleSureClick(view);
    }

    /**
     * 处理确认事件
     */
    private void handleSureClick(View view) {
        // Refused only when the current user is in the room and the target is the room owner; the
        // dialog then stays open.
        if (mFmContext.isSelfInRoom() && TextUtils.equals(mUserId, mFmContext.getRoomOwnerId())) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
        } else {
            addBlack();
            // Dismissed right after sending, so the outcome arrives through the callbacks after
            // the dialog has closed.
            dismiss();
        }
    }

    public static void onCancelClick(FMBlackDialog dialog, View view) {
        dialog.handleCancelClick(view);
    }

    /**
     * 处理取消事件
     */
    private void handleCancelClick(View view) {
        dismiss();
    }

    public static void onDetailClick(FMBlackDialog dialog, View view) {
        dialog.handleDetailClick(view);
    }

    /**
     * 处理用户详细信息
     * 跳转到用户详细信息界面
     */
    private void handleDetailClick(View view) {
        toPersonalInfoActivity();
    }

    public static boolean onViewKey(FMBlackDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.handleViewKey(view, keyCode, event);
    }

    /**
     * 处理 back 键
     */
    private boolean handleViewKey(View v, int keyCode, KeyEvent event) {
        // Back closes the dialog and consumes the event; other keys return false so normal
        // handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    public static void onBlackChecked(FMBlackDialog dialog, CompoundButton buttonView, boolean isChecked) {
        dialog.handleBlackChecked(buttonView, isChecked);
    }

    /**
     * 处理拉黑选择
     */
    private void handleBlackChecked(CompoundButton buttonView, boolean isChecked) {
        // Only records the choice; nothing is sent until confirm.
        this.mIsBlack = isChecked;
    }

    /**
     * 跳转到个人详细界面
     */
    private void toPersonalInfoActivity() {
        // Tourist ids get a login toast and no navigation.
        if (Utils.checkUserIdIsTourist(mUserId)) {
            ToastToolKit.showRes(R.string.str_login_info);
            return;
        }
        // Prefers the loaded info so the profile opens with data; before the reply arrives, or
        // after dismiss, it launches by id.
        if (mUserInfoResult != null) {
            PersonalInfoActivity.LaunchWithUserInfo(mContext, mUserInfoResult);
        } else {
            PersonalInfoActivity.Launch(mContext, mUserId);
        }
    }

    /**
     * 更新操作
     */
    private void updateData(UserInfoResult result) {
        // A null result is ignored, and the view keeps whatever it showed.
        if (result != null) {
            mUserInfoResult = result;
            // An empty image leaves the current avatar in place.
            if (!TextUtils.isEmpty(result.image)) {
                PicassoUtils.loadSimple(mContext, result.image, mHeadView);
            }
            // 1 shows the male icon, -1 hides the icon, and any other value shows the female icon.
            if (result.sex == 1) {
                ivUserSex.setVisibility(View.VISIBLE);
                ivUserSex.setImageResource(R.mipmap.ico_voice_sex_man);
            } else if (result.sex == -1) {
                ivUserSex.setVisibility(View.GONE);
            } else {
                ivUserSex.setVisibility(View.VISIBLE);
                ivUserSex.setImageResource(R.mipmap.ico_voice_sex_wuman);
            }
            userName.setText(result.name);
            // Level and popularity are long values written as decimal text into string resources.
            userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(result.game.level)));
            userPopularity.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(result.popular)));
        }
    }


    /**
     * Implemented by callers that want to react when the removal is confirmed.
     */
    public interface KickOutListener {
        void onSure(String userId);
    }

}
