/*
 * Handles the room share sheet in two roles. As an item listener, it matches the clicked item's
 * name resource and, for the platform shares, sets the media type and checks shareToApp. It then
 * either starts a ShareTask on a worker, opens the invite dialog or group chat picker, or asks for
 * storage permission. As a permission callback, it is created by that same item handler with the
 * flag of the platform that asked. It then finishes that share or shows a toast if permission is
 * refused.
 */
package unnamed;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.quavonor.share.FMRoomShareActivity;
import com.quavonor.share.FMSharePagerGroup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.chat.SelectGroupChatActivity;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.Utils;
import cybemex.project.fmroom.model.FMShareBean;
import cybemex.project.voice.dialog.VoiceInviteFriendDialog;

/**
 * Flag of the permission result :
 * 2 : Line
 * 1 : QQ
 * otherwise : WhatsApp
 */
public final class ShareActivityListener  implements FMSharePagerGroup.OnItemClickedListener, BluetoothPermissionUtil.OnConnectListener {

    /**
     * onItemClicked never reads the flag; only onPermissionResult does.
     */
    public ShareActivityListener(FMRoomShareActivity context , int flag){
        this.context = context;
        this.flag = flag;
    }

    public final int flag;
    public final FMRoomShareActivity context;

    @Override
    public void onItemClicked(FMShareBean.ShareItem item) {
        int none = FMRoomShareActivity.NONE;
        if (item.nameId == R.string.share_we_chat) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
            // For WeChat and moments the media type is set before shareToApp is checked, so it
            // stays set even when the check fails; Facebook sets it only after the check passes.
            if(context.shareToApp("share_through_weixin")){
                context.jumpConfigKey = "weixin";
                // Worker ShareTask codes pair up as 3 for WeChat, 4 for moments, 5 for Facebook, 2
                // for Line and 1 for WhatsApp.
                ThreadToolKit.runOnWorker(new ShareTask(context, 3));
            }
        } else if (item.nameId == R.string.share_moments) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
            if(context.shareToApp("share_through_weixin")){
                context.jumpConfigKey = "weixin_circle";
                ThreadToolKit.runOnWorker(new ShareTask(context, 4));
            }
        } else if (item.nameId == R.string.share_qq) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
            if(context.shareToApp("share_through_qq")){
                // QQ, Line and WhatsApp wait for storage permission; the result goes to a new
                // listener that carries the platform's flag, not to this instance.
                BluetoothPermissionUtil.requestStoragePermission(context, new ShareActivityListener(context, 1));
            }
        } else if (item.nameId == R.string.share_sytarex) {
            context.jumpConfigKey = "game_friend";
            String roomName = null;
            // When there is no room context, the invite dialog gets an empty room name.
            if (ContextHelper.Companion.getFMRoomContext() != null){
                roomName =  (String) ContextHelper.Companion.getFMRoomContext().getRoomName();
            }else{
                roomName = "";
            }
            VoiceInviteFriendDialog dialog = new VoiceInviteFriendDialog(context,roomName);
            dialog.show();
            context.dismissDialog();
        } else if (item.nameId == R.string.share_sytarex_group_chat) {
            PLog.debug("WereWolfShareActivity", "群聊邀请");
            context.jumpConfigKey = "game_friend";
            SelectGroupChatActivity.Companion.start(context);
            context.dismissDialog();
        }  else if (item.nameId == R.string.share_facebook) {
            if (context.shareToApp("share_through_facebook")) {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
                context.dismissDialog();
                context.jumpConfigKey = "facebook";
                ThreadToolKit.runOnWorker(new ShareTask(context, 5));
            }
        } else if (item.nameId == R.string.share_line) {
            if (context.shareToApp("share_through_line")) {
                BluetoothPermissionUtil.requestStoragePermission(context, new ShareActivityListener(context, 2));
            }
        }
        else if (item.nameId == R.string.share_whatsapp) {
            if (context.shareToApp("share_through_whatsapp")) {
                BluetoothPermissionUtil.requestStoragePermission(context, new ShareActivityListener(context, 3));
            }
        }
        else if (item.nameId == R.string.string_sytarex_into_family) {
            // The family item skips shareToApp and runs ShareTask 0 through Utils.runSafely
            // instead of ThreadToolKit.runOnWorker.
            Utils.runSafely(new ShareTask(context ,0));
        }
    }

    @Override
    public void onPermissionResult(Boolean permission) {
        // The WhatsApp path leaves jumpConfigKey unchanged, unlike the Line and QQ paths.
        if (flag != 1 && flag != 2){
            int none = FMRoomShareActivity.NONE;
            // permission is a boxed Boolean, so a null result throws NullPointerException when it
            // is unboxed here.
            if (permission) {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WHATSAPP);
                context.dismissDialog();
                ThreadToolKit.runOnWorker(new ShareTask(context, 1));
            } else {
                ToastToolKit.showRes(R.string.permission_read_store_error);
            }
        }else if (flag == 2){
            int none = FMRoomShareActivity.NONE;
            if (permission) {
                ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
                context.dismissDialog();
                context.jumpConfigKey = "line";
                ThreadToolKit.runOnWorker(new ShareTask(context, 2));
            } else {
                ToastToolKit.showRes(R.string.permission_read_store_error);
            }
        }else if (flag == 1){
            int none = FMRoomShareActivity.NONE;
            if (permission) {
                // Only messages longer than 60 characters are rewritten, using appendSubstring
                // with bounds 0 and 57 and a "..." suffix.
                if (!TextUtils.isEmpty(context.shareMessage) && context.shareMessage.length() > 60) {
                    StringBuilder sb = new StringBuilder();
                    context.shareMessage = TextBuildUtils.appendSubstring(0, 57, context.shareMessage, "...", sb);
                }
                context.jumpConfigKey = "qq";
                // QQ shares directly through doShare on this thread instead of through a
                // ShareTask, and it dismisses the share dialog only if that dialog is showing.
                context.doShare(SHARE_MEDIA.QQ);
                if (context.shareDialog != null && context.shareDialog.isShowing()) {
                    context.shareDialog.dismiss();
                }
            } else {
                ToastToolKit.showRes(R.string.permission_read_store_error);
            }
        }
    }
}
