/*
 * Builds a fixed-size share picture for the total popularity ranking. The constructor inflates its
 * layout into this view and sets 776 by 432 layout params. initData then fills the avatar, name,
 * rank and score from the payload.
 */
package cybemex.project.common.share

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils

class TotalPopularRankShareableView : ShareableView {

    constructor(context: Context) : super(context) {
        fillView()
    }

    private fun fillView() {
        inflate(context, R.layout.layout_share_total_popular_picture, this)
        // Raw pixel sizes, not converted from dp.
        layoutParams = ViewGroup.LayoutParams(776, 432)
    }

    fun initData(rankSharePayload: RankSharePayload) {
        val userName = this.findViewById<TextView>(R.id.id_user_name)
        val userHead = this.findViewById<ImageView>(R.id.id_user_head)
        val rankList = this.findViewById<TextView>(R.id.id_rank_list)
        val popular = this.findViewById<TextView>(R.id.id_popular)
        PicassoUtils.loadThumbnail(context, rankSharePayload.image, userHead, R.mipmap.default_head)
        userName.text = rankSharePayload.name
        // Rank and score are shown as given, without the "-" and "0" fallbacks that
        // RankShareDialog applies.
        rankList.text = rankSharePayload.rankIndex
        popular.text = rankSharePayload.rankScore
    }
}
