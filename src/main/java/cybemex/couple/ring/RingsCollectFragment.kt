/*
 * Renders one ring collection page: a grid of reward cards, a grid of aim items, a background
 * image loaded with PicassoUtils and the story text. The fragment is built with the collection it
 * shows. With no collection, initView only binds the views and leaves them empty.
 */
package cybemex.couple.ring

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garteria.PicassoUtils
import cybemex.couple.R
import cybemex.couple.ring.model.RingCollection
import cybemex.project.common.base.BaseFragment

class RingsCollectFragment(
    private val collection: RingCollection.Collection? = null
) : BaseFragment() {

    private var aimsView: RecyclerView? = null
    private var rewardsView: RecyclerView? = null
    private var infoIcon: ImageView? = null
    private var infoContent: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_couple_fragment_rings_collect
    }

    override fun initView(view: View) {
        this.aimsView = view.findViewById(R.id.collect_item)
        this.rewardsView = view.findViewById(R.id.collect_rewards)
        this.infoIcon = view.findViewById(R.id.info_icon)
        this.infoContent = view.findViewById(R.id.info_content)

        this.collection?.let {
            // A null or empty prize list gets no adapter or layout manager, so a span count of 0,
            // which GridLayoutManager rejects, is never built.
            if (!it.prize.isNullOrEmpty()) {
                val rewardAdapter = RingsCollectRewardAdapter(it.prize)
                this.rewardsView?.adapter = rewardAdapter
                // Spans are capped at 2 for rewards and 3 for aims and shrink to the list size
                // when it is smaller, so one reward fills one column; 5 rewards give 2 columns
                // over 3 rows.
                val spanCount = if (it.prize.size > 2) 2 else it.prize.size
                val lm = GridLayoutManager(this.context, spanCount)
                this.rewardsView?.layoutManager = lm
            }
            if (!it.aims.isNullOrEmpty()) {
                val aimsAdapter = RingsCollectAdapter(it.aims)
                this.aimsView?.adapter = aimsAdapter
                // Example: 2 aims give 2 columns, and 7 aims give 3 columns over 3 rows.
                val spanCount = if (it.aims.size > 3) 3 else it.aims.size
                val lm = GridLayoutManager(this.context, spanCount)
                this.aimsView?.layoutManager = lm
            }
            PicassoUtils.loadSimple(this.context, it.background, this.infoIcon)
            this.infoContent?.text = it.story
        }
    }
}
