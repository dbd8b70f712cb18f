/*
 * Lists exchange products. Each row shows its price and a nested horizontal list of the product's
 * items, drawn by that row's own ExchangeExtraAdapter. selectedId reaches the nested adapters only
 * when rows are bound. Row taps go to a ClickDispatcher built with the row position, code 9 and
 * this adapter.
 */
package cybemex.project.hig.battle.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import cybemex.project.hig.battle.bean.SpiritCurrencyProductListBean
import unnamed.ClickDispatcher

class ExchangeAdapter(val onExchange: (Int) -> Unit) : RecyclerView.Adapter<ExchangeAdapter.VH>() {

    val products: ArrayList<SpiritCurrencyProductListBean.Product> = ArrayList()
    var selectedId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_battle_lobby_exchange, parent, false)
        // Replacing the layout params makes each row span the parent's width and wrap its content
        // height.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each holder owns one nested adapter, which is reused for every product later bound to
        // that row.
        return VH(view, ExchangeExtraAdapter())
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val product = products[position]
        // Null items are shown as an empty list. Changing selectedId needs the rows to be rebound
        // before nested adapters see it.
        holder.extraAdapter.update(product.items ?: emptyList(), selectedId)
        holder.tvPrice.text = product.dimCost.toString()
        // The position is captured at bind time, so the listener holds the index as it was when
        // the row was last bound.
        holder.itemView.setOnClickListener(ClickDispatcher(position, 9, this))
    }

    override fun getItemCount(): Int = products.size

    class VH(itemView: View, val extraAdapter: ExchangeExtraAdapter) : RecyclerView.ViewHolder(itemView) {
        val rvExtras: RecyclerView = itemView.findViewById(R.id.rv_extras)
        val tvPrice: TextView = itemView.findViewById(R.id.tv_price)

        init {
            rvExtras.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            rvExtras.adapter = extraAdapter
        }
    }
}
