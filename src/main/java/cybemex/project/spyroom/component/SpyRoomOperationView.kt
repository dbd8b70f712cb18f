/*
 * Drives a row of three image buttons in a room screen. The left button becomes start, prepare or
 * cancel-prepare, the middle one becomes seat-down, seat-up or end-speech, and the right one
 * shares the room. The constructor finds the buttons and sets them up from the current state
 * through switchRole. Room events reaching the observer object then re-run switchRole, refreshUI
 * or hideAllButton, which keeps images, click listeners and visibility in step. No room state is
 * stored here: it is read each time from SpyRoomConfig, SpyRoomHelper and the context's player
 * list.
 */
package cybemex.project.spyroom.component

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.R
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.mirezo.ClickProtector
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import cybemex.project.MainApplication
import cybemex.project.ProjectConfig
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.SpyRoomContext
import cybemex.project.spyroom.SpyRoomProcessable
import cybemex.project.spyroom.api.SpyRoomSocketHelper
import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.spyroom.data.SpyRoomHelper
import cybemex.project.spyroom.model.SpyRoomMessenger
import cybemex.share.CommonShareUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import unnamed.CommonHelper

/**
 * Implements Destroyable and Keepable; destroy has an empty body, so nothing is released here.
 */
class SpyRoomOperationView(contentView: ViewGroup, spyRoomContext: SpyRoomContext, parentView: View) : Destroyable, Keepable {

    /**
     * The left and middle buttons get a new click listener every time switchRole or
     * turnIntoEndSpeechBtn runs, so their behaviour always follows the last image set.
     */
    private val btn_spy_room_operation_left: ImageView
    private val btn_spy_room_operation_mid: ImageView
    private val btn_spy_room_operation_right: ImageView
    /**
     * The view captured as a bitmap when the room is shared.
     */
    private val mParentView: View
    private val spyRoomContext: SpyRoomContext = spyRoomContext

    private val contentView: ViewGroup = contentView


    /**
     * The three button fields must be assigned before switchRole runs, because switchRole writes
     * their visibility.
     */
    init {
        mParentView = parentView
        btn_spy_room_operation_left = contentView.findViewById<ImageView>(R.id.btn_spy_room_operation_left)
        btn_spy_room_operation_mid = contentView.findViewById<ImageView>(R.id.btn_spy_room_operation_mid)
        btn_spy_room_operation_right = contentView.findViewById(R.id.btn_spy_room_operation_right)
        switchRole()
        // Only the right button's listener is set once; the other two are rebound as the role
        // changes.
        initListener()
    }

    /**
     * INVISIBLE rather than GONE, so the hidden buttons still keep their space in the layout.
     */
    private fun hideAllButton() {
        btn_spy_room_operation_left!!.visibility = View.INVISIBLE
        btn_spy_room_operation_mid!!.visibility = View.INVISIBLE
        btn_spy_room_operation_right!!.visibility = View.INVISIBLE
    }

    /**
     * Share flow for the right button, wrapped in a ClickProtector.
     */
    private fun initListener() {
        val protector = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                // Builds the share payload from the user name, room id and password, and adds the
                // avatar only when personal data exists.
                var shareObject = ShareBridgeData("share_from_spy")
                var globalState = GlobalUserState.getGlobalState()
                shareObject.userName = globalState.getUserName()
                shareObject.roomId = SpyRoomConfig.roomId
                shareObject.password = SpyRoomConfig.password
                var personalData = PersonalDataHelper.personalData
                if (personalData != null) {
                    shareObject.avatar = personalData.getImageUrl()
                }
                // When a share content is configured, the parent view is captured and the bitmap
                // is stored in TransportHelper under spy_content_view before sharing; if the
                // capture returns null, nothing is stored.
                val shareContent = PublicShareManager.getSpyRoomShareContent()
                if (shareContent != null) {
                    val bitmap = CommonShareUtils.captureView(mParentView, shareContent.jump_screen, true, 0, 0)
                    if (bitmap != null) {
                        TransportHelper.putTransportable("spy_content_view", bitmap)
                    }
                }
                var projectId = ProjectConfig.projectId
                // Sharing goes through the provider registered as werewolf, using this view's
                // context.
                SharePoolManager
                        .getProvider("werewolf")
                        .shareToSystem(contentView.context, shareObject)

            }
        }
        // The intercept is added before the listener is attached, so it applies from the first
        // click.
        protector.addIntercept(ClickProtector.ClickTimeIntercept(500))
        btn_spy_room_operation_right.setOnClickListener(protector)
    }

    /**
     * Maps room events to button refreshes. Seat, prepare and owner changes call switchRole
     * directly, while join, leave, kick-out and game-over go through refreshUI, which also checks
     * isGaming first. Every handler returns false.
     */
    var observer: SpyRoomProcessable = object : SpyRoomProcessable() {
        override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshUI()
            return false
        }

        override fun handleObserverJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handleUnPrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshUI()
            return false
        }

        override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshUI()
            return false
        }

        override fun handleChangeRoomOwner(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        override fun handlePrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
            switchRole()
            return false
        }

        // When a game starts, all three buttons are hidden.
        override fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean {
            hideAllButton()
            return false
        }

        override fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshUI()
            return false
        }

        // The order matters here. refreshUI resets the buttons first (all hidden while gaming),
        // and then turnIntoEndSpeechBtn shows the middle button again if the current speaker is
        // the local user.
        override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
            refreshUI()
            turnIntoEndSpeechBtn()
            return false
        }

        override fun handleStartSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
            turnIntoEndSpeechBtn()
            return false
        }

        // Ending a speech or starting a vote hides everything, which also removes the end-speech
        // button.
        override fun handleEndSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
            hideAllButton()
            return false
        }

        override fun handleStartVote(spyRoomMessenger: SpyRoomMessenger): Boolean {
            hideAllButton()
            return false
        }


    }

    /**
     * The room counts as full once the player count reaches maxChair. For example, with maxChair 8
     * and 8 players this is true, so the up-seat button is hidden and an up-seat click only shows
     * a toast.
     */
    private fun isFull(): Boolean {
        return spyRoomContext.datasource.players.size >= SpyRoomConfig.maxChair
    }

    private fun refreshUI() {
        if (SpyRoomConfig.isGaming) {
            hideAllButton()
        } else {
            switchRole()
        }
    }

    /**
     * Sets images and listeners first and visibility last. Left: master gets start, prepared gets
     * cancel, anyone else gets prepare. Middle: players get seat-down, others get seat-up. Outside
     * a game, a seated non-master sees all three buttons. A seated master sees left and right
     * only. A non-player sees only the up-seat button, and only while the room is not full.
     */
    private fun switchRole() {
        val helper = SpyRoomHelper
        if (helper.isMaster()) {
            // Looks the view up by the same id as the field instead of using the field.
            val left = contentView.findViewById<ImageView>(R.id.btn_spy_room_operation_left) as ImageView
            turnIntoStartBtn(left)//开始游戏键
        } else if (helper.isPrepared()) {
            turnIntoUnPrepareBtn(contentView.findViewById<ImageView>(R.id.btn_spy_room_operation_left) as ImageView)//准备键变取消
        } else {
            turnIntoPrepareBtn(contentView.findViewById<ImageView>(R.id.btn_spy_room_operation_left) as ImageView)//准备
        }

        if (helper.isPlayer()) {
            turnIntoDownSeatBtn(contentView.findViewById<ImageView>(R.id.btn_spy_room_operation_mid) as ImageView)//旁观
        } else {
            turnIntoUpSeatBtn(contentView.findViewById<ImageView>(R.id.btn_spy_room_operation_mid) as ImageView)//上坐
        }

        // Because visibility is decided after the images, a running game ends with all three
        // buttons hidden, whatever role was set above.
        if (SpyRoomConfig.isGaming) {
            btn_spy_room_operation_left!!.visibility = View.INVISIBLE
            btn_spy_room_operation_mid!!.visibility = View.INVISIBLE
            btn_spy_room_operation_right!!.visibility = View.INVISIBLE
        } else {
            if (helper.isPlayer()) {
                btn_spy_room_operation_left!!.visibility = View.VISIBLE
                btn_spy_room_operation_right!!.visibility = View.VISIBLE
                if (helper.isMaster()) {
                    btn_spy_room_operation_mid!!.visibility = View.INVISIBLE//房主不显示旁观键
                } else {
                    btn_spy_room_operation_mid!!.visibility = View.VISIBLE//旁观
                }
            } else {
                btn_spy_room_operation_left!!.visibility = View.INVISIBLE
                btn_spy_room_operation_right!!.visibility = View.INVISIBLE
                //满员不显示上坐按钮
                if (!isFull()) {
                    btn_spy_room_operation_mid!!.visibility = View.VISIBLE
                } else {
                    btn_spy_room_operation_mid!!.visibility = View.INVISIBLE
                }
            }
        }

    }

    /**
     * A click first sends unprepare, then down_seat carrying the user's own position from
     * PersonalDataHelper.
     */
    private fun turnIntoDownSeatBtn(view: ImageView) {
        view.setImageResource(R.drawable.drawable_spy_selector_room_observe)
        view.setOnClickListener {
            //下座前先取消准备
            SpyRoomSocketHelper.sendEvent(SpyRoomConstants.SPY_GAME_UNPREPARE, JSONObject())
            val position = PersonalDataHelper.personalData.getSelfPosition()
            val downSeatData = JSONObject()
            try {
                downSeatData.put("position", position)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            SpyRoomSocketHelper.sendEvent("down_seat", downSeatData)
        }
    }

    /**
     * Shows the middle button as end-speech only during a game and only when the local user is the
     * current speaker.
     */
    private fun turnIntoEndSpeechBtn() {
        fun showEndSpeech(position: Int): Boolean {
            return position >= 0 && SpyRoomHelper.isSelf(position) && SpyRoomConfig.isGaming
        }

        val config = SpyRoomConfig
        // speechPosition has one subtracted before the check. For example, 3 checks position 2
        // with isSelf, while 0 gives -1 and is rejected.
        if (showEndSpeech(config.speechPosition - 1)) {
            val view = contentView.findViewById<ImageView>(R.id.btn_spy_room_operation_mid) as ImageView
            view?.visibility = View.VISIBLE
            view?.setImageResource(R.drawable.drawable_spy_selector_room_end_speech);
            view?.setOnClickListener {
                SpyRoomSocketHelper.sendEvent(SpyRoomConstants.SPY_GAME_END_SPEECH, JSONObject())
            }
        } else {
            // Outside a game, nothing is changed here, so the buttons keep whatever switchRole
            // set.
            if (config.isGaming) {
                hideAllButton()
            }
        }
    }

    /**
     * The prepare event is sent with an empty JSON body.
     */
    private fun turnIntoPrepareBtn(view: ImageView) {
        view.setImageResource(R.drawable.drawable_spy_selector_room_prepare)
        view.setOnClickListener {
            SpyRoomSocketHelper.sendEvent(SpyRoomConstants.SPY_GAME_PREPARE, JSONObject())
        }
    }

    /**
     * Start goes through roomSocketEngine.sendRequest with a null body rather than
     * SpyRoomSocketHelper. The success callback does nothing.
     */
    private fun turnIntoStartBtn(view: ImageView) {
        view.setImageResource(R.drawable.drawable_spy_selector_room_start)
        view.setOnClickListener {
            //开始失败时在主线程提示返回的信息
            MainApplication.instance.roomSocketEngine.sendRequest(
                    SpyRoomConstants.SPY_GAME_START,
                    null,
                    { _, _ -> },
                    { _, msg -> UIActuator.post { handleDataSourceCallBack(msg) } })
        }
    }

    /**
     * The cancel-prepare event is sent with an empty JSON body.
     */
    private fun turnIntoUnPrepareBtn(view: ImageView) {
        view.setImageResource(R.drawable.drawable_spy_selector_room_cancel)
        view.setOnClickListener {
            SpyRoomSocketHelper.sendEvent(SpyRoomConstants.SPY_GAME_UNPREPARE, JSONObject())
        }
    }

    /**
     * Delegates to the companion's handleUpSeatClick, passing this view so the fullness check can
     * be reached.
     */
    private fun turnIntoUpSeatBtn(view: ImageView) {
        view.setImageResource(R.drawable.drawable_spy_selector_room_upseat)
        view.setOnClickListener { handleUpSeatClick(this, it) }
    }

    override fun destroy() {
    }

    companion object {
        @JvmStatic
        fun handleDataSourceCallBack(msg: String?) {
            ToastToolKit.showSafe(msg)
        }

        /** The up-seat button. Also the target of the unnamed SharedClickListener kind 4. */
        @JvmStatic
        fun handleUpSeatClick(operationView: SpyRoomOperationView, v: View?) {
            // with gives access to the private isFull. A tourist only gets a login/register event
            // posted to the default EventBus and returns without sending anything. Otherwise
            // up_seat is sent when the room is not full, and the room-full string is shown as a
            // toast when it is.
            with(operationView) {
                if (GlobalUserState.getGlobalState().isTourist) {
                    CommonHelper.postLoginRegisterEvent("\u4e0a\u5ea7", EventBus.getDefault())
                    return@with
                }
                if (!isFull()) {
                    SpyRoomSocketHelper.sendEvent("up_seat", JSONObject())
                } else {
                    ToastToolKit.showRes(R.string.str_spy_room_full)
                }
            }
        }
    }
}
