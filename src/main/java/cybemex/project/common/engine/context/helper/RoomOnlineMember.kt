/*
 * Keeps the room's online members indexed two ways, by user id in a HashMap and by seat position
 * in a SparseArray, and updates both indexes together on every add, remove, move and refresh.
 * Mutators change the maps, push the position count into a LiveData and, when asked to notify,
 * queue observer callbacks through the room context's runOnUiThread. The master seat is tracked
 * apart as a position plus a LiveData item, and members' is_master flags are flipped as it moves.
 * The collection-style overrides read the id map, while size reads the position map.
 */
package cybemex.project.common.engine.context.helper

import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garteria.RxToolKit
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import com.mirezo.action.TravelMap

import cybemex.project.applyUserDecorate
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IRoomContext
import cybemex.project.common.event.SmallWindowEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEnterResult
import cybemex.project.common.model.action.ServerActionRoleUpdate

/**
 * When two users carry the same position, the SparseArray keeps only the later one while the id
 * map keeps both, so size (positions) can be smaller than iteration (ids).
 */
class RoomOnlineMember(private val mRoomContext: IRoomContext) : IObservableRoomOnlineMember, Destroyable {
    private val mOnlineMemberSize: MutableLiveData<Int> = MutableLiveData()
    private val mOnlineMemberByPosition = SparseArray<EnterRoomResult.EnterRoomUserItem>()
    private val mOnlineMemberById = HashMap<String, EnterRoomResult.EnterRoomUserItem>()
    private val mObserver = mutableListOf<RoomMembersObserver>()
    /**
     * -1 means no master seat is recorded; removal of the master by position resets it to this.
     */
    private var mMasterPosition = -1
    private var mMaster: MutableLiveData<EnterRoomResult.EnterRoomUserItem> = MutableLiveData()

    init {
        // Seeded with 0 so observers read a count before any member is added.
        mOnlineMemberSize.value = 0
    }

    private fun notifyMemberChange() {
        // The count comes from the position map, e.g. users at seats 3 and 5 publish 2.
        mOnlineMemberSize.value = mOnlineMemberByPosition.size()
    }

    /**
     * Each result's user is stored under its own id and position, and notify is checked per user,
     * but the count is published once after the loop, e.g. three entries give one LiveData update.
     */
    fun addMember(users: List<ServerMessageEnterResult>, notify: Boolean) {
        for (result in users) {
            val user = result.user
            mOnlineMemberById[user.id] = user
            mOnlineMemberByPosition.put(user.position, user)
            if (notify) {
                mObserver.forEach {
                    // Every observer gets a separate posted runnable for every user added.
                    mRoomContext.runOnUiThread {
                        it.onMemberAdd(user)
                    }
                }
            }
        }
        notifyMemberChange()
    }

    /**
     * Unlike the other notifications, this calls observers directly on the current thread.
     */
    fun notifyMembersRestore() {
        mObserver.forEach {
            it.onMembersRestore()
        }
    }

    /**
     * The id map is keyed by the id argument, not by user.id, so the two can differ.
     */
    fun addMember(id: String, user: EnterRoomResult.EnterRoomUserItem, notify: Boolean) {
        mOnlineMemberById[id] = user
        mOnlineMemberByPosition.put(user.position, user)
        notifyMemberChange()
        if (notify) {
            mObserver.forEach {
                mRoomContext.runOnUiThread {
                    it.onMemberAdd(user)
                }
            }
        }
    }

    fun addMember(id: String, user: EnterRoomResult.EnterRoomUserItem) {
        addMember(id, user, true)
    }

    /**
     * The position argument keys the SparseArray regardless of user.position.
     */
    fun addMember(position: Int, user: EnterRoomResult.EnterRoomUserItem, notify: Boolean) {
        mOnlineMemberById[user.id] = user
        mOnlineMemberByPosition.put(position, user)
        notifyMemberChange()
        if (notify) {
            mObserver.forEach {
                mRoomContext.runOnUiThread {
                    it.onMemberAdd(user)
                }
            }
        }
    }

    fun addMember(position: Int, user: EnterRoomResult.EnterRoomUserItem) {
        addMember(position, user, true)
    }

    /**
     * Unknown ids do nothing; this overload drops the stored item's position entry but does not
     * touch master state.
     */
    fun removeMember(id: String, notify: Boolean) {
        val item = mOnlineMemberById.remove(id)
        item?.let {
            mOnlineMemberByPosition.remove(it.position)
            notifyMemberChange()
            if (notify) {
                mObserver.forEach {
                    mRoomContext.runOnUiThread {
                        it.onMemberRemove(item)
                    }
                }
            }
        }
    }

    fun travel(map: TravelMap<String, EnterRoomResult.EnterRoomUserItem>?) {
        ToolKit.dispatchEntries(mOnlineMemberById, map)
    }

    fun removeMember(id: String) {
        removeMember(id, true)
    }

    fun removeMember(position: Int, notify: Boolean) {
        val item = mOnlineMemberByPosition.get(position)
        item?.let {
            mOnlineMemberById.remove(it.id)
            mOnlineMemberByPosition.remove(position)
            // Removing the master by seat clears both the master LiveData and the stored master
            // position.
            if (it.is_master) {
                mMaster.value = null
                mMasterPosition = -1
            }
            notifyMemberChange()
            if (notify) {
                mObserver.forEach {
                    mRoomContext.runOnUiThread {
                        it.onMemberRemove(item)
                    }
                }
            }
        }
    }

    fun removeMember(position: Int) {
        removeMember(position, true)
    }

    fun getMember(id: String): EnterRoomResult.EnterRoomUserItem? {
        return mOnlineMemberById[id]
    }

    override fun getMember(position: Int): EnterRoomResult.EnterRoomUserItem? {
        return mOnlineMemberByPosition.get(position)
    }

    /**
     * If the member was master and the seat actually changes outside solo singing, is_master is
     * cleared first. The remove and re-add run with notify false, so observers see only
     * onMemberChangePosition, e.g. moving from seat 2 to 5 empties 2 and fills 5.
     */
    fun changeMemberPosition(id: String, position: Int) {
        getMember(id)?.let {
            if (it.position != position && it.is_master && !ContextHelper.isSoloSinging()) {
                it.is_master = false
            }
            removeMember(id, false)
            it.position = position
            addMember(position, it, false)
            notifyMemberChange()
            mObserver.forEach { observer ->
                mRoomContext.runOnUiThread {
                    observer.onMemberChangePosition(position, it)
                }
            }
        }
    }

    /**
     * Does nothing in solo singing. Otherwise it unflags the member at the old master seat, flags
     * the one at the new seat, stores the position and publishes that member, which is null if the
     * seat is empty.
     */
    fun updateMemberMasterPosition(masterPosition: Int) {
        if (ContextHelper.isSoloSinging()) {
            return
        }
        val old = getMember(mMasterPosition)
        old?.let {
            it.is_master = false
        }
        val _new = getMember(masterPosition)
        _new?.let {
            it.is_master = true
        }

        this.mMasterPosition = masterPosition
        mMaster.value = getMember(masterPosition)

        // The small-window event carries the new master's avatar, or null when no member sits
        // there.
        RxToolKit.post(SmallWindowEvent.NotifySWChangeHead(mMaster.value?.avatar))
    }

    /**
     * Only members whose id is already present are replaced; the old position entry is removed
     * before the new one is put, so a seat change inside the refresh is covered. mMaster is set
     * only when the new item is master.
     */
    fun refreshMember(item: EnterRoomResult.EnterRoomUserItem?) {
        item?.let {
            val oldItem = getMember(it.id)
            if (oldItem != null) {
                mOnlineMemberById.remove(oldItem.id)
                mOnlineMemberById[it.id] = it
                mOnlineMemberByPosition.remove(oldItem.position)
                mOnlineMemberByPosition.put(it.position, it)
                applyUserDecorate(it)
                if (it.is_master) {
                    mMaster.value = it
                }
                mObserver.forEach { observer ->
                    mRoomContext.runOnUiThread {
                        observer.onMemberRefresh(oldItem, it)
                    }
                }
            }
        }
    }

    /**
     * The role is changed in place on the stored item, so neither map nor the count changes.
     */
    fun updateRoleInfo(roleUpdate: ServerActionRoleUpdate) {
        val userId = roleUpdate.user_id
        val user = getMember(userId)
        user?.let {
            it.audio_role = roleUpdate.audio_role
            mObserver.forEach {
                mRoomContext.runOnUiThread {
                    it.onMembersRoleUpdate(user)
                }
            }
        }
    }

    /**
     * Leaves the count LiveData, master position, master LiveData and observers as they were.
     */
    fun clearData() {
        mOnlineMemberByPosition.clear()
        mOnlineMemberById.clear()
    }

    /**
     *  Member collection implements
     * */

    override fun addObserver(observer: RoomMembersObserver) {
        mObserver.add(observer)
    }

    override fun contains(element: EnterRoomResult.EnterRoomUserItem): Boolean {
        // Checks the same member set that containsAll and iteration use.
        return mOnlineMemberById.values.contains(element)
    }

    override fun containsAll(elements: Collection<EnterRoomResult.EnterRoomUserItem>): Boolean {
        return mOnlineMemberById.values.containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return mOnlineMemberById.isEmpty()
    }

    override fun iterator(): MutableIterator<EnterRoomResult.EnterRoomUserItem> {
        // Removing through this iterator removes from the id map only, leaving the position map
        // unchanged.
        return mOnlineMemberById.values.iterator()
    }

    override fun removeObserver(observer: RoomMembersObserver) {
        mObserver.remove(observer)
    }

    override val size: Int
        get() = mOnlineMemberByPosition.size()

    override fun asList(): List<EnterRoomResult.EnterRoomUserItem> {
        // A copied snapshot, so the caller can hold it while the maps change.
        return ArrayList(mOnlineMemberById.values)
    }

    override fun destroy() {
        // Data is cleared before observers are dropped, and no callbacks are sent for the removal.
        clearData()
        clearObserver()
    }

    fun getMemberSize(): LiveData<Int> = mOnlineMemberSize

    fun getMasterPosition(): Int = mMasterPosition

    fun getMasterMember(): LiveData<EnterRoomResult.EnterRoomUserItem> = mMaster


    fun clearObserver() {
        mObserver.clear()
    }

    /**
     * index is the SparseArray's ordinal, sorted by seat key, e.g. with seats 1, 4 and 7, index 1
     * returns the member at seat 4.
     */
    fun getIndex(index: Int): EnterRoomResult.EnterRoomUserItem? {
        return mOnlineMemberByPosition.valueAt(index)
    }
}
