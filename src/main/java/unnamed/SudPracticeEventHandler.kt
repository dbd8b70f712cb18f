/*
 * Turns championship and battle server messages into work on a SudPracticeContextImpl, with the
 * mode fixed at construction picking the handling. Modes 0 to 7 take an already parsed action
 * result and post a task to the context's handler, so the work runs there rather than on the
 * calling thread. Modes 8 to 10 and others take a raw ServerMessageEvent, parse its payload text
 * with GsonTurnToolKit and act on the result directly: dispatching by action name, collecting
 * paged room user lists, or telling observers about a battle match. Every path returns Unit.
 */
package unnamed

import android.text.TextUtils
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import cybemex.project.hig.championships.action.ServerActionChampionshipsActionResult
import cybemex.project.hig.sud.context.SudPracticeContextImpl

class SudPracticeEventHandler(
    private val impl: SudPracticeContextImpl,
    private val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(args: Any?) {
        when (mode) {
            0 -> {
                val array = args as ServerActionChampionshipsActionResult
                // The arguments to ChampionshipsActionTask differ in order as well as code from
                // mode to mode, so each case must keep its own order.
                impl.handler.postSafely(ChampionshipsActionTask(array, impl, 2))
            }
            1 -> {
                val result = args as ServerActionChampionshipsActionResult
                impl.handler.postSafely(ChampionshipsActionTask(impl, result, 1))
            }
            2 -> {
                val myPosition = args as ServerActionChampionshipsActionResult
                impl.handler.postSafely(ChampionshipsActionTask(myPosition, impl, 5))
            }
            3 -> {
                val roomSwitch = args as ServerActionChampionshipsActionResult
                impl.handler.postSafely(ChampionshipsActionTask(impl, roomSwitch, 0))
            }
            4 -> {
                // The cast only checks the payload type; the posted SudPracticeRunnable receives
                // just the context.
                args as ServerActionChampionshipsActionResult
                impl.handler.postSafely(SudPracticeRunnable(impl, 1))
            }
            5 -> {
                val voiceEmotion = args as ServerActionChampionshipsActionResult
                impl.handler.postSafely(ChampionshipsActionTask(impl, voiceEmotion, 4))
            }
            6 -> {
                val soundEffect = args as ServerActionChampionshipsActionResult
                impl.handler.postSafely(ChampionshipsActionTask(soundEffect, impl, 3))
            }
            7 -> {
                val bean = args as ServerActionChampionshipsActionResult
                impl.handler.postSafely(ChampionshipsActionTask(impl, bean, 6))
            }
            8 -> {
                val serverMsg = args as ServerMessageEvent
                // The parsed action name selects a callback from handlerMap, which is invoked with
                // the result; when no callback is registered for that name, the message is
                // dropped.
                val actionResult = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChampionshipsActionResult::class.java, serverMsg.payload.toString())
                (impl.handlerMap.get(actionResult.action) as ((Any?) -> Any?)?)?.invoke(actionResult)
            }
            9 -> {
                val serverMsg = args as ServerMessageEvent
                val entity = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomUserList::class.java, serverMsg.payload.toString())
                // Each page of users is stored under its page number, so a repeated page replaces
                // the earlier list.
                impl.sparseArray.put(entity.page, entity.userList)
                // Pages are only gathered until the message marked isEnd arrives; only then are
                // the stored pages fetched, and only if a query token came with it.
                if (!entity.isEnd) return Unit
                val httpQueryToken = entity.httpQueryToken
                if (!TextUtils.isEmpty(httpQueryToken)) {
                    val sparseArray = impl.sparseArray
                    if (sparseArray.size() > 0) {
                        // Pages are looked up by keys 0 to size minus one: after pages 0, 1 and 2
                        // arrive, size is 3 and all three are fetched.
                        for (i in 0 until sparseArray.size()) {
                            val list = sparseArray.get(i) as List<EnterRoomResult.EnterRoomUserItem>?
                            if (list != null && list.isNotEmpty()) {
                                // Empty or missing pages are skipped, and each remaining page
                                // makes its own getRoomUserList request with the same token.
                                ApiManager.getRoomUserList(list, httpQueryToken, CallbackDispatcher9(12, impl, list))
                            }
                        }
                    }
                }
            }
            10 -> {
                // 匹配成功
                val entity = args as ServerMessageEvent
                val sudBattleMatchSuccessBean = GsonTurnToolKit.fromJsonOrFastjson(SudBattleMatchSuccessBean::class.java, entity.payload.toString())
                // The match result goes to LiveData via postValue, so observers of that LiveData
                // can receive it from any thread.
                impl.matchSuccessLiveData.postValue(sudBattleMatchSuccessBean)
                val observers2 = impl.observers2
                val size = observers2.size
                for (i in 0 until size) {
                    val observer = observers2[i] as IVoiceRoomObserver
                    // Observers are told with true here; the other branch passes false for the
                    // same callback.
                    observer.onSudBattleMatch(sudBattleMatchSuccessBean!!, true)
                }

                // The stored player ids are replaced by this match's list, and a null list leaves
                // every user's observer flag as it is.
                impl.battlePlayerIds = sudBattleMatchSuccessBean.sudBattlePlayerIds
                val battlePlayerIds = impl.battlePlayerIds
                if (battlePlayerIds != null) {
                    val it = battlePlayerIds.iterator()
                    while (it.hasNext()) {
                        val id = it.next()
                        // Ids with no entered user are skipped; each found user is marked as not a
                        // battle observer.
                        val item = impl.findEnterUserById(id)
                        if (item != null) {
                            item.is_battle_observer = false
                        }
                    }
                }
            }
            else -> {
                // Unlike mode 10, this only notifies observers with false; it posts no LiveData
                // value and leaves the player ids unchanged.
                val entity = args as ServerMessageEvent
                val sudBattleMatchSuccessBean = GsonTurnToolKit.fromJsonOrFastjson(SudBattleMatchSuccessBean::class.java, entity.payload.toString())
                val observers2 = impl.observers2
                val size = observers2.size
                for (i in 0 until size) {
                    val observer = observers2[i] as IVoiceRoomObserver
                    observer.onSudBattleMatch(sudBattleMatchSuccessBean!!, false)
                }
            }
        }
        return Unit
    }

}
