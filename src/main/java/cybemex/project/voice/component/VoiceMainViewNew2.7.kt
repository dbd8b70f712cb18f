package cybemex.project.voice.component

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver

import com.garteria.PLog
import com.nornedex.GlobalUserState

import java.util.ArrayList
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.room.RoomDecorationBean
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.functionbox.action.HigAction
import cybemex.project.common.functionbox.action.PKLiveAction
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RelationshipUserInfo
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ClientActionRoomGameState
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper

class VoiceMainViewNew2(private val mContext: Context, private val mParentView: View) : AbstractSocketMessageHandler(),
    VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

    internal val TAG: String
    private val mSafeHandler: SafeCoroutineDispatcher

    internal var voiceMainViewUI: VoiceMainViewUIAddChair? = null

    /**
     * 拓展框的数据
     */
    internal val mExpandViewData: ArrayList<BoxAction>

    internal fun refreshHigStatus(clientActionRoomGameState: ClientActionRoomGameState?): Unit {
        // In KTV rooms every path returns early, so the dating and PK steps at the end of this
        // method never run there.
        if (VoiceRoomConfig.isIsKTV()) {
            if (!mExpandViewData.contains(mHigAction)) {
                mHigAction.updateHigState(0, KTV_ICON)
                voiceMainViewUI?.drawerView?.addData(mHigAction)
                return
            } else {
                mExpandViewData.forEach {
                    if (it is HigAction) {
                        it.updateHigState(0, KTV_ICON)
                        return
                    }
                }
                return
            }
        } else {
            if (VoiceRoomConfig.getRight()?.canShowSmallGame() == true) {
                // The game entry is shown only when both the game type and the small icon are
                // non-empty. A null state counts as empty.
                if (!(clientActionRoomGameState == null || TextUtils.isEmpty(clientActionRoomGameState.gameType))
                    && !(clientActionRoomGameState == null || TextUtils.isEmpty(clientActionRoomGameState.gameIconSmall))
                ) {
                    //更新游戏状态
                    if (mExpandViewData.contains(mHigAction)) {
                        for (action in mExpandViewData) {
                            if (action is HigAction) {
                                action.updateHigState(0, clientActionRoomGameState.gameIconSmall)
                                voiceMainViewUI?.setLivVoiceHig(clientActionRoomGameState.gameIconSmall)
                                break
                            }
                        }
                    } else {
                        mHigAction.updateHigState(0, clientActionRoomGameState.gameIconSmall)
                        voiceMainViewUI?.drawerView?.addData(mHigAction)
                        voiceMainViewUI?.setLivVoiceHig(clientActionRoomGameState.gameIconSmall)
                    }
                } else {
                    // Without a game, non-masters lose the entry. The master keeps it with an
                    // empty icon.
                    if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
                        for (action in mExpandViewData) {
                            if (action is HigAction) {
                                voiceMainViewUI?.drawerView?.notifyItemRemoved(mExpandViewData.indexOf(action))
                                break
                            }
                        }
                        voiceMainViewUI?.hideLivVoiceHig()
                    } else {
                        if (mExpandViewData.contains(mHigAction)) {
                            for (action in mExpandViewData) {
                                if (action is HigAction) {
                                    action.updateHigState(1, "")
                                    voiceMainViewUI?.hideLivVoiceHig()
                                    break
                                }
                            }
                        } else {
                            mHigAction.updateHigState(1, "")
                            voiceMainViewUI?.hideLivVoiceHig()
                            voiceMainViewUI?.drawerView?.addData(mHigAction)
                        }
                    }
                }
            } else {
                //关闭掉小游戏,直接移除
                for (action in mExpandViewData) {
                    if (action is HigAction) {
                        voiceMainViewUI?.drawerView?.notifyItemRemoved(mExpandViewData.indexOf(action))
                        break
                    }
                }
                voiceMainViewUI?.hideLivVoiceHig()
            }
        }
        if (VoiceRoomConfig.getDating()) {
            mExpandViewData.forEach {
                if (it is PKLiveAction) {
                    // The PK action's index is saved before removal so that a later call outside
                    // dating mode can put it back in the same slot.
                    mPKSize = mExpandViewData.indexOf(it)
                    voiceMainViewUI?.drawerView?.notifyItemRemoved(mExpandViewData.indexOf(it))
                    // The loop returns right after removing the item, so iteration never continues
                    // over the changed list.
                    mExpandViewData.remove(it)
                    return
                }
            }
        } else if (mPKLiveAction != null && !mExpandViewData.contains(mPKLiveAction!!)) {
            // The entry is re-inserted at the saved index, which is 0 if it was never removed.
            voiceMainViewUI?.drawerView?.addData(mPKLiveAction!!, mPKSize)
        }
    }

    private val KTV_ICON: String
    private lateinit var mHigAction: HigAction

    private var mPKLiveAction: PKLiveAction? = null
    private var mPKSize = 0


    private fun relationConfig() {
        if (GlobalUserState.isOpenNexus()) {
            FunctionBoxManager.updateRelationStatus(true)

        } else {
            FunctionBoxManager.updateRelationStatus(false)
        }
    }

    private fun restoreConfig() {
        updateChairNumber()
    }


    private fun renewRoomWeddingConfig() {
        if (VoiceRoomConfig.isWeddingRoom() || VoiceRoomConfig.getDating()) {
            val userId = GlobalUserState.getGlobalState().getUserId()
            ApiManager.getUserInfoWithStatus({ result: UserInfoResult?, e: Exception? ->
                val couple = result?.couple
                if (couple != null) {
                    GlobalUserState.getGlobalState().setHas_couple(couple.has_couple)
                } else {
                    GlobalUserState.getGlobalState().setHas_couple(false)
                }
                // The callback may arrive on another thread, so the config runs through the
                // handler. It must run after has_couple is set, because roomWeddingConfig reads
                // that flag.
                mSafeHandler.postSafely {
                    roomWeddingConfig()
                    relationConfig()
                }
            }, "normal", userId, false)
        }
    }

    private var isPause = false

    private var needRefreshGameNew = false

    private fun restoreGameNew() {
        // While paused nothing is replayed, and needRefreshGameNew is left unchanged.
        if (isPause) {
            return
        }
        // The flag is cleared only when a refresh actually goes ahead.
        needRefreshGameNew = false
        if (!VoiceRoomDataSourceManager.getInstance().isVoiceRoom()) return
        //添加一个时间判断,拿到页面显示之后再刷一次
        mParentView.postDelayed({
            val gameNewBeanMap = VoiceRoomDataSourceManager.getInstance().getGameNewBeanMap()
            if (gameNewBeanMap.size > 0) {
                for ((key, value) in gameNewBeanMap) {
                    // Only entries that are still alive are replayed. Expired ones stay in the
                    // map.
                    if (value.isAlive()) {
                        PLog.log(TAG, "GameNew:restoreGameNew---position:$key")
                        toGameActionResult(value)
                    }
                }
            }
        }, 200)
    }

    private fun restoreChairs(message: EnterRoomResult.EnterRoomMessage) {
        if (message.locked_positions.isNotEmpty()) {
            message.locked_positions.forEach {
                // Locked positions that fail isUpSeatAll are ignored.
                if (PositionHelper.isUpSeatAll(it)) {
                    voiceMainViewUI?.getRoomChair(it)?.lockSeat()
                }
            }
        }

        if (message.users.isNotEmpty()) {
            val users = message.users
            users.entries.forEach {
                val value = it.value
                // Null users and users at positions outside isUpSeatAll are skipped.
                if (value != null && PositionHelper.isUpSeatAll(value.position)) {
                    voiceMainViewUI?.getRoomChair(value.position)?.upSeat(value)
                }
            }
        }
    }

    private fun resetChairs() {
        val roomChairs = voiceMainViewUI?.roomChairS
        if (roomChairs != null) {
            val size = roomChairs.size()
            for (i in 0 until size) {
                roomChairs.keyAt(i)
                roomChairs.valueAt(i).reset()
            }
        }
    }

    private fun restoreMembers(enterRoomMessage: EnterRoomResult.EnterRoomMessage) {
        // All chairs are reset first so that seats missing from the message do not keep earlier
        // occupants.
        resetChairs()
        restoreChairs(enterRoomMessage)
    }

    /**
     * 房间舞装扮的数据
     */
    private fun roomDecoration() {
        ApiManager.switchRoomDecor { result: RoomDecorationBean?, e: Exception? ->
            if (e == null && result != null) {
                mSafeHandler.post {
                    RoomDecorationBean.saveData(result)
                    roomWeddingConfig()
                    relationConfig()
                    cycleJudgmentDressing()
                }
            }
        }
    }

    /**
     * 更新婚恋的装扮
     */
    internal fun roomWeddingConfig() {
        // The wedding entry is enabled only when new proposals are on and the current user has no
        // couple.
        if (VoiceRoomConfig.getNewPropose() && !GlobalUserState.getGlobalState().getHas_couple())
            FunctionBoxManager.updateWeddingStatus(true)
        else
            FunctionBoxManager.updateWeddingStatus(false)

    }

    /**
     * 重置判定查询的时间
     */
    private val resetRequireRunnable = Runnable {
        // Exceptions are caught so a failed check does not propagate. If cycleJudgmentDressing
        // throws, setRequireTime is skipped as well.
        try {
            cycleJudgmentDressing()
            setRequireTime()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setNexUsRelation(relation_type: Int, room_id: String, room_type: String, user1_id: String, user1_nick: String, user1_sex: String, user1_avatar: String, user2_id: String, user2_nick: String) {
        // For type 1, the user1 info is passed first only when the current user is user1;
        // otherwise the order is swapped. Type 2 always passes user2 first. Any other type does
        // nothing.
        when (relation_type) {
            1 -> {
                if (PositionHelper.isSelf(user1_id)) {
                    RelationshipServiceHelper.sendRelationshipRequest(mContext, room_id, room_type, RelationshipUserInfo(user1_nick, user1_sex, user1_id, 0), RelationshipUserInfo(user2_id, user2_nick, user1_avatar, 0))
                } else {
                    RelationshipServiceHelper.sendRelationshipRequest(mContext, room_id, room_type, RelationshipUserInfo(user2_id, user2_nick, user1_avatar, 0), RelationshipUserInfo(user1_nick, user1_sex, user1_id, 0))
                }
            }
            2 -> {
                RelationshipServiceHelper.sendRelationshipInvite(mContext, room_id, room_type, RelationshipUserInfo(user2_id, user2_nick, user1_avatar, 0), RelationshipUserInfo(user1_nick, user1_sex, user1_id, 0))
            }
            else -> {
            }
        }
    }

    private fun sendGift(bean: ServerActionChat.ServerActionChatGift, touid: String) {
        // Gift types that EffectsManager supports get no handling here. A non-empty to_list is
        // sent one-to-many, and everything else goes to touid.
        if (EffectsManager.SupportThisCard(bean.type)) {
        } else if (bean.to_list != null && bean.to_list.size > 0) {
            handleGiftByOneToMore(bean)
        } else {
            handleGiftByOneToOne(bean, touid)
        }
    }
}
