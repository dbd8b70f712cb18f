/*
 * Holds chat messages in a LinkedList, gives read-only List access to them and reports changes to
 * MsgObserver listeners. When addMsg finds the list at its cap, it first drops the oldest
 * mClearSize messages. If notify is set, each drop is reported through onRemove. Then a
 * MyselfOwnMessages(-99) event is posted on EventBus. Only after that is the new message appended
 * and reported through onAdd. clearMsg, removeMsg and forceRefresh notify observers every time;
 * setNewData never does.
 */
package cybemex.project.common.engine.context.helper

import com.mirezo.action.Destroyable
import org.greenrobot.eventbus.EventBus
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.voice.event.VoiceEvent
import java.util.LinkedList

class RoomMessageList : IObservableRoomMessageList, Destroyable {
    /**
     * The cap checked before each add. It starts at 300 and can be changed through updateMaxSize.
     */
    private var mMaxSize = 300
    /**
     * How many of the oldest messages one trim removes.
     */
    private var mClearSize = 150

    private var mRoomMessage: MutableList<ServerActionRoomChat> = LinkedList()
    private var mObservers: MutableList<MsgObserver> = ArrayList();

    override fun addMsg(msg: ServerActionRoomChat, notify: Boolean) {
        // A trim runs when size is at or above mMaxSize. With 300 stored, 150 are removed and the
        // new message brings the count to 151.
        if (size >= mMaxSize) {
            var i = 0
            val iterator = mRoomMessage.iterator()
            while (iterator.hasNext()) {
                // The loop stops after mClearSize removals or when the list runs out. With
                // mMaxSize set to 100, a full list of 100 is emptied completely.
                if (i >= mClearSize) {
                    break
                }
                val chat = iterator.next()

                // Removing through the iterator lets the LinkedList shrink while it is being
                // walked without a ConcurrentModificationException.
                iterator.remove()

                i++

                if (notify) {
                    // Each observer hears about a message only after it has left the list.
                    mObservers.forEach {
                        it.onRemove(chat)
                    }
                }
            }
            //取消自己消息标记记录
            EventBus.getDefault().post(VoiceEvent.MyselfOwnMessages(-99))
        }
        // The append runs after any trim, so the new message is never among the ones removed.
        mRoomMessage.add(msg)
        if (notify) {
            mObservers.forEach {
                // The index is the new last position. For example, the 151st message after a trim
                // is reported at index 150.
                it.onAdd(mRoomMessage.size - 1, msg)
            }
        }
    }


    /**
     * Appends rather than replaces, and sends no observer callbacks. A longer list keeps only its
     * last mMaxSize - mClearSize items, e.g. 400 in gives the last 150.
     */
    fun setNewData(msgList: List<ServerActionRoomChat>): RoomMessageList {
        // Only the incoming list's size is checked against mMaxSize; messages already held are not
        // counted.
        if (msgList.size > mMaxSize) {
            mRoomMessage.addAll(msgList.subList(msgList.size - (mMaxSize - mClearSize), msgList.size))
        } else {
            mRoomMessage.addAll(msgList)
        }
        return this
    }

    /**
     * Empties the list and always sends onClear, even when the list was already empty.
     */
    fun clearMsg() {
        mRoomMessage.clear()
        mObservers.forEach {
            it.onClear()
        }
    }

    /**
     * onRemove is sent even if msg was not in the list, because the result of remove is not
     * checked.
     */
    fun removeMsg(msg: ServerActionRoomChat) {
        mRoomMessage.remove(msg)
        mObservers.forEach {
            it.onRemove(msg)
        }
    }

    /**
     * The return type is nullable, but an index out of range throws IndexOutOfBoundsException; a
     * LinkedList lookup walks the nodes to the index.
     */
    fun getIndex(index: Int): ServerActionRoomChat? {
        return mRoomMessage[index]
    }

    /**
     * Returns the backing list itself, so callers see later adds and trims.
     */
    fun getMsg(): List<ServerActionRoomChat>? {
        return mRoomMessage
    }

    /**
     * Has no effect until the next addMsg; it does not trim now and leaves mClearSize alone.
     */
    fun updateMaxSize(max: Int) {
        mMaxSize = max
    }

    override fun addObserver(observer: MsgObserver) {
        mObservers.add(observer)
    }

    override fun removeObserver(observer: MsgObserver) {
        mObservers.remove(observer)
    }

    fun clearObserver() {
        mObservers.clear()
    }

    /**
     * Observers are dropped after clearData, so no callbacks reach them after destroy.
     */
    override fun destroy() {
        clearData()
        clearObserver()
    }

    /**
     * Only notifies observers; the stored messages stay the same.
     */
    override fun forceRefresh() {
        mObservers.forEach {
            it.onRefresh()
        }
    }

    fun clearData() {

    }

    /**
     * addMsg reads this to decide whether to trim.
     */
    override val size: Int
        get() = mRoomMessage.size

    override fun contains(element: ServerActionRoomChat): Boolean {
        return mRoomMessage.contains(element)
    }

    override fun containsAll(elements: Collection<ServerActionRoomChat>): Boolean {
        return mRoomMessage.containsAll(elements)
    }

    override fun get(index: Int): ServerActionRoomChat {
        return mRoomMessage.get(index)
    }

    override fun indexOf(element: ServerActionRoomChat): Int {
        return mRoomMessage.indexOf(element)
    }

    override fun isEmpty(): Boolean {
        return mRoomMessage.isEmpty()
    }

    override fun iterator(): Iterator<ServerActionRoomChat> {
        return mRoomMessage.iterator()
    }

    override fun lastIndexOf(element: ServerActionRoomChat): Int {
        return mRoomMessage.lastIndexOf(element)
    }

    override fun listIterator(): ListIterator<ServerActionRoomChat> {
        return mRoomMessage.listIterator()
    }

    override fun listIterator(index: Int): ListIterator<ServerActionRoomChat> {
        return mRoomMessage.listIterator(index)
    }

    /**
     * Copies the range into a new ArrayList, so later changes to this list do not appear in the
     * result. Bad indices throw, just as with the backing subList.
     */
    override fun subList(fromIndex: Int, toIndex: Int): List<ServerActionRoomChat> {
        return ArrayList<ServerActionRoomChat>(mRoomMessage.subList(fromIndex, toIndex))
    }

}
