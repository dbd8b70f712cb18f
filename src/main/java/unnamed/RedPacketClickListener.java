/*
 * Handles clicks on the red packet screen, one class covering five controls selected by the kind
 * given at construction. Kind 0 shares an invite link through the system share sheet. Kind 1 opens
 * the sender's profile in a form that depends on the current room type. Kind 2 reports the packet
 * as checked on EventBus and closes the screen. Kind 3 closes the input dialog and moves on to the
 * next packet. Any other kind copies the packet's word to the clipboard. All data comes from
 * fields of the activity.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.ralvero.R;

import cybemex.project.MainApplication;
import cybemex.project.ProjectConfig;
import cybemex.project.UserMonitor;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.event.RedpacketEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.dialog.UserProfileCBean;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.component.AnonymousSenderImpl;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.AnonymousSceneUserDialog;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.redpacket.activity.RedPacketActivity;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.model.WereWolfObserverMember;

import org.greenrobot.eventbus.EventBus;

public final class RedPacketClickListener implements View.OnClickListener {

    public final RedPacketActivity activity;
    public final int kind;

    public RedPacketClickListener(RedPacketActivity redPacketActivity, int i) {
        kind = i;
        activity = redPacketActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = kind;
        RedPacketActivity activity = this.activity;
        switch (i) {
            case 0:
                // Any exception while building or sharing, such as a null password reaching
                // equals, is only printed, and the click does nothing more.
                try {
                    ShareBridgeData shareBridgeData = new ShareBridgeData("share_red_packet");
                    shareBridgeData.fromType = activity.roomType;
                    shareBridgeData.title = activity.getResources().getString(R.string.str_red_packet_share_text_title);
                    shareBridgeData.message = activity.getResources().getString(R.string.str_red_packet_share_text);
                    shareBridgeData.roomId = activity.roomId;
                    shareBridgeData.password = activity.password;
                    // The link is the request base URL plus query parameters; e.g. room 42,
                    // inviter 7 and password abc give base +
                    // /invite_packet?id=42&inviter=7&password=abc. The password pair is left out
                    // when the password is empty.
                    StringBuilder sb = new StringBuilder(Constant.getRequestUrl());
                    sb.append("/invite_packet?id=");
                    sb.append(activity.roomId);
                    sb.append("&inviter=");
                    sb.append(GlobalUserState.INSTANCE.getUserUid());
                    if (!activity.password.equals("")) {
                        sb.append("&password=");
                        sb.append(activity.password);
                    }
                    shareBridgeData.url = sb.toString();
                    String projectId = ProjectConfig.projectId;
                    // Sharing always goes through the provider registered as werewolf, whatever
                    // room type is stored in fromType.
                    SharePoolManager.getProvider("werewolf").shareToSystem(activity, shareBridgeData);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                RedPacketActivity redPacketActivity = activity;
                redPacketActivity.getClass();
                String str = redPacketActivity.sender;
                // The anonymous room check runs first, so in an anonymous room the anonymous scene
                // dialog opens instead of any of the profile dialogs below.
                if (VoiceRoomDataSourceManager.getInstance().isAnonymousRoom()) {
                    new AnonymousSceneUserDialog(redPacketActivity, new AnonymousSenderImpl(), VoiceRoomDataSourceManager.getInstance().findUserById(str), redPacketActivity.sender).show();
                    return;
                }
                if (UserMonitor.isAudio()) {
                    EnterRoomResult.EnterRoomUserItem findUserById = VoiceRoomDataSourceManager.getInstance().findUserById(str);
                    boolean trustUser = VoiceRoomDataSourceManager.getInstance().isTrustUser(String.valueOf(findUserById.uid));
                    // z is true when the room lets only trusted users be master and the sender is
                    // neither trusted nor the deed owner. The bean receives its negation; e.g. an
                    // untrusted non-owner in such a room gives false.
                    boolean z = VoiceRoomConfig.getRight().isOnlyTrustCanBeMaster() && !trustUser && !PositionHelper.isDeedOwner(findUserById.id);
                    // The bean gathers seat, master, silence, KTV, purchase and singing flags from
                    // the room config and the data source. An audio_role of 2 or more is passed as
                    // a true flag.
                    new UserProfileDialog(redPacketActivity, findUserById.id, new UserProfileCBean(findUserById.position, findUserById.isFreeStyle(), PositionHelper.isUpSeat(findUserById.position), PositionHelper.isUpSeat(), PositionHelper.isMaster(findUserById.position), PositionHelper.isMaster(), VoiceRoomDataSourceManager.getInstance().isSilence(), findUserById.audio_role >= 2, VoiceRoomDataSourceManager.getInstance().selfIsAdmin(), VoiceRoomConfig.isIsKTV(), PositionHelper.isSinger(), MusicCompanyConfig.autoSing(), false, !z, TextUtils.equals(findUserById.id, VoiceRoomConfig.getRoomOwnerId()) && VoiceRoomConfig.isIsPurchased(), findUserById.canSing || findUserById.isSing, false, false, true), findUserById).show();
                    return;
                } else if (UserMonitor.isFm()) {
                    IFMRoomContext fMRoomContext = ContextHelper.Companion.getFMRoomContext();
                    // In FM rooms, a missing room context or an unknown sender ends the click with
                    // no dialog.
                    if (fMRoomContext == null) {
                        return;
                    }
                    EnterRoomResult.EnterRoomUserItem findEnterUserById = fMRoomContext.findEnterUserById(str);
                    if (findEnterUserById == null) {
                        return;
                    }
                    new UserProfileDialog(redPacketActivity, findEnterUserById.id, new UserProfileCBean(findEnterUserById.position, false, true, fMRoomContext.selfIsUpSeat(), fMRoomContext.isSeatOpen(findEnterUserById.position), fMRoomContext.selfIsRoomMaster(), fMRoomContext.isSilence(), fMRoomContext.isManager(findEnterUserById.id), fMRoomContext.selfIsAdmin(), false, false, false, fMRoomContext.isSeatMuted(findEnterUserById.position), false, fMRoomContext.isBlocked(findEnterUserById.id), false, false, true, true), findEnterUserById).show();
                    return;
                } else if (UserMonitor.isWerewolf()) {
                    Context context = redPacketActivity.context;
                    // The werewolf profile is shown only when the activity's stored context is a
                    // WereWolfGameActivity and the sender is a known member of that game;
                    // otherwise nothing happens.
                    if (context instanceof WereWolfGameActivity) {
                        WereWolfRoomContext wereWolfGameContext = ((WereWolfGameActivity) context).getWereWolfGameContext();
                        WereWolfObserverMember member = wereWolfGameContext.getMember(redPacketActivity.sender);
                        if (member == null) {
                            return;
                        }
                        new WereWolfUserDetailRedPacketDialog(wereWolfGameContext, redPacketActivity.sender, member.memberPosition).showUserDetailDialog();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 2:
                activity.getClass();
                // The event carries the packet id and special type to EventBus subscribers, and
                // the screen then closes.
                EventBus.getDefault().post(new RedpacketEvent.RedPacketCheck(activity.packetId, activity.specialType));
                activity.finish();
                return;
            case 3:
                activity.inputDialog.dismiss();
                activity.showNextPacket();
                return;
            default:
                activity.getClass();
                ClipboardManager clipboardManager = (ClipboardManager) MainApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
                // If the clipboard service is unavailable, the copy is skipped and no toast
                // appears.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, activity.word));
                    ToastToolKit.showSafe(MessageUtils.getString(com.R.string.str_voice_copy));
                    return;
                }
                return;
        }
    }
}
