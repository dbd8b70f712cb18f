/*
 * Holds mutable gift-wall sort state using the SortType and SortStatus enums of
 * GiftWallSettingSortFragment, and is marked Keepable.
 */
package cybemex.project.common.exhibition.gift.wall.model

import com.mirezo.action.Keepable
import java.util.EnumMap
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSortFragment

class GiftSortStatus : Keepable {
    var settingCount: Int = -1
    var sortType: GiftWallSettingSortFragment.SortType = GiftWallSettingSortFragment.SortType.NO
    /**
     * Starts empty. EnumMap iterates in SortType declaration order and rejects null keys.
     */
    var sortStatus: MutableMap<GiftWallSettingSortFragment.SortType, GiftWallSettingSortFragment.SortStatus> =
            EnumMap(GiftWallSettingSortFragment.SortType::class.java)
}
