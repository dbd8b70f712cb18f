/*
 * Lets the user pick one ring gift for a couple from a horizontal list and hands the pick to a
 * registered callback. Construction sizes the window and then inflates the view, which starts the
 * list request for cpId and wires the buttons. When the list arrives, onDataLoaded builds the
 * adapter on the main thread, makes taps change the selection and preselects the entry that equals
 * the value given to setGift. Confirm passes the selected string to the callback but does not
 * close the dialog; Cancel and the back key close it.
 */
package cybemex.couple.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.cybemex.lib_tools.view.LButton
import com.garteria.ToastToolKit
import com.mirezo.action.ApiResult

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.couple.adapter.CoupleSetGiftAdapter
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager

class CoupleSetGiftDialog(mContext: Context, private val cpId: String) : SafeDialog(mContext, R.style.DarkDialog) {

    private var btnCancel: LButton? = null
    private var btnConfirm: LButton? = null

    private var lrvContainer: RecyclerView? = null

    private var livWeddingRight: ImageView? = null
    private var livWeddingLeft: ImageView? = null

    private var callback: ((String) -> Unit)? = null
    /**
     * This stays null until the list has loaded, and until then Confirm does nothing.
     */
    internal var roomWedingRingAdapter: CoupleSetGiftAdapter? = null

    private var data: List<String>? = null
    /**
     * This is compared against the list only once, when the data arrives.
     */
    private var item: String? = null

    init {
        initWindow()
        initView()
    }

    private fun initData() {
        ApiManager.getRingGiftList(cpId, ApiResult<List<String>> { exception, newData ->
            onDataLoaded(this, newData, exception)
        })
        lrvContainer?.let {
            it.layoutManager = WrapContentLinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    public override fun release() {

    }

    /**
     * This must be called before the list loads; a later call does not change the selection.
     */
    fun setGift(item: String) {
        this.item = item
    }

    fun setOnCallBackListener(callbacks: (String) -> Unit) {
        this.callback = callbacks
    }

    fun initView() {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wedding_ring, null)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        // The root view is made focusable above so that it receives the back key, which then
        // closes the dialog.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        setContentView(view)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnConfirm = view.findViewById(R.id.btn_confirm)
        lrvContainer = view.findViewById(R.id.lrv_container)
        livWeddingRight = view.findViewById(R.id.liv_wedding_right)
        livWeddingLeft = view.findViewById(R.id.liv_wedding_left)
        livWeddingRight?.visibility = View.GONE
        livWeddingLeft?.visibility = View.GONE
        initData()
        listener()
    }

    private fun initWindow() {
        // Clearing the decor padding and background lets the layout span the full screen width.
        getWindow()?.decorView?.setPadding(0, 0, 0, 0)
        var attributes = getWindow()?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        getWindow()?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        getWindow()!!.attributes = attributes
    }

    private fun listener() {
        btnCancel?.setOnClickListener { dismiss() }
        // The callback runs only when an adapter exists and the item count is greater than
        // selectedIndex. For example, with 3 items, index 2 yields items[2], while index 3 yields
        // nothing.
        btnConfirm?.setOnClickListener { v ->
            val adapter = roomWedingRingAdapter
            if (adapter != null) {
                var item: String? = null
                val items = adapter.gameItems
                if (items.size > adapter.selectedIndex) {
                    item = items[adapter.selectedIndex]
                }
                if (item != null) {
                    callback?.invoke(item)
                }

            }
        }

    }

    companion object {
        @JvmStatic
        fun onDataLoaded(dialog: CoupleSetGiftDialog, newData: List<String>?, exception: Exception?): Unit = with(dialog) {
            // The network callback is moved onto the main thread, where the adapter and views are
            // touched.
            MainScope().launch {
                if (null == exception) {
                    data = newData
                    // A successful result is assumed to carry a non-null list.
                    roomWedingRingAdapter = CoupleSetGiftAdapter(newData!!)
                    lrvContainer?.adapter = roomWedingRingAdapter
                    // A tap reports its position; that position becomes the selection and the list
                    // redraws.
                    roomWedingRingAdapter?.dialog = { position ->
                        roomWedingRingAdapter?.selectedIndex = position
                        roomWedingRingAdapter?.notifyDataSetChanged()
                    }
                    data?.let {
                        for (index in it.indices) {
                            // Every match overwrites the selection, so with duplicates the last
                            // one wins. For example, for [a, b, a] with item a, selectedIndex ends
                            // at 2.
                            if (TextUtils.equals(it.get(index), item)) {
                                roomWedingRingAdapter?.selectedIndex = index
                                roomWedingRingAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    // A failed load shows the error and closes the dialog.
                    ToastToolKit.showSafe(exception.message)
                    dismiss()
                }
            }
        }
    }
}
