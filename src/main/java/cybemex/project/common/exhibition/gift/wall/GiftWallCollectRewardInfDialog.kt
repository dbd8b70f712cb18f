/*
 * A dialog listing gift-wall collection reward entries in a vertical list, together with the
 * collect count. The init block inflates and binds the views, widens the centered window to full
 * width on a transparent background, and then builds the adapter over a copy of the given infos.
 * updateData later replaces the adapter's rows in place, sending removal and insertion
 * notifications instead of rebuilding the adapter. Both the back key and a touch outside dismiss
 * it.
 */
package cybemex.project.common.exhibition.gift.wall

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.exhibition.gift.wall.adapter.GiftCollectRewardAdapter
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.tool.WrapContentLinearLayoutManager

class GiftWallCollectRewardInfDialog(context: Context, val infos: List<GiftWallConfig.GiftCollectRewardInfo>, val collectCount: Int) : SafeDialog(context) {

    var recyclerView: RecyclerView? = null
    var adapter: GiftCollectRewardAdapter? = null
    var count: TextView? = null

    init {

        // initView must come first: initData reads recyclerView and count, and through the safe
        // calls it would silently skip any view that is still null.
        initView()
        initWindow()
        initData()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = params
    }

    fun initData() {
        // ArrayList(infos) copies infos, so changes made through the adapter never reach the
        // constructor list.
        adapter = GiftCollectRewardAdapter(context, ArrayList(infos))
        recyclerView?.layoutManager = WrapContentLinearLayoutManager(context)
        // No item animations for the remove and insert notifications sent by updateData.
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = adapter
        // The count is shown exactly as passed to the constructor; updateData does not change it.
        count?.text =  collectCount.toString()
    }

    fun initView() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_gift_wall_collect_reward_info, null)
        setContentView(rootView)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        rootView.isFocusable = true
        rootView.isFocusableInTouchMode = true
        // The root view is made focusable above so that it can receive this back-key event; any
        // other key returns false and is passed on.
        rootView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@setOnKeyListener true
            }
            false
        }
        // The dialog's findViewById works only after the setContentView call above.
        recyclerView = findViewById<RecyclerView>(R.id.info)
        count = findViewById<TextView>(R.id.count)

    }

    override fun release() {}

    fun updateData(list: List<GiftWallConfig.GiftCollectRewardInfo>?) {
        // Nothing happens before initData has created the adapter.
        if (adapter != null) {
            val infos = adapter!!.rewardInfos
            val size = infos.size
            // Old rows are removed and notified before the refill. With 5 old and 3 new items this
            // notifies removal of 0–4, then an insertion of 0–2. A null list leaves it empty.
            if (size != 0) {
                infos.clear()
                adapter!!.notifyItemRangeRemoved(0, size)
            }
            if (list != null) {
                infos.addAll(list)
                adapter?.notifyItemRangeInserted(0, infos.size)
            }
        }
    }
}
