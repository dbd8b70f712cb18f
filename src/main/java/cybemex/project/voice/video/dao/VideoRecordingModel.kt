/*
 * Stores a playback time per video title key in a Room table, but only for the room master and for
 * videos whose type is not "youtube". The constructor builds the shared database and repository
 * singletons once, using double-checked locking. addVideoTime works on GlobalScope: it updates the
 * time on an existing row, or it inserts a row and then prunes an older one. updateUpdateTime
 * resets a saved row's time to "0".
 */
package cybemex.project.voice.video.dao

import android.content.Context
import android.text.TextUtils
import androidx.room.Room
import com.garteria.PLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.bean.VideoSocketResult
import com.mirezo.action.Action

class VideoRecordingModel(context: Context) {
    val repository: VideoSheetRepository

    init {
        // Shared database and repository singletons
        if (VideoDataBase.instance == null) {
            synchronized(VideoDataBase::class.java) {
                if (VideoDataBase.instance == null) {
                    // Using applicationContext means the singleton holds the application context,
                    // not the caller's context.
                    VideoDataBase.instance = Room.databaseBuilder(context.applicationContext, VideoDataBase::class.java, "video_recording.db").build()
                }
            }
        }
        val dao = VideoDataBase.instance?.videoSheetStateDao()
        // Only the first model creates the repository, so later models reuse its DAO.
        repository = VideoSheetRepository.instance ?: synchronized(VideoSheetRepository) {
            VideoSheetRepository.instance ?: VideoSheetRepository(dao).also {
                VideoSheetRepository.instance = it
            }
        }
    }

    private suspend fun deleteVideo(surfix: Int) {
        // Deletes the row whose _id is surfix - 4; for example, surfix 7 removes _id 3.
        var r = repository.dao?.deleteById((surfix - 4))
        PLog.debug("VideoRecordingModel", "deleteVideo  ==== $r ----$surfix")
    }

    fun addVideoTime(data: VideoSocketResult.Data?, getseekbarProgress: Int?, resultAction: Action<Int?>?) {
        // In this early return and the two skips below, resultAction is never called.
        if (data?.video_info == null || data.video_info?.title_key == null) {
            return
        }
        GlobalScope.launch {
            try {
                if (TextUtils.equals("youtube", data.video_info!!.video_type)) {
                    return@launch
                }
                if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                    return@launch
                }
                val titleKey = data.video_info!!.title_key!!
                var byId = repository.dao?.findByTitle(titleKey)
                if (byId != null) {
                    // The time is stored as text in milliseconds: a progress of 12 gives "12000",
                    // and a null progress gives "null".
                    val r = repository.dao?.updateTime(titleKey, data.video_info!!.subcategories_title!!, (getseekbarProgress?.times(1000)).toString())
                    resultAction?.func(1)
                    r?.let { PLog.debug("VideoRecordingModel", "Update SongSheet update_time  $it") }
                    return@launch
                }
                val videoSheetState = VideoSheetStateEntity(titleKey, data.video_info!!.subcategories_title!!, (getseekbarProgress?.times(1000)).toString())
                val result = repository.dao?.insert(videoSheetState)
                // The row is read again to get the rowId it received on insert; a rowId above 5
                // triggers the deletion.
                byId = repository.dao?.findByTitle(titleKey)
                byId?.rowId?.let {
                    if (it > 5) {
                        deleteVideo(it)
                    }
                }
                resultAction?.func(1)
                result?.let { PLog.debug("VideoRecordingModel", "Insert SongSheet update_time   $it  =====${byId?.rowId}") }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure, including a null subcategories_title hit by !!, ends here, and
                // resultAction is not called.
                PLog.logWarning("VoiceRoomVideoFragment === addVideoTime", e.message + "---")
            }
        }
    }

    fun updateUpdateTime(title: String, subcategoriesTitle: String) {
        GlobalScope.launch {
            try {
                // If no row exists for this title, nothing is written.
                repository.dao?.findByTitle(title) ?: return@launch
                val r = repository.dao?.updateTime(title, subcategoriesTitle, "0")
                r?.let { PLog.debug("VideoRecordingModel", "Update SongSheet update_time  $it") }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
