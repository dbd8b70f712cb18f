/*
 * Keeps the client-side state of an FM-style voice room, turns server pushes into observer
 * notifications and turns client actions into socket requests. The constructor, handleRestoreRoom
 * and handleUpdateConfig copy seat layout, up-seat rules, song, call-in and media settings from
 * server payloads into plain fields and LiveData. Events reach this class in two ways: through the
 * handlers set up in registerHandlers, and through the base class's on* methods, which are
 * overridden to forward to handle* methods. Many of these notify fmObservers by posting runnables
 * on handler. Audio work (GME room, mic, speaker, music) goes to fmCompanyManager, and
 * destroyContext sets that field to null. Call-in requests wait in callInCache and nextCallIn
 * hands them out one at a time.
 */
package cybemex.project.common.engine.context.impl

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cybemex.project.voice.component.VoiceTouchSpeakingStatusListener
import com.R
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import cybemex.project.MainApplication
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.effect.entereffect.EnterEffectBean
import cybemex.project.common.effect.roomwelcome.RoomWelcomeInfo
import cybemex.project.common.engine.RoomSocketContextImpl
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.engine.context.IFMRoomObserver
import cybemex.project.common.engine.gme.GMEEnterCallback
import cybemex.project.common.engine.gme.IMusicPlayer
import cybemex.project.common.engine.manager.FmCompanyManager
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionCallIn
import cybemex.project.common.model.action.ServerActionCancelCallIn
import cybemex.project.common.model.action.ServerActionChangeUserState
import cybemex.project.common.model.action.ServerActionMsg
import cybemex.project.common.model.action.ServerActionDownSeat
import cybemex.project.common.model.action.ServerActionGMEChange
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionRelationlist
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionSilence
import cybemex.project.common.model.action.ServerActionStartSong
import cybemex.project.common.model.action.ServerActionSystemMsg
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.UnifiedBridgeModel
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler
import cybemex.project.dialog.gift.GiftMsgContextImpl
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.music.dialog.SelectPlayerDialogFragment
import cybemex.project.music.musiccompany.concrete.MusicState
import cybemex.project.music.musiccompany.download.DownLoadAllController
import cybemex.project.store.StoreUtils
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomBackGround
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.voice.model.RoomTempData
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.packet.model.Packets
import cybemex.project.voice.utils.PositionHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActionCallbackHub
import unnamed.InitTask
import unnamed.CallInReceiveTask
import unnamed.FMRoomStateChangeRunnable
import unnamed.DispatchRunnable
import unnamed.FMRoomEventRunnable
import unnamed.DispatchingCallback
import cybemex.project.common.engine.task.SocketCallBack
import unnamed.FMRoomCallRunnable
import unnamed.GmeRoomSwitchCallback
import unnamed.NexusListFetcher
import unnamed.RoomObserverRunnable
import unnamed.MemberSeatTask
import unnamed.ServerEventHandler
import unnamed.TaskRunnable

/**
 * Adds FM seat ranges (guests, audience, listeners), call-in handling, song state, lucky-bag
 * timers and GME room switching on top of VoiceRoomContextImpl.
 */
class FMRoomContextImpl : VoiceRoomContextImpl, IFMRoomContext {
    private val guestEnabled = MutableLiveData<Boolean>()
    private val fmObservers = ArrayList<IFMRoomObserver>()
    /**
     * Pending call-in requests, oldest first. nextCallIn takes index 0, handleCancelCallIn removes
     * an entry by user id, and both refuseCallIn(-1, …) and updateCallInEnabled(false) empty the
     * whole list.
     */
    val callInCache = ArrayList<ServerActionCallIn>()
    /**
     * Cleared by nextCallIn and by updateCallInEnabled(false). While it is set, handleSilence
     * cancels the user's own call-in.
     */
    var callInActive = false
    /**
     * Set to true only in handleGiftChat, and never reset in this class. isFmPlaying reads it.
     */
    private var fmPlaying = false
    private var hasGiftMsg = false
    private var currentMusic: MusicInfo? = null
    /**
     * Receives each user id passed to refuseCallInUser, before the refusal is sent.
     */
    internal val callInUserIds = ArrayList<String>()
    /**
     * Becomes null after destroyContext. Every use goes through ?. or a null check, so calls made
     * after destroy do nothing.
     */
    @JvmField
    var fmCompanyManager: FmCompanyManager? = FmCompanyManager()
    /** Set once this user follows the room's host, so later follow messages are dropped. */
    val followed = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * The song fields mirror the server's current song and are filled by the constructor and
     * handleRestoreRoom. songName keeps its previous value when the payload's name is empty;
     * getSongName then falls back to currentMusic.
     */
    internal var songName: String = ""
    internal var songAuthor: String = ""
    internal var songImg: String = ""
    internal var songId: String = ""
    internal var wheatMusicId: String = ""
    var songHash: String = ""
    internal var playUrl: String = ""
    /**
     * Total count of users who have entered, taken from entered_user_info.all. A missing value
     * counts as 0.
     */
    private val enteredUserCount = MutableLiveData<Long>()
    /**
     * Stays 1 until a "gme" media_server on entry, a restore (olive.quality) or a GME change
     * message supplies a quality.
     */
    private var gmeQuality = 1
    /**
     * Null means no active call-in. setCallInState turns a state whose user_id is empty into null.
     */
    @JvmField
    var callInState: EnterRoomResult.CallInState? = null
    /** Whether the room shows in the small (float) window: set through setRoomVisible, cleared when that window is torn down. */
    @JvmField
    var smallWindowShown = false
    /**
     * Starts as true and is only overwritten by a song payload's display flag.
     */
    internal val songInfoVisible = MutableLiveData<Boolean>()
    private val audienceCount = MutableLiveData<Int>()
    private val playerCountLive = MutableLiveData<Int>()
    /**
     * First audience seat index. toSeatPosition shifts later indices by 7 minus this value, so the
     * default 7 means no shift.
     */
    private var audienceStart = 7
    /**
     * Lowest guest position; position 0 is never a guest in isGuestPosition.
     */
    private val minSeat = 1
    /**
     * Compared against "force" and "free" by the up-seat helpers. Any other value makes both
     * checks false.
     */
    private var audienceUpseatType: String = "free"
    private var guestUpseatType: String = "invite"
    private var imageFightOn = false
    private val dSLive = MutableLiveData<String>()
    private val guestDsLive = MutableLiveData<String>()
    private val audienceDsLive = MutableLiveData<String>()
    /**
     * A value of 1 makes updateBulletConfig turn the bullet LiveData on but report disabled to
     * observers.
     */
    private val screensLive = MutableLiveData<Int>()
    private val bulletEnabledLive = MutableLiveData<Boolean>()
    val exitRoomDelay = 15000L
    /**
     * isSilenceDisconnect reads its isDisconnect flag. Null counts as not disconnected.
     */
    var silenceState: ServerActionSilence? = null
    /**
     * While true, openMic, openSpeaker and renterGME do nothing and canRank returns false. Only
     * setSilence changes it.
     */
    private var silenced = false
    /**
     * cancelExitRoom removes every callback and message queued on this handler.
     */
    val safeHandler = SafeHandler()
    /**
     * Makes showLowVolumeTips return true at most once per context.
     */
    private var lowVolumeWarned = false
    private var giftAnimState = 1
    /**
     * 0 means the timer is not running. getRoomTime resets it to 0 after each read.
     */
    private var roomTimeStart: Long = 0L
    /**
     * When non-null, requestUpSeatNexus sends the request straight away instead of fetching the
     * list first.
     */
    var userIdsList: ArrayList<UserIdsListBean.UserIdsListBeanListItem>? = null
    internal var packetInfo: MutableList<Packets.PacketInfo> = ArrayList()
    /**
     * Countdown per lucky bag, keyed by lucky_bag_id. refreshLuckyBags replaces entries and
     * destroyContext destroys them all.
     */
    private val packetTimer = HashMap<String, CountDownTaskManager.CountDownTask>()
    /**
     * A single instance, reused each time setCallInState posts it.
     */
    internal val roomTempRunnable = FMRoomCallRunnable(this, 2)
    private val roomBackground = VoiceRoomBackGround()
    private val gmeLive = MutableLiveData<Boolean>()
    private val giftMsgContext = GiftMsgContextImpl()
    /**
     * Server-side call-in switch. It is read from enable_callin on entry and changed later only
     * through updateCallInEnabled.
     */
    private var callInEnabled = false
    /**
     * Set only through setCallInEnabledFlag. It decides whether pub notices are stored, whether
     * gifts are queued while in the foreground, and whether a kick-out of the user exits GME.
     */
    private var callInEnabledFlag = false
    /**
     * GME room id. getGmeRoomId falls back to roomId while it is null or empty.
     */
    var tmgRoomId: String? = null
    private var soundType = 0
    private var roomEffect: String? = null
    private var roomEffectTxt: String? = null
    private var ownerImage: String? = null
    private var ownerName: String? = null
    private var gmeToken: String? = null
    private var gmeTokenV3: String? = null
    /**
     * User id allowed to play songs. When it is empty, canPlaySong falls back to the room master.
     */
    internal var plManager: String? = null
    internal var isPlayingMusic = false
    internal var songType = 0
    private var touchSpeakingStatusListeners: MutableList<VoiceTouchSpeakingStatusListener> = ArrayList()

    /**
     * Field order matters: plain values are copied first, then song state decides whether to send
     * stop_song, and the GME manager is set up last. The base constructor has already run before
     * this body.
     */
    public constructor(impl: RoomSocketContextImpl, enterRoomResult: EnterRoomResult) : super(impl, enterRoomResult) {
        // Puts a locally built system-type welcome message into the message list ahead of any
        // server chat.
        val welcomeMsg = ServerActionRoomChat()
        welcomeMsg.message = MessageUtils.getString(R.string.str_fm_room_welcome)
        welcomeMsg.type = "system_msg"
        messageList.addMsg(welcomeMsg, false)
        roomInfo = enterRoomResult.room.config.room_info
        this.enteredUserCount.value = enterRoomResult.entered_user_info?.all ?: 0L
        guestEnabled.value = enterRoomResult.room.config.enable_guest
        callInEnabled = true
        callInEnabled = enterRoomResult.room.config.enable_callin
        // Runs before tmgRoomId, soundType and gmeQuality are read below. If ensureGmeRoom enters
        // GME here, getGmeRoomId still falls back to roomId. update is false, so observers are not
        // notified.
        setCallInState(enterRoomResult.room.callin_state, false)
        setImageFight(enterRoomResult.room.config.enable_image_fight)
        // Only a "gme" media server sets these three values. Otherwise they keep their defaults
        // (null, 0 and 1).
        if (TextUtils.equals(enterRoomResult.media_server.server_type, "gme")) {
            tmgRoomId = enterRoomResult.media_server.room_id
            this.soundType = enterRoomResult.media_server.sound_type
            gmeQuality = enterRoomResult.media_server.quality
        }
        audienceCount.value = enterRoomResult.room.config.audience_count
        audienceUpseatType = enterRoomResult.room.config.audience_upseat_type
        // Player count is active_count minus one. For example, active_count 7 gives 6, so
        // positions 0..6 count as player seats in toSeatPosition and
        // showSelectPlayerDialogFragment.
        playerCountLive.value = enterRoomResult.room.config.active_count - 1
        audienceStart = enterRoomResult.room.config.audience_start
        guestUpseatType = enterRoomResult.room.config.guest_upseat_type

        dSLive.value = enterRoomResult.room.config.room_info.d_s
        guestDsLive.value = enterRoomResult.room.config.room_info.guest_d_s
        audienceDsLive.value = enterRoomResult.room.config.room_info.audience_d_s
        screensLive.value = enterRoomResult.room.config.room_info.right.detail.screens

        // 默认二级弹幕隐藏
        bulletEnabledLive.value = false
        this.roomEffect = enterRoomResult.room.config.room_effect
        this.roomEffectTxt = enterRoomResult.room.config.room_effect_txt
        this.ownerImage = enterRoomResult.room.config.room_info.owner_image
        this.ownerName = enterRoomResult.room.config.room_info.owner_name
        this.gmeToken = enterRoomResult.gme_token
        this.gmeTokenV3 = enterRoomResult.gme_token_v3
        this.plManager = enterRoomResult.room.pl_manager
        this.isPlayingMusic = false
        songInfoVisible.value = true
        // A song counts as playing only when music_id is non-empty. Its other fields are copied
        // even when music_id is empty.
        if (enterRoomResult.room.song != null) {
            if (!TextUtils.isEmpty(enterRoomResult.room.song.music_id)) {
                this.isPlayingMusic = true
            }
            if (!TextUtils.isEmpty(enterRoomResult.room.song.name)) {
                this.songName = enterRoomResult.room.song.name
            }
            this.songAuthor = enterRoomResult.room.song.author
            songInfoVisible.value = enterRoomResult.room.song.display
            this.songImg = enterRoomResult.room.song.img
            this.songType = enterRoomResult.room.song.song_type
            this.songId = enterRoomResult.room.song.song_id
            this.wheatMusicId = enterRoomResult.room.song.wheat_music_id
            this.songHash = enterRoomResult.room.song.hash
            this.playUrl = enterRoomResult.room.song.play_url
        }
        // When this user may control music and the server reports a song, but nothing is queued
        // locally for download, the song is stopped on the server.
        if (isPlayingMusic && canPlaySong() && MusicStock.getDownLoadList().isEmpty()) {
            sendStopSong(false)
        }
        ThreadToolKit.runOnWorker(InitTask(12))
        updateNexusEffects(enterRoomResult.nexus_effect_list)
        packetInfo = enterRoomResult.lucky_bags
        refreshLuckyBags()
        // The manager is told whether the olive server type is "gme", and gmeLive mirrors the same
        // flag. Note that olive.server_type is a different field from media_server.server_type
        // used above.
        fmCompanyManager?.setRoomContextImpl(TextUtils.equals(enterRoomResult.room.config.olive.server_type, "gme"), this)
        gmeLive.value = TextUtils.equals(enterRoomResult.room.config.olive.server_type, "gme")
    }

    /**
     * Returns null once destroyContext has cleared the manager.
     */
    override fun getMusicPlayer(): IMusicPlayer? {
        return fmCompanyManager?.getMusicPlayer()
    }

    /**
     * The two strings are later matched as user ids against userIdsList in sendUpSeatNexus.
     * Without a cached list, the first page (offset 0, size 20) is requested and the callback
     * carries type and roomId.
     */
    override fun requestUpSeatNexus(gameType: String, type: String, roomId: String) {
        if (userIdsList != null) {
            sendUpSeatNexus(type, roomId)
        } else {
            ApiManager.getNexusList(0, 20, NexusListFetcher(arrayOfNulls<UserIdsListBean>(1), ArrayList(), ActionCallbackHub(10, this, type, roomId), 0, gameType, 0), gameType)
        }
    }

    private var relationList: ArrayList<ServerActionRelationlist.RelationlistItem>? = null
        private set


    /**
     * Merges the incoming list into relationList. An item whose user_ids and nexus_effect both
     * match an existing item keeps the existing object and its time; new items are stamped with
     * the current time. Items missing from the incoming list are dropped, and a null list empties
     * relationList. Example: existing A(t=100) and incoming A and B give A(t=100) and B(now).
     */
    fun updateNexusEffects(list: List<ServerActionRelationlist.RelationlistItem>?) {
        if (this.relationList == null) {
            this.relationList = arrayListOf()
        }
        val addChildList = arrayListOf<ServerActionRelationlist.RelationlistItem>()
        list?.let {
            for (item1 in list) {
                // 如果麦位一摸一样即是重复关系
                var b = false
                relationList?.let { list1 ->
                    for (item2 in list1) {
                        // Compares user_ids through toString, so lists with the same elements in
                        // the same order count as equal.
                        if (TextUtils.equals(item1.user_ids.toString(), item2.user_ids.toString()) &&
                                TextUtils.equals(item1.nexus_effect, item2.nexus_effect)) {
                            // Every existing match is added, so duplicates already in relationList
                            // stay duplicated.
                            addChildList.add(item2)
                            b = true
                        }
                    }
                }
                if (!b) {
                    item1.time = System.currentTimeMillis()
                    addChildList.add(item1)
                }
            }
        }
        // Cleared and refilled in place rather than replaced, so a reference from getRelationList
        // stays current.
        this.relationList?.clear()
        this.relationList?.addAll(addChildList)
    }


    /**
     * Only sends the request; local mic state is not touched here.
     */
    override fun muteMicSpeaker(isMute: Boolean) {
        val objects = JSONObject()
        objects.put("isMute", isMute)
        emitRequest("mute_mic_speaker", objects, null, null)
    }

    override fun updatePrivateRight(type: Int) {
        val objects = JSONObject()
        objects.apply {
            put("type", "inprivate")
            put("detail", type)
        }
        emitRequest("update_right_detail", objects, null, null)
    }

    override fun getAudienceStart(): Int {
        return audienceStart
    }

    /**
     * The notice is stored only while callInEnabledFlag is set, but observers are notified either
     * way.
     */
    override fun handlePubNotice(pubNotice: EnterRoomResult.PubNotice?) {
        if (this.callInEnabledFlag) {
            this.pubNotice = pubNotice
        }

        for (observer in fmObservers) {
            handler.postSafely(RoomObserverRunnable(observer, 1))
        }
    }

    override fun handleRoomUpdate() {
        super.handleRoomUpdate()
        for (observer in fmObservers) {
            handler.postSafely(RoomObserverRunnable(observer, 2))
        }
    }

    /**
     * For each bag, any old timer is destroyed first and a new one is started from
     * condition_countdown, unless the bag is already grabbed. Timers of bags no longer in
     * packetInfo are left running.
     */
    fun refreshLuckyBags() {
        for (index in packetInfo.indices) {
            val lucky_bag_id = packetInfo[index].lucky_bag_id
            if (packetTimer[lucky_bag_id] != null) {
                packetTimer[packetInfo[index].lucky_bag_id]!!.destroyTask()
            }
            //如果已经抢过不需要创建倒计时
            if (packetInfo[index].isGrabbing()) {
                // A grabbed bag gets no new countdown. Its old timer, destroyed above, stays in
                // packetTimer until destroyContext.
                continue
            }
            // condition_countdown is truncated to Int. The task is given no listener.
            val countDownTask = CountDownTaskManager.CountDownTask(packetInfo[index].condition_countdown.toInt(), null)
            countDownTask.startTask()
            packetTimer[packetInfo[index].lucky_bag_id] = countDownTask
        }
    }

    /**
     * onX forwards to handleX, and handleX calls super.onX. Calling onX from handleX would loop
     * forever. The same pattern is used for system messages, emotions, emoticons, restore, config,
     * join and kick-out.
     */
    override fun onUserStateChange(stateChange: ServerActionChangeUserState) = handleChangeUserState(stateChange)

    override fun handleChangeUserState(update: ServerActionChangeUserState) {
        // Mic order: first close it if the user's seat is muted or mute_free, then open it for an
        // allowed master or guest seat. openMic checks the mute states again.
        super.onUserStateChange(update)
        if (isVoiceMuted(getSelfPosition()) || isMuteFree(getSelfPosition())) {
            closeMic()
        }

        if (isSeatAllowed(getSelfPosition())
                && (selfIsRoomMaster()
                        || selfIsGuest())) {
            openMic()
        }

        // Any state change on an allowed seat re-enters GME when the manager reports it is not in
        // a room. A null manager does nothing.
        if (isSeatAllowed(update.position)) {
            if (fmCompanyManager?.isInRoom == false) {
                renterGME()
            }
        }
    }

    override fun handleDownSeat(seat: ServerActionDownSeat) {
        super.handleDownSeat(seat)
        // The user may have left a seat, and updateBulletConfig depends on selfIsUpSeat.
        updateBulletConfig()
    }

    override fun isSelfMessage(chatMessage: ServerActionRoomChat): Boolean {
        return isSelfPosition(chatMessage.position)
    }

    override fun handleGiftChat(chatMessage: ServerActionRoomChat): Boolean {
        // The gift is recorded only when the own user is the sender or one of the recipients. It
        // is queued for the gift message context only when callInEnabledFlag is set or the
        // app is in the background (no started activity).
        if (PositionHelper.isSelf(chatMessage.gift.peer_id) || chatMessage.gift.to_list.contains(getSelfPosition())) {
            val user = findEnterUserById(getRoomCode())
            RoomTempManager.handleGiftMessage(roomId, chatMessage.msgUser, user, chatMessage)
            if (this.callInEnabledFlag || MainApplication.instance.foregroundCount == 0) {
                this.giftMsgContext.addMessage(chatMessage)
                this.fmPlaying = true
                this.hasGiftMsg = true
            }
        }

        // Every gift chat is posted to the observers, whether or not it was recorded above.
        for (observer in fmObservers) {
            handler.postSafely(FMRoomEventRunnable(18, observer, chatMessage))
        }
        // Returns true when chatMessage.display is false.
        return !chatMessage.display
    }

    /**
     * The LiveData and the flag passed to observers can differ. Example: screens 1 with barrage 1
     * sets the LiveData to true but tells observers false. barrage 0, or barrage 2 while the user
     * is not on a seat, sets both to false. A missing roomRight or detail leaves only the screens
     * rule.
     */
    fun updateBulletConfig() {
        val screens = screensLive.value
        bulletEnabledLive.value = screens != null && screens == 1
        var enabled = true
        if (screensLive.value == 1) {
            enabled = false
        }
        val right = roomRight
        if (right != null) {
            val detail = right.detail
            if (detail != null && detail.barrage == 0) {
                bulletEnabledLive.value = false
                enabled = false
            } else if (detail != null && detail.barrage == 2 && !selfIsUpSeat()) {
                bulletEnabledLive.value = false
                enabled = false
            }
        }
        for (observer in fmObservers) {
            observer.onBulletConfigChange(enabled)
        }
    }

    override fun selfIsListener(): Boolean {
        return this.isListenerPosition(getSelfPosition())
    }

    /**
     * Allowed for a master or guest whose seat is neither voice-muted nor mute_free, or for a
     * listener or audience member who is the current call-in user. This mirrors the two paths in
     * openMic.
     */
    override fun canOpenMic(): Boolean {
        if (selfIsRoomMaster() && !isVoiceMuted(getSelfPosition()) && !isMuteFree(getSelfPosition())) {
            return true
        }

        if (selfIsGuest() && !isVoiceMuted(getSelfPosition()) && !isMuteFree(getSelfPosition())) {
            return true
        }

        if (callInState != null &&
                TextUtils.equals(getRoomCode(), callInState?.user_id) &&
                (selfIsListener() || selfIsAudience())) {
            return true
        }
        return false
    }

    override fun getCallInState(): EnterRoomResult.CallInState? {
        return callInState
    }

    /**
     * The caller may stop their own call-in, and the master may stop any active one. It is false
     * while no call-in is active.
     */
    override fun canStopCallIn(): Boolean {
        return this.callInState != null && (TextUtils.equals(callInState?.user_id, getRoomCode()) || selfIsRoomMaster())
    }

    override fun isCallInEnabled(): Boolean {
        return callInEnabled
    }

    override fun canChangeAudienceSeatNumber(): Boolean {
        return this.roomRight?.canChangeFMAudienceSeatNumber() ?: false
    }

    override fun canChangeUpseatPermission(): Boolean? {
        return this.roomRight?.canChangeUpseatPermission()
    }

    override fun enableGuest(enable: Boolean) {
        val objects = JSONObject()
        objects.put("enable", enable)
        emitRequest("enable_guest", objects, null, null)
    }

    /**
     * The comparison with false skips a null manager and a null isInRoom.
     */
    override fun ensureGmeRoom() {
        if (fmCompanyManager?.isInRoom == false) {
            renterGME()
        }
    }

    /**
     * On success the reply first passes through DispatchingCallback together with the caller's
     * callback. A failure goes straight to faile.
     */
    override fun callIn(success: SocketCallBack?, faile: SocketCallBack?) {
        val objects = JSONObject()
        objects.put("position", getSelfPosition())
        objects.put("user_id", GlobalUserState.getGlobalState().getUserId())
        emitRequest("callin", objects, DispatchingCallback(17, success, this), faile)
    }

    override fun selfIsAudience(): Boolean {
        return isAudiencePosition(getSelfPosition())
    }

    /**
     * Only sets the flag. The mic and speaker are not changed until the next openMic, openSpeaker
     * or closeMic call.
     */
    override fun setSilence(silence: Boolean) {

        this.silenced = silence
    }

    override fun refuseCallInUser(position: Int, userId: String) {
        callInUserIds.add(userId)
        this.refuseCallIn(position, userId)
    }

    /**
     * Position -1 refuses every cached request, one request per entry, and empties the cache. Any
     * other position refuses only that user and leaves the cache as it is.
     */
    override fun refuseCallIn(position: Int, userId: String) {
        if (position == -1) {
            if (callInCache.isNotEmpty()) {
                for (cache1 in callInCache) {
                    run {
                        val objects = JSONObject()
                        objects.put("position", cache1.position)
                        objects.put("user_id", cache1.user_id)
                        emitRequest("refuse_callin", objects, null, null)
                    }
                }
                callInCache.clear()
            }
        } else {
            val objects = JSONObject()
            objects.put("position", position)
            objects.put("user_id", userId)

            emitRequest("refuse_callin", objects, null, null)
        }

        // Always runs, so after a refusal the oldest cached request, if any, is handed to the
        // observers.
        nextCallIn()
    }

    /**
     * Sends the acceptance only. callInCache and callInState change when the server's reply
     * arrives.
     */
    override fun acceptCallIn(position: Int, userId: String) {
        val objects = JSONObject()
        objects.put("position", position)
        objects.put("user_id", userId)
        emitRequest("accept_callin", objects, null, null)
    }

    override fun stopCallIn() {
        emitRequest("stop_callin", JSONObject(), null, null)
    }

    override fun cancelCallIn(success: SocketCallBack?, faile: SocketCallBack?) {
        val objects = JSONObject()
        objects.put("position", getSelfPosition())
        objects.put("user_id", GlobalUserState.getGlobalState().getUserId())
        emitRequest("cancel_callin", objects, success, faile)
    }

    /** Sends the call-in cancel that the room-temp task builds (its position and user id). */
    fun sendServerAction(cancelCallIn: ServerActionCancelCallIn) {
        val objects = JSONObject()
        objects.put("position", cancelCallIn.position)
        objects.put("user_id", cancelCallIn.user_id)
        emitRequest("cancel_callin", objects, null, null)
    }

    override fun getFmCompanyManager(): FmCompanyManager? {
        return fmCompanyManager
    }

    /**
     * Also registered as a voice observer, so base-class events reach it too. removeFMObserver
     * therefore removes it from observers and observers2 as well.
     */
    override fun addFMObserver(observer: IFMRoomObserver) {
        addVoiceObserver(observer)
        fmObservers.add(observer)
    }

    override fun removeFMObserver(observer: IFMRoomObserver) {
        observers.remove(observer)
        observers2.remove(observer)
        fmObservers.remove(observer)
    }

    override fun onSystemMsg(actionSystemMsg: ServerActionSystemMsg) = handleSystemMsg(actionSystemMsg)

    /**
     * A null message skips the base handling, but observers are still posted with null.
     */
    override fun handleSystemMsg(msg: ServerActionSystemMsg?) {
        msg?.let { super.onSystemMsg(it) }
        for (observer in fmObservers) {
            handler.postSafely(FMRoomEventRunnable(11, observer, msg))
        }
    }

    /**
     * Observers only; the base class is not called.
     */
    override fun handleRightDetail(bean: RightDetailNewBean) {
        for (observer in fmObservers) {
            handler.postSafely(FMRoomEventRunnable(12, observer, bean))
        }
    }

    // 听众位之后的位置在座位列表里向后偏移
    override fun toSeatPosition(index: Int): Int {
        // Indices past the player count are shifted by 7 minus audienceStart. Example: playerCount
        // 4 and audienceStart 5 map index 5 to 7, while index 3 stays 3.
        if (index > getPlayerCount()) {
            return 7 - audienceStart + index
        } else {
            return index
        }
    }

    /**
     * Reverses toSeatPosition, testing the raw index against the player count. Example: with
     * playerCount 4 and audienceStart 5, 7 becomes 5. An index that is already mapped and not
     * above playerCount is returned unchanged.
     */
    override fun fromSeatPosition(index: Int): Int {
        if (index > getPlayerCount()) {
            return index - (7 - audienceStart)
        } else {
            return index
        }

    }

    override fun getPlayerCount(): Int {
        return playerCountLive.value ?: 0
    }

    override fun handleGameActionEmojiResult(result: ServerActionShowGameEmotion) = handleShowGameEmotion(result)

    /**
     * A null emotion skips the base handling, but observers are still posted with null.
     */
    override fun handleShowGameEmotion(emotion: ServerActionShowGameEmotion?) {
        emotion?.let { super.handleGameActionEmojiResult(it) }

        for (observer in fmObservers) {
            handler.postSafely(FMRoomEventRunnable(19, observer, emotion))
        }
    }

    override fun handleGameActionResult(resultAction: ServerActionGameActionResult) {
        super.handleGameActionResult(resultAction)

        for (observer in fmObservers) {
            handler.postSafely(FMRoomEventRunnable(22, observer, resultAction))
        }
    }

    override fun onShowEmoticon(emoticon: ServerActionShowEmoticon) = handleShowEmoticon(emoticon)

    /**
     * Observers only; the base class does not see emoticons through this path.
     */
    override fun handleShowEmoticon(showEmoticon: ServerActionShowEmoticon?) {
        for (observer in fmObservers) {
            handler.postSafely(FMRoomEventRunnable(21, observer, showEmoticon))
        }
    }

    /**
     * Removes only the last entry with a matching user_id. Observers are notified even when
     * nothing matched.
     */
    fun handleCancelCallIn(value: ServerActionCancelCallIn) {
        var index = -1
        for ((i, v) in callInCache.withIndex()) {
            if (TextUtils.equals(v.user_id, value.user_id)) {
                index = i
            }
        }
        if (index != -1) {
            callInCache.removeAt(index)
            ContextHelper.logInfo("mCallInCache remove a cache ${index}")
        }

        for (observer in fmObservers) {
            handler.postSafely(FMRoomEventRunnable(23, observer, value))
        }
    }

    /**
     * activeCount minus one. For example, activeCount 5 gives guest positions 1..4, and a null
     * count gives -1, so no position is a guest.
     */
    override fun getMaxGuestPosition(): Int {
        return (activeCount?.value ?: 0) - 1
    }

    override fun getMaxChairNumber(): LiveData<Int>? = activeCount

    override fun enableImageFight(enable: Boolean) {
        val objects = JSONObject()
        objects.put("enable", enable)
        emitRequest("enable_image_fight", objects, null, null)
    }

    override fun isImageFightEnabled(): Boolean {
        return imageFightOn
    }

    override fun getAudienceCount(): Int {
        return audienceCount.value ?: 0
    }

    /**
     * Inclusive range from minSeat (1) to getMaxGuestPosition.
     */
    override fun isGuestPosition(pos: Int): Boolean {
        return pos >= minSeat && pos <= getMaxGuestPosition()
    }

    /**
     * Example: audienceStart 7 and audience count 3 make positions 7..9 audience and 10 and up
     * listeners. Positions 0..9 are "not listener", including the player seats below 7.
     */
    override fun isNotListenerPosition(pos: Int): Boolean {
        return !(pos >= (getAudienceStart() + getAudienceCount()))
    }

    override fun isAudiencePosition(pos: Int): Boolean {
        return pos < (getAudienceStart() + getAudienceCount()) && getAudienceStart() <= pos
    }

    override fun isListenerPosition(pos: Int): Boolean {
        return pos >= (getAudienceStart() + getAudienceCount())
    }

    override fun isFmPlaying(): Boolean {
        return fmPlaying
    }

    /**
     * Audience seats plus active seats. A null activeCount counts as 0.
     */
    override fun getTotalSeatCount(): Int {
        return getAudienceCount() + (activeCount?.value ?: 0)
    }

    override fun isAudienceUpSeatForce(): Boolean {
        return TextUtils.equals("force", this.audienceUpseatType)
    }

    override fun isAudienceUpSeatFree(): Boolean {
        return TextUtils.equals("free", this.audienceUpseatType)
    }

    override fun getAudienceUpSeatType(): String {
        return this.audienceUpseatType
    }

    override fun isGuestUpSeatFree(): Boolean {
        return TextUtils.equals("free", this.guestUpseatType)
    }

    override fun getGuestUpSeatType(): String {
        return this.guestUpseatType
    }

    override fun getGuestEnabledLive(): MutableLiveData<Boolean> {
        return this.guestEnabled
    }

    override fun onRestoreRoom(room: ServerActionRestoreRoom) = handleRestoreRoom(room)

    /**
     * Applies a full room snapshot: base restore first, then layout and rules, bullet config,
     * song, call-in (observers notified), media settings, decor, relations and lucky bags. Unlike
     * the constructor, isPlayingMusic can become false here.
     */
    override fun handleRestoreRoom(responseRestoreRoom: ServerActionRestoreRoom) {
        super.onRestoreRoom(responseRestoreRoom)
        // Download progress is reset before the snapshot's song is applied.
        DownLoadAllController.resetDownLoadingMusic()
        this.guestEnabled.value = responseRestoreRoom.room_info.config.enable_guest
        audienceCount.value = responseRestoreRoom.room_info.config.audience_count
        playerCountLive.value = responseRestoreRoom.room_info.config.active_count - 1
        audienceStart = responseRestoreRoom.room_info.config.audience_start
        audienceUpseatType = responseRestoreRoom.room_info.config.audience_upseat_type

        guestUpseatType = responseRestoreRoom.room_info.config.guest_upseat_type

        dSLive.value = responseRestoreRoom.room_info.config.room_info.d_s
        guestDsLive.value = responseRestoreRoom.room_info.config.room_info.guest_d_s
        audienceDsLive.value = responseRestoreRoom.room_info.config.room_info.audience_d_s
        screensLive.value = responseRestoreRoom.room_info.config.room_info.right.detail.screens

        this.plManager = responseRestoreRoom.room_info.pl_manager

        // Must follow the screensLive update just above, since it reads that value.
        updateBulletConfig()

        if (responseRestoreRoom.room_info.song != null) {
            this.isPlayingMusic = !TextUtils.isEmpty(responseRestoreRoom.room_info.song.music_id)
            if (!TextUtils.isEmpty(responseRestoreRoom.room_info.song.name)) {
                this.songName = responseRestoreRoom.room_info.song.name
            }
            this.songAuthor = responseRestoreRoom.room_info.song.author
            songInfoVisible.value = responseRestoreRoom.room_info.song.display
            this.songImg = responseRestoreRoom.room_info.song.img
            this.songType = responseRestoreRoom.room_info.song.song_type
            this.songId = responseRestoreRoom.room_info.song.song_id
            this.wheatMusicId = responseRestoreRoom.room_info.song.wheat_music_id
            this.songHash = responseRestoreRoom.room_info.song.hash
            this.playUrl = responseRestoreRoom.room_info.song.play_url
            // Song observers are called directly on the current thread, not posted.
            for (observer in fmObservers) {
                observer.onSongInfoRestore()
            }
        }
        // update is true, so every observer gets a posted state-change task.
        setCallInState(responseRestoreRoom.room_info.callin_state, true)
        updateCallInEnabled(responseRestoreRoom.room_info.config.enable_callin)

        setImageFight(responseRestoreRoom.room_info.config.enable_image_fight)

        // Sound type and quality come from the olive config here; the constructor reads them from
        // media_server.
        this.soundType = responseRestoreRoom.room_info.config.olive.sound_type
        this.gmeQuality = responseRestoreRoom.room_info.config.olive.quality
        val equals = TextUtils.equals(responseRestoreRoom.room_info.config.olive.server_type, "gme")

        if (equals) {
            val newRoomId = responseRestoreRoom.room_info.config.olive.room_id
            // A switch is announced only for a non-empty id that differs from the current one.
            // Observers are posted the change; GME itself is not switched here.
            if (!TextUtils.equals(newRoomId, tmgRoomId) && !TextUtils.isEmpty(newRoomId)) {
                tmgRoomId = newRoomId
                for (observer in fmObservers) {
                    handler.postSafely(FMRoomStateChangeRunnable(observer, this, 0))
                }
            }
        }

        handler.postSafely(FMRoomCallRunnable(this, 1))

        // A non-empty decor id opens that decor on every observer; anything else closes it.
        if (!TextUtils.isEmpty(responseRestoreRoom.room_info.room_decor_using)) {
            for (observer in fmObservers) {
                observer.onOpenRoomDecor(responseRestoreRoom.room_info.room_decor_using)
            }
        } else {
            for (observer in fmObservers) {
                observer.onCloseRoomDecor()
            }
        }
        this.updateNexusEffects(responseRestoreRoom.nexus_effect_list)
        packetInfo = responseRestoreRoom.lucky_bags
        refreshLuckyBags()
    }

    override fun onUpdateConfig(config: ServerActionUpdateConfig) = handleUpdateConfig(config)

    /**
     * Same layout fields as the restore path, but soundType, gmeQuality, the song and callInState
     * are left unchanged.
     */
    override fun handleUpdateConfig(config: ServerActionUpdateConfig) {
        super.onUpdateConfig(config)
        roomInfo = config.config.room_info
        guestEnabled.value = config.config.enable_guest
        updateCallInEnabled(config.config.enable_callin)
        audienceCount.value = config.config.audience_count
        audienceUpseatType = config.config.audience_upseat_type
        playerCountLive.value = config.config.active_count - 1
        audienceStart = config.config.audience_start
        guestUpseatType = config.config.guest_upseat_type
        dSLive.value = config.config.room_info.d_s
        guestDsLive.value = config.config.room_info.guest_d_s
        audienceDsLive.value = config.config.room_info.audience_d_s
        screensLive.value = config.config.room_info.right.detail.screens
        updateBulletConfig()
    }

    override fun onJoin(join: ServerActionJoin) = handleJoin(join)

    override fun handleJoin(join: ServerActionJoin) {
        super.onJoin(join)
        enteredUserCount.value = join.entered_user_info?.all ?: 0L
        // A join at position 0 is handled as a master update for that position.
        if (join.position == 0) {
            val master = ServerActionUpdateMaster()
            master.position = join.position
            onUpdateMaster(master)
        }
        // For another user, the bridge is asked for friend ids limited to that one user.
        if (!PositionHelper.isSelf(join.user.id)) {
            val friendsList = UnifiedBridgeModel.RNGetFriendsList()
            friendsList.userIds = listOf(join.user.id)
            UnifiedBridgeHelper.getFriendIDsFromRN(friendsList)
        }
    }

    override fun onKickOut(actionKickOut: ServerActionKickOut) = handleKickOut(actionKickOut)

    override fun handleKickOut(out: ServerActionKickOut) {
        super.onKickOut(out)
        // Only when callInEnabledFlag is set and the kicked position is the user's own does it
        // leave GME and post the follow-up task.
        if (callInEnabledFlag && isSelfPosition(out.position)) {
            fmCompanyManager?.exitRoom(TaskRunnable(16))
            handler.postSafely(FMRoomCallRunnable(this, 0))
        }
    }

    /**
     * Ignored when room_id is empty. The gme flag comes from the stored enterRoomResult, not from
     * the change message.
     */
    override fun handleGmeChange(change: ServerActionGMEChange) {
        if (!TextUtils.isEmpty(change.room_id)) {
            val result = this.enterRoomResult
            fmCompanyManager?.setRoomContextImpl(TextUtils.equals(result.room.config.olive.server_type, "gme"), this)
            gmeLive.value = TextUtils.equals(result.room.config.olive.server_type, "gme")
            val newRoomId = change.room_id
            tmgRoomId = newRoomId
            soundType = change.sound_type
            gmeQuality = change.quality
            // Recording is requested before the switch.
            if (newRoomId != null) {
                switchGmeRoom(newRoomId, true)
            }
            for (observer in fmObservers) {
                // tmgRoomId was just set from a non-empty room_id.
                observer.onTMGRoomIdChange(tmgRoomId!!)
            }
        }
    }

    /**
     * Leaves the current GME room first. The callback receives the target id and the record flag.
     * With a null manager nothing happens, even when record is true.
     */
    override fun switchGmeRoom(roomId: String, record: Boolean) {
        val manager = fmCompanyManager
        if (manager != null) {
            if (record) {
                manager.record()
            }
            manager.exitRoom(GmeRoomSwitchCallback(manager, roomId, this, record, 4))
        }
    }

    /**
     * A null right is ignored. Nothing is stored locally here.
     */
    override fun handleUpdateRight(right: EnterRoomResult.RoomRight?) {
        if (right != null) {
            EffectsUtils.postUpdateRoomRight(right)
        }
    }

    override fun handlePositionChange(position: Int) {
        super.handlePositionChange(position)
    }

    override fun getTempData(): RoomTempData {
        return roomTempData
    }

    override fun getRoomBackground(): VoiceRoomBackGround {
        return roomBackground
    }

    /**
     * Down-seat and up-seat use the same task type, told apart by the last argument: 1 here and 0
     * in notifyUpSeat.
     */
    override fun notifyDownSeat(o: Int, n: Int, item: EnterRoomResult.EnterRoomUserItem) {
        for (observer in fmObservers) {
            val seatChangeRunnable = MemberSeatTask(observer, o, n, item, 1)
            handler.postSafely(seatChangeRunnable)
        }
    }

    override fun notifyUpSeat(i: Int, n: Int, item: EnterRoomResult.EnterRoomUserItem) {
        for (observer in fmObservers) {
            val seatChangeRunnable = MemberSeatTask(observer, i, n, item, 0)
            handler.postSafely(seatChangeRunnable)
        }
    }

    override fun getDsLive(): MutableLiveData<String> {
        return dSLive
    }

    override fun getGuestDsLive(): MutableLiveData<String> {
        return guestDsLive
    }

    /**
     * An unknown user is never an admin. An audio_role of 2 or higher counts as admin.
     */
    override fun isAdmin(id: String): Boolean {
        val userItem = findEnterUserById(id)
        return userItem != null && userItem.audio_role >= 2
    }

    /**
     * Nothing is sent when no member sits at pos.
     */
    override fun inviteSeat(pos: Int, dest: Int) {
        val useObj = this.onlineMembers.getMember(pos)
        useObj ?: return
        val objects = JSONObject()
        objects.put("position", pos)
        objects.put("user_id", useObj.id)
        objects.put("dest_position", dest)
        emitRequest("invite_seat", objects, null, null)
    }

    override fun getPlayerCountLive(): MutableLiveData<Int> {
        return playerCountLive
    }

    override fun closeSpeaker() {
        fmCompanyManager?.closeSpeaker()
    }

    /**
     * Skipped while silenced; closeSpeaker has no such check.
     */
    override fun openSpeaker() {
        if (!silenced) {
            fmCompanyManager?.openSpeaker()
        }
    }

    /**
     * count and type are sent as given; no check against the allowed options.
     */
    override fun updateAudienceCount(count: Int, type: String) {
        val objects = JSONObject()
        objects.put("count", count)
        objects.put("audience_upseat_type", type)
        emitRequest("update_audience_count", objects, null, null)
    }

    override fun updateGuestCount(count: Int, type: String) {
        val objects = JSONObject()
        objects.put("count", count)
        objects.put("guest_upseat_type", type)
        emitRequest("update_guest_count", objects, null, null)
    }

    override fun getAudienceDsLive(): MutableLiveData<String> {
        return audienceDsLive
    }

    override fun getScreensLive(): MutableLiveData<Int> {
        return screensLive
    }

    override fun getBulletEnabledLive(): MutableLiveData<Boolean> {
        return bulletEnabledLive
    }

    /**
     * Sets the value without the barrage rules. The next updateBulletConfig may overwrite it.
     */
    override fun setBulletEnabled(show: Boolean) {
        bulletEnabledLive.value = show
    }

    /**
     * barrage 1 allows everyone and barrage 2 allows only users on a seat. Any other case,
     * including a null roomRight, shows a toast and returns false.
     */
    override fun canManageBullet(): Boolean {
        val right = roomRight
        if (right != null) {
            if (right.detail.barrage == 1) {
                return true
            }
            if (right.detail.barrage == 2 && selfIsUpSeat()) {
                return true
            }
        }
        ToastToolKit.showShort(MessageUtils.getString(R.string.str_voice_room_bullet_disable))
        return false
    }

    override fun refuseSeat() {
        emitRequest("refuse_seat", JSONObject(), null, null)
    }

    override fun acceptSeat(pos: Int) {
        val objects = JSONObject()
        objects.put("dest_position", pos)
        emitRequest("accept_seat", objects, null, null)
    }

    override fun getAudienceCountLive(): MutableLiveData<Int> {
        return audienceCount
    }

    /**
     * These interface members forward to other getters and setters, so their data follows the
     * target and not the name. For example, getFmVersion returns the audience count and
     * getFmRoomId the audience up-seat type.
     */
    override fun getFmLiveData(): MutableLiveData<Boolean> = guestEnabled

    override fun getCallLiveData(): MutableLiveData<Int> = playerCountLive

    override fun getCountLiveData(): MutableLiveData<Int> = audienceCount

    override fun getCondLiveData(): MutableLiveData<String> = dSLive

    override fun getLuckyBagLiveData(): MutableLiveData<String> = audienceDsLive

    override fun getPlayerLiveData(): MutableLiveData<Boolean> = bulletEnabledLive

    override fun getSongLiveData(): MutableLiveData<Int> = screensLive

    override fun setFmVisible(visible: Boolean) = setBulletEnabled(visible)

    override fun isBulletEnabled(): Boolean = bulletEnabledLive.value == true

    override fun getBackground(): VoiceRoomBackGround = roomBackground

    override fun getFmToken(): String = getGmeToken()

    override fun getFmVersion(): Int = getAudienceCount()

    override fun getRelationList(): ArrayList<ServerActionRelationlist.RelationlistItem> = relationList ?: ArrayList()

    override fun getFmType(): Int = getPlayerCount()

    override fun getFmName(): String = getGuestUpSeatType()

    override fun getFmMembers(): List<*>? = getGuestOptions()

    override fun getFmRoomId(): String = getAudienceUpSeatType()

    /**
     * position is sent as the count and userId as the up-seat type. A null userId keeps the
     * current type.
     */
    override fun setFmGuest(position: Int, userId: String?) = updateGuestCount(position, userId ?: guestUpseatType)

    override fun setFmHost(position: Int, userId: String?) = updateAudienceCount(position, userId ?: audienceUpseatType)

    override fun isFmLocked(): Boolean = selfIsGuest()

    override fun isFmMuted(): Boolean = isCallInEnabled()

    override fun isFmRecording(): Boolean = selfIsListener()

    override fun isFmReady(): Boolean = selfIsAudience()

    override fun clearFmCache() = callInCache.clear()

    override fun isManager(userId: String): Boolean = isAdmin(userId)

    override fun getGmeLive(): MutableLiveData<Boolean> {
        return this.gmeLive
    }

    /**
     * Only stored. getSongName falls back to this entry's song_name, and stopInterrupt updates its
     * state.
     */
    override fun refreshMusic(music: MusicInfo?) {
        this.currentMusic = music
    }

    override fun updateFollowState(followed: Boolean) {
        this.followed.set(followed)
    }

    /** An invite needs no user info or follow state: it goes straight to the room's message list. */
    fun handleInviteMsg(msg: ServerActionMsg) {
        // Shows the chat on the UI thread.
        runOnUiThread(Runnable { showRoomChat(msg) })
    }

    /**
     * Leaves GME with no completion callback after the base leave.
     */
    override fun leaveRoom() {
        super.leaveRoom()
        this.fmCompanyManager?.exitRoom(null)
    }

    /**
     * Store audio type 0 uses the server's soundType. Any other store type gives 1 when
     * isAudioTypeTwo holds and 0 otherwise. Example: audio type 0 with server soundType 2 gives 2.
     */
    override fun getSoundType(): Int {
        return when (StoreUtils.getAudioType()) {
            0 -> {
                soundType
            }
            else -> {
                if (StoreUtils.isAudioTypeTwo()) {
                    1
                } else {
                    0
                }
            }
        }
    }

    override fun getGmeQuality(): Int {
        return this.gmeQuality
    }

    override fun enableCallIn(callIn: Boolean) {
        val objects = JSONObject()
        objects.put("enable", callIn)
        emitRequest("enable_callin", objects, null, null)
    }

    /**
     * Any missing link in room.config.olive gives 0.
     */
    override fun getGmeVersion(): Int {
        return enterRoomResult.room?.config?.olive?.gme_version ?: 0
    }

    /**
     * After the socket reconnects, GME is re-entered unless the user is silenced or already in a
     * room.
     */
    override fun onReconnected() {
        super.onReconnected()
        renterGME()
    }

    /**
     * GME is left and the follow-up is posted before the base handles the forced exit.
     */
    override fun handleForceOut(code: Int, reason: String) {
        this.fmCompanyManager?.exitRoom(null)
        handler.postSafely(FMRoomCallRunnable(this, 3))
        super.handleForceOut(code, reason)
    }

    /** true when the room goes to the small window (the float window has started), false when the room screen shows or the room is left. */
    override fun setRoomVisible(showRoom: Boolean) {
        // Stored before the base call, so code run by the base already sees the new value.
        smallWindowShown = showRoom
        super.setRoomVisible(showRoom)
    }

    /**
     * Acts only when VoiceRoomConfig.Silence is set. It stops the song this user controls, cancels
     * the user's own pending call-in, and stops an active call-in when the user is the master or
     * the caller.
     */
    override fun handleSilence() {
        if (VoiceRoomConfig.Silence) {
            // 停止伴奏
            if (canPlaySong()) {
                this.stopInterrupt()
            }
            //结束通话
            if (callInActive) {
                cancelCallIn(null, null)
            }
            val state = callInState
            var shouldStop = false
            if (state != null && !TextUtils.isEmpty(state.user_id)) {
                shouldStop = selfIsRoomMaster() || PositionHelper.isSelf(state.user_id)
            }
            if (shouldStop) {
                stopCallIn()
            }
        }
    }

    /**
     * initHandlers forwards here, and this calls super.initHandlers, so the base handlers are
     * registered first without recursion.
     */
    override fun initHandlers() = registerHandlers()

    /**
     * Adapts a (Any) -> Any function to registerCallback by passing each payload through.
     */
    fun registerHandler(type: String, handler: (Any) -> Any) = registerCallback(type) { handler(it) }

    override fun registerHandlers() {
        super.initHandlers()
        // Each server event name gets a ServerEventHandler bound to this context and told apart by
        // an index.
        registerHandler("invite_seat", ServerEventHandler(this, 0))
        registerHandler("refuse_seat", ServerEventHandler(this, 11))
        registerHandler("refuse_callin", ServerEventHandler(this, 13))
        registerHandler("callin", ServerEventHandler(this, 14))
        registerHandler("cancel_callin", ServerEventHandler(this, 15))
        registerHandler("stop_callin", ServerEventHandler(this, 16))
        registerHandler("accept_callin", ServerEventHandler(this, 17))
        registerHandler("grab_packet_info", ServerEventHandler(this, 18))
        registerHandler("close_gme_v2", ServerEventHandler(this, 19))
        registerHandler("start_song", ServerEventHandler(this, 20))
        registerHandler("stop_song", ServerEventHandler(this, 1))
        registerHandler("enable_image_fight", ServerEventHandler(this, 2))
        registerHandler("action_msg", ServerEventHandler(this, 3))
        registerHandler("room_user_list", ServerEventHandler(this, 4))
        registerHandler("mute_mic_speaker", ServerEventHandler(this, 5))
        registerHandler("update_nexus_effect_list", ServerEventHandler(this, 6))
        registerHandler("update_lucky_bags", ServerEventHandler(this, 7))
        registerHandler("update_lucky_bag_condition_count", ServerEventHandler(this, 8))
        registerHandler("grab_lucky_bag_result", ServerEventHandler(this, 9))
        registerHandler("image_text_chat", ServerEventHandler(this, 10))
        registerHandler("update_pl_manager", ServerEventHandler(this, 12))
    }

    /**
     * Pending exit work is always dropped. If GME is not in a room, a callback is queued for entry
     * success and the room taskId is entered. Otherwise sharing starts at once. A null manager
     * does nothing after the cancel.
     */
    override fun shareRoom(taskId: String?, uid: String) {
        cancelExitRoom()
        if (fmCompanyManager != null) {
            if (fmCompanyManager!!.isInRoom != true) {
                fmCompanyManager!!.addEnterSuccessCallback(DispatchRunnable(this, 3, taskId, uid))
                // This branch throws if taskId is null.
                switchGmeRoom(taskId!!, false)
            } else {
                fmCompanyManager?.startShareRoom(taskId, uid)
            }
        }
    }

    /**
     * The steps the deferred share runs once GME entry succeeds: pending exit work is dropped, as
     * shareRoom itself does first, and a relay left from an earlier share is stopped before the
     * new one starts.
     */
    fun prepareShareRoom() {
        // Only clears pending work on safeHandler and logs it, as cancelExitRoom does. Stopping an
        // earlier share is done by resetShareState.
        cancelExitRoom()
    }

    fun resetShareState() {
        fmCompanyManager?.stopShareRoom()
    }

    override fun unShareRoom() {
        this.fmCompanyManager?.stopShareRoom()
    }

    /**
     * null removes every queued callback and message on safeHandler, not one token.
     */
    override fun cancelExitRoom() {
        safeHandler.removeCallbacksAndMessages(null)
        PLog.d("RoomContextImpl", "取消退出房间")
    }

    /**
     * Base teardown runs first. After that, the manager is destroyed and set to null, so later
     * calls through it do nothing.
     */
    override fun destroyContext() {
        super.destroyContext()
        fmCompanyManager?.onDestroy()
        fmCompanyManager = null
        MusicStock.destroy()
        packetInfo.clear()
        //清除定时器
        for (timer in packetTimer.values) {
            timer.destroyTask()
        }
        // All countdowns are destroyed before the map is emptied.
        packetTimer.clear()
    }

    override fun clearObservers() = removeAllObservers()

    /**
     * removeObservers(this) removes only observers registered with this context as their lifecycle
     * owner; observers added with another owner stay.
     */
    override fun removeAllObservers() {
        super.clearObservers()
        fmObservers.clear()
        guestEnabled.removeObservers(this)
        enteredUserCount.removeObservers(this)
        this.songInfoVisible.removeObservers(this)
        audienceCount.removeObservers(this)
        playerCountLive.removeObservers(this)
        dSLive.removeObservers(this)
        guestDsLive.removeObservers(this)
        audienceDsLive.removeObservers(this)
        this.screensLive.removeObservers(this)
        this.bulletEnabledLive.removeObservers(this)
    }

    /**
     * The base release is launched on the main dispatcher, so it runs after this call returns
     * rather than within it.
     */
    override fun releaseContext() {
        GlobalScope.launch(Dispatchers.Main) {
            super@FMRoomContextImpl.releaseContext()
        }
    }

    override fun selfIsGuest(): Boolean {
        return isGuestPosition(getSelfPosition())
    }

    /**
     * An empty seat is never mute_free.
     */
    override fun isMuteFree(pos: Int): Boolean {
        val member = onlineMembers.getMember(pos)
        return TextUtils.equals(member?.state, "mute_free")
    }

    override fun setCallInEnabledFlag(enable: Boolean) {
        callInEnabledFlag = enable
    }

    /**
     * Hands the oldest cached request to every observer and removes it from the cache. With an
     * empty cache it only clears callInActive.
     */
    override fun nextCallIn() {
        callInActive = false

        if (callInCache.isNotEmpty()) {
            val remove = callInCache.removeAt(0)
            ContextHelper.logInfo("remove a cache from CallInCache $remove")
            for (observer in fmObservers) {
                handler.postSafely(CallInReceiveTask(observer, remove, 0))
            }
        }
    }

    /**
     * True only when silenceState is set and flags a disconnect.
     */
    override fun isSilenceDisconnect(): Boolean {
        val state = silenceState
        return state != null && state.isDisconnect

    }

    /**
     * Enters GME only when not silenced, the manager exists and isInRoom is not true. The room id,
     * quality, sound type, tokens and version come from the getters at call time. The callbacks
     * ignore the outcome.
     */
    fun renterGME() {
        if (!silenced && fmCompanyManager != null && fmCompanyManager!!.isInRoom != true) {
            fmCompanyManager!!.enterRoom(this.getGmeRoomId(),
                    this.gmeQuality,
                    this.getSoundType(),
                    this.getGmeToken(), this.getGmeTokenV3(),
                    this.getGmeVersion(), object : GMEEnterCallback {
                override fun onSuccess() {
                }

                override fun onFailure(msg: String?) {
                }
            })
        }
    }

    /**
     * Stops only while the manager reports play or pause.
     */
    override fun stopPlayingSong() {
        if (fmCompanyManager?.isPlay != true && fmCompanyManager?.isPause != true) {
            return
        }
        fmCompanyManager?.stop(false)
    }

    /**
     * Only ids present in userIdsList are sent, each once per matching list entry. When neither
     * matches, or the list is null, nothing is sent.
     */
    fun sendUpSeatNexus(e1: String, e2: String) {
        val list = userIdsList
        if (list != null) {
            val arrays = JSONArray()

            for (item in list) {
                if (TextUtils.equals(item.user_id, e1)) {
                    arrays.put(e1)
                }
                if (TextUtils.equals(item.user_id, e2)) {
                    arrays.put(e2)
                }
            }

            if (arrays.length() == 0) {
                return
            }

            val objects = JSONObject()
            try {
                objects.put("target_user_ids", arrays)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            emitRequest("up_seat_nexus", objects, null, null)
        }
    }

    /**
     * Returns whole seconds since startRoomTime and then resets the start. For example, 90 500 ms
     * later gives 90, and a second call gives 0.
     */
    override fun getRoomTime(): Long {
        var time: Long = 0
        if (roomTimeStart != 0L) {
            time = (System.currentTimeMillis() - roomTimeStart) / 1000
        }

        roomTimeStart = 0L
        return time
    }

    override fun startRoomTime() {
        roomTimeStart = System.currentTimeMillis()
    }

    /**
     * Stores the state, with an empty user_id normalised to null. It then posts roomTempRunnable
     * when a non-master is the caller, notifies observers if update is set, opens or closes the
     * mic, and lets a master move on to the next cached request once no call-in is active.
     */
    fun setCallInState(state: EnterRoomResult.CallInState?, update: Boolean) {
        // GME is re-entered first, so a mic opened below has a room to use.
        this.ensureGmeRoom()
        this.callInState = state
        if (state == null || TextUtils.isEmpty(state.user_id)) {
            this.callInState = null
        } else {
            // Compares the normalised state. A master never posts this task.
            if (!selfIsRoomMaster() && TextUtils.equals(this.callInState?.user_id, getRoomCode())) {
                handler.postSafely(roomTempRunnable)
            }
        }

        if (update) {
            for (observer in fmObservers) {
                handler.postSafely(FMRoomStateChangeRunnable(observer, this, 1))
            }
        }

        // Uses the raw argument: a state with an empty user_id still skips closeMic here, while
        // the null check below sees it as cleared.
        if (state == null) {
            if (!selfIsRoomMaster() && !selfIsGuest()) {
                closeMic()
            }
        } else {
            if (TextUtils.equals(getRoomCode(), state.user_id)) {
                openMic()
            }
        }

        // Only the master advances the call-in queue.
        if (this.callInState == null && selfIsRoomMaster()) {
            nextCallIn()
        }
    }

    /**
     * Turning call-in off drops every pending request and the active flag. Observers are called
     * directly either way.
     */
    fun updateCallInEnabled(callInEnabled: Boolean) {
        this.callInEnabled = callInEnabled
        if (!callInEnabled) {
            callInCache.clear()
            callInActive = false
        }

        for (observer in fmObservers) {
            observer.onCallInEnableUpdate(this.callInEnabled)
        }
    }

    /**
     * A master or guest opens only when their seat is neither mute_free nor voice-muted. A
     * listener or audience member opens only when they are the current call-in user. Nothing
     * happens while silenced.
     */
    override fun openMic() {
        if (!silenced) {
            if ((selfIsRoomMaster() || selfIsGuest()) && !isMuteFree(getSelfPosition()) && !isVoiceMuted(getSelfPosition())) {
                fmCompanyManager?.openMic()
            }
            if (selfIsListener() || selfIsAudience()) {
                val state = callInState
                if (state != null && TextUtils.equals(state.user_id, getRoomCode())) {
                    fmCompanyManager?.openMic()
                }
            }
        }
    }

    /** The songs queued for download and play. */
    val pendingSongs: MutableList<MusicInfo>
        get() = MusicStock.getDownLoadList()

    /** Re-applies the mic after the FM state changes: opened where the seat allows it, else closed. */
    fun refreshMicState() {
        if (canOpenMic()) openMic() else closeMic()
    }

    /** A seat is available when it is neither an audience seat nor muted. */
    fun isSeatAvailable(index: Int): Boolean = !isSeatLocked(index) && !isVoiceMuted(index)

    /**
     * The manager is told whether this user may control music or is the master.
     */
    override fun closeMic() {
        fmCompanyManager?.closeMic(canPlaySong() || selfIsRoomMaster())
    }

    override fun canRank(): Boolean {
        return !silenced
    }

    /**
     * Observers are called directly, on the current thread.
     */
    fun setImageFight(enable: Boolean) {
        imageFightOn = enable
        for (observer in fmObservers) {
            observer.onImageFightChange(imageFightOn)
        }
    }

    override fun getPlayUrl(): String {
        return playUrl
    }

    override fun getSongAuthor(): String {
        return songAuthor
    }

    override fun getSongImg(): String {
        return songImg
    }

    override fun getSongType(): Int {
        return songType
    }

    override fun getSongId(): String {
        return songId
    }

    override fun getWheatMusicId(): String {
        return wheatMusicId
    }

    override fun getHash(): String {
        return songHash
    }

    /**
     * An empty songName falls back to currentMusic's song_name, or stays empty when there is no
     * current music.
     */
    override fun getSongName(): String {
        return if (TextUtils.isEmpty(songName)) {
            currentMusic?.song_name ?: songName
        } else {
            songName
        }
    }

    override fun isPlayingMusic(): Boolean {
        return isPlayingMusic
    }

    override fun isSongInfoVisible(): LiveData<Boolean> {
        return songInfoVisible
    }

    /**
     * With no plManager, only the master may play. Otherwise only the user whose id equals
     * plManager may.
     */
    override fun canPlaySong(): Boolean {
        return if (TextUtils.isEmpty(plManager)) {
            selfIsRoomMaster()
        } else {
            val manager = plManager
            if (manager != null) PositionHelper.isSelf(manager) else selfIsRoomMaster()
        }
    }

    override fun isSilence(): Boolean {
        return silenced
    }

    /**
     * Marks the current music as download-finished, stores that, and copies the state to the stock
     * entry found by the playing id. Playback stops even when there is no current music.
     */
    override fun stopInterrupt() {
        val music = currentMusic
        if (null != music) {
            music.state = MusicState.getStateDownFinish()
            MusicStock.updateMusicInfo(music)

            // A null manager looks up an empty id.
            val download = MusicStock.findByOnlyId(fmCompanyManager?.playId() ?: "")
            download?.state = music.state
        }
        fmCompanyManager?.stop(false)
    }

    /**
     * These player hooks are empty here; playback goes through fmCompanyManager instead.
     */
    override fun init(currentSong: ServerActionStartSong?) {
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun record() {
    }

    override fun recover() {
    }

    override fun interrupt() {
    }

    /**
     * Null optional arguments are sent as 0 or an empty string, so the payload always carries
     * every key.
     */
    override fun sendStartSong(songName: String, musicID: String, c: Boolean, author: String, img: String, songType: Int?, songId: String?, wheatMusicId: String?, hash: String?, playUrl: String?) {
        val objects = JSONObject()
        objects.put("name", songName)
        objects.put("music_id", musicID)
        objects.put("display", c)
        objects.put("author", author)
        objects.put("img", img)
        objects.put("song_type", songType ?: 0)
        objects.put("song_id", songId ?: "")
        objects.put("wheat_music_id", wheatMusicId ?: "")
        objects.put("hash", hash ?: "")
        objects.put("play_url", playUrl ?: "")
        emitRequest("start_song", objects, null, null)
    }

    /**
     * The argument is not sent; the payload is always empty.
     */
    override fun sendStopSong(hasproperties: Boolean?) {
        emitRequest("stop_song", JSONObject(), null, null)
    }

    override fun getIsRecord(): Boolean {
        return false
    }

    /**
     * A null or empty token is returned as an empty string, never as null.
     */
    override fun getGmeTokenV3(): String {
        return if (TextUtils.isEmpty(gmeTokenV3)) "" else gmeTokenV3!!
    }

    override fun getGmeToken(): String {
        return if (TextUtils.isEmpty(gmeToken)) "" else gmeToken!!
    }

    override fun getGmeRoomId(): String = if (TextUtils.isEmpty(tmgRoomId)) this.roomId else tmgRoomId!!

    override fun setSoundType(type: Int) {
        this.soundType = type
    }

    /**
     * Null when the room has no effect or the user turned room welcome off.
     */
    override fun getRoomWelcomeInfo(bean: EnterEffectBean?): RoomWelcomeInfo? {
        return if (TextUtils.isEmpty(roomEffect) || !GlobalUserState.getGlobalState().isOpenRoomWelcome()) {
            null
        } else {
            RoomWelcomeInfo(ownerImage, ownerName, roomEffect, roomEffectTxt, bean)
        }
    }

    override fun selfIsAdmin(): Boolean {
        val userId = GlobalUserState.getGlobalState().getUserId()
        return isAdmin(userId)
    }

    /**
     * True for the master, when the owner id is an admin id, or when this user has audio_role 2 or
     * higher.
     */
    override fun selfIsManager(): Boolean {
        return selfIsRoomMaster() || isAdminId(getOwnerId()) || selfIsAdmin()
    }

    override fun getGiftAnimState(): Int {
        return giftAnimState
    }

    override fun setGiftAnimState(state: Int) {
        giftAnimState = state
    }

    override fun hasGiftMsg(): Boolean {
        return hasGiftMsg
    }

    override fun getPacketInfo(): MutableList<Packets.PacketInfo> {
        return packetInfo
    }

    override fun getCurrentMusic(): MusicInfo? {
        return currentMusic
    }

    override fun getPacketTimer(): HashMap<String, CountDownTaskManager.CountDownTask> {
        return packetTimer
    }

    override fun getTips(): String {
        return MessageUtils.getString(com.R.string.str_silence_press_speak)
    }

    override var mTouchSpeakingStatusListeners: MutableList<VoiceTouchSpeakingStatusListener>
        get() {
            return touchSpeakingStatusListeners
        }
        set(listener) {
            touchSpeakingStatusListeners = listener
        }

    /**
     * Any exception while reading the topic is swallowed and gives null.
     */
    override fun getAudienceOptions(): List<Int>? {
        try {
            return VoiceTopicManager.getInstance().getTopic()?.fm?.audience_options
        } catch (ex: Exception) {

        }
        return null
    }

    override fun getGuestOptions(): List<Int>? {
        try {
            return VoiceTopicManager.getInstance().getTopic()?.fm?.guest_options
        } catch (ex: Exception) {

        }
        return null
    }

    /**
     * Warns once when the mic volume is 10 or lower, then never again for this context. For
     * example, volume 8 gives true and the next call gives false. A null manager counts as volume
     * 0.
     */
    override fun showLowVolumeTips(): Boolean {
        var tip = false
        if (!lowVolumeWarned) {
            val volume = fmCompanyManager?.micVolume() ?: 0
            tip = volume <= 10
        }
        if (tip) {
            lowVolumeWarned = true
        }
        return tip
    }

    /**
     * Leaves GME with a task of kind 17. Nothing in this class queues it.
     */
    inner class AudioSilenceRunnable : Runnable {
        override fun run() {
            fmCompanyManager?.exitRoom(TaskRunnable(17))
        }
    }

    /**
     * Does nothing while the "VoiceOnlineUsersFragment" transportable exists. Otherwise it offers
     * the members whose position is at most the player count and passes the bean under the
     * dialog's key. The dialog is shown only when a fragment manager is available.
     */
    override fun showSelectPlayerDialogFragment() {
        if (!TransportHelper.hasTransportable("VoiceOnlineUsersFragment")) {
            val bean = VoiceToOnlineBridgeBean()
            bean.roomTitle = MessageUtils.getString(R.string.str_select_transfer_permissions)
            bean.isRelationship = true
            val enterRoomUserItems = ArrayList<EnterRoomResult.EnterRoomUserItem>()
            val userItems = onlineMembers.asList()
            for (userItem in userItems) {
                // Example: with playerCount 6, members at positions 0..6 are listed and audience
                // or listener seats are not.
                if (userItem.position <= getPlayerCount()) {
                    enterRoomUserItems.add(userItem)
                }
            }
            bean.onLineUsers.addAll(enterRoomUserItems)
            val musicPlayer = fmCompanyManager?.getMusicPlayer()
            TransportHelper.putTransportable("SelectPlayerDialogFragment", bean)
            val dialog: BaseDialogFragment = SelectPlayerDialogFragment(com.R.style.ActionSheetDialogStyle, musicPlayer)
            val manager = getSupportFragmentManager()
            if (manager != null) {
                dialog.showSafe(manager, "select_player_dailog_fragment")
            }
        }
    }
}
