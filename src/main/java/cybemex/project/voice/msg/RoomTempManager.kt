/*
 * Keeps temporary per-room state for the voice room: seat applicants, pet call applies, pending PK
 * room applies, a blacklist cache and a bit field of flags. Incoming paper plane, gift and chat
 * messages are routed by those flags to tasks on one single-thread executor. Count changes are
 * reported by queuing a TempMsgNotifyTask with the three list sizes and a numeric code. Leaving a
 * room posts a ClearRoomTask to the UI thread after a delay, and cancelClearRoomTask can withdraw
 * it before it runs. Observers hear onReceiveTempMsgSilent only when flag 128 alone is set or
 * cleared.
 */
package cybemex.project.voice.msg

import android.text.TextUtils
import com.R
import com.garteria.UIActuator
import com.nornedex.GlobalUserState
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import cybemex.project.UserMonitor
import cybemex.project.common.db.RoomTempMsgDaoHelper
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.PetCallApplyEvent
import cybemex.project.common.model.SeatApplyEvent
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.seatapply.model.PetCallApplyResult
import cybemex.project.common.seatapply.model.SeatApplyUserInfo
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import org.greenrobot.eventbus.EventBus
import unnamed.LogStringUtils
import unnamed.SingletonProvider
import unnamed.MultiCallbackRouter
import unnamed.StringTaskRunnable
import unnamed.DispatchRunnable7
import unnamed.TempMsgNotifyTask
import unnamed.PkApplyResultTask
import unnamed.RoomTempMsgTask
import unnamed.RoomTempMsgInsertTask
import unnamed.InsertRoomTempMsgTask
import unnamed.DispatchRunnable11
import unnamed.CallbackRunnable3
import unnamed.DecorDispatchTask
import unnamed.RoomChatRunnable
import unnamed.DispatchRunnable13
import unnamed.ImageOrUnreadTaskRunnable

object RoomTempManager {
    const val DEFAULT_FLAG = 0

    /**
     * 1000 * 60 * 5 = 300000 ms, five minutes; getClearDelay falls back to it when a room has no
     * positive override.
     */
    private val DELAY_CLEAR_ROOM_MSG = 1000L * 60L * 5L
    /**
     * 30000 ms; handlePaperPlane trusts a cached blacklist entry younger than this and drops older
     * ones.
     */
    private val BLACK_LIST_CACHE_TTL_MS = 30L * 1000L
    // Its JVM getter is renamed so that it does not clash with getDaoHelper() below.
    @get:JvmName("daoHelperLazy")
    private val daoHelper by lazy { SingletonProvider(22)() as RoomTempMsgDaoHelper? }

    /**
     * Bit field read through hasFlag; it starts with bit 1 set, and the message handlers branch on
     * bits 2, 4, 8, 16, 32 and 64.
     */
    @JvmField
    var flags = 1

    /**
     * handlePaperPlane compares this with the target id to choose between the two RoomChatRunnable
     * constructors.
     */
    @JvmField
    var lastUserId = ""
    /**
     * Holds the posted ClearRoomTask for each room and user pair, so cancelClearRoomTask can find
     * the Runnable and remove it from the UI queue.
     */
    private val clearTasks = HashMap<ClearRoomTaskId, ClearRoomTask>()
    /**
     * Per-room clear delay in ms; clearRoomMessages drops the room's entry, and a missing or
     * non-positive value means the five-minute default.
     */
    @JvmField
    val clearDelays = HashMap<String, Long>()

    //申请麦序用户列表
    @JvmField
    var seatApplyList: MutableList<SeatApplyUserInfo.SeatApplyUser>? = arrayListOf()
    /**
     * Only cleared or shrunk here; its size goes into every notify task.
     */
    @JvmField
    var petCallApplies = arrayListOf<PetCallApplyResult>()

    //待处理的房间邀请列表
    @JvmField
    val pendingRoomIds = arrayListOf<Any>()

    /**
     * Single thread, so queued tasks run one at a time in submission order.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * A concurrent map, so entries can be read and written from the executor thread and the
     * caller's thread at once.
     */
    private val blackListCache = ConcurrentHashMap<String, BlackListCacheEntry>()

    /**
     * Plain list; observers are notified in the order they were added.
     */
    @JvmField
    val observers = ArrayList<RoomTempMsgObserver>()


    @JvmStatic
    fun setPendingRoomIds(roomIds: Collection<Any>) {
        // In audio mode a non-master empties the list through clearPendingRoomIds, which also
        // queues a notify with code 0.
        if (UserMonitor.isAudio()) {
            val source = VoiceRoomDataSourceManager.getInstance()
            if (!source.selfIsMaster()) {
                clearPendingRoomIds()
                return
            }
        }
        if (UserMonitor.isFm()) {
            val context = ContextHelper.getFMRoomContext()
            // A null FM context counts as not master.
            if (context?.selfIsRoomMaster() != true) {
                clearPendingRoomIds()
                return
            }
        }
        RoomTempManager.pendingRoomIds.clear()
        RoomTempManager.pendingRoomIds.addAll(roomIds)
        // Code 3 marks an update of the pending room list.
        executor.execute(
                TempMsgNotifyTask(
                        (seatApplyList?.size ?: 0),
                        petCallApplies.size,
                        RoomTempManager.pendingRoomIds.size,
                        3
                )
        )
    }

    @JvmStatic
    fun updatePkRoomApply(result: PKRoomApplyResult, isCancel: Boolean) {
        if (UserMonitor.isAudio()) {
            val source = VoiceRoomDataSourceManager.getInstance()
            if (!source.selfIsMaster()) {
                clearPendingRoomIds()
                return
            }
        }
        if (UserMonitor.isFm()) {
            val context = ContextHelper.getFMRoomContext()
            if (context?.selfIsRoomMaster() != true) {
                clearPendingRoomIds()
                return
            }
        }
        var find = false
        val itr = pendingRoomIds.iterator()
        while (itr.hasNext()) {
            val apply = itr.next()
            // Each element is cast to PKRoomApplyResult, so the list must hold only those when
            // this runs.
            if (TextUtils.equals((apply as PKRoomApplyResult).room_id, result.room_id)) {
                if (isCancel) {
                    itr.remove()
                }
                find = true
            }
        }
        if (!find && !isCancel) {
            pendingRoomIds.add(result)
        }
        // The task receives the new sizes together with the result itself.
        executor.execute(
                PkApplyResultTask(
                        (seatApplyList?.size ?: 0),
                        petCallApplies.size,
                        pendingRoomIds.size,
                        result
                )
        )
    }

    @JvmStatic
    fun postPetCallApplyUpdate() {
        EventBus.getDefault().post(PetCallApplyEvent.PetCallApplyUpdateEvent())
    }


    @JvmStatic
    fun updateSeatApplyList(seatApplyUserInfo: SeatApplyUserInfo) {
        // Stores the caller's list reference rather than a copy, so a later clear() also empties
        // that list; null is counted as 0.
        this.seatApplyList = seatApplyUserInfo.applySeatList
        executor.execute(
                TempMsgNotifyTask(
                        seatApplyUserInfo.applySeatList?.size ?: 0,
                        petCallApplies.size,
                        pendingRoomIds.size,
                        2
                )
        )
    }

    @JvmStatic
    fun postSeatApplyEvent(seatIndex: Int, content: String, icon: String) {
        // Empty content gives a seat index and icon event; otherwise only the content is sent, and
        // seatIndex and icon are ignored.
        val seatApplyEvent = if (TextUtils.isEmpty(content)) {
            SeatApplyEvent(seatIndex, icon)
        } else {
            SeatApplyEvent(content)
        }
        EventBus.getDefault().post(seatApplyEvent)
    }

    @JvmStatic
    fun postSeatApplyReset() {
        // Index -1 with an empty icon is the reset form.
        val seatApplyEvent = SeatApplyEvent(-1, "")
        EventBus.getDefault().post(seatApplyEvent)
    }

    /**
     * 手动更新数量事件
     */
    @JvmStatic
    fun dispatchStateUpdate() {
        // Code 5 marks a manual refresh.
        executor.execute(
                TempMsgNotifyTask(
                        seatApplyList?.size ?: 0,
                        petCallApplies.size,
                        pendingRoomIds.size,
                        5
                )
        )
    }

    /**
     * 更新待处理申请
     */
    @JvmStatic
    fun dispatchRoomUpdate(roomId: String?, userId: String?) {
        // Both ids are required; a null drops the call silently.
        if (roomId == null) {
            return
        }
        if (userId == null) {
            return
        }
        executor.execute(
                ImageOrUnreadTaskRunnable(
                        seatApplyList?.size ?: 0,
                        roomId,
                        userId,
                        petCallApplies.size,
                        pendingRoomIds.size
                )
        )
    }


    @JvmStatic
    fun blockUser(roomId: String?, selfId: String?, blockedId: String?) {
        if (roomId == null || selfId == null || blockedId == null) {
            return
        }
        val cacheKey = buildBlackListKey(roomId, selfId, blockedId)
        blackListCache[cacheKey] = BlackListCacheEntry(true, System.currentTimeMillis())
        executor.execute(DispatchRunnable13(roomId, 1, selfId, blockedId))
    }


    @JvmStatic
    fun handleRoomMessage(roomId: String?, from: String?, to: String?, isBlock: Boolean) {
        if (roomId == null) {
            return
        }
        if (from == null) {
            return
        }
        if (to == null) {
            return
        }
        executor.execute(DispatchRunnable7(roomId, from, to, isBlock, 7))
    }


    @JvmStatic
    fun buildBlackListKey(roomId: String, from: String, to: String): String {
        // NUL separators keep ids apart: room "a" with from "bc" and room "ab" with from "c" give
        // different keys. removeBlackListEntries relies on this prefix layout.
        return "$roomId\u0000$from\u0000$to"
    }


    @JvmStatic
    fun addFlags(flag: Int) {
        flags = flags or flag
        if (flag == 128) {
            observers.forEach {
                it.onReceiveTempMsgSilent()
            }
        }
    }

    @JvmStatic
    fun clearFlags(flag: Int) {
        // Clears the bits with AND NOT; the same exactly-128 rule decides notification.
        flags = flags and flag.inv()
        if (flag == 128) {
            observers.forEach {
                it.onReceiveTempMsgSilent()
            }
        }
    }

    @JvmStatic
    fun clearRoomMessages(roomId: String?, user: String?) {
        if (roomId == null) {
            return
        }
        if (user == null) {
            return
        }
        executor.execute(StringTaskRunnable(roomId, user, 5))
        clearDelays.remove(roomId)
        LogStringUtils.appendAndLog(StringBuilder("execute clear room ").append(roomId).append(":"), user, "RoomTempMsg")
    }

    /**
     * Drops the room's temporary data: seat applications, pet call applications and pending room
     * entries, as leaving the room does.
     */
    @JvmStatic
    fun clear() {
        // Clears the seat list in place; clearPetCallApplies posts an event, and
        // clearPendingRoomIds queues a notify with a pending count of 0.
        seatApplyList?.clear()
        clearPetCallApplies()
        clearPendingRoomIds()
    }

    @JvmStatic
    fun clearPendingRoomIds() {
        // Queues code 0 with the emptied pending count.
        pendingRoomIds.clear()
        executor.execute(
                TempMsgNotifyTask(
                        (seatApplyList?.size ?: 0),
                        petCallApplies.size,
                        pendingRoomIds.size,
                        0
                )
        )
    }

    @JvmStatic
    fun exitRoom(roomId: String?, user: String?) {
        if (roomId == null) {
            return
        }
        if (user == null) {
            return
        }
        clearFlags(16)
        clearFlags(64)
        executor.execute(StringTaskRunnable(roomId, user, 6))
        val clearTaskId = ClearRoomTaskId(roomId, user)
        val clearTask = ClearRoomTask(roomId, user)
        // Stored before posting, so cancelClearRoomTask can reach the task for as long as it
        // waits.
        clearTasks[clearTaskId] = clearTask
        // The delay is read now, so later changes to clearDelays do not affect this posted task.
        UIActuator.postDelayed(clearTask, getClearDelay(roomId))
        this.seatApplyList?.clear()
        this.pendingRoomIds.clear()
        clearPetCallApplies()
    }

    @JvmStatic
    fun addObserver(observer: RoomTempMsgObserver?) {
        // Null is ignored; duplicates are kept, so an observer added twice is notified twice.
        if (observer == null) {
            return
        }
        observers.add(observer)
    }

    @JvmStatic
    fun removeObserver(observer: RoomTempMsgObserver?) {
        // Removes only the first occurrence.
        observers.remove(observer)
    }

    @JvmStatic
    fun getClearDelay(roomId: String?): Long {
        val delay = roomId?.let {
            clearDelays[roomId]
        }
        return if (delay != null && delay > 0L) delay else DELAY_CLEAR_ROOM_MSG
    }

    @JvmStatic
    fun getDaoHelper(): RoomTempMsgDaoHelper? = daoHelper

    /**
     * The stored temp messages between selfId and otherId in roomId, lobby ones left out; read on
     * the executor and handed to callback on the UI thread.
     */
    @JvmStatic
    fun queryTempMsgListByRoomIdAndUserId(roomId: String?, selfId: String?, otherId: String, callback: (List<TempGitMsg>) -> Unit) {
        executor.execute {
            val list = ArrayList<TempGitMsg>()
            // A missing helper or null records give an empty list, and the callback still runs.
            getDaoHelper()?.getRoomTempMsgRecords(roomId, selfId, otherId)?.forEach {
                if (!it.lobby) list.add(TempGitMsg(it))
            }
            UIActuator.post { callback(list) }
        }
    }


    /**
     * 处理纸飞机消息
     */
    @JvmStatic
    fun handlePaperPlane(fromId: String?, selfUser: EnterRoomResult.EnterRoomUserItem?, message: ServerActionChat) {
        fromId ?: return
        val from = EnterRoomResult.EnterRoomUserItem()
        from.id = message.from.id
        from.avatar = message.from.image
        from.name = message.from.name
        from.sex = message.from.sex
        // A null fromId or selfUser returns before anything is queued.
        selfUser ?: return
        val self = pickSelfUser(from, selfUser)
        val target = pickOtherUser(from, selfUser)
        // When the sender is the current user, target is selfUser itself, so the caller's object
        // gets position -111.
        target.position = -111
        //根据当前状态标记分发
        if (!hasFlag(2)) {
            val sourceId = self.id
            val targetId = target.id
            val cacheKey = buildBlackListKey(fromId, sourceId, targetId)
            var blocked = false
            // Only the cache is consulted here; a missing entry counts as not blocked. Example:
            // updatedAt 10000 and now 35000 gives an age of 25000 < 30000, so the entry is used;
            // at now 41000 it is removed.
            val cached = blackListCache[cacheKey]
            if (cached != null) {
                if (System.currentTimeMillis() - cached.updatedAt < BLACK_LIST_CACHE_TTL_MS) {
                    blocked = cached.blocked
                } else {
                    blackListCache.remove(cacheKey)
                }
            }
            if (!blocked) {
                if (hasFlag(4)
                        || hasFlag(8)
                        || hasFlag(16)
                        || hasFlag(64)) {
                    if (!TextUtils.equals(lastUserId, target.id)) {
                        executor.execute(RoomChatRunnable(fromId, from, selfUser, message, self, target, 1))
                    } else {
                        executor.execute(RoomChatRunnable(fromId, from, selfUser, target, message, self))
                    }
                    return
                }
                if (hasFlag(32)) {
                    executor.execute(RoomTempMsgInsertTask(fromId, from, selfUser, message, self, 1))
                    return
                }
                if (message.display_alert) {
                    executor.execute(RoomChatRunnable(fromId, from, selfUser, message, self, target, 0))
                } else {
                    executor.execute(RoomTempMsgInsertTask(fromId, from, selfUser, message, self, 2))
                }
                return
            }
        }
        executor.execute(RoomTempMsgInsertTask(fromId, from, selfUser, message, self, 0))
    }

    /**
     * 处理礼物消息
     */
    @JvmStatic
    fun handleGiftMessage(fromId: String?, from: EnterRoomResult.EnterRoomUserItem?, selfUser: EnterRoomResult.EnterRoomUserItem?, chat: ServerActionChat) {
        fromId ?: return
        from ?: return
        selfUser ?: return
        val selfRef = Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>()
        selfRef.element = selfUser
        val fromUser = EnterRoomResult.EnterRoomUserItem().apply {
            id = fromId
            state = from.id
            avatar = from.avatar
            name = from.name
            avatar_box = from.avatar_box
            special_id_info = from.special_id_info
            vipInfo = from.vipInfo
            sex = -2
        }
        // Order of fallbacks: gift_name, then name, then the manifest name for the gift type, then
        // "".
        val giftName = if (!TextUtils.isEmpty(chat.gift.gift_name)) {
            chat.gift.gift_name
        } else if (!TextUtils.isEmpty(chat.gift.name)) {
            chat.gift.name
        } else {
            val manifest = EffectsManager.getGiftManifestItem(chat.gift.type)
            manifest?.getNameNew() ?: ""
        }
        val tmpUserInfo = chat.gift.uinfo
        // Swaps uinfo only for serialization and restores it, so the caller's chat object ends
        // unchanged.
        chat.gift.uinfo = fromUser
        val uinfo = GsonTurnToolKit.toJsonObject(chat.gift).toString()
        chat.gift.uinfo = tmpUserInfo
        //根据当前状态标记分发
        if (!hasFlag(2) && !hasFlag(64)) {
            if (!hasFlag(4) && !hasFlag(8) && !hasFlag(16)) {
                executor.execute(RoomTempMsgTask(fromId, fromUser, selfRef, giftName, uinfo, 1))
                return
            }
            executor.execute(RoomTempMsgTask(fromId, fromUser, selfRef, giftName, uinfo, 2))
            return
        }
        executor.execute(RoomTempMsgTask(fromId, fromUser, selfRef, giftName, uinfo, 0))
    }

    /**
     * 处理聊天消息
     */
    @JvmStatic
    fun handleChatMessage(fromId: String?, from: EnterRoomResult.EnterRoomUserItem?, target: EnterRoomResult.EnterRoomUserItem?, message: ServerActionChat) {
        fromId ?: return
        val fromUser = Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>()
        fromUser.element = from
        val targetUser = Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>()
        targetUser.element = target
        if (message.system_msg) {
            fromUser.element = EnterRoomResult.EnterRoomUserItem().apply {
                id = message.from.id
                avatar = message.from.image
                name = message.from.name
                sex = 1
                position = -1
            }
            if (targetUser.element == null) {
                return
            }
        } else if (fromUser.element == null || target == null) {
            return
        }
        val self = Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>()
        self.element = pickSelfUser(fromUser.element, targetUser.element)
        val to = Ref.ObjectRef<EnterRoomResult.EnterRoomUserItem>()
        to.element = pickOtherUser(fromUser.element, targetUser.element)
        //根据当前状态标记分发
        if (!hasFlag(2) && !hasFlag(64)) {
            if (!hasFlag(4) && !hasFlag(8) && !hasFlag(16)) {
                if (hasFlag(32)) {
                    executor.execute(InsertRoomTempMsgTask(fromId, fromUser, targetUser, message, self, 1))
                    return
                }
                if (message.display_alert) {
                    executor.execute(DispatchRunnable11(fromId, fromUser, targetUser, message, self, to, 3))
                    return
                }
                executor.execute(CallbackRunnable3(15, fromId, fromUser, targetUser, message))
                return
            }
            executor.execute(InsertRoomTempMsgTask(fromId, fromUser, targetUser, to, message))
            return
        }
        executor.execute(InsertRoomTempMsgTask(fromId, fromUser, targetUser, message, self, 0))
    }

    @JvmStatic
    fun pickOtherUser(user1: EnterRoomResult.EnterRoomUserItem, user2: EnterRoomResult.EnterRoomUserItem): EnterRoomResult.EnterRoomUserItem {
        return if (TextUtils.equals(user1.id, GlobalUserState.getGlobalState().userId)) {
            user2
        } else {
            user1
        }
    }

    @JvmStatic
    fun pickSelfUser(user1: EnterRoomResult.EnterRoomUserItem, user2: EnterRoomResult.EnterRoomUserItem): EnterRoomResult.EnterRoomUserItem {
        return if (TextUtils.equals(user1.id, GlobalUserState.getGlobalState().userId)) {
            user1
        } else {
            user2
        }
    }

    @JvmStatic
    fun getChatSummary(message: ServerActionChat?): String {
        // A non-empty image url wins over the text; a null message, or one with neither, gives "".
        return when {
            message == null -> ""
            !TextUtils.isEmpty(message.image?.url ?: "") -> MessageUtils.getString(R.string.lcim_message_shorthand_image)
            !TextUtils.isEmpty(message.message) -> message.message
            else -> ""
        }
    }

    /**
     * 查询黑名单并写入缓存
     */
    @JvmStatic
    fun isInBlackList(roomId: String, selfId: String, userId: String): Boolean? {
        val blocked = getDaoHelper()?.hasInBlackList(roomId, selfId, userId)
        if (blocked != null) {
            blackListCache[buildBlackListKey(roomId, selfId, userId)] = BlackListCacheEntry(blocked, System.currentTimeMillis())
        }
        return blocked
    }

    @JvmStatic
    fun hasFlag(flag: Int): Boolean {
        return flags and flag == flag
    }

    /**
     * Runs on the UI thread after postDelayed. The coroutine reads the box id and unread count,
     * posts a clear-all notice when the count is positive, then deletes the records. Meanwhile
     * clearRoomMessages queues executor work and the task removes itself from clearTasks, so the
     * coroutine and the executor task have no fixed order.
     */
    class ClearRoomTask(private var roomId: String,
                        private var selfId: String
    ) : Runnable {

        override fun run() {
            GlobalScope.launch {
                val helper = getDaoHelper() ?: return@launch
                val boxId = helper.getBoxId(roomId, selfId)
                val count = helper.getUnreadCount(boxId)
                if (count > 0) {
                    UIActuator.post(CallbackRunnable3(RoomTempMsgContainer.MSG_CLEAR_ALL, roomId, selfId, boxId, count))
                }
                helper.clearRoomTempMsgs(roomId, selfId, boxId)
            }
            clearRoomMessages(roomId, selfId)
            val roomId1 = this.roomId ?: return
            val selfId1 = this.selfId ?: return
            val taskId = ClearRoomTaskId(roomId1, selfId1)
            clearTasks.remove(taskId)
        }
    }

    /**
     * Value key over roomId and selfId; equals and hashCode agree, so a fresh instance finds the
     * stored entry. The hash is (17 * 31 + room hash) * 31 + self hash.
     */
    class ClearRoomTaskId(private var roomId: String,
                          private var selfId: String
    ) {

        override fun equals(other: Any?): Boolean {
            if (other === this)
                return true
            if (other is ClearRoomTaskId) {
                if (roomId == other.roomId && selfId == other.selfId) {
                    return true
                }
            }
            return false
        }

        override fun hashCode(): Int {
            var result = 17
            result = 31 * result + roomId.hashCode()
            result = 31 * result + selfId.hashCode()
            return result
        }
    }

    /**
     * updatedAt is in ms from System.currentTimeMillis.
     */
    data class BlackListCacheEntry(val blocked: Boolean, val updatedAt: Long)

    @JvmStatic
    fun reportRoomTemp(roomId: String?, myId: String?, userId: String?) {
        if (roomId != null && myId != null) {
            ApiManager.getApplySeat(roomId, myId, userId, MultiCallbackRouter(4))
        }
    }

    /**
     * 取消清理等待
     */
    @JvmStatic
    fun cancelClearRoomTask(roomId: String?, selfId: String?, selfRoom: Boolean) {
        if (roomId == null) {
            return
        }
        if (selfId == null) {
            return
        }
        dispatchRoomUpdate(roomId, selfId)
        val taskId = ClearRoomTaskId(roomId, selfId)
        val task = clearTasks.remove(taskId)
        if (task != null) {
            // Works only before the task fires; once it has run, it has removed its own map entry
            // and nothing is found here.
            UIActuator.removeCallbacks(task)
            LogStringUtils.appendAndLog(StringBuilder("remove clear Task [").append(roomId).append(":").append(selfId), "]", "RoomTempMsg")
        }
        executor.execute(DecorDispatchTask(roomId, selfId, selfRoom, 8))
    }

    @JvmStatic
    fun removeBlackListEntries(roomId: String?, selfId: String?) {
        if (roomId == null || selfId == null) {
            return
        }
        val prefix = roomId + "\u0000" + selfId + "\u0000"
        blackListCache.keys.filter { it.startsWith(prefix, false) }.forEach {
            blackListCache.remove(it)
        }
    }

    @JvmStatic
    fun clearPetCallApplies() {
        if (petCallApplies.size > 0) {
            petCallApplies.clear()
        }
        EventBus.getDefault().post(PetCallApplyEvent.PetCallApplyUpdateEvent())
    }

    @JvmStatic
    fun removePetCallApply(userId: String) {
        for (item in petCallApplies) {
            if (TextUtils.equals(userId, item.user_id)) {
                petCallApplies.remove(item)
                break
            }
        }
        executor.execute(
                TempMsgNotifyTask(
                        (seatApplyList?.size ?: 0),
                        petCallApplies.size,
                        pendingRoomIds.size,
                        1
                )
        )
    }
}
