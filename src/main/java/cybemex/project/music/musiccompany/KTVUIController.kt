/*
 * Builds the KTV room screen over a given content view and routes room traffic to its parts. The
 * constructor creates the body, top-button, bottom, seat and gift-animation views, registers with
 * EventBus and the Rx bus, and applies the stored gift-animation mode. It also resumes playback if
 * a song is flagged as being sung. After construction, registerEvent must be called so that server
 * room messages reach the child views. The one handler registered with VoiceServerMessageHandler
 * passes each message to the observers list, then refreshes the top and bottom widgets for seat,
 * owner and config changes. destroy cancels pending work, undoes the registrations and releases
 * the child views.
 */
package cybemex.project.music.musiccompany

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.cybemex.lib_tools.network.SP
import com.mirezo.action.Destroyable
import java.util.ArrayList
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import cybemex.project.common.dialog.BillboardActivityDialog
import cybemex.project.common.effect.AnimationEvent
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.engine.OrbitEngineManager
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.KtUtils
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.music.musiccompany.component.KTVBodyView
import cybemex.project.music.musiccompany.concrete.MusicManager
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.config.MusicCompanyConfig
import cybemex.project.music.musiccompany.dialog.ChorusSongDialog
import cybemex.project.music.musiccompany.dialog.InviteChorusDialog
import cybemex.project.music.musiccompany.dialog.MusicAgoraRecordDialog
import cybemex.project.music.musiccompany.dialog.MusicRecordDialog
import cybemex.project.music.musiccompany.dialog.MusicStartSingDialog
import cybemex.project.music.musiccompany.event.MusicEvent
import cybemex.project.music.musiccompany.model.InviteChorusBean
import cybemex.project.voice.component.VoiceRoomViewContext
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceSystemDialog
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.handler.AbstractSocketMessageHandler
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.handler.VoiceServerMessageHandler
import cybemex.project.voice.ktv.KTVTopButtonView
import cybemex.project.voice.ktv.LikeMessageBottomView
import cybemex.project.voice.ktv.SeatUIController
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.utils.PositionHelper
import cybemex.project.voice.utils.VoiceRoomDecorate
import cybemex.project.voice.video.VideoFragmentBottomView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Owns the child views for one content view; viewContext is only handed to the bottom speak bar.
 */
class KTVUIController(
    private val context: Context,
    private val contentView: View,
    viewContext: VoiceRoomViewContext?
) : Destroyable {

    private val mDialogManager: DialogManager = DialogManager()
    /**
     * Coroutine scope on the main thread for delayed UI work. It is cancelled first in destroy, so
     * a pending delayed job never touches views that have already been released.
     */
    private val mControllerScope = MainScope()

    private var mKTVBodyView: KTVBodyView
    /**
     * Both gift layers are nullable and every access uses safe calls, so a layout without these
     * ids simply skips gift handling.
     */
    private var giftAnimationView: AnimationViewGroup? = null
    private var giftAnimationViewTop: AnimationViewGroup? = null
    private var mKTVTopButtonView: KTVTopButtonView
    private var seatUIController: SeatUIController
    private var mHigBottomView: VideoFragmentBottomView
    private var likeMessageBottomView: LikeMessageBottomView? = null
    /**
     * Set to true in onResume and to false in onStop.
     */
    private var resume = true
    /**
     * Dismissed and cleared by releaseDialog during destroy.
     */
    private var musicStartSingDialog: MusicStartSingDialog? = null
    /**
     * Child handlers that the socket observer forwards to, in insertion order. It is filled only
     * by registerEvent and emptied in destroy; calling registerEvent twice adds every child again,
     * so each message would then be delivered twice.
     */
    private val observers = ArrayList<AbstractSocketMessageHandler>()

    init {
        mKTVBodyView = KTVBodyView(contentView)

        giftAnimationView = contentView.findViewById(R.id.giftAnimationView)
        giftAnimationViewTop = contentView.findViewById(R.id.giftAnimationView_top)
        mKTVTopButtonView = KTVTopButtonView(contentView)

        // The container is cast to ViewGroup, so the cast throws if hig_speak_container is missing
        // from the layout or is not a ViewGroup.
        mHigBottomView = VideoFragmentBottomView(
            contentView.findViewById(R.id.hig_speak_container) as ViewGroup,
            viewContext,
            3
        )

        seatUIController = SeatUIController(contentView)

        VoiceRoomDecorate.decorateKtvRoomView(contentView)

        // Registers with the buses before anything else can post; EventBus rejects a second
        // register of the same object, and this is called only from init.
        initEventListener()
        // Drops any saved PLAY_MODE value each time a controller is built, so play mode starts
        // unset for this room screen.
        clearPlayMode()
        initBottom()

        // This must run after both gift views are looked up above, otherwise the mode would be
        // applied to nulls and silently do nothing.
        setGiftAnimationView(VoiceRoomDataSourceManager.getInstance().giftAnimState)

        // If a song was flagged as being sung when the screen was rebuilt, playback resumes using
        // the lyric URL stored in the config.
        if (MusicCompanyConfig.isSing) {
            MusicManager.instance.restorePlay(MusicCompanyConfig.lyricUrl)
        }
    }

    private fun clearPlayMode() {
        SP.getInstance().remove("PLAY_MODE")
    }

    /**
     * The like/message bar is created at once, but the speak bar is refreshed only after a 200 ms
     * delay. The delayed job is cancelled if destroy runs before it fires.
     */
    private fun initBottom() {
        likeMessageBottomView = LikeMessageBottomView(contentView)
        mControllerScope.launch {
            delay(200)
            mHigBottomView.handleSpeak(false)
            mHigBottomView.displayData()
        }
    }

    private fun initEventListener() {
        //eventbus
        EventBus.getDefault().register(this)
        //rxbus
        RxToolKit.forObject(VoiceEvent.VoiceRoomMsgClickEvent::class.java, this)
            .action { event -> onRoomMsgClick(event) }
            .subscribe2()
    }

    /**
     * Safe to call when no dialog exists; the field is nulled so a repeated call does nothing.
     */
    private fun releaseDialog() {
        musicStartSingDialog?.dismiss()
        musicStartSingDialog = null
    }

    /**
     * Maps a gift mode to the two layers. Mode 0 hides and disables both layers. Mode 2 shows only
     * the lower layer and marks it as under the seat. Any other value, for example 1, shows only
     * the top layer; the lower layer stays playable but is hidden.
     */
    private fun setGiftAnimationView(showGiftMode: Int) {
        when (showGiftMode) {
            0 -> {//不展示礼物动画
                giftAnimationView?.updateAnimationAvailable(false, true)
                giftAnimationView?.setIsCanPlay(false)
                giftAnimationView?.setunDerTheSeat(false)
                giftAnimationView?.visibility = View.GONE

                giftAnimationViewTop?.updateAnimationAvailable(false, true)
                giftAnimationViewTop?.setIsCanPlay(false)
                giftAnimationViewTop?.setunDerTheSeat(false)
                giftAnimationViewTop?.visibility = View.GONE
            }
            2 -> {//上麦展示礼物动画
                giftAnimationViewTop?.updateAnimationAvailable(false, true)
                giftAnimationViewTop?.setIsCanPlay(false)
                giftAnimationViewTop?.setunDerTheSeat(false)
                giftAnimationViewTop?.visibility = View.GONE

                giftAnimationView?.updateAnimationAvailable(true, true)
                giftAnimationView?.setIsCanPlay(true)
                giftAnimationView?.setunDerTheSeat(true)
                giftAnimationView?.visibility = View.VISIBLE
            }
            else -> {//始终展示礼物动画
                giftAnimationView?.updateAnimationAvailable(false, true)
                giftAnimationView?.setIsCanPlay(true)
                giftAnimationView?.setunDerTheSeat(false)
                giftAnimationView?.visibility = View.GONE

                giftAnimationViewTop?.updateAnimationAvailable(true, true)
                giftAnimationViewTop?.setIsCanPlay(true)
                giftAnimationViewTop?.setunDerTheSeat(false)
                giftAnimationViewTop?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Teardown order matters: the scope is cancelled and the buses and socket handler are
     * unregistered before any child is destroyed. This stops late events from reaching released
     * views. The child observers are dropped from the list but are not destroyed here.
     */
    override fun destroy() {
        mControllerScope.cancel()
        releaseDialog()
        RxToolKit.removeSticky(this)
        EventBus.getDefault().unregister(this)
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(observer)
        observers.clear()

        mKTVBodyView.destroy()
        giftAnimationView?.apply {
            release()
        }
        giftAnimationViewTop?.apply {
            release()
        }
        mHigBottomView.destroy()
        likeMessageBottomView?.destroy()
        seatUIController.destroy()
        mKTVTopButtonView.destroy()
    }

    /**
     * Only the current singer tells the server to stop singing; for anyone else this does nothing.
     */
    fun hideKtv() {
        if (PositionHelper.isSinger()) {
            MusicSocketHelper.sendStopSing()
        }
    }

    fun hideUI() {
        mKTVBodyView.hideUI()
    }

    fun onActivityResult(activity: FragmentActivity?, requestCode: Int, resultCode: Int, data: Intent?) {
        mHigBottomView.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * Shown when an accompaniment ends. On the RTC engine the recording dialog's title depends on
     * book_type: "chorus" and "large_chorus" get their own titles, and any other value sets only
     * the room id. Other engines get the plain record dialog. The report is sent in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MusicEvent.AccompanyFinishEvent) {
        if (OrbitEngineManager.INSTANCE.isRtc()) {
            PLog.logInfo("AccompanyFinishEvent", "房间号" + VoiceRoomConfig.getRoomId())
            val musicAgoraRecordDialog = MusicAgoraRecordDialog(context)
            if (TextUtils.equals(event.entity.book_type, "chorus")) {
                musicAgoraRecordDialog.setRoomTitle(VoiceRoomConfig.getRoomId(), event.entity)
            } else if (TextUtils.equals(event.entity.book_type, "large_chorus")) {
                musicAgoraRecordDialog.setRoomTitleLargeChorus(VoiceRoomConfig.getRoomId(), event.entity)
            } else {
                musicAgoraRecordDialog.setRoomId(VoiceRoomConfig.getRoomId())
            }
            musicAgoraRecordDialog.setEntity(event.entity)
            musicAgoraRecordDialog.show()
        } else {
            MusicRecordDialog(context).setRoomId(VoiceRoomConfig.getRoomId()).setEntity(event.entity).show()
        }
        // The password flag is true when the room password is non-empty. The seat is reported as
        // the string form of selfPosition.
        ReportUtils.ktvSongSing(
            VoiceRoomConfig.getRoomId(),
            "语音房",
            KtUtils.getRoomTopic(),
            !TextUtils.isEmpty(VoiceRoomConfig.getPsw()),
            VoiceRoomDataSourceManager.getInstance().selfPosition.toString(),
            VoiceRoomConfig.getMaxChairNumber(),
            event.entity.id,
            0,
            MusicCompanyConfig.book_type
        )
    }

    /**
     * Only the top buttons react to resume; the flag is not read anywhere in this class.
     */
    fun onResume() {
        resume = true
        mKTVTopButtonView.onResume()
    }

    fun onStop() {
        resume = false
    }

    /**
     * The retry button is reset first, so only the failed state leaves it enabled. A null event or
     * entity performs only that reset. States not listed in the when are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpLoadEvent(event: MusicEvent.MusicUpLoadEvent?) {
        PLog.logWarning("KTVUIController", "onUpLoadEvent: $event")
        likeMessageBottomView?.retry(false)
        event?.entity?.apply {
            when (state) {
                MusicState.stateUploadFailed -> {
                    likeMessageBottomView?.retry(true)
                    likeMessageBottomView?.updateState(MessageUtils.getString(R.string.str_music_upload_failure))
                }
                MusicState.stateUploadIng -> {
                    // event.entity is the same object as the receiver of apply, so this is its
                    // progress.
                    likeMessageBottomView?.updateProgress(event.entity.progress)
                }
                MusicState.stateUploadWait -> {
                    likeMessageBottomView?.refreshUploadUI(true)
                    likeMessageBottomView?.updateState(MessageUtils.getString(R.string.str_uploading))
                }
                // After a successful upload, the upload UI stays visible only while
                // MusicUploadManager still reports pending uploads.
                MusicState.stateUploadFinish -> {
                    likeMessageBottomView?.updateState(MessageUtils.getString(R.string.str_music_upload_success))
                    likeMessageBottomView?.refreshUploadUI(
                        MusicUploadManager.getInstance().hasPendingUploads()
                    )

                    // Only a finished upload whose event position is -2 adds a "published to self"
                    // system message, using id -1 and the current time.
                    if (event.position == -2) {
                        VoiceRoomDataSourceManager.getInstance().addMessage(
                            System.currentTimeMillis(),
                            SystemMessageItem.createSystemMessage(
                                -1,
                                MessageUtils.getString(R.string.str_music_has_public_to_self)
                            )
                        )
                    }
                }
                MusicState.stateUploadSaved -> {
                    VoiceRoomDataSourceManager.getInstance().addMessage(
                        System.currentTimeMillis(),
                        SystemMessageItem.createSystemMessage(
                            -1,
                            MessageUtils.getString(R.string.str_music_has_save_to_local)
                        )
                    )
                }
                MusicState.stateUploadPause -> {
                    likeMessageBottomView?.refreshUploadUI(false)
                }
            }
        }
    }

    /**
     * Must run after construction for socket messages to reach the body view, its music player and
     * the seats, in that order. It is the only place this controller is attached to
     * VoiceServerMessageHandler.
     */
    fun registerEvent() {
        observers.add(mKTVBodyView.observer)
        observers.add(mKTVBodyView.getMusicPlayer().observer)
        observers.add(seatUIController.observer)
        VoiceServerMessageHandler.getInstance().registerUIHandler(observer)
    }

    /**
     * Single handler for room socket messages. Most callbacks forward the bean to each entry of
     * observers in list order; a few also refresh the top buttons or the bottom bar before or
     * after forwarding.
     */
    private var observer: AbstractSocketMessageHandler = object : AbstractSocketMessageHandler() {
        override fun handleSendPacket(bean: VoiceMessageBean?) {
            for (item in observers) {
                item.handleSendPacket(bean)
            }
        }

        override fun handlePkVoteResult(bean: VoiceMessageBean?) {
            for (item in observers) {
                item.handlePkVoteResult(bean)
            }
        }

        override fun handleRoomLabelUpdate(bean: VoiceMessageBean?) {
            for (item in observers) {
                item.handleRoomLabelUpdate(bean)
            }
        }

        // Empty: the child handlers are not destroyed through this handler.
        override fun destroy() {
        }


        override fun handleRoleUpdate(bean: VoiceMessageBean?) {
            for (item in observers) {
                item.handleRoleUpdate(bean)
            }
        }

        override fun handleGameActionResult(bean: VoiceMessageBean?) {
            for (item in observers) {
                item.handleGameActionResult(bean)
            }
        }

        override fun handleServerActionCpAnimation(cp: VoiceMessageBean?) {
            for (item in observers) {
                item.handleServerActionCpAnimation(cp)
            }
        }

        // The title and owner state are updated before the children see the restore; the tool bar
        // and the mid-screen background are refreshed after them.
        override fun handleRestoreRoom(bean: VoiceMessageBean?) {
            mKTVTopButtonView.updateTitle()
            mKTVTopButtonView.setHomeownerUpdates()
            for (item in observers) {
                item.handleRestoreRoom(bean)
            }
            likeMessageBottomView?.refreshToolUI()
            mKTVTopButtonView.updateRestoreMidScreenBg(bean)
        }

        override fun handleSpeak(bean: VoiceMessageBean?) {
            for (item in observers) {
                item.handleSpeak(bean)
            }
        }

        override fun handleUnSpeak(bean: VoiceMessageBean?) {
            for (item in observers) {
                item.handleUnSpeak(bean)
            }
        }

        // Owner change, down-seat, up-seat, master change and join all finish by refreshing the
        // owner controls and the bottom tool bar, so the controls match the new roles.
        override fun handleChangeRoomOwner(changeRoomOwner: VoiceMessageBean?) {
            for (item in observers) {
                item.handleChangeRoomOwner(changeRoomOwner)
            }
            mKTVTopButtonView.setHomeownerUpdates()
            likeMessageBottomView?.refreshToolUI()
        }

        override fun handleBookSong(bookSong: VoiceMessageBean?) {
            PLog.logWarning("KTVUIController", "handleBookSong")
            for (item in observers) {
                item.handleBookSong(bookSong)
            }
        }

        override fun handleRemoveSong(removeSong: VoiceMessageBean?) {
            for (item in observers) {
                item.handleRemoveSong(removeSong)
            }
        }

        override fun handleChangeState(changeState: VoiceMessageBean?) {
            for (item in observers) {
                item.handleChangeState(changeState)
            }
        }

        // For non-KTV rooms the current gift mode is read back from layer visibility and
        // broadcast. For example, lower layer GONE and top layer VISIBLE gives 1, which
        // setGiftAnimationView maps back to top-only. Any unmatched combination, such as both
        // visible, stays 0 and hides both layers.
        override fun handleUpdateTitle(updateTitle: VoiceMessageBean?) {
            mKTVTopButtonView.updateTitle()
            for (item in observers) {
                item.handleUpdateTitle(updateTitle)
            }

            if (!VoiceRoomConfig.isIsKTV()) {
                //非ktv房间需要调整礼物位置
                var showGiftMode = 0  //默认不显示

                if (giftAnimationView?.visibility == View.GONE && giftAnimationViewTop?.visibility == View.VISIBLE) { //顶部播放
                    showGiftMode = 1
                } else if (giftAnimationView?.visibility == View.GONE && giftAnimationViewTop?.visibility == View.GONE) {
                    showGiftMode = 0
                } else if (giftAnimationView?.visibility == View.VISIBLE && giftAnimationViewTop?.visibility == View.GONE) {
                    showGiftMode = 2 //底部播放
                }
                RxToolKit.post(AnimationEvent.GiftAnimSwitchEvent(showGiftMode))
                // The EventBus post also reaches setGiftAnimSwitchEvent on this controller, which
                // re-applies the derived mode.
                EventBus.getDefault().post(AnimationEvent.GiftAnimSwitchEvent(showGiftMode))
            }
        }

        // The server text is shown as a toast before the children are notified; a null bean or
        // empty message shows nothing.
        override fun handlePeakSong(peakSong: VoiceMessageBean?) {
            if (peakSong != null && !TextUtils.isEmpty(peakSong.message)) {
                ToastToolKit.showSafe(peakSong.message)
            }
            for (item in observers) {
                item.handlePeakSong(peakSong)
            }
        }

        override fun handleStartSing(startSing: VoiceMessageBean?) {
            for (item in observers) {
                item.handleStartSing(startSing)
            }
        }

        override fun handleStopSing(stopSing: VoiceMessageBean?) {
            for (item in observers) {
                item.handleStopSing(stopSing)
            }
        }

        override fun handleAuthorizeSing(authorizeSing: VoiceMessageBean?) {
            for (item in observers) {
                item.handleAuthorizeSing(authorizeSing)
            }
        }

        override fun handleDownSeat(downSeat: VoiceMessageBean?) {
            for (item in observers) {
                item.handleDownSeat(downSeat)
            }
            mKTVTopButtonView.setHomeownerUpdates()
            likeMessageBottomView?.refreshToolUI()
        }

        override fun handleForceSeat(forceSeat: VoiceMessageBean?) {
            for (item in observers) {
                item.handleForceSeat(forceSeat)
            }
            likeMessageBottomView?.refreshToolUI()
        }

        override fun handleUpdateLargeChorusUsers(upSeat: VoiceMessageBean?) {
            for (item in observers) {
                item.handleUpdateLargeChorusUsers(upSeat)
            }
        }

        override fun handleUpSeat(upSeat: VoiceMessageBean?) {
            for (item in observers) {
                item.handleUpSeat(upSeat)
            }
            mKTVTopButtonView.setHomeownerUpdates()
            likeMessageBottomView?.refreshToolUI()
        }

        override fun handleUpdateMaster(updateMaster: VoiceMessageBean?) {
            for (item in observers) {
                item.handleUpdateMaster(updateMaster)
            }
            mKTVTopButtonView.setHomeownerUpdates()
            likeMessageBottomView?.refreshToolUI()
        }

        override fun handleLeave(leave: VoiceMessageBean?) {
            for (item in observers) {
                item.handleLeave(leave)
            }
        }

        override fun handleKickOut(kickOut: VoiceMessageBean?) {
            for (item in observers) {
                item.handleKickOut(kickOut)
            }
        }

        override fun handleJoin(join: VoiceMessageBean?) {
            for (item in observers) {
                item.handleJoin(join)
            }
            mKTVTopButtonView.setHomeownerUpdates()
            likeMessageBottomView?.refreshToolUI()
        }

        override fun handleMultiJoin(join: VoiceMessageBean?) {
            for (item in observers) {
                item.handleMultiJoin(join)
            }
        }

        override fun handleAcceptFreeMode(acceptFreeMode: VoiceMessageBean?) {
            for (item in observers) {
                item.handleAcceptFreeMode(acceptFreeMode)
            }
        }

        override fun handleRequestFreeMode(requestFreeMode: VoiceMessageBean?) {
            for (item in observers) {
                item.handleRequestFreeMode(requestFreeMode)
            }
        }

        // All four PK callbacks forward first and then turn the PK button off with
        // refreshPKBtn(false).
        override fun handleStartAnimPK(startAnimPK: VoiceMessageBean?) {
            for (item in observers) {
                item.handleStartAnimPK(startAnimPK)
            }
            mHigBottomView.refreshPKBtn(false)
        }

        override fun handleStartPK(startPK: VoiceMessageBean?) {
            for (item in observers) {
                item.handleStartPK(startPK)
            }
            mHigBottomView.refreshPKBtn(false)
        }

        override fun handleStopAnimPK(stopAnimPK: VoiceMessageBean?) {
            for (item in observers) {
                item.handleStopAnimPK(stopAnimPK)
            }
            mHigBottomView.refreshPKBtn(false)
        }

        override fun handleStopPK(stopPK: VoiceMessageBean?) {
            for (item in observers) {
                item.handleStopPK(stopPK)
            }
            mHigBottomView.refreshPKBtn(false)
        }

        override fun handleSmallGame(smallGame: VoiceMessageBean?) {
            for (item in observers) {
                item.handleSmallGame(smallGame)
            }
        }

        // The mid-screen background is updated before the children handle the config; the owner
        // controls are refreshed after them.
        override fun handleUpdateConfig(pConfig: VoiceMessageBean?) {
            mKTVTopButtonView.updateMidScreenBg(pConfig)
            for (item in observers) {
                item.handleUpdateConfig(pConfig)
            }
            mKTVTopButtonView.setHomeownerUpdates()
        }

        override fun handleUpdateSongSong(updateSong: VoiceMessageBean?) {
            for (item in observers) {
                item.handleUpdateSongSong(updateSong)
            }
        }

        override fun handleEmotion(emotion: VoiceMessageBean?) {
            for (item in observers) {
                item.handleEmotion(emotion)
            }
        }

        override fun handleLocked(locked: VoiceMessageBean?) {
            for (item in observers) {
                item.handleLocked(locked)
            }
        }

        // An exception from any child stops delivery to the remaining observers; it is printed and
        // not rethrown.
        override fun handleUpdateUserInfo(userInfo: VoiceMessageBean?) {
            try {
                for (item in observers) {
                    item.handleUpdateUserInfo(userInfo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Acts only on a payload with a non-empty "type". "toast" shows the content, "dialog"
        // opens a system dialog for the duration taken from the payload, and "text" or unknown
        // types are ignored.
        override fun handleSystemMsg(pJo: VoiceMessageBean?) {

            if (pJo != null && pJo.payload != null) {
                val json = pJo.payload
                if (!json.has("type")) return
                val type = json.optString("type")
                if (TextUtils.isEmpty(type)) {
                    return
                }
                when (type) {
                    "toast" -> ToastToolKit.showSafe(pJo.payload.optString("content"))
                    "text" -> {
                    }
                    "dialog" -> {
                        val content = pJo.payload.optString("content")
                        val dialog = VoiceSystemDialog(context, content)
                        dialog.showDialog(RoomSocketEngineHelper.getOptDurTime(pJo.payload))
                    }
                }
            }
        }

        // The payload JSON is parsed into InviteChorusBean, the invite dialog is shown and the
        // acceptance is reported. A null bean or payload is ignored.
        override fun handleInviteChorusSong(pJo: VoiceMessageBean?) {
            if (pJo != null && pJo.payload != null) {
                val json = GsonParser.fromJson(InviteChorusBean::class.java, pJo.payload.toString()) as InviteChorusBean
                InviteChorusDialog(context, json).show()
                ReportUtils.enterKTV("ktv_accept_invitation", null)
            }
        }

        // The bean is not read; the billboard dialog opens on every notice.
        override fun handlePubNotice(pJo: VoiceMessageBean?) {
            BillboardActivityDialog.launch(context, false)
        }
    }

    /**
     * Receives gift-mode changes posted from elsewhere and the broadcast from handleUpdateTitle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setGiftAnimSwitchEvent(event: AnimationEvent.GiftAnimSwitchEvent) {
        setGiftAnimationView(event.state)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.ShwoChorusSong) {
        val dialog = ChorusSongDialog(context)
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ViewEvent.RestoreMicrophone) {
        seatUIController.restoreMembers()
    }

    /**
     * Scrolls the message list only when isIstwo is set on the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VoiceEvent.MyselfOwnMessagesScroll) {
        if (event.isIstwo) {
            likeMessageBottomView?.smoothMoveToPosition(event.msgPosition)
        }
    }

    companion object {
        const val TAG = "KTVUIController"

        /**
         * Kept in the companion so it needs no controller state. Empty and tourist ids are
         * ignored. A non-master, non-admin gets the clicked user's seat position, or -1 if that
         * user is not found. A master or admin gets -1 for another user who is absent or not at
         * position 0. Otherwise the found position is posted, and if the user is not found a toast
         * says they have left. Example: an admin clicking another user at position 0 posts
         * position 0.
         */
        fun onRoomMsgClick(event: VoiceEvent.VoiceRoomMsgClickEvent) {
            PLog.logInfo("VoiceRoomMsgClickEvent", "KTV")
            val uid = event.clickedUserId
            if (!TextUtils.isEmpty(uid) && !Utils.checkUserIdIsTourist(uid)) {
                val item = VoiceRoomDataSourceManager.getInstance().findUserById(uid)
                if (!VoiceRoomDataSourceManager.getInstance().selfIsMaster() && !VoiceRoomDataSourceManager.getInstance().selfIsAdmin()) {
                    if (item != null) {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(uid, item.position))
                    } else {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(uid, -1))
                    }
                } else {
                    if (!PositionHelper.isSelf(uid) && (item == null || item.position != 0)) {
                        EventBus.getDefault().post(VoiceEvent.EventWithPosition(uid, -1))
                    } else {
                        if (item != null) {
                            EventBus.getDefault().post(VoiceEvent.EventWithPosition(uid, item.position))
                        } else {
                            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_already_leave))
                        }
                    }
                }
            }
        }
    }
}
