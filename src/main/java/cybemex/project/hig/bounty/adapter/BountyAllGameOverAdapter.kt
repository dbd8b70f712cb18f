/*
 * Binds settlement gift items. Each row shows the gift image with a placeholder, the gift name
 * with an optional count, and a day label that is visible only when the day is not zero.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.ViewGroup
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.action.ServerActionBountyActionResult

/**
 * des:当前结算页面
 */
class BountyAllGameOverAdapter : BaseQuickAdapter<ServerActionBountyActionResult.GiftsItem, QuickViewHolder>() {


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_tourament_bounty_all_game_over, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ServerActionBountyActionResult.GiftsItem?) {
        item?.let {
            holder.setVisible(R.id.ltv_day, item.day != 0)
            // Example: name "Ring" with count 3 gives "Ring x3 " followed by the piece-unit
            // string, and a count of 0 shows only the name.
            val name = if (item.count != 0) {
                "${item.getName()} x${item.count} ${MessageUtils.getString(R.string.str_bounty_piece)}"
            } else {
                item.getName()
            }
            holder.setText(R.id.liv_gift_name, name)
            // The text is written even when the label is hidden, so a zero day still puts "0天"
            // into the invisible view.
            holder.setText(R.id.ltv_day, "${item.day}天")
            val image = item.image
            PicassoUtils.loadWithLoaderPlaceholder(holder.getView(R.id.liv_gift), image, R.drawable.ic_bounty_gift)
        }

    }
}
