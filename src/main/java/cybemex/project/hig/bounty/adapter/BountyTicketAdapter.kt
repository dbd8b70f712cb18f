/*
 * Binds each ticket item into a layout_bounty_ticket_item row. Every row gets its deduction text,
 * and the period line shows a formatted date whose source and suffix depend on the ticket status.
 * onCreateViewHolder only inflates the row, onBindViewHolder fills it, and no state is kept
 * between binds.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.ViewGroup
import com.R
import com.garteria.DateToolKit
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import java.util.Date
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.manager.bean.TicketBean

class BountyTicketAdapter : BaseQuickAdapter<TicketBean.TicketBeanItem, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: TicketBean.TicketBeanItem?
    ){
        holder.setText(
            R.id.ltv_deduction,
            MessageUtils.getString(R.string.str_bounty_deduction_drill, item?.deduction)
        )

        // Status 2 shows use_time with the use suffix, and status 3 shows expires with the expiry
        // suffix; both are read as epoch milliseconds through Date and formatted as yyyy/MM/dd.
        // Any other status, or a null item, leaves the period text untouched.
        when(item?.status){
            2 -> {
                val date = Date(item.use_time)
                holder.setText(
                    R.id.ltv_period, DateToolKit.formatDate(date, "yyyy/MM/dd")
                            + MessageUtils.getString(R.string.str_gift_level_use)
                )
            }
            3 -> {
                val date = Date(item.expires)
                holder.setText(
                    R.id.ltv_period, DateToolKit.formatDate(date, "yyyy/MM/dd")
                            + MessageUtils.getString(R.string.str_bounty_expire)
                )
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_bounty_ticket_item, parent)
    }
}
