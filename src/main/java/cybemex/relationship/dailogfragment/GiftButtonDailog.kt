/*
 * Shows the task gifts for ids in a centered, full-width dialog. Construction sets up the window
 * and inflates dialog_gift_button. It makes Back and the confirm button dismiss the dialog, then
 * calls fetchByUrl with ids. A reply without an exception puts a TaskGiftAdapter on the list
 * through runSafely. The companion functions repeat the reply handling and the Back handling as
 * static methods that take the dialog.
 */
package cybemex.relationship.dailogfragment

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.relationship.R
import cybemex.relationship.adapter.TaskGiftAdapter
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.bean.TaskGiftBeam

class GiftButtonDailog(
    private val mContext: Context,
    private var ids: String
) :
    SafeDialog(mContext) {

    private var rvSelectPerson: RecyclerView? = null

    init {
        // Window settings come first; initView must follow, since it ends by starting the data
        // load.
        initWindow()
        initView()

    }

    private fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        val attributes = window?.attributes
        // The new width on the attributes object is applied when the attributes are assigned back
        // to the window.
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attributes
    }


    private fun updatePageData() {
        RelationshipApiManager.fetchByUrl(ids) { ex, beam ->
            if (ex == null) {
                runSafely {
                    // If beam or its list is null, the adapter becomes null and the list is
                    // cleared.
                    val adapter = beam?.list?.let { TaskGiftAdapter(it) }
                    rvSelectPerson?.adapter = adapter
                }
            }
        }
    }

    fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_button, null)
        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Made focusable so the view can receive the key events its listener handles.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setOnKeyListener { _, keyCode, _ ->
            var handled = false
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    this.dismiss()
                    handled = true
                }
            }
            handled
        }
        val btnConfirm = view.findViewById<TextView>(R.id.btn_confirm)
        // Must be assigned before updatePageData runs, since the reply reads this field.
        rvSelectPerson = view.findViewById<RecyclerView>(R.id.rv_select_person)
        btnConfirm.setOnClickListener { this.dismiss() }
        rvSelectPerson?.apply {
            layoutManager = WrapContentLinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
         }

        updatePageData()
    }

    override fun release() {

    }

    companion object {
        /** The task-gift reply: on success the list is shown on the dialog's handler. */
        @JvmStatic
        fun onTaskGiftLoaded(dialog: GiftButtonDailog, beam: TaskGiftBeam?, e: Exception?) {
            if (e == null) {
                dialog.runSafely(Runnable { applyTaskGiftList(beam, dialog) })
            }
        }

        @JvmStatic
        fun applyTaskGiftList(beam: TaskGiftBeam?, dialog: GiftButtonDailog?) {
            // A null dialog does nothing, and a null beam or list clears the adapter.
            dialog?.rvSelectPerson?.adapter = beam?.list?.let { TaskGiftAdapter(it) }
        }

        /** Only Back is consumed: it closes the dialog. */
        @JvmStatic
        fun onDialogKey(dialog: GiftButtonDailog, view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                return true
            }
            return false
        }
    }
}
