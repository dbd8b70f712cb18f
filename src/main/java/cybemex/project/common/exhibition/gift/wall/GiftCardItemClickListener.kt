/*
 * Opens GiftWallCardInfoActivity for a tapped card. The card's config, its collect info and the
 * reward stages for its type go through TransportHelper under three keys, and the wall key goes in
 * the intent extra. The fragment then records the position as selectedPosition. Any exception is
 * swallowed, for example a null configs list or a position past the end of cardInfos, and in that
 * case nothing opens.
 */
package cybemex.project.common.exhibition.gift.wall

import android.content.Context
import android.content.Intent

import com.garteria.transport.TransportHelper

import cybemex.project.common.exhibition.gift.wall.adapter.GiftCardAdapter
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig

class GiftCardItemClickListener(private val fragment: GiftCardListFragment, private val configs: List<GiftWallConfig.CardConfig>?) : GiftCardAdapter.OnItemClickListener {

    override fun onItemClick(position: Int) {
        try {
            val context: Context? = fragment.mActivity
            val config = configs!![position]
            val info = fragment.cardInfos[position]
            val stages = fragment.rewardStatus?.info?.get(configs[position].type)
            val intent = Intent(context, GiftWallCardInfoActivity::class.java)
            TransportHelper.putTransportable("GiftWallCardInfoActivity", config)
            TransportHelper.putTransportable("GiftWallCardInfoActivity1", info)
            TransportHelper.putTransportable("GiftWallCardInfoActivity2", stages)
            intent.putExtra("GiftWallCardInfoActivity", fragment.wallKey)
            context?.startActivity(intent)
            fragment.selectedPosition = position

        } catch (e: Exception) {

        }
    }
}
