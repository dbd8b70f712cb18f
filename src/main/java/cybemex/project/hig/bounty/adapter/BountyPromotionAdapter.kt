/*
 * Binds one promotion row per TournamentResultsDetailBean: the two player names, three avatars, a
 * rank number and a round label. promotionRound and highlightFlag are fixed for the life of the
 * adapter, so every row of one adapter takes the same branches. Each avatar click goes to a
 * TournamentClickListener built with the adapter, the item and an index of 0, 1 or 2.
 * onBindViewHolder never reads onUserClick.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.action.TournamentResultsDetailBean
import unnamed.TournamentClickListener

/**
 * 赛事保晋级
 */
class BountyPromotionAdapter(
        val promotionRound: Int,
        val highlightFlag: Int = 0,
        @JvmField
        val onUserClick: ((userId: String?) -> Unit)? = null
) : BaseQuickAdapter<TournamentResultsDetailBean, QuickViewHolder>() {

    /**
     * The outcome text is always hidden and bottom_action always shown, so each row uses the
     * two-player layout.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TournamentResultsDetailBean?) {
        // highlightFlag 1 swaps in the highlighted background and hides the rank. ltv_ranking is
        // still filled below, just not shown.
        if (highlightFlag == 1) {
            holder.setBackgroundResource(R.id.v_bg, R.drawable.ic_bounty_pople_war_item_bg)
            holder.setGone(R.id.ltv_ranking, true)
        }
        holder.setGone(R.id.ltv_outcome, true)
        holder.setGone(R.id.bottom_action, false)
        holder.setText(R.id.ltv_name_1, item?.successName)
        holder.setText(R.id.ltv_name_2, item?.failName)
        holder.getView<ImageView>(R.id.iv_user_icon_1).setOnClickListener(TournamentClickListener(this@BountyPromotionAdapter, item, 0))
        holder.getView<ImageView>(R.id.iv_user_icon_2).setOnClickListener(TournamentClickListener(this@BountyPromotionAdapter, item, 1))
        holder.getView<ImageView>(R.id.iv_user_icon_3).setOnClickListener(TournamentClickListener(this@BountyPromotionAdapter, item, 2))
        // The rank is adapterPosition + 1, so the third row shows 3.
        holder.setText(R.id.ltv_ranking, (holder.adapterPosition + 1).toString())
        holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_defeat))

        // promotionRound 0 selects the final_four16 string and 1 selects the final_four8 string.
        // Any other value leaves the liv_bg text as the layout or an earlier bind set it.
        when (promotionRound) {
            0 -> holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_promotion_final_four16))
            1 -> holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_promotion_final_four8))
        }
        // Icon 3 and icon 1 both show successImage, and icon 2 shows failImage. All three use
        // default_head as the placeholder.
        holder.setGone(R.id.iv_user_icon_3, false)
        PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView(R.id.iv_user_icon_3), R.mipmap.default_head)
        PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView(R.id.iv_user_icon_1), R.mipmap.default_head)
        PicassoUtils.loadThumbnail(context, item?.failImage, holder.getView(R.id.iv_user_icon_2), R.mipmap.default_head)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_bounty_promotion_item, parent)
    }

}
