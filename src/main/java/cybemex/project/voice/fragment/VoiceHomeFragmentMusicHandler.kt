/*
 * Turns voice-room socket messages into music (KTV) actions on the shared MusicManager singleton
 * and the owning fragment. Most handlers only refresh the song title. Owner and seat changes
 * refresh the fragment's music buttons, and join and title updates schedule a delayed refresh
 * through the fragment. Start-sing and restore-room read global flags in MusicCompanyConfig,
 * VoiceRoomConfig and OrbitEngineManager to choose an audio-engine branch, then refresh, prepare
 * and play in that order, often through fragment.post. The companion functions hold the same steps
 * as static entry points that chain into one another.
 */
package cybemex.project.voice.fragment

import com.garteria.PLog

import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.model.PrepareSingBean
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager
import cybemex.project.voice.model.VoiceRoomAudioConfigBean
import cybemex.project.voice.utils.PositionHelper

import unnamed.LogStringUtils

/**
 * Keeps no state of its own beyond the fragment it acts on; every music call goes through the
 * MusicManager.instance singleton.
 */
class VoiceHomeFragmentMusicHandler(private val fragment: VoiceHomeFragment) : AbstractSocketMessageHandler() {

    override fun destroy() {
    }

    override fun handleChangeRoomOwner(messageBean: VoiceMessageBean) {
        VoiceHomeFragment.refreshMusicButtons(fragment)
    }

    override fun handlePeakSong(messageBean: VoiceMessageBean) {
        MusicManager.instance.refreshTitle()
    }

    override fun handleBookSong(messageBean: VoiceMessageBean) {
        MusicManager.instance.refreshTitle()
    }

    override fun handleStopSing(messageBean: VoiceMessageBean) {
        PLog.d(fragment.logTag, "handleStopSing..$messageBean")
        // A failure in refreshTitle is only logged, so a stop message never raises an error to the
        // dispatcher.
        try {
            MusicManager.instance.refreshTitle()
        } catch (e: Exception) {
            LogStringUtils.debugLogConcat("handleStopSing error: ", e.message, fragment.logTag)
        }
    }

    override fun handleJoin(messageBean: VoiceMessageBean) {
        fragment.scheduleKtvRefresh()
    }

    override fun handleUpSeat(messageBean: VoiceMessageBean) {
        VoiceHomeFragment.refreshMusicButtons(fragment)
    }

    override fun handleUpdateTitle(messageBean: VoiceMessageBean) {
        fragment.scheduleKtvRefresh()
    }

    override fun handleAuthorizeSing(messageBean: VoiceMessageBean) {
        // The pending preparation is reset only when isMessage is true; otherwise this message
        // changes nothing.
        if (messageBean.isMessage) {
            MusicManager.instance.resetPrepare()
        }
    }

    override fun handlePrepareSing(messageBean: VoiceMessageBean) {
        PLog.d(fragment.logTag, "handlePrepareSing.." + messageBean)
        // The payload is turned back into text with toString and parsed into PrepareSingBean.
        // There is no catch here, so a parse failure leaves this handler as an exception.
        val bean: PrepareSingBean = GsonParser.fromJson(PrepareSingBean::class.java, messageBean.payload.toString()) as PrepareSingBean
        MusicManager.instance.refreshTitle()
        // The title is refreshed in every case, but a song is prepared only when the payload names
        // one. Even then, the lyric URL comes from global config, not from the payload.
        if (bean.song != null) {
            MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl)
        }
    }

    override fun handleStartSing(messageBean: VoiceMessageBean) {
        try {
            // The audio socket is restarted from the stored audio config only when it is
            // disconnected and the room is not silenced.
            if (!VoiceRoomAudioSocketManager.getInstance().isConnected && !VoiceRoomDataSourceManager.getInstance().isSilence) {
                val audioConfig: VoiceRoomAudioConfigBean = VoiceRoomDataSourceManager.getInstance().audioConfig
                PLog.d("OrbitEngineManager", "restore room, start " + audioConfig.mediaServer.server_type)
                VoiceRoomAudioSocketManager.getInstance().Start(audioConfig)
            }
            // A shutting-down engine stops the flow here, after any socket restart but before
            // playback.
            if (OrbitEngineManager.INSTANCE.isShuting()) {
                return
            }
            // Each branch refreshes the title before playing. GME posts the work to the fragment,
            // RTC runs it on the calling thread, and any other engine first waits for
            // switchAudio's callback.
            if (OrbitEngineManager.INSTANCE.isGme()) {
                fragment.post {
                    MusicManager.instance.refreshTitle()
                    MusicManager.instance.playSong()
                }
            } else if (OrbitEngineManager.INSTANCE.isRtc()) {
                MusicManager.instance.refreshTitle()
                MusicManager.instance.playSong()
            } else {
                VoiceRoomAudioSocketManager.getInstance().switchAudio {
                    fragment.post {
                        MusicManager.instance.refreshTitle()
                        MusicManager.instance.playSong()
                    }
                }
            }
        } catch (e: Exception) {
            // Anything thrown in the steps above is logged and swallowed rather than rethrown.
            LogStringUtils.debugLogConcat("error when handleStartSing: ", e.message, fragment.logTag)
        }
    }

    override fun handleRemoveSong(messageBean: VoiceMessageBean) {
        MusicManager.instance.refreshTitle()
    }

    override fun handleRestoreRoom(messageBean: VoiceMessageBean) {
        // Outside KTV rooms the whole music session is stopped instead.
        if (VoiceRoomConfig.isIsKTV()) {
            MusicManager.instance.refreshTitle()
            if (MusicCompanyConfig.isSing) {
                // A paused singer who can still sing just resumes. For example, with isPause true
                // but canSing false, the flow falls through to a full re-prepare instead.
                if (MusicCompanyConfig.isPause && PositionHelper.canSing()) {
                    MusicManager.instance.resume()
                } else {
                    // Re-prepare the current song on the active audio engine, then start playback
                    if (OrbitEngineManager.INSTANCE.isGme()) {
                        fragment.post {
                            fragment.setAudioSocketConnected(true)
                            MusicManager.instance.stop()
                            MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl) {
                                fragment.post {
                                    MusicManager.instance.playSong()
                                }
                            }
                        }
                    } else if (OrbitEngineManager.INSTANCE.isRtc()) {
                        // The RTC branch skips stop before preparing and plays through
                        // safeHandler.postSafely rather than fragment.post.
                        fragment.post {
                            fragment.setAudioSocketConnected(true)
                            MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl) {
                                safeHandler.postSafely {
                                    MusicManager.instance.playSong()
                                }
                            }
                        }
                    } else {
                        // Other engines shut the audio socket down first; only after its callback
                        // does the same stop, prepare and play sequence as GME run.
                        VoiceRoomAudioSocketManager.getInstance().ShutDown {
                            fragment.post {
                                fragment.setAudioSocketConnected(true)
                                MusicManager.instance.stop()
                                MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl) {
                                    fragment.post {
                                        MusicManager.instance.playSong()
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // When no one is singing, playback stops. A pending preparation (isPrepare) is
                // redone, but nothing plays.
                MusicManager.instance.stop()
                if (MusicCompanyConfig.isPrepare) {
                    MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl)
                }
            }
        } else {
            VoiceHomeFragment.stopMusicSession()
        }
        // This runs whatever the KTV branch did: the custom background is applied unless the room
        // is anonymous or video, and it is skipped when roomController is null.
        if (!(VoiceRoomDataSourceManager.getInstance().isAnonymousRoom() || VoiceRoomDataSourceManager.getInstance().isVideoRoom())) {
            fragment.roomController?.customBG()
        }
    }

    companion object {
        /**
         * The delayed KTV step the handler queues on join and title updates (the fragment's
         * scheduleKtvRefresh posts the same step): the music title is refreshed. Also the target
         * of the unnamed SwitchRunnable kind 26.
         */
        @JvmStatic
        fun handle(handler: VoiceHomeFragmentMusicHandler) {
            // The passed handler is not read; only the singleton's title changes.
            MusicManager.instance.refreshTitle()
        }

        /** The GME start-sing step: the title is refreshed, then the song plays (SwitchTaskRunnable kind 18). */
        @JvmStatic
        fun refreshTitleAndPlay() {
            // The body matches refreshAndPlaySong; the two differ only in which start-sing path
            // they stand for.
            MusicManager.instance.refreshTitle()
            MusicManager.instance.playSong()
        }

        /** The same step once switchAudio has called back (SwitchTaskRunnable kind 19). */
        @JvmStatic
        fun refreshAndPlaySong() {
            MusicManager.instance.refreshTitle()
            MusicManager.instance.playSong()
        }

        /** A prepareSong completion: the prepared song plays (SwitchTaskRunnable kind 20). */
        @JvmStatic
        fun playSongAfterPrepare() {
            MusicManager.instance.playSong()
        }

        /** The restore path's prepareSong completion (SwitchTaskRunnable kind 21). */
        @JvmStatic
        fun playRestoredSong() {
            MusicManager.instance.playSong()
        }

        /** The RTC restore path's prepareSong completion (SwitchTaskRunnable kind 22). */
        @JvmStatic
        fun playPreparedSong() {
            MusicManager.instance.playSong()
        }

        /** switchAudio's callback in handleStartSing: the start-sing step hops to the fragment's thread (VoiceHomeFragmentRunnable kind 4). */
        @JvmStatic
        fun postStartSingCallback(fragment: VoiceHomeFragment) {
            // Deferring through the fragment means the refresh and play happen when the fragment
            // runs the posted block, not inside switchAudio's callback.
            fragment.post {
                refreshAndPlaySong()
            }
        }

        /**
         * The restore step on GME and after an audio shutdown: the socket counts as connected, the
         * current song stops and is prepared again, then plays on the fragment's thread
         * (VoiceHomeFragmentRunnable kind 6).
         */
        @JvmStatic
        fun restorePrepareAndStop(fragment: VoiceHomeFragment) {
            fragment.setAudioSocketConnected(true)
            MusicManager.instance.stop()
            // Playback is not started here; the prepare completion goes through
            // postRestoreCallback, which posts it back to the fragment.
            MusicManager.instance.prepareSong(MusicCompanyConfig.lyricUrl) {
                postRestoreCallback(fragment)
            }
        }

        /** The restore prepareSong completion: play on the fragment's thread (VoiceHomeFragmentRunnable kind 5). */
        @JvmStatic
        fun postRestoreCallback(fragment: VoiceHomeFragment) {
            fragment.post {
                playRestoredSong()
            }
        }

        /** ShutDown's callback in handleRestoreRoom: the restore step hops to the fragment's thread (VoiceHomeFragmentRunnable kind 7). */
        @JvmStatic
        fun postStopCallback(fragment: VoiceHomeFragment) {
            // Chained with restorePrepareAndStop and postRestoreCallback, this produces post, then
            // stop and prepare, then post again, then play. That is the same order as the non-GME,
            // non-RTC branch of handleRestoreRoom.
            fragment.post {
                restorePrepareAndStop(fragment)
            }
        }
    }
}
