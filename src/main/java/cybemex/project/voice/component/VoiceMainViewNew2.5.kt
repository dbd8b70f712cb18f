package cybemex.project.voice.component

import android.content.Context
import android.graphics.PointF
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.garteria.RxToolKit
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import cybemex.project.common.dialog.BillboardActivityDialog
import cybemex.project.common.functionbox.Updatable
import cybemex.project.common.model.RelationshipUserInfo
import cybemex.project.common.service.relationship.RelationshipServiceHelper
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.gdx.GuestPetRoomHelper
import cybemex.project.gdx.PetRoomHelper
import cybemex.project.gdx.PetWebGLView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.manager.datamanager.LightWeightDataSourceObserverAdapter
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class VoiceMainViewNew2 : AbstractSocketMessageHandler(), VoiceMainViewComponent, DefaultLifecycleObserver, Updatable {

    var voiceMainViewUI: VoiceMainViewUIAddChair? = null

    val mContext: Context

    private val preHandler: AbstractSocketMessageHandler

    private val mObserverAdapter: LightWeightDataSourceObserverAdapter

    private val mSafeHandler: SafeCoroutineDispatcher

    var petHelper: PetRoomHelper? = null

    var petWebGLView: PetWebGLView? = null

    private var type: String? = null



    var guestPetRoomHelper: GuestPetRoomHelper? = null



    companion object {

        /**
         * Pet leave handling clears the seated pet id and the guest pet only when they match the
         * leaving petId, then pauses the game if no pet remains.
         */
        private fun initPetLeave(vmvn: VoiceMainViewNew2, value: PetLeaveEvent) {
            val a = value.petId
            val s = if (vmvn.petHelper?.positionController == null) {
                ""
            } else {
                vmvn.petHelper?.positionController?.petId
            }
            if (TextUtils.equals(s, a)) {
                vmvn.petHelper?.positionController?.petId = ""
            }
            val s2 = if (vmvn.guestPetRoomHelper?.guestPet == null) {
                ""
            } else {
                vmvn.guestPetRoomHelper?.guestPet?.pet?._id ?: ""
            }
            if (TextUtils.equals(s2, a)) {
                // s holds the controller's pet id as read before it was cleared just above, so the
                // guest helper gets the old id, or "" when there is no controller.
                vmvn.guestPetRoomHelper?.removeAndPrepareNextPet(s ?: "", a)
            }

            // Checked after both removals, so the pause reflects the state once this pet has gone.
            if (vmvn.currentNoPet()) {
                VoiceRoomDataSourceManager.getInstance().gdxController.gdxAttach?.pauseGame()
            }


        }

        /**
         * 把触摸事件交给手势检测，不消费事件
         */
        private fun initScrollListenerTouch(detector: GestureDetector, view: View, event: MotionEvent): Boolean {
            // Returning false leaves the touch to the RecyclerView, and the detector only observes
            // it.
            detector.onTouchEvent(event)
            return false
        }
    }

    private fun initPet() {
        RxToolKit.forObject(PetLeaveEvent::class.java, this)
                .manageBy { initPetLeave(this, it) }
                .subscribe2()
        initPetHelper()
        // Entering through isIsComeInBySW marks this as not the first entry.
        petHelper?.isFirstEnter = !VoiceRoomConfig.isIsComeInBySW()
        VoiceRoomDataSourceManager.getInstance().sendGetPetStatus()
    }

    private fun initPetHelper() {
        petHelper = PetRoomHelper(VoiceRoomDataSourceManager.getInstance()
                , VoiceRoomDataSourceManager.getInstance().petCache, object : PetRoomHelper.DataHelper {
            override fun findThumbCache() {
                // peekFirst only checks the queue; the entry is taken in onThumbAction.
                if (VoiceRoomDataSourceManager.getInstance().likeRoomCache.peekFirst() != null) {
                    if (petHelper?.positionController != null) {
                        petHelper?.positionController?.tryToThumb()
                    }
                }
            }

            override fun selfIsRoomMaster(): Boolean {
                return VoiceRoomDataSourceManager.getInstance().selfIsMaster()
            }

            override fun sendChatMessage(voiceMessageBean: VoiceMessageBean) {
                VoiceRoomDataSourceManager.getInstance().handleChat(voiceMessageBean)
            }


            override val gdxController: GdxViewController
                get() = VoiceRoomDataSourceManager.getInstance().gdxController


            override val supportFragmentManager: FragmentManager
                get() = VoiceRoomDataSourceManager.getInstance().supportFragmentManager

            override val counterView: TextView?
                get() {
                    val view = petWebGLView
                    // A new-style pet shows its counter in the WebGL view; otherwise the room UI's
                    // counter is used.
                    if (view?.isNewPet() == true) {
                        return view.petCounter
                    }
                    return voiceMainViewUI?.getPetCounterView()
                }

            override val masterChairPointF: PointF
                get() {
                    // Chair 0 is the master chair. Without it the point is (0,0).
                    return voiceMainViewUI?.getRoomChair(0)?.emotionHeadPositionOnScreen
                            ?: PointF()
                }

            override fun getGuestPointById(id: String): PointF {
                val position = VoiceRoomDataSourceManager.getInstance().findUserById(id).position
                // Position -1 means the user is not on a seat, so the point (0,0) is returned.
                if (position == -1) {
                    return PointF()
                } else {
                    // The returned head point is passed through wrapPointX and moved down by the
                    // head height, so the pet lands below the avatar.
                    return voiceMainViewUI?.getRoomChair(position)?.emotionHeadPositionOnScreen?.also {
                        PetRoomHelper.wrapPointX(it)
                        it.y += voiceMainViewUI?.getRoomChair(position)?.emotionHeadHeight ?: 0F
                    }
                            ?: PointF()

                }

            }

            override fun onThumbAction() {
                // poll removes the entry even if parsing throws. A missing uinfo or name gives an
                // empty sender name.
                val jsonObject = VoiceRoomDataSourceManager.getInstance().likeRoomCache.poll()
                if (jsonObject != null) {
                    try {
                        val uinfo = if (jsonObject.has("uinfo")) jsonObject.getJSONObject("uinfo") else null
                        val name = if (uinfo?.has("name") == true) uinfo.getString("name") else ""
                        doThumbByPet(name, VoiceRoomDataSourceManager.getInstance().petInfo?.profile?.name
                                ?: "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override val firstLineSeatNumber: Int
                get() = 4

            override val petOwnerAvatar: String
                get() {
                    try {
                        val petInfo = VoiceRoomDataSourceManager.getInstance().petInfo
                        val ownerId = petInfo?.owner_id
                        val masterUser = VoiceRoomDataSourceManager.getInstance().getRoomMasterLiveData().value
                        // When the owner is the master, the master's avatar is used; otherwise
                        // seated users are searched. If there is no match or an exception, the
                        // result is "".
                        if (TextUtils.equals(ownerId, masterUser?.id)) {
                            return masterUser?.avatar ?: ""
                        } else {
                            val seatData = VoiceRoomDataSourceManager.getInstance().onSeatUsers
                            for (item in seatData) {
                                if (TextUtils.equals(ownerId, item.id)) {
                                    return item.avatar
                                }
                            }
                        }
                    } catch (e: Exception) {

                    }
                    return ""
                }
        })
    }

    private fun initScrollListener() {
        val manager = WrapContentLinearLayoutManager(mContext)
        voiceMainViewUI?.getRecyclerView()?.setLayoutManager(manager)
        // Shared across scroll callbacks: 1 means settling began at the top, -1 means it began at
        // the bottom, and 0 means neither. It is reset once the snap is made.
        var direction = 0
        voiceMainViewUI?.getRecyclerView()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                when (newState) {
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        direction = when {
                            firstVisibleItemPosition == 0 -> 1
                            // The elvis operator binds tighter than ==, so with no adapter the
                            // last position is compared against 0.
                            lastVisibleItemPosition == recyclerView.adapter?.itemCount?.minus(1) ?: 0 -> -1
                            else -> 0
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (direction == 1) {
                            if (firstVisibleItemPosition == 0) {
                                direction = 0
                                // If the first and last items are both visible, the whole list
                                // fits, so no snap to the top is made.
                                if (lastVisibleItemPosition == recyclerView.adapter?.itemCount?.minus(1)
                                                ?: 0) {
                                    //全部加载完毕
                                } else {
                                    voiceMainViewUI?.getRecyclerView()?.smoothScrollToPosition(0)
                                }
                            }
                        }
                        if (direction == -1) {
                            if (lastVisibleItemPosition == recyclerView.adapter?.itemCount?.minus(1) ?: 0) {
                                direction = 0
                                // Snaps to the last item, or to 0 when there is no adapter.
                                voiceMainViewUI?.getRecyclerView()?.smoothScrollToPosition(recyclerView.adapter?.itemCount?.minus(1)
                                        ?: 0)
                            }
                        }
                    }
                }
            }
        })
        val detector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown lets the detector keep tracking the rest of the gesture.
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }
        })
        voiceMainViewUI?.getRecyclerView()?.setOnTouchListener { view, event -> initScrollListenerTouch(detector, view, event) }
    }

    private fun initOld() {
        initUIEvent()
        initData()
        initListener()
        VoiceServerMessageHandler.getInstance().registerPreHandler(preHandler)
        VoiceRoomDataSourceManager.getInstance().addLightWeightDataSourceObserver(mObserverAdapter)
        // 加载缓存数据
        if (VoiceRoomConfig.isIsComeInBySW()) {
            if (VoiceRoomDataSourceManager.getInstance().pubNoticeCache != null) {
                // The 600, 700 and 800 ms delays stagger the cached notice, relationship invite
                // and confirm message so they do not open at the same moment.
                mSafeHandler.postDelaySafely({
                    BillboardActivityDialog.launch(mContext, false)
                }, 600)
                // The cache is cleared right after scheduling, and the delayed dialog does not
                // read it.
                VoiceRoomDataSourceManager.getInstance().pubNoticeCache = null
            }
            if (VoiceRoomDataSourceManager.getInstance().getSmallWindowStyleGift() != null) {
                mSafeHandler.postDelaySafely({
                    // The gift is re-read when the task runs, then cleared so it is sent only
                    // once.
                    val smallWindowStyleGift = VoiceRoomDataSourceManager.getInstance().getSmallWindowStyleGift()
                    RelationshipServiceHelper.sendRelationshipInvite(mContext,
                            smallWindowStyleGift.type,
                            smallWindowStyleGift.gift_name,
                            RelationshipUserInfo(smallWindowStyleGift.to_name,
                                    smallWindowStyleGift.to_avatar,
                                    smallWindowStyleGift.peer_id, 0),
                            RelationshipUserInfo(smallWindowStyleGift.uinfo?.name,
                                    smallWindowStyleGift.uinfo?.avatar,
                                    smallWindowStyleGift.uinfo?.id,
                                    smallWindowStyleGift.uinfo?.sex ?: 0))
                    VoiceRoomDataSourceManager.getInstance().cleanSmallWindowStyleGift()
                }, 700)
            }
            if (VoiceRoomDataSourceManager.getInstance().getRequireConfirmMessage() != null) {
                mSafeHandler.postDelaySafely({
                    // The message is read at run time and cleaned afterwards, so a later call
                    // finds nothing to replay.
                    handleRequireNexus(VoiceRoomDataSourceManager.getInstance().getRequireConfirmMessage())
                    VoiceRoomDataSourceManager.getInstance().cleanRequireConfirmMessage()
                }, 800)
            }
        }
        initPet()
        setRequireTime()
        mSafeHandler.postDelaySafely({
            // The exclusive message is read after 500 ms, not now.
            handleRequireNexus(VoiceRoomDataSourceManager.getInstance().requiredExclusiveMessageBean)
        }, 500)
    }
}
