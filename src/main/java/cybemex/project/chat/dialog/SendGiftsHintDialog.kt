/*
 * Shows a full-width, centered dialog with the award's text and a list of its items, and passes a
 * confirm tap to a callback set by the caller. The constructor inflates the views, sizes the
 * window, binds the data, then wires the listeners. Which list view receives the items depends on
 * how many items there are.
 */
package cybemex.project.chat.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.chat.adapter.SendGiftsHintAdper
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.GiftAwardResult
import cybemex.project.common.tool.WrapContentGridLayoutManager

/**
 * Hint dialog showing the award text and its items, with confirm and cancel buttons.
 * */
class SendGiftsHintDialog(
        val mContext: Context,
        val result: GiftAwardResult) : SafeDialog(mContext, R.style.DarkDialog) {

    /**
     * Stays null until setOnConfirmListener is called; until then, confirm only dismisses the
     * dialog.
     */
    private var callback: (() -> Unit)? = null
    var ltvDescribe: TextView? = null
    var rvDetails: RecyclerView? = null
    var lbCancel: TextView? = null
    var lbConfirm: TextView? = null


    private fun initData() {
        ltvDescribe?.text = result.txt
        rvDetails?.layoutManager = WrapContentGridLayoutManager(1, 0)
        rvDetails?.adapter = SendGiftsHintAdper(result.data)
    }

    init {
        initView()
        initWindow()
        initData()
        initListener()
    }

    private fun initListener() {
        lbConfirm?.setOnClickListener {
            // The dialog is dismissed before the callback runs; cancel only dismisses.
            dismiss()
            callback?.invoke()
        }
        lbCancel?.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_send_gift_dialog, null))
        ltvDescribe = findViewById(R.id.ltv_describe)
        // Three or more items use rv_details, and fewer items (for example two) use
        // rv_details_center. Only the chosen view gets the layout manager and the adapter.
        if (result.data.size >= 3) {
            rvDetails = findViewById(R.id.rv_details)
        } else {
            rvDetails = findViewById(R.id.rv_details_center)
        }
        lbCancel = findViewById(R.id.lb_cancel)
        lbConfirm = findViewById(R.id.lb_confirm)
    }

    private fun initWindow() {
        window!!.let {
            val layoutParams = it.attributes
            layoutParams.gravity = Gravity.CENTER
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes = layoutParams
        }
    }

    /**
     * Can be called after construction, because the confirm listener reads the field on each tap.
     */
    fun setOnConfirmListener(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * No task or keyboard to clean up, so nothing happens here.
     */
    override fun release() {
    }

}
