package unnamed

import android.content.Intent
import android.view.View

import com.garteria.transport.TransportHelper

import kotlin.jvm.internal.Ref

import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallSearchItemActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallViewPagerFragment
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.model.UserInfoResult

/**
 * The gift wall's search button: opens GiftWallSearchItemActivity with a wall page built from the
 * same tier lists and counters the wall itself shows.
 *
 * The page goes to the search activity through TransportHelper under the key
 * "GiftWallSearchItemActivity" (where the activity reads it), stored before the activity starts.
 * The counters are read from the shared refs at click time, so later updates are included.
 */
class GiftWallSearchClickHandler(
    val activity: GiftWallActivity,
    val achievementCfg: List<GiftWallConfig.ConfigDataItem>?,
    val commonList: ArrayList<UserInfoResult.GiftItem>,
    val rareList: ArrayList<UserInfoResult.GiftItem>,
    val legendList: ArrayList<UserInfoResult.GiftItem>,
    val miracleList: ArrayList<UserInfoResult.GiftItem>,
    val receivedScore: Ref.IntRef,
    val rareNumber: Ref.IntRef,
    val legendNumber: Ref.IntRef,
    val miracleNumber: Ref.IntRef
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The page is built as the wall's own first page is (EventRouter kind 2), user id first.
        val fragment = GiftWallViewPagerFragment(
            activity.userData?.id,
            achievementCfg,
            commonList,
            rareList,
            legendList,
            miracleList,
            receivedScore.element,
            rareNumber.element,
            legendNumber.element,
            miracleNumber.element
        )
        val intent = Intent(activity, GiftWallSearchItemActivity::class.java)
        TransportHelper.putTransportable("GiftWallSearchItemActivity", fragment)
        activity.startActivity(intent)
    }
}
