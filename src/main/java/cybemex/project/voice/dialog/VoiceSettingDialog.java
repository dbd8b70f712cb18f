/*
 * Builds the room settings menu, picking which rows appear from the user's role and the room's
 * configuration, and sends each row to a follow-up dialog, activity or socket request.
 * Construction inflates the layout, decides row visibility once, sizes the window and then
 * attaches listeners; visibility is not computed again later, so a role change while the dialog
 * exists does not show up. Topic, topic type and password come in through chained setters and are
 * read only when their rows are clicked. Most actions open the next screen and dismiss this
 * dialog, and destroy closes the two child dialogs it keeps.
 */
package cybemex.project.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.context.IFMRoomObserver;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity;
import cybemex.project.voice.activity.VoiceRoomBlackListActivity;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.render.IRoomMicPermissionContext;
import cybemex.project.voice.render.RoomMicPermissionActivity;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;
import unnamed.VoiceSettingDialogClickListener;

/**
 * 设置界面
 * 包含几个设置
 */

public class VoiceSettingDialog extends SafeDialog implements Destroyable {

    private Context mContext;
    private View llChangeTopic;
    private View llChangePassword;
    private View llSetBlackList;
    private View llApplyDeed;
    private View llChangeDeed;
    private View llChangeBackground;
    private View llMicPermisson;
    private View llRedpacketSetting;
    private View llOpenAutoSing;
    private View llCloseAutoSing;
    private View btnCancel;
    private View llChangeSeatNumber;
    private View llBeMaster;
    /**
     * Only the latest title and password dialogs are kept; a second click replaces the reference,
     * and destroy acts on these two fields alone.
     */
    private VoiceChangeTitleDialog voiceChangeTitleDialog;
    private VoicePasswordDialog passwordDialog;

    /**
     * These stay null until their setters run. init never reads them, so the setters may be called
     * after construction as long as it is before the change topic or change password row is
     * tapped.
     */
    private String topic;
    private String topicType;
    private String password;

    public VoiceSettingDialog(@NonNull Context context) {
        this(context, R.style.radius_dialog);
    }

    public VoiceSettingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    /**
     * initListener must follow initView because it sets listeners on the fields initView assigns.
     * Unlike the quit dialog, an exception here leaves the constructor.
     */
    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        // The indices do not follow row order; each index must stay paired with its own row,
        // because the index is the only thing the shared listener type gets to tell the rows
        // apart.
        llChangeTopic.setOnClickListener(new VoiceSettingDialogClickListener(this, 0));
        llChangePassword.setOnClickListener(new VoiceSettingDialogClickListener(this, 7));
        llSetBlackList.setOnClickListener(new VoiceSettingDialogClickListener(this, 8));
        llApplyDeed.setOnClickListener(new VoiceSettingDialogClickListener(this, 9));
        llChangeDeed.setOnClickListener(new VoiceSettingDialogClickListener(this, 10));
        llBeMaster.setOnClickListener(new VoiceSettingDialogClickListener(this, 11));
        llChangeSeatNumber.setOnClickListener(new VoiceSettingDialogClickListener(this, 12));
        llMicPermisson.setOnClickListener(new VoiceSettingDialogClickListener(this, 1));
        llChangeBackground.setOnClickListener(new VoiceSettingDialogClickListener(this, 2));
        llRedpacketSetting.setOnClickListener(new VoiceSettingDialogClickListener(this, 3));
        llOpenAutoSing.setOnClickListener(new VoiceSettingDialogClickListener(this, 4));
        llCloseAutoSing.setOnClickListener(new VoiceSettingDialogClickListener(this, 5));
        btnCancel.setOnClickListener(new VoiceSettingDialogClickListener(this, 6));
    }

    private void initView() {
        View contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_voice_setting, null, true, true);
        contentView.setOnKeyListener(new DialogKeyListener2(this, 14));
        setContentView(contentView);
        llChangeTopic = contentView.findViewById(R.id.ll_voice_change_topic);
        llChangePassword = contentView.findViewById(R.id.ll_voice_change_password);
        llSetBlackList = contentView.findViewById(R.id.ll_voice_black_list);
        llApplyDeed = contentView.findViewById(R.id.ll_voice_apply_deed);
        llChangeDeed = contentView.findViewById(R.id.ll_voice_change_deed);
        llBeMaster = contentView.findViewById(R.id.ll_voice_be_master);
        llChangeSeatNumber = contentView.findViewById(R.id.ll_voice_change_seat_number);
        llChangeBackground = contentView.findViewById(R.id.ll_voice_change_background);
        llMicPermisson = contentView.findViewById(R.id.ll_voice_mic_permission);
        llRedpacketSetting = contentView.findViewById(R.id.ll_voice_redpacket_setting);
        llOpenAutoSing = contentView.findViewById(R.id.ll_voice_open_auto_sing);
        llCloseAutoSing = contentView.findViewById(R.id.ll_voice_close_auto_sing);
        btnCancel = contentView.findViewById(R.id.btn_cancel);

        //show and hide
        if (PositionHelper.isMaster()) {
            llBeMaster.setVisibility(View.GONE);
            llChangeTopic.setVisibility(View.VISIBLE);
            llChangePassword.setVisibility(View.VISIBLE);
            llSetBlackList.setVisibility(View.VISIBLE);
            if (VoiceRoomConfig.isIsSupportChangeBg()) {
                llChangeBackground.setVisibility(View.VISIBLE);
            } else {
                llChangeBackground.setVisibility(View.GONE);
            }

            // When getRight returns null, the seat number, mic permission and red packet rows keep
            // whatever visibility the layout declares.
            if (VoiceRoomConfig.getRight() != null) {
                if (VoiceRoomConfig.getRight().canChangeSeat()) {
                    llChangeSeatNumber.setVisibility(View.VISIBLE);
                } else {
                    llChangeSeatNumber.setVisibility(View.GONE);
                }
                if (VoiceRoomConfig.getRight().canChangeUpseatPermission()) {
                    llMicPermisson.setVisibility(View.VISIBLE);
                } else {
                    llMicPermisson.setVisibility(View.GONE);
                }
                if (VoiceRoomConfig.getRight().canSendRedPacket()) {
                    llRedpacketSetting.setVisibility(View.VISIBLE);
                } else {
                    llRedpacketSetting.setVisibility(View.GONE);
                }
            }
            // At most one of the two auto-sing rows shows: the one that switches away from the
            // current auto-sing state. Neither shows when auto-sing is not supported.
            if (MusicCompanyConfig.canAutoSing()) {
                if (MusicCompanyConfig.autoSing()) {
                    llOpenAutoSing.setVisibility(View.GONE);
                    llCloseAutoSing.setVisibility(View.VISIBLE);
                } else {
                    llOpenAutoSing.setVisibility(View.VISIBLE);
                    llCloseAutoSing.setVisibility(View.GONE);
                }
            } else {
                llOpenAutoSing.setVisibility(View.GONE);
                llCloseAutoSing.setVisibility(View.GONE);
            }
        } else {
            llChangeTopic.setVisibility(View.GONE);
            llChangePassword.setVisibility(View.GONE);
            llSetBlackList.setVisibility(View.GONE);
            llChangeSeatNumber.setVisibility(View.GONE);
            llChangeBackground.setVisibility(View.GONE);
            llMicPermisson.setVisibility(View.GONE);
            llRedpacketSetting.setVisibility(View.GONE);
            llOpenAutoSing.setVisibility(View.GONE);
            llCloseAutoSing.setVisibility(View.GONE);
            if (VoiceRoomConfig.isIsSupportDeed()) {
                if (VoiceRoomConfig.isIsOwnerRoom() && VoiceRoomConfig.isIsPurchased()) {
                    llBeMaster.setVisibility(View.VISIBLE);
                } else {
                    llBeMaster.setVisibility(View.GONE);
                }
            } else {
                llBeMaster.setVisibility(View.GONE);
            }

        }
        // Deed rows are decided for every user, master or not. An owner room shows change deed
        // once purchased and apply deed before that; every other case hides both.
        if (VoiceRoomConfig.isIsSupportDeed()) {
            if (VoiceRoomConfig.isIsOwnerRoom()) {
                if (VoiceRoomConfig.isIsPurchased()) {
                    llApplyDeed.setVisibility(View.GONE);
                    llChangeDeed.setVisibility(View.VISIBLE);
                } else {
                    llApplyDeed.setVisibility(View.VISIBLE);
                    llChangeDeed.setVisibility(View.GONE);
                }
            } else {
                llApplyDeed.setVisibility(View.GONE);
                llChangeDeed.setVisibility(View.GONE);
            }
        } else {
            llApplyDeed.setVisibility(View.GONE);
            llChangeDeed.setVisibility(View.GONE);
        }
        // This runs last so it overrides the choices above: in a lobby these four rows are hidden
        // even for a master with the needed rights. Moved earlier, the branches above would show
        // them again.
        if (VoiceRoomConfig.isLobby()) {
            llApplyDeed.setVisibility(View.GONE);
            llChangeSeatNumber.setVisibility(View.GONE);
            llChangePassword.setVisibility(View.GONE);
            llMicPermisson.setVisibility(View.GONE);
        }
    }

    private void initWindow() {
        int minWidth = ScreenUtils.dpToPx(380);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if ((ScreenUtils.screenWidth - minWidth) > ((int) (ScreenUtils.screenWidth * 0.25f))) {
            attrs.width = minWidth;
        } else {
            attrs.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * A new title dialog is made from the topic and topic type held at click time; it is kept so
     * destroy can close it.
     */
    private void onChangeTopicClick(View v) {
        voiceChangeTitleDialog = new VoiceChangeTitleDialog(mContext, topic, topicType);
        voiceChangeTitleDialog.show();
        dismiss();
    }

    /**
     * The red packet right is checked again at click time. When it is denied, a level-limit toast
     * formatted with 4 is shown and this dialog stays open.
     */
    private void onRedPacketClick(View v) {
        if (VoiceRoomConfig.getRight().canSendRedPacket()) {
            RedPacketSettingDialog redPacketSettingDialog = new RedPacketSettingDialog(mContext);
            redPacketSettingDialog.show();
            dismiss();
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_level_limitation, 4));
        }
    }

    /**
     * Sends the new auto-sing state over the music socket and closes; the row visibility is not
     * updated because the dialog goes away.
     */
    private void onOpenAutoSingClick(View v) {
        MusicSocketHelper.INSTANCE.sendAutoSing(true);
        dismiss();
    }

    private void onCloseAutoSingClick(View v) {
        MusicSocketHelper.INSTANCE.sendAutoSing(false);
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onChangePasswordClick(View v) {
        passwordDialog = new VoicePasswordDialog(mContext, password);
        passwordDialog.show();
        dismiss();
    }

    private void onBlackListClick(View v) {
        VoiceRoomBlackListActivity.launch(mContext);
        dismiss();
    }

    private void onApplyDeedClick(View v) {
        // Apply and change both open VoiceDeedDialog and differ only in the code passed to it,
        // 10001 here and 10002 in onChangeDeedClick.
        VoiceDeedDialog voiceDeedDialog = new VoiceDeedDialog(mContext, 10001);
        voiceDeedDialog.show();
        dismiss();
    }

    private void onChangeDeedClick(View v) {
        VoiceDeedDialog voiceDeedDialog = new VoiceDeedDialog(mContext, 10002);
        voiceDeedDialog.show();
        dismiss();
    }

    /**
     * Only sends the request and closes right away; no reply is awaited here.
     */
    private void onBeMasterClick(View v) {
        VoiceSocketHelper.requestMaster();
        dismiss();
    }

    /**
     * Needs both config support for seat changes and the master role; otherwise a tip toast
     * appears and this dialog stays open.
     */
    private void onChangeSeatClick(View v) {
        if (canChangeSeatNumber()) {
            VoiceChangeSeatDialog voiceChangeSeatDialog = new VoiceChangeSeatDialog(mContext);
            voiceChangeSeatDialog.show();
            dismiss();
        } else {
            ToastToolKit.showRes(R.string.str_voice_tips_cannot_change_seat);
        }
    }

    /**
     * Unlike the other actions this does not dismiss, so the settings dialog stays behind the
     * started activity.
     */
    private void onMicPermissionClick(View v) {
        // The context reads online users and the room id on each call, reports a fixed up-seat
        // right of 0 and no up-seat controller, and ignores observer registration, so the activity
        // gets no room observer callbacks through it.
        RoomMicPermissionActivity.start(mContext, new IRoomMicPermissionContext() {
            @Override
            public List<EnterRoomResult.EnterRoomUserItem> getOnLineUsers() {
                return VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
            }

            @Override
            public String getRoomId() {
                return VoiceRoomConfig.getRoomId();
            }

            @Override
            public int getRoomUpSeatRight() {
                return 0;
            }

            @Override
            public boolean supportUpSeatController() {
                return false;
            }

            @Override
            public void addFMObserver(IFMRoomObserver fmObserver) {

            }

            @Override
            public void removeFMObserver(IFMRoomObserver fmObserver) {

            }

            @Override
            public boolean selfIsRoomMaster() {
                return PositionHelper.isMaster();
            }

            @Override
            public boolean selfIsRoomOwner() {
                return VoiceRoomConfig.isIsOwnerRoom();
            }
        });
    }

    /**
     * There are three outcomes. Without config support a no-permission toast appears. With support
     * and the master role, the background activity opens and this dialog closes. With support but
     * no master role, nothing happens and the dialog stays open.
     */
    private void onChangeBackgroundClick(View v) {
        if (VoiceRoomConfig.isIsSupportChangeBg()) {
            if (canChangeBackground()) {
                VoiceRoomBackGroundActivity.Companion.Launch(mContext, VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getRoomType());
                dismiss();
            }
        } else {
            ToastToolKit.showRes(R.string.str_voice_bg_no_permission);
        }

    }

    private boolean canChangeBackground() {
        return PositionHelper.isMaster();
    }

    private boolean canChangeSeatNumber() {
        return VoiceRoomConfig.isIsSupportChangeSeat() && PositionHelper.isMaster();
    }


    /**
     * Consumes the back key after dismissing; any other key returns false.
     */
    public boolean onKeyBack(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    // Static entry points to the private handlers above.
    public static void dispatchRedPacketClick(VoiceSettingDialog dialog, View view) {
        dialog.onRedPacketClick(view);
    }

    public static void dispatchBlackListClick(VoiceSettingDialog dialog, View view) {
        dialog.onBlackListClick(view);
    }

    public static void dispatchChangePasswordClick(VoiceSettingDialog dialog, View view) {
        dialog.onChangePasswordClick(view);
    }

    public static void dispatchCancelClick(VoiceSettingDialog dialog, View view) {
        dialog.onCancelClick(view);
    }

    public static boolean dispatchKeyBack(VoiceSettingDialog dialog, View view, int keyCode, KeyEvent event) {
        return dialog.onKeyBack(view, keyCode, event);
    }

    public static void dispatchChangeSeatClick(VoiceSettingDialog dialog, View view) {
        dialog.onChangeSeatClick(view);
    }

    public static void dispatchMicPermissionClick(VoiceSettingDialog dialog, View view) {
        dialog.onMicPermissionClick(view);
    }

    public static void dispatchApplyDeedClick(VoiceSettingDialog dialog, View view) {
        dialog.onApplyDeedClick(view);
    }

    public static void dispatchChangeBackgroundClick(VoiceSettingDialog dialog, View view) {
        dialog.onChangeBackgroundClick(view);
    }

    public static void dispatchBeMasterClick(VoiceSettingDialog dialog, View view) {
        dialog.onBeMasterClick(view);
    }

    public static void dispatchCloseAutoSingClick(VoiceSettingDialog dialog, View view) {
        dialog.onCloseAutoSingClick(view);
    }

    public static void dispatchOpenAutoSingClick(VoiceSettingDialog dialog, View view) {
        dialog.onOpenAutoSingClick(view);
    }

    public static void dispatchChangeTopicClick(VoiceSettingDialog dialog, View view) {
        dialog.onChangeTopicClick(view);
    }

    public static void dispatchChangeDeedClick(VoiceSettingDialog dialog, View view) {
        dialog.onChangeDeedClick(view);
    }

    /**
     * Closes any child dialog that is still showing and drops the references. The title dialog is
     * also destroyed, while the password dialog is only dismissed.
     */
    @Override
    public void destroy() {
        if (voiceChangeTitleDialog != null) {
            if (voiceChangeTitleDialog.isShowing()) {
                voiceChangeTitleDialog.dismiss();
            }
            voiceChangeTitleDialog.destroy();
            voiceChangeTitleDialog = null;
        }

        if (passwordDialog != null) {
            if (passwordDialog.isShowing()) {
                passwordDialog.dismiss();
            }
            passwordDialog = null;
        }

    }

    @Override
    public void release() {


    }


    /**
     * Returns this so the setters can be chained before show.
     */
    public VoiceSettingDialog setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public VoiceSettingDialog setTopicType(String topicType) {
        this.topicType = topicType;
        return this;
    }

    public VoiceSettingDialog setPassword(String password) {
        this.password = password;
        return this;
    }
}
