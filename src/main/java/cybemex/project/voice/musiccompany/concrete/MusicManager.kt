/*
 * Coordinates one registered MusicPlayerDisplayer as a process-wide singleton. Songs are ordered
 * through MusicDownLoader, and playback is prepared by fetching lyrics through MusicStockApi into
 * a fresh MusicDataEntity, which is then handed to the displayer. Every prepare, start and restore
 * that follows a lyric fetch, or stands in for one when the URL is empty, is posted through
 * safeHandler, so those displayer calls happen in later handler messages, not inside the calling
 * method. The isPrepared flag links the prepare calls to playSong.
 */
package cybemex.project.voice.musiccompany.concrete

import android.graphics.PointF
import android.text.TextUtils

import com.garteria.PLog
import com.mirezo.action.Destroyable
import com.mirezo.action.ResultCallback

import cybemex.project.common.db.entity.MusicDataEntity
import cybemex.project.common.utils.SafeHandler
import cybemex.project.voice.musiccompany.api.MusicStockApi
import cybemex.project.voice.musiccompany.config.MusicCompanyConfig
import cybemex.project.voice.musiccompany.tecent.music.MusicCompanyManager

/**
 * The constructor is private, so callers reach the object only through instance.
 */
class MusicManager private constructor() : Destroyable{

    /**
     * Null until refreshMusicPLayerDisplayer is called, and reset to null by destroy; calls made
     * through ?. do nothing while it is null.
     */
    private var musicPlayerDisplayer: MusicPlayerDisplayer? = null
    private var safeHandler = SafeHandler()
    /**
     * Set to true by prepareSong, restorePrepare and restorePlay. Set to false by stop,
     * resetPrepare, destroy, and by every playSong call in its finally block.
     */
    private var isPrepared = false

    companion object {
        const val TAG = "MusicManager"

        /**
         * The lazy delegate plus a holder object creates one MusicManager on first access.
         */
        val instance: MusicManager by lazy {
            SingleInstance.INSTANCE
        }
    }

    private object SingleInstance {
        val INSTANCE = MusicManager()
    }

    /**
     * Replaces any earlier displayer and pushes the current title to the new one.
     */
    fun refreshMusicPLayerDisplayer(musicPlayerDisplayer: MusicPlayerDisplayer) {
        this.musicPlayerDisplayer = musicPlayerDisplayer
        refreshTitle()
    }


    fun refreshOrdered() {
        MusicCompanyDataSource.refreshOrdered()
    }

    fun orderSong(musicData: MusicDataEntity, position: Int) {
        MusicDownLoader.download(musicData, position)
    }

    /**
     * isPrepared is set before the fetch finishes, so playSong can post start before prepare has
     * reached the displayer. The fetch error argument is ignored, so on failure the entity is
     * prepared with null lyrics.
     */
    fun prepareSong(lyricUrl: String) {

        isPrepared = true

        PLog.d(TAG, "prepareSong: " + lyricUrl)

        val entity = MusicDataEntity()
        // The catch only covers exceptions thrown while fetchLyrics is being called, not ones from
        // the callback or the posted runnables.
        try {
            if (!TextUtils.isEmpty(lyricUrl)) {
                MusicStockApi.fetchLyrics(lyricUrl, object : ResultCallback {
                    override fun onResult(data: Any?, e: Exception?) {
                        handleLyrics(data as String?, e)
                    }

                    fun handleLyrics(result: String?, e: Exception?) {

                        safeHandler.postSafely(object : Runnable {
                            override fun run() {
                                entity.lyrics = result
                                musicPlayerDisplayer?.prepare(entity)
                            }
                        })

                    }
                })
            } else {
                // With an empty URL the displayer still gets an entity, just with no lyrics.
                safeHandler.postSafely(object : Runnable {
                    override fun run() {
                        musicPlayerDisplayer?.prepare(entity)
                    }
                })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Same as the one-argument version, but the posted runnable checks MusicCompanyConfig.isSing
     * when it runs. If singing has ended by then, neither prepare nor the runnable runs.
     */
    fun prepareSong(lyricUrl: String, runnable: Runnable) {
        isPrepared = true

        PLog.d(TAG, "prepareSong: " + lyricUrl)

        val entity = MusicDataEntity()
        try {
            if (!TextUtils.isEmpty(lyricUrl)) {
                MusicStockApi.fetchLyrics(lyricUrl, object : ResultCallback {
                    override fun onResult(data: Any?, e: Exception?) {
                        handleLyrics(data as String?, e)
                    }

                    fun handleLyrics(result: String?, e: Exception?) {

                        safeHandler.postSafely(object : Runnable {
                            override fun run() {
                                if (MusicCompanyConfig.isSing) {
                                    entity.lyrics = result
                                    musicPlayerDisplayer?.prepare(entity)
                                    runnable.run()
                                }
                            }
                        })

                    }
                })
            } else {
                safeHandler.postSafely(object : Runnable {
                    override fun run() {
                        if (MusicCompanyConfig.isSing) {
                            musicPlayerDisplayer?.prepare(entity)
                            runnable.run()
                        }
                    }
                })
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: prepareSong(url) then playSong() posts start directly. A second playSong() finds
     * isPrepared false and prepares again from MusicCompanyConfig.lyricUrl.
     */
    fun playSong() {

        PLog.d(TAG, "start:")

        try {
            if (isPrepared) {
                safeHandler.postSafely(object : Runnable {
                    override fun run() {
                        musicPlayerDisplayer?.start()
                    }
                })
            } else {
                val lyricUrl = MusicCompanyConfig.lyricUrl
                // Start is posted again from inside the prepare runnable, so it runs in a later
                // message than prepare, and only if isSing was true.
                prepareSong(lyricUrl, object : Runnable {
                    override fun run() {
                        safeHandler.postSafely(object : Runnable {
                            override fun run() {
                                musicPlayerDisplayer?.start()
                            }
                        })
                    }
                })
            }
        } finally {
            // Runs on both branches, so playSong always ends with isPrepared false, even though
            // prepareSong set it to true a moment earlier.
            isPrepared = false
        }

    }

    fun pause() {
        PLog.d(TAG, "pause:")
        musicPlayerDisplayer?.pause()
    }

    fun resume() {
        PLog.d(TAG, "resume:")
        musicPlayerDisplayer?.resume()
    }

    fun stop() {
        isPrepared = false
        PLog.d(TAG, "stop:")
        musicPlayerDisplayer?.stop()
    }

    /**
     * Only UninitializedPropertyAccessException from building or applying the title is caught and
     * printed; any other exception propagates to the caller.
     */
    fun refreshTitle() {
        try {
            musicPlayerDisplayer?.refreshTitle(MusicCompanyConfig.getTitle())

        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * Throws NullPointerException if no displayer is registered or after destroy; the same holds
     * for getAlbumWidth.
     */
    fun getAlbumPosition(): PointF {
        return musicPlayerDisplayer!!.position
    }

    fun getAlbumWidth(): Int {
        return musicPlayerDisplayer!!.getAlbumWidth()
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

    fun resetPrepare() {
        isPrepared = false
    }

    /**
     * Pending handler work is cleared first, so queued prepare or start runnables never reach a
     * displayer that is being destroyed.
     */
    override fun destroy() {

        PLog.d(TAG, "called destroy in MusicManager")

        safeHandler.removeCallbacksAndMessages(null)

        isPrepared = false

        // An exception in any teardown step skips the steps after it, but the finally block still
        // drops the displayer reference.
        try {
            stop()

            musicPlayerDisplayer?.destroy()
            MusicCompanyDataSource.destroy()
            MusicCompanyManager.getInstance().destroy()

        } catch (e: Exception) {
            PLog.d(TAG, "error occur when destroy music manager, error is " + e.message)
            e.printStackTrace()
        } finally {
            musicPlayerDisplayer = null
        }
    }

    /**
     * Any exception from quitPlayUI is printed and swallowed.
     */
    fun quitLoop() {

        try {
            musicPlayerDisplayer?.quitPlayUI()

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Unlike the prepare calls, this runs with no isSing check and calls the displayer's
     * restorePrepare instead of prepare.
     */
    fun restorePrepare(lyricUrl: String) {

        isPrepared = true

        PLog.d(TAG, "restore: " + lyricUrl)

        val entity = MusicDataEntity()
        try {
            if (!TextUtils.isEmpty(lyricUrl)) {
                MusicStockApi.fetchLyrics(lyricUrl, object : ResultCallback {
                    override fun onResult(data: Any?, e: Exception?) {

                        handleLyrics(data as String?, e)
                    }

                    fun handleLyrics(result: String?, e: Exception?) {

                        safeHandler.postSafely(object : Runnable {
                            override fun run() {
                                entity.lyrics = result
                                musicPlayerDisplayer?.restorePrepare(entity)
                            }
                        })
                    }
                })
            } else {
                safeHandler.postSafely(object : Runnable {
                    override fun run() {
                        musicPlayerDisplayer?.restorePrepare(entity)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Restores state and resumes playback in one posted runnable, but only if
     * MusicCompanyConfig.isSing is still true when it runs.
     */
    fun restorePlay(lyricUrl: String) {

        isPrepared = true

        PLog.d(TAG, "restore: " + lyricUrl)

        val entity = MusicDataEntity()
        try {
            if (!TextUtils.isEmpty(lyricUrl)) {
                MusicStockApi.fetchLyrics(lyricUrl, object : ResultCallback {
                    override fun onResult(data: Any?, e: Exception?) {
                        handleLyrics(data as String?, e)
                    }

                    fun handleLyrics(result: String?, e: Exception?) {

                        safeHandler.postSafely(object : Runnable {
                            override fun run() {
                                if (MusicCompanyConfig.isSing) {
                                    entity.lyrics = result
                                    musicPlayerDisplayer?.restorePrepare(entity)
                                    musicPlayerDisplayer?.restorePlay()
                                }
                            }
                        })
                    }
                })
            } else {
                safeHandler.postSafely(object : Runnable {
                    override fun run() {
                        if (MusicCompanyConfig.isSing) {
                            musicPlayerDisplayer?.restorePrepare(entity)
                            musicPlayerDisplayer?.restorePlay()
                        }
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
