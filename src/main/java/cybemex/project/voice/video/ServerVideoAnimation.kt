/*
 * Builds the JSON messages for the shared "together_video" feature and hands them to
 * VoiceSocketHelper.setVideoNext. buildVideoAction wraps an action name and optional payload in a
 * fixed envelope, and the other three methods all send through it. startVideo converts the
 * playlist to an org.json array, picks the entry to play and works out a start time in
 * milliseconds. It may take that time from saved state in VideoSheetRepository instead, and does
 * its work on an IO-backed dispatcher. updateVideoList sends the whole list with an operation type
 * and index on the caller's thread.
 */
package cybemex.project.voice.video

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.garteria.PLog
import kotlinx.coroutines.Dispatchers
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.video.bean.VideoInFoBean
import cybemex.project.voice.video.dao.VideoSheetRepository
import cybemex.project.voice.video.dao.VideoSheetStateEntity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * 视频表格相关服务端事件
 */
class ServerVideoAnimation {
    companion object {

        /**
         * startVideo posts all of its work here, so the serialization and the repository lookup
         * run on Dispatchers.IO.
         */
        private val dispatcher = SafeCoroutineDispatcher(
            Dispatchers.IO
        )

        /**
         * Produces {"type":"together_video","action":action,"data":data} and returns null if any
         * put throws JSONException. Under org.json, a null data leaves the "data" key out.
         */
        fun buildVideoAction(action: String, data: JSONObject?): JSONObject? {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("type", "together_video")
                jsonObject.put("action", action)
                jsonObject.put("data", data)
            } catch (e: JSONException) {
                PLog.i("ServerVideoAnimation", "decorAction json failed: ${e.message}")
                return null
            }
            return jsonObject
        }

        fun sendVideoAction(action: String) {
            // The data is null, so the message has only type and action. A null envelope is passed
            // to setVideoNext as it is, while startVideo skips sending in that case.
            VoiceSocketHelper.setVideoNext(buildVideoAction(action, null))
        }


        /**
         * time is in seconds, int is the index to play within vieoInfo, and isRecording allows a
         * saved position to replace time.
         */
        fun startVideo(time: Double?, vieoInfo: ArrayList<VideoInFoBean>, int: Long?,isRecording:Boolean) {
            dispatcher.post {
                try {
                    val jsonObject = JSONObject()
                    // The beans go through a fastjson string and then into an org.json JSONArray,
                    // so they can be nested inside the JSONObject message.
                    val videoListString = JSON.toJSONString(vieoInfo)
                    val videoListArray = JSONArray(videoListString)
                    // A null index falls back to the first entry (0).
                    val video_index = int?.toInt() ?: 0
                    // Converts seconds to milliseconds, so 12.5 becomes 12500.0. A null time stays
                    // null.
                    var videoTimeTempo = time?.times(1000.0)
                    // If the index is out of range, get throws JSONException, the catch below
                    // takes it and nothing is sent.
                    val videoInfo = videoListArray.get(video_index)
                    if (videoInfo != null && vieoInfo.size != 0) {
                        val videoInFoBean = vieoInfo.get(video_index)
                        val titleKey = videoInFoBean.title_key
                        val subcategoriesTitle = videoInFoBean.subcategories_title
                        var videoSheetStateEntity: VideoSheetStateEntity? = null
                        // The saved position is looked up only while recording, for "videolibrary"
                        // items, and only when both title_key and subcategories_title are present.
                        if (isRecording && TextUtils.equals("videolibrary", videoInFoBean.video_type) && titleKey != null && subcategoriesTitle != null) {
                            videoSheetStateEntity = VideoSheetRepository.getInstance()?.getState(titleKey, subcategoriesTitle)
                        }
                        videoSheetStateEntity?.let {
                            // A saved state's updateTime replaces the converted time, with no
                            // multiplication applied.
                            videoTimeTempo = it.updateTime.toDouble()
                        }
                        // If videoTimeTempo is still null, org.json leaves "video_time" out of the
                        // payload.
                        jsonObject.put("video_time", videoTimeTempo)
                        jsonObject.put("video_info", videoListArray.get(video_index))
                        jsonObject.put("play_index", video_index)
                        jsonObject.put("video_list", videoListArray)
                        buildVideoAction("tv_start_video", jsonObject)?.let {
                            VoiceSocketHelper.setVideoNext(it)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure is only logged, and no start message goes out.
                    PLog.d("VoiceRoomVideoFragment === startVideo", e.message + "---")
                }
            }
        }

        /**
         * Unlike startVideo, this runs on the calling thread. The list is converted the same way,
         * and index and type go out as play_index and opt_type.
         */
        fun updateVideoList(index: Int, type: String, list: ArrayList<*>) {
            try {
                var jsonObject = JSONObject()
                val videoListString = JSON.toJSONString(list)
                val videoListArray = JSONArray(videoListString)
                try {
                    jsonObject.put("video_list", videoListArray)
                    jsonObject.put("opt_type", type)
                    jsonObject.put("play_index", index)
                } catch (e: JSONException) {
                    PLog.i("ServerVideoAnimation", "updateList json failed: ${e.message}")
                    return
                }
                // The envelope goes to setVideoNext even when it is null.
                VoiceSocketHelper.setVideoNext(buildVideoAction("tv_update_list", jsonObject))
            } catch (e: Exception) {
                throw e
            }
        }

    }
}
