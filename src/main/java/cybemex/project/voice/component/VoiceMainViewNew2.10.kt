package cybemex.project.voice.component

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.quavonor.gdxkit.gdx.GdxAttachManager
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.RedPacketGrabBean
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.MessageUtils
import cybemex.project.gdx.GuestPetRoomHelper
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceFreeStyleDialog
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.utils.PositionHelper
import org.json.JSONException
import org.json.JSONObject
import unnamed.CommonHelper
import unnamed.GeneralUtils

// Excerpt: this part of the voice room view covers how incoming room messages
// (hand-over, join, leave, kick, pet and relationship events, free mode and
// nexus requests) are applied to the seats, the pet helper and the toasts.
// Members declared in other parts that this code uses:
//   private var freeStyleDialog: VoiceFreeStyleDialog?
//   var petHelper: PetRoomHelper?
//   private var petWebGLView: PetWebGLView?
//   val TAG: String
//   var voiceMainViewUI: VoiceMainViewUIAddChair?
//   private fun addGuestPet(entity: GuestPetCacheEntity)
//   private fun calibrationPoint(point: PointF?, width: Int, headWidth: Int)
//   private fun getGiftPosition(seat: Int): PointF?
//   private fun getPetTargetPosition(userId: String): Int
//   private fun initGuestPetHelper()
//   private fun petLeave()
//   private fun updatePacketButtonStatus()
//   private fun handlePetLikeRoom(payload: JSONObject?, msgId: Long)
//   fun handleLocked(lock: ServerActionLock)
//   private fun handleRequireNexus(bean: RelationshipConfirmBean)
//   fun handlePetInfo(entity: PetInfoEntity?)
class VoiceMainViewNew2(private val mContext: Context,
                        private val fragmentHelper: RoomFragmentHelper,
                        private val dataSource: VoiceRoomDataSourceManager,
                        private val flagManager: VoiceRoomFlagManager,
                        private val processor: VoiceActionHandler)
    : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {
    override fun handleHandleOverCreatorResult(messageBean: VoiceMessageBean) {
        if (messageBean.payload == null) {
            if (!TextUtils.isEmpty(messageBean.message)) {
                ToastToolKit.showSafe(messageBean.message)
            }
        } else {
            val from = messageBean.payload.optString("from")
            val to = messageBean.payload.optString("to")
            // If either id is missing, only the server message is shown.
            if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
                if (!TextUtils.isEmpty(messageBean.message)) {
                    ToastToolKit.showSafe(messageBean.message)
                }
            } else if (!TextUtils.isEmpty(from) && PositionHelper.isSelf(from)) {
                if (!TextUtils.isEmpty(messageBean.message)) {
                    ToastToolKit.showSafe(messageBean.message)
                }
            } else if (!TextUtils.isEmpty(to) && PositionHelper.isSelf(to)) {
                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.str_voice_be_deed))
                RoomTempManager.postSeatApplyReset()
            }
        }
    }

    override fun handleJoin(messageBean: VoiceMessageBean) {
        // Without a user item nothing changes, not even the online count.
        val userItem = messageBean.userItem ?: return
        // Only seated positions get a chair update. The master UI and online count refresh
        // regardless.
        if (PositionHelper.isUpSeatAll(userItem.position)) voiceMainViewUI?.getRoomChair(userItem.position)?.upSeat(userItem)
        voiceMainViewUI?.showMasterUI()
        GeneralUtils.postOnLineUsersChange()
        if (CommonHelper.isCurrentUser(userItem.id)) {
            // The packet button is refreshed only when the joining user is the current user.
            updatePacketButtonStatus()
        }
    }

    override fun handleKickOut(messageBean: VoiceMessageBean) {
        val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        if (PositionHelper.isUpSeatAll(position)) {
            val chair = voiceMainViewUI?.getRoomChair(position)
            chair?.downSeat(-1)
            voiceMainViewUI?.showMasterUI()
            // Pending seat animations for the vacated seat are dropped.
            EffectsUtils.postRemainAnimationTaskRemove(position)
        }
        GeneralUtils.postOnLineUsersChange()
    }

    override fun handleLeave(messageBean: VoiceMessageBean) {
        val position = RoomSocketEngineHelper.getPositionFromJSON(messageBean.payload)
        try {
            // The seat is cleared only when the payload names a position. The online count updates
            // either way.
            if (messageBean.payload.has("position")) {
                if (PositionHelper.isUpSeatAll(position)) {
                    // A leave passes -101 to downSeat, while a kick passes -1.
                    voiceMainViewUI?.getRoomChair(position)?.downSeat(-101)
                    EffectsUtils.postRemainAnimationTaskRemove(position)
                }
            }
            GeneralUtils.postOnLineUsersChange()
            // 如果PET游戏申请人离开房间
            var user_id: String? = ""
            // user_id is read only when self is master. Only then does the owner check below
            // compare against an id from this message.
            if (VoiceRoomDataSourceManager.getInstance().selfIsMaster() && messageBean.payload.has("user_id")) {
                user_id = messageBean.payload.getString("user_id")
                // getString can throw, but has() is checked first. Other JSON errors end at the
                // catch below.
                RoomTempManager.removePetCallApply(user_id!!)
                RoomTempManager.postPetCallApplyUpdate()
            }
            // 判断是否是Pet的主人
            val petEntity = VoiceRoomDataSourceManager.getInstance().petInfo
            if (TextUtils.equals(petEntity?.owner_id, user_id)) {
                petLeave()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun handleLocked(result: VoiceMessageBean) {
        // A payload that cannot be parsed leaves the lock state unchanged.
        val lockResult = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLock::class.java, result.payload.toString())
        lockResult?.let {
            handleLocked(lockResult)
        }
    }

    override fun handleLotteryNotification(bean: VoiceMessageBean?) {
    }

    override fun handleMultiJoin(bean: VoiceMessageBean?) {
        voiceMainViewUI?.showMasterUI()
        GeneralUtils.postOnLineUsersChange()
    }

    override fun handlePacketFeedback(messageBean: VoiceMessageBean) {
        val socketEntity = GsonParser.fromJson2(RedPacketGrabBean::class.java, messageBean.payload.toString())
        RxToolKit.post(socketEntity)
    }

    override fun handlePetGift(socketEntity: PetSocketEntity) {
        val gdxAttach = GdxAttachManager.getAttachMap()
        GdxAttachManager.onAttachResume(VoiceRoomDataSourceManager.getInstance().gdxController.gdxAttach)

        val cacheEntity = GuestPetRoomHelper.createGuestCache(socketEntity.pet, socketEntity.peerInfo?.peerUserId, socketEntity.chatInfo)
        // Every pet gift goes into the cache before any branching, whichever helper ends up
        // showing it.
        VoiceRoomDataSourceManager.getInstance().petCache.add(cacheEntity)
        // With no helper or no position controller, a fresh guest helper is built for this pet.
        if (petHelper == null || petHelper?.positionController == null) {
            initGuestPetHelper()
            addGuestPet(cacheEntity)
        } else {
            val roomPetId = petHelper?.positionController?.petId
            val petId = socketEntity.pet?.get_id()
            // The gifted pet is already the room's pet, so nothing new is added.
            if (TextUtils.equals(roomPetId, petId)) {
                // 如果主人和客人是同一个人
                val ownerPosition = getPetTargetPosition(socketEntity.peerInfo?.peerUserId ?: "")
                // With a target position the cached pet is restored. Otherwise the gift's chat is
                // replayed and a thumb is tried.
                if (ownerPosition != -1) {
                    PLog.debug(TAG, "handleGuestPet: guest is same with owner")
                    petHelper?.restoreCachedPet()
                } else {
                    VoiceRoomDataSourceManager.getInstance().handleChat(cacheEntity.chatInfo?.let { VoiceMessageBean(it) })
                    petHelper?.positionController?.tryToThumb()
                }
                val jsonObject = JSONObject()
                VoiceRoomDataSourceManager.getInstance().likeRoomCache.add(jsonObject)
            } else {
                initGuestPetHelper()
                addGuestPet(cacheEntity)
            }
        }
    }

    override fun handlePetInfo(bean: VoiceMessageBean?) {
        val socketEntity = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, "${bean?.payload}") ?: return
        // Stored in the data source, where handleLeave reads owner_id to detect the pet owner
        // leaving.
        VoiceRoomDataSourceManager.getInstance().petInfo = socketEntity.pet
        handlePetInfo(socketEntity.pet)
    }

    override fun handlePetLeave(bean: VoiceMessageBean?) {
        petLeave()
    }

    override fun handlePetLikeRoom(bean: VoiceMessageBean?) {
        // A missing message id is passed as 0.
        handlePetLikeRoom(bean?.payload, bean?.msg_id ?: 0)
    }

    override fun handlePetUpdate(bean: VoiceMessageBean?) {
        val socketEntity = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, "${bean?.payload}") ?: return
        // Without export data there is no expiry to count down, so the view is not touched.
        if (socketEntity.pet?.export == null) return
        petWebGLView?.updatePetInfo(socketEntity.pet)
        petHelper?.let {
            val expireTime = socketEntity.pet?.export?.expire_time ?: 0
            val serverTime = socketEntity.pet?.export?.server_time ?: 0
            // The counter gets expire minus server time. For example 1700 and 1000 give 700.
            petHelper?.startPetCounter((expireTime - serverTime).toInt())
        }
    }

    override fun handlePkVoteResult(bean: VoiceMessageBean?) {
        val seats = voiceMainViewUI?.getRoomChairS() ?: return
        // Walks every chair by index, whatever its seat key.
        for (i in 0 until seats.size()) {
            seats.valueAt(i).refreshPKBtn()
        }
    }

    override fun handlePrepareSing(bean: VoiceMessageBean?) {
        val seats = voiceMainViewUI?.getRoomChairS() ?: return
        for (i in 0 until seats.size()) {
            seats.valueAt(i).stopSing()
        }
    }

    override fun handlePurchasedResult(messageBean: VoiceMessageBean) {
        if (!TextUtils.isEmpty(messageBean.message)) {
            ToastToolKit.showSafe(messageBean.message)
        }
    }

    override fun handleRefreshCakeStatus(bean: VoiceMessageBean?) {
        voiceMainViewUI?.refreshFunctionBirthday()
    }

    fun handleRelationshipEffects(from: Int, to: Int, giftId: String?) {
        try {
            // 相邻麦位，或0号位与甜蜜麦位之间，才显示关系特效
            val status = when {
                from + 1 == to -> to % 4 != 1
                from - 1 == to -> to % 4 != 0
                from == to + 1 -> from % 4 != 1
                from == to - 1 -> from % 4 != 0
                else -> (VoiceRoomConfig.getSweety() && from == 0 && to == VoiceRoomConfig.getSweetySeat())
                        || (from == VoiceRoomConfig.getSweetySeat() && to == 0)
            } && PositionHelper.isUpSeatAll(from)

            if (status) {
                val fromPoint = getGiftPosition(from)
                val toPoint = getGiftPosition(to)

                // Both ends use a square platform sized from chair 0's head. A 100 px head gives
                // 140. Without chair 0 the effect is dropped.
                val platform = ((voiceMainViewUI?.getRoomChair(0)?.getEmotionHeadWidth() ?: return) * 1.4F).toInt()
                val fromWidth = voiceMainViewUI?.getRoomChair(from)?.getEmotionHeadWidth() ?: return
                calibrationPoint(fromPoint, platform, fromWidth)
                val toWidth = voiceMainViewUI?.getRoomChair(to)?.getEmotionHeadWidth() ?: return
                calibrationPoint(toPoint, platform, toWidth)

                val point = PointF()
                if (fromPoint != null && toPoint != null) {
                    // The target is the horizontal midpoint of both seats at the sender's height.
                    // If either point is null it stays at (0,0).
                    point.set((fromPoint.x + toPoint.x) / 2, fromPoint.y)
                }

                val manifest = EffectsMainFestManager.FindRelationshipDressUpAnimFromGiftManifest(giftId)
                manifest?.let {
                    PLog.logInfo("handleRelationshipEffects", "handleServerActionCpAnimation DispatchCpSeatAnimEvent")
                    // The animation runs from the sender's point to that midpoint, not to the
                    // receiver's point.
                    EffectsManager.DispatchRelationshipSeatAnimEvent(
                            mContext,
                            "GIFT_FROM_TYPE_GAME",
                            giftId,
                            it,
                            PointF(fromPoint!!.x, fromPoint.y),
                            PointF(point.x, point.y),
                            1,
                            1,
                            platform,
                            platform,
                            from, to)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun handleRemoveSong(messageBean: VoiceMessageBean) {
        val user_id = messageBean.payload.optString("user_id")
        val userItem = VoiceRoomDataSourceManager.getInstance().findUserById(user_id)
        // optString gives an empty id when user_id is absent. Unknown users or users with empty
        // ids are ignored.
        if (userItem == null || TextUtils.isEmpty(userItem.id)) return
        if (PositionHelper.isUpSeat(userItem.position)) {
            val chair = voiceMainViewUI?.getRoomChair(userItem.position)
            chair?.let {
                it.hideKTV()
                it.stopSing()
            }
        }
    }

    override fun handleRequestFreeMode(messageBean: VoiceMessageBean) {
        if (messageBean.isMessage) {
            // Any earlier free mode dialog is closed and dropped, so at most one is ever showing.
            if (freeStyleDialog != null && freeStyleDialog!!.isShowing) {
                freeStyleDialog?.dismiss()
            }
            freeStyleDialog = null

            val position = messageBean.payload.optInt("position")
            // Integer division converts milliseconds to seconds. For example 30000 gives 30, and
            // 1500 gives 1.
            val freeModeDuration = (messageBean.payload.optInt("duration") / 1000)
            // Only the user in the requested seat reacts. Everyone else does nothing.
            if (PositionHelper.isSelfPosition(position)) {
                // When that seat is the master's, the request is accepted with no dialog.
                if (PositionHelper.isMaster(position)) {
                    // 如果自己上麦 申请人就是房主 自动接受
                    VoiceSocketHelper.acceptFreeMode()
                    return
                }
                freeStyleDialog = VoiceFreeStyleDialog(mContext, freeModeDuration, position)
                freeStyleDialog?.show()
                return
            }
        } else {
            if (!TextUtils.isEmpty(messageBean.message)) {
                ToastToolKit.showSafe(messageBean.message)
            }
        }
    }

    override fun handleRequireNexus(bean: VoiceMessageBean?) {
        // The base handler runs before the payload is parsed here.
        super.handleRequireNexus(bean)
        val confirmBean = GsonTurnToolKit.fromJsonOrFastjson(RelationshipConfirmBean::class.java, bean!!.payload.toString())
        handleRequireNexus(confirmBean)
    }
}
