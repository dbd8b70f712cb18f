package cybemex.project.online.rankseat

import androidx.lifecycle.MutableLiveData
import cybemex.project.online.DataPositionObserver
import cybemex.project.online.bean.ApplySeatUserBean

/**
 * 座位 Context
 * */

interface IRankSeatContext {

    /**
     * The star projection lets observers of any element type be registered here.
     */
    fun addInnerObserver(observer: DataPositionObserver.InnerObserver<*>)
    fun removeInnerObserver(observer: DataPositionObserver.InnerObserver<*>)

    fun addObserver(observer: RankSeatObserver)
    fun removeObserver(observer: RankSeatObserver)

    fun applySeat(target: String)

    fun reset()

    fun clearData()

    fun refresh()

    fun joinRoom(roomId: String)

    fun release()

    fun hasPermission(): Boolean
    fun interceptUpSeat(): Boolean
    fun selfIsUpSeat(): Boolean
    fun isSeatOccupied(): Boolean
    fun isApplying(): Boolean

    /**
     * Nullable result; callers must handle null before using it as a seat index.
     */
    fun getSeatIndex(): Int?

    fun getLiveData(): MutableLiveData<List<ApplySeatUserBean>>

    /**
     * A queue row's manage button: showRight true (carry) takes the user up a seat, false (remove)
     * refuses the user. from, bottomBarState and visibility tell where the tap came from.
     */
    fun onUserMangerAction(
        userId: String, avatar: String?, name: String?, from: String,
        showRight: Boolean, allowRank: Boolean, bottomBarState: Int, visibility: Int
    )
}
