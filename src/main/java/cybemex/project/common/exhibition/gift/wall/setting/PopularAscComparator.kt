/*
 * Orders gift items by popular, lowest first; compareValues puts a null value before any non-null
 * one.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import cybemex.project.common.model.UserInfoResult
import kotlin.comparisons.compareValues

class PopularAscComparator : Comparator<UserInfoResult.GiftItem> {

    override fun compare(o1: UserInfoResult.GiftItem, o2: UserInfoResult.GiftItem): Int {
        return compareValues(o1.popular, o2.popular)
    }
}
