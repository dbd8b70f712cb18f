/*
 * Shows a dialog that lists pending Google Pay order holders and reports the user's choice to an
 * observer. The constructor inflates the layout and wires both buttons. It also fills a
 * RecyclerView through an OrderAdapter that gets the same list. Each button notifies the observer,
 * if one is still set, and then dismisses. After release drops the observer, no callback fires.
 */
package cybemex.project.common.pay.google

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager

class GooglePayManagerDialog(context: Context, private var data: List<GooglePayManager.PayOrderHolder>, private var observer: GooglePayManagerDialogObserver?)
    : SafeDialog(context, R.style.DarkDialog) {

    private var mYes: View
    private var mNo: View
    private var mRecyclerView: RecyclerView

    init {
        setContentView(R.layout.dialog_google_pay_manager)
        mYes = findViewById(R.id.btn_yes)
        mYes.setOnClickListener {
            this.onConfirmClick()
        }
        mNo = findViewById(R.id.btn_no)
        mNo.setOnClickListener {
            this.onCancelClick()
        }
        mRecyclerView = findViewById(R.id.recyclerview)
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        val adapter = OrderAdapter()
        adapter.orders = data
        mRecyclerView.adapter = adapter
        // Back key and outside touches cannot close it, so only the two buttons end the dialog.
        setCancelable(false)
    }

    private fun onConfirmClick() {
        val temp = this.observer
        if (temp != null) {
            temp.onPayManagerDialogConfirm(data)
        }
        dismiss()
    }

    private fun onCancelClick() {
        val temp = this.observer
        if (temp != null) {
            temp.onPayManagerDialogCancel()
        }
        dismiss()
    }


    override fun release() {
        observer = null
    }
}
