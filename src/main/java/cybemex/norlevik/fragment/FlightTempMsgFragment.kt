package cybemex.norlevik.fragment

import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norlevik.R

import java.util.ArrayList
import java.util.Date

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.view.RecycleViewDivider
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver
import cybemex.project.voice.msg.TempUserInfo

import unnamed.MultiCallback
import unnamed.DispatchAction
import unnamed.RoomTempMsgListQueryTask

/**
 * Shows the temp-message conversations of the current room. tempUsers is kept newest first and is
 * passed whole to the adapter after each change.
 */
class FlightTempMsgFragment : BaseFragment(),
    RoomTempMsgObserver {

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_temp_message
    }

    @JvmField
    var noMessageView: View? = null
    @JvmField
    var messageList: RecyclerView? = null
    @JvmField
    var adapter: TemporaryConversationListAdapter? = null
    @JvmField
    val tempUsers: ArrayList<TempUserInfo> = ArrayList()

    override fun initView(view: View) {
        noMessageView = view.findViewById(R.id.no_message)
        messageList = view.findViewById(R.id.rv_friend_message) as RecyclerView?
        messageList?.layoutManager =
            WrapContentLinearLayoutManager(view.context)
        messageList?.addItemDecoration(RecycleViewDivider(activity, RecyclerView.HORIZONTAL, ScreenUtils.dip2px(1f), ContextCompat.getColor(view.context, com.R.color.color_F1F1F1)))
        adapter = TemporaryConversationListAdapter(view.context)
        messageList?.adapter = adapter
        adapter?.setConversationClickedListener(MultiCallback(this, 23))
        // Load the conversation list of the current room in the background
        RoomTempManager.executor.execute(RoomTempMsgListQueryTask(DispatchAction(this, 25), GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().getUserId()))
        // Registered here and removed in onDestroyView, so callbacks only reach a live view.
        RoomTempManager.addObserver(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addObserver in initView. Without this the manager would keep calling into a
        // destroyed view.
        RoomTempManager.removeObserver(this)
    }

    override fun onReceiveApplySeatForBox(i: Int) {
    }

    override fun onReceivePetCallApplyForBox(i: Int) {
    }

    override fun onReceiveRoomPKApplyForBox(i: Int) {
    }

    override fun onReceiveTempMsgForBox(i: Int, type: Int) {
    }

    override fun onReceiveTempMsgForConversion(s: String?, s1: String?, s2: String?, s3: String?) {
    }

    /**
     * A conversation is keyed by sender id plus isLobby, so one sender can have two rows, one
     * lobby and one room.
     */
    override fun onReceiveTempMsgForConversionList(fromUser: EnterRoomResult.EnterRoomUserItem, toUser: EnterRoomResult.EnterRoomUserItem, content: String, date: Date?, unRead: Boolean, isLobby: Boolean) {
        // -1 means no existing row matched.
        var findIndex: Int = -1
        var userInfo: TempUserInfo = TempUserInfo()
        var count: Int = tempUsers.size
        var i: Int = 0


        // 先从登记的用户列表里面查找
        while (i < count) {
            if (TextUtils.equals(fromUser.id, tempUsers[i].getUserId()) && tempUsers[i].isLobby() == isLobby) {
                var tempUser = tempUsers[i]
                // An existing row gains an unread only when the message is flagged unread. Content
                // and time are replaced either way.
                if (unRead){
                    tempUser.setUnRead(tempUser.getUnRead() + 1)
                }
                tempUser.setContent(content)
                tempUser.setTime(date)
                userInfo = tempUser
                findIndex = i
                break
            }
            i++
        }

        // 如果不存在用户找不到则说明需要新增用户
        if (findIndex == -1) {
            // 新增用户
            userInfo.setUnRead(userInfo.getUnRead() + 1)
            userInfo.setContent(content)
            userInfo.setTime(date)
            userInfo.setUserId(fromUser.id)
            userInfo.setAvatar(fromUser.avatar)
            userInfo.setSex(fromUser.sex)
            userInfo.setName(fromUser.name)
            userInfo.setLobby(isLobby)
        } else {
            // Removing here and re-adding at index 0 below moves the row to the top. For example
            // [A, B, C] with a message from C becomes [C, A, B].
            tempUsers.removeAt(findIndex)
        }

        // Any received message means the list is no longer empty, so the empty view is hidden.
        messageList?.setVisibility(View.VISIBLE)
        noMessageView?.setVisibility(View.GONE)
        // 将收到消息的用户移到前面
        tempUsers.add(0, userInfo)
        adapter?.updateList(tempUsers)
        messageList?.scrollToPosition(0)
        // Called after the list is reordered, so listeners see the updated state.
        RoomTempManager.dispatchRoomUpdate(GlobalUserState.getGlobalState().curRoomId, GlobalUserState.getGlobalState().getUserId())
    }

    override fun onReceiveTempMsgForDialog(
        self: EnterRoomResult.EnterRoomUserItem,
        other: EnterRoomResult.EnterRoomUserItem,
        chat: ServerActionChat?
    ) {
    }

    override fun onReceiveTempMsgSilent() {
    }

    override fun onResume() {
        super.onResume()
        // These flags are set again on every resume, not only on first display.
        RoomTempManager.addFlags(4)
        RoomTempManager.clearFlags(8)
        RoomTempManager.clearFlags(2)

    }
}
