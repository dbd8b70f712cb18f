/*
 * Shows one gift wall's cards in a three-column grid. On the first resume it asks
 * GiftWallConfigManager for the config, takes the card configs and collect infos stored under
 * wallKey, attaches the click listener and passes the data to the adapter; later resumes skip
 * this. Reward status can arrive before or after that load: updateRewardStatus always stores it
 * but refreshes the adapter only after loading, and otherwise the first setData picks up the
 * stored value.
 */
package cybemex.project.common.exhibition.gift.wall

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.exhibition.gift.wall.adapter.GiftCardAdapter
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.tool.WrapContentGridLayoutManager

import org.greenrobot.eventbus.EventBus

class GiftCardListFragment(val wallKey: String?, val configs: List<UserInfoResult.GiftItem>?) : BaseFragment() {

    constructor() : this("", null) {

    }

    private var recyclerView: RecyclerView? = null
    var adapter: GiftCardAdapter? = null
    var cardConfigs: List<GiftWallConfig.CardConfig>? = null
    var rewardStatus: GiftWallConfig.GiftCollectRewardStatus? = null
    var selectedPosition: Int = 0
    var dataLoaded: Boolean = false
    val cardInfos = ArrayList<GiftWallConfig.GiftCardCollectInfo>()

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_gift_card_list
    }

    override fun initView(root: View) {
        recyclerView = root!!.findViewById(R.id.rv_lists)
        adapter = GiftCardAdapter(mActivity)
        recyclerView?.layoutManager = WrapContentGridLayoutManager(mActivity, 3)
        recyclerView?.adapter = adapter

    }

    /**
     * The callback may run at once from the cache or later on the UI thread once a fetch
     * completes.
     */
    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            GiftWallConfigManager.INSTANCE.getGiftWallConfigs { config ->
                if (config != null) {
                    cardConfigs = config.cfg_list?.get(wallKey)
                    val infoList = config.card_list?.get(wallKey)
                    if (infoList != null) {
                        // addAll runs at most once, because the dataLoaded guard stops later
                        // resumes from fetching again and appending duplicates.
                        cardInfos.addAll(infoList)
                    }
                    adapter?.setOnItemClickListener(GiftCardItemClickListener(this, cardConfigs))
                }

                // This is set even when config is null, so a failed fetch is not retried on later
                // resumes and the adapter receives null configs.
                dataLoaded = true

                adapter?.setData(cardConfigs, cardInfos, rewardStatus)
            }

        }
    }

    /**
     * Called with each new reward status; before the load completes it only stores the value.
     */
    fun updateRewardStatus(status: GiftWallConfig.GiftCollectRewardStatus?) {
        this.rewardStatus = status
        if (dataLoaded) {
            adapter?.setData(cardConfigs, cardInfos, this.rewardStatus)

            // Posts on the default EventBus the stage info for the card at selectedPosition, which
            // is 0 before any tap. An out-of-range position gives null through getOrNull, and then
            // nothing is posted.
            val stageInfo = status?.info?.get(this.cardConfigs?.getOrNull(selectedPosition)?.type)
            if (stageInfo != null) {
                EventBus.getDefault().post(stageInfo)
            }

        }
    }
}
