/*
 * Keeps a room's wait-seat queue in step with the server and exposes it as LiveData. Outgoing
 * actions are socket emits with no response callback. Incoming socket messages are routed by their
 * type through a handler map and applied on the dispatcher. Each queue change edits the list held
 * by positionObserver, publishes a fresh LinkedList copy to the LiveData and notifies
 * positionObserver. A full HTTP snapshot is fetched at construction and again on every
 * restore_room message, and it replaces the whole list.
 */
package cybemex.project.online.rankseat

import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.norvenex.transport.LightRequestTaskCallBack
import com.norvenex.transport.RequestTask

import java.util.LinkedList

import cybemex.project.common.engine.EmptySocketEngineObserver
import cybemex.project.common.model.BaseServerEvent
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.online.DataPositionObserver
import cybemex.project.online.bean.ApplySeatOutBean
import cybemex.project.online.bean.ApplySeatUserBean

import org.json.JSONObject

import unnamed.CommonHelper

class RankSeatContextImpl(val service: IRankSeatService) : IRankSeatContext {
    private val TAG = "RankSeatContextImpl"
    /**
     * This may be null; every emit and the observer registration use safe calls, so without a
     * socket context they do nothing.
     */
    private val socketContext = service.getSocketContext()
    private val dispatcher = SafeCoroutineDispatcher()
    /**
     * Starts as an empty LinkedList. Every later assignment in this class is a new LinkedList
     * copy, so readers of the LiveData never hold the list that positionObserver edits.
     */
    private val rankLiveData = MutableLiveData<List<ApplySeatUserBean>>(LinkedList<ApplySeatUserBean>())
    private val rankDataView = rankLiveData
    /**
     * List edits go through positionObserver.dataList. The matching notifyAdded,
     * notifyRemoved or notifyUpdated call follows each edit.
     */
    private val positionObserver = DataPositionObserver(rankDataView.value!! as MutableList<ApplySeatUserBean>)
    private val observers: MutableList<RankSeatObserver> = mutableListOf()
    /**
     * Epoch milliseconds compared with System.currentTimeMillis in isSeatOccupied; while it is 0
     * the check is false.
     */
    private var cooldownUntil: Long = 0
    /**
     * Maps a server event type to its handler, at most one handler per type.
     */
    private val socketHandlers: MutableMap<String, (s: BaseServerEvent) -> Unit> = mutableMapOf()

    override fun getLiveData(): MutableLiveData<List<ApplySeatUserBean>> {
        return rankDataView
    }

    override fun hasPermission(): Boolean {
        return service.hasPermission()
    }

    override fun interceptUpSeat(): Boolean {
        return service.interceptUpSeat()
    }

    override fun selfIsUpSeat(): Boolean {
        return service.selfIsUpSeat()
    }

    /**
     * The list is not changed here; the entry goes away only when a handle_wait_seat message
     * carrying this id comes back.
     */
    override fun applySeat(id: String) {
        val data = JSONObject()
        data.put("id", id)
        data.put("accept", true)
        socketContext?.emitWithCallback("handle_wait_seat", data, null, null)
    }

    /**
     * Sends no payload; a queue entry appears only when an apply_wait_seat message arrives through
     * its handler.
     */
    override fun reset() {
        socketContext?.emitWithCallback("apply_wait_seat", null, null, null)
    }

    override fun clearData() {
        socketContext?.emitWithCallback("clear_wait_seat", null, null, null)
    }

    /**
     * Same event as applySeat, but with accept set to false.
     */
    override fun joinRoom(id: String) {
        val data = JSONObject()
        data.put("id", id)
        data.put("accept", false)
        socketContext?.emitWithCallback("handle_wait_seat", data, null, null)
    }

    override fun release() {
        socketContext?.emitWithCallback("cancel_wait_seat", null, null, null)
    }

    /**
     * Carry accepts the user's wait-seat apply unless the service intercepts going up; remove
     * answers it with accept false.
     */
    override fun onUserMangerAction(
        userId: String, avatar: String?, name: String?, from: String,
        showRight: Boolean, allowRank: Boolean, bottomBarState: Int, visibility: Int
    ) {
        if (showRight) {
            if (!interceptUpSeat()) {
                applySeat(userId)
            }
        } else {
            joinRoom(userId)
        }
    }

    override fun addInnerObserver(observer: DataPositionObserver.InnerObserver<*>) {
        positionObserver.addInnerObserver(observer)
    }

    override fun removeInnerObserver(observer: DataPositionObserver.InnerObserver<*>) {
        positionObserver.removeInnerObserver(observer)
    }

    override fun addObserver(observer: RankSeatObserver) {
        // Adding an observer that is already registered has no effect.
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    override fun removeObserver(observer: RankSeatObserver) {
        observers.remove(observer)
    }

    /**
     * A linear scan that returns the first index whose id CommonHelper reports as the current
     * user. For example, the list [a, me, b] gives 1, and a list without the user gives null.
     */
    override fun getSeatIndex(): Int? {
        for (index in 0 until rankLiveData.value!!.size) {
            val applySeatUserBean = rankLiveData.value!![index]
            if (applySeatUserBean != null && CommonHelper.isCurrentUser(applySeatUserBean.id)) {
                return index
            }
        }
        return null
    }

    override fun isSeatOccupied(): Boolean {
        return System.currentTimeMillis() < cooldownUntil
    }

    override fun isApplying(): Boolean {
        val userId = GlobalUserState.getGlobalState().userId
        val list = rankLiveData.value
        list?.forEach {
            // TextUtils.equals treats two nulls as equal, so a null user id matches an entry with
            // a null id.
            if (TextUtils.equals(userId, it?.id)) {
                return true
            }
        }
        return false
    }

    fun findUserById(id: String): ApplySeatUserBean? {
        // Searches the published copy and returns its first match, or null. Ids stay unique
        // because the apply handler skips ids that are already queued.
        val userBeans = rankDataView.value?.filter {
            TextUtils.equals(it?.id, id)
        }
        return if (userBeans.isNullOrEmpty()) {
            null
        } else {
            userBeans[0]
        }
    }

    private fun registerHandler(event: String, handler: (s: BaseServerEvent) -> Unit) {
        // The first registration for an event wins; later ones are ignored.
        if (!socketHandlers.contains(event)) {
            socketHandlers[event] = handler
        }
    }

    private fun removeUserById(id: String) {
        // The match is found in the LiveData copy and then located in dataList by indexOf, which
        // relies on element equality between the two lists.
        findUserById(id)?.let {
            if (positionObserver.dataList.contains(it)) {
                val index = positionObserver.dataList.indexOf(it)
                positionObserver.dataList.removeAt(index)
                val result = LinkedList(positionObserver.dataList)
                rankLiveData.value = result
                // The LiveData is updated first, then the removed bean is passed to notifyRemoved.
                positionObserver.notifyRemoved(it)
            }
        }
    }

    init {
        // Any exception during setup is swallowed, which can leave handlers or the initial sync
        // missing without any log.
        try {
            // 监听数据协议
            registerHandler("apply_wait_seat") {
                // The socket observer already posts to the dispatcher, so this body runs in a
                // second posted task.
                dispatcher.post {
                    (it as? ServerMessageEvent)?.get<ApplySeatUserBean>(ApplySeatUserBean::class.java)?.let {
                        val fUserId = it.id
                        val targetUser = findUserById(fUserId)
                        // An apply for an id already in the queue is dropped.
                        if (targetUser == null) {
                            positionObserver.dataList.add(it)
                            val result = LinkedList(positionObserver.dataList)
                            rankLiveData.value = result
                            positionObserver.notifyAdded(it)
                        }
                    }
                }
            }
            registerHandler("cancel_wait_seat") {
                dispatcher.post {
                    (it as? ServerMessageEvent)?.get(String::class.java)?.let { id ->
                        removeUserById(id)
                    }
                }
            }
            registerHandler("handle_wait_seat") {
                dispatcher.post {
                    (it as? ServerMessageEvent)?.get(String::class.java)?.let { id ->
                        removeUserById(id)
                    }
                }
            }
            registerHandler("clear_wait_seat") {
                dispatcher.post {
                    // Unlike add and remove, this notifies before the new LiveData value is set.
                    positionObserver.dataList.clear()
                    positionObserver.notifyUpdated()
                    rankLiveData.value = LinkedList(positionObserver.dataList)
                }
            }
            registerHandler("restore_room") {
                dispatcher.post {
                    // 收到数据之后同步一次排麦信息
                    syncRankList()
                }
            }
            // Each socket message is dispatched by its type. Types without a handler are ignored,
            // and handler exceptions are logged, not rethrown.
            socketContext?.getSocketEngine()?.addObserver(object : EmptySocketEngineObserver() {
                override fun onServerMessageEvent(event: ServerMessageEvent?) {
                    dispatcher.post {
                        try {
                            event?.let {
                                socketHandlers[it.type]?.invoke(it)
                            }
                        } catch (e: Exception) {
                            PLog.e(TAG, "error", e)
                            e.printStackTrace()
                        }
                    }
                }

                override fun onServerResponseEvent(response: ServerResponseEvent?) {
                }
            })
            // Runs after all handlers are registered, so messages arriving during the HTTP fetch
            // are still applied.
            syncRankList()
        } catch (e: Exception) {
        }
    }

    override fun refresh() {
        observers.forEach {
            if (service.hasPermission()) {

            }
            // Each registered observer is told that the queue changed.
            it.onRankSeatChanged()
        }
    }

    private fun syncRankList() {
        PLog.debug(TAG, "syncRankList()")
        // With room id 12 and password "a b" the path becomes
        // /room/getWaitSeat?room_id=12&password=a%20b. A null password is sent as an empty value.
        val url = StringBuilder()
                .append("/room/getWaitSeat?room_id=")
                .append(service.getRoomId())
                .append("&password=")
                .append(Uri.encode(service.getRoomPassword() ?: ""))
                .toString()
        val task = RequestTask.newBuilder()
                .setPath(url)
                .setGet(true)
                .setToken(GlobalUserState.getGlobalState().token)
                .setCallback(object : LightRequestTaskCallBack() {
                    override fun onSuccess(res: String?) {
                        // Parsing happens on the callback thread, and only the list swap is
                        // posted. A null bean or a null wait_seat_list leaves the queue unchanged.
                        val bean = GsonParser.parseObject(ApplySeatOutBean::class.java, res) as ApplySeatOutBean?
                        PLog.logInfo(TAG, "syncRankList, onSuccess: " + bean)
                        dispatcher.post {
                            val waitSeatList = bean?.wait_seat_list
                            if (waitSeatList != null) {
                                positionObserver.dataList.run {
                                    // Replaces the queue with the server's list in server order.
                                    // Duplicate ids are not filtered on this path.
                                    clear()
                                    addAll(waitSeatList)
                                }
                                positionObserver.notifyUpdated()
                                rankLiveData.value = LinkedList(positionObserver.dataList)
                            }
                        }
                    }
                })
        task.build().submit()
    }
}
