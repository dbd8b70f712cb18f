/*
 * Runs one of many unrelated app-wide tasks, picked by the type given at construction, so a single
 * Runnable class covers each of them. The tasks include SDK calls, toast queue upkeep, bridge and
 * log flushes, music playback steps and voice-room permission settings. Most voice-room branches
 * first check that the current user is the room master. If not, they show the
 * whisper-mode-not-master toast instead of sending anything. The only state kept is type, so
 * running an instance again repeats the same task.
 */
package unnamed;

import com.R;
import com.garteria.ToastToolKit;
import com.reyun.solar.engine.SolarEngineManager;


import java.util.LinkedList;

import cybemex.project.common.engine.gme.GmeEngineManager;
import cybemex.project.common.union.UnifiedBridgeFilterImpl;
import cybemex.project.common.upgrade.UpgradeService;
import cybemex.project.common.utils.Utils;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.fragment.VoiceHomeFragmentMusicHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.presenter.VoiceNewSettingPresenter;
import cybemex.project.voice.utils.PositionHelper;


public final class SwitchTaskRunnable implements Runnable {

    /** Selects the task that run() performs. */
    public final int type;

    public SwitchTaskRunnable(int type) {
        this.type = type;
    }

    private final void noOp() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 5 and 8 through 28 have their own cases. Any other value, for example 0, 7 or 29,
        // falls to default, which sets chat to 1 for a master.
        switch (this.type) {
            case 5:
                SolarEngineManager.q();
                return;
            case 8:
                // Type 8 returns without doing anything.
                return;
            case 9:
                LinkedList toasts = ToastToolKit.pendingToasts;
                // pendingToasts is a shared LinkedList, so the removal is done under its lock.
                // poll drops the head and returns null when the list is empty, so running this on
                // an empty queue changes nothing.
                synchronized (toasts) {
                    toasts.poll();
                }
                return;
            case 10:
                UnifiedBridgeFilterImpl.sendGiftManifestToRn();
                return;
            case 11:
                UnifiedBridgeFilterImpl.flushUploadLogs();
                return;
            case 12:
                // Types 12 and 13 show the same already-newest string.
                ToastToolKit.showRes(R.string.upgrade_already_is_newest);
                return;
            case 13:
                ToastToolKit.showRes(R.string.upgrade_already_is_newest);
                return;
            case 14:
                Utils.forceExit();
                return;
            case 15:
                GmeEngineManager.getGmeEngine().stopShareRoom();
                return;
            case 16:
                MusicManager.Companion.getInstance().refreshTitle();
                return;
            case 17:
                MusicManager.Companion.getInstance().playSong();
                return;
            case 18:
                VoiceHomeFragmentMusicHandler.refreshTitleAndPlay();
                return;
            case 19:
                VoiceHomeFragmentMusicHandler.refreshAndPlaySong();
                return;
            case 20:
                VoiceHomeFragmentMusicHandler.playSongAfterPrepare();
                return;
            case 21:
                VoiceHomeFragmentMusicHandler.playRestoredSong();
                return;
            case 22:
                VoiceHomeFragmentMusicHandler.playPreparedSong();
                return;
            case 23:
                // Type 23 does nothing when private mode is already on. Otherwise only a master
                // sends the inprivate right with value 1, and anyone else gets the toast.
                if (!VoiceNewSettingPresenter.isPrivateModeActive()) {
                    if (PositionHelper.isMaster()) {
                        VoiceSocketHelper.updateRightDetail("inprivate", 1, null, new CallbackDispatcher10(17));
                        return;
                    } else {
                        ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                        return;
                    }
                } else {
                    return;
                }
            case 24:
                // From here on, the master check goes through the data source manager singleton
                // rather than the PositionHelper check used by type 23.
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.setUpSeatApply();
                    return;
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 25:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // Types 25 and 26 differ only in the limit value sent: 2 versus 0.
                    VoiceSocketHelper.setUpseatLimiation(2);
                    return;
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 26:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.setUpseatLimiation(0);
                    return;
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 27:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    // Types 27, 28 and default all update the chat right, with values 4, 2 and 1
                    // and a different CallbackDispatcher3 kind each.
                    VoiceSocketHelper.updateRightDetail("chat", 4, null, new CallbackDispatcher3(10));
                    return;
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            case 28:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("chat", 2, null, new CallbackDispatcher3(6));
                    return;
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
            default:
                if (VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    VoiceSocketHelper.updateRightDetail("chat", 1, null, new CallbackDispatcher3(7));
                    return;
                } else {
                    ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master);
                    return;
                }
        }
    }

    /**
     * For the same type, this gives an instance that behaves like one from the one-argument
     * constructor; only type is stored.
     */
    public SwitchTaskRunnable(Object owner, int type) {
        this.type = type;
    }
}
