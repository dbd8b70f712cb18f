/*
 * Dispatches voice and music room control clicks by an action code fixed at construction, so one
 * listener class serves many buttons. Codes 0 to 3 change the room's scene and gift rights through
 * VoiceSocketHelper, but only when the current user is the room master; anyone else gets a toast.
 * The other codes post EventBus events, request master, open the room settings screen or pass the
 * clicked view to music player and record dialog handlers.
 */
package unnamed;

import android.content.Context;

import com.R;

import cybemex.project.music.musiccompany.MusicSubjectActivity;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.setting.RtcRoomSettingActivity;
import cybemex.relationship.IntimateSpaceActivity;

import org.greenrobot.eventbus.EventBus;

public final class ControlClickListener implements android.view.View.OnClickListener {
    /**
     * Set by whoever builds the listener. Any code without its own case, such as 4 to 10, 12 to 17
     * or 23, reaches the default branch.
     */
    public final int action;

    public ControlClickListener(int i) {
        this.action = i;
    }

    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                // Even codes send 1 and odd codes send 0 for the same right: 0 and 1 set "scene",
                // and 2 and 3 set "gift". The master check is made locally before anything is
                // sent, and all four refusals show the same whisper-mode toast.
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("scene", 1);
                    return;
                } else {
                    com.garteria.ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 1:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("scene", 0);
                    return;
                } else {
                    com.garteria.ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 2:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("gift", 1);
                    return;
                } else {
                    com.garteria.ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 3:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("gift", 0);
                    return;
                } else {
                    com.garteria.ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 11:
                // Case 11 does nothing.
                return;
            case 18:
                cybemex.project.common.effect.EffectsUtils.postRoomEffectConsoleView("show_game_emoticon");
                return;
            case 19:
                VoiceSocketHelper.requestMaster();
                return;
            case 20:
                // Both events go to the default bus, so what "online" and "quit" do is decided by
                // whichever subscribers are registered there.
                EventBus.getDefault().post(new cybemex.project.voice.event.VoiceEvent.VoiceRoomYTBOnlineEvent());
                return;
            case 21:
                EventBus.getDefault().post(new cybemex.project.voice.event.VoiceEvent.VoiceRoomQuitEvent());
                return;
            case 22:
                // The clicked view's context starts the settings screen, so the listener needs no
                // activity reference.
                Context context = view.getContext();
                CommonHelper.startActivityFor(context, RtcRoomSettingActivity.class);
                return;
            case 24:
                cybemex.project.music.musiccompany.dialog.MusicAgoraRecordDialog.doNothing(view);
                return;
            case 25:
                EventBus.getDefault().post(new MusicSubjectActivity.CloseActivityEvent());
                return;
            case 26:
                cybemex.project.music.musiccompany.concrete.MusicPlayerDisplayer.onStartSingClick(view);
                return;
            case 27:
                cybemex.project.music.musiccompany.concrete.MusicPlayerDisplayer.onNotifyBookers(view);
                return;
            case 28:
                cybemex.project.music.musiccompany.concrete.MusicPlayerDisplayer.onNotifyOrder(view);
                return;
            // Every code without its own case lands here, for example 5 or 23, and the view is
            // passed to the record dialog's ignoreClick.
            default:
                cybemex.project.music.musiccompany.dialog.MusicRecordDialog.ignoreClick(view);
                return;
        }
    }
}
