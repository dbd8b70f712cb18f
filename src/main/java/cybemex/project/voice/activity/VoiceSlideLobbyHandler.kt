/*
 * Reacts to server socket messages for the swipe-between-rooms screen by taking "notify_server"
 * events whose payload type is "system_notify", parsing their "data" object into a
 * ServerVoiceSokcetUrlBean, and then either moving to the room it names or snapping the pager back
 * to page 1. Moving rooms cancels the activity's pending currentItemOne run, asks
 * voiceHomeFragment.transRoom2 to switch with a callback that reports leaving and then calls
 * systemNotifySocketUrl, and sets the room background from the next or previous neighbour
 * depending on isPosition. All state it reads and writes lives on the activity.
 */
package cybemex.project.voice.activity

import android.text.TextUtils
import com.R
import com.garteria.PLog
import cybemex.project.common.engine.task.DefaultGlobalSocketHandler
import cybemex.project.common.model.EnterRoomPayload
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.ServerVoiceSokcetUrlBean

internal class VoiceSlideLobbyHandler(private val activity: VoiceSlideActivity) : DefaultGlobalSocketHandler() {

    override fun onServerMessageEvent(event: ServerMessageEvent) {
        PLog.debug(VoiceSlideActivity.TAG, "onServerMessageEvent: $event")
        // The event may arrive off the UI thread, and the handling touches views, so it goes
        // through activity.runOnUiThreadSafely.
        activity.runOnUiThreadSafely { invokeServerMessageEvent(event, activity) }
    }

    companion object {
        @JvmStatic
        fun invokeServerMessageEvent(event: ServerMessageEvent?, activity: VoiceSlideActivity) {
            var serviceJson: String? = null
            if (TextUtils.equals(event?.type, "notify_server")) {
                serviceJson = event?.payload?.optString("type")
            }
            // serviceJson stays null unless the event type is "notify_server", so this one check
            // rejects both wrong event types and wrong payload types; for example a
            // "notify_server" event whose payload type is "room_msg" returns here.
            if (!TextUtils.equals(serviceJson, "system_notify") || event == null) {
                return
            }
            // A missing "data" object ends quietly, leaving the loading view and the pager as they
            // are.
            val data = event.payload?.optJSONObject("data") ?: return

            try {
                // A parse failure is handled like an answer with no room: loading is hidden and
                // the pager jumps to page 1 without animation.
                val serverVoiceSokcetUrlBean = GsonParser.parseObject(ServerVoiceSokcetUrlBean::class.java, data.toString()) as ServerVoiceSokcetUrlBean
                checkServerVoiceSokcetUrlData(activity, serverVoiceSokcetUrlBean)
            } catch (e: Exception) {
                e.printStackTrace()
                activity.hideLoading()
                activity.viewPager2?.setCurrentItem(1, false)
            }
        }

        /**
         * Moves to the room the server picked for the swipe, or back to the centre page when it
         * picked none.
         */
        @JvmStatic
        fun checkServerVoiceSokcetUrlData(activity: VoiceSlideActivity, serverVoiceSokcetUrlBean: ServerVoiceSokcetUrlBean) {
            val room_info = serverVoiceSokcetUrlBean.room_info
            // A null room_info or an empty room_id counts as the server picking no room.
            if (room_info != null && !TextUtils.isEmpty(room_info.room_id)) {
                // isPosition only chooses which neighbour background is shown, next_background
                // when true and pre_background when false; the other steps are the same in both
                // branches.
                if (activity.isPosition) {
                    // This removes the currentItemOne runnable that the page-change callback
                    // schedules 2000 ms after a swipe.
                    activity.removeCallBackSafely(activity.currentItemOne)
                    // The leave report and the entry into the new room run only when transRoom2
                    // invokes this callback.
                    activity.voiceHomeFragment.transRoom2 { invokeLeaveRoomReport(activity, serverVoiceSokcetUrlBean) }
                    // A null next_background gives "", which falls through to the ic_voice_chat_3
                    // drawable.
                    val roomBgUrl = if (activity.mySwitchBackground?.next_background != null) activity.mySwitchBackground?.next_background?.url else ""
                    if (!TextUtils.isEmpty(roomBgUrl)) {
                        VoiceRoomDataSourceManager.updateBackGround(activity.voiceHomeFragment.roomBgImageView, roomBgUrl, R.drawable.ic_voice_chat_3)
                    } else {
                        activity.voiceHomeFragment.roomBgImageView?.setImageResource(R.drawable.ic_voice_chat_3)
                    }
                } else {
                    activity.removeCallBackSafely(activity.currentItemOne)
                    activity.voiceHomeFragment.transRoom2 { invokeLeaveRoomReport(activity, serverVoiceSokcetUrlBean) }
                    val roomBgUrl = if (activity.mySwitchBackground?.pre_background != null) activity.mySwitchBackground?.pre_background?.url else ""
                    if (!TextUtils.isEmpty(roomBgUrl)) {
                        VoiceRoomDataSourceManager.updateBackGround(activity.voiceHomeFragment.roomBgImageView, roomBgUrl, R.drawable.ic_voice_chat_3)
                    } else {
                        activity.voiceHomeFragment.roomBgImageView?.setImageResource(R.drawable.ic_voice_chat_3)
                    }
                }
            } else {
                activity.hideLoading()
                activity.viewPager2?.setCurrentItem(1, false)
            }
        }

        @JvmStatic
        fun invokeLeaveRoomReport(activity: VoiceSlideActivity, serverVoiceSokcetUrlBean: ServerVoiceSokcetUrlBean) {
            // The report is built from the values VoiceRoomConfig and the data manager hold when
            // it is sent, which is before systemNotifySocketUrl is called.
            ReportUtils.leaveChatRoom(VoiceRoomConfig.getRoomId(), "主动离开", "语音房", KtUtils.getRoomTopic(), !TextUtils.isEmpty(VoiceRoomConfig.getPsw()), VoiceRoomDataSourceManager.getInstance().getRoomOwnerId().value, VoiceRoomConfig.getMaxChairNumber(), VoiceRoomDataSourceManager.getInstance().getSelfPosition().toString(), "", VoiceRoomDataSourceManager.getInstance().getRoomTime())
            // The payload carries only the new room id, with empty strings for its other two
            // fields.
            activity.systemNotifySocketUrl(EnterRoomPayload.CreateSimplePayload(serverVoiceSokcetUrlBean.room_info.room_id, "", ""), serverVoiceSokcetUrlBean.room_info)
        }
    }
}
