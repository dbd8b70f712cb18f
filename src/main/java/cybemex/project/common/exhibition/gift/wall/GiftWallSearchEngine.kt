/*
 * Holds gift lists for four tiers, and a result type that reports the size of each tier's list.
 * filterByName keeps the items whose name contains targetName, skipping items with a null name and
 * returning an empty list when the input list is null.
 */
package cybemex.project.common.exhibition.gift.wall

import cybemex.project.common.model.UserInfoResult

class GiftWallSearchEngine(
        val common: List<UserInfoResult.GiftItem>,
        val rare: List<UserInfoResult.GiftItem>,
        val legend: List<UserInfoResult.GiftItem>,
        val miracle: List<UserInfoResult.GiftItem>
) {

    class SearchResult(val common: List<UserInfoResult.GiftItem>, val rare: List<UserInfoResult.GiftItem>, val legend: List<UserInfoResult.GiftItem>, val miracle: List<UserInfoResult.GiftItem>) {

        val commonCount: Int get() = common.size
        val rareCount: Int get() = rare.size
        val legendCount: Int get() = legend.size
        val miracleCount: Int get() = miracle.size
    }


    companion object {


        fun filterByName(targetName: String, list: List<UserInfoResult.GiftItem>?): List<UserInfoResult.GiftItem> {
            if (list != null) {
                val items = ArrayList<UserInfoResult.GiftItem>()
                for (it in list) {
                    val name = it.name
                    if (name != null) {
                        // The match ignores case, so "rose" matches "Red Rose".
                        if (name.contains(targetName, true)) {
                            items.add(it)
                        }
                    }
                }
                return items
            }
            return emptyList()
        }
    }


}
