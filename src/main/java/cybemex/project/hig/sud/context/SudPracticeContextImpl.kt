/*
 * Runs a SUD game room on top of the voice-room base. It joins the RTC voice channel, tracks
 * battle players and online members, and turns championship results into LiveData for the UI.
 * Construction registers action handlers in handlerMap, fetches the shared RtcEngineManager,
 * requests the user list and replays any match-success or game-finish state carried by the
 * enter-room result; onRestoreRoom repeats that replay for a restored room. onChampionshipsAction
 * spreads a championship result over the table-map, championship-info and item-table LiveData,
 * while sendChampionshipsAction sends outgoing requests as game_action messages. release2 clears
 * handlerMap after the base release.
 */
package cybemex.project.hig.sud.context

import android.text.TextUtils
import android.util.SparseArray

import androidx.lifecycle.MutableLiveData

import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit

import java.util.ArrayList
import java.util.HashMap

import cybemex.project.MainApplication
import cybemex.project.ProjectConfig
import cybemex.project.SafeUtils
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.RoomSocketContextImpl
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.engine.context.impl.VoiceRoomContextImpl
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.ktvapi.IKTVApiEventHandler
import cybemex.project.common.engine.ktvapi.RtcEngineManager
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.ChampionshipsInFo
import cybemex.project.hig.championships.action.ChampionshipsRegisterAction
import cybemex.project.hig.championships.action.ServerActionChampionshipsActionResult
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean

import org.json.JSONException
import org.json.JSONObject

import unnamed.SudPracticeEventHandler

class SudPracticeContextImpl(impl: RoomSocketContextImpl, enterRoomResult: EnterRoomResult,
                             val isPracticeMode:Boolean)
    :VoiceRoomContextImpl(impl, enterRoomResult) ,SudRoomContext{

    /**
     * Receives the gift of chat messages whose type EffectsManager does not support as a card;
     * handleGiftMessage fills it with postValue, so it may be fed from any thread.
     */
    val giftLiveData = MutableLiveData<Any>()
    var retryCount = 0

    //最近一次更新桌子信息的时间
    private var lastUpdateTime = 0L

    /**
     * Written by postValue in onChampionshipsAction and by setValue in updateChampionshipInfo; a
     * post still pending overwrites an earlier setValue once the main thread runs it.
     */
    internal val itemTableLiveData = MutableLiveData<TableInfoChampionshipsBean>()

    companion object {
        // Within this class it serves as the log tag for the restored-room dump in onRestoreRoom.
        const val HANDLER_RESTORE_ROOM = "handleServerRestoreRoomAction"
    }

    val sparseArray = SparseArray<Any>()
    /**
     * Set with setValue, not postValue, in init and onRestoreRoom, so both must run on the main
     * thread; a game-finish record never updates it.
     */
    val matchSuccessLiveData = MutableLiveData<SudBattleMatchSuccessBean>()
    val rtcEngineManager: RtcEngineManager
    /**
     * Null means no battle roster is known, and onJoin then marks nobody as an observer.
     */
    var battlePlayerIds: List<String>? = null
    /**
     * Action type to handler, filled only through registerHandler and emptied by release2.
     */
    val handlerMap = HashMap<String, Function1<*, *>>()

    /**
     * Properties declared below this block, such as messageList2 and the championship LiveData,
     * are initialized only after it runs, so it must not touch them. Observers are notified before
     * battlePlayerIds is assigned at the end of the block.
     */
    init {
        roomInfo = enterRoomResult.room.config.room_info
        //第二个参数选择对应的消息处理
        registerHandler(ChampionshipsRegisterAction.CHAMPIONSHIPS_ALL_START, SudPracticeEventHandler(this, 0))
        registerHandler(ChampionshipsRegisterAction.CHAMPIONSHIPS_ALL_END, SudPracticeEventHandler(this, 1))
        registerHandler(ChampionshipsRegisterAction.CHAMPIONSHIPS_WAIT_AFTER, SudPracticeEventHandler(this, 2))
        registerHandler(ChampionshipsRegisterAction.CHAMPIONSHIPS_ROUND_READY, SudPracticeEventHandler(this, 3))
        registerHandler(ChampionshipsRegisterAction.CHAMPIONSHIPS_ROUND_START, SudPracticeEventHandler(this, 4))
        registerHandler(ChampionshipsRegisterAction.CHAMPIONSHIPS_ROUND_END, SudPracticeEventHandler(this, 5))
        registerHandler(ChampionshipsRegisterAction.CHAMPIONSHIPS_SYNC, SudPracticeEventHandler(this, 6))
        registerHandler(ChampionshipsRegisterAction.CHAMPIONSHIPS_TABLE_INFO_UPDATE, SudPracticeEventHandler(this, 7))
        rtcEngineManager = RtcEngineManager.getRtcEngine()
        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("get_room_user_list", null);
        // The let block ends in forEach, whose Unit value is never null, so the elvis branch runs
        // only when there is no finish info. When both records are present, only the finish is
        // reported (flag false) and matchSuccessLiveData stays unset.
        enterRoomResult.sud_battle_game_finish_info?.let {
            observers2.forEach {
                (it as IVoiceRoomObserver).onSudBattleMatch(enterRoomResult.sud_battle_game_finish_info, false)
            }
        } ?: enterRoomResult.sud_battle_match_success?.let {
            matchSuccessLiveData.value = it
            observers2.forEach {
                (it as IVoiceRoomObserver).onSudBattleMatch(enterRoomResult.sud_battle_match_success, true)
            }
        }
        battlePlayerIds = enterRoomResult.sud_battle_player_ids
    }

    /**
     * Backed by the non-null constructor flag, so this override never returns null.
     */
    override fun isPracticeMode(): Boolean? {
        return isPracticeMode
    }

    /**
     * Adds to the same audioVolumeHandlers list that setVolumeCallback clears, so a later
     * setVolumeCallback drops this handler too.
     */
    override fun setKtvHandler(ktvHandler: IKTVApiEventHandler?) {
        rtcEngineManager.audioVolumeHandlers.add(ktvHandler);
    }

    /**
     * Only turns the microphone off; the channel itself is joined through joinTable.
     */
    override fun startVoice() {
        rtcEngineManager.setMicEnabled(false);
    }

    /**
     * Toggles the speaker, not the microphone; enableVoice turns it back on.
     */
    override fun closeVoice() {
        rtcEngineManager.setSpeakerEnabled(false)
    }

    /**
     * Undoes both startVoice and the microphone-off step that follows a successful join.
     */
    override fun openMic() {
        rtcEngineManager.setMicEnabled(true)
    }

    override fun setVolumeCallback(callback: GmeVolumeChangeCallback?) {
        rtcEngineManager.audioVolumeHandlers.clear()
    }

    /**
     * Leaves the RTC channel first and only then calls onExit, both inside SafeUtils.runSafely.
     */
    override fun setExitCallback(callback: GmeExitCallback?) {
        SafeUtils.runSafely(Runnable {
            rtcEngineManager.leaveChannel()
            callback?.onExit()
        })
    }

    override fun enableVoice() {
        rtcEngineManager.setSpeakerEnabled(true)
    }

    /**
     * The table id is used directly as the RTC channel name.
     */
    override fun joinTable(tableId: String, callback: GMEEnterCallback?) {
        SafeUtils.runSafely(Runnable {
            joinRtcChannel(tableId, callback)
        })
    }

    override fun isVoiceConnected(): Boolean {
        return rtcEngineManager.isRtcConnected()
    }

    override fun muteRemoteAudio(uid: Int, muted: Boolean) {
        rtcEngineManager.muteRemoteAudio(uid, muted)
    }

    override fun isRemoteMuted(uid: Int): Boolean {
        return rtcEngineManager.isRemoteMute(uid)
    }

    /**
     * Without an app id it fetches a token through ApiManager.getAgoraToken and hands roomId and
     * callback to RtcJoinCallback. Otherwise it leaves any current channel and joins roomId with a
     * null token and the numeric user uid. On success it reports onSuccess and then mutes the
     * local microphone, so a user who joins stays silent until openMic.
     */
    fun joinRtcChannel(roomId:String,callback: GMEEnterCallback?){
        if (TextUtils.isEmpty(rtcEngineManager.appId)) {
            ApiManager.getAgoraToken(RtcJoinCallback(this, roomId, callback), roomId);
        }else {
            //先离开当前频道再加入新频道
            val leaveEngine = rtcEngineManager.rtcEngine
            if (leaveEngine == null) {
                PLog.d("KTV_Scene_LOG", "leaveChannel: mRtcEngine is null, ignored")
            } else {
                // A nonzero leave result is only logged, and the join goes ahead anyway.
                val leaveResult = leaveEngine.leaveChannel()
                if (leaveResult != 0) {
                    PLog.d("KTV_Scene_LOG", "leaveChannel() called error: $leaveResult")
                }
            }
            val joinEngine = rtcEngineManager.rtcEngine
            if (joinEngine == null) {
                PLog.d("KTV_Scene_LOG", "joinChannel: mRtcEngine is null, ignored")
                callback?.onFailure("engine not ready")
                return
            }
            // Integer.parseInt throws NumberFormatException when userUid is not a decimal int, for
            // example a value above 2147483647.
            val joinResult = joinEngine.joinChannel(rtcEngineManager.appId, roomId, null,
                Integer.parseInt(GlobalUserState.getGlobalState().userUid))
            // Any nonzero code counts as failure; the callback gets only the text "error", and the
            // code itself goes to the log.
            if (joinResult != 0) {
                PLog.d("KTV_Scene_LOG", "joinChannel() called error: $joinResult")
                callback?.onFailure("error")
                return
            }
            callback?.onSuccess()
            // Runs after onSuccess, so a callback that opens the microphone synchronously is
            // overridden here.
            rtcEngineManager.setMicEnabled(false)
        }
    }

    override fun onJoin(join: ServerActionJoin) {
        // Example: with battlePlayerIds [a, b], a joining user c is marked as an observer and a is
        // not; with a null list nobody is.
        join.user.is_battle_observer = battlePlayerIds != null && !battlePlayerIds!!.contains(join.user.id)
        addJoinedMember(join)
    }

    /**
     * Repeats the construction-time replay for the restored snapshot, where finish info again
     * takes precedence. battlePlayerIds is replaced even by null, which stops observer marking for
     * later joins.
     */
    override fun onRestoreRoom(room: ServerActionRestoreRoom) {
        super.onRestoreRoom(room)
        PLog.debug(HANDLER_RESTORE_ROOM, room.toString())
        room.sud_battle_game_finish_info?.let {
            observers2.forEach {
                (it as IVoiceRoomObserver).onSudBattleMatch(room.sud_battle_game_finish_info, false)
            }
        } ?: room.sud_battle_match_success?.let {
            matchSuccessLiveData.value = it
            observers2.forEach {
                (it as IVoiceRoomObserver).onSudBattleMatch(room.sud_battle_match_success, true)
            }
        }
        battlePlayerIds = room.sud_battle_player_ids
    }

    override fun getGameIcon(): String? {
        // Any null link in the chain yields null.
        return enterRoomResult?.room?.config?.room_info?.higStatus?.higGame?.icon
    }

    override fun releaseResources() {
        SafeUtils.runSafely(Runnable {
            release2()
        })
    }

    /**
     * True once the float window of this room has started (DispatchAction kind 7, handed in by
     * ChampionshipsActivity.launchFromRoom).
     */
    var practiceReady = false

    /**
     * Leaves the room, when the float window cannot start or this seat is kicked out: the socket
     * engine releases every context that holds it. The callback, if any, runs afterwards.
     */
    fun leave(callback: Runnable? = null) {
        // Leaves by roomId through the app-wide socket engine, and the callback runs right after
        // on the same thread.
        MainApplication.instance.roomSocketEngine.leaveRoom(roomId)
        callback?.run()
    }

    /**
     * handlerMap is cleared only after the base release has finished.
     */
    override fun release2() {
        super.release2()
        handlerMap.clear();
    }

    /**
     * Returns the backing list itself, so callers see later additions, and any change they make
     * alters the stored messages.
     */
    override fun getMessages(): ArrayList<String> {
        return messageList2;
    }


    override fun getGameType(): String? {
        return enterRoomResult?.room?.config?.room_info?.higStatus?.higGame?.type
    }

    override fun getGameName(): String? {
        // Simplified-Chinese locales get zhName; every other locale gets zhTwName.
        if(ToolKit.isSimplifiedChinese){
            return enterRoomResult.room?.config?.room_info?.higStatus?.higGame?.zhName
        }else{
            return enterRoomResult.room?.config?.room_info?.higStatus?.higGame?.zhTwName
        }
    }
    override fun onSpeak(speak: ServerActionSpeak) {
        // A position with no member yields null, and the speaking flag is then ignored.
        val member: EnterRoomResult.EnterRoomUserItem? = onlineMembers.getMember(speak.position)
        member?.speaking = true
    }
    override fun onUnSpeak(speak: ServerActionUnSpeak) {
        val member: EnterRoomResult.EnterRoomUserItem? = onlineMembers.getMember(speak.position)
        member?.speaking = false
    }
    override fun onLeave(leave: ServerActionLeave) {
        onlineMembers.removeMember(leave.position)
    }

    override fun onKickOut(out: ServerActionKickOut) {
        // The room is left only when it has started and the kicked position is this user's. The
        // leave is passed to handler.postSafely instead of running inline, and the seat is removed
        // from onlineMembers in every case.
        if (isStarted && isSelfPosition(out.position)) {
            handler.postSafely(Runnable { leave(null) })
        }
        onlineMembers.removeMember(out.position)
    }
    /**
     * Declared after init, so it is still null during construction.
     */
    private val messageList2 = ArrayList<String>()

    override fun addMessage(message: String?){
        // A null message is ignored.
        message?.apply {
            messageList2.add(this);
        }
    }

    fun registerHandler(type: String, block: Function1<*, *>) {
        //重复注册时由新的处理覆盖
        if (handlerMap.containsKey(type)) {
            ProjectConfig.sudConsoleTag
        }
        handlerMap.put(type, block)
    }
    /**
     * Only updated through postValue, so isSelfInChampionship, which reads value, misses a result
     * until the main thread has applied the post.
     */
    internal val championshipsInfoLiveData = MutableLiveData<ChampionshipsInFo>()
    internal val roundLiveData = MutableLiveData<Any>()
    internal val watchLiveData = MutableLiveData<ChampionshipsEvent.ChampionshipsWatch>()
    /**
     * Receives the map object from updateTableInfo after each entry's systemTime has been stamped.
     */
    internal val tableInfoMapLiveData = MutableLiveData<Map<String, TableInfoChampionshipsBean>>()

    /**
     * Base handlers are registered first; these four go through registerCallback rather than
     * handlerMap.
     */
    override fun initHandlers() {
        super.initHandlers()
        registerCallback(ChampionshipsRegisterAction.GAME_ACTION_SEND, SudPracticeEventHandler(this, 8))
        registerCallback("room_user_list", SudPracticeEventHandler(this, 9))
        registerCallback("sud_battle_match_success", SudPracticeEventHandler(this, 10))
        registerCallback("sud_battle_game_finish", SudPracticeEventHandler(this, 11))
    }

    /**
     * Example: passing CHAMPIONSHIPS_SYNC sends {type: "championships", action: that constant,
     * data: {}} as a game_action request.
     */
    fun sendChampionshipsAction(action: String) {
        var msgData: JSONObject? = null
        try {
            val data = JSONObject()
            msgData = JSONObject()
            msgData.put("type", "championships")
            msgData.put("action", action)
            msgData.put("data", data)
        } catch (e: JSONException) {
            e.printStackTrace()
            msgData = null
        }

        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("game_action", msgData)
    }

    override fun notifyRestore() {
        super.notifyRestore()
        // The sync request goes out only after the base restore has run.
        sendChampionshipsAction(ChampionshipsRegisterAction.CHAMPIONSHIPS_SYNC)
    }

    override fun getChampionshipsInfoLiveData() = championshipsInfoLiveData


    override fun getSudGameId(): String? {
        // The return inside apply exits the whole function: a present higGame yields its
        // sudGameId, which may itself be null, and any missing link yields null.
        enterRoomResult.room?.config?.room_info?.higStatus?.higGame?.apply {
            return sudGameId;
        }
        return null;
    }


    override fun getRoundLiveData() = roundLiveData
    override fun getTableInfoMapLiveData() = tableInfoMapLiveData

    override fun getWatchLiveData() = watchLiveData
    fun onChampionshipsAction(data: ServerActionChampionshipsActionResult) {
        // The table map is stamped and posted first, then the championship info and the item
        // table. ready_time from the outer data is copied onto item_table before it is posted, and
        // a missing item_table posts null.
        val tableInfo = data.data?.championships_info?.table_info
        updateTableInfo(tableInfo,data.data?.system_time)
        championshipsInfoLiveData.postValue(data.data?.championships_info)
        itemTableLiveData.postValue(data.data?.item_table?.apply { ready_time = data.data.ready_time })
    }


    fun updateTableInfo(map:Map<String, TableInfoChampionshipsBean>?,time:Long?){
        // Stamped even when map is null, so every call restarts the getElapsedTime clock.
        lastUpdateTime = System.currentTimeMillis();
        map?.forEach {
            it.value.systemTime = time!!
        }
        map?.apply { tableInfoMapLiveData.postValue(this) }
    }

    override fun postWatch(watch: ChampionshipsEvent.ChampionshipsWatch?) {
        watchLiveData.postValue(watch)
    }

    /**
     * Example: a last update at 10,000 ms and a current time of 11,500 ms give 1,500. Before any
     * update lastUpdateTime is 0, so the result is the whole current epoch time.
     */
    override fun getElapsedTime(): Long {
        return System.currentTimeMillis() - lastUpdateTime;
    }

    override fun isSelfInChampionship(): Boolean {
        // Returns false when no info has been set yet or user_ids is null; the return inside
        // forEach leaves the whole function on the first match.
        championshipsInfoLiveData.value?.user_ids?.apply {
            forEach {
                if (TextUtils.equals(it, getRoomCode())) {
                    return true
                }
            }
        }
        return false;
    }

    override fun getItemTableLiveData(): MutableLiveData<TableInfoChampionshipsBean> {
        return itemTableLiveData
    }

    /** Replaces the watched table's info; null sends the room view back to its main page. */
    fun updateChampionshipInfo(bean: TableInfoChampionshipsBean?) {
        // Uses setValue, so it must be called on the main thread; unlike onChampionshipsAction it
        // sets no ready_time.
        itemTableLiveData.value = bean
    }

    override fun handleGiftMessage(chat: ServerActionRoomChat): Boolean {
        // Both branches return the inverse of chat.display; only a type EffectsManager does not
        // support as a card also posts its gift to giftLiveData.
        return if (EffectsManager.SupportThisCard(chat.type)) {
            !chat.display
        } else {
            giftLiveData.postValue(chat.gift)
            !chat.display
        }
    }

}
