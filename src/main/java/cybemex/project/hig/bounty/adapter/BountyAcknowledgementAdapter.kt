/*
 * Binds one tournament sponsor per grid cell. Each item's isClan flag picks one of two looks: clan
 * sponsors get their own background, head frame, title string and title color, and individual
 * sponsors get a second set. Name and avatar are bound the same way in both cases, and the avatar
 * falls back to default_head. BountyEventsCurrenAdapter sets isClan before it submits the list.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.manager.bean.TournamentBean

/**
 * des:当前赛事 列表赞助
 */
class BountyAcknowledgementAdapter : BaseQuickAdapter<TournamentBean.TournamentSponsor, QuickViewHolder>() {


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_tourament_bounty_acknowledgement, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TournamentBean.TournamentSponsor?) {
        // A null item changes no views, so the recycled holder keeps whatever its previous bind
        // showed.
        item?.let {
            if (it.isClan) {
                holder.setImageResource(R.id.liv_bg, R.drawable.ic_bounty_particularly_fragment_bg)
                // Both branches set the same four properties, so a recycled cell never keeps part
                // of the other kind's look.
                holder.setBackgroundResource(R.id.iv_user_icon, R.drawable.ic_bounty_item_peopler_head)
                holder.setText(R.id.ltv_title, MessageUtils.getString(R.string.str_bounty_family_sponsorship))
                holder.setTextColor(R.id.ltv_title, Color.parseColor("#FFF093"))
            } else {
                holder.setImageResource(R.id.liv_bg, R.drawable.ic_bounty_particularly_people_bg)
                holder.setBackgroundResource(R.id.iv_user_icon, R.drawable.ic_bounty_eight_peopler_head)
                holder.setText(R.id.ltv_title, MessageUtils.getString(R.string.str_bounty_individual_sponsorship))
                holder.setTextColor(R.id.ltv_title, Color.parseColor("#89FFEE"))
            }
            holder.setText(R.id.ltv_name, it.name)
            PicassoUtils.loadThumbnail(context, it.image, holder.getView(R.id.iv_user_icon), R.mipmap.default_head)
        }
    }
}
