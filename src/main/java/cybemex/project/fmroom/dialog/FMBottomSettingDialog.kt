/*
 * Shows a bottom-sheet grid of FM room actions, five per row, built from a fixed list of items
 * whose third constructor argument is their slot. The constructor reads the room context (rights,
 * chat state, song-name visibility, room fullness, private-mode expiry, PK and pet rights). It
 * adds or removes items in the shared list through visibleView and goneView, and it assigns each
 * item's callback. Most callbacks send a command through the room context or a socket helper, or
 * open another dialog or activity, and then dismiss this one. A room observer and a LiveData
 * observer keep the private-mode label and the screen item current, and a countdown task shows the
 * private-mode seconds left until release cancels it.
 */
package cybemex.project.fmroom.dialog

import kotlin.jvm.internal.Ref
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import cybemex.project.ProjectConfig
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.findActivity
import cybemex.project.fmroom.FmRoomDecorationActivity
import cybemex.project.fmroom.adapter.BottomSettingAdapter
import cybemex.project.fmroom.model.FMBottomDecorItem
import cybemex.project.gdx.dialog.PetListDialog
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.dialog.TipsDialog
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.voice.pk.roompk.PKSelectDialog
import cybemex.project.voice.view.VoiceRoomDecorateView
import cybemex.share.CommonShareUtils
import org.greenrobot.eventbus.EventBus
import unnamed.ObfuscationFreeHelpers

class FMBottomSettingDialog(val mContext: Context, val mFMContext: IFMRoomContext) :
    SafeDialog(mContext, R.style.radius_dialog_material) {
    /**
     * Root view inflated once without a parent; init makes it the dialog content, and it holds the
     * grid.
     */
    private val mRooView = View.inflate(mContext, R.layout.layout_fm_dialog_bottom_setting, null)
    private val rvFlowLayout: RecyclerView = mRooView.findViewById(R.id.rv_flowLayout)

    /**
     * Only one countdown runs at a time: startCounter cancels this task before replacing it, and
     * release cancels and destroys it.
     */
    private var mCountDownTask: CountDownTaskManager.CountDownTask? = null
    /**
     * The third argument is the item's slot: visibleView uses it as the insert index, and the
     * values 0 to 12 follow the order of bottomAll.
     */
    private val itSetting: FMBottomDecorItem =
        FMBottomDecorItem(MessageUtils.getString(R.string.manage), R.drawable.ico_fm_bottom_setting, 0)   // 管理
    private val itSendShare: FMBottomDecorItem =
        FMBottomDecorItem(MessageUtils.getString(R.string.str_room_operate_share_text), R.drawable.ico_fm_send_share, 1)
    private val itChangeGuest: FMBottomDecorItem =
        FMBottomDecorItem(MessageUtils.getString(R.string.str_set_guest), R.drawable.ico_fm_bottom_open_guest, 2)   // 设置宾客
    private val itChangeAudience: FMBottomDecorItem =
        FMBottomDecorItem(MessageUtils.getString(R.string.str_change_audience_seat_number), R.drawable.ico_fm_change_audience_seat_number, 3)
    private val itSendPhoto: FMBottomDecorItem =
        FMBottomDecorItem(MessageUtils.getString(R.string.room_send_pic), R.drawable.ico_fm_send_photo, 4) //发图
    private val itChangeSongName: FMBottomDecorItem = FMBottomDecorItem(
        MessageUtils.getString(R.string.str_close_show_song_name), R.drawable.ico_fm_close_song_name, 5
    )
    private val itThreeScreen: FMBottomDecorItem = FMBottomDecorItem(
        MessageUtils.getString(R.string.str_fm_open_three_screen), R.drawable.ico_fm_bottom_open_three, 6
    )

    private val itGuestCrown: FMBottomDecorItem = FMBottomDecorItem(
        MessageUtils.getString(R.string.string_gift_record_tab_decor), R.drawable.ico_fm_bottom_guest_decor, 7
    )
    private val itChangeEmotion: FMBottomDecorItem =
        FMBottomDecorItem(MessageUtils.getString(R.string.str_fm_close_emotion), R.drawable.ico_fm_bottom_close_emotion, 8)

    private val itPk = FMBottomDecorItem(
        MessageUtils.getString(R.string.str_start_pk_btn), R.drawable.ico_fm_bottom_open_pk, 9
    )


    /**
     * True while private mode is on. It picks the icon in setPrivateIcon and makes
     * handleTogglePrivate send 0 to switch the mode off, or 1 to switch it on.
     */
    var privateMode = false

    val itPrivateMode = FMBottomDecorItem(
        MessageUtils.getString(R.string.str_private_mode), R.drawable.ico_fm_bottom_open_private, 10
    )

    private val itPetCall = FMBottomDecorItem(
        MessageUtils.getString(R.string.pet_call_pet), R.drawable.icon_fm_pet_call, 11
    )

    private val itBarrage = FMBottomDecorItem(
        MessageUtils.getString(R.string.str_fm_open_barrage),
        R.drawable.ico_fm_bottom_open_barrage,
        12
    )

    /**
     * Mutable list handed to the adapter. goneView removes items from it and visibleView puts them
     * back, so its order and size change while init runs.
     */
    private val bottomAll = mutableListOf(
        itSetting,
        itSendShare,
        itChangeGuest,
        itChangeAudience,
        itSendPhoto,
        itChangeSongName,
        itThreeScreen,
        itGuestCrown,
        itChangeEmotion,
        itPk,
        itPrivateMode,
        itPetCall,
        itBarrage
    )

    private val adapter = BottomSettingAdapter()

    init {
        setContentView(mRooView)
        adapter.submitList(bottomAll)
        // Grid of five columns; with all 13 items listed that is three rows, the last holding
        // three.
        rvFlowLayout.layoutManager = WrapContentGridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
        rvFlowLayout.adapter = adapter
        // The screen item starts from the room's screens setting only when both the right and its
        // detail are present; otherwise it keeps its default open-three label.
        val rightAuthority = mFMContext.getRoomRight()
        if (rightAuthority != null) {
            val rightDetail = rightAuthority.detail
            if (rightDetail != null) {
                setThreeScreen(rightDetail.screens)
            }
        }
        // Callbacks whose action does not depend on room state are set here; the state-dependent
        // ones are set further down.
        setClick()

        mFMContext.getRoomRight()?.let { rightAuthority ->

            // 图片 FIGHT
            if (rightAuthority.canImageFight()) {
                visibleView(itSendPhoto)
            } else {
                goneView(itSendPhoto)
            }

            // 开启三路
            if (rightAuthority.supportMultiScreen()) {
                visibleView(itThreeScreen)
            } else {
                goneView(itThreeScreen)
            }

            // The label names the action a tap performs: barrage 0 means off, so the item offers
            // to open it, and any other value offers to close it.
            if (rightAuthority.detail.barrage == 0){
                itBarrage.image =R.drawable.ico_fm_bottom_open_barrage
                itBarrage.text = MessageUtils.getString(R.string.str_fm_open_barrage)
            }else{
                itBarrage.image =R.drawable.ico_fm_bottom_close_barrage
                itBarrage.text = MessageUtils.getString(R.string.str_fm_close_barrage)
            }
        }

        // The audience seat-count item is listed only while FM chat is on.
        if (mFMContext.isFmChatOn()) {
            visibleView(itChangeAudience)
        } else {
            goneView(itChangeAudience)
        }

        // 歌曲名显示开关
        val songInfoVisible = mFMContext.isSongInfoVisible().value as Boolean?
        if (songInfoVisible != null) {
            // The music id is read once here and captured by both callbacks; it stays empty when
            // nothing is playing.
            var musicId = ""
            if (mFMContext.isPlayingMusic()) {
                musicId = mFMContext.getCurrentMusic()?.id ?: ""
            }
            // Each branch sends the current song back with the visibility flag flipped: a shown
            // name sends false, a hidden one sends true.
            if (songInfoVisible) {
                itChangeSongName.text = MessageUtils.getString(R.string.str_close_show_song_name)
                itChangeSongName.image = R.drawable.ico_fm_close_song_name
                itChangeSongName.callback = {
                    mFMContext.sendStartSong(
                        mFMContext.getSongName(),
                        musicId,
                        false,
                        mFMContext.getSongAuthor(),
                        mFMContext.getSongImg(),
                        mFMContext.getSongType(),
                        mFMContext.getSongId(),
                        mFMContext.getWheatMusicId(),
                        mFMContext.getHash(),
                        mFMContext.getPlayUrl()
                    )
                    this.dismiss()
                }
            } else {
                itChangeSongName.text = MessageUtils.getString(R.string.str_open_show_song_name)
                itChangeSongName.image = R.drawable.ico_fm_open_song_name
                itChangeSongName.callback = {
                    mFMContext.sendStartSong(
                        mFMContext.getSongName(),
                        musicId,
                        true,
                        mFMContext.getSongAuthor(),
                        mFMContext.getSongImg(),
                        mFMContext.getSongType(),
                        mFMContext.getSongId(),
                        mFMContext.getWheatMusicId(),
                        mFMContext.getHash(),
                        mFMContext.getPlayUrl()
                    )
                    this.dismiss()
                }
            }
        }

        // The emotion item exists only when image fight is allowed. Its action closes the emotion if
        // it is on and opens it otherwise.
        if (mFMContext.isRoomFull()) {
            visibleView(itChangeEmotion)
            // The label offers the opposite of the current state, so enabled image fight leads to
            // enableImageFight(false) and disabled leads to true.
            if (mFMContext.isImageFightEnabled()) {
                itChangeEmotion.text = MessageUtils.getString(R.string.str_fm_close_emotion)
                itChangeEmotion.image = R.drawable.ico_fm_bottom_close_emotion
                itChangeEmotion.callback = { handleSendClosedCmd() }
            } else {
                itChangeEmotion.text = MessageUtils.getString(R.string.str_fm_open_emotion)
                itChangeEmotion.image = R.drawable.ico_fm_bottom_open_emotion
                itChangeEmotion.callback = { handleOpenEmotion() }
            }
        } else {
            goneView(itChangeEmotion)
        }

        //开启私密模式
        val expiredTime = mFMContext.getRoomRight()?.expire_time?.inprivate ?: 0L
        // startCounter divides this difference by 1000; for example, an expiry 90000 past server
        // time starts a 90-tick countdown.
        val remainSeconds = expiredTime - RoomSocketEngineHelper.INSTANCE.getServerTime()
        if (expiredTime != 0L && remainSeconds > 0) {
            privateMode = true
            setPrivateIcon()
            startCounter(remainSeconds)
        }
        itPrivateMode.callback = {
            handleTogglePrivate()
        }
        // Private-mode changes pushed by the room update the flag, label, countdown and icon, but
        // only when this user is the room master.
        mFMContext.addFMObserver(object : EmptyFMRoomObserver() {
            override fun onRoomPrivateModeChange(fmInnerDetailBean: RightDetailNewBean) {
                if (mFMContext.selfIsRoomMaster()) {
                    if (fmInnerDetailBean != null) {
                        if (fmInnerDetailBean.detail == 0) {
                            //关闭私密模式，如果存在倒计时，则取消倒计时
                            mCountDownTask?.cancelTask()
                            privateMode = false
                            itPrivateMode.text = MessageUtils.getString(R.string.str_private_mode)
                        } else {
                            // Any nonzero detail counts as on, and the countdown length is the
                            // bean's expire time minus its current time.
                            privateMode = true
                            ToastToolKit.showSafe(context.getString(R.string.private_mode_opened))
                            startCounter(fmInnerDetailBean.expire_time - fmInnerDetailBean.curr_time)
                        }
                        setPrivateIcon()
                    }
                }
            }
        })
        // Only the master may switch screens, and not during a PK. The request sends 3 when
        // screens is 1 and sends 1 otherwise, including when the value is missing. The reply
        // message is shown as a toast, and the dialog closes on every path except the PK refusal,
        // which returns early.
        itThreeScreen.callback = threeScreen@{
            if (mFMContext.selfIsRoomMaster()) {
                if (mFMContext.getPkInfoCopy()?.pking == true) {
                    ToastToolKit.showRes(R.string.str_voice_pk_ing)
                    return@threeScreen
                }
                VoiceSocketHelper.updateRightDetail(
                    "screens",
                    if (mFMContext.getRoomRight()?.detail?.screens == 1) 3 else 1,
                    null
                ) { _, message ->
                    ToastToolKit.showSafe(message)
                }
            } else {
                ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
            }
            this.dismiss()
        }
        // Later values from the song LiveData rerun setThreeScreen, which also lists or drops the
        // barrage item.
        mFMContext.observeLiveData(mFMContext.getSongLiveData()) { screens ->
            if (screens != null) {
                setThreeScreen(screens)
            }
        }
        // This check overrides the barrage visibility set by setThreeScreen: barrage is listed
        // only for the master while the song LiveData holds 3, with null counting as 0.
        if ((mFMContext.selfIsRoomMaster() && (mFMContext.getSongLiveData().value?:0)==3)){
            visibleView(itBarrage)
        }else{
            goneView(itBarrage)
        }
        // Sends the opposite of the current barrage value; with no room right nothing is sent, but
        // the dialog still closes.
        itBarrage.callback = {
            mFMContext.getRoomRight()?.let { rightAuthority ->
                if (rightAuthority.detail.barrage == 0) {
                    VoiceSocketHelper.updateRightDetail(
                        "barrage",
                        1,
                        null,
                        null
                    )
                } else {
                    VoiceSocketHelper.updateRightDetail(
                        "barrage",
                        0,
                        null,
                        null
                    )
                }
            }
            this.dismiss()
        }
        refreshPKBtn()
        refreshPetBtn()
        // Both the back key and taps outside close the dialog.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Throws if the dialog has no window; otherwise the window is pinned to the bottom at full
        // width and content height.
        val window = getWindow()!!
        window.setGravity(Gravity.BOTTOM)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    /**
     * Removes any item from the grid list, whatever the parameter is called; an item that is not
     * listed stays absent.
     */
    private fun goneView(itChangeAudience: FMBottomDecorItem) {
        if (bottomAll.contains(itChangeAudience)) {
            bottomAll.remove(itChangeAudience)
        }
    }

    /**
     * The pet call is offered only when the room has no pet info yet and the right allows calling
     * one. The callback is set in both cases, so it is ready whenever the item is listed.
     */
    private fun refreshPetBtn() {
        val fullInfo = mFMContext.getPetInfo()
        if (fullInfo == null && mFMContext.getRoomRight()?.canCallPet() == true) {
            visibleView(itPetCall)
        } else {
            goneView(itPetCall)
        }
        itPetCall.callback = {
            handlePetClicked()
        }
    }

    private fun setClick() {
        itSetting.callback = { handleOpenSetting() }
        itSendPhoto.callback = { handleSendPictureEvent() }
        itChangeAudience.callback = { handleShowSeatChange() }
        itChangeGuest.callback = { handleGuestSeatChange() }
        itGuestCrown.callback = { handleGuestDecorationSetting() }
        itSendShare.callback = {
            handleShareFM()
        }
    }

    /**
     * 设置私密模式的图标
     */
    fun setPrivateIcon() {
        if (privateMode) {
            itPrivateMode.image = R.drawable.ico_fm_bottom_close_private
        } else {
            itPrivateMode.image = R.drawable.ico_fm_bottom_open_private
        }
    }

    /**
     * 屏幕设置
     */
    private fun setThreeScreen(multi: Int) {
        //判断多人还是单人
        if (multi == 1) {
            itThreeScreen.image = R.drawable.ico_fm_bottom_open_three
            itThreeScreen.text =
                MessageUtils.getString(R.string.str_fm_open_three_screen)
            visibleView(itBarrage)
        } else {
            itThreeScreen.image = R.drawable.ico_fm_bottom_close_three
            itThreeScreen.text =
                MessageUtils.getString(R.string.str_fm_close_three_screen)
            goneView(itBarrage)
        }
    }

    /**
     * 打开情绪卡片
     */
    private fun handleOpenEmotion() {
        mFMContext.enableImageFight(true)
        dismiss()
    }

    /**
     * 显示发送图片
     */
    private fun handleSendPictureEvent() {
        EventBus.getDefault().post(ActivityEvent.SendPicEvent())
        dismiss()
    }

    /**
     * 显示座位切换弹窗
     */
    private fun handleShowSeatChange() {
        FMChangeSeatDialog(mContext, mFMContext).show()
        dismiss()
    }

    /**
     * 显示宾客座位弹窗
     */
    private fun handleGuestSeatChange() {
        FMChangeGuestSeatDialog(mContext, mFMContext).show()
        dismiss()
    }

    /**
     * 宾客装扮按钮事件设置
     */
    private fun handleGuestDecorationSetting() {
        // The values pass through string templates, so a null LiveData value reaches the activity
        // as the text null.
        val luckyBagState = "${mFMContext.getAudienceDsLive().value}"
        val condState = "${mFMContext.getDsLive().value}"
        val musicState = "${mFMContext.getGuestDsLive().value}"
        val currentRoomId = mFMContext.getRoomId()
        // Builds the decoration activity intent with the guest value under VIP, then adds the
        // other two extras and the room id.
        val intent = ObfuscationFreeHelpers.createIntentWithExtra(mContext, FmRoomDecorationActivity::class.java, "VIP", musicState)
        intent.putExtra("VIP_AROUND", condState)
        intent.putExtra("AUDIENCE", luckyBagState)
        IntentDataHelper.setRoomId(intent, currentRoomId)
        mContext.startActivity(intent)
        dismiss()
    }

    /**
     * 打开设置界面
     */
    private fun handleOpenSetting() {
        FMSettingDialog(mContext).show()
        dismiss()
    }

    /**
     * FM房间分享
     */
    private fun handleShareFM() {
        // The share carries the user name, the room id and the current room password.
        var shareBridgeData = ShareBridgeData("share_from_fm")
        shareBridgeData.userName = GlobalUserState.getGlobalState().userName
        shareBridgeData.roomId = mFMContext.getRoomId()
        shareBridgeData.password = mFMContext.getRoomPassword().value
        var content = PublicShareManager.getFMRoomShareContent()
        // When share content is configured, a snapshot of the activity's content view is stored in
        // the transport helper under fm_content_view; a null capture stores nothing.
        if (content != null) {
            val viewShare = findActivity(context)?.findViewById<View>(android.R.id.content)
            val bitmapShare = CommonShareUtils.captureView(viewShare, content.jump_screen, true, 0, 0)
            if (bitmapShare != null) {
                TransportHelper.putTransportable("fm_content_view", bitmapShare)
            }
        }
        val shareType = ProjectConfig.projectId
        // Sharing goes through the provider registered as werewolf, and this handler leaves the
        // dialog open.
        SharePoolManager.getProvider("werewolf").shareToSystem(context, shareBridgeData)
    }

    //发送切换私密模式的指令
    private fun handleTogglePrivate() {
        // privateMode itself is not changed here; the room observer in init updates it when a mode
        // change arrives.
        mFMContext.updatePrivateRight(if (privateMode) 0 else 1)
        dismiss()
    }

    /**
     * Puts a missing item back at its slot. When the list is shorter than the slot, the item is
     * appended instead: slot 6 with only 3 items listed lands at index 3. The slot is an index
     * into the current list, so items removed before it shift where it lands.
     */
    private fun visibleView(view: FMBottomDecorItem) {
        if (!bottomAll.contains(view)) {
            if (bottomAll.size < view.location) {
                bottomAll.add(view)
            } else {
                bottomAll.add(view.location, view)
            }
        }
    }

    private fun handleSendClosedCmd() {
        mFMContext.enableImageFight(false)
        dismiss()
    }

    /**
     * Stops and disposes of the private-mode countdown.
     */
    override fun release() {
        mCountDownTask?.cancelTask()
        mCountDownTask?.destroyTask()
    }

    /**
     * 重新开始计时
     */
    private fun startCounter(countDownSecond: Long) {
        // A zero or negative remaining time leaves any running countdown untouched.
        if (countDownSecond <= 0) {
            return
        }
        mCountDownTask?.cancelTask()
        // The argument is divided by 1000 and truncated, so 1500 gives a 1-tick countdown and
        // anything under 1000 gives 0.
        mCountDownTask = CountDownTaskManager.CountDownTask((countDownSecond / 1000).toInt(), object : CountDownTaskManager.CountDownTaskListener {
            override fun onFinish() {
                runSafely {
                    itPrivateMode.text = MessageUtils.getString(R.string.str_private_mode)
                }
            }

            // Each tick replaces the private-mode label with the seconds left, and onFinish
            // restores the normal text.
            override fun onTick(seconds: Int) {
                runSafely {
                    itPrivateMode.text = seconds.toString()
                }
            }

            // The Long tick and start callbacks do nothing here.
            override fun onTick(time: Long) {}
            override fun onStart(seconds: Int) {}
        })
        mCountDownTask?.startTask()
    }

    /**
     * Public so it can be rerun. It lists the PK item with its start label and callback, or
     * removes the item when rights are missing or do not support PK.
     */
    fun refreshPKBtn() {
        val rightAuthority = mFMContext.getRoomRight()
        if (rightAuthority != null && rightAuthority.supportPK()) {
            visibleView(itPk)
            itPk.image = R.drawable.ico_fm_bottom_open_pk
            itPk.text = MessageUtils.getString(R.string.str_start_pk_btn)
            itPk.callback = { handleOpenPkSelectDialog() }
        } else {
            goneView(itPk)
        }
    }

    private fun handleOpenPkSelectDialog() {
        PKSelectDialog(context).show()
        dismiss()
    }

    //处理宠物按钮点击
    private fun handlePetClicked() {
        // While room decoration is showing, a prompt asks to close it before the pet list opens;
        // otherwise the pet list opens directly.
        if (VoiceRoomDecorateView.getIsShow()) {
            val tipsDialog = TipsDialog(context)
            tipsDialog
                .setTitles(R.string.dialog_hint)
                .setTips(R.string.room_decorate_pre)
                .setConfirm(R.string.confirm) {
                    handlePetWithTipsDialog(tipsDialog)
                }
                .setCancel(R.string.str_cancel) {
                    dismissTipsDialog(tipsDialog)
                }
                .show()
        } else {
            PetListDialog(context, mFMContext.getRoomId(), mFMContext.getLifecycleOwner(), mFMContext.getGdxController()).show()
            dismiss()
        }
    }

    //关闭装扮后打开宠物列表
    private fun handlePetWithTipsDialog(tipsDialog: TipsDialog) {
        // Only the master may close the decoration. Others get a toast and this dialog stays open,
        // while the prompt closes in both cases.
        if (mFMContext.selfIsRoomMaster()) {
            VoiceSocketHelper.closeDecrate()
            PetListDialog(context, mFMContext.getRoomId(), mFMContext.getLifecycleOwner(), mFMContext.getGdxController()).show()
            dismiss()
        } else {
            ToastToolKit.showRes(R.string.str_voice_whisper_mode_not_master)
        }
        tipsDialog.dismiss()
    }

    companion object {
        @JvmStatic
        fun dismissTipsDialog(tipsDialog: TipsDialog) {
            tipsDialog.dismiss()
        }

        /**
         * The song-name item while the name is shown (the unnamed FMBottomSettingDialogAction mode
         * 0): runs the item's own callback, which sends the current song with the name hidden and
         * closes. The ref is the music id that callback captured when the dialog was built.
         */
        @JvmStatic
        fun startSongNo(dialog: FMBottomSettingDialog, musicId: Ref.ObjectRef<*>) {
            dialog.itChangeSongName.callback?.invoke()
        }

        /**
         * The song-name item while the name is hidden (the unnamed FMBottomSettingDialogAction
         * other modes): runs the item's own callback, which sends the current song with the name
         * shown and closes.
         */
        @JvmStatic
        fun startSongLooped(dialog: FMBottomSettingDialog, musicId: Ref.ObjectRef<*>) {
            dialog.itChangeSongName.callback?.invoke()
        }

        /** The decoration prompt's confirm before the pet list. */
        @JvmStatic
        fun onPetDialogConfirm(dialog: FMBottomSettingDialog?, tipsDialog: TipsDialog?) {
            // Does nothing if either dialog is null.
            if (dialog != null && tipsDialog != null) dialog.handlePetWithTipsDialog(tipsDialog)
        }
    }
}
