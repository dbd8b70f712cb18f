/*
 * Routes bounty-room server callbacks by the action code fixed at construction. Codes 0 to 8
 * receive an already parsed ServerActionBountyActionResult and post a BountyActionRunnable with a
 * remapped code to context.handler. Code 9 parses the event payload and calls the tournament
 * handler registered for the result's action. Code 10 collects paged room-user lists in
 * context.positionCache and, once the last page arrives, requests user details for every cached
 * page. Any other code parses the payload and posts a runnable built without a code.
 */
package unnamed

import cybemex.project.common.model.EnterRoomResult
import android.text.TextUtils
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.hig.bounty.action.ServerActionBountyActionResult
import cybemex.project.hig.bounty.context.BountyContextImpl

/**
 * 悬赏房间服务端事件处理
 */
class BountyServerEventHandler(
        private val context: BountyContextImpl,
        private val action: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // The runnable codes do not follow the incoming codes: 0→2, 1→1, 2→8, 3→7, 4→5, 5→4, 6→6,
        // 7→0, 8→3. Each case posts its work to context.handler through postSafely instead of
        // running it during this call.
        when (action) {
            0 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context,2))
            }
            1 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context, 1))
            }
            2 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context, 8))
            }
            3 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context, 7))
            }
            4 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context, 5))
            }
            5 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context, 4))
            }
            6 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context, 6))
            }
            7 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context, 0))
            }
            8 -> {
                val actionResult = p1 as ServerActionBountyActionResult
                context.handler.postSafely(BountyActionRunnable(actionResult,context, 3))
            }
            9 -> {
                (p1 as ServerMessageEvent).apply {
                    // The handler map is keyed by the parsed result's action field. With no entry
                    // for that key, the ?. call does nothing, so unknown actions are dropped.
                    val actionResult = GsonTurnToolKit.fromJsonOrFastjson(ServerActionBountyActionResult::class.java, this.payload.toString())
                    (context.tournamentHandlers[actionResult.action] as ((Any?) -> Any?)?)?.invoke(actionResult)
                }
            }

            10 -> {
                (p1 as ServerMessageEvent).apply {
                    val userList = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomUserList::class.java, this.payload.toString())
                    val cache = context.positionCache
                    // Pages are stored under their page number, so a page that arrives twice
                    // replaces the earlier list.
                    cache.put(userList.page, userList.userList)
                    // No requests are sent until the isEnd page arrives with a non-empty
                    // httpQueryToken; until then, pages only accumulate in the cache.
                    if (userList.isEnd) {
                        if (!TextUtils.isEmpty(userList.httpQueryToken)) {
                            val httpQueryToken = userList.httpQueryToken
                            if (cache.size() > 0) {
                                val size = cache.size()
                                // Keys 0 until size() are looked up one by one, and null or empty
                                // pages are skipped. For example, non-empty pages cached under 0,
                                // 1 and 2 give three separate getRoomUserList calls, each with a
                                // SwitchedCallback holding its own page.
                                for (index in 0 until size) {
                                    val page = cache.get(index) as List<EnterRoomResult.EnterRoomUserItem>?
                                    if (page != null && page.isNotEmpty()) {
                                        ApiManager.getRoomUserList(page, httpQueryToken, SwitchedCallback(14, context, page))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                (p1 as ServerMessageEvent).apply {
                    val actionResult = GsonTurnToolKit.fromJsonOrFastjson(ServerActionBountyActionResult::class.java, this.payload.toString())
                    // This fallback uses the two-argument constructor, which takes no code, unlike
                    // cases 0 to 8.
                    context.handler.postSafely(BountyActionRunnable(context,actionResult))
                }
            }
        }
    }
}
