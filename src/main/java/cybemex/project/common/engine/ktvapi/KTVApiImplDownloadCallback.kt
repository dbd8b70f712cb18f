/*
 * Download callback for one song code: only success acts, saving the bytes as an mp3 for that code
 * and logging it, while waiting, start, progress and failure are ignored.
 */
package cybemex.project.common.engine.ktvapi

import com.garteria.FileToolKit
import com.garteria.PLog
import cybemex.project.music.musiccompany.concrete.MusicDownLoader

class KTVApiImplDownloadCallback(private val songCode: String?, private val ktvApi: KTVApiImpl) : MusicDownLoader.MusicDownLoadCallback {
    override fun onWaiting() {

    }

    override fun onStart() {

    }

    override fun onSuccess(data: ByteArray) {
        FileToolKit.saveMp3Bytes(songCode, data)
        PLog.logInfo(ktvApi.tag, "download-onSuccess-->$songCode")
    }

    override fun onProgress(curr: Int, total: Int) {

    }

    override fun onFailure(message: String) {

    }
}
