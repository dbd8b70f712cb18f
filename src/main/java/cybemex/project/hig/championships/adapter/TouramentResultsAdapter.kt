/*
 * Binds one match result per row. Both names are always set, and the item's winner code then picks
 * the outcome texts, which avatars are shown and the background drawable. Code 0 is a draw, and
 * its label depends on win_type. Codes 1 to 3 show the winner's image a second time in the third
 * avatar slot. Every row comes from a single layout.
 */
package cybemex.project.hig.championships.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.action.TournamentResultsDetailBean

class TouramentResultsAdapter : BaseQuickAdapter<TournamentResultsDetailBean, QuickViewHolder>() {

    //0平局 1晋级决赛4进1 2晋级决赛2进1 3获得冠军
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TournamentResultsDetailBean?) {
        holder.setText(R.id.ltv_name_1, item?.successName)
        holder.setText(R.id.ltv_name_2, item?.failName)
        // Names are bound before this null check, so a null item gets only its name fields set and
        // every other view in the row stays as it was.
        if (item == null) return
        // Codes outside 0 to 3 fall into the empty else branch. The row then keeps the labels,
        // avatars and background from whatever item it last showed.
        when (item.winner) {
            0 -> {
                holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_draw))
                // A win_type of 4 picks the race-timeout text, and any other value picks the
                // ready-timeout text.
                if (item.win_type == 4) {
                    // liv_bg takes both the outcome text here and, further down, the background
                    // drawable that marks the result.
                    holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_race_timeout))
                } else {
                    holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_ready_timeout))
                }
                // The third avatar is hidden only for a draw. Cases 1 to 3 make it visible again,
                // which recycled rows need.
                holder.setGone(R.id.iv_user_icon_3, true)
                PicassoUtils.loadThumbnail(context, item.successImage, holder.getView<ImageView>(R.id.iv_user_icon_1), R.mipmap.default_head)
                PicassoUtils.loadThumbnail(context, item.failImage, holder.getView<ImageView>(R.id.iv_user_icon_2), R.mipmap.default_head)
                holder.setBackgroundResource(R.id.liv_bg, R.drawable.ic_eight_pople_war_item_fail)
            }
            1 -> {
                holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_defeat))
                holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_promotion_final_four))
                holder.setGone(R.id.iv_user_icon_3, false)
                PicassoUtils.loadThumbnail(context, item.successImage, holder.getView<ImageView>(R.id.iv_user_icon_1), R.mipmap.default_head)
                PicassoUtils.loadThumbnail(context, item.failImage, holder.getView<ImageView>(R.id.iv_user_icon_2), R.mipmap.default_head)
                // The third slot repeats the winner's image and never shows the loser's.
                PicassoUtils.loadThumbnail(context, item.successImage, holder.getView<ImageView>(R.id.iv_user_icon_3), R.mipmap.default_head)
                holder.setBackgroundResource(R.id.liv_bg, R.drawable.ic_eight_pople_war_item_promotion)
            }
            // Codes 1 and 2 differ only in the label and use the same promotion background.
            2 -> {
                holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_defeat))
                holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_promotion_final))
                holder.setGone(R.id.iv_user_icon_3, false)
                PicassoUtils.loadThumbnail(context, item.successImage, holder.getView<ImageView>(R.id.iv_user_icon_1), R.mipmap.default_head)
                PicassoUtils.loadThumbnail(context, item.failImage, holder.getView<ImageView>(R.id.iv_user_icon_2), R.mipmap.default_head)
                PicassoUtils.loadThumbnail(context, item.successImage, holder.getView<ImageView>(R.id.iv_user_icon_3), R.mipmap.default_head)
                holder.setBackgroundResource(R.id.liv_bg, R.drawable.ic_eight_pople_war_item_promotion)

            }
            3 -> {
                holder.setText(R.id.ltv_defeat, MessageUtils.getString(R.string.str_tournamet_detail_defeat))
                holder.setText(R.id.liv_bg, MessageUtils.getString(R.string.str_tournamet_detail_champion))
                holder.setGone(R.id.iv_user_icon_3, false)
                PicassoUtils.loadThumbnail(context, item.successImage, holder.getView<ImageView>(R.id.iv_user_icon_1), R.mipmap.default_head)
                PicassoUtils.loadThumbnail(context, item.failImage, holder.getView<ImageView>(R.id.iv_user_icon_2), R.mipmap.default_head)
                PicassoUtils.loadThumbnail(context, item.successImage, holder.getView<ImageView>(R.id.iv_user_icon_3), R.mipmap.default_head)
                // Only the champion case uses the success background.
                holder.setBackgroundResource(R.id.liv_bg, R.drawable.ic_eight_pople_war_item_success)
            }
            else -> {

            }
        }
    }

    /**
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_tourament_results_item, parent)
    }
}
