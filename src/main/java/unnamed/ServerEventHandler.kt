/*
 * Turns server room events into changes on an FMRoomContextImpl and calls to its observers, with
 * the behavior picked by the index each instance is built with. Most branches cast eventObj to
 * ServerMessageEvent, parse its payload string into a model with GsonTurnToolKit, update fields or
 * call methods on room, and then reach room.observers. Some branches post one runnable per
 * observer through room.handler.postSafely, while others call the observer methods directly inside
 * invoke. Song, silence, lucky-bag and call-in state all live on room, so a later event reads what
 * an earlier one left there. invoke returns Unit on every path.
 */
package unnamed

import cybemex.project.common.engine.context.IFMRoomObserver
import android.text.TextUtils

import com.garteria.PLog

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.impl.FMRoomContextImpl
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.GraphicBean
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionAcceptCallIn
import cybemex.project.common.model.action.ServerActionCallIn
import cybemex.project.common.model.action.ServerActionCancelCallIn
import cybemex.project.common.model.action.ServerActionImageFight
import cybemex.project.common.model.action.ServerActionInviteSeat
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionRedpacketGrab
import cybemex.project.common.model.action.ServerActionRefuseCallIn
import cybemex.project.common.model.action.ServerActionRefuseInviteUpSeat
import cybemex.project.common.model.action.ServerActionRelationlist
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.model.action.ServerActionSilence
import cybemex.project.common.model.action.ServerActionStartSong
import cybemex.project.common.model.action.ServerActionStopCallIn
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.packet.model.PacketResult
import cybemex.project.voice.packet.model.Packets

/**
 * The index is fixed per instance: values 0 to 19 select a branch, and anything else, negatives
 * included, is handled as a start-song event. In the branches that read eventObj, casting it to
 * ServerMessageEvent throws for any other object.
 */
class ServerEventHandler constructor(val room: FMRoomContextImpl, val index: Int) : (Any) -> Any {
    override fun invoke(eventObj: Any): Any {
        when (index) {
            0 -> {
                val event = eventObj as ServerMessageEvent
                // The `!!` turns a null parse result into a NullPointerException before any
                // observer is reached; branches 11, 13, 14, 15, 16 and 18 behave the same way.
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionInviteSeat::class.java, event.payload.toString())!!
                room.observers.forEach {
                    room.handler.postSafely(DispatchRunnable(16, it, result))
                }
            }
            1 -> {
                // Clears the current song the same way branch 12 does, then notifies each observer
                // through a posted RoomObserverRunnable.
                room.isPlayingMusic = false
                room.songName = ""
                room.songAuthor = ""
                room.songImg = ""
                room.observers.forEach {
                    room.handler.postSafely(RoomObserverRunnable(it as IFMRoomObserver, 0))
                }
            }
            2 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionImageFight::class.java, event.payload.toString())!!
                room.setImageFight(result.enable)
            }
            3 -> {
                val event = eventObj as ServerMessageEvent
                val msg = GsonTurnToolKit.fromJsonOrFastjson(ServerActionMsg::class.java, event.payload.toString())
                // A follow message is dropped only when room.followed is already set; a follow
                // message that arrives before that goes on to the invite check and then to the
                // user-info lookup.
                if (msg.isFollowMsg() && room.followed.get()) {
                    PLog.logInfo("handleServerActionMsg", "receive follow msg but had followed")
                } else if (msg.isInviteMsg()) {
                    room.handleInviteMsg(msg)
                } else {
                    // The lookup's result is handled later by a DispatchingCallback holding msg
                    // and room, not in this branch.
                    ApiManager.getUserInfoWithStatus(DispatchingCallback(16, msg, room), "dialog", msg.target_id, false)
                }
            }
            4 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomUserList::class.java, event.payload.toString())
                room.observers.forEach {
                    room.handler.postSafely(DispatchRunnable(20, it, result))
                }
            }
            5 -> {
                val event = eventObj as ServerMessageEvent
                val silenceInfo = GsonTurnToolKit.fromJsonOrFastjson(ServerActionSilence::class.java, event.payload.toString())
                // Events whose user_id is not an admin id return before silenceState is stored or
                // any observer hears of them.
                if (!room.isAdminId(silenceInfo.user_id)) {
                    return Unit
                }
                room.silenceState = silenceInfo
                val handler = this.room.safeHandler
                // isSharePk is true only while a PK runs, this user is room master, and pkContext
                // exists and reports a call; a null pkContext counts as false.
                val isSharePk = this@ServerEventHandler.room.isPkRunning() && this@ServerEventHandler.room.selfIsRoomMaster() && this@ServerEventHandler.room.pkContext?.isCalling() ?: false
                // Mute with disconnect acts only when VoiceRoomConfig.Silence is on. During a
                // shared PK the FM music is stopped and FM restarted, and otherwise
                // AudioSilenceRunnable is scheduled.
                if (silenceInfo.isMute && silenceInfo.isDisconnect && VoiceRoomConfig.Silence) {
                    if (isSharePk) {
                        this@ServerEventHandler.room.stopFmMusic()
                        this@ServerEventHandler.room.startFm()
                    } else {
                        val action = this@ServerEventHandler.room.AudioSilenceRunnable()

                        PLog.logWarning("RoomContextImpl", "${silenceInfo.delay}后退出房间")
                        // With a null token, as on Android's Handler, every pending callback and
                        // message on safeHandler is dropped first, so only this
                        // AudioSilenceRunnable remains; with a delay of 3000 it runs 3000 ms
                        // later.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(action, silenceInfo.delay)
                    }
                }
                // Mute without disconnect only stops the FM music and schedules nothing.
                if (silenceInfo.isMute && !silenceInfo.isDisconnect) {
                    this@ServerEventHandler.room.stopFmMusic()
                }
                // On unmute the speaker opens again, or the voice room is entered again when it was
                // left; with a null companyManager neither happens.
                if (!silenceInfo.isMute) {
                    this.room.fmCompanyManager?.let {
                        if (it.isInRoom == true) {
                            this.room.startFmTimer()
                        } else {
                            this.room.setPlayingSong(this.room.roomId, false)
                        }
                    }
                }
                // Every admin-issued event, muted or not, ends with a direct onSilence call on
                // each observer.
                room.observers.forEach { (it as IFMRoomObserver).onSilence(silenceInfo) }
            }
            6 -> {
                val event = eventObj as ServerMessageEvent
                room.updateNexusEffects(GsonTurnToolKit.fromJsonOrFastjson(ServerActionRelationlist::class.java, event.payload.toString()).list)
            }
            7 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(Packets::class.java, event.payload.toString())
                // packetInfo is only replaced when the payload parses and carries a list. The
                // refresh and observer calls still run, possibly with a null result.
                if (result != null) {
                    val list = result?.lucky_bags
                    list?.let {
                        this@ServerEventHandler.room.packetInfo = it
                    }
                }
                // refreshLuckyBags runs after packetInfo may have been replaced, so it sees the
                // new list, and observers then get the raw parse result.
                this.room.refreshLuckyBags()
                room.observers.forEach {
                    (it as IFMRoomObserver).handleUpdateLuckyBags(result)
                }
            }
            8 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(Packets.PacketCondition::class.java, event.payload.toString())
                // Picks the first bag in packetInfo whose lucky_bag_id equals the event's and
                // stores the condition on it. TextUtils.equals treats two nulls as equal, so with
                // a null result a bag with a null id would take a null condition.
                val info = room.packetInfo.filter {
                    TextUtils.equals(it.lucky_bag_id, result?.lucky_bag_id)
                }.getOrNull(0)
                info?.let {
                    it.condition = result
                }
                // Observers are called even when no bag matched and nothing in packetInfo changed.
                room.observers.forEach {
                    (it as IFMRoomObserver).handleUpdateLuckyBagCondition(result)
                }
            }
            9 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(PacketResult::class.java, event.payload.toString())
                // The grab result is not stored on room; it goes straight to each observer.
                room.observers.forEach {
                    (it as IFMRoomObserver).handleUpdateLuckyBagGrabResult(result)
                }
            }
            10 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(GraphicBean::class.java, event.payload.toString())
                // Builds a local chat message of type image_text_chat from the graphic's text,
                // title, image and url and shows it. Observers are not called in this branch.
                val message = ServerActionRoomChat()
                message.type = "image_text_chat"
                message.message = result.text
                message.alert_title = result.title //标题
                message.lottery_icon = result.image//图片
                message.channel = result.url//跳转链接
                room.showRoomChat(message)
            }
            11 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRefuseInviteUpSeat::class.java, event.payload.toString())!!
                room.observers.forEach {
                    room.handler.postSafely(DispatchRunnable(17, it, result))
                }
            }
            12 -> {
                val event = eventObj as ServerMessageEvent
                val id = event.payload?.optString("user_id")
                // plManager takes the id even when it is null, replacing any previous value.
                room.plManager = id
                // Mic streaming is recovered only when the id is present, it is an admin id and a
                // company manager exists.
                if (id != null
                        && room.isAdminId(id)) {
                    this@ServerEventHandler.room.fmCompanyManager?.recoveryMicHairStreaming()
                }
                // Song state is cleared whatever id arrived, and observers are called directly
                // rather than posted.
                room.isPlayingMusic = false
                room.songName = ""
                room.songAuthor = ""
                room.songImg = ""
                room.observers.forEach {
                    (it as IFMRoomObserver).handleUpdatePlManager()
                }
            }
            13 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRefuseCallIn::class.java, event.payload.toString())!!
                // When the refusing user_id equals the room code, roomTempRunnable is posted to
                // the main thread before observers get the refusal.
                if (TextUtils.equals(result.user_id, room.getRoomCode())) {
                    room.postOnMainThread(room.roomTempRunnable)
                }
                room.observers.forEach {
                    room.handler.postSafely(DispatchRunnable(13, it, result))
                }
            }
            14 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionCallIn::class.java, event.payload.toString())!!
                // Requests that are held back below are appended to callInCache, and nothing in
                // this branch takes them out again.
                val cache = this@ServerEventHandler.room.callInCache
                if (room.callInUserIds.contains(result.user_id)) {
                    /**
                     * 黑名单内拒绝连麦
                     */
                    return Unit
                }
                when {
                    // While the room is started, or while another call-in is being received, new
                    // requests wait in callInCache. Setting callInActive makes later ones queue
                    // until it is cleared.
                    room.isStarted -> {
                        cache.add(result)
                        ContextHelper.logInfo("add a cache Into CallInCache $result")
                        return Unit
                    }
                    room.callInActive -> {
                        cache.add(result)
                        ContextHelper.logInfo("add a cache Into CallInCache $result")
                        return Unit
                    }
                    else -> room.callInActive = true
                }
                // Only a request that sets callInActive reaches observers, each through a posted
                // CallInReceiveTask.
                room.observers.forEach {
                    room.handler.postSafely(CallInReceiveTask(it as IFMRoomObserver, result, 1))
                }
            }
            15 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionCancelCallIn::class.java, event.payload.toString())!!
                room.handleCancelCallIn(result)
            }
            16 -> {
                val event = eventObj as ServerMessageEvent
                // The parsed value is not used. Because of the `!!`, a payload that parses to null
                // throws and setCallInState is not reached; otherwise the call-in state is set to
                // null.
                GsonTurnToolKit.fromJsonOrFastjson(ServerActionStopCallIn::class.java, event.payload.toString())!!
                room.setCallInState(null, true)
            }
            17 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionAcceptCallIn::class.java, event.payload.toString())
                // Unlike branch 16, the accepted callin_state is passed on instead of null.
                room.setCallInState(result.callin_state, true)
            }
            18 -> {
                val event = eventObj as ServerMessageEvent
                val result = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRedpacketGrab::class.java, event.payload.toString())!!
                room.observers.forEach {
                    room.handler.postSafely(DispatchRunnable(15, it, result))
                }
            }
            19 -> {
                // A null manager, or one not in the room, leaves everything as it is; exitRoom
                // receives TaskRunnable(16) as its argument.
                if (this@ServerEventHandler.room.fmCompanyManager?.isInRoom ?: false) {
                    this.room.fmCompanyManager?.exitRoom(TaskRunnable(16))
                }
            }
            else -> {
                val event = eventObj as ServerMessageEvent
                // `== false` re-enters GME (as ensureGmeRoom does) only when a manager exists and
                // reports not in room, so the song has a room to play in. A null manager does nothing.
                if (this@ServerEventHandler.room.fmCompanyManager?.isInRoom == false) {
                    this@ServerEventHandler.room.renterGME()
                }
                val song = GsonTurnToolKit.fromJsonOrFastjson(ServerActionStartSong::class.java, event.payload.toString())
                // songInfoVisible is set before the name check, so the display value applies even
                // to events with an empty name.
                room.songInfoVisible.value = song.display
                if (!TextUtils.isEmpty(song.name)) {
                    room.songName = song.name
                    room.songAuthor = song.author
                    room.isPlayingMusic = true
                    room.songImg = song.img
                    room.songType = song.song_type
                    room.songId = song.song_id
                    room.wheatMusicId = song.wheat_music_id
                    room.songHash = song.hash
                    room.playUrl = song.play_url
                } else {
                    // With an empty name only isPlayingMusic changes. The other song fields keep
                    // their previous values.
                    room.isPlayingMusic = false
                }
                // Observers get the parsed song through posted runnables in both the named and the
                // empty-name cases.
                room.observers.forEach {
                    room.handler.postSafely(DispatchRunnable(14, it, song))
                }
            }
        }
        return Unit
    }
}
