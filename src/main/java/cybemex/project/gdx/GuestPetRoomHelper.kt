/*
 * Runs at most one visiting guest pet on the game stage at a time, using `guestPet` as the current
 * guest and `positions` as shared screen anchors. `addPet` waits until the stage is ready, then
 * `prepareNext` records the guest and `enterPet` adds its role off-screen with its skins. When the
 * listener passed to `addRole` fires, a `GuestPetRoomPositionController` moves the role toward the
 * target user's seat and calls back here on arrival and on restore. `removeAndPrepareNextPet`
 * drops a departed guest and picks the next cached entry that is not the main pet.
 * `setThumbPosition` must run before guests can enter, since it fills the anchors `addPet` checks.
 */
package cybemex.project.gdx

import android.graphics.PointF
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.badlogic.gdx.SkinHelper
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.gdx.role.PetRole
import com.quavonor.gdxkit.util.OnPetClickListener
import java.util.HashMap
import java.util.LinkedList
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.utils.SafeHandler
import cybemex.project.fmroom.element.FMGuestChair
import cybemex.project.gdx.dialog.PetInfoDialog
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetOperation
import cybemex.project.voice.element.RoomChair
import cybemex.project.voice.handler.VoiceMessageBean
import org.json.JSONObject

class GuestPetRoomHelper(val lifeCycleOwner: LifecycleOwner, val petCache: LinkedList<GuestPetCacheEntity>, val dataHelper: DataHelper) {

    /**
     * Bound to the main looper, so delayed `addPet` retries run on the UI thread.
     */
    val handler = SafeHandler(Looper.getMainLooper())
    var positionController: GuestPetRoomPositionController? = null
    /**
     * Set by `prepareNext` and cleared only by `removeAndPrepareNextPet`; while non-null, `addPet`
     * does nothing.
     */
    var guestPet: GuestPetCacheEntity? = null
    /**
     * Filled only by `setThumbPosition`: key 103 gates `addPet`, and key 105 supplies the entry
     * height, the seat fallback and the gift anchor.
     */
    val positions = HashMap<Int, PointF>()

    companion object {
        // A null `userId` becomes an empty string, so `targetUserId` is never null.
        fun createGuestCache(pet: PetInfoEntity?, userId: String?, chatInfo: JSONObject?): GuestPetCacheEntity {
            return GuestPetCacheEntity().apply {
                targetUserId = userId ?: ""
                this.pet = pet
                this.chatInfo = chatInfo
            }
        }
    }

    interface DataHelper {
        val gdxController: GdxViewController?
        val roomChairs: SparseArray<out Any>?
        val guestChairs: SparseArray<out Any>
        val petOwnerAvatar: String?
        val roomId: String?
        val supportFragmentManager: FragmentManager?
        fun getUserPositionById(userId: String): Int
        fun onThumbAction(jsonChatInfo: ServerActionChat)
        fun sendChatMessage(message: VoiceMessageBean)
    }

    fun addPet(guestCache: GuestPetCacheEntity) {
        if (guestPet != null) { // 已有来客，直接退出
            PLog.debug("GuestPetRoomHelper", "addPet: current has  guest pet ,just add in cache")
            return
        }
        // Both the controller's init and key 103 must be ready; otherwise the same call is
        // re-posted every 1000 ms with no cap until they are.
        if (dataHelper.gdxController?.initSuccess() != true || positions[103] == null) {
            PLog.debug("GuestPetRoomHelper", "addPet: wait for stage")
            handler.postDelayed({
                addPet(guestCache);
            }, 1000)
            return
        }
        prepareNext(guestCache)
    }

    // 通过主人查找来客
    fun findNextGuest(mainPetId: String): GuestPetCacheEntity? {
        for (entity in petCache) {
            PLog.debug("GuestPetRoomHelper", "findNextGuest: ${entity.pet?._id} ....main is $mainPetId")
            if (entity.pet?._id == mainPetId) {
                continue
            }
            return entity
        }
        PLog.debug("GuestPetRoomHelper", "findNextGuest: fail")
        return null
    }

    fun enterPet(noActionPetInfo: PetInfoEntity?) {
        val petInfo = noActionPetInfo ?: return;
        // A negative x places the role 60dp left of the screen edge. The y comes from key 105, or
        // is screen height minus 100 when that key is unset.
        val startX = -ScreenUtils.dip2px(60f)
        val startY = positions[105]?.let {
            return@let it.y.toInt()
        } ?: ScreenUtils.getScreenHeight() - 100

        val roleId = petInfo._id
        val data = petInfo.skinMap

        // Clears earlier skins before applying each `skinMap` entry; a null skin value is looked
        // up as an empty string.
        SkinHelper.cancelSkin(roleId);
        data?.keys?.forEach { key ->
            SkinHelper.activeSkin(roleId, key, GdxMainFestManager.aManager.findSkinImageByType(data[key]
                    ?: ""))
        }

        // The step passed in is the level's step, or an empty string when the level or its step is
        // null.
        dataHelper.gdxController?.addRole(petInfo._id, petInfo.type,
                petInfo.level?.let {
                    return@let it.step ?: ""
                } ?: "", petInfo.scale, startX, startY, object : OnPetClickListener<String> {
            override fun onPetClick(petId: String) {
                // Re-adds the role with the same info instead of building a position controller
                // for it.
                if (dataHelper.gdxController?.havePet(petId) == false) {//说明角色也销毁了  回档吧
                    enterPet(noActionPetInfo);
                    return
                }
                // A new controller replaces any earlier one each time this fires, so
                // `tryPollAnimCache` calls reach only the latest one.
                positionController = GuestPetRoomPositionController(petId, dataHelper.gdxController,
                        positions, lifeCycleOwner, object : GuestPetRoomPositionController.PositionHelper {
                    // Resolves the guest's target seat. A user with no position gets the key 105
                    // point, which must already be set. With no room chairs, the guest chair's
                    // screen point is used, moved down by its head view height (y 300 with head
                    // height 80 gives 380). With room chairs, the chair's emotion head point is
                    // moved down by the emotion head height. Any missing piece gives (0,0).
                    override fun getCurrentPoint(): PointF {
                        return guestPet?.let {
                            val index = dataHelper.getUserPositionById(it.targetUserId)
                            if (index == -1) {
                                return positions[105]!!
                            }
                            if ((dataHelper.roomChairs?.size() ?: 0) <= 0) {
                                if (dataHelper.guestChairs.size() == 0) {
                                    return PointF()
                                }
                                val position = dataHelper.guestChairs[index] as FMGuestChair
                                return position.getScreenPosition().apply {
                                    PetRoomHelper.wrapPointX(this);
                                    this.y += position.headView.height.toFloat();
                                }
                            } else {
                                val position = dataHelper.roomChairs?.get(index) as RoomChair?

                                return (position?.emotionHeadPositionOnScreen
                                        ?.apply {
                                    PetRoomHelper.wrapPointX(this)
                                    this.y += (dataHelper.roomChairs?.get(index) as RoomChair?)?.emotionHeadHeight
                                            ?: 0
                                }) ?: PointF()
                            }
                        } ?: PointF()
                    }

                    // Sends the guest's stored chat info, or an empty JSON object, as a chat
                    // message, then marks the guest entered.
                    override fun markArrived() {
                        PLog.debug("GuestPetRoomHelper", "sendGiftChat: ")
                        guestPet?.let {
                            val jsonObject = it.chatInfo ?: JSONObject();
                            dataHelper.sendChatMessage(VoiceMessageBean(jsonObject))
                            it.hasEntered = true
                        }
                    }

                    // Marks the guest thumbed and forwards its thumb chat info only when present.
                    override fun restorePosition() {
                        PLog.debug("GuestPetRoomHelper", "doThumb: ")
                        guestPet?.let {
                            it.hasThumbed = true
                            it.jsonChatInfo?.let { chatInfo -> dataHelper.onThumbAction(chatInfo) }
                        }
                    }
                })
                positionController?.enter()
                dataHelper.gdxController?.addClickListener(petInfo._id, petInfo, object : OnPetClickListener<PetInfoEntity> {
                    override fun onPetClick(value: PetInfoEntity) {
                        // Tourists see a toast and get no dialog.
                        if (GlobalUserState.getGlobalState().isTourist) {
                            ToastToolKit.showRes(R.string.str_tourist_block)
                            return
                        }
                        val dialog = PetInfoDialog.newInstance(value._id, false, "fm", "FROM_GAME",
                                dataHelper.roomId ?: "", "", false, R.style.DarkDialog)
                        dialog.setRoomType(dataHelper.petOwnerAvatar)
                        // A basic-stage operation queues a "friendly" animation and a completed
                        // one queues "await_02", both with the thank word. Any other operation
                        // queues nothing, but the cache is still polled.
                        dialog.petClickListener = object : OnPetClickListener<PetOperation> {
                            override fun onPetClick(oeperation: PetOperation) {
                                var word: String? = null;
                                if (oeperation.isBasicStage()) {
                                    word = oeperation.getPetInfo()?.thank_word;
                                    dataHelper.gdxController?.addAnimInCache(
                                            PetRole.createCacheEntity(value._id,
                                                    word, "friendly"));
                                } else if (oeperation.isCompleted()) {
                                    word = oeperation.getPetInfo()?.thank_word;
                                    dataHelper.gdxController?.addAnimInCache(
                                            PetRole.createCacheEntity(value._id,
                                                    word, "await_02"));
                                }
                                positionController?.tryPollAnimCache();
                            }
                        }
                        // The dialog is shown only when a fragment manager is available.
                        dataHelper.supportFragmentManager?.let {
                            dialog.showSafe(it, "PetInfoDialog")
                        }
                    }
                })
            }

        })
    }

    fun prepareNext(guestCache: GuestPetCacheEntity?) {
        guestCache ?: return
        guestPet = guestCache
        // The index is computed only for the log line.
        val targetIndex = dataHelper.getUserPositionById(guestCache.targetUserId)
        PLog.debug("GuestPetRoomHelper", "prepareNext: $guestCache........$targetIndex")
        enterPet(guestCache.pet)
    }

    fun removeAndPrepareNextPet(mainPetId: String, leavePetId: String?) {
        // The main pet leaving never changes the guest or the cache.
        if (TextUtils.equals(mainPetId, leavePetId)) {
            return
        }
        // `has` is null when there is no guest, so only a guest whose pet id matches `leavePetId`
        // is removed.
        val has = guestPet?.let { it.pet?._id == leavePetId }
        if (has == true) {
            petCache.remove(guestPet!!)
            guestPet = null
        } else {
            PLog.debug("GuestPetRoomHelper", "removeAndPrepareNextPet: fail  ${guestPet?.toString()}  and leave pet is $leavePetId")
        }
        PLog.debug("GuestPetRoomHelper", "pet $leavePetId has leave, left :${petCache.size} ")
        // The next guest is the first cached entry that is not the main pet, taken only once no
        // guest is left; an empty cache leaves guestPet unchanged.
        if (guestPet == null && petCache.size > 0) {
            val next = findNextGuest(mainPetId);
            prepareNext(next)
        }
    }

    /**
     * Queues a "friendly" thank animation for the target and polls it before any anchor check, so
     * the animation runs even when key 105 is unset. In that case `giftPosition` is left
     * unchanged.
     */
    fun showGiftAnim(controller: GdxViewController?, action: ServerActionChat.ServerActionChatGift, giftWidth: Int, giftPosition: PointF): Unit {
        controller?.addAnimInCache(PetRole.createCacheEntity(action.target_id, action.thank_word, "friendly"))
        positionController?.tryPollAnimCache()
        val recordPosition = positions[105] ?: return
        // `giftWidth / 2` is integer division: anchor x 900 with width 121 gives 840. The y is the
        // anchor minus half the role's skeleton height, or the anchor itself if there is no role.
        giftPosition.x = recordPosition.x - giftWidth / 2
        giftPosition.y = recordPosition.y - (controller?.getRole(action.target_id)?.let { return@let it.skeletonActor.height } ?: 0f) / 2
    }

    fun setThumbPosition(thumbPosition: PointF) {
        // Key 105 takes the thumb's y at screen width minus 140dp; at 1080px wide and density 3
        // that is 1080 − 420 = 660.
        positions[105] = PointF((ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(140f)).toFloat(), thumbPosition.y)
        // Stores the caller's `PointF` object itself, so later changes to it also move key 103.
        positions[103] = thumbPosition
    }

}
