/*
 * Shows the room's chat messages and the input for sending one. initView copies the messages
 * already held in the data source's roomChatMessage into chatItems, then registers this fragment
 * as its observer so that later messages arrive through onMessageAdded, which appends each one and
 * scrolls to the newest. Each message becomes a RoomChatMsgBean whose type is 0 for the current
 * user and 1 for anyone else, and the adapter picks its layout listener by that type. Only
 * additions are mirrored: updates, removals and clears in the source leave chatItems unchanged.
 */
package cybemex.norlevik.fragment

import unnamed.ViewClickHandler
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import com.norlevik.R

import cybemex.norlevik.adapter.FlightRoomChatMsgAdapter
import cybemex.norlevik.adapter.MyselfChatMsgListener
import cybemex.norlevik.adapter.OtherChatMsgListener
import cybemex.norlevik.bean.RoomChatMsgBean
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.ObservableAdapterMap
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.voice.msg.RoomTempManager

import unnamed.CommonHelper

class FlightRoomChatMsgFragment : BaseFragment(), ObservableAdapterMap.Observer<SystemMessageItem> {
    private lateinit var messageRecycler: EmptySpaceClickRecyclerView
    lateinit var messageInput: EditText
    private lateinit var sendButton: Button
    /**
     * Read when the fragment is constructed, so the data source must exist by then; this same
     * object is registered in initView and unregistered in onDestroy.
     */
    private val roomMessages = NorleVikDataSourceManager.getInstance().dataSource.roomChatMessage
    private val chatItems = ArrayList<RoomChatMsgBean>()
    private lateinit var chatAdapter: FlightRoomChatMsgAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_room_message
    }

    override fun initView(rootView: View) {
        messageRecycler = rootView.findViewById(R.id.rv_room_message)
        messageInput = rootView.findViewById(R.id.et_message)
        sendButton = rootView.findViewById(R.id.btn_send)

        messageRecycler.setOnEmptySpaceClickListener {
            val inputManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.hideSoftInputFromWindow(messageInput.windowToken, 0)
        }
        // chatItems belongs to the fragment and outlives the view, so it is emptied before the
        // copy to avoid listing messages twice if initView runs again.
        if (chatItems.size > 0) {
            chatItems.clear()
        }
        val monitor = this.roomMessages
        val length = monitor.size()
        for (x in 0 until length) {
            val item = monitor.getIndex(x) as SystemMessageItem
            // Messages without a user or without a user id are skipped, here and in
            // onMessageAdded.
            if (item.user != null && !TextUtils.isEmpty(item.user.id)) {
                chatItems.add(RoomChatMsgBean(item.msg, item.user, if (CommonHelper.isCurrentUser(item.user.id)) 0 else 1))
            }
        }
        monitor.register(this)
        messageRecycler.layoutManager = WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false)

        // 初始化适配器并设置数据源
        chatAdapter = FlightRoomChatMsgAdapter(chatItems)
        // The keys 0 and 1 must match the types given to each RoomChatMsgBean.
        chatAdapter.addItemType(0, MyselfChatMsgListener(chatAdapter))
        chatAdapter.addItemType(1, OtherChatMsgListener(chatAdapter))
        chatAdapter.setOnItemClickListener { _, view, _ ->

        }
        messageRecycler.adapter = chatAdapter
        // Opens at the newest message; the check avoids scrolling to position -1 on an empty list.
        if (chatAdapter.items.size > 0) {
            messageRecycler.scrollToPosition(chatAdapter.items.size - 1)
        }

        // Sends the trimmed text as a room chat message (debug commands are not sent) and clears
        // the field.
        sendButton.setOnClickListener(ViewClickHandler(this, 7))
    }

    override fun onDestroy() {
        super.onDestroy()
        roomMessages.unregister(this)
    }

    /**
     * index is ignored; the new message is always appended at the end.
     */
    override fun onMessageAdded(index: Int, obj: SystemMessageItem?) {
        val item = obj as SystemMessageItem
        if (item.user != null && !TextUtils.isEmpty(item.user.id)) {
            val roomChatMsgBean = RoomChatMsgBean(item.msg, item.user, if (CommonHelper.isCurrentUser(item.user.id)) 0 else 1)
            chatItems.add(roomChatMsgBean)
            chatAdapter.notifyDataSetChanged()
            messageRecycler.scrollToPosition(chatAdapter.items.size - 1)
        }
    }

    override fun onMessageUpdated(index: Int, obj: SystemMessageItem?) {
        val item = obj as SystemMessageItem
    }

    override fun onMessageRemoved(index: Int, obj: SystemMessageItem?) {
        val item = obj as SystemMessageItem
    }

    override fun onMessageRemovedRange(start: Int, count: Int) {
    }

    override fun onMessageClear(start: Int) {
    }

    override fun onResume() {
        super.onResume()
        RoomTempManager.addFlags(8)
        RoomTempManager.clearFlags(4)
        RoomTempManager.clearFlags(2)
        // Showing the chat counts as reading it, so the unread count is reset on every resume.
        NorleVikDataSourceManager.getInstance().clearRoomMessageUnReadCount()
    }
}
