/*
 * Shows a bottom sheet that lists bounty tasks with their deadline and lets the user claim the
 * reward of completed tasks. Construction inflates the layout, wires the list and its click
 * handlers, and requests the task list right away; it then docks the window at the bottom. Tapping
 * the result button of a task whose status is complete calls finishTask. On success, finishTask
 * shows a toast and reloads the whole list so the statuses refresh.
 */
package cybemex.project.hig.bounty.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.garteria.DateToolKit
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.view.LTextView

import java.util.Date

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.adapter.BountyTaskAdapter
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.manager.bean.TaskBean

import unnamed.CommonHelper

class BountyTaskDialog(private val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog) {

    private var ltvTime: LTextView? = null

    private var rvPeople: RecyclerView? = null

    /**
     * Created lazily on first use in initView, then shared by the RecyclerView, initData and the
     * claim handler.
     */
    private val mTaskAdapter: BountyTaskAdapter by lazy { BountyTaskAdapter() }

    init {
        initView()
        initWindow()
    }

    private fun initData() {
        // When e is non-null nothing changes, so the previous deadline and rows stay on screen.
        BountyApiManager.getTaskList { e, result ->
            val bean = result as TaskBean?
            if (e == null) {
                runSafely {
                    // end_time goes into java.util.Date, which takes milliseconds since the epoch,
                    // so the value must be in milliseconds. The formatted text fills
                    // str_bounty_deadline.
                    ltvTime?.text = MessageUtils.getString(
                        R.string.str_bounty_deadline,
                        DateToolKit.formatDate(bean?.info?.let { Date(it.end_time) }, "yyyy年MM月dd  HH:mm")
                    )
                    // Replaces every row with the fetched list, which is also how a claim
                    // refreshes the statuses.
                    mTaskAdapter.submitList(bean?.list)
                }
            }
        }
    }

    private fun initView() {
        setContentView(
            CommonHelper.inflateView(
                LayoutInflater.from(mContext),
                R.layout.layout_dialog_bounty_task,
                null,
                true,
                true
            )
        )
        findViewById<LTextView>(R.id.ltv_close).setOnClickListener {
            handleClick(this@BountyTaskDialog, it)
        }

        ltvTime = findViewById(R.id.ltv_time)

        rvPeople = findViewById<RecyclerView?>(R.id.rv_people)?.apply {
            layoutManager = WrapContentLinearLayoutManager(context)
        }
        // With no item animator, rows change without animation when the list is replaced after a
        // claim.
        rvPeople?.itemAnimator = null
        rvPeople?.adapter = mTaskAdapter

        // claim the reward of a completed task
        mTaskAdapter.addOnItemChildClickListener(R.id.ltv_match_results) { adapter, view, pos ->
            onMatchResultsClick(this, adapter, view, pos)
        }

        // The request starts here, before initWindow and before show, and its result arrives later
        // through the callback.
        initData()
    }

    private fun initWindow() {
        // Bottom gravity with MATCH_PARENT width gives a full-width sheet; the height is left to
        // the layout.
        window?.setGravity(Gravity.BOTTOM)
        val params = window?.attributes
        window?.decorView?.setPadding(0, 0, 0, 0)
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = params
    }

    fun finishTask(taskKey: String) {
        BountyApiManager.finishTask(taskKey) { e, _ ->
            if (e == null) {
                ToastToolKit.enqueueResToast(R.string.award_success)
                // Reloads the list so the rows show the state returned after the claim. A failed
                // claim shows nothing and keeps the list as it is.
                initData()
            }
        }
    }

    override fun release() {
    }

    companion object {
        @JvmStatic
        fun handleClick(dialog: BountyTaskDialog, view: View) {
            dialog.dismiss()
        }

        /** Claims the reward of the tapped task when it is complete. */
        @JvmStatic
        fun onMatchResultsClick(dialog: BountyTaskDialog, adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
            // A null item is ignored. Any status other than the exact string complete also does
            // nothing, so tapping tasks that are not finished has no effect.
            val item = adapter.getItem(pos) as TaskBean.TaskBeanItem?
            if (item != null && TextUtils.equals(item.status, "complete")) {
                dialog.finishTask(item.task_key)
            }
        }
    }
}
