/*
 * Turns room socket messages into seat and karaoke actions for a VoiceRoomActivity. Owner-change
 * and up-seat messages call leaveSeat, and song messages refresh the title and prepare, play,
 * resume or stop through the MusicManager singleton. Starting or restoring a song branches on the
 * audio engine. GME and RTC work on the UI thread or through safeHandler, while any other engine
 * first goes through VoiceRoomAudioSocketManager and continues in its callback. Each restore path
 * is a chain of small private steps, each scheduling the next and ending in playSong.
 */
package cybemex.project.voice.activity;

import com.garteria.PLog;

import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;
import cybemex.project.voice.model.VoiceRoomAudioConfigBean;
import cybemex.project.voice.utils.PositionHelper;

import unnamed.GeneralUtils;

class VoiceRoomSocketMessageHandler extends AbstractSocketMessageHandler {

    /**
     * Activity used for seat actions, KTV view resets and hops onto its UI thread.
     */
    final VoiceRoomActivity roomActivity;

    public VoiceRoomSocketMessageHandler(VoiceRoomActivity roomActivity) {
        this.roomActivity = roomActivity;
    }

    @Override
    public void handleChangeRoomOwner(VoiceMessageBean message) {
        roomActivity.leaveSeat();
    }

    @Override
    public void handleStartSing(VoiceMessageBean bean) {
        try {
            // Restarts the audio socket from the stored config when it is not connected, unless
            // the room is silenced; this runs even when the engine is shutting down.
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected() && !VoiceRoomDataSourceManager.getInstance().isSilence()) {
                VoiceRoomAudioConfigBean audioConfigBean = VoiceRoomDataSourceManager.getInstance().getAudioConfig();
                PLog.d("OrbitEngineManager", "restore room, start " + audioConfigBean.mediaServer.server_type);
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfigBean);
            }
            // While the engine is shutting down nothing is played.
            if (OrbitEngineManager.INSTANCE.isShuting()) {
                return;
            }
            if (OrbitEngineManager.INSTANCE.isGme()) {
                roomActivity.runOnUiThreadSafely(this::refreshAndPlaySong);
            } else if (OrbitEngineManager.INSTANCE.isRtc()) {
                MusicManager.Companion.getInstance().refreshTitle();
                MusicManager.Companion.getInstance().playSong();
            } else {
                // Other engines switch audio first; the title refresh and playSong follow in its
                // callback, on the UI thread.
                VoiceRoomAudioSocketManager.getInstance().switchAudio(this::notifySingStarted);
            }
        } catch (Exception e) {
            // Any exception is logged under the activity's tag and not rethrown.
            GeneralUtils.logException(e, new StringBuilder("error when handleStartSing: "), "VoiceRoomActivity");
        }
    }

    @Override
    public void handleStopSing(VoiceMessageBean bean) {

        PLog.d("VoiceRoomActivity", "handleStopSing.." + bean);

        try {
            // Only the title is refreshed here; playback is not stopped.
            MusicManager.Companion.getInstance().refreshTitle();
        } catch (Exception e) {
            GeneralUtils.logException(e, new StringBuilder("handleStopSing error: "), "VoiceRoomActivity");
        }
    }

    @Override
    public void handleUpSeat(VoiceMessageBean bean) {
        roomActivity.leaveSeat();
    }

    /**
     * Fallback restore chain: ShutDown's callback leads to prepareSongOnRestore on the UI thread,
     * whose prepareSong callback leads to notifyRestoreDone and then playSongOnRestore on the UI
     * thread.
     */
    private void notifyRestoreOnUi() {
        roomActivity.runOnUiThreadSafely(this::prepareSongOnRestore);
    }

    private void notifyRestoreDone() {
        roomActivity.runOnUiThreadSafely(this::playSongOnRestore);
    }

    /**
     * The KTV view is reset and playback stopped before the lyric URL is prepared again.
     */
    private void prepareSongOnRestore() {
        roomActivity.resetKtvView();

        MusicManager.Companion.getInstance().stop();
        MusicManager.Companion.getInstance().prepareSong(MusicCompanyConfig.lyricUrl, this::notifyRestoreDone);
    }

    /**
     * RTC chain: prepareSongAfterReset on the UI thread, then the prepareSong callback, then this
     * post, then playRestoredSongRtc; only this step goes through safeHandler rather than the
     * activity.
     */
    private void postPlayRestoredSong() {
        safeHandler.postSafely(this::playRestoredSongRtc);
    }

    /**
     * GME chain: restoreAndPrepareSong on the UI thread, then the prepareSong callback, then this
     * hop, then playRestoredSong.
     */
    private void notifyGmeRestored() {
        roomActivity.runOnUiThreadSafely(this::playRestoredSong);
    }

    private void restoreAndPrepareSong() {
        roomActivity.resetKtvView();

        MusicManager.Companion.getInstance().stop();
        MusicManager.Companion.getInstance().prepareSong(MusicCompanyConfig.lyricUrl, this::notifyGmeRestored);
    }

    /**
     * Unlike the GME and fallback steps, the RTC step does not call stop() before preparing.
     */
    private void prepareSongAfterReset() {
        roomActivity.resetKtvView();

        MusicManager.Companion.getInstance().prepareSong(MusicCompanyConfig.lyricUrl, this::postPlayRestoredSong);
    }

    private void notifySingStarted() {
        roomActivity.runOnUiThreadSafely(this::refreshAndPlaySongStart);
    }

    private void playSongOnRestore() {
        MusicManager.Companion.getInstance().playSong();
    }

    private void playRestoredSong() {
        MusicManager.Companion.getInstance().playSong();
    }

    private void playRestoredSongRtc() {
        MusicManager.Companion.getInstance().playSong();
    }

    private void refreshAndPlaySong() {
        MusicManager.Companion.getInstance().refreshTitle();
        MusicManager.Companion.getInstance().playSong();
    }

    private void refreshAndPlaySongStart() {
        MusicManager.Companion.getInstance().refreshTitle();
        MusicManager.Companion.getInstance().playSong();
    }

    @Override
    public void handleRestoreRoom(VoiceMessageBean message) {
        // In a KTV room a paused song is resumed only when PositionHelper.canSing() allows it;
        // otherwise the song is reloaded from MusicCompanyConfig.lyricUrl along the engine's chain
        // and played.
        if (VoiceRoomConfig.isIsKTV()) {
            MusicManager.Companion.getInstance().refreshTitle();
            if (MusicCompanyConfig.isSing) {
                if (MusicCompanyConfig.isPause && PositionHelper.canSing()) {
                    MusicManager.Companion.getInstance().resume();
                } else {
                    if (OrbitEngineManager.INSTANCE.isGme()) {
                        roomActivity.runOnUiThreadSafely(this::restoreAndPrepareSong);
                    } else if (OrbitEngineManager.INSTANCE.isRtc()) {
                        roomActivity.runOnUiThreadSafely(this::prepareSongAfterReset);
                    } else {
                        // The audio socket is shut down first; the restore chain continues in its
                        // callback.
                        VoiceRoomAudioSocketManager.getInstance().ShutDown(this::notifyRestoreOnUi);
                    }
                }
            } else {
                // When not singing, playback stops, and a song that was being prepared is prepared
                // again with no follow-up play.
                MusicManager.Companion.getInstance().stop();
                if (MusicCompanyConfig.isPrepare) {
                    MusicManager.Companion.getInstance().prepareSong(MusicCompanyConfig.lyricUrl);
                }
            }
        } else {
            // Non-KTV rooms show the activity's message dialog instead.
            roomActivity.safeShowMessageDialog();
        }
        //恢复房间的时候要更新一下背景
        if (!VoiceRoomDataSourceManager.getInstance().isAnonymousRoom() &&
                !VoiceRoomDataSourceManager.getInstance().isVideoRoom()) {
            // The background refresh needs the gift seat view, which may not exist yet.
            if (roomActivity.orbitRoomGiftSeatView != null) {
                roomActivity.orbitRoomGiftSeatView.customBG();
            }
        }
    }

    @Override
    public void handleBookSong(VoiceMessageBean message) {

        MusicManager.Companion.getInstance().refreshTitle();
    }

    @Override
    public void handleUpdateTitle(VoiceMessageBean message) {
        roomActivity.ktvUpdateTitle();
    }

    @Override
    public void handleAuthorizeSing(VoiceMessageBean message) {
        // Prepare state is reset only when the message's isMessage flag is set.
        if (message.isMessage) {
            MusicManager.Companion.getInstance().resetPrepare();
        }
    }

    @Override
    public void handlePeakSong(VoiceMessageBean message) {
        MusicManager.Companion.getInstance().refreshTitle();
    }

    @Override
    public void handlePrepareSing(VoiceMessageBean message) {
        PLog.d("VoiceRoomActivity", "handlePrepareSing.." + message);
        // The payload is parsed as JSON; the title refreshes either way, but a song is prepared
        // only when the parsed bean carries one.
        PrepareSingBean singBean = GsonParser.fromJson(PrepareSingBean.class, message.payload.toString());
        MusicManager.Companion.getInstance().refreshTitle();
        if (singBean.getSong() != null) {
            MusicManager.Companion.getInstance().prepareSong(MusicCompanyConfig.lyricUrl);
        }
    }

    @Override
    public void handleRemoveSong(VoiceMessageBean message) {
        MusicManager.Companion.getInstance().refreshTitle();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void handleJoin(VoiceMessageBean bean) {

    }

    // Static entry points for VoiceRoomIndexRunnable and VoiceRoomSwitchRunnable, which post the
    // steps of the song chains above as plain Runnables.
    static void resumeHandSongFirst() {
        MusicManager.Companion.getInstance().refreshTitle();
        MusicManager.Companion.getInstance().playSong();
    }

    static void resumeHandSongSecond() {
        MusicManager.Companion.getInstance().refreshTitle();
        MusicManager.Companion.getInstance().playSong();
    }

    static void runDetachedFirst() {
        MusicManager.Companion.getInstance().playSong();
    }

    static void runDetachedSecond() {
        MusicManager.Companion.getInstance().playSong();
    }

    static void runDetachedThird() {
        MusicManager.Companion.getInstance().playSong();
    }

    /**
     * The runPosted methods let Runnables outside the instance resume a chain at a given step;
     * e.g. this one continues the fallback restore after ShutDown.
     */
    static void runPostedFirst(VoiceRoomSocketMessageHandler owner) {
        owner.notifyRestoreOnUi();
    }

    static void runPostedSecond(VoiceRoomSocketMessageHandler owner) {
        owner.notifyRestoreDone();
    }

    static void runPostedThird(VoiceRoomSocketMessageHandler owner) {
        owner.prepareSongOnRestore();
    }

    static void runPostedFourth(VoiceRoomSocketMessageHandler owner) {
        owner.postPlayRestoredSong();
    }

    static void runPostedFifth(VoiceRoomSocketMessageHandler owner) {
        owner.notifyGmeRestored();
    }

    static void runPostedSixth(VoiceRoomSocketMessageHandler owner) {
        owner.restoreAndPrepareSong();
    }

    static void runPostedSeventh(VoiceRoomSocketMessageHandler owner) {
        owner.prepareSongAfterReset();
    }

    static void runPostedEighth(VoiceRoomSocketMessageHandler owner) {
        owner.notifySingStarted();
    }
}
