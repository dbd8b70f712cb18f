/*
 * Binds a list of Google Pay order holders to rows that show the app icon, order id and formatted
 * purchase time. Row views are looked up once in onCreateViewHolder and cached on the
 * PayViewHolder, so binding only sets content.
 */
package cybemex.project.common.pay.google

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.DateToolKit

import java.util.Date

import cybemex.project.ProjectConfig
import cybemex.project.common.utils.MessageUtils

class OrderAdapter : RecyclerView.Adapter<PayViewHolder>() {

    /**
     * Must be assigned before the adapter is attached, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orders: List<GooglePayManager.PayOrderHolder>

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: PayViewHolder, position: Int) {
        val order = this.orders[position]
        holder.iconView.setImageResource(ProjectConfig.appIcon)
        holder.orderIdText.text = order.orderId
        // purchaseTime goes to the Date(long) constructor, so it is read as milliseconds since the
        // epoch.
        holder.orderTimeText.text = MessageUtils.getString(R.string.string_google_pay_manager_time, DateToolKit.formatDate(Date(order.purchaseTime), ""))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayViewHolder {
        val itemView = View.inflate(parent.context, R.layout.item_google_pay_manager, null)
        val holder = PayViewHolder(itemView)
        holder.iconView = itemView.findViewById(R.id.icon)
        holder.orderIdText = itemView.findViewById(R.id.order_id)
        holder.orderTimeText = itemView.findViewById(R.id.order_time)
        return holder
    }


}
