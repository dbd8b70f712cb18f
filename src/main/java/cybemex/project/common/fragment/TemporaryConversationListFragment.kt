package cybemex.project.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.SwitchButton
import com.nornedex.GlobalUserState

import java.util.Date

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver
import cybemex.project.voice.msg.TempUserInfo

import unnamed.ConversationListClickListener
import unnamed.EventRouter
import unnamed.RoomTempMsgListQueryTask
import unnamed.TemporaryConversationListener

/**
 * 临时会话列表Fragment: the room's temporary conversations (EventRouter kind 28 fills
 * conversationList, unread first), the do-not-disturb switch (flag 0x20) and the entries to the
 * seat, pet call and PK apply lists.
 */
class TemporaryConversationListFragment : SafeFragment(), RoomTempMsgObserver {

    val conversationList: ArrayList<TempUserInfo> = ArrayList()
    lateinit var mSwitch: SwitchButton
    lateinit var mConversationListAdapter: TemporaryConversationListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_temporary_conversation_list, container, false)
        RoomTempManager.addFlags(4)
        val listView: RecyclerView = view.findViewById(R.id.conversation_recycler_view)
        listView.layoutManager = WrapContentLinearLayoutManager(view.context)
        val listener = TemporaryConversationListener(this)
        mConversationListAdapter = TemporaryConversationListAdapter(activity)
        mConversationListAdapter.setConversationClickedListener(listener)
        listView.adapter = mConversationListAdapter
        mSwitch = view.findViewById(R.id.switch_disturb)
        mSwitch.setCheckedImmediately(RoomTempManager.hasFlag(0x00000020))
        mSwitch.setOnCheckedChangeListener(listener)
        view.findViewById<View>(R.id.back).setOnClickListener(ConversationListClickListener(this, 0))
        view.findViewById<View>(R.id.close).setOnClickListener(ConversationListClickListener(this, 1))
        view.findViewById<View>(R.id.read_all).setOnClickListener(ConversationListClickListener(this, 2))
        view.findViewById<View>(R.id.seat_apply).setOnClickListener(ConversationListClickListener(this, 3))
        view.findViewById<View>(R.id.pet_call_apply).setOnClickListener(ConversationListClickListener(this, 4))
        view.findViewById<View>(R.id.pk_apply).setOnClickListener(ConversationListClickListener(this, 5))
        RoomTempManager.addObserver(this)
        loadConversations()
        return view
    }

    private fun loadConversations() {
        conversationList.clear()
        RoomTempManager.executor.execute(RoomTempMsgListQueryTask(EventRouter(this, 28), GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().userId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RoomTempManager.removeObserver(this)
    }

    override fun onReceiveTempMsgForConversionList(from: EnterRoomResult.EnterRoomUserItem, to: EnterRoomResult.EnterRoomUserItem, msg: String, date_time: Date?, skipBlack: Boolean, withoutBlockUser: Boolean) {
        post { loadConversations() }
    }

    override fun onReceiveTempMsgForDialog(from: EnterRoomResult.EnterRoomUserItem, to: EnterRoomResult.EnterRoomUserItem, action: ServerActionChat?) {
    }

    override fun onReceiveTempMsgSilent() {
    }

    override fun onReceivePetCallApplyForBox(boxType: Int) {
    }

    override fun onReceiveRoomPKApplyForBox(boxType: Int) {
    }

    override fun onReceiveApplySeatForBox(boxType: Int) {
    }

    override fun onReceiveTempMsgForConversion(key: String?, msg: String?, extra: String?, pendantUrl: String?) {
    }

    override fun onReceiveTempMsgForBox(boxType: Int, count: Int) {
    }
}
