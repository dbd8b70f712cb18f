package cybemex.project.common.utils

import com.garteria.ThreadToolKit
import com.mirezo.action.Action

import cybemex.project.common.model.FriendItem
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.union.UnifiedBridgeEvent

import unnamed.ActionForwarder
import unnamed.SwitchComparator

/**
 * The friend list of the pet screens. It comes from the React Native side through the bridge, as
 * SytarexFriendDialog's list does: the handler is registered before the request is sent, and the
 * reply is parsed, stripped of the current user, sorted and handed over on the main thread.
 */
object FriendListManager {

    private const val ACTION_REQUEST_FRIENDS_LIST = "ACTION_REQUEST_FRIENDS_LIST"

    @JvmStatic
    fun getFriendList(callback: (List<FriendItem>?) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        UnifiedBridge.RegisterHandler(this, ACTION_REQUEST_FRIENDS_LIST,
                ActionForwarder(Action<List<FriendItem>?> { callback(it) }, 2) as Action<UnifiedBridgeEvent>)
        UnifiedBridge.Api().SendCommendIntoRN(ACTION_REQUEST_FRIENDS_LIST, true)
    }

    /**
     * A reply without params hands over null.
     */
    @JvmStatic
    fun onUnifiedBridgeEvent(action: Action<List<FriendItem>?>?, event: UnifiedBridgeEvent) {
        val params = event.model?.params?.toString()
        val result = if (params.isNullOrEmpty()) null else GsonParser.getGson().fromJson(params, FriendsResult::class.java)
        val list = result?.filterSelf()?.sortedWith(SwitchComparator(21))
        ThreadToolKit.runOnUi { action?.func(list) }
    }

    /**
     * Friends in a room (status 2, getting ready, or 3, in a game, as SytarexFriendDialog reads
     * it) come first; the order is otherwise kept.
     */
    @JvmStatic
    fun compareFriendItems(first: FriendItem, second: FriendItem): Int {
        return canShowPet(second).compareTo(canShowPet(first))
    }

    /**
     * The room mark beside a friend: shown while the friend is in a room.
     */
    @JvmStatic
    fun canShowPet(friend: FriendItem): Boolean {
        val status = friend.turnToGameStatus()
        return status == 2 || status == 3
    }

    @JvmStatic
    fun release() {
        UnifiedBridge.UnRegisterHandler(this)
    }
}
