/*
 * Binds one match-result row per TournamentResultsDetailBean in one of two layouts. Items with
 * isDisplay true show only the outcome text (successName). All other items, null included, show
 * the two-player layout with names, avatars and a label chosen by winner. Winner 1, 2 and 3 differ
 * only in the liv_bg label, and each also shows the winner in icon 3. Winner 0 hides icon 3 and
 * picks its label from win_type. Each avatar gets a TournamentResultClickListener with the item
 * and an index of 0, 1 or 2.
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
import unnamed.TournamentResultClickListener

class BountyResultsAdapter : BaseQuickAdapter<TournamentResultsDetailBean, QuickViewHolder>() {
    companion object {
        @JvmField
        val defaultCode = 0;
    }

    /**
     * A null item fails the isDisplay test and takes the else branch. Its names are set to null,
     * its listeners get a null item, and when(null) matches no case.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TournamentResultsDetailBean?) {
        if (item != null && item.isDisplay) {
            // The outcome line replaces the player block; bottom_action is hidden so only
            // successName shows.
            holder.setGone(R.id.ltv_outcome, false)
            holder.setGone(R.id.bottom_action, true)
            holder.setText(R.id.ltv_outcome, item.successName)
        } else {
            holder.setGone(R.id.ltv_outcome, true)
            holder.setGone(R.id.bottom_action, false)
            holder.setText(R.id.ltv_name_1, item?.successName)
            holder.setText(R.id.ltv_name_2, item?.failName)
            holder.getView<ImageView>(R.id.iv_user_icon_1)?.setOnClickListener(TournamentResultClickListener(item, 0))
            holder.getView<ImageView>(R.id.iv_user_icon_2)?.setOnClickListener(TournamentResultClickListener(item, 1))
            holder.getView<ImageView>(R.id.iv_user_icon_3)?.setOnClickListener(TournamentResultClickListener(item, 2))
            // Winners 1, 2 and 3 set the same defeat text and images and differ only in the liv_bg
            // string (promotion_final_four, promotion_final, champion). A winner outside 0 to 3
            // sets no label and loads no image.
            when (item?.winner) {
                1 -> {
                    //胜方晋级
                    holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_defeat))
                    holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_promotion_final_four))
                    holder.setGone(R.id.iv_user_icon_3, false)
                    PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView<ImageView>(R.id.iv_user_icon_3), R.mipmap.default_head)
                    PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView<ImageView>(R.id.iv_user_icon_1), R.mipmap.default_head)
                    PicassoUtils.loadThumbnail(context, item?.failImage, holder.getView<ImageView>(R.id.iv_user_icon_2), R.mipmap.default_head)
                }
                2 -> {
                    holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_defeat))
                    holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_promotion_final))
                    holder.setGone(R.id.iv_user_icon_3, false)
                    PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView<ImageView>(R.id.iv_user_icon_3), R.mipmap.default_head)
                    PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView<ImageView>(R.id.iv_user_icon_1), R.mipmap.default_head)
                    PicassoUtils.loadThumbnail(context, item?.failImage, holder.getView<ImageView>(R.id.iv_user_icon_2), R.mipmap.default_head)
                }
                3 -> {
                    holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_defeat))
                    holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_champion))
                    holder.setGone(R.id.iv_user_icon_3, false)
                    PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView<ImageView>(R.id.iv_user_icon_3), R.mipmap.default_head)
                    PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView<ImageView>(R.id.iv_user_icon_1), R.mipmap.default_head)
                    PicassoUtils.loadThumbnail(context, item?.failImage, holder.getView<ImageView>(R.id.iv_user_icon_2), R.mipmap.default_head)
                }
                // Winner 0 uses the draw text instead of the defeat text.
                0 -> {
                    //平局或者超时
                    holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_draw))
                    // win_type 4 gives the race-timeout label. Every other win_type, null
                    // included, gives the ready-timeout label.
                    if (item?.win_type == 4) {
                        holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_race_timeout))
                    } else {
                        holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_ready_timeout))
                    }
                    // Icon 3 is hidden here, so a draw or timeout shows only the two players'
                    // avatars.
                    holder.setGone(R.id.iv_user_icon_3, true)
                    PicassoUtils.loadThumbnail(context, item?.successImage, holder.getView<ImageView>(R.id.iv_user_icon_1), R.mipmap.default_head)
                    PicassoUtils.loadThumbnail(context, item?.failImage, holder.getView<ImageView>(R.id.iv_user_icon_2), R.mipmap.default_head)
                }
            }
        }
    }

    /**
     * All rows share one layout; viewType is not used.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_bounty_results_item, parent)
    }
}
