/*
 * Shows a bottom-anchored, full-width sheet listing the bounty's participants, read from the room
 * context's match data. Construction inflates the layout, binds the list and its click handler,
 * loads the data, and then styles the window. The list is filled once, at that point, so later
 * changes to the match data are not shown. Tapping a participant's head goes through the
 * companion's onItemClick to showUserDialog, which opens that user's profile over this sheet.
 */
package cybemex.project.hig.bounty.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.cybemex.lib_tools.view.LTextView
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.adapter.ParticipantAdapter
import cybemex.project.hig.bounty.context.BountyRoomContext
import unnamed.CommonHelper

class ParticipantsDialog(
    private val mContext: Context,
    private val bountyRoomContext: BountyRoomContext?
) : SafeDialog(mContext, R.style.radius_dialog) {
    private var rvPeople: RecyclerView? = null
    /**
     * Lazy, so the adapter is first created inside initView when it is attached to the
     * RecyclerView.
     */
    private val mTopAdapter: ParticipantAdapter by lazy { ParticipantAdapter(bountyRoomContext) }

    init {
        initView()
        initWindow()
    }

    override fun release() {
    }

    private fun initData() {
        // A null room context or a null match value gives a null list to the adapter instead of
        // failing.
        val bountyInFo = bountyRoomContext?.getMatchLiveData()?.value as BountyInFo?
        mTopAdapter.submitList(bountyInFo?.score_sort_user_ids)
        // Forces a full rebind of every row after the list is replaced.
        mTopAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        val view = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_bounty_participants, null, true, true)
        setContentView(view)
        findViewById<LTextView>(R.id.ltv_close)!!.setOnClickListener { dismiss() }
        rvPeople = findViewById(R.id.rv_people)
        rvPeople?.run {
            layoutManager = WrapContentLinearLayoutManager(context)
            // Turns off item change animations for the list.
            itemAnimator = null
            adapter = mTopAdapter
        }
        // Only taps on the head view inside a row are handled, and the debounce drops rapid repeat
        // taps.
        mTopAdapter.addOnDebouncedChildClick(R.id.user_head_circle_top) { adapter, view, position -> // 处理点击事件
            onItemClick(this, adapter, view, position)
        }
        // Runs at the end of initView, after the adapter is attached, so the first layout already
        // has the rows.
        initData()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.BOTTOM)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes: WindowManager.LayoutParams? = window?.attributes
        // The bottom-anchored sheet spans the full window width.
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        // Both the decor view and the window background are cleared, so only the inflated layout's
        // own shape is visible.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attributes
    }

    fun showUserDialog(userId: String) {
        // The profile dialog gets 0 and false for every field of the bean.
        val bean = UserProfileCBean(
            0, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false
        )
        UserProfileDialog(mContext, userId, bean, null).also {
            it.show()
        }
    }

    companion object {
        /** A tap on a participant's head opens that user's profile. */
        @JvmStatic
        fun onItemClick(dialog: ParticipantsDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            (adapter.items[position] as BountyInFo.ScoreItem?)?.run {
                dialog.showUserDialog(this.user_id)
            }
        }
    }
}
