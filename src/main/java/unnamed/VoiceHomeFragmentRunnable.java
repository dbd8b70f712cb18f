/*
 * Posted work for VoiceHomeFragment. Index 0 starts the leave sequence by posting a destroy task.
 * Index 1 marks the audio socket connected and then either restores music or prepares a song. The
 * song preparation is given a new instance with index 2, which posts a switch task when it runs.
 * Indexes 4 to 7 delegate to VoiceHomeFragmentMusicHandler.
 */
package unnamed;

import com.garteria.PLog;

import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.fragment.VoiceHomeFragment;
import cybemex.project.voice.fragment.VoiceHomeFragmentMusicHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * One Runnable class serving several fragment callbacks. caseIndex picks the branch; a value
 * without a case does nothing.
 */
public final class VoiceHomeFragmentRunnable implements Runnable {
    public final VoiceHomeFragment fragment;
    public final int caseIndex;

    public VoiceHomeFragmentRunnable(VoiceHomeFragment fragment, int i) {
        this.caseIndex = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                VoiceHomeFragment leavingFragment = this.fragment;
                // The switch task (finish the activity) is built first and handed to the destroy
                // task, so it travels with the leave step rather than being posted on its own.
                SwitchFunction02 switchTaskRunnable = new SwitchFunction02(leavingFragment, 20);
                // Logged before posting, so the log marks when the destroy was queued, not when it
                // ran.
                PLog.logInfo("send_leave", "Exec Destroy: -- VoiceHomeFragment -- transRoomStep");
                leavingFragment.post(new VoiceHomeDestroyTask(leavingFragment, switchTaskRunnable, 1));
                return;
            case 1:
                VoiceHomeFragment connectedFragment = this.fragment;
                // The connected flag is set before either music path starts.
                connectedFragment.setAudioSocketConnected(true);
                // When the room was entered through the SW path, the existing playback is resumed
                // from MusicCompanyConfig.lyricUrl and the title is refreshed. No engine type
                // change happens here.
                if (VoiceRoomConfig.isIsComeInBySW()) {
                    MusicManager.Companion.getInstance().restorePlay(MusicCompanyConfig.lyricUrl);
                    MusicManager.Companion.getInstance().refreshTitle();
                } else {
                    // Both mediaServer and its server_type are checked, so a config without them
                    // keeps the engine's current type.
                    if (VoiceRoomDataSourceManager.getInstance().getAudioConfig().mediaServer != null && VoiceRoomDataSourceManager.getInstance().getAudioConfig().mediaServer.server_type != null) {
                        OrbitEngineManager orbitEngineManager = OrbitEngineManager.INSTANCE;
                        orbitEngineManager.changeCurrentType(VoiceRoomDataSourceManager.getInstance().getAudioConfig().mediaServer.server_type);
                    }
                    // The runnable with index 2 is handed to prepareSong, which runs it after
                    // preparing the song.
                    MusicManager.Companion.getInstance().prepareSong(MusicCompanyConfig.lyricUrl, new VoiceHomeFragmentRunnable(connectedFragment, 2));
                }
                return;
            case 2:
                // Posts the switch task on the fragment instead of running it in this call.
                SwitchTaskRunnable switchTaskRunnable2 = new SwitchTaskRunnable(17);
                this.fragment.post(switchTaskRunnable2);
                return;
            case 4:
                VoiceHomeFragmentMusicHandler.postStartSingCallback(this.fragment);
                return;
            case 5:
                VoiceHomeFragmentMusicHandler.postRestoreCallback(this.fragment);
                return;
            case 6:
                VoiceHomeFragmentMusicHandler.restorePrepareAndStop(this.fragment);
                return;
            case 7:
                VoiceHomeFragmentMusicHandler.postStopCallback(this.fragment);
                return;
        }
    }
}
