package unnamed

import android.text.TextUtils

import com.android.firefox.fragment.FireFoxRoomListDialogFragment
import com.android.firefox.model.FireFoxRoomListResult
import com.garteria.ToastToolKit
import com.garteria.UIActuator

import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean

import cybemex.project.common.engine.context.impl.FMRoomContextImplEnterGmeCallback
import cybemex.project.common.engine.context.impl.FMRoomContextImpl
import cybemex.project.common.engine.manager.FmCompanyManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionOliveChange
import cybemex.project.fmroom.FMRoomActivity
import cybemex.project.fmroom.EnterTmgRoomCallback
import cybemex.project.hig.battle.context.BattleVoiceRoomContextImpl
import cybemex.project.music.musiccompany.model.MusicTopicBean
import cybemex.project.music.musiccompany.view.MusicTopicView
import cybemex.project.voice.activity.VoiceRoomBlackListActivity
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew
import cybemex.project.voice.model.RoomBlackListResult
import cybemex.project.voice.msg.RoomTempManager
import cybemex.werewolf.WerewolfBlacklistActivity
import cybemex.werewolf.dialog.WerewolfSummonedDialog
import cybemex.werewolf.model.WerewolfObserverResult

/**
 * Runnable whose run() picks one of several callbacks by mode; target, extra and payload are cast
 * to whatever types that branch expects.
 */
class DispatchRunnable7 : Runnable {
    @JvmField
    val mode: Int
    @JvmField
    val flag: Boolean
    @JvmField
    val target: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val payload: Any?

    /**
     * This overload differs from the next only in parameter order: a Serializable extra, and
     * payload before flag.
     */
    constructor(
        target: Any?,
        extra: Serializable?,
        payload: Any?,
        flag: Boolean,
        mode: Int
    ) {
        this.mode = mode
        this.target = target
        this.extra = extra
        this.payload = payload
        this.flag = flag
    }

    /**
     * General overload where extra can be any type and flag comes before payload.
     */
    constructor(
        target: Any?,
        extra: Any?,
        flag: Boolean,
        payload: Any?,
        mode: Int
    ) {
        this.mode = mode
        this.target = target
        this.extra = extra
        this.flag = flag
        this.payload = payload
    }

    override fun run() {
        when (mode) {
            0 -> {
                // Only the first run that flips this flag from false to true switches the engine
                // and joins audio. Later runs sharing the same AtomicBoolean do nothing.
                val useTMG = target as AtomicBoolean
                val roomContextImpl = extra as BattleVoiceRoomContextImpl
                val voiceRoomContext = roomContextImpl.voiceContext
                val message: EnterRoomResult.RoomServerMessage = payload as ServerActionOliveChange
                if (useTMG.compareAndSet(false, true)) {
                    voiceRoomContext.switchEngine(flag)
                    // The message is stored before entering, so the mediaServer passed
                    // below is this one.
                    roomContextImpl.mediaServer = message
                    // The message's room_id is used unless it is null or empty; in that case the
                    // context's own room id is used.
                    var roomId = message.room_id
                    roomId = if (roomId != null) {
                        if (TextUtils.isEmpty(roomId)) roomContextImpl.getRoomId() else roomId
                    } else {
                        roomContextImpl.getRoomId()
                    }
                    // The room is marked as joined before enterAudioRoom is called.
                    roomContextImpl.voiceJoined = true
                    voiceRoomContext.enterAudioRoom(
                        roomId,
                        null,
                        roomContextImpl.mediaServer,
                        false
                    )
                }
            }
            3 -> {
                val manager = target as FmCompanyManager
                val roomId = extra as String
                val activity = payload as FMRoomActivity
                val context = activity.roomContext
                // If the activity has no room context, these defaults apply: quality 3, sound type
                // 0, version 0, and null tokens.
                val seatCount =
                    context?.getGmeQuality() ?: 3
                val audioMode = if (context != null) context.getSoundType()
                    else 0
                val fmTitle = context?.getGmeToken()
                val gameId = context?.getGmeTokenV3()
                val fmRound = context?.getGmeVersion() ?: 0
                manager.enterRoom(
                    roomId,
                    seatCount,
                    audioMode,
                    fmTitle,
                    gameId,
                    fmRound,
                    EnterTmgRoomCallback(activity, flag, manager, roomId)
                )
            }
            4 -> {
                val manager = target as FmCompanyManager
                val roomId = extra as String
                // Here the context is required, so its values are passed with no defaults.
                val context = payload as FMRoomContextImpl
                manager.enterRoom(
                    roomId,
                    context.getGmeQuality(),
                    context.getSoundType(),
                    context.getGmeToken(),
                    context.getGmeTokenV3(),
                    context.getGmeVersion(),
                    FMRoomContextImplEnterGmeCallback(context, flag, manager, roomId)
                )
            }
            5 -> {
                val fireFoxRoomListDialogFragment = target as FireFoxRoomListDialogFragment
                val e = extra as Exception?
                val result = payload as FireFoxRoomListResult?
                fireFoxRoomListDialogFragment.loadable = true
                val roomList = fireFoxRoomListDialogFragment.rooms
                fireFoxRoomListDialogFragment.swipeRefreshLayout?.isRefreshing = false
                if (e == null) {
                    // When flag is set, the new page replaces the list instead of being appended.
                    if (flag) {
                        roomList.clear()
                    }
                    val rooms = result?.rooms
                    if (rooms != null && rooms.size > 0) {
                        roomList.addAll(rooms)
                    } else {
                        // A null or empty page means there is nothing more to fetch, so loading
                        // stays disabled.
                        fireFoxRoomListDialogFragment.loadable = false
                    }
                    // The same list instance is resubmitted each time.
                    fireFoxRoomListDialogFragment.adapterLazy.value
                        .submitList(roomList)
                } else {
                    ToastToolKit.showSafe(e.message)
                    // On error the page counter is stepped back, so the next request asks for the
                    // same page again.
                    fireFoxRoomListDialogFragment.page =
                        fireFoxRoomListDialogFragment.page - 1
                }
            }
            6 -> {
                val exception = target as Exception?
                val musicTopicBean = extra as MusicTopicBean?
                val musicTopicView = payload as MusicTopicView
                val list = musicTopicView.items
                // The list changes only when the request succeeded and returned a non-empty page.
                // The refresh and loading flags below are cleared in every case.
                if (exception == null && musicTopicBean != null) {
                    val musicTopicListBean = musicTopicBean.data
                    if (musicTopicListBean.isNotEmpty()) {
                        if (flag) {
                            list.clear()
                        }
                        list.addAll(musicTopicListBean)
                        musicTopicView.adapter.notifyDataSetChanged()
                    }
                }
                musicTopicView.refreshLayout.isRefreshing = false
                musicTopicView.loading = false
            }
            7 -> {
                val roomId = target as String
                val uid = extra as String
                val token = payload as String
                // The unread count is cleared before the totals are read, so msgCount already
                // reflects the cleared count.
                RoomTempManager.getDaoHelper()?.clearUnReadCount(
                    roomId,
                    uid,
                    token,
                    flag
                )
                // Each count falls back to 0 when its source or the DAO helper is null.
                val petCount1 = RoomTempManager.seatApplyList?.size ?: 0
                val petCount2 = RoomTempManager.petCallApplies.size
                val petCount3 = RoomTempManager.pendingRoomIds.size
                val unReadCount = RoomTempManager.getDaoHelper()?.getUnReadTotalCount(
                    roomId,
                    uid
                ) ?: 0
                // The total is unread messages plus seat applies, pet call applies and pending
                // room ids. For example, 2 + 1 + 0 + 3 = 6.
                val msgCount = unReadCount + petCount1 + petCount2 + petCount3
                val otherCount = RoomTempManager.getDaoHelper()?.getOtherTotalCount(
                    roomId,
                    roomId
                ) ?: 0
                // The counts are computed here and handed to the UI thread as a mode 1 runnable.
                UIActuator.post(
                    RoomTempMsgDispatchRunnable(
                        msgCount,
                        otherCount,
                        1
                    )
                )
            }
            9 -> {
                val roomBlackListActivity = target as VoiceRoomBlackListActivity
                roomBlackListActivity.handleLoadResult(extra as Exception?, payload as RoomBlackListResult?, flag)
            }
            10 -> {
                val roomBlackListActivityNew = target as VoiceRoomBlackListActivityNew
                roomBlackListActivityNew.handleLoadResult(extra as Exception?, payload as RoomBlackListResult?, flag)
            }
            11 -> {
                val werewolfBlacklistActivity = target as WerewolfBlacklistActivity
                val e2 = extra as Exception?
                val result2 = payload as RoomBlackListResult?
                val blacklistItems = werewolfBlacklistActivity.allItems
                if (e2 == null && result2 != null) {
                    // When flag is set, the loaded page replaces the list instead of being
                    // appended.
                    if (flag) {
                        blacklistItems.clear()
                    }
                    val userList = result2.blockUserList
                    if (userList != null && userList.size > 0) {
                        blacklistItems.addAll(userList)
                        val keyword =
                            werewolfBlacklistActivity.searchEdit.editableText.toString()
                        // The current search text is reapplied, so the filtered view includes the
                        // new page.
                        werewolfBlacklistActivity.filterBlacklist(keyword)
                        // While fewer items are held than blockUserLength, the next page is
                        // requested in append mode. An empty page stops this chain.
                        if (blacklistItems.size < result2.blockUserLength) {
                            werewolfBlacklistActivity.page = werewolfBlacklistActivity.page + 1
                            werewolfBlacklistActivity.requestBlacklist(false)
                        }
                    }
                } else {
                    // On an error or a null result, the page counter is stepped back so the same
                    // page is retried.
                    werewolfBlacklistActivity.page = werewolfBlacklistActivity.page - 1
                }
            }
            else -> {
                // Any mode outside 0 to 11 falls through to here.
                val werewolfSummonedDialog = target as WerewolfSummonedDialog
                werewolfSummonedDialog.handleLoadResult(extra as Exception?, flag, payload as WerewolfObserverResult?)
            }
        }
    }

}
