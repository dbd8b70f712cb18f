/*
 * Binds each reward entry of a finished championship into a row: the name, the avatar with a
 * default head, a marker shown only when GlobalUserState reports the entry's user id as self, and
 * the text and picture of the entry's first gift. Every row comes from one layout.
 */
package cybemex.project.hig.championships.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nornedex.GlobalUserState
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.action.ServerActionChampionshipsActionResult

class AllGameOverAdapter : BaseQuickAdapter<ServerActionChampionshipsActionResult.RewardListItem, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ServerActionChampionshipsActionResult.RewardListItem?) {
        holder.setText(R.id.ltv_name, item?.name)
        if (GlobalUserState.getGlobalState().isSelf(item?.user_id)) {
            holder.setGone(R.id.liv_me, false)
        } else {
            holder.setGone(R.id.liv_me, true)
        }
        PicassoUtils.loadThumbnail(context, item?.image, holder.getView<ImageView>(R.id.user_head_circle_image), R.mipmap.default_head)
        // Rows are recycled, so the gift text and image are cleared first; without this, an entry
        // with no gifts would show the previous entry's gift.
        holder.setText(R.id.ltv_gift, "")
        holder.getView<ImageView>(R.id.liv_gift).setImageDrawable(null)
        item?.gifts?.let {
            // Only the first gift is shown; an empty or null list leaves the cleared fields.
            if (it.size > 0) {
                val gift = it[0]
                var toastStr = ""
                //天数
                if (TextUtils.equals(gift.type, "day")) {
                    // For example a day gift with count 3 reads as the lottery-gain string, then
                    // 3, then the day character.
                    toastStr = MessageUtils.getString(R.string.string_lottery_gain) + gift.count + "天"
                } else if (TextUtils.equals(gift.type, "dim")) {
                    toastStr = MessageUtils.getString(R.string.string_lottery_gain) + gift.count + MessageUtils.getString(R.string.price_piece_dim)
                }
                holder.setText(R.id.ltv_gift, toastStr)
                PicassoUtils.loadSimple(context, gift.url, holder.getView<ImageView>(R.id.liv_gift))
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_tourament_all_game_over, parent)
    }
}
