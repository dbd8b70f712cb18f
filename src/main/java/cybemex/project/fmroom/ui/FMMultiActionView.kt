/*
 * Drives the bottom action bar of an FM room screen: the mic, call-in phone, voice switch,
 * message, emoji, gift and private-letter buttons, plus an image picker for chat photos.
 * Construction wires the input dialog, click handlers, role-based layout and live-data observers.
 * It also registers a room observer, so room events and live-data changes keep re-deriving the
 * icons and click handlers from the room context. mCallState holds one of six companion constants;
 * the switchTo* methods set it together with the phone icon, and the phone button's click handler
 * dispatches on it. destroy unregisters from the room context and RoomTempManager and drops every
 * view reference, so later calls on the views become no-ops.
 */
package cybemex.project.fmroom.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import cn.sytarex.support.ReportRobot
import cn.sytarex.support.SharePreStoreUtils
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import java.util.Date
import kotlinx.coroutines.ExperimentalCoroutinesApi
import cybemex.project.MainApplication
import cybemex.project.UserMonitor
import cybemex.project.common.activity.TemporaryConversationActivity
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.exhibition.ExhibitionsEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.functionbox.interceptor.SimpleFunctionInterceptor
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionCallIn
import cybemex.project.common.model.action.ServerActionCancelCallIn
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionRefuseCallIn
import cybemex.project.common.model.action.ServerActionSilence
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.Utils
import cybemex.project.emotion.event.EmotionEvent
import cybemex.project.fmroom.dialog.FMBottomSettingDialog
import cybemex.project.view.InputMethodDialog
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.msg.RoomTempMsgObserver
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import unnamed.ChatImageRunnable
import unnamed.DispatchTask
import unnamed.MultiTaskRunnable3
import unnamed.ProgressUpdateTask
import unnamed.TempMsgNotifyTask

/**
 * Every view below is looked up through contentView, so a null contentView leaves all of them null
 * and each later ?. call on them does nothing.
 */
class FMMultiActionView(contentView: View?, mFMRoomContext: IFMRoomContext) : RoomTempMsgObserver, Destroyable {

    /**
     * A var so destroy can release it; getActivity reads the Activity from its context.
     */
    private var contentView: View? = contentView
    /**
     * Exposed as a plain field to Java callers, such as the tasks this view passes itself into.
     */
    @JvmField
    val mFMRoomContext: IFMRoomContext = mFMRoomContext
    private val interceptor = SimpleFunctionInterceptor()
    private var mSettingDialog: FMBottomSettingDialog? = null
    private var inputMethodDialog: InputMethodDialog? = null

    /**
     * Looked up once at construction; a missing id or a null contentView leaves the field null.
     */
    private var mVoiceSwitchIv: AppCompatImageView? =
        contentView?.findViewById(R.id.voice_switch_iv)
    private var mPrivateLetterIv: AppCompatImageView? = contentView?.findViewById(R.id.private_letter_iv)
    private var mPrivateMsgCountTv: AppCompatTextView? = contentView?.findViewById(R.id.private_msg_count_tv)
    private var mCallIv: AppCompatImageView? = contentView?.findViewById(R.id.call_iv)
    private var ivMessage: ImageView? = contentView?.findViewById(R.id.iv_message)
    private var ivMicro: ImageView? = contentView?.findViewById(R.id.iv_mic)
    private var ivEmoji: ImageView? = contentView?.findViewById(R.id.iv_emoji)
    private var ivGift: ImageView? = contentView?.findViewById(R.id.iv_gift)
    private var functionCount: View? = contentView?.findViewById(R.id.function_count)
    /**
     * Set by onResume and cleared by onPause; insertAitMemberInner only acts while it is true.
     */
    private var isInputMethodShow = false

    /**
     * Holds one of the six companion state constants. It starts at 0, which equals
     * MASTER_ENABLE_STATE, until a role refresh or room event sets it.
     */
    var mCallState = 0
    /**
     * Server time minus local time, set in bindData; for example, a server curr_time of 1000500
     * against a local 1000000 gives 500.
     */
    var timeOffset = 0L

    /**
     * Configured and bound to upload callbacks in init, fed activity results by onActivityResult,
     * and released in destroy.
     */
    @JvmField
    var mImagePicker = WrapImagePicker()
    /**
     * Registered with the room context in subscribeEvent and removed in destroy. Its overrides
     * turn room events into call-button and mic-button changes.
     */
    private val emptyFMRoomObserver = object : EmptyFMRoomObserver() {
        // A master gets the enabled phone; users that are recording or ready get the banned phone.
        override fun onHomeownerLeave() {
            if (mFMRoomContext.selfIsRoomMaster()) {
                switchToMasterCanCall()
            }

            if (mFMRoomContext.isFmRecording() || mFMRoomContext.isFmReady()) {
                switchToAudienceBanCall()
            }
        }

        override fun onSendImgSettingUpdate(type: Int) {
            initSendImgSetting(type)
        }

        // Mute runs both close-mic switches on the same ivMicro, so the guest variant is the last
        // to set the icon and listener. Unmute re-derives the mic from the online-count value with
        // the toast suppressed.
        override fun onSilence(action: ServerActionSilence?) {
            PLog.d(TAG, "onSilence: $action")
            if (action!!.isMute) {
                switchMasterCloseMic()
                switchGuestCloseMic()
            } else {
                updateSelfState(mFMRoomContext.getOnlineCountLiveData().value, false)
            }
        }

        // Only a join at position 0 matters, and switchToAudienceCanCall still needs isFmMuted and
        // no active call-in before it changes anything.
        override fun onMemberJoin(join: ServerActionJoin?) {
            super.onMemberJoin(join)
            if (join!!.position == 0) {
                switchToAudienceCanCall()
            }
        }

        // A null state means no call-in is active. The button is then refreshed from isFmMuted,
        // and only users that are neither master nor locked run closeMic. With a state, openMic
        // runs only when the called user is self, and the phone icon is then set by role.
        override fun onCallInStateChange(state: EnterRoomResult.CallInState?) {
            if (state == null) {
                updateCallInEnable(mFMRoomContext.isFmMuted())

                if (!mFMRoomContext.selfIsRoomMaster() && !mFMRoomContext.isFmLocked()) {
                    closeMic()
                }
            } else {

                //打开麦克风
                if (PositionHelper.isSelf(state.user_id)) {
                    openMic()
                }
                if (mFMRoomContext.selfIsRoomMaster()) {
                    switchToMasterCanCall()
                }

                //房主正在被呼叫,需要禁呼
                if (mFMRoomContext.isFmRecording() || mFMRoomContext.isFmReady()) {
                    switchToAudienceBanCall()
                }
            }
        }

        // Reacts only when the call-in targets this user's own position; the button then enters
        // MASTER_CALLING_STATE.
        override fun onReceiveCallIn(serverAction: ServerActionCallIn?) {
            if (mFMRoomContext.isSelfPosition(serverAction!!.position)) {
                switchToCalled()
            }
        }

        // A refusal aimed at one's own position restores the enabled phone only for recording or
        // ready users.
        override fun onRefuseCallIn(serverAction: ServerActionRefuseCallIn?) {
            if (mFMRoomContext.isSelfPosition(serverAction!!.position)) {
                if (mFMRoomContext.isFmRecording() || mFMRoomContext.isFmReady()) {
                    switchToAudienceCanCall()
                }
            }
        }

        override fun onCallInEnableUpdate(enable: Boolean) {
            updateCallInEnable(enable)
        }

        // Same as a refusal, except the timeout toast is shown as well.
        override fun onCallInCancel(cancelCallIn: ServerActionCancelCallIn?) {
            if (mFMRoomContext.isSelfPosition(cancelCallIn!!.position)) {
                if (mFMRoomContext.isFmRecording() || mFMRoomContext.isFmReady()) {
                    switchToAudienceCanCall()
                    ToastToolKit.showRes(R.string.str_calling_time_out)
                }
            }
        }

        // Closing the fight also emits a showcase event built with the value 2.
        override fun onImageFightChange(isOpen: Boolean) {
            FunctionBoxManager.updateBattleOpen(isOpen)
            if (!isOpen) {
                RxToolKit.emit(EmotionEvent.EmotionShowCaseEvent(2))
            }
        }

        override fun onRoomPKSettingUpdate(type: Int) {

        }

        // Background music status is 1 whenever songs can play. Otherwise it is 2 for the master
        // and 0 for everyone else, the same values toMaster and toGuest choose.
        override fun handleUpdatePlManager() {
            if (mFMRoomContext.canPlaySong()) {
                FunctionBoxManager.setFmRoomBgmStatus(mFMRoomContext, 1)
            } else {
                if (mFMRoomContext.selfIsRoomMaster()) {
                    FunctionBoxManager.setFmRoomBgmStatus(mFMRoomContext, 2)
                } else {
                    FunctionBoxManager.setFmRoomBgmStatus(mFMRoomContext, 0)
                }
            }
        }
    }

    /**
     * inputMethod must run first, because initAction, bindData and bulletSwitchChanged all reach
     * inputMethodDialog. bulletSwitchChanged(false) then overwrites the bullet setting inputMethod
     * read from live data.
     */
    init {
        inputMethod()
        initAction()
        refreshSilenceBtn()
        refreshRole()
        bindData()
        subscribeEvent()
        bulletSwitchChanged(false)

        // Non-masters in either audio or FM mode have their red-dot data cleared. When
        // getFMRoomContext returns null, the comparison with false fails and the flow drops to the
        // notify branch. That branch posts the seat-apply count (0 for a null list), pet-call
        // count and pending-room count.
        if (UserMonitor.isAudio() && !VoiceRoomDataSourceManager.getInstance().selfIsMaster()) {
            // 清空红点数据
            RoomTempManager.clear()
        } else if (UserMonitor.isFm() && ContextHelper.getFMRoomContext()?.selfIsRoomMaster() == false) {
            RoomTempManager.clear()
        } else {
            RoomTempManager.executor
                .execute(
                    TempMsgNotifyTask(
                        RoomTempManager.seatApplyList?.size ?: 0,
                        RoomTempManager.petCallApplies.size,
                        RoomTempManager.pendingRoomIds.size,
                        4
                    )
                )
        }

        refreshRoomDecorate()
        refreshFunctionGiftAnim()
        if (SharePreStoreUtils.getBoolean(
                MainApplication.instance,
                "OpenJumpyFirst",
                "OpenJumpyFirst",
                false
            )
        ) {
            functionCount?.setVisibility(View.GONE)
        } else {
            functionCount?.setVisibility(View.GONE)
        }

        mImagePicker.initImageFreelyConfig()
        // Each upload callback logs and then posts a task to the UI thread, handing this view to
        // the task, so no view work runs on the picker's thread.
        mImagePicker.bindMessageCallBack(object : WrapImagePicker.EmptyImageMessagePickerObserver() {

            override fun onUploadProgress(url: String, progress: Double, ts: Long) {
                ContextHelper.logInfo("onUploadProgress $url $progress")
                mFMRoomContext.runOnUiThread(ProgressUpdateTask(
                    this@FMMultiActionView,
                    progress,
                    url,
                    0
                ))
            }

            override fun onUploadStart(url: String, ts: Long) {
                ContextHelper.logInfo("onUploadStart $url")
                mFMRoomContext.runOnUiThread(ChatImageRunnable(this@FMMultiActionView, url))
            }

            override fun onUploadSuccess(online: String, url: String, cacheUrl: String, ts: Long) {
                ContextHelper.logInfo("onUploadSuccess $online $url $cacheUrl")
                mFMRoomContext.runOnUiThread(
                    DispatchTask(
                        22,
                        this@FMMultiActionView,
                        url,
                        cacheUrl,
                        online
                    )
                )
            }

            override fun onUploadError(url: String, error: Exception, ts: Long) {
                ContextHelper.logInfo("onUploadError $url $error")
                mFMRoomContext.runOnUiThread(
                    MultiTaskRunnable3(
                        this@FMMultiActionView,
                        ts,
                        url
                    )
                )
            }

            override fun onPicked(path: String, width: Int) {
                ContextHelper.logInfo("onPicked $path")
                // The arguments run in the opposite order to onUploadStart, which selects a
                // different ChatImageRunnable constructor.
                mFMRoomContext.runOnUiThread(ChatImageRunnable(path, this@FMMultiActionView))
            }
        })
    }

    /**
     * Each type widens who may send photos. Type 1 allows the master only; type 2 adds locked
     * users; type 3 adds ready users; any other value disables sending. For example, type 2 for a
     * locked non-master gives true.
     */
    private fun initSendImgSetting(type: Int) {
        when (type) {
            1 -> FunctionBoxManager.setSendPhotoStatus(mFMRoomContext.selfIsRoomMaster())
            2 -> {
                FunctionBoxManager.setSendPhotoStatus(mFMRoomContext.selfIsRoomMaster() || mFMRoomContext.isFmLocked())
            }
            3 -> {
                FunctionBoxManager.setSendPhotoStatus(mFMRoomContext.selfIsRoomMaster() || mFMRoomContext.isFmLocked() || mFMRoomContext.isFmReady())
            }
            else -> {
                FunctionBoxManager.setSendPhotoStatus(false)
            }
        }
    }

    /**
     * Of the temp-message callbacks in this class, only onReceiveTempMsgForBox changes the view.
     */
    override fun onReceiveApplySeatForBox(size: Int) {

    }

    override fun onReceivePetCallApplyForBox(size: Int) {

    }

    override fun onReceiveRoomPKApplyForBox(size: Int) {

    }

    override fun onReceiveTempMsgForConversionList(
        fromUser: EnterRoomResult.EnterRoomUserItem,
        toUser: EnterRoomResult.EnterRoomUserItem,
        content: String,
        date: Date?,
        isRemind: Boolean,
        isAdd: Boolean
    ) {

    }

    /**
     * The type is ignored; only the count reaches the badge.
     */
    override fun onReceiveTempMsgForBox(size: Int, type: Int) {
        updateMsgBoxUnread(size)
    }

    override fun onReceiveTempMsgForConversion(
        myself: String?,
        who: String?,
        icon: String?,
        firstMsg: String?
    ) {

    }

    override fun onReceiveTempMsgSilent() {

    }

    override fun onReceiveTempMsgForDialog(
        self: EnterRoomResult.EnterRoomUserItem,
        other: EnterRoomResult.EnterRoomUserItem,
        serverActionChat: ServerActionChat?
    ) {

    }

    /**
     * Returns null once destroy has cleared contentView, or when the view's context is not an
     * Activity. sendPhoto and onActivityResult then do nothing.
     */
    fun getActivity(): Activity? {
        val context = this.contentView?.context
        if (context is Activity) {
            return context
        }
        return null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        getActivity()?.let {
            mImagePicker.onActivityResult(it, requestCode, resultCode, intent)
        }
    }

    fun sendPhoto() {
        getActivity()?.let {
            mImagePicker.startPick(it)
        }
    }

    /**
     * Checks run in priority order: master, locked, ready, recording, then the rest. Recording and
     * the fallback both end in toAudience, and every non-master branch dismisses the setting
     * dialog. The photo permission is re-applied afterwards because it depends on the role.
     */
    private fun refreshRole() {
        val context = mFMRoomContext
        if (context.selfIsRoomMaster()) {
            toMaster()
        } else if (context.isFmLocked()) {
            toGuest()
            mSettingDialog?.dismiss()
        } else if (context.isFmReady()) {
            toAudienceSeat()
            mSettingDialog?.dismiss()
        } else if (context.isFmRecording()) {
            toAudience()
            mSettingDialog?.dismiss()
        } else {
            toAudience()
            mSettingDialog?.dismiss()
        }

        initSendImgSetting(VoiceRoomConfig.getRight().detail.image)
    }

    /**
     * The room observer and RoomTempManager registration are undone in destroy.
     */
    private fun subscribeEvent() {
        mFMRoomContext.addFMObserver(emptyFMRoomObserver)
        mFMRoomContext.observeLiveData(
            mFMRoomContext.getPlayerLiveData(),
            Observer { bulletSwitchChanged(it ?: false) })
        RoomTempManager.addObserver(this)
    }

    /**
     * The dialog is built only when a context exists; every later use goes through ?., so a null
     * context leaves the input features inert.
     */
    private fun inputMethod() {
        val context = contentView?.context
        inputMethodDialog =
            if (context != null) InputMethodDialog(
                context,
                true,
                false
            ) else null
        inputMethodDialog?.let {
            it.setOnInputMethodMessage(object : InputMethodDialog.InputMethodDialogCallback {

                // Flips bullet visibility to the opposite of the player live-data value, so that
                // value must be set. Users without bullet management rights get nothing.
                override fun mBulletSetting() {
                    if (mFMRoomContext.canManageBullet()) {
                        mFMRoomContext.setFmVisible(!mFMRoomContext.getPlayerLiveData().value!!)
                    }
                }

                // Empty text is ignored, and entries in the at-list that are not strings are
                // dropped.
                override fun mSendMsg(status: String, atUserList: List<*>?) {
                    if (!TextUtils.isEmpty(status)) {
                        Utils.handleSendMessage(status, atUserList?.filterIsInstance<String>(), mFMRoomContext, inputMethodDialog)
                    }
                }

                // Room sharing stops before the permission check, even when the check then
                // rejects. Picking is requested through an EventBus event rather than a direct
                // call to sendPhoto.
                override fun mSendImage() {
                    GmeEngineManager.getGmeEngine().stopShareRoom()
                    if (VoiceRoomConfig.getRight() == null || !VoiceRoomConfig.getRight()
                            .canSendImage()
                    ) {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.str_no_permission))
                        return
                    }
                    EventBus.getDefault().post(ActivityEvent.SendPicEvent())
                }
            })
        }
        val playerLiveData = mFMRoomContext.getPlayerLiveData()
        inputMethodDialog?.let {
            it.setBulletSetting(playerLiveData.value ?: false)
        }

        // Only the back key is consumed, by closing the dialog; other keys are left to default
        // handling.
        inputMethodDialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                inputMethodDialog?.dismiss()
                true
            } else {
                false
            }
        }
    }

    /**
     * Refuses when seat 0 has no user or a call-in is already active. Otherwise it requests the
     * pairing. Both callbacks hop to the UI thread: success enters GUEST_CALLING_STATE with the
     * calling icon, and failure toasts the server message.
     */
    private fun callIn() {
        val context = mFMRoomContext
        if (context.getEnterUserAt(0) == null) {
            ToastToolKit.showRes(R.string.str_fm_no_master)
            return
        }

        if (context.getCallInState() != null) {
            ToastToolKit.showRes(R.string.str_fm_call_in_state)
            return
        }

        context.updateFmPair({ _, _ ->
            mFMRoomContext.runOnUiThread {
                mCallState = GUEST_CALLING_STATE
                mCallIv?.setImageResource(R.drawable.ico_fm_phone_call_ing)
            }
        }, { _, msg ->
            mFMRoomContext.runOnUiThread {
                onActionResult(msg)
            }
        })
    }

    /**
     * On success the guest returns to GUEST_ENABLE_STATE with the idle phone icon; on failure only
     * a toast is shown and the state stays unchanged.
     */
    private fun cancelCallIn() {
        val context = mFMRoomContext
        context.updateSeatPair(
            { _, _ ->
                mFMRoomContext.runOnUiThread {
                    mCallState = GUEST_ENABLE_STATE
                    mCallIv?.setImageResource(R.drawable.ico_fm_phone_no)
                }
            },
            { _, _ ->
                mFMRoomContext.runOnUiThread {
                    ToastToolKit.showRes(R.string.str_cancel_call_failed)
                }
            }
        )
    }

    /**
     * Runs startFm on the room context; exceptions are printed and swallowed, so callers carry on.
     */
    private fun closeMic() {
        try {
            val context = mFMRoomContext
            context.startFm()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true, with a toast, when speaking is blocked; the mic listeners use it as a veto.
     */
    private fun checkSilence(): Boolean {
        if (isSilence()) {
            ToastToolKit.showRes(R.string.str_silence_press_speak)
            return true
        }
        return false
    }


    /**
     * Silence needs both the global VoiceRoomConfig flag and the room's own flag.
     */
    private fun isSilence(): Boolean {
        return VoiceRoomConfig.Silence && mFMRoomContext.isSilence()
    }

    /**
     * Does nothing during silence; otherwise runs stopFm, swallowing any exception.
     */
    private fun openMic() {
        if (isSilence()) {
            return
        }
        try {
            val context = mFMRoomContext
            context.stopFm()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The low-volume tip is shown before the mic opens, and it does not stop the mic from opening.
     */
    private fun canSpeak() {
        if (mFMRoomContext.showLowVolumeTips()) {
            ToastToolKit.showRes(R.string.str_low_volume_tips)
        }
        // The self mic opens: the own seat's state goes back to "free" (banSpeak sets "mute_free").
        mFMRoomContext.openMic(mFMRoomContext.getSelfPosition())
    }

    /**
     * The mic-open listeners call this, and it only runs stopPk on the room context.
     */
    private fun banSpeak() {
        mFMRoomContext.stopPk()
    }

    @SuppressLint("ClickableViewAccessibility")
    @ExperimentalCoroutinesApi
    private fun initAction() {
        mPrivateLetterIv?.setOnClickListener {
            val context = contentView?.context
            if (context != null) {
                TemporaryConversationActivity.start(null, context)
            }
        }
        // Each state picks one action. A master-enabled click turns call-in off, a master-disabled
        // click turns it on unless silent, and master-calling resets. A guest-enabled click calls
        // in unless silent, guest-disabled only toasts, and guest-calling cancels and also resets
        // while the packet is open. Only the callIn and cancelCallIn callbacks change mCallState
        // here; the master states change through room events.
        mCallIv?.setOnClickListener {
            when (mCallState) {
                MASTER_ENABLE_STATE -> {
                    mFMRoomContext.setFmEnabled(false)
                }
                MASTER_DISABLE_STATE -> {
                    if (isSilence()) {
                        ToastToolKit.showRes(R.string.str_silence_press_speak)
                    } else {
                        mFMRoomContext.setFmEnabled(true)
                    }
                }
                MASTER_CALLING_STATE -> {
                    mFMRoomContext.resetFm()
                }
                GUEST_ENABLE_STATE -> {
                    if (isSilence()) {
                        ToastToolKit.showRes(R.string.str_silence_press_speak)
                    } else {
                        callIn()
                    }
                }
                GUEST_DISABLE_STATE -> {
                    ToastToolKit.showRes(R.string.str_fm_no_master_turn_inbound_calls)
                }
                GUEST_CALLING_STATE -> {
                    cancelCallIn()

                    // 在通话连接中，需要重置一下
                    if (mFMRoomContext.isPacketOpen()) {
                        mFMRoomContext.resetFm()
                    }
                }
            }
        }
        ivMessage?.setOnClickListener { inputMethodDialog?.showIn() }
        ivEmoji?.setOnClickListener { EffectsUtils.postRoomEffectConsoleView("show_emoji_magic") }
        ivGift?.setOnClickListener { sendGift() }
        // Seeds the battle switch from room fullness; mic live-data updates then take over.
        FunctionBoxManager.updateBattleEnable(mFMRoomContext.isRoomFull())

        mFMRoomContext.observeLiveData(
            mFMRoomContext.getMicLiveData(),
            Observer { FunctionBoxManager.updateBattleEnable(it ?: false) }
        )
        // only the value 1 takes bullet management away from this user
        mFMRoomContext.observeLiveData(
            mFMRoomContext.getSongLiveData(),
            Observer {
                // Null and every value other than 1 restore bullet management. When it is taken
                // away, bullets are also hidden, but only for users allowed to manage them.
                if (it == null || it != 1) {
                    inputMethodDialog?.canManageBullet(true)
                } else {
                    inputMethodDialog?.canManageBullet(false)
                    if (mFMRoomContext.canManageBullet()) {
                        mFMRoomContext.setFmVisible(false)
                    }
                }
            }
        )
    }

    /**
     * During silence the open look is replaced by the closed one. Otherwise a click closes the mic
     * through banSpeak unless silence vetoes it.
     */
    private fun switchMasterOpenMic() {
        if (isSilence()) {
            switchMasterCloseMic()
            return
        }
        ivMicro?.isEnabled = true
        ivMicro?.setImageResource(R.drawable.ico_fm_mic)
        ivMicro?.setOnClickListener {
            if (!checkSilence()) {
                banSpeak()
            }
        }
    }

    /**
     * Re-enables the button, which the "limit" state may have disabled; a click opens the mic
     * through canSpeak.
     */
    private fun switchMasterCloseMic() {
        ivMicro?.isEnabled = true
        ivMicro?.setImageResource(R.drawable.ico_fm_mic_ban)
        ivMicro?.setOnClickListener {
            if (!checkSilence()) {
                canSpeak()
            }
        }
    }

    /**
     * Installs the same icon and listener as the master variant, so either call leaves the button
     * in the same state.
     */
    private fun switchGuestOpenMic() {
        if (isSilence()) {
            switchGuestCloseMic()
            return
        }
        ivMicro?.isEnabled = true
        ivMicro?.setImageResource(R.drawable.ico_fm_mic)
        ivMicro?.setOnClickListener {
            if (!checkSilence()) {
                banSpeak()
            }
        }
    }

    /**
     * Unlike the master variant, this does not re-enable the button, so after "limit" it stays
     * disabled.
     */
    private fun switchGuestCloseMic() {
        ivMicro?.setImageResource(R.drawable.ico_fm_mic_ban)
        ivMicro?.setOnClickListener {
            if (!checkSilence()) {
                canSpeak()
            }
        }
    }

    /**
     * True enables the phone by role and false bans it. For example, a master with true gets
     * MASTER_ENABLE_STATE, while a ready user with false gets GUEST_DISABLE_STATE.
     */
    private fun updateCallInEnable(isMute: Boolean) {
        val context = mFMRoomContext
        if (isMute) {
            if (context.selfIsRoomMaster()) {
                switchToMasterCanCall()
            }
            if (context.isFmRecording() || context.isFmReady()) {
                switchToAudienceCanCall()
            }
        } else {
            if (context.selfIsRoomMaster()) {
                switchToMasterBanCall()
            }
            if (context.isFmRecording() || context.isFmReady()) {
                switchToAudienceBanCall()
            }
        }
    }

    private fun switchToAudienceBanCall() {
        mCallState = GUEST_DISABLE_STATE
        mCallIv?.setImageResource(R.drawable.ico_fm_phone_ban)
    }

    private fun switchToMasterBanCall() {
        mCallState = MASTER_DISABLE_STATE
        mCallIv?.setImageResource(R.drawable.ico_fm_phone_ban)
    }

    private fun switchToMasterCanCall() {
        mCallState = MASTER_ENABLE_STATE
        mCallIv?.setImageResource(R.drawable.ico_fm_phone_no)
    }

    /**
     * Changes nothing unless call-in is enabled and no call-in is active, so callers can invoke it
     * freely.
     */
    private fun switchToAudienceCanCall() {
        val context = mFMRoomContext
        if (context.isFmMuted() && context.getCallInState() == null) {
            mCallState = GUEST_ENABLE_STATE
            mCallIv?.setImageResource(R.drawable.ico_fm_phone_no)
        }
    }

    /**
     * Uses the master calling state and forces the button visible, since the guest layout hides
     * it.
     */
    private fun switchToCalled() {
        mCallState = MASTER_CALLING_STATE
        mCallIv?.setImageResource(R.drawable.ico_fm_phone_call_ing)
        mCallIv?.setVisibility(View.VISIBLE)
    }

    /**
     * The phone is banned and hidden for guests, and the mic starts in the open look. Locked
     * guests then get the mic re-derived from the online-count value, and a mute-free own seat
     * reopens the mic.
     */
    private fun toGuest() {
        val context = mFMRoomContext
        if (context.canPlaySong()) {
            FunctionBoxManager.setFmRoomBgmStatus(mFMRoomContext, 1)
        } else {
            FunctionBoxManager.setFmRoomBgmStatus(mFMRoomContext, 0)
        }
        ivMicro?.visibility = View.VISIBLE
        ivEmoji?.visibility = View.VISIBLE
        mCallState = GUEST_DISABLE_STATE
        mCallIv?.setImageResource(R.drawable.ico_fm_phone_ban)
        mCallIv?.setVisibility(View.GONE)
        switchGuestOpenMic()
        if (context.isFmLocked()) {
            updateSelfState(context.getOnlineCountLiveData().value, false)
        }

        if (context.isMuteFree(context.getSelfPosition())) {
            context.openMic()
        }
    }

    /**
     * "free", null and any unknown value all give the open look. "limit" disables the mic button
     * and drops its listener, with a toast only when the flag is true, which only the online-count
     * observer passes. "mute_free" reports the button event for the user's role and shows the
     * closed look.
     */
    private fun updateSelfState(state: String?, boolean: Boolean) {
        when (state) {
            "free" -> {
                switchMasterOpenMic()
                switchGuestOpenMic()
            }
            "limit" -> {
                if (boolean) {
                    ToastToolKit.showRes(R.string.str_limit_by_room_master)
                }
                switchMasterCloseMic()
                ivMicro?.setImageResource(R.drawable.ico_fm_mic_ban)
                ivMicro?.setOnClickListener(null)
                ivMicro?.isEnabled = false
            }
            "mute_free" -> {
                if (mFMRoomContext.isFmLocked()) {
                    ReportEventUtils.reportType("FM_ACTION_MIC_GUEST_BUTTON")
                }
                if (mFMRoomContext.selfIsRoomMaster()) {
                    ReportEventUtils.reportType("FM_ACTION_MIC_MASTER_BUTTON")
                }
                if (mFMRoomContext.selfIsRoomMaster()) {
                    switchMasterCloseMic()
                } else {
                    switchGuestCloseMic()
                }
            }
            else -> {
                switchMasterOpenMic()
                switchGuestOpenMic()
            }
        }
    }

    /**
     * Tourists are blocked with a toast; everyone else emits the gift panel event.
     */
    private fun sendGift() {
        if (GlobalUserState.getGlobalState().isTourist) {
            ToastToolKit.showRes(R.string.gifts_preset_from_tourist);
            return;
        }
        RxToolKit.emit(ExhibitionsEvent.ExhibitionsByGameEvent())
    }

    /**
     * Music status is 1 or 2 depending on whether songs can play. The phone follows isFmMuted, and
     * the mic is re-derived from the online-count value without a toast.
     */
    private fun toMaster() {
        ivMicro?.visibility = View.VISIBLE
        val context = mFMRoomContext
        if (context.canPlaySong()) {
            FunctionBoxManager.setFmRoomBgmStatus(mFMRoomContext, 1)
        } else {
            FunctionBoxManager.setFmRoomBgmStatus(mFMRoomContext, 2)
        }
        ivEmoji?.visibility = View.VISIBLE
        switchMasterOpenMic()

        updateCallInEnable(context.isFmMuted())
        if (context.selfIsRoomMaster()) {
            updateSelfState(context.getOnlineCountLiveData().value, false)
        }

        if (context.isMuteFree(context.getSelfPosition())) {
            context.openMic()
        }
    }

    /**
     * Same as the seat layout except that the emoji button is hidden.
     */
    private fun toAudience() {
        toAudienceSeat()
        ivEmoji?.visibility = View.GONE
        mCallIv?.visibility = View.VISIBLE
    }

    /**
     * Music is off and the mic button is hidden. closeMic is skipped only when the active call-in
     * user_id equals getRoomCode.
     */
    private fun toAudienceSeat() {
        FunctionBoxManager.setFmRoomBgmStatus(mFMRoomContext, 0)
        ivEmoji?.visibility = View.VISIBLE
        updateCallInEnable(mFMRoomContext.isFmMuted())
        ivMicro?.visibility = View.GONE
        if (mFMRoomContext.getCallInState() != null) {
            // 正在通话的不是自己时关麦
            if (!TextUtils.equals(mFMRoomContext.getRoomCode(), mFMRoomContext.getCallInState()?.user_id)) {
                closeMic()
            }
        } else {
            closeMic()
        }
        mCallIv?.visibility = View.VISIBLE
    }

    /**
     * Counts above 99 show "99+" at 7sp, and 1 to 99 show the number at 10sp. For example, 150
     * gives "99+", 42 gives "42", and 0 or less hides the badge.
     */
    @SuppressLint("SetTextI18n")
    private fun updateMsgBoxUnread(size: Int) {
        if (size > 0) {
            if (size > 99) {
                mPrivateMsgCountTv?.text = "99+"
                mPrivateMsgCountTv?.textSize = 7F
            } else {
                mPrivateMsgCountTv?.text = "$size"
                mPrivateMsgCountTv?.textSize = 10F
            }
            mPrivateMsgCountTv?.visibility = View.VISIBLE
        } else {
            mPrivateMsgCountTv?.visibility = View.GONE
        }
    }

    /**
     * Chooses the voice-switch look and click handler from the room's current silence flag.
     */
    private fun refreshSilenceBtn() {
        if (mFMRoomContext.isSilence()) {
            turnMuteToSilence()
        } else {
            turnMuteToNormal()
        }
    }

    /**
     * In normal mode a click asks for confirmation in a TipsDialog before entering silence.
     * Confirm runs the selector, which switches FM mode, stops music, clears the cache, turns
     * bullets on and disables call-in for managers whose call-in is enabled. It then flips the
     * button to silence mode; cancel only dismisses and reports.
     */
    private fun turnMuteToNormal() {
        mVoiceSwitchIv?.setImageResource(R.drawable.ic_voice_nor)
        mVoiceSwitchIv?.setOnClickListener {
            ReportRobot.robot.reportSilenceShow()
            val selector =
                Runnable {
                    mFMRoomContext.leaveFm()
                    mFMRoomContext.setFmMode(true)
                    mFMRoomContext.startFm()
                    mFMRoomContext.stopFmMusic()
                    mFMRoomContext.clearFmCache()
                    mFMRoomContext.setBulletEnabled(true)
                    if (mFMRoomContext.selfIsManager() && mFMRoomContext.isFmMuted()) {
                        mFMRoomContext.setFmEnabled(false)
                    }
                    turnMuteToSilence()
                }
            val activity = mVoiceSwitchIv?.context
            activity?.let { context ->
                val silenceSettingDialog = TipsDialog(context)
                silenceSettingDialog.setTitles(R.string.dialog_hint)
                silenceSettingDialog.setTips(R.string.str_silence_tips_fm)
                silenceSettingDialog.setConfirm(R.string.confirm) { onSilenceConfirm(selector, silenceSettingDialog) }
                silenceSettingDialog.setCancel(R.string.str_cancel) {
                    onSilenceCancelClick(silenceSettingDialog)
                }
                silenceSettingDialog.show()
            }
        }
    }

    /**
     * Leaving silence needs no confirmation: one click restores normal mode, turns bullets off,
     * flips the button back and toasts.
     */
    private fun turnMuteToSilence() {
        mVoiceSwitchIv?.setImageResource(R.drawable.ic_voice_sel)
        mVoiceSwitchIv?.setOnClickListener {
            mFMRoomContext.leaveFm()
            mFMRoomContext.setFmMode(false)
            mFMRoomContext.startFmTimer()

            if (mFMRoomContext.isLuckyBagOpen()) {
                mFMRoomContext.stopFm()
            }

            mFMRoomContext.setBulletEnabled(false)

            turnMuteToNormal()
            ToastToolKit.showRes(R.string.str_silence_closed)
        }
    }

    /**
     * Pushes the player live-data value into the input dialog's bullet toggle.
     */
    private fun bulletSwitchChanged(isOpen: Boolean) {
        inputMethodDialog?.setBulletSetting(isOpen)
    }

    /**
     * A member change closes the input dialog and refreshes role and decoration. An owner change
     * refreshes the role only when the owner id equals getRoomCode, but always re-applies the
     * photo setting. Online-count values reach updateSelfState with toasts enabled. getRoomRight
     * must be non-null here.
     */
    private fun bindData() {
        updateEmotionButtonStatus()
        val room_context = mFMRoomContext
        room_context.observeLiveData(
            room_context.getRoomMembersLiveData(),
            Observer {
                inputMethodDialog?.dismiss()
                refreshRole()
                refreshRoomDecorate()
            }
        )
        room_context.observeLiveData(
            room_context.getRoomOwnerLiveData(),
            Observer {
                if (it != null && TextUtils.equals(it.id, mFMRoomContext.getRoomCode())) {
                    refreshRole()
                }

                initSendImgSetting(VoiceRoomConfig.getRight().detail.image)
            }
        )
        room_context.observeLiveData(
            room_context.getOnlineCountLiveData(),
            Observer { updateSelfState(it, true) }
        )

        timeOffset = room_context.getRoomRight()!!.curr_time - System.currentTimeMillis()

        room_context.observeLiveData(
            room_context.getRoomDataLiveData(),
            Observer { refreshRoomDecorate() }
        )
    }

    /**
     * Static entry points, so the dialog lambdas and Java tasks can call them without an instance.
     */
    companion object {
        @JvmStatic
        fun onSilenceCancelClick(silenceSettingDialog: TipsDialog) {
            silenceSettingDialog.dismiss()
            ReportRobot.robot.reportSilenceCancel()
        }

        /** The call-in request refused: its message shows as a toast. Also the target of the unnamed RunnableDispatcher kind 11. */
        @JvmStatic
        fun onActionResult(msg: String) {
            ToastToolKit.showSafe(msg)
        }

        /**
         * The guest states are 3 to 5 and the master states are 0 to 2; only the phone click
         * handler branches on them.
         */
        const val GUEST_ENABLE_STATE = 3
        const val GUEST_CALLING_STATE = 5
        const val GUEST_DISABLE_STATE = 4
        const val MASTER_ENABLE_STATE = 0
        const val MASTER_DISABLE_STATE = 1
        const val MASTER_CALLING_STATE = 2
        const val TAG = "FMMultiActionView"

        /** The silence prompt's confirm: enters silence. */
        @JvmStatic
        fun onSilenceConfirm(selector: Runnable, silenceSettingDialog: TipsDialog) {
            selector.run()
            silenceSettingDialog.dismiss()
            ReportRobot.robot.reportSilenceConfirm()
        }

        /**
         * Shows the same toast as cancelCallIn's failure callback.
         */
        @JvmStatic
        fun showCancelCallFailed() {
            ToastToolKit.showRes(R.string.str_cancel_call_failed)
        }

        /** The emoji button opens the room's emoji magic console. */
        @JvmStatic
        fun playEmojiMagic(view: View?) {
            EffectsUtils.postRoomEffectConsoleView("show_emoji_magic")
        }
    }

    /**
     * The decoration animation is on only for the master, and only when the room-data live data
     * exists and holds true; null counts as off.
     */
    private fun refreshRoomDecorate() {
        val context = mFMRoomContext
        if (context.selfIsRoomMaster() && mFMRoomContext.getRoomDataLiveData() != null && mFMRoomContext.getRoomDataLiveData()!!.value != null && mFMRoomContext.getRoomDataLiveData()!!.value!!) {
            FunctionBoxManager.setRoomDecorateAnimStatus(true, context)
        } else {
            FunctionBoxManager.setRoomDecorateAnimStatus(false, context)
        }
    }

    /**
     * Sends one gift-animation state to both the function box and EventBus listeners, so both stay
     * in step.
     */
    private fun refreshFunctionGiftAnim() {
        FunctionBoxManager.updateGiftAnimStatus(mFMRoomContext.getGiftAnimState())
        EventBus.getDefault().post(AnimationEvent.GiftAnimSwitchEvent(mFMRoomContext.getGiftAnimState()))
    }

    /**
     * Unregisters from the room context and RoomTempManager so their callbacks stop reaching this
     * view. The dialog is dismissed before it is dropped, and every view is nulled, so later UI
     * calls fall through their ?. checks.
     */
    override fun destroy() {
        mImagePicker.destroy()
        mImagePicker.cancelUpload()

        mFMRoomContext.removeFMObserver(emptyFMRoomObserver)
        RoomTempManager.removeObserver(this)

        inputMethodDialog?.dismiss()
        inputMethodDialog = null

        contentView = null
        mVoiceSwitchIv = null
        functionCount = null
        ivMessage = null
        mPrivateMsgCountTv = null
        mCallIv = null
        ivMicro = null
        ivGift = null
        ivEmoji = null
        mPrivateLetterIv = null

    }

    fun onResume() {
        isInputMethodShow = true
    }

    fun onPause() {
        isInputMethodShow = false
    }

    /**
     * Acts only between onResume and onPause while the dialog exists; a hidden dialog is shown
     * before the member is inserted.
     */
    fun insertAitMemberInner(
        aitMember: EnterRoomResult.EnterRoomUserItem,
        isShowInput: Boolean
    ) {
        if (inputMethodDialog != null && isInputMethodShow) {
            if (!inputMethodDialog!!.isShowing) {
                inputMethodDialog!!.showIn()
            }
            inputMethodDialog!!.insertAitMemberInner(aitMember, isShowInput)
        }
    }

    /**
     * The "new" icon appears when any emotion is marked new. A null list, or a list with none
     * marked new, gives the plain icon.
     */
    fun updateEmotionButtonStatus() {
        GlobalUserState.getGlobalState().getEmotions()?.list?.let {
            if (it.any { emojiItem -> emojiItem.is_new }) {
                ivEmoji?.setImageResource(R.drawable.ic_voice_emotion_new)
            } else {
                ivEmoji?.setImageResource(R.drawable.ic_voice_emotion)
            }
        } ?: ivEmoji?.setImageResource(R.drawable.ic_voice_emotion)
    }

    fun updateFunctionCountStatus() {
        functionCount?.visibility = View.GONE
    }

    /**
     * A null event is ignored. The upload then reports through the picker callbacks bound in init,
     * with 0L as its timestamp.
     */
    fun onAudioConfigUpdate(imageErr: ActivityEvent.ImageErr?) {
        imageErr?.let {
            mImagePicker.startUpLoad(
                mFMRoomContext.getRoomId(), imageErr.path,
                mFMRoomContext.getHandler(), 0L
            )
        }
    }
}
