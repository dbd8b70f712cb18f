/*
 * Starts one FMMusicDownLoader download per song in a ServerActionPlayStart and passes each
 * finished download's bytes to RobSingContextImpl.downloadSongSuccess on a worker thread. Each
 * song's URL and list index go along with its bytes, so the context can tell which song a result
 * belongs to.
 */
package com.cybemex.room_robsing.context

import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.cybemex.room_robsing.action.ServerActionPlayStart
import cybemex.project.music.FMMusicDownLoader

internal class RobSingSongDownloader(private val action : ServerActionPlayStart,private val impl : RobSingContextImpl) {

    fun download(){
        for ((index, value) in action.songs.withIndex()) {
            val temp = value
            val playUrl = temp.play_url
            val position = index
            // The loop index is also passed as the last download argument, so song 0 is started
            // with 0, song 1 with 1, and so on.
            FMMusicDownLoader.download(playUrl, object : FMMusicDownLoader.MusicDownLoadCallback {
                override fun onStart() {
                    PLog.debug(impl.TAG, "onStart:" + playUrl + "position====" + position);
                }

                override fun onProgress(progress: Int, total: Int) {

                }

                override fun onComplete(data: ByteArray) {
                    // Saving the bytes is moved off the callback's thread onto a worker, with the
                    // URL and index captured for this song.
                    ThreadToolKit.runOnWorker({ impl.downloadSongSuccess(playUrl, data, position) })
                }

                // Errors and cancellations are only logged, so downloadSongSuccess is never called
                // for that song.
                override fun onError(message: String) {
                    PLog.debug(impl.TAG, "onError: " + playUrl + "  position====" + position)
                }

                override fun onCancel() {
                    PLog.debug(impl.TAG, "onSuccess:" + playUrl + "  message====task be cancelled!")
                }
            }, index);
        }
    }
}
