/*
 * Shows a card for one user and, on confirm, either removes them from the voice room or adds them
 * to the voice blacklist. The choice depends on a checkbox, which starts unchecked. Construction
 * inflates the views, sizes the window and wires the listeners. It then requests the user's info,
 * which fills the card and is cached in result for opening the profile. Confirm notifies the
 * KickOutListener before sending the socket request, and results come back as toasts. Confirming,
 * cancelling or pressing Back dismisses the dialog, and dismissing clears the cached info.
 */
package cybemex.project.voice.dialog;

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
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;

import unnamed.CommonHelper;

public class VoiceBlackDialog extends SafeDialog {

    public static final String TAG = "VoiceFriendDialog";

    /**
     * onSure gets the target user id on every accepted confirm, for both kick and blacklist,
     * before the request is sent.
     */
    public interface KickOutListener {
        void onSure(String userId);
    }

    private ImageView mHeadView;
    private TextView userName;
    private ImageView ivUserSex;
    private TextView userLevel;
    private TextView userPopularity;
    private View btnSure;
    private View btnCancel;
    private View llUserInfoContainer;

    private CheckBox addBlack;
    /**
     * Mirrors the add_black checkbox through setMIsBlack; false selects a plain kick.
     */
    private boolean mIsBlack;

    private String mUserId;
    private Context mContext;
    /**
     * Filled by updateData; cleared in dismiss.
     */
    private UserInfoResult result;


    private KickOutListener listener;
    public void setKickOutListener(KickOutListener listener) {
        this.listener = listener;
    }


    public VoiceBlackDialog(@NonNull Context context, String userId) {
        this(context, R.style.radius_dialog, userId);
    }

    public VoiceBlackDialog(@NonNull Context context, @StyleRes int themeResId, String userId) {
        super(context, themeResId);
        this.mUserId = userId;
        this.mContext = context;
        // init needs userId and context assigned first, because initView inflates with mContext
        // and initData fetches by mUserId.
        init();
    }


    private void init() {
        initView();
        initWindow();
        // Listeners are wired after initView because they dereference the views it finds.
        initListener();
        initData();
    }

    private void initData() {
        getUserInfo(mUserId);
    }

    private void initListener() {
        btnSure.setOnClickListener(this::handleKickClick);
        btnCancel.setOnClickListener(this::dismissOnCancel);
        llUserInfoContainer.setOnClickListener(this::openProfile);
    }

    private void initView() {
        View parent = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_voice_black_list, null, true, true);
        // Back is handled on the root view by handleBackKey.
        parent.setOnKeyListener(this::handleBackKey);
        setContentView(parent);
        llUserInfoContainer = parent.findViewById(R.id.rl_user_detail_container);
        btnSure = parent.findViewById(R.id.btn_sure);
        btnCancel = parent.findViewById(R.id.btn_cancel);
        mHeadView = findViewById(R.id.user_head_view);
        ivUserSex = findViewById(R.id.iv_user_sex);
        // Hidden until loaded info says which icon to show.
        ivUserSex.setVisibility(View.GONE);
        userName = findViewById(R.id.voice_user_name);
        userLevel = findViewById(R.id.voice_user_level);
        userPopularity = findViewById(R.id.voice_user_popularity);
        addBlack = findViewById(R.id.add_black);
        // Starting unchecked means confirm kicks unless the user ticks the box.
        addBlack.setChecked(false);
        addBlack.setOnCheckedChangeListener(this::setMIsBlack);
    }

    private void initWindow() {
        int maxWidth = ScreenUtils.dip2px(360);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - maxWidth) > (int) (ScreenUtils.screenWidth * 0.25f)) {
            attrs.width = maxWidth;
        } else {
            attrs.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * The listener is called even when no listener-side check follows. With mIsBlack true, the
     * blacklist request runs resetUserStatus on success and toasts its result. Otherwise the kick
     * request has no success callback and only toasts its result.
     */
    private void addBlack() {
        if (listener != null) {
            listener.onSure(mUserId);
        }
        if(mIsBlack) {
            RoomSocketEngineHelper.addVoiceBlack(mUserId, this::resetUserStatus, VoiceBlackDialog::handleBlackResult);
        }else{
            RoomSocketEngineHelper.kickOut(mUserId, null, VoiceBlackDialog::handleKickResult);
        }
    }

    private void toPersonalInfoActivity() {
        // Tourist ids get a login hint instead of a profile.
        if (Utils.checkUserIdIsTourist(mUserId)) {
            ToastToolKit.showRes(R.string.str_login_info);
            return;
        }
        // Reuses the loaded info when present; before it arrives, or after dismiss clears it, the
        // profile is opened by id.
        if (result != null) {
            PersonalInfoActivity.LaunchWithUserInfo(mContext, result);
        } else {
            PersonalInfoActivity.Launch(mContext, mUserId);
        }
    }



    private void getUserInfo(String userId) {
        // A null or empty id skips the request, leaving the card at its layout defaults.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            // The callback casts info to UserInfoResult and applies it through runSafely. The
            // catch only covers exceptions thrown while making the call itself.
            ApiManager.getUserInfoWithStatus((e, info) -> applyUserInfoSafely((UserInfoResult) info, e), "dialog", userId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void dismissOnCancel(View view) {
        this.dismiss();
    }

    private void handleKickClick(View view) {
        // The room owner cannot be kicked or blacklisted while the room is purchased. The toast
        // shows and the dialog stays open.
        if (TextUtils.equals(mUserId, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased()) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_can_not_kick_deed_owner));
            return;
        }
        // Sends the request before dismissing; dismiss also clears result.
        addBlack();
        dismiss();
    }

    private void resetUserStatus(int code, String message) {
        // Resets the user's status to 0 whatever code and message came back.
        VoiceSocketHelper.setUserStatus(mUserId, 0, null, null);
    }

    private void openProfile(View view) {
        toPersonalInfoActivity();
    }

    public boolean handleBackKey(View view, int keyCode, KeyEvent event) {
        // Back is consumed and dismisses; any other key is passed on by returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    public static void onBlackRequestResult(int code, String message) {
        handleBlackResult(code, message);
    }

    public static void onKickRequestResult(int code, String message) {
        handleKickResult(code, message);
    }

    /**
     * The server message is shown whatever the code.
     */
    private static void handleBlackResult(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    private static void handleKickResult(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    private void setMIsBlack(CompoundButton view, boolean isChecked) {
        mIsBlack = isChecked;
    }

    /**
     * A null info is ignored. An empty image leaves the head view as it was.
     */
    private void updateData(UserInfoResult shortInfo) {
        if (shortInfo == null) {
            return;
        }
        result = shortInfo;
        if (!TextUtils.isEmpty(shortInfo.image)) {
            PicassoUtils.loadThumbnail(mContext, shortInfo.image, mHeadView, R.mipmap.default_head);
        }
        // Sex 1 shows the man icon and -1 hides the icon. Any other value, such as 0 or 2, shows
        // the woman icon.
        if (shortInfo.sex == 1) {
            ivUserSex.setVisibility(View.VISIBLE);
            ivUserSex.setImageResource(R.mipmap.ico_voice_sex_man);
        } else if (shortInfo.sex == -1) {
            ivUserSex.setVisibility(View.GONE);
        } else {
            ivUserSex.setVisibility(View.VISIBLE);
            ivUserSex.setImageResource(R.mipmap.ico_voice_sex_wuman);
        }
        userName.setText(shortInfo.name);
        // Level and popularity are formatted with Long.toString into string resources.
        userLevel.setText(MessageUtils.getString(R.string.dialog_user_detail_user_level, Long.toString(shortInfo.game.level)));
        userPopularity.setText(MessageUtils.getString(R.string.user_popular_text, Long.toString(shortInfo.popular)));

    }


    private void applyUserInfoSafely(UserInfoResult shortInfo, Exception exp) {
        // exp is not examined; whatever info arrives, including null, goes on to updateData, which
        // ignores null.
        runSafely(() -> applyUserInfo(shortInfo));
    }


    private void applyUserInfo(UserInfoResult entity) {
        updateData(entity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after the dialog closes, so a later profile launch falls back to the user id.
        result = null;
    }

    @Override
    public void release() {
        // toPersonalInfoActivity and updateData read mContext, so they depend on release not
        // having run yet.
        this.mContext = null;
    }

    /** The add-to-blacklist switch. Also the target of the unnamed CheckedChangeDispatcher kind 5. */
    public static void onBlackCheckedChanged(VoiceBlackDialog dialog, CompoundButton view, boolean isChecked) {
        // Same effect as toggling the checkbox: it only sets mIsBlack.
        dialog.setMIsBlack(view, isChecked);
    }

    /** The user card's step that applyUserInfoSafely posts. Also the target of the unnamed MultiTaskRunnable kind 17. */
    public static void onUserInfoLoaded(VoiceBlackDialog dialog, UserInfoResult item) {
        // Skips a null dialog; the info itself may be null, which updateData ignores.
        if (dialog != null) {
            dialog.applyUserInfo(item);
        }
    }
}
