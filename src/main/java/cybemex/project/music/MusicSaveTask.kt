/*
 * Finishes one FM music download by writing the received bytes to an mp3 file, then publishes the
 * result. On success, run marks the track finished, stores it in the database and adds it to the
 * shared download list. On failure, it marks the track failed, clears progress and shows a storage
 * toast. Both paths then notify MusicStock, EventBus, DownLoadAllController and the service.
 */
package cybemex.project.music

import com.R
import com.garteria.Environment
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.StorageToolKit
import com.garteria.StreamToolKit
import com.garteria.ToastToolKit
import cybemex.project.MainApplication
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import org.greenrobot.eventbus.EventBus
import unnamed.LogStringUtils
import unnamed.LogHelper
import java.io.File
import java.io.FileOutputStream

class MusicSaveTask(val serviceCallback: FMMusicDownloadService, val musicInfo: MusicInfo, val fileBytes: ByteArray?, val index: Int, val source: String?) : Runnable {

    override fun run() {
        var fileMKSuccess = false
        var isSuccess = false
        val music = musicInfo
        val bytes = fileBytes
        fileMKSuccess = saveToMp3(music.getPlay_url(), bytes)
        if (fileMKSuccess) {
            music.state = MusicState.stateDownFinish
            // daoHelper is filled in from the application on first use.
            if (serviceCallback.daoHelper == null) {
                serviceCallback.daoHelper = MainApplication.getInstance().musicInfoHelper
            }
            if (!serviceCallback.daoHelper.uniqueId(music.obtainOnlyId())) {
                serviceCallback.daoHelper.insert(music)
            }
            try {
                // The check and the add happen under the list's own lock, so a play_url already
                // listed is neither added again nor announced; the refresh event carries the size
                // after the add.
                synchronized(MusicStock.downloadList) {
                    if (!MusicStock.downloadList.any { it.play_url == music.play_url }) {
                        MusicStock.downloadList.add(music)
                        EventBus.getDefault().post(FMEvent.MusicRefreshDownLoaded(MusicStock.downloadList.size))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A failure inside the list update is only printed, and the save still counts as
            // success because the file was written.
            isSuccess = true
        }
        if (!isSuccess) {
            music.state = MusicState.stateDownFailed
            music.progress = 0
            ToastToolKit.showRes(R.string.string_memory_not_enough)
        }
        // Everything below runs for both outcomes after the state is final, so each listener sees
        // stateDownFinish or stateDownFailed.
        LogStringUtils.appendAndLog(StringBuilder("onSuccess:"), music.song_name, "FMMusicDownloadService")
        MusicStock.updateMusicInfo(music)
        EventBus.getDefault().post(FMEvent.FMDownLoadEvent(music, index, source))
        DownLoadAllController.downLoadFinish(music)
        FMMusicDownloadService.updateSongState(serviceCallback, music)
    }

    /**
     * Returns true only after the whole array is written; a null name or null data returns false
     * without creating a file.
     */
    private fun saveToMp3(fileName: String?, data: ByteArray?): Boolean {
        LogHelper.logConcat("saveToMp3: ", fileName, "FileToolKit")
        var isSuccess = false
        val path = StorageToolKit.getStoragePath(Environment.app, "fm_music")
        if (fileName != null && data != null) {
            // The same play URL always gives the same md5 name, so a repeat save reuses the file,
            // which FileOutputStream truncates first.
            val name = FileToolKit.md5Name(fileName)
            val file = File(path, "${name}.mp3")
            var outputStream: FileOutputStream? = null
            try {
                outputStream = FileOutputStream(file)
                outputStream.write(data)
                PLog.info("FileToolKit", "saveFile: ${file.absolutePath}")
                isSuccess = true
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                StreamToolKit.closeQuietly(outputStream)
            }
            return isSuccess
        }
        return false
    }
}
