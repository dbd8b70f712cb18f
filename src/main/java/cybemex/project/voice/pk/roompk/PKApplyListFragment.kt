/*
 * Shows pending room PK applications as a list in a fragment and refreshes the list when
 * RoomTempManager reports new ones. initView binds the views, fills the adapter from
 * RoomTempManager.pendingRoomIds and registers the fragment as an observer. onDestroy removes it,
 * so callbacks arrive only between those two points. Of the observer callbacks, only the room PK
 * apply count does anything. The row buttons and the back and close buttons pass clicks to
 * listener objects built with this fragment and an index.
 */
package cybemex.project.voice.pk.roompk

import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import com.chad.library.adapter4.BaseQuickAdapter
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.nornedex.GlobalUserState

import java.util.ArrayList
import java.util.Date

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver

import unnamed.PKApplyClickListener
import unnamed.PKApplyItemClickListener

/**
 * pk弹窗
 */
class PKApplyListFragment : BaseFragment(), RoomTempMsgObserver {

    var backBtn: AppCompatImageButton? = null
    var closeBtn: AppCompatImageButton? = null
    var recyclerView: RecyclerView? = null
    @JvmField
    var adapter: PKApplyListAdapter? = null
    /**
     * Starts empty and is replaced by the manager's list in initView.
     */
    @JvmField
    var applyList: ArrayList<PKRoomApplyResult> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_pk_apply_list
    }

    override fun initView(root: View) {
        backBtn = root.findViewById(R.id.back_btn)
        closeBtn = root.findViewById(R.id.close_btn)
        recyclerView = root.findViewById(R.id.apply_list_rv)
        adapter = PKApplyListAdapter()
        // The cast keeps the manager's own list object instead of copying it. It throws
        // ClassCastException if pendingRoomIds is not an ArrayList at runtime.
        applyList = RoomTempManager.pendingRoomIds as ArrayList<PKRoomApplyResult>
        recyclerView?.let { it.layoutManager = WrapContentLinearLayoutManager(it.context) }
        recyclerView?.adapter = adapter
        adapter?.submitList(applyList)
        adapter?.addOnItemChildClickListener(R.id.no_btn, PKApplyItemClickListener(this, 0) as BaseQuickAdapter.OnItemChildClickListener<PKRoomApplyResult>)
        adapter?.addOnItemChildClickListener(R.id.yes_btn, PKApplyItemClickListener(this, 1) as BaseQuickAdapter.OnItemChildClickListener<PKRoomApplyResult>)
        // Paired with removeObserver in onDestroy; until then RoomTempManager can call back into
        // this fragment.
        RoomTempManager.addObserver(this)

        backBtn?.setOnClickListener(PKApplyClickListener(this, 0))
        closeBtn?.setOnClickListener(PKApplyClickListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        RoomTempManager.removeObserver(this)
    }

    /**
     * Left empty, as are the other callbacks except onReceiveRoomPKApplyForBox.
     */
    override fun onReceiveTempMsgSilent() {

    }

    override fun onReceiveTempMsgForDialog(self: EnterRoomResult.EnterRoomUserItem, other: EnterRoomResult.EnterRoomUserItem, chat: ServerActionChat?) {

    }

    override fun onReceiveTempMsgForBox(userId: Int, count: Int) {

    }

    override fun onReceiveTempMsgForConversion(fromUid: String?, toUid: String?, sugarNo: String?, sugarId: String?) {

    }

    override fun onReceiveApplySeatForBox(count: Int) {

    }

    override fun onReceivePetCallApplyForBox(count: Int) {

    }

    override fun onReceiveRoomPKApplyForBox(count: Int) {
        // The count argument is not used; the whole list is read again from RoomTempManager.
        applyList = RoomTempManager.pendingRoomIds as ArrayList<PKRoomApplyResult>
        adapter?.submitList(applyList)
        // Forces every row to rebind, whatever submitList did with a list that may be the same
        // object as before.
        adapter?.notifyDataSetChanged()
    }

    override fun onReceiveTempMsgForConversionList(fromUser: EnterRoomResult.EnterRoomUserItem, toUser: EnterRoomResult.EnterRoomUserItem, content: String, time: Date?, receiveSelf: Boolean, sourceSelf: Boolean) {

    }

    /**
     * Finishes the host activity first, then clears flag 4 and dispatches an update for
     * GlobalUserState's current room and user. If activity is null, only the last two steps run.
     */
    fun exitRoom() {
        activity?.finish()
        RoomTempManager.clearFlags(4)
        RoomTempManager.dispatchRoomUpdate(
            GlobalUserState.getGlobalState().curRoomId,
            GlobalUserState.getGlobalState().userId
        )
    }

}
