/*
 * Orders gift items by score, highest first, by swapping the arguments to compareValues, so null
 * values come last.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import cybemex.project.common.model.UserInfoResult
import kotlin.comparisons.compareValues

class ScoreDescComparator : Comparator<UserInfoResult.GiftItem> {

    override fun compare(o1: UserInfoResult.GiftItem, o2: UserInfoResult.GiftItem): Int {
        return compareValues(o2.score, o1.score)
    }
}
