/*
 * Answers two kinds of taps for a room message view holder: a tap on a temporary conversation and
 * a tap on empty space in the message list. A conversation tap does nothing without the adapter's
 * gameContext. Otherwise it marks the conversation read, refreshes the friend list and redraws the
 * chat adapter. Lobby conversations also open a chat with the current user's profile. A tap on
 * empty space hides the keyboard of the message input.
 */
package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.android.firefox.adapter.RoomMessageAdapter
import com.nornedex.GlobalUserState
import cybemex.project.GlobalConversationHelper
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo

class RoomMessageClickListener(
        private val adapter: RoomMessageAdapter,
        private val holder: RoomMessageAdapter.ViewHolder
) : EmptySpaceClickRecyclerView.OnEmptySpaceClickListener, TemporaryConversationListAdapter.OnConversationClickedListener {

    override fun onConversationClick(position: Int) {

        val gameContext = adapter.gameContext
        val items = adapter.userList

        gameContext?.let {

            // position must be a valid index into userList, and the item there must be a
            // TempUserInfo.
            val userInfo = items[position] as TempUserInfo

            RoomTempManager.addFlags(64)

            val userId = userInfo.userId
            RoomTempManager.lastUserId = userId  //点击了哪个好友发来的消息，就把这个好友的id赋值
            // The conversation's unread count is taken off the room's total before it is zeroed.
            // For example, 3 unread lowers the total by 3. Swapping the two lines would take 0.
            gameContext.setRoomMode(userInfo.unRead)
            userInfo.unRead = 0   //把未读信息数量清零

            // The same list is handed back so the friend list shows the zeroed unread count.
            adapter.friendAdapter?.updateList(items)

            // Only lobby conversations open a chat; other conversations stop after the refresh.
            if (userInfo.isLobby()) {
                val curRoomId = GlobalUserState.getGlobalState().curRoomId
                val selfId = GlobalUserState.getGlobalState().userId
                val friendId = userInfo.userId
                // A null friend id is sent as an empty string.
                RoomTempManager.handleRoomMessage(curRoomId, selfId, friendId ?: "", true)
                RoomTempManager.lastUserId = userInfo.userId
                GlobalConversationHelper.openChatWithDefaults(holder.bind.root.context,
                        "\u661f\u72d0",
                        userInfo.userId,
                        userInfo.name,
                        userInfo.sex,
                        userInfo.avatar,
                        GlobalUserState.getGlobalState().userId,
                        GlobalUserState.getGlobalState().userName,
                        GlobalUserState.getGlobalState().userSex,
                        GlobalUserState.getGlobalState().userIcon)

            }

            // The chat adapter is redrawn whether or not a chat was opened.
            adapter.chatAdapter?.notifyDataSetChanged()

        }

    }

    override fun onEmptySpaceClick() {
        val input = holder.bind.etMessage
        // Any exception while hiding the keyboard is printed and not rethrown.
        try {
            (input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(input.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
