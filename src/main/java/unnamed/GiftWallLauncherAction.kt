/*
 * Opens the gift wall search screen. It reads the four counters, builds a
 * GiftWallViewPagerFragment from the user id, the tab labels, the four item lists and those
 * counts, stores it under a key, and then starts the search activity.
 */
package unnamed

import android.content.Intent

import com.garteria.transport.TransportHelper

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

import cybemex.project.common.exhibition.gift.wall.GiftWallActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallSearchItemActivity
import cybemex.project.common.exhibition.gift.wall.GiftWallViewPagerFragment

/**
 * 打开礼物墙搜索页，并传递各分页的数据
 */
class GiftWallLauncherAction(
    val activity: GiftWallActivity,
    val tabLabels: List<String?>,
    val becomeItems: ArrayList<ReceivedAllGiftBean.BaseListItem?>,
    val weekRankItems: ArrayList<ReceivedAllGiftBean.BaseListItem?>,
    val sameCityItems: ArrayList<ReceivedAllGiftBean.BaseListItem?>,
    val allItems: ArrayList<ReceivedAllGiftBean.BaseListItem?>,
    val becomeCount: Ref.IntRef,
    val weekRankCount: Ref.IntRef,
    val sameCityCount: Ref.IntRef,
    val allCount: Ref.IntRef
) : Function0<Unit> {

    override fun invoke() {
        val userId = activity.userData?.id
        // The counters are read as plain ints now, so later changes to these Ref.IntRef holders do
        // not reach the fragment built here.
        val r1 = becomeCount.element
        val r2 = weekRankCount.element
        val r3 = sameCityCount.element
        val r4 = allCount.element
        val fragment = GiftWallViewPagerFragment(
            userId,
            tabLabels,
            becomeItems,
            weekRankItems,
            sameCityItems,
            allItems,
            r1, r2, r3, r4
        )
        val intent = Intent(activity, GiftWallSearchItemActivity::class.java)
        // The fragment is stored under the key "GiftWallSearchItemActivity" before the activity
        // starts, and the intent itself carries no extras.
        TransportHelper.putTransportable("GiftWallSearchItemActivity", fragment)
        activity.startActivity(intent)
    }
}
