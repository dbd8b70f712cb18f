/*
 * A pager-style adapter whose pages all inflate the room messages layout. Page 0 becomes the room
 * chat: it copies the game context's messages, minus system, action and lottery ones, into its own
 * RoomMessageList and shows them in a FireFoxChatMsgAdapter. Every other page hides the input and
 * lists temporary conversations, loaded on RoomTempManager's executor. The two observers read and
 * change the fields filled here, so each works only after its matching page has been bound.
 */
package com.android.firefox.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.firefox.context.IFireFoxGameContext
import com.android.firefox.databinding.FragmentRoomMessagesBinding
import com.nornedex.GlobalUserState
import com.chad.library.adapter4.BaseMultiItemAdapter
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.engine.context.helper.RoomMessageList
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.TempUserInfo
import unnamed.ArgClickListener
import unnamed.CallbackRouter
import unnamed.DispatchAction2
import unnamed.RoomMessageClickListener
import unnamed.RoomTempMsgListQueryTask

open class RoomMessageAdapter() : RecyclerView.Adapter<RoomMessageAdapter.ViewHolder>() {

    /**
     * Set to page 0's chat list on that page's bind; RoomMessageObserver scrolls it to new
     * messages.
     */
    var recyclerView: EmptySpaceClickRecyclerView? = null
    /**
     * Hears each chat text sent from page 0.
     */
    var callbackDispatcher: ((String) -> Unit)? = null
    /**
     * A new one is created on each bind of a non-zero page; RoomTempMessageObserver pushes the
     * reordered userList into it.
     */
    var friendAdapter: TemporaryConversationListAdapter? = null
    /**
     * RoomTempMessageObserver reads and reorders this list, and being lateinit it must be assigned
     * before a temporary message arrives.
     */
    lateinit var userList: ArrayList<TempUserInfo>
    var chatAdapter: FireFoxChatMsgAdapter? = null
    /**
     * The filtered copy whose getMsg list backs chatAdapter, so the observer changes it before
     * notifying.
     */
    var messageList: RoomMessageList? = null
    /**
     * Bind never creates this observer; it is only registered if it has been set beforehand.
     */
    var msgObserver: RoomMessageObserver? = null
    /**
     * Added to RoomTempManager by the conversation page's bind; FireFoxInputMethodDialog removes it
     * at release.
     */
    var tempObserver: RoomTempMessageObserver? = null
    var gameContext: IFireFoxGameContext? = null
    /**
     * Its size is the page count, and getItemCount throws while it is null.
     */
    var items: List<*>? = null

    constructor(items: List<*>?, gameContext: IFireFoxGameContext?, callbackDispatcher: (String) -> Unit) : this() {
        this.items = items
        this.gameContext = gameContext
        this.callbackDispatcher = callbackDispatcher
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            FragmentRoomMessagesBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bind = holder.bind
        if (position == 0) {
            val rvMessage = bind.rvRoomMessage
            val editText = bind.etMessage
            recyclerView = rvMessage
            // These focus calls make the input ready for typing as soon as the chat page binds.
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            bind.noMessage.visibility = View.GONE

            gameContext?.let { roomContext ->
                messageList = RoomMessageList()
                for (msg in roomContext.getMessageList()) {
                    // This filter matches RoomMessageObserver.onAdd, so the first copy and later
                    // additions keep the same rule.
                    if (!msg.isSysMsg() && !msg.isActionMsg() && !msg.isLotteryMsg()) {
                        messageList?.addMsg(msg, false)
                    }
                }
                //聊天列表层级
                rvMessage.layoutManager = WrapContentLinearLayoutManager(RecyclerView.VERTICAL, false)
                //聊天列表
                val room = messageList?.getMsg()
                // If getMsg returns null, chatAdapter keeps whatever value it had before, which
                // may be null.
                if (room != null) {
                    chatAdapter = FireFoxChatMsgAdapter(room).apply {
                        addItemType(0, FireFoxChatMsgMyselfListener())
                        addItemType(1, FireFoxChatMsgOtherListener())
                        // View type 0 maps to the myself layout and type 1 to the other layout;
                        // CallbackRouter(25) gives the type for each row.
                        onItemViewType(CallbackRouter(25) as BaseMultiItemAdapter.OnItemViewTypeListener<ServerActionRoomChat>)
                    }
                }
                rvMessage.adapter = chatAdapter

                // This opens on the newest message, e.g. 12 chats scroll to position 11; an empty
                // list skips the scroll, since it would give -1.
                if ((chatAdapter?.items?.size ?: 0) > 0) {
                    rvMessage.scrollToPosition(
                        (chatAdapter?.items?.size ?: 0) - 1
                    )
                }
                msgObserver?.let {
                    // This hooks the context's live list so new chats reach this page's copy
                    // through RoomMessageObserver.
                    roomContext.getMessageList().addObserver(it)
                }
            }

            //房间发送消息和点击事件
            bind.btnSend.setOnClickListener(ArgClickListener(17, this, holder))
            // Send clicks and empty-space clicks both get this adapter and the holder, so they can
            // reach the page's views.
            recyclerView?.setOnEmptySpaceClickListener(
                RoomMessageClickListener(this, holder)
            )

        } else {
            val editText = bind.etMessage
            val rvMessage = bind.rvRoomMessage
            // Non-chat pages cannot send, so the input and send button are hidden and the empty
            // hint shows until a conversation arrives.
            editText.visibility = View.GONE
            bind.btnSend.visibility = View.GONE
            bind.noMessage.visibility = View.VISIBLE

            friendAdapter = TemporaryConversationListAdapter(bind.root.context)
            rvMessage.apply {
                val context = bind.root.context
                layoutManager = WrapContentLinearLayoutManager(context)
                adapter = friendAdapter
            }

            friendAdapter?.setConversationClickedListener(
                RoomMessageClickListener(this, holder)
            )
            //处理加载所有参与临时消息的会话
            val messageAdapter = friendAdapter!!
            val state = GlobalUserState.getGlobalState()
            val curRoomId = state.curRoomId
            val userId = state.userId
            val callback = DispatchAction2(this, 8, holder, messageAdapter)
            // The query runs off the main thread for the current room and user, and its result
            // goes to DispatchAction2 with code 8.
            RoomTempManager.executor.execute(RoomTempMsgListQueryTask(callback, curRoomId, userId))

            // Each bind of this page replaces the observer that the bind before added.
            RoomTempManager.removeObserver(tempObserver)
            tempObserver = RoomTempMessageObserver(this, holder)
            RoomTempManager.addObserver(tempObserver)
        }
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    class ViewHolder(val bind: FragmentRoomMessagesBinding) :
        RecyclerView.ViewHolder(bind.root)
}
