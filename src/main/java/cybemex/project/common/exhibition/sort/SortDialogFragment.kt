/*
 * Shows a dialog in which the user reorders gift tabs by dragging, then saves that order to
 * preferences. The rows are EffectsManager's enabled tabs, or four fixed tab types when that list
 * is empty. Each row's position comes from a key built from its tab type. The ItemTouchHelper
 * callback reorders dataList during a drag and notifies the adapter. Save writes each row's index
 * back under the same keys, so the next opening sorts the rows in that order, while Cancel
 * dismisses without writing.
 */
package cybemex.project.common.exhibition.sort

import unnamed.DragStartFunction
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.cybemex.lib_tools.network.SP
import com.mirezo.ToolKit

import java.util.Collections

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.exhibition.TabHolder
import cybemex.project.common.exhibition.gift.model.GiftManifest
import cybemex.project.common.tool.WrapContentGridLayoutManager

class SortDialogFragment : BaseDialogFragment {

    constructor(): super(R.style.ActionSheetDialogStyle, Gravity.CENTER)
    constructor(styleRes: Int, gravity: Int): super(styleRes, gravity)

    override fun getLayoutId(): Int = R.layout.layout_dialog_fragment_sort

    override fun initView(view: View) {
        val sortRecyclerView = view!!.findViewById<RecyclerView>(R.id.rv_sort)
        val cancelView = view.findViewById<TextView>(R.id.ltv_cancel)
        val saveView = view.findViewById<TextView>(R.id.ltv_save)
        val orgList = EffectsManager.queryGiftTabList()

        val dataList = arrayListOf<TabHolder>()
        // With no tab list from EffectsManager, the four built-in tabs are added in the order 1,
        // 3, 2, 4; that order only breaks ties, since the list is sorted next.
        if (ToolKit.isCollectionEmpty(orgList)) {
            dataList.add(TabHolder(1, getString(R.string.string_gift_tab_normal), SP.getInstance().getInt("exhibitions_type_sort1")))
            dataList.add(TabHolder(3, getString(R.string.string_gift_tab_vip), SP.getInstance().getInt("exhibitions_type_sort3")))
            dataList.add(TabHolder(2, getString(R.string.str_prop), SP.getInstance().getInt("exhibitions_type_sort2")))
            dataList.add(TabHolder(4, getString(R.string.string_gift_tab_card), SP.getInstance().getInt("exhibitions_type_sort4")))
        } else {
            orgList.forEach {
                if (it!!.enabled) {
                    // Disabled tabs are left out, so a save never rewrites their stored positions.
                    dataList.add(TabHolder(it.cat_type, it.nameNew, SP.getInstance().getInt("exhibitions_type_sort" + it.cat_type)))
                }
            }
        }
        // sortWith is stable, so if two tabs stored the same number, they keep the insertion order
        // above.
        dataList.sortWith(compareBy { it.sort })
        val adapter = SortAdapter()
        adapter.items = dataList

        val callBack = object : SortCallBack() {

            // Each time the touch helper asks for an animation duration, every row is rebound
            // before the default duration is returned.
            override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
                adapter.notifyDataSetChanged()
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                // Any move that targets the first position is refused, so no row can be dropped
                // into slot 0.
                if (toPosition == 0) {
                    return false
                }
                // Adjacent swaps move the dragged row one step at a time: from 1 to 3 swaps (1,2)
                // then (2,3), leaving the row at 3 and the rows it passed one slot higher; from 3
                // to 1 swaps (2,3) then (1,2).
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(dataList, i, i + 1)
                    }
                } else {
                    for (i in fromPosition - 1 downTo toPosition) {
                        Collections.swap(dataList, i, i + 1)
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }
        }

        val itemTouchHelper = ItemTouchHelper(callBack)
        adapter.dragHelper = DragStartFunction(itemTouchHelper, 1)
        sortRecyclerView?.layoutManager = WrapContentGridLayoutManager(mContext, 1)
        itemTouchHelper.attachToRecyclerView(sortRecyclerView)
        sortRecyclerView.adapter = adapter
        // The stored value is the row's index in the adapter's items, which is the number the rows
        // are sorted on when the dialog next opens.
        saveView.setOnClickListener {
            adapter.items.forEachIndexed { index, tabHolder ->
                SP.getInstance().mmkv.putInt("exhibitions_type_sort" + (tabHolder as TabHolder).tabType, index).apply()
            }
            dismiss()
        }
        cancelView.setOnClickListener {
            dismiss()
        }
    }

    override fun release() {
    }

    companion object
}
