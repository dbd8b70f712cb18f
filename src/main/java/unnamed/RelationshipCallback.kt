/*
 * Handles API results for RoomRelationshipDailogFragment, with type choosing the stage. The
 * default stage collects ids of online users found in a GuardGiftNexusBean and, if any match,
 * requests their guard gifts with a new type 0 callback; type 0 then keeps only the returned
 * users, sorted, as the online list. Type 1 forwards a TokensListBean, and an empty-space click
 * hides the keyboard.
 */
package unnamed

import android.text.TextUtils
import com.mirezo.action.ApiResult
import cybemex.project.common.view.EmptySpaceClickRecyclerView
import cybemex.relationship.api.RelationshipApiManager
import cybemex.relationship.bean.GuardGiftNexusBean
import cybemex.relationship.bean.TokensListBean
import cybemex.relationship.dailogfragment.RoomRelationshipDailogFragment

class RelationshipCallback(val fragment: RoomRelationshipDailogFragment,
                           val type: Int) : ApiResult<Any?>,EmptySpaceClickRecyclerView.OnEmptySpaceClickListener {
    override fun onResult(error: Exception?, obj: Any?) {
        if(type== 0) {
            val result = obj as GuardGiftNexusBean?
            if (error == null) {
                // A non-null but empty id list leads to update 1; a null result or null list takes
                // the other branch, which adds no users.
                if (null != result && result.user_ids != null && result.user_ids.size == 0) {
                    fragment.runSafely(RelationshipUpdateRunnable(fragment, 1))
                } else {
                    var context = fragment.onlineUsers
                    val tempContext = fragment.displayedUsers
                    for (m in context) {
                        if (null != result && result.user_ids != null) {
                            for (user in result.user_ids) {
                                if (TextUtils.equals(m.id, user)) {
                                    tempContext.add(m)
                                }
                            }
                        }
                    }
                    val sortCompareForDouble = SortCompareForDouble()
                    tempContext.sortWith(sortCompareForDouble)
                    // onlineUsers is refilled in place from the sorted matches gathered in
                    // displayedUsers, so the same list object holds the filtered content.
                    context.clear()
                    context.addAll(tempContext)
                    fragment.runSafely(RelationshipUpdateRunnable(fragment, 2))
                }
            }
            return
        }
        if(type == 1) {
            val result = obj as TokensListBean?
            fragment.runSafely(EventDispatchTask(9, result, fragment))
            return
        }
        val result = obj as GuardGiftNexusBean?
        if (error == null) {
            val context = fragment.onlineUsers
            var ids = ""
            // ids becomes comma-separated with no leading comma: matches u1 and u2 give "u1,u2"; a
            // user listed twice appears twice.
            var index = 0
            for (m in context) {
                if (null != result && result.user_ids != null) {
                    for (user in result.user_ids) {
                        if (TextUtils.equals(m.id, user)) {
                            if (index == 0) {
                                ids = m.id
                            } else {
                                ids += (",${m.id}")
                            }
                            index++;
                        }
                    }
                }
            }
            // With no matches, no request is made and update 0 runs instead.
            if (!TextUtils.isEmpty(ids)) {
                RelationshipApiManager.fetchGuardGiftForNexus(
                        ids,
                        RelationshipCallback(fragment,0)
                )
            } else {
                fragment.runSafely(RelationshipUpdateRunnable(fragment, 0))
            }
        }
    }

    override fun onEmptySpaceClick() {
        val searchInput = fragment.searchInput
        if(null != searchInput)
            fragment.hideKeyBoard(searchInput);
    }
}
