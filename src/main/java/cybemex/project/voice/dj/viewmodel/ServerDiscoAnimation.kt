/*
 * Builds JSON socket messages for the disco feature and sends each one through
 * VoiceSocketHelper.setVideoNext. Every message carries type disco_dancing plus an action name,
 * with any payload under data.
 */
package cybemex.project.voice.dj.viewmodel

import com.alibaba.fastjson.JSON

import cybemex.project.voice.api.VoiceSocketHelper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * disco 相关的服务器消息发送类
 */
class ServerDiscoAnimation {
    companion object {
        //构造disco 消息
        fun buildDiscoMessage(msgData: JSONObject): JSONObject? {
            val msg = JSONObject()
            try {
                msg.put("action", "disco_action")
                msg.put("type", "disco_dancing")
                msg.put("data", msgData)
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
            return msg
        }

        /**
         * 获取服务器的dj背景
         */
        fun requestServerDjMusic(mSkip: Int) {
            // Example: mSkip 40 sends {action: get_server_dj_music, type: disco_dancing, data:
            // {skip: 40, limit: 20}}, so the page size is fixed at 20. If a put throws, the partly
            // filled msg is still sent.
            val msg = JSONObject()
            try {
                val json = JSONObject()
                json.put("skip", mSkip)
                json.put("limit", 20)
                msg.put("action", "get_server_dj_music")
                msg.put("type", "disco_dancing")
                msg.put("data", json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            VoiceSocketHelper.setVideoNext(msg)
        }

        /**
         * 发送自己的背景音乐
         */
        fun sendSelfDjMusic(list: java.util.ArrayList<*>?) {
            val msg = JSONObject()
            try {
                msg.put("action", "set_self_dj_music") // 给服务器上传dj 的背景
                msg.put("type", "disco_dancing")
                val data = JSONObject()
                //如果json的key是list类型,则用此方法解析
                val s = JSON.toJSONString(list);
                data.put("dj_data", JSONArray(s))
                msg.put("data", data)
            } catch (e: JSONException) {
                e.printStackTrace()
                return
            }
            VoiceSocketHelper.setVideoNext(msg)
        }

        /**
         * 通用的disco消息发送方法
         */
        fun sendDiscoAction(actionTag: String) {
            val msg = JSONObject()
            try {
                // actionTag is used unchanged as the action name, and no data object is attached.
                msg.put("action", actionTag)
                msg.put("type", "disco_dancing")
            } catch (e: JSONException) {
                e.printStackTrace()
                VoiceSocketHelper.setVideoNext(null)
                return
            }
            VoiceSocketHelper.setVideoNext(msg)
        }

        /**
         * 发送动画信息
         */
        fun sendTypeKey(animUrl: String) {
            val data = JSONObject()
            data.put("type_key", animUrl)
            val msg = buildDiscoMessage(data)
            VoiceSocketHelper.setVideoNext(msg)
        }
    }
}
