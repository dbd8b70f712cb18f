/*
 * Builds a fixed-size share card for a popularity rank. Construction inflates the layout into this
 * view, initData fills in the name, avatar, rank and score from a RankSharePayload, and
 * setBackGround changes the background.
 */
package cybemex.project.common.share

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.defaultAvatarId
import cybemex.project.style

class PopularRankShareableView(context: Context) : ShareableView(context) {

    private lateinit var mContainer: View

    init {
        fillView()
    }

    private fun fillView() {
        mContainer = View.inflate(context, R.layout.layout_share_popular_picture, this)
        // LayoutParams takes raw pixels, so the card is 776 by 432 px on every screen density.
        layoutParams = ViewGroup.LayoutParams(776, 432)
    }

    fun initData(rankSharePayload: RankSharePayload) {
        val vName = findViewById<TextView>(R.id.id_user_name)
        val vHead = findViewById<ImageView>(R.id.id_user_head)
        val vRank = findViewById<TextView>(R.id.id_rank_list)
        val vPopular = findViewById<TextView>(R.id.id_popular)
        PicassoUtils.loadThumbnail(context, rankSharePayload.image, vHead, style.defaultAvatarId())
        vName.text = rankSharePayload.name
        vRank.text = rankSharePayload.rankIndex
        vPopular.text = rankSharePayload.rankScore
    }

    fun setBackGround(background: Int) {
        // View.inflate with this as root returns the root, so mContainer is this view itself and
        // the background is set on the whole card.
        mContainer.setBackgroundResource(background)
    }
}
