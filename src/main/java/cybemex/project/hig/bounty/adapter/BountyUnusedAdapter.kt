/*
 * Binds unused tickets into layout_bounty_unused_item rows. The period line shows either a
 * permanent-validity label or the expiry date with an expiry suffix, the period icon gets a click
 * listener built from the item, and the deduction text is filled last. onBindViewHolder keeps no
 * state between rows.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.DateToolKit
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import java.util.Date
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.manager.bean.TicketBean
import unnamed.ClickDispatcher3

class BountyUnusedAdapter : BaseQuickAdapter<TicketBean.TicketBeanItem, QuickViewHolder>() {

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: TicketBean.TicketBeanItem?
    ) {
        // An expiry of -1 marks a ticket that never expires
        if (item != null && item.expires == (-1L)) {
            holder.setText(
                R.id.ltv_period,
                MessageUtils.getString(R.string.str_bounty_permanent_validity)
            )
        } else {
            // A null item also reaches this branch and passes a null Date to
            // DateToolKit.formatDate; for a non-null item, expires is read as epoch milliseconds.
            val date = item?.let { Date(it.expires) }
            holder.setText(
                R.id.ltv_period,
                DateToolKit.formatDate(date, "yyyy/MM/dd")
                        + MessageUtils.getString(R.string.str_bounty_expire)
            )
        }

        // A new ClickDispatcher3 is created with the current item and 17 on every bind, so a
        // recycled row does not keep the listener built for its previous item.
        holder.getView<View>(R.id.liv_period).setOnClickListener(ClickDispatcher3(item, 17))

        holder.setText(
            R.id.ltv_deduction,
            MessageUtils.getString(R.string.str_bounty_deduction_drill, item?.deduction)
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_bounty_unused_item, parent)
    }

    companion object {
        const val defaultIndex = 0
    }
}
