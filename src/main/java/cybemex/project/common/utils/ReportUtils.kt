package cybemex.project.common.utils

import android.annotation.SuppressLint
import android.provider.Settings
import android.text.TextUtils

import com.garteria.Environment
import com.garteria.PLog
import com.nornedex.GlobalUserState

import org.json.JSONObject

/**
 * The app's usage statistics. Every report is one event: its name, the values the caller hands
 * in (in their order, as arg0, arg1, ...) and the common properties of the user and device. The
 * events go out through ReportEventUtils.
 */
object ReportUtils {

    private const val TAG = "ReportUtils"

    /** Properties sent with every event; updateProperties refreshes them after a login. */
    private var commonProperties: JSONObject = JSONObject()

    /**
     * The device's id for the statistics: the Android id of this install.
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String {
        val app = Environment.app ?: return ""
        return Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Who the events belong to: the signed-in user, or the device before anyone signs in.
     */
    @JvmStatic
    fun getDistinctId(): String {
        val userId = GlobalUserState.getGlobalState().userId
        return if (TextUtils.isEmpty(userId)) getDeviceId() else userId
    }

    @JvmStatic
    fun buildCommonProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("distinct_id", getDistinctId())
        properties.put("device_id", getDeviceId())
        properties.put("is_tourist", GlobalUserState.getGlobalState().isTourist)
        return properties
    }

    @JvmStatic
    fun updateProperties() {
        commonProperties = buildCommonProperties()
    }

    /**
     * An event that a page of the React Native side reports, with its own properties.
     */
    @JvmStatic
    fun fromRnReport(event: String?, properties: JSONObject?) {
        report(event ?: return, properties ?: JSONObject())
    }

    @JvmStatic
    fun perfReport(event: String?, properties: JSONObject?) {
        report(event ?: return, properties ?: JSONObject())
    }

    @JvmStatic
    fun appFunctionModule(vararg values: Any?) = track("app_function_module", values)

    @JvmStatic
    fun appFunctionModuleCHEXIT(vararg values: Any?) = track("app_function_module_chexit", values)

    @JvmStatic
    fun applyForDeed(vararg values: Any?) = track("apply_for_deed", values)

    @JvmStatic
    fun autoOpenXiuxian(vararg values: Any?) = track("auto_open_xiuxian", values)

    @JvmStatic
    fun billboardSend(vararg values: Any?) = track("billboard_send", values)

    @JvmStatic
    fun chatRoomLeaveSeat(vararg values: Any?) = track("chat_room_leave_seat", values)

    @JvmStatic
    fun chatRoomTakeSeat(vararg values: Any?) = track("chat_room_take_seat", values)

    @JvmStatic
    fun coinTossing(vararg values: Any?) = track("coin_tossing", values)

    @JvmStatic
    fun drawToDecideGame(vararg values: Any?) = track("draw_to_decide_game", values)

    @JvmStatic
    fun enterChatRoom(vararg values: Any?) = track("enter_chat_room", values)

    @JvmStatic
    fun enterHomeland(vararg values: Any?) = track("enter_homeland", values)

    @JvmStatic
    fun enterKTV(vararg values: Any?) = track("enter_ktv", values)

    @JvmStatic
    fun enterRoomAeroplaneChess(vararg values: Any?) = track("enter_room_aeroplane_chess", values)

    @JvmStatic
    fun enterRoomSoloSing(vararg values: Any?) = track("enter_room_solo_sing", values)

    @JvmStatic
    fun enterRoomSpy(vararg values: Any?) = track("enter_room_spy", values)

    @JvmStatic
    fun enterRoomWerewolf(vararg values: Any?) = track("enter_room_werewolf", values)

    @JvmStatic
    fun fireChatMessage(vararg values: Any?) = track("fire_chat_message", values)

    @JvmStatic
    fun fireEnterGame(vararg values: Any?) = track("fire_enter_game", values)

    @JvmStatic
    fun fireExitGame(vararg values: Any?) = track("fire_exit_game", values)

    @JvmStatic
    fun fireExitLobby(vararg values: Any?) = track("fire_exit_lobby", values)

    @JvmStatic
    fun friendRequestDealWith(vararg values: Any?) = track("friend_request_deal_with", values)

    @JvmStatic
    fun friendRequestSend(vararg values: Any?) = track("friend_request_send", values)

    @JvmStatic
    fun giftCatalogClicked(vararg values: Any?) = track("gift_catalog_clicked", values)

    @JvmStatic
    fun giftFavoriteGiftsListClicked(vararg values: Any?) = track("gift_favorite_gifts_list_clicked", values)

    @JvmStatic
    fun giftRoombosClick(vararg values: Any?) = track("gift_roombos_click", values)

    @JvmStatic
    fun giftSend(vararg values: Any?) = track("gift_send", values)

    @JvmStatic
    fun giftWallDisplayCountConfigured(vararg values: Any?) = track("gift_wall_display_count_configured", values)

    @JvmStatic
    fun hallEnter(vararg values: Any?) = track("hall_enter", values)

    @JvmStatic
    fun itemUse(vararg values: Any?) = track("item_use", values)

    @JvmStatic
    fun ktvSongPick(vararg values: Any?) = track("ktv_song_pick", values)

    @JvmStatic
    fun ktvSongSave(vararg values: Any?) = track("ktv_song_save", values)

    @JvmStatic
    fun ktvSongSing(vararg values: Any?) = track("ktv_song_sing", values)

    @JvmStatic
    fun leaveChatRoom(vararg values: Any?) = track("leave_chat_room", values)

    @JvmStatic
    fun liteVideoComment(vararg values: Any?) = track("lite_video_comment", values)

    @JvmStatic
    fun liteVideoErr(vararg values: Any?) = track("lite_video_err", values)

    @JvmStatic
    fun liteVideoFavorite(vararg values: Any?) = track("lite_video_favorite", values)

    @JvmStatic
    fun liteVideoFollow(vararg values: Any?) = track("lite_video_follow", values)

    @JvmStatic
    fun liteVideoGift(vararg values: Any?) = track("lite_video_gift", values)

    @JvmStatic
    fun liteVideoLike(vararg values: Any?) = track("lite_video_like", values)

    @JvmStatic
    fun liteVideoView(vararg values: Any?) = track("lite_video_view", values)

    @JvmStatic
    fun liteVideoViewDuration(vararg values: Any?) = track("lite_video_view_duration", values)

    @JvmStatic
    fun numberRecordingsAndDownloadsIsReported(vararg values: Any?) = track("number_recordings_and_downloads_is_reported", values)

    @JvmStatic
    fun openCpHome(vararg values: Any?) = track("open_cp_home", values)

    @JvmStatic
    fun openFireBaseNotification(vararg values: Any?) = track("open_fire_base_notification", values)

    @JvmStatic
    fun openRoomBgm(vararg values: Any?) = track("open_room_bgm", values)

    @JvmStatic
    fun otherEntertainmentUse(vararg values: Any?) = track("other_entertainment_use", values)

    @JvmStatic
    fun outRoomWerewolf(vararg values: Any?) = track("out_room_werewolf", values)

    @JvmStatic
    fun quickVoiceChatStart(vararg values: Any?) = track("quick_voice_chat_start", values)

    @JvmStatic
    fun rechargeFail(vararg values: Any?) = track("recharge_fail", values)

    @JvmStatic
    fun rechargeHuaWeiFail(vararg values: Any?) = track("recharge_hua_wei_fail", values)

    @JvmStatic
    fun redPacketGrab(vararg values: Any?) = track("red_packet_grab", values)

    @JvmStatic
    fun redPacketSend(vararg values: Any?) = track("red_packet_send", values)

    @JvmStatic
    fun reportNotificationOpenStatus(vararg values: Any?) = track("report_notification_open_status", values)

    @JvmStatic
    fun reportTrainingCilckHomeModuleReport(vararg values: Any?) = track("report_training_cilck_home_module_report", values)

    @JvmStatic
    fun robotRoomGuidePopup(vararg values: Any?) = track("robot_room_guide_popup", values)

    @JvmStatic
    fun roomOwnerHandOver(vararg values: Any?) = track("room_owner_hand_over", values)

    @JvmStatic
    fun sendMessageDisabled(vararg values: Any?) = track("send_message_disabled", values)

    @JvmStatic
    fun setAppStorageSize(vararg values: Any?) = track("set_app_storage_size", values)

    @JvmStatic
    fun shareGame(vararg values: Any?) = track("share_game", values)

    @JvmStatic
    fun sudGameCost(vararg values: Any?) = track("sud_game_cost", values)

    @JvmStatic
    fun sudTrainingGameEnd(vararg values: Any?) = track("sud_training_game_end", values)

    @JvmStatic
    fun sudTrainingGameExit(vararg values: Any?) = track("sud_training_game_exit", values)

    @JvmStatic
    fun sudTrainingGameStart(vararg values: Any?) = track("sud_training_game_start", values)

    @JvmStatic
    fun toRegister(vararg values: Any?) = track("to_register", values)

    @JvmStatic
    fun transferDeed(vararg values: Any?) = track("transfer_deed", values)

    @JvmStatic
    fun visitorsTo(vararg values: Any?) = track("visitors_to", values)

    @JvmStatic
    fun voiceVideoErr(vararg values: Any?) = track("voice_video_err", values)

    private fun track(event: String, values: Array<out Any?>) {
        val properties = JSONObject()
        values.forEachIndexed { index, value -> properties.put("arg$index", value?.toString() ?: "") }
        report(event, properties)
    }

    private fun report(event: String, properties: JSONObject) {
        val map = HashMap<String, String>()
        for (key in commonProperties.keys()) {
            map[key] = commonProperties.opt(key)?.toString() ?: ""
        }
        for (key in properties.keys()) {
            map[key] = properties.opt(key)?.toString() ?: ""
        }
        PLog.logInfo(TAG, "$event $map")
        ReportEventUtils.reportEvent(event, map)
    }
}
