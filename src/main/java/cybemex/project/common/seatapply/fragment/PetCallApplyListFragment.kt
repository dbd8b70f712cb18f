/*
 * Shows the pending pet call applications from RoomTempManager.petCallApplies as a list, with back
 * and close buttons. initView finds the views, builds the adapter, loads the shared list and sends
 * item and button clicks to handler objects that receive this fragment plus an index. The fragment
 * is registered with EventBus from initView until onDestroy, and each PetCallApplyUpdateEvent in
 * that time reloads the list from the same shared source.
 */
package cybemex.project.common.seatapply.fragment

import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.model.PetCallApplyEvent
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.adapter.PetCallApplyListAdapter
import cybemex.project.voice.msg.RoomTempManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.PetCallApplyClickListener
import unnamed.PetCallApplyHandleClickListener

class PetCallApplyListFragment : BaseFragment() {

    @JvmField
    var backBtn: AppCompatImageButton? = null
    @JvmField
    var closeBtn: AppCompatImageButton? = null
    @JvmField
    var applyListView: RecyclerView? = null
    @JvmField
    var adapter: PetCallApplyListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_pet_call_apply_list

    override fun initView(view: View) {
        // Registration stays in place until onDestroy, so update events can arrive at any point
        // after the views are set up.
        EventBus.getDefault().register(this@PetCallApplyListFragment)
        backBtn = view.findViewById(R.id.back_btn)
        closeBtn = view.findViewById(R.id.close_btn)
        applyListView = view.findViewById(R.id.apply_list_rv)

        adapter = PetCallApplyListAdapter()

        //Recycler
        applyListView?.layoutManager = WrapContentLinearLayoutManager(applyListView!!.context)
        applyListView?.adapter = adapter
        adapter?.submitList(RoomTempManager.petCallApplies)

        //Listener
        adapter?.addOnItemChildClickListener(R.id.no_btn, PetCallApplyHandleClickListener(this, 0) as com.chad.library.adapter4.BaseQuickAdapter.OnItemChildClickListener<cybemex.project.common.seatapply.model.PetCallApplyResult>)
        adapter?.addOnItemChildClickListener(R.id.yes_btn, PetCallApplyHandleClickListener(this, 1) as com.chad.library.adapter4.BaseQuickAdapter.OnItemChildClickListener<cybemex.project.common.seatapply.model.PetCallApplyResult>)
        // The toolbar buttons use the same scheme: 0 is back and 1 is close.
        backBtn?.setOnClickListener(PetCallApplyClickListener(this, 0))
        closeBtn?.setOnClickListener(PetCallApplyClickListener(this, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this@PetCallApplyListFragment)
    }

    /**
     * MAIN mode delivers the event on the UI thread, which the adapter update needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PetCallApplyEvent.PetCallApplyUpdateEvent) {
        adapter?.submitList(RoomTempManager.petCallApplies)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
