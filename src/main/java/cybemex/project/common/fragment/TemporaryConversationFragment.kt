/*
 * Runs a one-to-one temporary chat with the user passed in the "users" argument. onCreateView
 * registers with RoomTempManager, passes it the room, own and peer ids, wires the views, queues a
 * history load and hooks image-picker events. onDestroyView undoes the registration and stops the
 * picker. Live messages arrive through onReceiveTempMsgForConversion, which keeps only those
 * between this pair of users, appends them and scrolls to the newest.
 */
package cybemex.project.common.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.nornedex.GlobalUserState

import java.util.Date

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.db.entity.RoomTempMsgRecordEntity
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.adapter.TemporaryMessageAdapter
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver
import cybemex.project.voice.msg.TempMsg
import cybemex.project.voice.msg.TempUserInfo

import unnamed.CallbackRunnable3
import unnamed.DispatchRunnable13
import unnamed.EventRouter
import unnamed.ProgressUpdateTask
import unnamed.TemporaryConversationClickListener
import unnamed.TemporaryConversationTask
import unnamed.ViewClickListener

/**
 * 临时会话聊天Fragment
 */

class TemporaryConversationFragment : SafeFragment(), RoomTempMsgObserver {


    /**
     * Peer of the conversation, read from arguments in onCreateView; its userId, or an empty
     * string when absent, is the filter for incoming messages.
     */
    var tempUser: TempUserInfo? = null

    /**
     * Taken from the host activity; this fragment binds its callbacks to it and cancels and
     * destroys it in onDestroyView.
     */
    lateinit var imagePicker: WrapImagePicker

    lateinit var conversationListView: EmptySpaceClickRecyclerView
    lateinit var inputView: EditText
    lateinit var moreView: ImageView
    private lateinit var imageView: View
    lateinit var sendView: View
    private lateinit var nameView: TextView
    private lateinit var backView: View
    private lateinit var bottomView: View


    lateinit var messageAdapter: TemporaryMessageAdapter

    /**
     * Messages accepted by this fragment in arrival order; its last index is the scroll target.
     */
    val messages: ArrayList<TempMsg> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        tempUser = arguments?.get("users") as TempUserInfo
        val view = inflater.inflate(R.layout.fragment_temporary_conversation, container, false)
        // Paired with removeObserver in onDestroyView; between the two calls this fragment
        // receives the manager's callbacks.
        RoomTempManager.addObserver(this)
        RoomTempManager.addFlags(8)
        RoomTempManager.lastUserId = tempUser?.userId ?: ""

        RoomTempManager.handleRoomMessage(GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().userId, tempUser?.userId ?: "", false)

        inputView = view.findViewById(R.id.input)
        nameView = view.findViewById(R.id.name)
        moreView = view.findViewById(R.id.more)
        imageView = view.findViewById(R.id.image)
        sendView = view.findViewById(R.id.send)
        backView = view.findViewById(R.id.back)
        bottomView = view.findViewById(R.id.bottomLayout)
        conversationListView = view.findViewById(R.id.msg_recycler_view)
        conversationListView.layoutManager = WrapContentLinearLayoutManager(view.context)

        inputView.requestFocus()
        // The cast requires a TemporaryConversationActivity host; any other host throws
        // ClassCastException.
        imagePicker = (activity as TemporaryConversationActivity).imagePicker
        AppLifecycleDataStore.blackListManager.apply {
            AppLifecycleDataStore.bindDisplayName(nameView, tempUser?.userId, tempUser?.name)
        }
        messageAdapter = TemporaryMessageAdapter(tempUser, activity)
        conversationListView.adapter = messageAdapter
        val curRoomId = GlobalUserState.getGlobalState().curRoomId
        val userId = GlobalUserState.getGlobalState().userId
        val otherUserId = tempUser?.userId ?: ""
        val callback = EventRouter(this, 27)
        // The history load is queued on the manager's executor only when both the room id and own
        // user id are non-null; otherwise the list fills only from live messages.
        if (curRoomId != null && userId != null) {
            RoomTempManager.executor.execute(CallbackRunnable3(16, callback, curRoomId, userId, otherUserId))
        }

        // A system peer gets no input bar, so the chat is read-only.
        if (tempUser?.isSystemUser == true) {
            bottomView.visibility = View.GONE
        }

        // The clickable views share one listener class, told apart by the number passed with each.
        sendView.setOnClickListener(ViewClickListener(this, 1))
        imageView.setOnClickListener(ViewClickListener(this, 2))
        moreView.setOnClickListener(ViewClickListener(this, 3))
        conversationListView.setOnEmptySpaceClickListener(TemporaryConversationClickListener(this))
        backView.setOnClickListener(ViewClickListener(this, 4))

        // Each upload event (picked, started, progress, success with its url, or error) is wrapped
        // in a task carrying the image path and handed to post.
        imagePicker.bindCallBack(object : WrapImagePicker.EmptyImagePickerObserver() {
            override fun onUploadStart(path: String) {
                post(TemporaryConversationTask(this@TemporaryConversationFragment, path, 0))
            }

            override fun onUploadSuccess(path: String, key: String, url: String) {
                post(DispatchRunnable13(path, 20, url, this@TemporaryConversationFragment))
            }

            override fun onPicked(path: String) {
                post(TemporaryConversationTask(this@TemporaryConversationFragment, path, 2))
            }

            override fun onUploadProgress(path: String, progress: Double) {
                post(ProgressUpdateTask(this@TemporaryConversationFragment, path, progress))
            }

            override fun onUploadError(path: String, e: Exception) {
                post(TemporaryConversationTask(this@TemporaryConversationFragment, path, 1))
            }
        })

        // The listener goes on the container's parent, not the container, and is skipped if either
        // is null or the parent is not a ViewGroup.
        container?.let { it ->
            it.parent?.let { v ->
                (v as? ViewGroup)?.setOnClickListener(ViewClickListener(this, 0))
            }
        }


        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        RoomTempManager.removeObserver(this)
        imagePicker.cancelUpload()
        imagePicker.destroy()
    }

    /**
     * This and the other empty callbacks leave box counts, silent notices, PK, pet-call and seat
     * requests, dialog and list updates without effect on this screen.
     */
    override fun onReceiveTempMsgForBox(count: Int, extra: Int) {
    }

    override fun onReceiveTempMsgSilent() {
    }

    override fun onReceiveRoomPKApplyForBox(count: Int) {
    }

    override fun onReceivePetCallApplyForBox(count: Int) {
    }

    override fun onReceiveApplySeatForBox(count: Int) {
    }

    override fun onReceiveTempMsgForConversion(sender: String?, receiver: String?, content: String?, image: String?) {
        //自己发出的图片消息忽略
        if (TextUtils.isEmpty(image) == false) {
            if (TextUtils.equals(GlobalUserState.getGlobalState().userId, sender)) {
                return
            }
        }
        // Example with own id A and peer B: text or an image from B is shown, text from A is
        // shown, an image from A was already dropped above, and anything from C is ignored.
        if (TextUtils.equals(tempUser?.userId ?: "", sender) || TextUtils.equals(GlobalUserState.getGlobalState().userId, sender)) {
            val msg = RoomTempMsgRecordEntity()
            msg.sender = sender
            msg.receiver = receiver
            msg.content = content
            msg.image = image
            messages.add(TempMsg(msg))
            messageAdapter.update(TempMsg(msg))
            if (messages.size > 0) {
                // With 5 accepted messages the list scrolls to index 4.
                conversationListView.scrollToPosition(messages.size - 1)
            }
        }
    }

    override fun onReceiveTempMsgForDialog(self: EnterRoomResult.EnterRoomUserItem, other: EnterRoomResult.EnterRoomUserItem, chat: ServerActionChat?) {
    }

    override fun onReceiveTempMsgForConversionList(fromUser: EnterRoomResult.EnterRoomUserItem, toUser: EnterRoomResult.EnterRoomUserItem, content: String, update_time: Date?, otherHasUnReadMsg: Boolean, selfHasUnReadMsg: Boolean) {
    }

}
