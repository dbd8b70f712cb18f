/*
 * Lists AddTimeConfig entries for adding time to the nexus given by nexusId, choosing one of two
 * row layouts per entry. Entries with a non-zero origin_price get the discount row, bound through
 * the inner ViewHolder that looks up its views once. Other entries get the plain row, bound
 * through QuickViewHolder lookups by id. In both rows the buy button calls showPurchaseConfirm,
 * whose confirm step sends addNexusSpecialTime with a MultiTaskApiCallback holding this adapter,
 * the clicked view and the day count.
 */
package cybemex.relationship.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.voice.dialog.TipsDialog
import cybemex.relationship.R

import unnamed.MultiTaskApiCallback

internal class RelationDurationAdapter(
    private val nexusId: String,
    private val gameItems: List<UserIdsListBean.AddTimeConfig>,
    @JvmField val clickListener: ((Long) -> Unit)?,
) :
    BaseMultiItemAdapter<UserIdsListBean.AddTimeConfig>(gameItems) {
    internal companion object {
        const val DEFAULT_ITEM_TYPE = 0
        /** Read by DialogDismissListener, which only loads this class. */
        const val initFlag = 0
    }

    init {
        addItemType(1, object : OnMultiItemAdapterListener<UserIdsListBean.AddTimeConfig, ViewHolder> {
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {

            }

            override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            }

            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            }

            fun d(holder: ViewHolder) {
            }

            override fun onBind(holder: ViewHolder, position: Int, item: UserIdsListBean.AddTimeConfig?) {
                // A null item returns early and leaves the row as it was last bound, including its
                // old click listener.
                val model = item ?: return
                holder.apply {
                    safeLockText.text = model.dim.toString()
                    tvDay.text = model.day.toString()
                    // The label is followed by origin_price minus dim, for example origin_price
                    // 300 and dim 200 give the label then "100 ". Both price texts end with a
                    // space.
                    tvOriginPrice.text =
                        "${MessageUtils.getString(R.string.str_relationship_provincial_office)}${model.origin_price - model.dim} "
                    tvOriginalPrice.text =
                        "${MessageUtils.getString(R.string.str_relationship_original_price)}${model.origin_price} "
                    // Set on every bind, so a recycled type-1 row always shows the discount
                    // background.
                    livRelationshipBg.setImageResource(R.drawable.ic_relation_duration_item_discounts_bg)

                    // Replaced on each bind, so a recycled row buys for the item it now shows.
                    ltvBuyItNow.setOnClickListener {
                        // Both row types ask to confirm the purchase of model.day days for model.dim.
                        showPurchaseConfirm(model.dim, it, model.day)
                    }
                }
            }


            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
                // Inflated with the parent for layout params but not attached, because the
                // RecyclerView attaches rows itself.
                val inflate =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.relation_duration_item, parent, false)
                return ViewHolder(inflate)
            }
        })
        //原价
        addItemType(2, object : OnMultiItemAdapterListener<UserIdsListBean.AddTimeConfig, QuickViewHolder> {
            override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            }

            override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            }

            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            }

            fun d(holder: QuickViewHolder) {
            }

            // Only dim and day are shown here: rows reach this type only when origin_price is 0,
            // so there is no price to compare.
            override fun onBind(holder: QuickViewHolder, position: Int, item: UserIdsListBean.AddTimeConfig?) {
                val model = item ?: return
                holder.apply {
                    // Views are found by id through QuickViewHolder on each bind, rather than
                    // cached in fields as the type-1 holder does.
                    setText(R.id.safe_lock_text, model.dim.toString())
                    setText(R.id.tv_day, model.day.toString())
                    //去支付
                    getView<View>(R.id.ltv_buy_it_now).setOnClickListener {
                        showPurchaseConfirm(model.dim, it, model.day)
                    }

                }
            }

            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
                return QuickViewHolder(
                    R.layout.relation_duration_original_price_item,
                    parent
                )
            }
        })
        // View type 1 for entries with a non-zero origin_price (shown with the struck-through
        // original price), 2 otherwise.
        onItemViewType { position, list -> if (list[position].origin_price != 0L) 1 else 2 }
    }

    /**
     * Caches the type-1 row's views once at creation. Each id must exist in
     * relation_duration_item, since a missing view fails the non-null property when the holder is
     * built.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val safeLockText: TextView = view.findViewById(R.id.safe_lock_text)
        val tvDay: TextView = view.findViewById(R.id.tv_day)
        val livRelationshipBg: ImageView = view.findViewById(R.id.liv_relationship_bg)
        val tvOriginalPrice: TextView = view.findViewById(R.id.tv_original_price)

        val tvOriginPrice: TextView = view.findViewById(R.id.tv_origin_price)
        val ltvBuyItNow: TextView = view.findViewById(R.id.ltv_buy_it_now)
    }


    /**
     * dim and day fill the confirm text. On confirm, the days are bought for this nexus, and the
     * dialog is dismissed at once; MultiTaskApiCallback reports day to clickListener on success.
     */
    fun showPurchaseConfirm(dim: Long, view: View, day: Long) {
        // A new dialog is built on each tap, so overlapping taps can stack several dialogs.
        val dialog = TipsDialog(context)
        // Each builder step is chained with ?., so a null return from any of them skips the rest,
        // including show.
        dialog.setTitles(com.R.string.dialog_hint)
            ?.setTips(
                MessageUtils.getString(
                    R.string.str_relationship_whether_costs,
                    dim,
                    day
                )
            )
            ?.setConfirm(com.R.string.confirm, Runnable {
                // dim and day are the values captured when the row was bound, not re-read from the
                // list at confirm time.
                ApiManager.addNexusSpecialTime(dim, day, nexusId, MultiTaskApiCallback(this, view, day, 1))
                dialog.dismiss()
            })
            ?.setCancel(com.R.string.str_cancel) { dialog.dismiss() }

            ?.show()

    }


}
