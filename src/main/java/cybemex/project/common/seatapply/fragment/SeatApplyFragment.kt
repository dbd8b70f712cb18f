/*
 * Shows the room's pending seat requests in a RecyclerView and lets the user accept or refuse them
 * one at a time or all together. onCreateView binds the views, takes applyList from
 * RoomTempManager.seatApplyList and registers as an observer, and onReceiveApplySeatForBox refills
 * the adapter when requests change. Each button and row callback posts a task object through
 * coroutineDispatcher, and each task edits applyList and calls mAdapter.notifyDataSetChanged. The
 * dispatcher resume and the observer registration in onCreateView are undone in onDestroyView.
 */
package cybemex.project.common.seatapply.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.view.ScreenUtils

import java.util.Date

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.seatapply.adapter.SeatApplyListAdapter
import cybemex.project.common.seatapply.model.SeatApplyUserInfo.SeatApplyUser
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.view.RecycleViewDivider
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver

import unnamed.DispatchClickListener

class SeatApplyFragment : SafeFragment(), RoomTempMsgObserver {

    /**
     * These are assigned in onCreateView, and the tasks read mAdapter, so no task may run before
     * the view is created.
     */
    lateinit var mApplyNone: View
    lateinit var mApplyAll: View
    lateinit var mBack: View
    lateinit var mAdapter: SeatApplyListAdapter
    lateinit var mListView: RecyclerView

    private val coroutineDispatcher = SafeCoroutineDispatcher()

    /**
     * Both accept tasks send this value, while the refuse tasks send 0 instead.
     */
    val applyType: Int = 1
    /**
     * Shared with the tasks, which read ids from it and remove or clear entries. It is reassigned
     * from RoomTempManager in onCreateView and on every apply notification.
     */
    var applyList: MutableList<SeatApplyUser>? = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_seat_apply, container, false)
        RoomTempManager.addObserver(this)
        coroutineDispatcher.resume()
        mApplyNone = view.findViewById(R.id.refuse)
        mApplyAll = view.findViewById(R.id.apply)
        mBack = view.findViewById(R.id.back)
        mListView = view.findViewById(R.id.msg_recycler_view)
        mListView.layoutManager = WrapContentLinearLayoutManager(view.context)
        mListView.addItemDecoration(RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, ScreenUtils.dp2px(0.5f), Color.parseColor("#e0e0e0")))
        applyList = RoomTempManager.seatApplyList
        mAdapter = SeatApplyListAdapter().apply {
            users = applyList
        }
        mListView.adapter = mAdapter
        // Row callbacks pass the tapped user, and the task removes that user from applyList and
        // sends only its id.
        mAdapter.applyCallback = SeatApplyListAdapter.OnApplyClickedListener { user -> coroutineDispatcher.postSafely { SeatApplySingleAcceptTask(user, this)() } }
        mAdapter.refuseCallback = SeatApplyListAdapter.OnRefuseClickedListener { user -> coroutineDispatcher.postSafely { SeatApplySingleRefuseTask(user, this)() } }
        mApplyNone.setOnClickListener { coroutineDispatcher.postSafely { SeatApplyRefuseAllTask(this)() } }
        mApplyAll.setOnClickListener { coroutineDispatcher.postSafely { SeatApplyAcceptAllTask(this)() } }
        mBack.setOnClickListener(DispatchClickListener(this, 23))
        return view
    }

    override fun onDestroyView() {
        coroutineDispatcher.release()
        RoomTempManager.removeObserver(this)
        super.onDestroyView()
    }

    /**
     * position is not used, because the current list is always reread from RoomTempManager. If
     * seatApplyList is null, applyList becomes null and the adapter keeps its old rows, though it
     * is still redrawn.
     */
    override fun onReceiveApplySeatForBox(position: Int) {
        coroutineDispatcher.postSafely {
            val id = RoomTempManager.flags
            val applyList = RoomTempManager.seatApplyList
            this.applyList = applyList
            val tmp = mAdapter.users
            if (applyList != null) {
                tmp.clear()
                tmp.addAll(applyList)
                mAdapter.notifyDataSetChanged()
            }
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * The remaining observer callbacks are left empty, because this screen only reacts to seat
     * requests.
     */
    override fun onReceiveTempMsgForBox(color:Int,uri:Int) {
        //nothing
    }

    override fun onReceiveTempMsgForConversion(time: String?, nickName: String?, uId: String?, content: String?) {
        //nothing
    }

    override fun onReceiveTempMsgForConversionList(fromUser: EnterRoomResult.EnterRoomUserItem, toUser: EnterRoomResult.EnterRoomUserItem, content: String, time: Date?, broadcast: Boolean, show: Boolean) {
        //nothing
    }

    override fun onReceiveTempMsgForDialog(self: EnterRoomResult.EnterRoomUserItem, other: EnterRoomResult.EnterRoomUserItem, discardMsg: ServerActionChat?) {
        //nothing
    }

    override fun onReceivePetCallApplyForBox(position: Int) {
        //nothing
    }

    override fun onReceiveTempMsgSilent() {
    }

    override fun onReceiveRoomPKApplyForBox(position: Int) {
    }

}
