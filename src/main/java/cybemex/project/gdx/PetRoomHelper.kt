/*
 * Places a pet into the room's GDX stage and manages it there: adding it once the stage is ready,
 * moving it between seat points, reacting to thumb and guest actions, showing its info dialog and
 * running its expiry countdown. addPet retries every 500 ms until the controller reports init
 * success, then applies skins and adds the role. The listener passed to addRole builds a
 * PetRoomPositionController, starts the counter and registers the info-dialog click. seatPoints is
 * shared with that position controller and keyed by seat ids. petCache is shared with the caller
 * and consumed by the thumb callbacks. DataHelper supplies every host view, point and message
 * channel.
 */
package cybemex.project.gdx

import android.graphics.PointF
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.badlogic.gdx.SkinHelper
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.gdx.PetConstant
import com.quavonor.gdxkit.util.OnPetClickListener

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.gdx.dialog.PetInfoDialog
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetOperation
import cybemex.project.voice.handler.VoiceMessageBean

import unnamed.CommonHelper
import unnamed.LogStringUtils

class PetRoomHelper constructor(
    private val lifeCycleOwner: LifecycleOwner,
    private val petCache: LinkedList<GuestPetCacheEntity>,
    val dataHelper: DataHelper
) {

    companion object {

        /**
         * Shifts x in place by one screen width: with width 1080, x=-100 becomes 980 and x=1200
         * becomes 120; x=-2000 and values from 0 to 1080 are left as they are.
         */
        internal fun wrapPointX(it: PointF) {
            if (it.x < 0 && it.x > -ScreenUtils.getScreenWidth()) {
                it.x += ScreenUtils.getScreenWidth()
            } else if (it.x > ScreenUtils.getScreenWidth()) {
                it.x -= ScreenUtils.getScreenWidth()
            }
        }
    }

    /**
     * Host-side callbacks; the fragment manager, counter view and GDX controller may be null, and
     * every call site here checks for null before using them.
     */
    interface DataHelper {
        fun getGuestPointById(id: String): PointF
        fun onThumbAction()
        fun selfIsRoomMaster(): Boolean
        fun getPetOwnerAvatar(): String
        fun getFirstLineSeatNumber(): Int
        fun getMasterChairPointF(): PointF
        fun sendChatMessage(message: VoiceMessageBean)
        fun findThumbCache()
        fun getSupportFragmentManager(): FragmentManager?
        fun getCounterView(): TextView?
        fun getGdxController(): GdxViewController?
    }

    var positionController: PetRoomPositionController? = null
    /**
     * Set at the start of addPet and cleared only after the addRole listener has run.
     */
    var addingPet = false
    private var petInfoDialog: PetInfoDialog? = null
    var countDownTask: CountDownTaskManager.CountDownTask? = null
    /**
     * Stops restoreCachedPet from starting a second guest thumb while one is in progress;
     * onThumbAction clears it.
     */
    private var cacheSearching = false
    private var currentGuestPet: GuestPetCacheEntity? = null
    val dispatcher: SafeCoroutineDispatcher = SafeCoroutineDispatcher()
    /**
     * Selects between the position controller's enter() and placing the pet straight on seat 101.
     */
    var isFirstEnter = true
    /**
     * Screen coordinates by seat id; 101 is read as the first seat and 104 is overwritten with the
     * current guest's point.
     */
    var seatPoints = HashMap<Int, PointF>()

    fun addPet(
        petInfoEntity: PetInfoEntity
    ) {
        addingPet = true
        val controller = dataHelper.getGdxController()
        // Keep re-posting until the controller exists and has initialised, so the skin and role
        // calls below never run before the stage exists.
        if (controller == null || !controller.initSuccess()) {
            PLog.debug("PetRoomHelper", "addPet: wait for stage")
            // retry once the stage is ready
            dispatcher.postDelaySafely({
                addPet(petInfoEntity)
            }, 500)
            return
        }
        val petId = petInfoEntity._id
        val skinMap = petInfoEntity.skinMap
        // Clear skins left from an earlier add before applying the entity's skin map.
        SkinHelper.cancelSkin(petId)
        skinMap?.let {
            skinMap.keys.forEach {
                SkinHelper.activeSkin(
                    petId,
                    it,
                    GdxMainFestManager.aManager.findSkinImageByType(skinMap[it] ?: "")
                )
            }
        }
        // The role starts 60dp left of the screen edge and 10dp above the master chair's y.
        val addPointX = -ScreenUtils.dp2px(60f)
        val addPointY = dataHelper.getMasterChairPointF().y.toInt() - ScreenUtils.dp2px(10f)
        dataHelper.getGdxController()?.addRole(petId, petInfoEntity.type, petInfoEntity.level?.step
            ?: "", petInfoEntity.scale, addPointX, addPointY, object : OnPetClickListener<String> {
            override fun onPetClick(petId: String) {
                try {
                    val controller = dataHelper.getGdxController()
                    // Each run of this listener replaces positionController, and onThumbAction and
                    // restoreCachedPet then match cache entries against the new petId.
                    positionController = PetRoomPositionController(petId, controller, seatPoints, lifeCycleOwner, object : PetRoomPositionController.OnActionListener {
                        override fun onThumbAction() {
                            cacheSearching = false
                            // Drop the entry just thumbed, then look for another entry for the
                            // same pet; if there is none, ask the host to fetch more.
                            petCache.firstOrNull { isCurrentPet(it.pet?._id) }?.let {
                                petCache.remove(it)
                            }
                            val currentPet = petCache.firstOrNull { isCurrentPet(it.pet?._id) }
                            if (currentPet == null) {
                                dataHelper.findThumbCache()
                            } else {
                                showGuestThumb(currentPet)
                            }
                        }

                        override fun onGuestAction() {
                            dataHelper.findThumbCache()
                        }

                        override fun onPraiseStart() {
                            LogStringUtils.concatenated("onGift: ", currentGuestPet?.pet?._id, "PetRoomHelper")
                            val chatInfo = currentGuestPet?.chatInfo ?: JSONObject()
                            dataHelper.sendChatMessage(VoiceMessageBean(chatInfo))
                        }

                        override fun onPraiseEnd() {
                            LogStringUtils.concatenated("onThumb: ", currentGuestPet?.pet?._id, "PetRoomHelper")
                            dataHelper.onThumbAction()
                        }

                    })
                    positionController?.setFirstLineSeatAmount(dataHelper.getFirstLineSeatNumber());
                    if (isFirstEnter) {
                        positionController?.enter()
                    } else {
                        // 101: first seat
                        val firstSeatPoint = seatPoints[101];
                        // Seat 101 is converted to stage coordinates; if it is absent, the !!
                        // throws and the catch skips the rest of the placement, but the counter
                        // and click listener below still run.
                        val firstStage = dataHelper.getGdxController()?.screenPointFToStage(PointF(firstSeatPoint!!.x, firstSeatPoint.y))
                        dataHelper.getGdxController()?.updatePositionInStageVector(
                            petId,
                            firstStage!!.x,
                            firstStage.y
                        )
                        positionController?.setCurrentPosition(101);
                        positionController?.onResume();
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                addingPet = false
                // Countdown length is expire_time minus server_time, e.g. 1000 - 700 = 300; with
                // no export it is 0.
                val resetTime = petInfoEntity.export.let {
                    if (it == null) {
                        0
                    } else {
                        (it.expire_time - it.server_time).toInt()
                    }
                }
                startPetCounter(resetTime)
                dataHelper.getGdxController()?.addClickListener(petInfoEntity._id, petInfoEntity, object : OnPetClickListener<PetInfoEntity> {
                    override fun onPetClick(value: PetInfoEntity) {
                        showPetInfo(value)
                    }
                })
            }

        })
    }

    fun showGuestThumb(petCacheEntity: GuestPetCacheEntity?) {
        if (petCacheEntity == null) {
            return
        }
        currentGuestPet = petCacheEntity
        // The guest's point goes into slot 104 so that tryToThumbGuest can read it through the
        // shared seatPoints map.
        val guestPoint = dataHelper.getGuestPointById(petCacheEntity.targetUserId)
        // 104: guest seat slot
        seatPoints[104] = guestPoint
        positionController?.tryToThumbGuest()
    }

    fun isCurrentPet(testId: String?): Boolean {
        return testId == positionController?.petId
    }

    fun restoreCachedPet() {
        // Restores a guest thumb only when entries exist, no thumb is in progress, and a position
        // controller is present to match the pet id against.
        if (petCache.size == 0 || cacheSearching || positionController == null) {
            return
        }
        val currentPet = petCache.firstOrNull { isCurrentPet(it.pet?._id) } ?: return
        cacheSearching = true
        showGuestThumb(currentPet);
    }

    fun calcGiftPosition(controller: GdxViewController?, action: ServerActionChat.ServerActionChatGift, width: Int, it: PointF) {
        // Centres the gift on the destination seat and lifts it by half the target role's skeleton
        // height: with seat (500, 800), width 100 and height 200, the result is (450, 700). width
        // / 2 is integer division, so width 101 gives 50.
        val destinationPoint = seatPoints[positionController?.destination] ?: return;
        it.x = destinationPoint.x - width / 2
        it.y = destinationPoint.y - (controller?.getRole(action.target_id)?.run {
            skeletonActor.height;
        } ?: 0f) / 2;
    }

    fun showPetInfo(petInfoEntity: PetInfoEntity) {
        // Tourists get a toast and no dialog.
        if (GlobalUserState.getGlobalState().isTourist) {
            ToastToolKit.showRes(R.string.str_tourist_block)
            return
        }
        val petId = petInfoEntity._id
        // The second argument is true when the user is room master or owns this pet.
        petInfoDialog = PetInfoDialog.newInstance(petId, dataHelper.selfIsRoomMaster() || TextUtils.equals(GlobalUserState.INSTANCE.getUserId(), petInfoEntity.owner_id), "fm", "FROM_GAME", "", "", false, R.style.DarkDialog)
        petInfoDialog?.roomType = dataHelper.getPetOwnerAvatar()
        petInfoDialog?.petClickListener = object : OnPetClickListener<PetOperation> {
            override fun onPetClick(oeperation: PetOperation) {
                positionController?.onPetChange(dataHelper.getGdxController(), petInfoEntity, oeperation)
                // The animation and thank-word events are posted only for pets flagged is_new,
                // after the position controller has handled the operation.
                if (petInfoEntity.is_new) {
                    if (oeperation.isCompleted()) {
                        EventBus.getDefault().post(PetConstant.PetAnimEvent("await_02", ""))
                    } else if (oeperation.isBasicStage()) {
                        EventBus.getDefault().post(PetConstant.PetAnimEvent("shihao2", ""))
                    }
                    if (!petInfoEntity.thank_word.isNullOrEmpty()) {
                        EventBus.getDefault().post(PetConstant.PetThankWordEvent(petInfoEntity.thank_word))
                    }
                }
            }
        }
        dataHelper.getSupportFragmentManager()?.let {
            petInfoDialog?.showSafe(it, "PetInfoDialog")
        }
    }

    fun startPetCounter(resetTime: Int) {
        // Cancel any running countdown so that only one task updates the counter view and dialog.
        countDownTask?.let {
            PLog.debug("TASK", "cancelTask: $it");
            it.cancelTask();
        }
        countDownTask = CountDownTaskManager.CountDownTask(resetTime, object : CountDownTaskManager.CountDownTaskListener {
            override fun onStart(start: Int) {

            }

            override fun onTick(l: Long) {

            }

            override fun onTick(start: Int) {
                // The counter is shown only while the value is 300 or less, and is hidden above
                // that.
                if (start <= 300) {
                    dataHelper.getCounterView()?.visibility = View.VISIBLE;
                } else {
                    dataHelper.getCounterView()?.visibility = View.GONE;
                }
                dataHelper.getCounterView()?.let { CommonHelper.setTextWithIntPrefix(it, "s", start); };
                petInfoDialog?.showLeftTime(start);
            }

            override fun onFinish() {
                // On finish the dialog shows 0 and the counter is hidden.
                petInfoDialog?.showLeftTime(0);
                dataHelper.getCounterView()?.visibility = View.GONE;
            }

        }).also {
            PLog.debug("TASK", "startTask: $it");
            it.startTask();
        }
    }
}
