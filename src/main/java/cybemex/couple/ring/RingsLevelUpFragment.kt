/*
 * Renders one ring level-up page: the ring to be earned as a single reward card, the condition
 * title and text, and a background image with its title and content. initView wraps the ring's
 * title and gift image in one RingCollectRewardItem, labelled with the marriage ring string. It
 * shows that item through RingsCollectRewardAdapter on a one-column grid. With no levelInfo, the
 * views are bound but left empty.
 */
package cybemex.couple.ring

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garteria.PicassoUtils
import cybemex.couple.R
import cybemex.couple.ring.model.RingCollectRewardItem
import cybemex.couple.ring.model.RingLevelInfo
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.utils.MessageUtils

class RingsLevelUpFragment(
    private val levelInfo: RingLevelInfo.RingLevelCollection? = null
) : BaseFragment() {

    private var rewardsView: RecyclerView? = null
    private var conditionTitle: TextView? = null
    private var conditionContent: TextView? = null
    private var infoIcon: ImageView? = null
    private var infoTitle: TextView? = null
    private var infoContent: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_couple_fragment_rings_level_up
    }

    override fun initView(view: View) {
        this.rewardsView = view.findViewById(R.id.collect_rewards)
        this.conditionTitle = view.findViewById(R.id.collect_item_title)
        this.conditionContent = view.findViewById(R.id.collect_item)
        this.infoIcon = view.findViewById(R.id.info_icon)
        this.infoTitle = view.findViewById(R.id.info_title)
        this.infoContent = view.findViewById(R.id.info_content)
        levelInfo?.let {
            // A one-item list lets the reward adapter used by the collection page show the ring as
            // well.
            val prize = ArrayList<RingCollectRewardItem>()
            prize.add(
                RingCollectRewardItem(
                    MessageUtils.getString(com.R.string.str_room_marriage_ring),
                    it.ring_title,
                    it.gift_image
                )
            )
            val rewardAdapter = RingsCollectRewardAdapter(prize)
            this.rewardsView?.adapter = rewardAdapter
            // A single column fits the one card, the same span the collection page picks for a
            // single prize.
            val lm = GridLayoutManager(this.context, 1)
            this.rewardsView?.layoutManager = lm
            this.conditionTitle?.text = it.condition_title
            this.conditionContent?.text = it.condition_content
            // The background loads through PicassoUtils as on the collection page, while the
            // reward card image goes through ImageLoader inside the adapter.
            PicassoUtils.loadSimple(this.context, it.background_image, this.infoIcon)
            this.infoTitle?.text = it.background_title
            this.infoContent?.text = it.background_content
        }
    }
}
