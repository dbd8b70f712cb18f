/*
 * Stores a video list through VoiceRoomDataSourceManager. When the fragment has a recording model
 * with stored sheet states, it first flags each video as recorded or not. The result then goes to
 * the optional callback on the main dispatcher, through one of three result classes, each of which
 * passes 1. An exception in any step is caught and logged, so the callback may be skipped when a
 * step throws.
 */
package cybemex.project.voice.video

import android.text.TextUtils
import com.garteria.PLog
import com.mirezo.action.Action
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.video.bean.VideoInFoBean

class VoiceRoomVideoFragmentAddVideInFoList(private val fragment: VoiceRoomVideoFragment,
                                            private val videoList: List<VideoInFoBean>,
                                            private val result: Action<in Int>?
                                            ) {
    /**
     * Only the callback switches to Dispatchers.Main; the lookup and storing run on the caller's
     * dispatcher.
     */
    suspend fun run() {
        try {
            val recordingModel = fragment.recordingModel
            // Without a recording model, the list is stored as received and its video_recording
            // flags are left unchanged.
            if (recordingModel == null) {
                VoiceRoomDataSourceManager.getInstance().addVieoInfo(videoList)
                result?.let {
                    withContext(Dispatchers.Main) {
                        AddVideoInfoNoRecordingResult(it).run()
                    }
                }
                return
            }
            // A null dao and a null result from getAll both lead to the no-sheets branch.
            val sheetStates = recordingModel.repository.dao?.getAll()
            if (sheetStates != null) {
                // A video counts as recorded when a stored sheet state has its subcategory title
                videoList.forEach {
                    // The flag is reset first so that a true value from an earlier run is cleared
                    // when no title matches; for example, videos titled A and B against stored [B]
                    // end as false and true.
                    it.video_recording = false
                    for (video in sheetStates) {
                        // TextUtils.equals treats two nulls as equal, so a video with a null title
                        // matches a null sheet entry or one with a null title.
                        if (TextUtils.equals(it.subcategories_title, video?.subcategoriesTitle)) {
                            it.video_recording = true
                        }
                    }
                }
                VoiceRoomDataSourceManager.getInstance().addVieoInfo(videoList)
                result?.let {
                    withContext(Dispatchers.Main) {
                        AddVideoInfoMatchedResult(it).run()
                    }
                }

            } else {
                // With no sheet states, the flags stay as received.
                VoiceRoomDataSourceManager.getInstance().addVieoInfo(videoList)
                result?.let {
                    withContext(Dispatchers.Main) {
                        AddVideoInfoNoSheetsResult(it).run()
                    }
                }
            }
            // Logs null when the dao or its result is null; this line is not reached after the
            // early no-recording return.
            PLog.debug("mVideoRecordingModel", "=====" + sheetStates?.size)
        }catch (e:Exception){
            e.printStackTrace()
            // A null e.message is rendered as the text null by the concatenation.
            PLog.logWarning("VoiceRoomVideoFragment === addVideInFoList", e.message+"---")
        }
    }
}
