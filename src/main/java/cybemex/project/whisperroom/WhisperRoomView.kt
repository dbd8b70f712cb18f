/*
 * Runs the screen of a two-seat whisper room and links its views to an IWhisperRoomContext. Button
 * clicks call methods on the room context. The context reports back through LiveData observers,
 * the member, message and voice observers, and RxToolKit and EventBus events, which update the
 * seats, the chat list, the call timer and the dialogs. The call timer counts seconds from when
 * the context reports a start value, and on leaving that count decides whether a rating dialog
 * appears first. Picked pictures first show as local chat messages and are matched again by URL as
 * the upload reports progress. destroy must run, which back() arranges through the activity, so
 * that this view stops getting callbacks.
 */
package cybemex.project.whisperroom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.safe.GlideRequests
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.nornedex.GlobalUserState
import com.norvenex.router.MyRouter
import com.mirezo.action.Destroyable
import java.util.Formatter
import java.util.Locale
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.dialog.MsgDialog
import cybemex.project.common.dialog.ReportDialog
import cybemex.project.common.effect.AnimationViewGroup
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.emoticon.EffectEvent
import cybemex.project.common.effect.SecondAnimationViewGroup
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent
import cybemex.project.common.effect.event.RoomEmotionNewStatusEvent
import cybemex.project.common.engine.GlobalSocketEngine
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.EmptyVoiceRoomObserver
import cybemex.project.common.engine.context.IWhisperRoomContext
import cybemex.project.common.engine.context.helper.MsgObserver
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.ExhibitionsActivity
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.RoomMember
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionMiniGameInvitedSuccess
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.minigame.MiniGameItem
import cybemex.project.common.reporter.ApplicationReporter
import cybemex.project.common.service.IMiniGameCommonService
import cybemex.project.common.tool.DialogManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.minigame.MiniGamesListPopWindow
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.dialog.VoiceLeaveDialog
import cybemex.project.voice.view.FlexibleRecycleView
import cybemex.project.whisperroom.dialog.WhisperGradeDialog
import cybemex.project.whisperroom.dialog.WhisperIdentityDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CommonHelper

/**
 * Built with a contentView that already holds the room layout, because every findViewById in the
 * fields below runs during construction.
 */
class WhisperRoomView(var contentView: View, var mContext: IWhisperRoomContext) :
    Destroyable, RoomMembersObserver, MsgObserver,
    WrapImagePicker.ImagePickerObserver {
    private val mBack = contentView.findViewById<View>(R.id.back)
    private val mReport = contentView.findViewById<View>(R.id.report)
    private val mBackGround = contentView.findViewById<ImageView>(R.id.background)
    /**
     * Seat views keyed by seat: initMembers puts the first seat under key 0 and the second under
     * key 1. A get for a key that is not present returns null, which the ?. calls tolerate.
     */
    private val mMembersView = SparseArray<WhisperRoomMember>(2)
    private val mTimeRecord = contentView.findViewById<TextView>(R.id.time_record)
    private val mOpenIdentity = contentView.findViewById<View>(R.id.open_identity)
    private val mRecyclerView: FlexibleRecycleView = contentView.findViewById(R.id.msg_recycler_view)
    /**
     * Wraps the same message list that this view observes, so onAdd and the refresh callbacks
     * notify the list the adapter actually reads.
     */
    private val mRecyclerAdapter = WhisperRoomMsgAdapter(mContext.getMessageList())
    private val mSendPicture: View = contentView.findViewById(R.id.send_picture)
    private val mUpdateBackGround: View = contentView.findViewById(R.id.update_background)
    private val mSendGift: View = contentView.findViewById(R.id.send_gift)
    private val mMiniGame: View = contentView.findViewById(R.id.mini_game)
    private val mChatTheme: View = contentView.findViewById(R.id.chat_theme)
    private val mEditText: EditText = contentView.findViewById(R.id.send_msg)
    private val mSendMsg: View = contentView.findViewById(R.id.send_msg_btn)
    private val mMic: View = contentView.findViewById(R.id.mic)
    private val mSendEmotion: View = contentView.findViewById(R.id.send_emotion)
    private val mGiftEffectsView = contentView.findViewById<AnimationViewGroup>(R.id.giftAnimationView)
    private val mGiftEffectsSupportView = contentView.findViewById<SecondAnimationViewGroup>(R.id.secondGiftAnimation)
    /**
     * Runs posted and delayed UI work such as staggered gift animations and debug label updates.
     * It is resumed at the end of init and released in destroy.
     */
    private val mSafeHandler: SafeCoroutineDispatcher = SafeCoroutineDispatcher()
    /**
     * Seconds the call has lasted. mCountTime advances it, resetRecord sets it back to 0, and
     * needStarStore reads it.
     */
    private var mTimeSec = 0
    /**
     * Minimum call length in seconds before leaving asks for a rating. It is set from
     * whisperMessageLiveData.
     */
    private var mNeedScoreTime = 0
    private var mImagePicker = WrapImagePicker()
    /**
     * Found only when PLog.enabled is true. Otherwise it stays null and the debug label calls do
     * nothing.
     */
    private var tvAudioType: TextView? = null

    /**
     * Shown when reconnecting fails. It is kept in this field rather than in mDialogManager, so
     * its cancel button dismisses it through the field.
     */
    var mDisconnectDialog: VoiceLeaveDialog? = null

    /**
     * Holds the dialogs opened by this view under the string keys in the companion. destroy hands
     * all of them back to it.
     */
    var mDialogManager: DialogManager = DialogManager()

    /**
     * Leaves through the hosting WhisperRoomActivity. It destroys the activity's room view,
     * releases the room, announces the leave and finishes the activity. Any exception, including a
     * cast failure when the context is not that activity, is printed and swallowed, and the screen
     * then stays open.
     */
    fun back() {
        try {
            (contentView.context as WhisperRoomActivity?)?.also {
                it.roomView?.destroy()
                it.roomContext?.releaseRoom()
                UnifiedBridgeHelper.SendLeaveAudioRoomAction()
                it.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ticks once a second. It increments mTimeSec, shows the result and reposts itself on
     * mTimeRecord, so it keeps running until pauseRecord or resetRecord removes it. At 65 seconds
     * the label reads 01:05.
     */
    private val mCountTime = object : Runnable {
        override fun run() {
            mTimeSec++
            mTimeRecord.text = WhisperRoomView.convertTimeToString(mTimeSec)
            mTimeRecord.postDelayed(this, 1000)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so
     * mMiniGamesListPopWindow and mMiniGameItem, declared below this block, are still unset while
     * it runs. Nothing called from here may rely on them, and their initializers run after it.
     * mCountTime stands above it: a room context that is already started delivers the timer value
     * to initData's observer at once, and startRecord posts mCountTime.
     */
    init {
        initBaseView()
        initMembers()
        initMembersView()
        initListener()
        updateBackGround()
        initData()
        initAudio()
        // Registration is needed for the @Subscribe handler onServerActionMiniGameInvitedSuccess.
        // destroy unregisters.
        EventBus.getDefault().register(this)
        // Resumed last, after every listener above is in place.
        mSafeHandler.resume()
    }

    private fun initAudio() {
        // Each online-count update re-applies the seat's audio state. updateSelfState only checks
        // the value for null.
        mContext.observeLiveData(mContext.getOnlineCountLiveData()) {
            updateSelfState(it)
        }
        // Sets the mic button's icon and click action from the current seat state before audio is
        // opened.
        updateMicState()
        // Audio opens only after the record permission is granted. A refusal shows a dialog whose
        // button leaves the room.
        activity?.let { act ->
            BluetoothPermissionUtil.requestRecordAudioPermissionFromActivity(act) { isGranted ->
                if (isGranted == true) {
                    mContext.openAudio()
                } else {
                    //权限被禁止
                    val dialog = MsgDialog(
                        act, MessageUtils.getString(R.string.dialog_hint),
                        MessageUtils.getString(R.string.audio_permission_error_in_gaming),
                        View.OnClickListener { back() }
                    )
                    mDialogManager.putAndShow(MSG_DIALOG, dialog)
                }
            }
        }
        // In debug builds the connection label is shown and follows AudioServerEvent. Otherwise it
        // is hidden.
        if (PLog.enabled) {
            setaAudioType(contentView)
            initAudioSocketListener()
        } else {
            closeDebug()
        }
    }

    private fun initAudioSocketListener() {
        // The subscription is tied to this view through the second argument. The label change is
        // posted through mSafeHandler rather than run inline.
        RxToolKit.Build(ServerEvent.AudioServerEvent::class.java, this).action {
            mSafeHandler.postSafely {
                // Only actions 1 and 0 change the label. Any other value is ignored.
                when (it.action) {
                    1 -> {
                        showDebug(true)
                    }
                    0 -> {
                        showDebug(false)
                    }
                }
            }
        }.subscribe()
    }

    private fun initBaseView() {
        // Leaving always goes through a confirm dialog. Its cancel button only removes that
        // dialog.
        mBack.setOnClickListener {
            val dialog = VoiceLeaveDialog(
                contentView.context,
                MessageUtils.getString(R.string.dialog_hint),
                MessageUtils.getString(R.string.leave_the_room),
                View.OnClickListener {
                    // Ask for a rating before leaving once the chat lasted long enough
                    if (needStarStore()) {
                        // The !! holds because needStarStore returned true only when a whisper
                        // user was present. The dialog also gets the call time as currently shown,
                        // or an empty string.
                        val gradeDialog = WhisperGradeDialog(
                            contentView.context,
                            mContext.getRoomId(),
                            mContext.getWhisperUser()!!,
                            mTimeRecord.text?.toString() ?: ""
                        )
                        // Both answers of the rating dialog leave the room. The dialog only
                        // collects the rating on the way out.
                        gradeDialog.setYesClickListener { back() }
                        gradeDialog.setNoClickListener { back() }
                        mDialogManager.putAndShow(GRADE_DIALOG, gradeDialog)
                    } else {
                        back()
                    }
                },
                View.OnClickListener { mDialogManager.removeAndDismiss(USER_EXIT_DIALOG) },
                false
            )
            dialog.negative(true)
            mDialogManager.putAndShow(USER_EXIT_DIALOG, dialog)
        }
        // Reporting needs a partner. Without one, only a toast is shown.
        mReport.setOnClickListener {
            if (mContext.getWhisperUser() == null) {
                ToastToolKit.showRes(R.string.string_whisper_report_nobody)
            } else {
                val dialog = ReportDialog(
                    contentView.context,
                    mContext.getWhisperUser()?.id,
                    mContext.getWhisperUser()?.name
                )
                mDialogManager.putAndShow(REPORT_DIALOG, dialog)
            }
        }
        mSendMsg.setOnClickListener {
            val text = mEditText.text
            // The request is sent and the box is cleared at once. A failure arrives later through
            // showSendMessageError as a toast.
            if (text != null) {
                mContext.requestSocket(text.toString(), false, null) { code, msg ->
                    showSendMessageError(code, msg)
                }
                mEditText.setText("")
            }
        }
        mSendEmotion.setOnClickListener { onShowEmoticonClick(it) }
        mSendPicture.setOnClickListener {
            // Sending pictures, changing the background, sending gifts and starting mini games are
            // refused with the same toast until isWhisperActive is true.
            if (!mContext.isWhisperActive) {
                ToastToolKit.showRes(R.string.string_whisper_action_when_open_identity)
            } else {
                sendPicture()
            }
        }
        mUpdateBackGround.setOnClickListener {
            if (!mContext.isWhisperActive) {
                ToastToolKit.showRes(R.string.string_whisper_action_when_open_identity)
            } else {
                // The room context hands its room type (room.type of the enter result) as getRoomName().
                VoiceRoomBackGroundActivity.Launch(contentView.context, mContext.getRoomId(), mContext.getRoomName())
            }
        }
        mSendGift.setOnClickListener {
            // A gift needs both a partner and an active whisper. The exhibition screen is opened
            // for that partner's id, sex, avatar and seat.
            if (mContext.getWhisperUser() == null) {
                ToastToolKit.showRes(R.string.string_whisper_can_not_send_gift)
            } else if (!mContext.isWhisperActive) {
                ToastToolKit.showRes(R.string.string_whisper_action_when_open_identity)
            } else {
                mContext.getWhisperUser()?.also {
                    ExhibitionsActivity.startFromGame(
                        "privacy_double", contentView.context, it.id,
                        MessageUtils.getString(R.string.string_whisper_other), it.sex, it.avatar, it.position
                    )
                }
            }
        }
        mMiniGame.setOnClickListener {
            if (mContext.getWhisperUser() == null) {
                ToastToolKit.showRes(R.string.string_whisper_can_not_play_mini_game)
            } else if (!mContext.isWhisperActive) {
                ToastToolKit.showRes(R.string.string_whisper_action_when_open_identity)
            } else {
                // The mini game service is looked up by route. If the router or provider yields
                // nothing, window stays null and no popup is shown.
                val service = MyRouter.getInstance()?.getProvider("/minigame/common_service") as IMiniGameCommonService?
                val window: MiniGamesListPopWindow? = service?.createMiniGamePopWindow(
                    contentView.context, mContext.getWhisperUser()?.id
                ) { popupWindow, event ->
                    try {
                        // Only a pick aimed at the current partner arms an invite. mMiniGameItem
                        // keeps the chosen game so the later invited-success event can be matched
                        // to it. The popup is dismissed in both cases.
                        if (TextUtils.equals(mContext.getWhisperUser()?.id, event.targetUserId)) {
                            val miniGameItem = event.miniGameItem
                            if (miniGameItem != null) {
                                mMiniGameItem = miniGameItem
                                GlobalSocketEngine.INSTANCE.sendInvite(miniGameItem.type, 864000000L)
                            }
                        }
                        popupWindow.dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Kept in the field declared below init, which is assigned only on click, after
                // construction has finished.
                mMiniGamesListPopWindow = window
                window?.show(contentView.findViewById(R.id.bottom_msg_container))
            }
        }
        // The theme button asks the context to start the whisper flow.
        mChatTheme.setOnClickListener { mContext.onWhisperStart() }
        // If identity is already enabled, the button closes it. Otherwise it only reports how long
        // until it can be opened.
        mOpenIdentity.setOnClickListener {
            if (mContext.getWhisperUser() == null) {
                ToastToolKit.showRes(R.string.string_whisper_can_not_open)
            } else if (mContext.isWhisperEnabled) {
                mContext.onWhisperClose()
            } else {
                // The wait is shown as showProfileDelay / 60 with integer division. For
                // example, 150 shows as 2.
                ToastToolKit.showSafe(
                    MessageUtils.getString(
                        R.string.string_whisper_can_open_time,
                        (mContext.showProfileDelay / 60).toString()
                    )
                )
            }
        }
        // Caps typed messages at 200 characters.
        mEditText.filters = arrayOf(InputFilter.LengthFilter(200))
    }

    private fun initData() {
        // Sets the emotion button icon once here. Later updates come from
        // RoomEmotionNewStatusEvent.
        updateEmotionButtonStatus()
        mContext.observeLiveData(mContext.getNoticeLiveData()) {
            updateBackGround()
        }
        // A null value is ignored. The value -1 stops and clears the timer. Any other value, for
        // example 300, becomes mNeedScoreTime, so leaving after 300 or more seconds asks for a
        // rating, and the timer starts.
        mContext.observeLiveData(mContext.whisperMessageLiveData) {
            if (it != null) {
                if (it == -1) {
                    resetRecord()
                } else {
                    mNeedScoreTime = it as Int
                    startRecord()
                }
            }
        }
        mContext.observeLiveData(mContext.whisperMembersLiveData) {
            if (it == true) {
                mOpenIdentity.isEnabled = true
                mOpenIdentity.setBackgroundResource(R.drawable.drawable_whisper_selector_open_identity)
            } else {
                mOpenIdentity.isEnabled = true
                mOpenIdentity.setBackgroundResource(R.drawable.drawable_common_9b9b9b_15dp)
            }
        }
        // A positive value opens the identity request dialog with that value. Zero, negative
        // values and null do nothing.
        mContext.observeLiveData(mContext.whisperStateLiveData) {
            if (it != null && it as Int > 0) {
                val dialog = WhisperIdentityDialog(contentView.context, it)
                mDialogManager.putAndShow(REQUEST_OPEN_PROFILE_DIALOG, dialog)
            }
        }
        // true means identities are open: the request dialog closes, both seats switch to open
        // identity, the open button hides, and the gift board and lottery animations are set up.
        // Any other value switches both seats back and shows the button.
        mContext.observeLiveData(mContext.whisperLiveData) {
            if (it == true) {
                mDialogManager.removeAndDismiss(REQUEST_OPEN_PROFILE_DIALOG)
                mMembersView[0]?.turnIntoOpenIdentity()
                mMembersView[mContext.getWhisperCount()]?.turnIntoOpenIdentity()
                mOpenIdentity.visibility = View.GONE
                mGiftEffectsSupportView.initGiftBoardForVoice()
                mGiftEffectsSupportView.initLotteryAnimMessage()
            } else {
                mMembersView[0]?.turnIntoHideIdentity()
                mMembersView[mContext.getWhisperCount()]?.turnIntoHideIdentity()
                mOpenIdentity.visibility = View.VISIBLE
            }
        }
        // Both observer registrations are removed again in destroy.
        mContext.getOnlineMemberHelper().addObserver(this)
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(contentView.context)
        mRecyclerView.adapter = mRecyclerAdapter
        mContext.getMessageList().addObserver(this)
        EffectsUtils.postUpdateEffectContext(mContext.getSelfPosition(), 0, mContext.selfIsUpSeat())
        // Only a failed reconnect, a friend request, an emoticon and a gift change the screen. The
        // other connection callbacks are left empty.
        mContext.addVoiceObserver(object : EmptyVoiceRoomObserver() {
            override fun onRoomConnect() {
            }

            override fun onRoomDisconnect() {
            }

            override fun onRoomReconnectStart() {
            }

            override fun onRoomReconnectSuccess() {
            }

            override fun onRoomReconnectFailed() {
                // The failed-reconnect dialog cannot be closed by touching outside it. Its confirm
                // button leaves the room, and its cancel button only dismisses it.
                mDisconnectDialog = VoiceLeaveDialog(
                    contentView.context,
                    MessageUtils.getString(R.string.dialog_hint),
                    MessageUtils.getString(R.string.str_voice_leave_by_disconnect),
                    View.OnClickListener { back() },
                    View.OnClickListener { mDisconnectDialog?.dismiss() },
                    false
                )
                mDisconnectDialog!!.negative(false)
                mDisconnectDialog!!.setCanceledOnTouchOutside(false)
                mDisconnectDialog!!.show()
            }

            override fun onReceiveAddFriend(serverAction: ServerActionAddFriend) {
                // Both buttons of the friend dialog just remove it. Answering the request is up to
                // the dialog itself.
                val dialog = VoiceFriendDialog(contentView.context, serverAction.user_id)
                dialog.setSureOnClickListener(View.OnClickListener {
                    mDialogManager.removeAndDismiss(ADD_FRIEND_DIALOG)
                })
                dialog.setCancelOnClickListener(View.OnClickListener {
                    mDialogManager.removeAndDismiss(ADD_FRIEND_DIALOG)
                })
                mDialogManager.putAndShow(ADD_FRIEND_DIALOG, dialog)
            }

            override fun onReceiveEmotion(emoticon: ServerActionShowEmoticon) {
                emoticon?.run {
                    // The effect is drawn only when a seat view exists for the emoticon's
                    // position. It is recorded through RoomEmotionEffectsRecordEvent only when
                    // that position is the user's own.
                    val member = mMembersView.get(emoticon.position)
                    member?.also {
                        EffectsUtils.postRoomEmotionEffect(emoticon.position, it.getLocation(), member.getWidth(), member.getHeight(), emoticon.type, emoticon.url)
                    }
                    if (mContext.isSelfPosition(emoticon.position)) {
                        RxToolKit.Emit(RoomEmotionEffectsRecordEvent(emoticon.type, emoticon.url))
                    }
                }
            }

            override fun onReceiveGift(gift: ServerActionChat.ServerActionChatGift) {
                // The animation runs only if the gift is supported, both seats have views, and the
                // gift type is supported. The seat views give the start and end points and the
                // sender's size.
                if (EffectsManager.SupportThisGift(gift.type)) {
                    val from = mMembersView[gift.from]
                    val to = mMembersView[gift.to]
                    if (from != null && to != null) {
                        if (EffectsManager.SupportThisType(gift.type)) {
                            val fromLocation = from.getLocation()
                            val toLocation = to.getLocation()
                            val fromWidth = from.getWidth()
                            val fromHeight = from.getHeight()
                            val fromUser = mContext.getEnterUserAt(gift.from)
                            val toUser = mContext.getEnterUserAt(gift.to)
                            var giftEvent: GiftBoardEvent? = null
                            // The board event is built only if both users are known. Otherwise
                            // null is emitted in its place.
                            if (fromUser != null && toUser != null) {
                                val fromMember = RoomMember.RoomMemberData.create(fromUser)
                                val toMember = RoomMember.RoomMemberData.create(toUser)
                                giftEvent = GiftBoardEvent(fromMember, toMember, gift.type, gift.image, gift.name)
                            }
                            // Without graffiti, each of the send_count copies emits the board
                            // event at once and schedules an animation index * 800 ms later. With
                            // a send_count of 3, the animations start at 0, 800 and 1600 ms. With
                            // graffiti, only one board event is posted and no animation is
                            // scheduled here.
                            if (TextUtils.isEmpty(gift.graffiti)) {
                                (0 until gift.send_count).forEach { index ->
                                    RxToolKit.Emit(giftEvent)
                                    mSafeHandler.postDelaySafely({
                                        EffectsManager.DispatchAnimEvent(contentView.context, "GIFT_FROM_TYPE_VOICE", gift.type, fromLocation, toLocation, 0, 1, fromWidth, fromHeight, gift.from, gift.to, fromUser?.avatar, fromUser?.name, toUser?.avatar, toUser?.name)
                                    }, index * 800L)
                                }
                            } else {
                                mSafeHandler.post {
                                    RxToolKit.Emit(giftEvent)
                                }
                            }
                            // A report is sent only when the receiver is the current user.
                            val isSelf = CommonHelper.isCurrentUser(mContext.getEnterUserAt(gift.to)?.id)
                            if (isSelf) {
                                ApplicationReporter.report("u8grns")
                            }
                            // The rebate value is turned into text by string concatenation. Any
                            // failure in the rebate animation is printed and does not stop the
                            // gift handling.
                            val rebate = gift.rebate
                            if (rebate != null) {
                                try {
                                    val value = "" + rebate.value
                                    if (!TextUtils.isEmpty(value)) {
                                        EffectsManager.DispatchRebateAnimEvent(contentView.context, value, rebate.img, fromLocation, toLocation, 0, 1, fromWidth, fromHeight)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        })
        mImagePicker.initImageConfig(1080, 1920)
        // Binds this view as the picker callback, so onPicked and the upload callbacks below
        // arrive here.
        mImagePicker.bindCallBack(this)
        // A second AudioServerEvent subscription that re-applies the seat's audio state from the
        // latest online-count value on the UI thread.
        RxToolKit.Build(ServerEvent.AudioServerEvent::class.java, this)
            .action {
                mContext.runOnUiThread {
                    updateSelfState(mContext.getOnlineCountLiveData().value as String?)
                }
            }.subscribe()
    }

    private fun initListener() {
        // Send requests for gifts, souvenirs and cards are passed to the companion senders on the
        // UI thread, together with this view, whose context they use.
        RxToolKit.Build(SocketEvent.SocketSendGiftEvent::class.java, this)
            .action { event ->
                mContext.runOnUiThread { sendGiftMessage(event, this) }
            }.subscribe()
        RxToolKit.Build(SocketEvent.SocketSendSouvenirEvent::class.java, this)
            .action { event ->
                mContext.runOnUiThread { sendSouvenirMessage(event, this) }
            }.subscribe()
        RxToolKit.Build(SocketEvent.SocketSendCardEvent::class.java, this)
            .action { event ->
                mContext.runOnUiThread { sendCardMessage(event, this) }
            }.subscribe()
        RxToolKit.Build(RoomEmotionNewStatusEvent::class.java, this)
            .action {
                mContext.runOnUiThread { updateEmotionButtonStatus() }
            }.subscribe()
    }

    /**
     * The hosting activity, read from contentView's context. initAudio uses it for the permission
     * request and the denial dialog.
     */
    private val activity: Activity?
        get() = contentView.context as Activity?

    private fun initMembers() {
        // Fills both seat views before initMembersView and the observers look them up. The second
        // seat view is built with getWhisperCount() as its seat.
        mMembersView.put(0, WhisperRoomMember(mContext, contentView, 0))
        mMembersView.put(1, WhisperRoomMember(mContext, contentView, mContext.getWhisperCount()))
    }

    private fun initMembersView() {
        // Members come from the online helper for seat 0 and seat getWhisperCount(). A missing
        // member shows as waiting.
        val user = mContext.getOnlineMemberHelper().getMember(0)
        val another = mContext.getOnlineMemberHelper().getMember(mContext.getWhisperCount())
        // The second seat is first set to empty and then set again just below, to either waiting
        // or member.
        mMembersView[mContext.getWhisperCount()].turnIntoEmpty()
        if (user == null) {
            mMembersView[0].turnIntoWaiting()
        } else {
            mMembersView[0].turnIntoMember(user)
        }
        if (another == null) {
            mMembersView[mContext.getWhisperCount()].turnIntoWaiting()
        } else {
            mMembersView[mContext.getWhisperCount()].turnIntoMember(another)
        }
    }

    /**
     * Failures and the position, refresh and role callbacks are ignored by this view.
     */
    override fun onFail() {}
    override fun onMemberAdd(user: EnterRoomResult.EnterRoomUserItem) {
        // The seat view is found by the user's position. A position without a view is ignored.
        val member = mMembersView[user.position]
        member?.run {
            turnIntoMember(user)
        }
    }

    override fun onMemberChangePosition(i: Int, user: EnterRoomResult.EnterRoomUserItem) {}

    override fun onMemberRefresh(oldUser: EnterRoomResult.EnterRoomUserItem, newUser: EnterRoomResult.EnterRoomUserItem) {}
    override fun onMemberRemove(user: EnterRoomResult.EnterRoomUserItem) {
        // Removing the user's own seat means a kick: a toast is shown and the room is left. Any
        // other removal puts that seat back to waiting and lets the context update the whisper
        // state.
        if (mContext.isSelfPosition(user.position)) {
            //这里将被踢 在调back之前
            ToastToolKit.showRes(R.string.you_have_been_kick_out)
            back()
        } else {
            val member = mMembersView[user.position]
            member?.run {
                turnIntoWaiting()
            }
            mContext.onWhisperUpdate()
        }
    }

    override fun onMembersRestore() {
        // A restore asks both seat views to rebuild themselves.
        mMembersView[0]?.run {
            restore()
        }
        mMembersView[mContext.getWhisperCount()]?.run {
            restore()
        }
    }

    override fun onMembersRoleUpdate(user: EnterRoomResult.EnterRoomUserItem) {}

    /**
     * A single insert is notified at its index, and the list then scrolls to the newest message.
     * Removals, refreshes and clears redraw the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onAdd(i: Int, msg: ServerActionRoomChat) {
        mRecyclerAdapter.notifyItemInserted(i)
        msgMoveToBottom()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRemove(msg: ServerActionRoomChat) {
        mRecyclerAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRefresh() {
        mRecyclerAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClear() {
        mRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * The mini game popup last opened from the mini game button.
     */
    private var mMiniGamesListPopWindow: IMiniGameCommonService.IMiniGamePopWindow? = null
    /**
     * The game chosen for the pending invite, compared by type when the server reports that the
     * invite succeeded.
     */
    private var mMiniGameItem: MiniGameItem? = null

    /**
     * Runs on the main thread. The whisper starts only if the reported game_type equals the
     * remembered game's type. The uuid from the server is handed on with the game's name and icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServerActionMiniGameInvitedSuccess(serverActionMiniGameInvitedSuccess: ServerActionMiniGameInvitedSuccess) {
        mMiniGameItem?.apply {
            if (TextUtils.equals(serverActionMiniGameInvitedSuccess.game_type, type)) {
                mContext.startWhisper(type, name, icon, serverActionMiniGameInvitedSuccess.uuid)
            }
        }
    }

    private fun msgMoveToBottom() {
        // Scrolls to the last adapter position.
        mRecyclerView.scrollToPosition(mRecyclerAdapter.itemCount - 1)
    }

    /**
     * A rating is wanted only after the timer has run at least one second, has reached
     * mNeedScoreTime, and a partner is present. For example, with mNeedScoreTime at 300 and
     * mTimeSec at 310, this returns true.
     */
    private fun needStarStore(): Boolean {
        if (mTimeSec == 0)
            return false
        return if (mTimeSec >= mNeedScoreTime && mContext.getWhisperUser() != null) {
            true
        } else {
            false
        }

    }

    private fun pauseRecord() {
        // Stops the ticking but keeps mTimeSec and the shown time.
        mTimeRecord.removeCallbacks(mCountTime)
    }

    private fun resetRecord() {
        // Removes any pending tick before zeroing, so no tick still queued can move the count
        // again.
        mTimeRecord.removeCallbacks(mCountTime)
        mTimeSec = 0
        mTimeRecord.text = MessageUtils.getString(R.string.string_whisper_record_time)
    }

    private fun sendPicture() {
        (contentView.context as WhisperRoomActivity?)?.also {
            mImagePicker.startPick(it)
        }
    }

    private fun setaAudioType(view: View) {
        // Looks up the debug connection label and makes it visible. Called only when PLog.enabled
        // is true.
        tvAudioType = view.findViewById(R.id.tv_audio_type)
        tvAudioType?.visibility = View.VISIBLE
    }

    private fun startRecord() {
        // The first tick comes one second after the start, so the label first shows 00:01.
        mTimeRecord.postDelayed(mCountTime, 1000)
    }

    private fun updateBackGround() {
        // Reads the room background from the notice LiveData. A null value or a blank URL loads
        // the default drawable. A URL loads the image, with the default drawable as placeholder.
        val backGround = mContext.getNoticeLiveData().value as EnterRoomResult.RoomConfigRoomInfoBackGround?
        try {
            if (backGround == null || backGround.url.isNullOrBlank()) {
                (Glide.with(contentView.context) as GlideRequests)
                    .load(R.drawable.ico_whisper_default_bg)
                    .placeholder(R.drawable.ico_whisper_default_bg)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false from both listener methods leaves the normal handling to
                        // Glide, so the target still receives the image or the error.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .into(mBackGround)
            } else {
                (Glide.with(contentView.context) as GlideRequests)
                    .load(backGround.url ?: "")
                    .placeholder(R.drawable.ico_whisper_default_bg)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .into(mBackGround)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateEmotionButtonStatus() {
        var isNew = false
        // The button shows the "new" icon if any emotion in the global list is marked is_new. A
        // missing list counts as nothing new.
        GlobalUserState.getGlobalState().emotions?.list?.also {
            isNew = it.any { item -> item.is_new }
        }
        if (isNew) {
            mSendEmotion.setBackgroundResource(R.drawable.ico_whisper_send_emotion_new)
        } else {
            mSendEmotion.setBackgroundResource(R.drawable.ico_whisper_send_emotion)
        }
    }

    private fun updateMicState() {
        // The three checks run in this order and each one that matches overwrites the icon and
        // click action. A muted seat therefore wins over an allowed one. If none match, the button
        // keeps its last state.
        if (mContext.isVoiceMuted(mContext.getSelfPosition())) {
            mMic.setBackgroundResource(R.drawable.drawable_whisper_selector_mute_mic)
            mMic.setOnClickListener { mContext.openMic() }
        }
        if (mContext.isSeatAllowed(mContext.getSelfPosition())) {
            mMic.setBackgroundResource(R.drawable.drawable_whisper_selector_mic)
            mMic.setOnClickListener { mContext.closeMic() }
        }
        if (mContext.isSeatMuted(mContext.getSelfPosition())) {
            mMic.setBackgroundResource(R.drawable.drawable_whisper_selector_mute_mic)
            mMic.setOnClickListener { mContext.openMic() }
        }
    }

    private fun updateSelfState(update: String?) {
        // A null update is ignored. Otherwise an allowed seat closes audio and a muted seat or
        // muted voice resets it, and then the mic button is brought up to date.
        update?.run {
            if (mContext.isSeatAllowed(mContext.getSelfPosition())) {
                mContext.closeAudio()
            }
            if (mContext.isSeatMuted(mContext.getSelfPosition())) {
                mContext.resetAudio()
            }
            if (mContext.isVoiceMuted(mContext.getSelfPosition())) {
                mContext.resetAudio()
            }
            updateMicState()
        }
    }

    /**
     * Tears down in this order: seats, timer, Rx subscriptions, EventBus, effects, audio, picker,
     * observers, the posting handler, and last the dialogs.
     */
    override fun destroy() {
        mMembersView[0]?.destroy()
        mMembersView[mContext.getWhisperCount()]?.destroy()
        resetRecord()
        RxToolKit.removeSticky(this)
        EventBus.getDefault().unregister(this)
        mGiftEffectsView.release()
        mContext.releaseAudio()
        mGiftEffectsSupportView.destroy()
        mImagePicker.destroy()
        mContext.getOnlineMemberHelper().removeObserver(this)
        mContext.getMessageList().removeObserver(this)
        mSafeHandler.release()
        mDialogManager.destroy()
    }

    private fun closeDebug() {
        // Hides the debug label when it was found. If it was never looked up, nothing changes.
        tvAudioType?.visibility = View.GONE
    }

    fun showDebug(z: Boolean) {
        if (PLog.enabled) {
            // Sets the debug label to one of two fixed texts. With PLog disabled it does nothing.
            tvAudioType?.text = if (z) "\u5df2\u8fde\u63a5" else "\u672a\u8fde\u63a5"
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (contentView.context as WhisperRoomActivity?)?.also {
            mImagePicker.onActivityResult(it, requestCode, resultCode, data)
        }
    }

    override fun onPicked(url: String?) {
        ContextHelper.logInfo("onPicked $url")
        mContext.runOnUiThread {
            // A non-empty URL becomes a local image message from the user's own seat, marked
            // uploading at 0%. The upload then starts. The callbacks below find that message again
            // by the same URL.
            if (!url.isNullOrEmpty()) {
                val chat = ServerActionRoomChat()
                chat.msgUser = mContext.getEnterUserAt(mContext.getSelfPosition())
                chat.position = mContext.getSelfPosition()
                chat.type = "image"
                val image = ServerActionChat.ServerActionChatImage()
                image.client_is_uploading = true
                image.client_upload_progress = 0
                image.url = url
                chat.image = image
                mContext.addRoomChat(chat)
                mImagePicker.startUpLoad(mContext.getRoomId(), url, mContext.getHandler())
            }
        }
    }

    override fun onUploadStart(url: String?) {
        ContextHelper.logInfo("onUploadStart $url")
        mContext.runOnUiThread {
            // The loop keeps the last image message whose URL matches. The progress is reset to 0
            // and the list refreshed.
            val iterator = mContext.getMessageList().iterator()
            var chat: ServerActionChat? = null
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.isChatImage() && TextUtils.equals(item.image.url, url)) {
                    chat = item
                }
            }
            if (chat != null) {
                val image = chat.image
                image.client_upload_progress = 0
                image.client_is_uploading = true
                mContext.getMessageList().forceRefresh()
            }
        }
    }

    override fun onUploadProgress(url: String?, percent: Double) {

        ContextHelper.logInfo("onUploadProgress $url $percent")
        // The work runs on the UI thread through handleUploadProgress.
        mContext.runOnUiThread { handleUploadProgress(this, percent, url) }


    }

    override fun onUploadError(url: String?, exception: Exception?) {

        ContextHelper.logInfo("onUploadError $url $exception")
        mContext.runOnUiThread {
            // The matching local message is removed, so a failed picture does not stay in the
            // list. The toast is shown even if no message matched.
            val iterator = mContext.getMessageList().iterator()
            var chat: ServerActionRoomChat? = null
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.isChatImage() && TextUtils.equals(item.image.url, url)) {
                    chat = item
                }
            }
            if (chat != null) {
                mContext.removeRoomChat(chat)
            }
            ToastToolKit.showRes(R.string.string_family_image_upload_error)
        }

    }

    override fun onUploadSuccess(url: String?, path: String?, content: String?) {

        ContextHelper.logInfo("onUploadSuccess $url $path $content")
        mContext.runOnUiThread {
            val iterator = mContext.getMessageList().iterator()
            var chat: ServerActionChat? = null
            while (iterator.hasNext()) {
                val item = iterator.next()
                // The matching local message is marked as done at 100%.
                if (item.isChatImage() && TextUtils.equals(item.image.url, url)) {
                    chat = item
                }
            }
            if (chat != null) {
                val image = chat.image
                image.client_upload_progress = 100
                image.client_is_uploading = false
                mContext.getMessageList().forceRefresh()
            }
            // Sends the uploaded path and content as an image chat, whether or not a local message
            // was found.
            RoomSocketEngineHelper.sendImageChatMessage(path, content, 0L)
            ReportEventUtils.reportFMRoomSendPictureSuccess()
        }

    }

    companion object {
        /** The emoticon button (ViewClickDispatcher2 default): asks the room to show the emoticon panel. */
        @JvmStatic
        fun onShowEmoticonClick(view: View?) {
            EventBus.getDefault().post(EffectEvent("show_emoticon"))
        }

        /** A failed chat send (WereWolfCallbackDispatcher default): only its message is shown. */
        @JvmStatic
        fun showSendMessageError(code: Int, msg: String?) {
            ToastToolKit.showSafe(msg)
        }


        /** Sends the gift, reporting both outcomes back on the UI thread. */
        @JvmStatic
        fun sendGiftMessage(event: SocketEvent.SocketSendGiftEvent?, view: WhisperRoomView?) {
            // Returns at once if the view is null. Both results are moved to the UI thread through
            // the view's room context.
            val mContext = (view ?: return).mContext
            RoomSocketEngineHelper.SendGiftMessageEvent(event, { i, s ->
                mContext.runOnUiThread { notifyGiftSuccess(event, i, s) }
            }, { i, s ->
                mContext.runOnUiThread { notifyGiftFailure(event, i, s) }
            })
        }

        /** The UI-thread half of a successful send: hands the answer to the event's own callback. */
        @JvmStatic
        fun notifyGiftSuccess(event: SocketEvent.SocketSendGiftEvent?, code: Int, message: String?) {
            event?.successCallBack?.onCallBack(code, message)
        }

        /** The UI-thread half of a failed send: hands the answer to the event's own callback. */
        @JvmStatic
        fun notifyGiftFailure(event: SocketEvent.SocketSendGiftEvent?, code: Int, message: String?) {
            event?.failedCallBack?.onCallBack(code, message)
        }

        /**
         * Sends a souvenir in the same way as sendGiftMessage. Both results come back on the UI
         * thread, and nothing happens if the view is null.
         */
        @JvmStatic
        fun sendSouvenirMessage(event: SocketEvent.SocketSendSouvenirEvent?, view: WhisperRoomView?) {
            val mContext = (view ?: return).mContext
            RoomSocketEngineHelper.SendSouvenirMessageEvent(event, { i, s ->
                mContext.runOnUiThread { notifySouvenirSuccess(event, i, s) }
            }, { i, s ->
                mContext.runOnUiThread { notifySouvenirFailure(event, i, s) }
            })
        }

        /** The UI-thread half of a successful send: hands the answer to the event's own callback. */
        @JvmStatic
        fun notifySouvenirSuccess(event: SocketEvent.SocketSendSouvenirEvent?, code: Int, message: String?) {
            event?.successCallBack?.onCallBack(code, message)
        }

        /** The UI-thread half of a failed send: hands the answer to the event's own callback. */
        @JvmStatic
        fun notifySouvenirFailure(event: SocketEvent.SocketSendSouvenirEvent?, code: Int, message: String?) {
            event?.failedCallBack?.onCallBack(code, message)
        }

        /**
         * Sends a card in the same way as sendGiftMessage. Both results come back on the UI
         * thread, and nothing happens if the view is null.
         */
        @JvmStatic
        fun sendCardMessage(event: SocketEvent.SocketSendCardEvent?, view: WhisperRoomView?) {
            val mContext = (view ?: return).mContext
            RoomSocketEngineHelper.SendCardMessageEvent(event, { i, s ->
                mContext.runOnUiThread { notifyCardSuccess(event, i, s) }
            }, { i, s ->
                mContext.runOnUiThread { notifyCardFailure(event, i, s) }
            })
        }

        /** The UI-thread half of a successful send: hands the answer to the event's own callback. */
        @JvmStatic
        fun notifyCardSuccess(event: SocketEvent.SocketSendCardEvent?, code: Int, message: String?) {
            event?.successCallBack?.onCallBack(code, message)
        }

        /** The UI-thread half of a failed send: hands the answer to the event's own callback. */
        @JvmStatic
        fun notifyCardFailure(event: SocketEvent.SocketSendCardEvent?, code: Int, message: String?) {
            event?.failedCallBack?.onCallBack(code, message)
        }

        /** The body of onUploadProgress, run on the UI thread: updates the matching picture message. */
        @JvmStatic
        fun handleUploadProgress(view: WhisperRoomView?, percent: Double, url: String?) {
            val mContext = (view ?: return).mContext
            // If more than one image message matches the URL, the last match wins.
            val iterator = mContext.getMessageList().iterator()
            var chat: ServerActionChat? = null
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.isChatImage() && TextUtils.equals(item.image.url, url)) {
                    chat = item
                }
            }
            // The stored progress is percent times 100, cut to a whole number. For example, 0.37
            // is stored as 37.
            if (chat != null && percent.toInt() * 100 % 5 == 0) {
                chat.image.client_upload_progress = (percent * 100).toInt()
                mContext.getMessageList().forceRefresh()
            }
        }

        /**
         * Keys under which mDialogManager stores these dialogs and later removes and dismisses
         * them.
         */
        const val MSG_DIALOG = "msg_dialog"

        const val REQUEST_OPEN_PROFILE_DIALOG = "request_open_profile_dialog"

        const val REPORT_DIALOG = "whisper_report_dialog"

        const val ADD_FRIEND_DIALOG = "add_friend_dialog"

        const val GRADE_DIALOG = "grade_dialog"

        const val USER_EXIT_DIALOG = "exit_dialog"

        /**
         * Splits seconds into hours, minutes and seconds, and shows hours only when there is at
         * least one. 3725 gives 1:02:05, and 125 gives 02:05.
         */
        fun convertTimeToString(time: Int): String {
            val seconds = time % 60
            val minutes = time / 60 % 60
            val hours = time / 3600
            val stringBuilder = StringBuilder()
            val formatter = Formatter(stringBuilder, Locale.getDefault())
            return if (hours > 0) {
                formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
            } else {
                formatter.format("%02d:%02d", minutes, seconds).toString()
            }
        }
    }


}
