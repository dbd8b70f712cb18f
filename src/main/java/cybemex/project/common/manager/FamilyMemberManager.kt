/*
 * Loads every member of a family by paging through the group-members API on a Main-dispatched
 * coroutine scope, then passes the gathered list to a callback. One exception handler is shared by
 * every launched job: it shows a network-unavailable toast and clears cachedMembers. The
 * SupervisorJob stops one failed load from cancelling other loads.
 */
package cybemex.project.common.manager

import com.R
import com.garteria.ToastToolKit
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import cybemex.project.common.family.model.FamilyMemberInfo
import cybemex.project.network.ApiListResult
import cybemex.project.network.RetrofitService
import cybemex.project.network.business.SuspendApi
import unnamed.ConversationViewCallbacks

object FamilyMemberManager {
    private val handler = CoroutineExceptionHandler { _, throwable ->
        ToastToolKit.showRes(R.string.network_is_unavailable)
        throwable.printStackTrace()
        cachedMembers.clear()
    }
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + handler)
    private val cachedMembers = CopyOnWriteArrayList<FamilyMemberInfo>()
    private const val PAGE_SIZE = 50

    /**
     * The Kotlin escape leaves one backslash, so the value sent is join_at\,1.
     */
    private const val fields = "join_at\\,1"

    private suspend fun loadData(familyId: String, offset: Int, size: Int): ApiListResult<FamilyMemberInfo>? {
        val suspendApi = RetrofitService.getService(SuspendApi::class.java)
        return suspendApi.getGroupMembers(familyId, offset, size, fields).data
    }

    fun getAllMember(familyId: String, loadFinish: ConversationViewCallbacks) {
        scope.launch {
            val members = CopyOnWriteArrayList<FamilyMemberInfo>()
            val firstResult = loadData(familyId, 0, PAGE_SIZE)
            members.addAll(firstResult?.datas ?: emptyList())
            // A null first page skips paging entirely, so the callback gets an empty list.
            if (firstResult != null) {
                while (members.size < firstResult.total) {
                    // The next offset is the number of members gathered so far. For example, with
                    // a total of 120, the requests ask for offsets 0, 50 and 100.
                    val result = loadData(familyId, members.size, PAGE_SIZE)
                    if (!result?.datas.isNullOrEmpty()) {
                        members.addAll(result?.datas ?: emptyList())
                    } else {
                        // A null or empty page ends the loop. Otherwise, a total larger than what
                        // the server returns would keep requesting the same offset.
                        break
                    }
                }
            }
            // The callback receives this call's list, which is cleared right after, so it must
            // copy anything it keeps.
            loadFinish.onLoadFinished(members)
            members.clear()
        }
    }

    /**
     * Fetches the uids in chunks of 50 in parallel and merges the maps, with later chunks winning
     * on duplicate keys. An empty set throws, because reduce has no first element.
     */
    private suspend fun loadAll(uids: Set<String>): Map<String, FamilyMemberInfo> = coroutineScope {
        uids.chunked(PAGE_SIZE)
            .map { chunk -> async { loadChunk(chunk) } }
            .awaitAll()
            .reduce { acc, map -> acc + map }
    }

    private suspend fun loadChunk(uids: List<String>): Map<String, FamilyMemberInfo> {
        return Collections.emptyMap()
    }
}
