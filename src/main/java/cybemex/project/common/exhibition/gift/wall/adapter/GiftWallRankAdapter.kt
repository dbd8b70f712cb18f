/*
 * Binds a nullable list of gift-wall rank entries into RecyclerView rows inflated from one item
 * layout. For each row it loads the avatar, sets the name, builds a star strip and a level badge
 * from the two configs GiftWallConfigManager returns for the entry's score, styles the gift count
 * and score text, and picks a background and rank badge by list position. The holder looks up its
 * views once, and each bind rewrites them because RecyclerView reuses holders. Both span objects
 * are shared by every row.
 */
package cybemex.project.common.exhibition.gift.wall.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils
import de.hdodenhof.circleimageview.CircleImageView
import cybemex.project.common.exhibition.gift.wall.GiftWallConfigManager
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRankList
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.DispatchAction3
import unnamed.ObfuscationFreeHelpers

/**
 * Entries are indexed directly by adapter position. A null entry skips binding, so its row keeps
 * whatever a reused holder last showed.
 */
class GiftWallRankAdapter(val rankList: List<GiftWallRankList.GiftWallRankInfo?>?) :
        RecyclerView.Adapter<GiftWallRankAdapter.ViewHolder>() {

    /**
     * White colour and 13dp text size, reused on the count and score strings of every bound row.
     */
    val whiteColorSpan = ForegroundColorSpan(Color.WHITE)
    val textSizeSpan = AbsoluteSizeSpan(13, true)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (rankList != null) {
            val rank = rankList[position]
            if (rank != null) {
                // The listener is replaced on each bind so that it captures this row's holder and
                // entry rather than a recycled one.
                holder.bg?.setOnClickListenerWithProtector { DispatchAction3(5, holder, rank)() }
                val context = holder.head?.context
                PicassoUtils.loadSizedPlaceholderView(150, 150, R.mipmap.default_head, holder.head, rank.image)
                holder.name?.text = rank.name
                // Clears stars added by an earlier bind of this reused holder; without this, stars
                // would pile up as the list scrolls.
                holder.levelStar?.removeAllViews()
                val configs = GiftWallConfigManager.getGiftWallConfigs(rank.score)
                // Indexes 0 and 1 are read directly, so the returned list must hold at least two
                // entries. Either entry may be null: a null current config skips the stars and
                // badge, and a null next config skips only the half star.
                val config = configs[0]
                val nextConfig = configs[1]
                if (config != null) {
                    // One 14dp by 14dp params object is shared by every star view added below.
                    val layoutParams = LinearLayout.LayoutParams(
                            ScreenUtils.dip2px(14f), ScreenUtils.dip2px(14f))
                    for (i in 0 until config.star) {
                        val imageView = ImageView(holder.levelStar?.context)
                        imageView.layoutParams = layoutParams
                        imageView.setImageResource(R.drawable.icon_gift_wall_star)
                        holder.levelStar?.addView(imageView)
                    }
                    // A half star is considered only below five full stars and only when a higher
                    // level exists.
                    if (config.star < 5 && nextConfig != null) {
                        // half star once the score reaches the threshold derived from the two level scores
                        if (ObfuscationFreeHelpers.combineScores(nextConfig.score, config.score, 2, rank.score) >= nextConfig.score) {
                            val imageView = ImageView(holder.levelStar?.context)
                            imageView.layoutParams = layoutParams
                            imageView.setImageResource(R.drawable.icon_gift_wall_star_half)
                            holder.levelStar?.addView(imageView)
                        }
                    }
                    // Types "level_1" to "level_6" map to bundled drawables numbered one lower, so
                    // "level_3" uses small_2. Any other type, or a null type, loads the config's
                    // level_small image instead.
                    if (config.type != null) {
                        when (config.type) {
                            "level_1" -> holder.levelBg?.setImageResource(R.drawable.icon_gift_wall_level_small_0)
                            "level_2" -> holder.levelBg?.setImageResource(R.drawable.icon_gift_wall_level_small_1)
                            "level_3" -> holder.levelBg?.setImageResource(R.drawable.icon_gift_wall_level_small_2)
                            "level_4" -> holder.levelBg?.setImageResource(R.drawable.icon_gift_wall_level_small_3)
                            "level_5" -> holder.levelBg?.setImageResource(R.drawable.icon_gift_wall_level_small_4)
                            "level_6" -> holder.levelBg?.setImageResource(R.drawable.icon_gift_wall_level_small_5)
                            else -> PicassoUtils.loadWithLoader(holder.levelBg, config.level_small)
                        }
                    } else {
                        PicassoUtils.loadWithLoader(holder.levelBg, config.level_small)
                    }
                }

                val spannableGiftCount = SpannableString(
                        MessageUtils.getString(R.string.str_gift_wall_gift_rank_count, rank.gift_count))

                // Only the text from index 5 to the end is made white and 13dp, and the first five
                // characters keep the layout's style. The formatted string must be at least five
                // characters long, or setSpan throws.
                spannableGiftCount.setSpan(whiteColorSpan, 5, spannableGiftCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableGiftCount.setSpan(textSizeSpan, 5, spannableGiftCount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.count?.text = spannableGiftCount

                val spannableGiftScore = SpannableString(
                        MessageUtils.getString(R.string.str_gift_wall_gift_score, rank.score))
                spannableGiftScore.setSpan(whiteColorSpan, 5, spannableGiftScore.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableGiftScore.setSpan(textSizeSpan, 5, spannableGiftScore.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.score?.text = spannableGiftScore
                // Positions 0 to 2 get their own background and badge, and their text is cleared
                // because the badge image stands in for the number. Later positions share one
                // style and show a 1-based rank, so position 3 shows "4". Every branch sets the
                // text, so a recycled holder never keeps a stale rank.
                when (position) {
                    0 -> {
                        holder.bg?.setImageResource(R.drawable.bg_gift_wall_rank_0)
                        holder.rank?.setBackgroundResource(R.drawable.icon_gift_wall_rank_0)
                        holder.rank?.text = ""
                    }
                    1 -> {
                        holder.bg?.setImageResource(R.drawable.bg_gift_wall_rank_1)
                        holder.rank?.setBackgroundResource(R.drawable.icon_gift_wall_rank_1)
                        holder.rank?.text = ""
                    }
                    2 -> {
                        holder.bg?.setImageResource(R.drawable.bg_gift_wall_rank_2)
                        holder.rank?.setBackgroundResource(R.drawable.icon_gift_wall_rank_2)
                        holder.rank?.text = ""
                    }
                    else -> {
                        holder.bg?.setImageResource(R.drawable.bg_gift_wall_rank_3)
                        holder.rank?.setBackgroundResource(R.drawable.icon_gift_wall_rank_3)
                        holder.rank?.text = (position + 1).toString()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself. The parent is
        // still passed so the item's layout params resolve.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_gift_wall_rank_item, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return rankList?.size ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Every view is nullable, so binding uses safe calls and silently skips any id the layout
         * lacks.
         */
        var bg: ImageView? = view.findViewById(R.id.bg) as ImageView?
        var rank: TextView? = view.findViewById(R.id.rank) as TextView?
        var head: CircleImageView? = view.findViewById(R.id.head) as CircleImageView?
        var name: TextView? = view.findViewById(R.id.name) as TextView?
        var levelBg: ImageView? = view.findViewById(R.id.gift_level_small) as ImageView?
        var levelStar: ViewGroup? = view.findViewById(R.id.gift_level_star) as ViewGroup? //星级

        var count: TextView? = view.findViewById(R.id.gift_count) as TextView? //礼物排名数量
        var score: TextView? = view.findViewById(R.id.gift_score) as TextView? //礼物排名分数
    }
}
