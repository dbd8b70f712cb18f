/*
 * Serves as a two-argument callback for FriendsActivity, with the mode picking the job. Mode 0
 * toggles a friend's selection. It keeps the excluded id set, the pending list, the adapter limits
 * and the check flags on matching rows in step, then refreshes the confirm text. Mode 1 orders two
 * FriendItem values by pinyin. Any other mode compares two strings the same way.
 */
package unnamed

import android.text.TextUtils
import cybemex.project.common.model.FriendItem
import cybemex.project.voice.friends.FriendsActivity

class FriendsActivityHandler(private val activity: FriendsActivity, private val mode: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (mode) {
        0 -> {
            activity.apply {
                val friends = allFriends
                val pendingFriends = pendingFriends
                val excludedIds = excludedIds
                val model = p1 as FriendItem
                val add = p2 as Boolean
                // An add happens only when add is true, excludedIds is non-null and the id is
                // absent. Every other case, including add true for an id already present, runs the
                // removal branch.
                if (add && excludedIds != null && !excludedIds.contains(model.usetId)) {
                    excludedIds.add(model.usetId)
                    pendingFriends.add(model)
                    // A trustLimit of -1 means no cap. For example, with a limit of 3 and 3 ids,
                    // expansion turns off.
                    adapter?.isExpanded = trustLimit == -1 || excludedIds.size < trustLimit
                    adapter?.rowState = trustLimit
                    friends.forEach {
                        if (TextUtils.equals(it.usetId, model.usetId)) {
                            it.hasCheck = true
                        }
                    }
                    updateConfirmText()
                } else {
                    excludedIds?.remove(model.usetId)
                    pendingFriends.remove(model)
                    // A null excludedIds counts as size 0 here.
                    adapter?.isExpanded = trustLimit == -1 || (excludedIds?.size
                        ?: 0) < trustLimit
                    adapter?.rowState = trustLimit
                    friends.forEach {
                        if (TextUtils.equals(it.usetId, model.usetId)) {
                            it.hasCheck = false
                        }
                    }
                    updateConfirmText()
                }
            }
            Unit
        }
        // A null item or a null pinyin compares as an empty string.
        1 -> activity.comparePinyin(
            (p1 as FriendItem?)?.pinyin ?: "",
            (p2 as FriendItem?)?.pinyin ?: ""
        )
        else -> activity.comparePinyin(p1 as String, p2 as String)
    }
}
