/*
 * Lets the user reorder a relationship's member list by dragging. The list, id and special flag
 * come in through TransportHelper rather than intent extras. The drag callback swaps items in the
 * list and then tells the adapter the item moved. The grid has one column when the first item is
 * special and two otherwise, and no layout manager is set when the list is empty.
 */
package cybemex.relationship

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.garteria.transport.TransportHelper
import com.cybemex.lib_tools.view.UIDecoration

import java.util.Collections

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.sort.SortCallBack
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.guard.event.UserIdsListBean
import cybemex.relationship.adapter.DragChangeOrderAdapter

import unnamed.DragOrderClickListener
import unnamed.DragStartFunction

class DragChangeOrderActivity : SafeActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, intimacies_id: String, intimacies_list: ArrayList<UserIdsListBean.UserIdsListBeanListItem>?, position: Boolean?) {
            // The intent carries no extras; onCreate reads back these same three TransportHelper
            // keys.
            val intent = Intent(context, DragChangeOrderActivity::class.java)
            TransportHelper.putTransportable("intimacies_id", intimacies_id)
            TransportHelper.putTransportable("intimacies_list", intimacies_list)
            TransportHelper.putTransportable("intimacies_list_is_special", position)
            context.startActivity(intent)
        }

        /**
         * Index of the item whose is_special flag picks the column count.
         */
        const val DEFAULT_POSITION = 0
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: DragChangeOrderAdapter? = null
    private var intimaciesId: String? = ""
    @JvmField
    var intimacies: ArrayList<UserIdsListBean.UserIdsListBeanListItem>? = null
    @JvmField
    var isSpecial = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)        //1. 全屏
        initFulScreenWindow()
        //2. 状态栏字体适配
        UIDecoration.setLightStatusBar(this)
        setContentView(R.layout.layout_drag_change_order_list)
        intimaciesId = TransportHelper.getTransport("intimacies_id") as String?
        isSpecial = TransportHelper.getTransport("intimacies_list_is_special") as Boolean? ?: false
        // Unchecked cast; this is null if nothing was stored under the key.
        intimacies = TransportHelper.getTransport("intimacies_list") as ArrayList<UserIdsListBean.UserIdsListBeanListItem>?
        recyclerView = findViewById(R.id.rv_intimacies)
        findViewById<TextView>(R.id.back).setOnClickListener(DragOrderClickListener(this, 0))
        findViewById<TextView>(R.id.liv_help).setOnClickListener(DragOrderClickListener(this, 1))

        adapter = DragChangeOrderAdapter().apply {
            this.relationshipId = intimaciesId
        }
        adapter?.submitList(intimacies)
        val itemTouchHelper = ItemTouchHelper(object : SortCallBack() {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Positions come from the adapter, so they match indices in intimacies.
                val fromPosition = viewHolder.bindingAdapterPosition
                val toPosition = target.bindingAdapterPosition
                // NO_POSITION means a holder is not bound to an item, so the move is rejected by
                // returning false.
                if (toPosition != RecyclerView.NO_POSITION && fromPosition != RecyclerView.NO_POSITION) {
                    //调换
                    if (fromPosition < toPosition) {
                        // Moving down, from 1 to 4, swaps (1,2), (2,3) and (3,4); the item ends at
                        // index 4 and the ones between shift up by one.
                        for (i in fromPosition until toPosition) {
                            Collections.swap(intimacies, i, i + 1)
                        }
                    } else {
                        // Moving up, from 4 to 1, i runs 3, 2, 1, swapping (3,4), (2,3) and (1,2);
                        // the break fires on the last step, which the range ends on anyway.
                        for (i in fromPosition - 1 downTo toPosition) {
                            Collections.swap(intimacies, i, i + 1)
                            if (i == toPosition) {
                                break
                            }
                        }
                    }
                    // A move notice keeps the drag animation in place; the list order was already
                    // changed above.
                    adapter?.notifyItemMoved(fromPosition, toPosition)
                    return true
                } else {
                    return false
                }
            }

            override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
            }
        })
        // Lets the adapter start a drag on a holder through the touch helper.
        adapter?.dragListener = DragStartFunction(itemTouchHelper, 1)
        // with no items, no layout manager is set
        if (!intimacies.isNullOrEmpty()) {
            // If the first item is special, the grid has 1 column; otherwise it has 2.
            if (intimacies?.getOrNull(DEFAULT_POSITION)?.is_special == true)
                recyclerView?.layoutManager = WrapContentGridLayoutManager(1, RecyclerView.VERTICAL)
            else
                recyclerView?.layoutManager = WrapContentGridLayoutManager(2, RecyclerView.VERTICAL)
        }
        // Attached before the adapter is set; the touch helper handles the drag gestures.
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView?.adapter = adapter
    }
}
