/*
 * Serves a group member settings fragment as a two-argument callback, with action picking the job:
 * 0 and the default compare pinyin keys through the fragment, and 1 applies one member's check
 * toggle. A toggle updates the fragment's selected and temp lists and mirrors the checked flag by
 * user id into the search results and the full friend list. It then updates the adapter's limit
 * state and the host activity's remove button, and reports the selection size through the fragment
 * callback.
 */
package unnamed

import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.R

import kotlin.jvm.functions.Function2

import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.fragment.SettingGroupChatMembersFragment
import cybemex.project.common.model.FriendItem

class GroupMemberCheckCallback(
    private val fragment: SettingGroupChatMembersFragment,
    private val action: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (action) {
            0 -> {
                // Null items or null pinyin are compared as empty keys, so they do not throw.
                val lhs = p1 as FriendItem?
                val rhs = p2 as FriendItem?
                return fragment.comparePinyinKeys(lhs?.pinyin ?: "", rhs?.pinyin ?: "")
            }
            1 -> {
                val friendList = fragment.friendList
                val tempList = fragment.tempList
                val searchFriendList = fragment.searchResults
                val selectedList = fragment.selectedList
                val item = p1 as FriendItem
                val isCheck = p2 as Boolean
                val adapter = fragment.adapter
                // The add branch runs only when an unselected item is checked (the fragment keeps the
                // selected FriendItems themselves); every other case runs the removal branch.
                if (isCheck && !selectedList.contains(item)) {
                    selectedList.add(item)
                    tempList.add(item)
                    // Expanded while there is no limit (selectedIndex -1) or the selection is
                    // still below it; with a limit of 3, the second pick gives size 2 and true,
                    // and the third gives 3 and false.
                    adapter?.isExpanded = fragment.selectedIndex == -1 ||
                            selectedList.size < fragment.selectedIndex
                    adapter?.rowState = fragment.selectedIndex
                    if (searchFriendList.isNotEmpty()) {
                        // Matching is by user id, not by object, in both the search results and
                        // the full friend list.
                        for (friend in searchFriendList) {
                            if (TextUtils.equals(friend.getUsetId(), item.getUsetId())) {
                                friend.hasCheck = true
                            }
                        }
                    }
                    for (friend in friendList) {
                        if (TextUtils.equals(friend.getUsetId(), item.getUsetId())) {
                            friend.hasCheck = true
                        }
                    }
                    (fragment.activity as? ConversationSettingActivity)?.let {
                        it.removeButton?.setTextColor(ContextCompat.getColor(it, R.color.color_9D84FF))
                        it.removeButton?.setBackgroundResource(R.drawable.drawable_common_ffffff_25dp)
                    }
                } else {
                    selectedList.remove(item)
                    tempList.remove(item)
                    // Same rule as the add branch, written as its negation.
                    adapter?.isExpanded = !(fragment.selectedIndex != -1 &&
                            selectedList.size >= fragment.selectedIndex)
                    adapter?.rowState = fragment.selectedIndex
                    if (searchFriendList.isNotEmpty()) {
                        for (friend in searchFriendList) {
                            if (TextUtils.equals(friend.getUsetId(), item.getUsetId())) {
                                friend.hasCheck = false
                            }
                        }
                    }
                    for (friend in friendList) {
                        if (TextUtils.equals(friend.getUsetId(), item.getUsetId())) {
                            friend.hasCheck = false
                        }
                    }
                    // The remove button is reset to its style only once the last selection is
                    // gone.
                    if (selectedList.isEmpty()) {
                        (fragment.activity as? ConversationSettingActivity)?.applyRemoveButtonStyle()
                    }
                }
                // Both branches end here, so the fragment callback sees the new count after every
                // toggle.
                fragment.callback?.invoke(selectedList.size)
                return Unit
            }
            else -> {
                // The default action compares two raw strings with the same pinyin comparison.
                val lhs = p1 as String
                val rhs = p2 as String
                return fragment.comparePinyinKeys(lhs, rhs)
            }
        }
    }
}
