/*
 * Routes a view click, chosen by an int type, to one static handler or event post; the listener
 * holds nothing but the type. Several branches pass the clicked view on. Others post a VoiceEvent
 * or ActivityEvent through the default EventBus, and type 10 sends a master request through
 * VoiceSocketHelper.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.dialog.UserDetailDialog;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.floatwindow.VoiceInviteFriendDPopupWindow;
import cybemex.project.common.floatwindow.view.VoiceInviteFriendWindowView;
import cybemex.project.dialog.UserProfileDialog;
import cybemex.project.voice.adapter.TemporaryGiftMessageAdapter;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.component.VoiceSpeakViewNew;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.whisperroom.WhisperRoomView;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.view.WereWolfOnlineMembersFragment;

import org.greenrobot.eventbus.EventBus;

public final class ViewClickDispatcher2 implements View.OnClickListener {

    /**
     * Chooses the branch. Any value without its own case, such as 0 to 3, 7 or 20, runs the
     * WhisperRoomView default.
     */
    public final int type;

    public ViewClickDispatcher2(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        switch (i) {
            case 4:
                TemporaryGiftMessageAdapter.openVipPage(view);
                return;
            case 5:
                UserDetailDialog.showTouristGiftToast(view);
                return;
            case 6:
                UserProfileDialog.onProfileClick(view);
                return;
            case 8:
                EventBus.getDefault().post(new VoiceEvent.VoiceRoomYTBOnlineEvent());
                return;
            case 9:
                EventBus.getDefault().post(new VoiceEvent.VoiceRoomQuitEvent());
                return;
            case 10:
                VoiceSocketHelper.requestMaster();
                return;
            case 11:
                EventBus.getDefault().post(new ActivityEvent.VideoTurnOffLandscapeOrientatio());
                return;
            case 12:
                // Types 12 and 13 make the same call.
                VoiceInviteFriendWindowView.noOp(view);
                return;
            case 13:
                VoiceInviteFriendWindowView.noOp(view);
                return;
            case 16:
                VoiceSpeakViewNew.showGameEmoticon(view);
                return;
            // Type 18 leaves the switch without doing anything. Type 19 breaks after its call
            // instead of returning. Since nothing follows the switch, both end the method the same
            // way as a return.
            case 18:
                break;
            case 19:
                WereWolfOnlineMembersFragment.onInviteClick(view);
                break;
            case 21:
                WereWolfUserDetailRedPacketDialog.onCombatDetailClick(view);
                return;
            // The default passes the clicked view to WhisperRoomView.onShowEmoticonClick.
            default:
                WhisperRoomView.onShowEmoticonClick(view);
                return;
        }
    }
}
