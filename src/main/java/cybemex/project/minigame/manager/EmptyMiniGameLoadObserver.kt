/*
 * A logging-only base observer for mini-game loading that subclasses can extend. Each callback
 * except isCancelled writes one line through PLog under the "MiniGameManager" tag. Six members
 * stay open for overriding: download start, error, progress, server ready, need-download and
 * isCancelled. The other callbacks are final.
 */
package cybemex.project.minigame.manager

import com.garteria.PLog

open class EmptyMiniGameLoadObserver : MiniGameManager.MiniGameLoadObserver {

    override fun onDownloadStart() {
        log("onDownloadingStart")
    }

    override fun onError(error: String) {
        log("onError${error}")
    }

    override fun onProgress(progress: Float) {
        log("onDownloading " + progress)
    }

    override fun onServerReady(url: String) {
        log("onLoadFinish " + url)
    }

    override fun needDownload() {
        log("needDownload")
    }

    /**
     * Returning false reports the load as not cancelled; a subclass must override this to offer
     * cancellation.
     */
    override fun isCancelled(): Boolean {
        return false
    }

    /**
     * The final callbacks only log, and their logged text differs from the callback name, so
     * search logs by the string shown here.
     */
    override final fun onLoadFinish() {
        log("onChecking")
    }

    override final fun onCheckStart() {
        log("onGenerateZipRecord")
    }

    override final fun onVerifyComplete() {
        log("onGenerateZipRecordDone")
    }

    override final fun onManifestStart() {
        log("onGenerateManifest")
    }

    override final fun onManifestEnd() {
        log("onGenerateManifestDone")
    }

    override final fun onServerStart() {
        log("onCheckSuccess")
    }

    override final fun onCacheHit() {
        log("onLoadStart ")
    }

    override final fun onUnzipStart() {
        log("onUnZipping")
    }

    override final fun onUnzipEnd() {
        log("onUnZipDone")
    }

    override final fun onDownloadEnd() {
        log("onDownloadingFinish ")
    }

    companion object {
        fun log(msg: String) {
            PLog.logInfo("MiniGameManager", msg)
        }
    }

}
