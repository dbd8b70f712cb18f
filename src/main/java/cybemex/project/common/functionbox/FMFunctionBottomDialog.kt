/*
 * Shows the function box as a bottom sheet dialog whose grid of entries is bound by
 * FunctionBoxManager. The dialog closes itself whenever a FunctionBoxEvent.Dismiss is posted
 * through RxToolKit. The content view is set and the RecyclerView looked up before initView runs,
 * because initView needs that view. release passes this same dialog to RxToolKit.removeSticky.
 */
package cybemex.project.common.functionbox

import android.content.Context
import android.view.Gravity
import android.view.WindowManager

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.RxToolKit
import com.mirezo.action.Action

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentGridLayoutManager

class FMFunctionBottomDialog(val mContext: Context) : SafeDialog(mContext, R.style.radius_dialog_material) {

    private var functionRecyclerView: RecyclerView? = null

    init {
        setContentView(R.layout.layout_room_dialog_function_box)
        functionRecyclerView = this.findViewById(R.id.functionRecyclerView)
        initView()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Bottom sheet layout: anchored at the bottom, full width and wrap-content height.
        window!!.apply {
            setGravity(Gravity.BOTTOM)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    private fun initView() {
        functionRecyclerView?.apply {
            // The grid shows four entries per row.
            layoutManager = WrapContentGridLayoutManager(mContext, 4)
        }
        functionRecyclerView?.apply {
            // The non-null assertion holds here because the apply block only runs when
            // functionRecyclerView is not null.
            FunctionBoxManager.bindFMUI(functionRecyclerView!!)
        }
        // The subscription is registered against this dialog, and release later uses that same
        // object.
        RxToolKit.forObject(FunctionBoxEvent.Dismiss::class.java, this).run {
            action = Action { event: FunctionBoxEvent.Dismiss -> onDismiss(event) }
            subscribe()
        }
    }

    fun onDismiss(event: FunctionBoxEvent.Dismiss) {
        dismiss()
    }

    override fun release() {
        RxToolKit.removeSticky(this)
    }

}
