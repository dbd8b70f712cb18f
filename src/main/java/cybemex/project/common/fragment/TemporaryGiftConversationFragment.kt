/*
 * Shows the temporary gift message thread with the user passed in the arguments under "users".
 * When its view is created, it registers with RoomTempManager as an observer and loads the stored
 * messages for the current room, the current user and that user. It shows them scrolled to the
 * end, and onDestroyView unregisters it. The messages list mirrors what the adapter shows: each
 * live message that onReceiveTempMsgForConversion accepts is appended to it and resubmitted as a
 * copy. Of the observer callbacks, only that one has a body.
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
import cybemex.project.common.db.entity.RoomTempMsgRecordEntity
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.project.voice.adapter.TemporaryGiftMessageAdapter
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver
import cybemex.project.voice.msg.TempGitMsg
import cybemex.project.voice.msg.TempUserInfo

import unnamed.MultiCallback2
import unnamed.TemporaryGiftClickListener

class TemporaryGiftConversationFragment : SafeFragment(), RoomTempMsgObserver {

    private var tempUser: TempUserInfo? = null
    private lateinit var mName: TextView
    private lateinit var mMore: ImageView
    private lateinit var mBack: View
    private lateinit var imageView: View
    private lateinit var sendView: View
    lateinit var mConversationListView: EmptySpaceClickRecyclerView
    lateinit var mMessageAdapter: TemporaryGiftMessageAdapter
    private lateinit var mBottomView: View
    lateinit var mInputView: EditText
    val messages = arrayListOf<TempGitMsg>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The non-null cast needs a TempUserInfo under "users", so a missing argument throws here.
        tempUser = arguments?.get("users") as TempUserInfo
        val view = inflater.inflate(R.layout.fragment_temporary_conversation, container, false)
        // This registration is paired with the removal in onDestroyView.
        RoomTempManager.addObserver(this)
        RoomTempManager.addFlags(8)
        RoomTempManager.lastUserId = tempUser?.userId ?: ""
        RoomTempManager.handleRoomMessage(GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().getUserId(), tempUser?.userId
                ?: "", false)
        mInputView = view.findViewById(R.id.input)
        mName = view.findViewById(R.id.name)
        mMore = view.findViewById(R.id.more)
        imageView = view.findViewById(R.id.image)
        sendView = view.findViewById(R.id.send)
        mBack = view.findViewById(R.id.back)
        mBottomView = view.findViewById(R.id.bottomLayout)
        mConversationListView = view.findViewById(R.id.msg_recycler_view)
        mConversationListView.layoutManager = WrapContentLinearLayoutManager(view.context)
        // No views are kept in the item-view cache, so rows coming back into view are rebound, and
        // the recycled pool is emptied as well.
        mConversationListView.setItemViewCacheSize(0)
        mConversationListView.recycledViewPool.clear()
        mInputView.requestFocus()
        mName.text = MessageUtils.getString(R.string.str_gift_messages)
        mMessageAdapter = TemporaryGiftMessageAdapter()
        mMessageAdapter.setHeadPersonal(true)
        mConversationListView.adapter = mMessageAdapter
        RoomTempManager.queryTempMsgListByRoomIdAndUserId(GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().getUserId(), tempUser?.userId
                ?: "") {
            // The query answers through a callback that may run after the fragment has left its
            // activity, so isAdded guards the view access.
            if (isAdded) {
                // This adapter applies the list at once, so the scroll follows the submit directly.
                mMessageAdapter.submitList(it)
                if (!it.isNullOrEmpty()) {
                    mConversationListView.scrollToPosition(it.size - 1)
                }
                // messages is replaced with the loaded list so that later live messages are
                // appended after it.
                messages.clear()
                messages.addAll(it)
            }
        }
        mBottomView.visibility = android.view.View.GONE
        mMore.setOnClickListener(TemporaryGiftClickListener(this, 0))
        mConversationListView.setOnEmptySpaceClickListener(MultiCallback2(this, 10))
        mBack.setOnClickListener(TemporaryGiftClickListener(this, 1))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RoomTempManager.removeObserver(this)
    }

    /**
     * This screen does not handle the remaining observer events.
     */
    override fun onReceiveRoomPKApplyForBox(pkStatus: Int) {
    }

    override fun onReceivePetCallApplyForBox(petCallStatus: Int) {
    }

    override fun onReceiveTempMsgSilent() {
    }

    override fun onReceiveApplySeatForBox(applyCode: Int) {
    }

    override fun onReceiveTempMsgForConversion(from: String?, to: String?, content: String?, image: String?) {
        // Image messages sent by the current user are skipped.
        if (!image.isNullOrEmpty() && TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), from)) {
            return
        }
        // Only messages sent by the conversation partner or by the current user pass, so a text
        // from a third user id returns here.
        if (!TextUtils.equals(tempUser?.userId
                        ?: "", from) && !TextUtils.equals(GlobalUserState.getGlobalState().getUserId(), from)) {
            return
        }
        val data = RoomTempMsgRecordEntity()
        data.sender = from
        data.receiver = to
        data.content = content
        data.image = image
        messages.add(TempGitMsg(data))
        // A fresh copy is submitted rather than the live messages list, which later calls keep
        // appending to.
        mMessageAdapter.submitList(ArrayList(messages))
        if (messages.isNotEmpty()) {
            mConversationListView.scrollToPosition(messages.size - 1)
        }
    }

    override fun onReceiveTempMsgForConversionList(fromUser: EnterRoomResult.EnterRoomUserItem, toUser: EnterRoomResult.EnterRoomUserItem, content: String, date: Date?, isBox: Boolean, isManger: Boolean) {
    }

    override fun onReceiveTempMsgForDialog(self: EnterRoomResult.EnterRoomUserItem, other: EnterRoomResult.EnterRoomUserItem, serverActionChat: ServerActionChat?) {
    }

    override fun onReceiveTempMsgForBox(fromUser: Int, flag: Int) {
    }
}
