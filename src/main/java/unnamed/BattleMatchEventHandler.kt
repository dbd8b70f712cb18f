/*
 * Parses server message events for a battle match room and updates the shared
 * BattleMatchRoomContext, with kind deciding what the payload means. User-list pages are stored by
 * page number; once the last page arrives with a query token, each stored page is fetched over
 * HTTP. Match success and dismissal both pass the parsed bean to dispatchMatchState, and success
 * also records the player ids and marks those users as players. Any other kind updates the team
 * voice scope and tells observers when it changes. The argument must be a ServerMessageEvent, or
 * the cast throws.
 */
package unnamed

import android.text.TextUtils
import com.nornedex.GlobalUserState
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.BaseServerEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionRoomUserList
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean
import cybemex.project.hig.battle.bean.SudBattleVoiceScopeBean
import cybemex.project.hig.battle.context.BattleMatchRoomContext

class BattleMatchEventHandler(val context: BattleMatchRoomContext, val kind:Int):(Any?)->Unit{

    override fun invoke(p1: Any?) {
        val event: BaseServerEvent = p1 as ServerMessageEvent
        when(kind){
            ON_ROOM_USER_LIST -> {
                val roomUserList = GsonTurnToolKit.fromJsonOrFastjson(ServerActionRoomUserList::class.java, event.payload.toString()) as ServerActionRoomUserList
                val pageSeats = context.seatSparseArray
                // Pages are kept by page number, so a repeated page replaces the earlier one.
                pageSeats.put(roomUserList.page, roomUserList.userList)
                if (roomUserList.isEnd && !TextUtils.isEmpty(roomUserList.httpQueryToken)) {
                    val token = roomUserList.httpQueryToken
                    // The loop walks keys 0 until size(), so pages must be numbered from 0 without
                    // gaps. For example, with pages 0, 1 and 2 stored, three requests go out, one
                    // per page, all sharing the same token. Null or empty pages are skipped.
                    val pageCount = pageSeats.size()
                    for (page in 0 until pageCount){
                        val seats = pageSeats.get(page) as List<EnterRoomResult.EnterRoomUserItem>?
                        seats?.let {
                            if (seats.isNotEmpty()){
                                ApiManager.getRoomUserList(seats, token, SwitchedCallback(8, context, seats))
                            }
                        }
                    }
                }

            }
            ON_MATCH_SUCCESS -> {
                val matchSuccessBean = GsonTurnToolKit.fromJsonOrFastjson(SudBattleMatchSuccessBean::class.java,event.payload.toString()) as SudBattleMatchSuccessBean?
                context.matchSuccessLiveData.postValue(matchSuccessBean)
                context.dispatchMatchState(matchSuccessBean!!,true)
                context.battlePlayerIds = (matchSuccessBean.sudBattlePlayerIds)
                // Each player id found among the entered users is marked as not an observer; ids
                // without a matching user are skipped.
                matchSuccessBean.sudBattlePlayerIds?.forEach {
                    val enterUser: EnterRoomResult.EnterRoomUserItem? = context.findEnterUserById(it)
                    enterUser?.is_battle_observer = false
                }
            }
            ON_DISMISS -> {
                val matchSuccessBean = GsonTurnToolKit.fromJsonOrFastjson(SudBattleMatchSuccessBean::class.java,event.payload.toString()) as SudBattleMatchSuccessBean?
                context.dispatchMatchState(matchSuccessBean!!,false)
            }
            else -> {
                // Voice scope events are ignored entirely unless team voice is switched on
                // globally.
                if (GlobalUserState.getGlobalState().isOpenSudBattleTeamVoice()) {
                    val voiceScopeBean = GsonTurnToolKit.fromJsonOrFastjson(SudBattleVoiceScopeBean::class.java,event.payload.toString()) as SudBattleVoiceScopeBean?
                    if (voiceScopeBean!=null){
                        var changed = false
                        // The update counts as a change only when the new scope is non-empty and
                        // differs from the current one.
                        if (voiceScopeBean.sudBattleVoiceScope != null
                            && voiceScopeBean.sudBattleVoiceScope.isNotEmpty()
                            && !TextUtils.equals(context.voiceScope,voiceScopeBean.sudBattleVoiceScope)) {
                            changed = true
                        }
                        // The scope and team id are stored even when the scope is unchanged or
                        // null. Observers are notified afterwards so they read the new scope, and
                        // each observer must implement IVoiceRoomObserver.
                        context.updateVoiceScope(voiceScopeBean.sudBattleVoiceScope,voiceScopeBean.teamId)
                        if (changed){
                            context.observers.forEach {

                                (it as IVoiceRoomObserver).onSudBattleVoiceScopeSwitchSuccess(
                                    context.voiceScope
                                )
                            }
                        }
                    }


                }
            }
        }

    }

    companion object {
        private const val ON_MATCH_SUCCESS = 1
        private const val ON_ROOM_USER_LIST = 0
        private const val ON_DISMISS = 2
    }
}
