/*
 * Drives a voice room's title bar by wrapping VoiceTitleViewUINew and reacting to room socket
 * messages, such as join, leave, seat changes, restore and config updates. On each of these it
 * refreshes the online count, pet-call button, title, password, rank entry and apply-seat state.
 * Back, online and more taps become EventBus events or open a lazily built RoomOperatePopupWindow,
 * whose clicks come back to this class. The bit mask operateStatus decides which popup rows show:
 * bit 2 for room settings and bit 1 for the function description. Title, type and password are
 * cached here and written back to VoiceRoomConfig and global state. destroy removes the LiveData
 * observer, clears the RxToolKit entries tagged with this object, and dismisses any open dialog
 * and popup.
 */
package cybemex.project.voice.component

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import com.mirezo.ClickProtector
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.web.WebViewActivity
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.online.bean.EventCloseApplySeat
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.BasicTipDialog
import cybemex.project.voice.dialog.VoiceRankDialog
import cybemex.project.voice.dialog.VoiceSettingDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.popwindow.RoomOperatePopupWindow
import cybemex.project.voice.setting.VoiceNewSettingActivity
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import unnamed.CommonHelper

class VoiceTitleViewNew(private val mContext: Context, parentView: ViewGroup) : AbstractSocketMessageHandler(),
        VoiceTitleViewComponent, RoomOperatePopupWindow.OnItemClickListener {

    companion object {
        private val TAG = "VoiceTitleViewNew"

        /**
         * Runs on safeHandler, and refreshPopupWindow posts it only once the popup exists, so the
         * !! holds. It shows the collection row only when the room is marked purchased.
         */
        @JvmStatic
        fun onDelayedRun(view: VoiceTitleViewNew) {
            view.operatePopupWindow!!.setCollectionVisible(VoiceRoomConfig.isIsPurchased())
        }
    }

    private val voiceTitleViewUI: VoiceTitleViewUINew

    /**
     * Fires whenever the room function-description URL LiveData changes, turning bit 1 of
     * operateStatus on for a non-empty URL and off otherwise.
     */
    private val mRoomFuncDescObserver = Observer<String> { s ->
        callUpdateFuncDescStatus(s)
    }

    /**
     * Bit mask read by the popup: bit 1 shows the function-description row and bit 2 shows the
     * room-setting row. For example, a master in a dating room with a description URL gets 3, so
     * both rows are shown.
     */
    private var operateStatus = 0

    init {
        voiceTitleViewUI = VoiceTitleViewUINew(mContext, parentView)
        initEvent()
        voiceTitleViewUI.ivBack?.setOnClickListener {
            EventBus.getDefault().post(VoiceEvent.VoiceRoomQuitEvent())
        }
        val clickProtector = object : ClickProtector() {
            override fun onClickWithProtector(v: View) {
                EventBus.getDefault().post(VoiceEvent.VoiceRoomOnlineEvent())
            }
        }
        // Taps within 500 ms of the previous one are dropped, so repeated taps post only one
        // online event.
        clickProtector.addIntercept(ClickProtector.ClickTimeIntercept(500L))
        voiceTitleViewUI.onlineContainer?.setOnClickListener(clickProtector)
        //点击右上角更多功能的事件
        val moreClickProtector = object : ClickProtector() {
            override fun onClickWithProtector(v: View?) {
                // The popup is built on the first tap and then reused, with this class as its item
                // listener so its clicks reach onSettingClick, onShareClick and the other
                // handlers.
                if (operatePopupWindow == null) {
                    operatePopupWindow = RoomOperatePopupWindow(mContext)
                    operatePopupWindow!!.itemClickListener = this@VoiceTitleViewNew
                }
                val popupWindow = operatePopupWindow!!
                // The mask is copied into the popup on every open, so rows reflect status changes
                // made while the popup was closed.
                popupWindow.state = operateStatus
                popupWindow.llRoomSetting.visibility = if ((operateStatus and 2) == 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // Bit 1 is read back from the popup's state after it is set to operateStatus,
                // not from operateStatus directly.
                popupWindow.llRoomFuncDesc.visibility = if ((popupWindow.state and 1) == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // The popup is shown, and the click reported, only when it is not already visible.
                if (!popupWindow.isShowing) {
                    popupWindow.showAtLocation(voiceTitleViewUI.ivSetting, Gravity.NO_GRAVITY, 0, 0)
                    ReportUtils.giftRoombosClick("roombos_click")
                }
            }
        }
        moreClickProtector.addIntercept(ClickProtector.ClickTimeIntercept(500L))
        voiceTitleViewUI.ivSetting?.setOnClickListener(moreClickProtector)
        // Initial pet-call, apply-seat and DJ states are computed from current config at
        // construction; the socket handlers keep them current afterwards.
        setPetCallVisibility()
        refreshApplySeat()
        upDataDj()
    }

    /**
     * True only when no pet is present, the room right allows calling a pet, and the user is
     * master or is on a seat with the on-seat call right. For example, with no pet, canCallPet
     * true, not master, seated and canUpSeatCallPet false, the result is false.
     */
    private fun getPetCallShowState(): Boolean {
        if (VoiceRoomDataSourceManager.getInstance().getPetInfo() == null) {
            if (VoiceRoomConfig.getRight().canCallPet()) {
                val showState = VoiceRoomDataSourceManager.getInstance().selfIsMaster() ||
                        (PositionHelper.isUpSeat() && VoiceRoomConfig.getRight().canUpSeatCallPet())
                return showState
            }
        }
        return false
    }

    private fun initEvent() {
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().getRoomFuncDescUrl(), mRoomFuncDescObserver)
        // Subscribed with this object as tag; destroy later calls RxToolKit.removeSticky with the
        // same tag.
        RxToolKit.Build(PetLeaveEvent::class.java, this).action { t -> callPetLeaveEvent(t) }.subscribe()
    }

    /**
     * Re-evaluates the pet-call button only when a gdx controller exists and no top role remains
     * on it.
     */
    fun callPetLeaveEvent(event: PetLeaveEvent?) {
        if (VoiceRoomDataSourceManager.getInstance().gdxController != null) {
            if (VoiceRoomDataSourceManager.getInstance().gdxController.topRole == null) {
                setPetCallVisibility()
            }
        }
    }

    fun callUpdateFuncDescStatus(desc: String?) {
        // A null or empty URL clears bit 1; any other text sets it.
        updateFuncDescStatus(!TextUtils.isEmpty(desc))
    }

    /**
     * Cached values used by getTitle, the settings dialog and sharing; updateTitle, setPassword
     * and handleRestoreRoom keep them in sync.
     */
    private var curTitle: String? = null
    private var titleType = ""
    private var curPassword: String? = null

    override fun destroy() {
        VoiceRoomDataSourceManager.getInstance().clearObserverForLiveData(VoiceRoomDataSourceManager.getInstance().getRoomFuncDescUrl(), mRoomFuncDescObserver)
        RxToolKit.removeSticky(this)
        if (dialog?.isShowing == true) dialog?.dismiss()
        // Cleared so that a later showBeUpSeat builds a fresh dialog.
        dialog = null
        if (operatePopupWindow?.isShowing == true) operatePopupWindow?.dismiss()
        voiceTitleViewUI.destroy()
    }

    /**
     * Pulls every value from VoiceRoomConfig; setPassword and updateTitle then write the same
     * values back while filling the local cache.
     */
    override fun displayData() {
        val roomId = VoiceRoomConfig.getRoomId()
        val title = VoiceRoomConfig.getRoomTitle()
        val type = VoiceRoomConfig.getRoomType()
        val password = VoiceRoomConfig.getPsw()
        setRoomId(roomId)
        setPassword(password)
        updateTitle(title, type)
        updateRoomRank()
    }

    override fun getOnLineNumber(): Int {
        return VoiceRoomDataSourceManager.getInstance().getOnLineUsersSize()
    }

    override fun getTitle(): String {
        // Requires updateTitle or handleRestoreRoom to have set curTitle first, because of the !!.
        return curTitle!!.trim()
    }

    override fun getTitleType(): String {
        return titleType.trim()
    }

    override fun handleChangePassword(bean: VoiceMessageBean) {
        val password = bean.payload.optString("password")
        setPassword(password)
    }

    override fun handleChangeRoomOwner(bean: VoiceMessageBean) {
        // An owner change only refreshes the online count here; pet and master state are handled
        // by other messages.
        updateOnLineNumber(getOnLineNumber())
    }

    override fun handleCollectRoomAudio(isCollection: Boolean) {
        if (isCollection) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_room_operate_collection_room_success))
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_room_operate_collection_room_cancellation))
        }
        if (operatePopupWindow != null) {
            // Deferred through safeHandler, so the popup's collection state and the RN
            // notification update after the toast.
            safeHandler.postSafely(Runnable {
                operatePopupWindow!!.updateCollectionState(isCollection)
                UnifiedBridge.Api().SendCommendIntoRN("ACTION_UPDATE_COLLECT_ROOM")
            })
        }
    }

    override fun handleDownSeat(bean: VoiceMessageBean) {
        showMasterUI()
        voiceTitleViewUI.showPetCall(getPetCallShowState())
    }

    override fun handleForceSeat(bean: VoiceMessageBean) {
        // First applies the normal up-seat refresh, then shows the dialog only if the forced user
        // is this user and is now seated.
        handleUpSeat(bean)
        if (PositionHelper.isSelf(bean.payload.optString("user_id"))) {
            if (PositionHelper.isUpSeat()) {
                showBeUpSeat()
            }
        }
    }

    override fun handleGMEChanged(bean: VoiceMessageBean?) {
        voiceTitleViewUI.refreshGMEType()
    }

    override fun handleGMEState(bean: VoiceMessageBean?) {
        super.handleGMEState(bean)
    }

    override fun handleJoin(bean: VoiceMessageBean) {
        val enter = bean.display
        val userItem = bean.userItem
        if (userItem != null) {
            //入场特效
            val ef = userItem.ef
            // Users with an entry effect type skip this block entirely, so neither the welcome
            // text nor the count nor the master UI is refreshed for them here.
            if (ef == null || TextUtils.isEmpty(ef.type)) {
                if (enter) {
                    voiceTitleViewUI.showComeIn(userItem.name)
                }
                updateOnLineNumber(getOnLineNumber())
                showMasterUI()
            }
        }
    }

    override fun handleKickOut(bean: VoiceMessageBean) {
        updateOnLineNumber(getOnLineNumber())
    }

    override fun handleLeave(bean: VoiceMessageBean) {
        updateOnLineNumber(getOnLineNumber())
        val position = RoomSocketEngineHelper.getPositionFromJSON(bean.payload)
        // The pet-call button is re-evaluated only when the parsed seat position is 0.
        if (position == 0) {
            setPetCallVisibility()
        }
    }

    override fun handleMultiJoin(bean: VoiceMessageBean) {
        updateOnLineNumber(getOnLineNumber())
        showMasterUI()
    }

    override fun handleOliveChanged(bean: VoiceMessageBean) {
        voiceTitleViewUI.refreshGMEType()
    }

    override fun handlePetInfo(bean: VoiceMessageBean) {
        // A pet in the payload hides the button; with no pet it is shown only when
        // getPetCallShowState allows it, and this branch never hides it.
        val petResult = GsonTurnToolKit.fromJsonOrFastjson(PetSocketEntity::class.java, bean.payload.toString()) as PetSocketEntity?
        if (petResult?.pet != null) {
            voiceTitleViewUI.showPetCall(false)
        } else {
            if (getPetCallShowState()) {
                voiceTitleViewUI.showPetCall(true)
            }
        }
    }

    override fun handleRestoreRoom(bean: VoiceMessageBean?) {
        showMasterUI()
        // Cached title, type and password are reloaded only when the restore payload carries
        // room_info; apply-seat, GME and popup refreshes run either way.
        val result = GsonParser.getGson().fromJson(bean?.payload.toString(), RestoreResult::class.java)
        if (result.room_info != null) {
            curTitle = VoiceRoomConfig.getRoomTitle()
            titleType = VoiceRoomConfig.getRoomType()
            curPassword = VoiceRoomConfig.getPsw()
            setPassword(curPassword)
            updateTitle(curTitle, titleType)
            updateOnLineNumber(getOnLineNumber())
            updateRoomRank()
        }
        refreshApplySeat()
        voiceTitleViewUI?.refreshGMEType()
        refreshPopupWindow()
    }

    override fun handleServerEvent(bean: VoiceMessageBean) {
        PLog.debug(TAG, "event:" + bean.type)
        handleMessageEvent(bean)
    }

    override fun handleStartSing(bean: VoiceMessageBean?) {
        voiceTitleViewUI?.refreshGMEType()
    }

    override fun handleUpSeat(bean: VoiceMessageBean) {
        showMasterUI()
        voiceTitleViewUI.showPetCall(getPetCallShowState())
    }

    /**
     * A config change can affect rights and room state, so every config-derived view state is
     * recomputed.
     */
    override fun handleUpdateConfig(bean: VoiceMessageBean) {
        updateMasterUI()
        setRoomLevel()
        updateRoomRank()
        setPetCallVisibility()
        refreshApplySeat()
        refreshPopupWindow()
    }

    override fun handleUpdateMaster(bean: VoiceMessageBean) {
        setPetCallVisibility()
    }

    override fun handleUpdateTitle(bean: VoiceMessageBean) {
        val roomTitle = VoiceRoomConfig.getRoomTitle()
        val type = VoiceRoomConfig.getRoomType()
        updateTitle(roomTitle, type)
    }

    private fun refreshApplySeat() {
        voiceTitleViewUI.refreshApplySeatVisibility(VoiceRoomConfig.isApplySeat())
    }

    override fun onBackPressed(listener: View.OnClickListener) {

    }

    private var operatePopupWindow: RoomOperatePopupWindow? = null

    /**
     * 刷新PopupWindow
     */
    private fun refreshPopupWindow() {
        // Nothing is posted before the first more-tap creates the popup.
        if (operatePopupWindow != null) {
            safeHandler.postSafely(Runnable {
                onDelayedRun(this)
            })
        }
    }

    private fun setPetCallVisibility() {
        voiceTitleViewUI.showPetCall(getPetCallShowState())
    }

    private fun setRoomLevel() {
        voiceTitleViewUI.setRoomLevel()
    }

    override fun onOnLineNumberClicked(listener: View.OnClickListener) {
    }

    override fun onResume() {
        voiceTitleViewUI.onResume()
    }

    override fun onSettingClick() {
        // Masters open the settings activity; others get a new dialog on every click, prefilled
        // with the cached topic, type and password.
        if (PositionHelper.isMaster()) {
            CommonHelper.startActivityFor(mContext, VoiceNewSettingActivity::class.java)
        } else {
            voiceSettingDialog = VoiceSettingDialog(mContext)
            voiceSettingDialog!!.setTopic(curTitle)
                    .setTopicType(getTitleType())
                    .setPassword(curPassword)
            voiceSettingDialog!!.show()
        }
    }

    private var voiceSettingDialog: VoiceSettingDialog? = null

    override fun onSettingClicked(listener: View.OnClickListener?) {
    }

    override fun onShareClick() {
        // A null password is sent as an empty string.
        val psw = if (TextUtils.isEmpty(curPassword)) "" else curPassword
        val bridgeData = ShareBridgeData("share_from_voice")
        bridgeData.userName = GlobalUserState.getGlobalState().userName
        bridgeData.roomId = VoiceRoomConfig.getRoomId()
        bridgeData.password = psw
        SharePoolManager.getProvider("werewolf").shareToSystem(mContext, bridgeData)
    }

    override fun onShareClicked(listener: View.OnClickListener) {
    }

    override fun onCollectionClick() {
        // Sends the current collect flag; the result comes back through handleCollectRoomAudio.
        RoomSocketEngineHelper.sendCollectRoom(VoiceRoomDataSourceManager.getInstance().isCollect)
    }

    override fun onFuncDescClick() {
        // Reads the LiveData's current value, so an unset URL makes the click do nothing.
        val url = VoiceRoomDataSourceManager.getInstance().getRoomFuncDescUrl().value as String?
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startWithToken(mContext, url!!)
        }
    }

    fun onExitClick() {
        EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent2())
    }

    /**
     * The same password goes to the local cache, the personal data when present, the global user
     * state and VoiceRoomConfig.
     */
    override fun setPassword(curPassword: String?) {
        this.curPassword = curPassword
        val personalData = PersonalDataHelper.getPersonalData()
        personalData?.setCurPassword(this.curPassword)
        GlobalUserState.getGlobalState().setPassword(curPassword)
        VoiceRoomConfig.setPsw(curPassword)
    }

    override fun setRoomId(roomId: String?) {
        voiceTitleViewUI.setRoomId(roomId)
        VoiceRoomConfig.setRoomId(roomId)
        setRoomLevel()
    }

    override fun updateWifiState(connected: Boolean) {

    }

    override fun updateMasterUI() {
        showMasterUI()
    }

    override fun updateOnLineNumber(value: Int) {
        voiceTitleViewUI.updateOnLineNumber(value)
    }

    override fun updateTitle(title: String?, type: String?) {
        curTitle = title
        // A null or empty type is stored locally as "", but the raw value is passed to
        // VoiceRoomConfig.
        titleType = if (TextUtils.isEmpty(type)) "" else type!!
        voiceTitleViewUI.updateTitle(title)
        VoiceRoomConfig.setRoomType(type)
        VoiceRoomConfig.setRoomTitle(title)
        // Each title update also recomputes bit 2 of operateStatus.
        updateMasterUI()
    }

    /**
     * 房主，或者是自己的房间
     */
    private fun showMasterUIFilter(): Boolean {
        return PositionHelper.isMaster() || VoiceRoomConfig.isIsOwnerRoom()
    }

    fun showMasterUI() {
        // Bit 2 is cleared first and set again only for a master or own room that is dating or not
        // playing. For example, a master in a playing, non-dating room ends with bit 2 cleared and
        // no settings row.
        resetOperate(2)
        if (showMasterUIFilter()) {
            if (VoiceRoomConfig.getDating()) {
                //大厅状态
                addOperate(2)
            } else if (!VoiceRoomConfig.isIsPlaying()) {
                //休息中
                addOperate(2)
            } else {
                //游戏中
            }
        }
    }

    fun upDataDj() {
        // The DJ shutdown control is shown only to the master of a disco-dancing room.
        val isDJAndIsMaster = (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom
                && VoiceRoomDataSourceManager.getInstance().selfIsMaster())
        voiceTitleViewUI.refreshShutDownDjVisibility(isDJAndIsMaster)
    }

    private fun addOperate(opt: Int) {
        // Sets the bits in opt without touching others; for example, 1 or 2 gives 3.
        operateStatus = operateStatus or opt
    }

    private fun resetOperate(opt: Int) {
        // Clears the bits in opt; for example, 3 and the inverse of 2 gives 1.
        operateStatus = operateStatus and opt.inv()
    }

    private fun updateFuncDescStatus(isOpen: Boolean) {
        if (isOpen) {
            addOperate(1)
        } else {
            resetOperate(1)
        }
    }

    private var dialog: BasicTipDialog? = null
    private fun showBeUpSeat() {
        // The apply-seat close event is posted on every call, even when the dialog is already
        // showing.
        EventBus.getDefault().post(EventCloseApplySeat(false))
        // The dialog is built once and reused until destroy nulls it.
        if (dialog == null) {
            dialog = BasicTipDialog(mContext)
            dialog!!.setTitle(MessageUtils.getString(R.string.dialog_hint))
                    .setMsg(MessageUtils.getString(R.string.str_be_up_seat))
                    .setImage(R.mipmap.vocie_be_seat_bg)
                    .positive()
        }
        if (dialog!!.isShowing) {
            return
        }
        dialog!!.show()
    }

    /**
     * 房间内房间排行布局
     */
    private fun updateRoomRank() {
        // The rank entry is hidden in multi-screen mode or when the rank right is off; each tap
        // opens a new VoiceRankDialog.
        val hasOpen = !VoiceRoomDataSourceManager.getInstance().isMultiScreen && VoiceRoomConfig.getRight().isRoomRankOpen
        voiceTitleViewUI.setRoomRankVisible(hasOpen, View.OnClickListener { VoiceRankDialog(mContext).show() })
    }
}
