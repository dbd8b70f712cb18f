/*
 * Coordinates karaoke song playback for a music player display. It picks one of two lyric
 * pipelines from MusicCompanyConfig.lyrics_type: a MusicCompanyApi.getLyric request for the old
 * one, or a file download parsed by KaraokeView for the new one. Each pipeline builds a
 * MusicDataEntity and posts it to the current MusicPlayerDisplayer through a
 * SafeCoroutineDispatcher. The isPrepared flag links the prepare and restore methods to playSong:
 * they set it, and playSong either starts at once or prepares first and then clears it. A
 * displayer must be set through refreshMusicPLayerDisplayer before most calls have any effect;
 * stop, destroy and destroyOnly cancel pending fetches and tear it down.
 */
package cybemex.project.music.musiccompany.concrete

import android.graphics.PointF
import android.text.TextUtils

import com.garteria.PLog
import com.norvenex.transport.RequestTask
import com.mirezo.action.Destroyable

import io.agora.karaoke_view.v11.KaraokeView

import okhttp3.Call

import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.music.daoentity.MusicDataEntity
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.tecent.music.MusicCompanyManager
import cybemex.project.music.utils.DownloadUtils
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

/**
 * A process-wide singleton: the private constructor leaves SingleInstance as the only place an
 * instance is created.
 */
class MusicManager private constructor() : Destroyable {

    companion object {

        const val TAG = "MusicManager"

        /**
         * The lazy delegate reads SingleInstance.INSTANCE on first access, so every caller of
         * instance gets the same MusicManager.
         */
        val instance by lazy { SingleInstance.INSTANCE }
    }

    object SingleInstance {

        val INSTANCE = MusicManager()

    }

    /**
     * The display that every UI action is forwarded to; it is null until
     * refreshMusicPLayerDisplayer runs and again after destroy or destroyOnly, and most calls
     * become no-ops while it is null.
     */
    internal var musicPlayerDisplayer: MusicPlayerDisplayer? = null
    /**
     * Handle for the old pipeline's pending lyric request; a new old-pipeline prepare cancels it
     * before replacing it, and so does stop.
     */
    private var requestTask: RequestTask? = null
    /**
     * Despite its name, this holds the OkHttp Call of the new pipeline's lyric file download; it
     * is cancelled before each new download and in stop.
     */
    private var okHttpClient: Call? = null

    /**
     * Every displayer call made by the prepare and restore methods, and by playSong, is posted
     * through this dispatcher rather than made from the network callback.
     */
    private var safeHandler = SafeCoroutineDispatcher()

    /**
     * Set to true by each prepare and restore path, including the restore ones; only playSong
     * reads it, and playSong, stop, resetPrepare and both destroy methods clear it.
     */
    private var isPrepared = false

    /**
     * Replacing the displayer also pushes the current title to it at once.
     */
    fun refreshMusicPLayerDisplayer(musicPlayerDisplayer: MusicPlayerDisplayer) {
        this.musicPlayerDisplayer = musicPlayerDisplayer
        this.refreshTitle()
    }

    //取库存刷新
    fun refreshOrdered(refreshStockCallback: MusicCompanyDataSource.RefreshStockCallback) {
        MusicCompanyDataSource.refreshOrdered(refreshStockCallback)
    }

    fun showNextButton() {
        musicPlayerDisplayer?.showNextSong()
    }

    fun hideNextButton() {
        musicPlayerDisplayer?.hideNextSong()
    }

    fun showBoot() {
        musicPlayerDisplayer?.showBoot()
    }

    fun hideBoot() {
        musicPlayerDisplayer?.hideBoot()
    }

    /**
     * If the title cannot be read because a property is not initialized, the stack trace is
     * printed and the displayer keeps its old title.
     */
    fun refreshTitle() {
        try {
            musicPlayerDisplayer?.let { player ->
                val title = MusicCompanyConfig.getTitle()
                player.refreshTitle(title)
            }
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 提交订歌
     */
    fun orderSong(musicData: MusicDataEntity, userId: Int) {
        MusicDownLoader.download(musicData, userId)
    }

    /**
     * 切歌,会重新调用MusicPlayerDisplayer的prepare方法
     */
    fun prepareSong(lyrics: String?) {
        // The new pipeline is chosen only when lyrics_type is non-empty and not "default". For
        // example, "default" and "" both go to the old pipeline, while any other value, such as
        // "x", goes to the new one.
        if (!TextUtils.equals(MusicCompanyConfig.lyrics_type, "default")
                && MusicCompanyConfig.lyrics_type.isNotEmpty()) {
            prepareNewSong(lyrics)
        } else {
            prepareOldSong(lyrics)
        }
    }

    /**
     * Uses the same lyrics_type split as prepareSong, but routes to the restore-prepare variants.
     */
    fun restorePrepare(lyrics: String?) {
        if (!TextUtils.equals(MusicCompanyConfig.lyrics_type, "default")
                && MusicCompanyConfig.lyrics_type.isNotEmpty()) {
            restorePrepareNew(lyrics)
        } else {
            restorePrepareOld(lyrics)
        }
    }

    /**
     * Uses the same lyrics_type split, routing to variants that restore preparation and then
     * resume playback.
     */
    fun restorePlay(lyrics: String?) {
        if (!TextUtils.equals(MusicCompanyConfig.lyrics_type, "default")
                && MusicCompanyConfig.lyrics_type.isNotEmpty()) {
            restorePlayNew(lyrics)
        } else {
            restorePlayOld(lyrics)
        }
    }

    /**
     * 重置准备状态
     */
    fun resetPrepare() {
        isPrepared = false
    }

    /**
     * 播放歌曲
     */
    fun playSong() {
        // If a prepare has already run, start is posted directly. Otherwise the song at
        // MusicCompanyConfig.lyricUrl is prepared first, and start runs from the runnable only
        // after prepare and only while isSing is true. Either way the finally block clears
        // isPrepared, so a second playSong call prepares again.
        PLog.d(TAG, "start:")
        try {
            if (isPrepared) {
                safeHandler.postSafely {
                    musicPlayerDisplayer?.start()
                }
            } else {
                prepareSong(MusicCompanyConfig.lyricUrl, Runnable {
                    safeHandler.postSafely {
                        musicPlayerDisplayer?.start()
                    }
                })
            }
        } finally {
            isPrepared = false
        }
    }

    /**
     * Like the one-argument prepareSong, but the chosen pipeline runs the runnable right after the
     * displayer has been prepared.
     */
    fun prepareSong(lyrics: String?, runnable: Runnable) {
        if (!TextUtils.equals(MusicCompanyConfig.lyrics_type, "default")
                && MusicCompanyConfig.lyrics_type.isNotEmpty()) {
            prepareNewSong(lyrics, runnable)
        } else {
            prepareOldSong(lyrics, runnable)
        }
    }

    /**
     * 退出播放UI
     */
    fun quitLoop() {
        try {
            // Any exception from the displayer while leaving the play UI is printed and swallowed.
            musicPlayerDisplayer?.quitPlayUI()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 暂停播放,能恢复
     */
    fun pause() {
        PLog.d(TAG, "pause:")
        musicPlayerDisplayer?.pause()
    }

    /**
     * 恢复之前
     */
    fun resume() {
        PLog.d(TAG, "resume:")
        musicPlayerDisplayer?.resume()
    }

    /**
     * 停止播放,恢复不了
     */
    fun stop() {
        // Clearing the flag first makes the next playSong prepare again instead of starting a
        // stopped song.
        isPrepared = false
        PLog.d(TAG, "stop:")
        // Both fetch handles are cancelled, whichever pipeline issued them, before the displayer
        // is stopped.
        requestTask?.let {
            it.cancel()
        }
        okHttpClient?.let {
            it.cancel()
        }
        musicPlayerDisplayer?.stop()
    }

    /**
     * Returns a zero PointF when there is no displayer or it reports no position.
     */
    fun getAlbumPosition(): PointF {
        var location = PointF()
        musicPlayerDisplayer?.getPosition()?.let {
            location = it
        }
        return location
    }

    fun getAlbumWidth(): Int {
        // The caller must have set a displayer first; there is no null check here.
        return musicPlayerDisplayer!!.getAlbumWidth()
    }

    /**
     * 销毁
     */
    override fun destroy() {
        // Teardown order is stop, displayer, data source, then the company manager. A throw at any
        // step skips the steps after it. Both Exception and Error are logged, and the finally
        // block always drops the displayer reference.
        PLog.d(TAG, "called destroy in MusicManager")
        safeHandler.resume()
        isPrepared = false
        try {
            this.stop()
            musicPlayerDisplayer?.destroy()
            MusicCompanyDataSource.destroy()
            MusicCompanyManager.getInstance().destroy()
        } catch (e: Exception) {
            PLog.d(TAG, "error occur when destroy music manager, error is ${e.message}")
            e.printStackTrace()
        } catch (e: Error) {
            PLog.d(TAG, "error occur when destroy music manager, error is ${e.message}")
            e.printStackTrace()
        } finally {
            musicPlayerDisplayer = null
        }
    }

    /**
     * 销毁,不调用stop
     */
    fun destroyOnly() {
        // Unlike destroy, this does not call stop, so pending request and download handles are not
        // cancelled. It catches only Exception, so an Error propagates, though the displayer is
        // still cleared in finally.
        PLog.d(TAG, "called destroy in MusicManager")
        safeHandler.resume()
        isPrepared = false
        try {
            musicPlayerDisplayer?.destroy()
            MusicCompanyDataSource.destroy()
            MusicCompanyManager.getInstance().destroy()
        } catch (e: Exception) {
            PLog.d(TAG, "error occur when destroy music manager, error is ${e.message}")
            e.printStackTrace()
        } finally {
            musicPlayerDisplayer = null
        }
    }

    /**
     * A fresh, empty MusicDataEntity is sent to prepare. With empty lyrics, or when jumpLyric
     * holds, it is sent without lyrics. Otherwise the getLyric result is stored as its lyrics
     * inside the posted block before prepare.
     */
    private fun prepareOldSong(lyrics: String?) {
        isPrepared = true
        PLog.d(TAG, "prepareSong: $lyrics")
        val musicData = MusicDataEntity()
        try {
            // Cancels any earlier lyric request before another one may be started or the empty
            // data is posted.
            requestTask?.cancel()
            if (TextUtils.isEmpty(lyrics) || jumpLyric()) {
                safeHandler.postSafely {
                    musicPlayerDisplayer?.prepare(musicData)
                }
            } else {
                requestTask = MusicCompanyApi.getLyric({ _, result ->
                    safeHandler.postSafely {
                        musicData.lyrics = result as String?
                        musicPlayerDisplayer?.prepare(musicData)
                    }
                }, lyrics)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flow as prepareOldSong, but the displayer's restorePrepare receives the data.
     */
    private fun restorePrepareOld(lyrics: String?) {
        isPrepared = true
        PLog.d(TAG, "restore: $lyrics")
        val musicData = MusicDataEntity()
        try {
            requestTask?.cancel()
            if (TextUtils.isEmpty(lyrics) || jumpLyric()) {
                safeHandler.postSafely {
                    musicPlayerDisplayer?.restorePrepare(musicData)
                }
            } else {
                requestTask = MusicCompanyApi.getLyric({ _, result ->
                    safeHandler.postSafely {
                        musicData.lyrics = result as String?
                        musicPlayerDisplayer?.restorePrepare(musicData)
                    }
                }, lyrics)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The isSing check runs inside the posted block, at delivery time. If singing has ended by
     * then, nothing is restored, yet isPrepared stays true.
     */
    private fun restorePlayOld(lyrics: String?) {
        isPrepared = true
        PLog.d(TAG, "restore: $lyrics")
        val musicData = MusicDataEntity()
        try {
            requestTask?.cancel()
            if (TextUtils.isEmpty(lyrics) || jumpLyric()) {
                safeHandler.postSafely {
                    if (MusicCompanyConfig.isSing) {
                        musicPlayerDisplayer?.restorePrepare(musicData)
                        musicPlayerDisplayer?.restorePlay()
                    }
                }
            } else {
                requestTask = MusicCompanyApi.getLyric({ _, result ->
                    safeHandler.postSafely {
                        if (MusicCompanyConfig.isSing) {
                            musicData.lyrics = result as String?
                            musicPlayerDisplayer?.restorePrepare(musicData)
                            musicPlayerDisplayer?.restorePlay()
                        }
                    }
                }, lyrics)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The runnable runs only after prepare and only while isSing is true. When isSing is false,
     * neither the prepare nor the caller's follow-up, such as playSong's start, happens.
     */
    private fun prepareOldSong(lyrics: String?, runnable: Runnable) {
        isPrepared = true
        PLog.d(TAG, "prepareSong: $lyrics")
        val musicData = MusicDataEntity()
        try {
            requestTask?.cancel()
            if (TextUtils.isEmpty(lyrics) || jumpLyric()) {
                safeHandler.postSafely {
                    if (MusicCompanyConfig.isSing) {
                        musicPlayerDisplayer?.prepare(musicData)
                        runnable.run()
                    }

                }
            } else {
                requestTask = MusicCompanyApi.getLyric({ _, result ->
                    safeHandler.postSafely {
                        if (MusicCompanyConfig.isSing) {
                            musicData.lyrics = result as String?
                            musicPlayerDisplayer?.prepare(musicData)
                            runnable.run()
                        }
                    }
                },
                        lyrics)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Downloads the lyric file using the displayer's context. On success the file is parsed by
     * KaraokeView.parseLyricsData in the download callback, before posting, and the model is
     * passed to prepareNew. On failure prepareNew still runs with a null model, so preparation
     * does not depend on the download succeeding.
     */
    private fun prepareNewSong(lyrics: String?) {
        isPrepared = true
        PLog.d(TAG, "prepareSong: $lyrics")
        val musicData = MusicDataEntity()
        try {
            okHttpClient?.cancel()
            if (TextUtils.isEmpty(lyrics) || jumpLyric()) {
                safeHandler.postSafely {
                    musicPlayerDisplayer?.prepareNew(musicData, null)
                }
            } else {
                okHttpClient = DownloadUtils.getInstance().download(musicPlayerDisplayer?.context,
                        lyrics,
                        { file ->
                            val model = KaraokeView.parseLyricsData(file)
                            safeHandler.postSafely {
                                musicPlayerDisplayer?.prepareNew(musicData, model)
                            }
                        },
                        {
                            safeHandler.postSafely {
                                musicPlayerDisplayer?.prepareNew(musicData, null)
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same download flow as prepareNewSong, delivering to restorePrepareNew; a failed download
     * restores with a null lyrics model.
     */
    private fun restorePrepareNew(lyrics: String?) {
        isPrepared = true
        PLog.d(TAG, "restore: $lyrics")
        val musicData = MusicDataEntity()
        try {
            okHttpClient?.cancel()
            if (TextUtils.isEmpty(lyrics) || jumpLyric()) {
                safeHandler.postSafely {
                    musicPlayerDisplayer?.restorePrepareNew(musicData, null)
                }
            } else {
                okHttpClient = DownloadUtils.getInstance().download(musicPlayerDisplayer?.context,
                        lyrics,
                        { file ->
                            val model = KaraokeView.parseLyricsData(file)
                            safeHandler.postSafely {
                                musicPlayerDisplayer?.restorePrepareNew(musicData, model)
                            }
                        },
                        {
                            safeHandler.postSafely {
                                musicPlayerDisplayer?.restorePrepareNew(musicData, null)
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On success, isSing is checked in the download callback before parsing, so no parse happens
     * when singing has ended. On failure, it is checked inside the posted block. Only when isSing
     * holds are restorePrepareNew and then restorePlay called.
     */
    private fun restorePlayNew(lyrics: String?) {
        isPrepared = true
        PLog.d(TAG, "restore: $lyrics")
        val musicData = MusicDataEntity()
        try {
            okHttpClient?.cancel()
            if (TextUtils.isEmpty(lyrics) || jumpLyric()) {
                safeHandler.postSafely {
                    if (MusicCompanyConfig.isSing) {
                        musicPlayerDisplayer?.restorePrepareNew(musicData, null)
                        musicPlayerDisplayer?.restorePlay()
                    }
                }
            } else {
                // The returned Call replaces the handle cancelled above, so stop can later cancel
                // this download.
                okHttpClient = DownloadUtils.getInstance().download(musicPlayerDisplayer?.context,
                        lyrics,
                        { file ->
                            if (MusicCompanyConfig.isSing) {
                                val model = KaraokeView.parseLyricsData(file)
                                safeHandler.postSafely {
                                    musicPlayerDisplayer?.restorePrepareNew(musicData, model)
                                    musicPlayerDisplayer?.restorePlay()
                                }
                            }
                        },
                        {
                            safeHandler.postSafely {
                                if (MusicCompanyConfig.isSing) {
                                    musicPlayerDisplayer?.restorePrepareNew(musicData, null)
                                    musicPlayerDisplayer?.restorePlay()
                                }
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors restorePlayNew's isSing checks. Parsing and posting happen only while singing on
     * success, and on failure the check is made at delivery. The runnable follows prepareNew in
     * both cases.
     */
    private fun prepareNewSong(lyrics: String?, runnable: Runnable) {
        isPrepared = true
        PLog.d(TAG, "prepareSong: $lyrics")
        val musicData = MusicDataEntity()
        try {
            okHttpClient?.cancel()
            if (TextUtils.isEmpty(lyrics) || jumpLyric()) {
                safeHandler.postSafely {
                    if (MusicCompanyConfig.isSing) {
                        musicPlayerDisplayer?.prepareNew(musicData, null)
                        runnable.run()
                    }
                }
            } else {
                okHttpClient = DownloadUtils.getInstance().download(musicPlayerDisplayer?.context,
                        lyrics,
                        { file ->
                            if (MusicCompanyConfig.isSing) {
                                val model = KaraokeView.parseLyricsData(file)
                                safeHandler.postSafely {
                                    musicPlayerDisplayer?.prepareNew(musicData, model)
                                    runnable.run()
                                }
                            }
                        },
                        {
                            safeHandler.postSafely {
                                if (MusicCompanyConfig.isSing) {
                                    musicPlayerDisplayer?.prepareNew(musicData, null)
                                    runnable.run()
                                }
                            }
                        })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //silence模式下，歌词暂停加载
    fun jumpLyric() = VoiceRoomConfig.Silence
            && VoiceRoomDataSourceManager.getInstance().isSilence()
            && PositionHelper.isSelf(MusicCompanyConfig.orderId)

    /**
     * Saves the displayer's current progress into MusicCompanyConfig; does nothing when no
     * displayer is set.
     */
    fun recordTime() {
        musicPlayerDisplayer?.let {
            MusicCompanyConfig.recordProgressTime(it.getProgress())
        }
    }
}
