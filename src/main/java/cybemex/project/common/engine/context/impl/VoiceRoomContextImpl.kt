/*
 * Keeps the state of a voice room on top of RoomContextImpl and turns server actions into that
 * state, chat lines and observer callbacks. Server actions arrive through the handlers bound by
 * name in initHandlers, and through overrides of base callbacks that call super first and then
 * update counters, seats, PK data and room settings. Voice-specific changes go to the
 * IVoiceRoomObserver list observers2, while LiveData fields carry popularity and active count. PK
 * data comes from the enter result, restores and apply requests; it drives two countdown tasks and
 * a lazily built PKContextImpl that stopVoice tears down. Seat and mute requests are sent as state
 * strings ('free', 'limit', 'mute_free'), and the query methods here read the same strings back
 * from member state.
 */
package cybemex.project.common.engine.context.impl

import android.text.TextUtils

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.badlogic.gdx.SkinHelper
import com.quavonor.gdxkit.gdx.GdxViewController

import java.util.LinkedList
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.project.SafeUtils
import cybemex.project.ServerSocketHelperGlobal
import cybemex.project.common.effect.EffectsUtils
import cybemex.project.common.engine.RoomSocketContextImpl
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.IVoiceRoomContext
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.engine.gme.GmeEngineManager
import cybemex.project.common.engine.gme.GmeExitCallback
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.action.ServerActionChangeUserState
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionDownSeat
import cybemex.project.common.model.action.ServerActionGMEChange
import cybemex.project.common.model.action.ServerActionGameActionResult
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionOliveChange
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionShowGameEmotion
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.gdx.manifest.pet.download.GdxMainFestManager
import cybemex.project.gdx.model.GuestPetCacheEntity
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.gdx.model.PetSocketEntity
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.manager.GameScoreReflection
import cybemex.project.voice.manager.ResourceUtils
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.model.RelationshipConfirmBean
import cybemex.project.voice.model.RightDetailNewBean
import cybemex.project.voice.model.RoomTempData
import cybemex.project.voice.msg.RoomTempManager
import cybemex.project.voice.pk.IPkCallContext
import cybemex.project.voice.pk.PKContextImpl
import cybemex.project.voice.pk.bean.PKInfo
import cybemex.project.voice.pk.bean.PKLiveURL
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult
import cybemex.project.voice.pk.roompk.event.PKRoomEvent

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import unnamed.DispatchCallback
import unnamed.Function1Dispatcher
import cybemex.project.common.engine.task.SocketCallBack as ImageChatCallback
import cybemex.project.common.engine.task.SocketCallBack as ImageChatResultHandler
import unnamed.IndexedTaskRunnable
import unnamed.PermissionResultCallback
import unnamed.TaggedActionRunnable
import unnamed.VoiceRoomEventHandler
import unnamed.VoiceRoomMessageHandler

/**
 * Built from the socket context and the enter result, and passes both to the base class. The
 * property initializers placed above the init block run before it, so the lists that init reads
 * are still new and empty.
 */
open class VoiceRoomContextImpl(private val roomContextImpl: RoomSocketContextImpl, enterRoomResult: EnterRoomResult) :
    RoomContextImpl(enterRoomResult, roomContextImpl),
    IVoiceRoomContext {
    /**
     * Assigned near the end of init, after the PK countdowns have started. The mic, speaker and
     * share-room methods below all forward to it.
     */
    val gmeEngine: GmeEngineManager//服务
    /**
     * Seeded from popVal on entry. It is then overwritten on restore and by a gift's popular value
     * in handleChat, and release2 removes the observers bound to this context.
     */
    private val roomPopular = MutableLiveData<Long>()//人气计数器
    /**
     * Holds the like count shown to observers. On restore it becomes the server count minus guests
     * not yet entered minus waiting members, while setRoomLike writes it directly.
     */
    val roomLike = AtomicLong(0L)//点赞计数器
    /**
     * Set to 0 first and then to the config's active_count in init. It is updated again by config
     * updates and by restores.
     */
    val activeCount = MutableLiveData<Int>()
    /**
     * Voice-only observer list, notified one by one and emptied by clearObservers and release2.
     */
    val observers2 = ArrayList<IVoiceRoomObserver>()
    /**
     * Raw server like count seen last. onRestoreRoom compares the new raw count with it, not the
     * adjusted roomLike, to decide whether to notify.
     */
    var lastLikeCount: Long = 0L
    internal var pubNotice: EnterRoomResult.PubNotice? = null //房间公告
    /**
     * Returned as is by getVoiceSeatList, so callers share this list. Its size is subtracted
     * whenever the like count is rebuilt.
     */
    val waitingMembers = LinkedList<cybemex.project.common.model.action.ServerActionLikeRoom>()

    private var relationshipConfirm: RelationshipConfirmBean? = null //结为连理确认
    /**
     * Absolute wall-clock milliseconds at which relationshipConfirm stops being returned. Both
     * fields are set together and reset together by clearRoomState.
     */
    private var relationshipExpireTime: Long = 0L //结为连理确认过期时间

    /**
     * 获赠礼物状态（普通，结为连理，CP）
     */
    private var chatGift: ServerActionChat.ServerActionChatGift? = null
    /**
     * 0 lets anyone send red packets, 2 blocks them, and any other value requires being on a seat
     * (see canSendRedPacket). It is refreshed from config updates.
     */
    private var redPacketSetting: Int = 0

    /**
     * This and roomPkSetting are copied from the room's right detail in init and in
     * onUpdateConfig. Only the config update pushes them to observers.
     */
    private var sendImageSetting: Int = 0
    private var roomPkSetting: Int = 0


    /**
     * Destroyed in release2 along with the observers.
     */
    val roomTempData = RoomTempData()

    /** PK相关 */
    var pkInfo: PKInfo? = null
    /**
     * Only stored by showFragment and returned by getSupportFragmentManager.
     */
    internal var supportFragmentManager: FragmentManager? = null
    /**
     * Created on the first getPkService call and reused for every later PKContextImpl, so it
     * outlives stopVoice.
     */
    private var pkServiceCallback: VoiceRoomContextImplPkService? = null
    /**
     * Built lazily by getPkService. stopVoice destroys it and sets it to null.
     */
    var pkContext: PKContextImpl? = null
    /**
     * Posted 175000 ms after a non-cancel room PK request and removed by leaveVoiceRoom. It is
     * created in init.
     */
    private val pkTimeoutTask: IndexedTaskRunnable
    /**
     * Latest outgoing room PK apply. onRoomPKRequest sets it, and it is cleared by leaveVoiceRoom
     * and when this client stops being master; in that case the invite is also cancelled.
     */
    @JvmField
    var pkRoomApplyResult: PKRoomApplyResult? = null

    /** GDX控制器 */
    private var gdxController: GdxViewController? = null

    /** 宠物 */
    internal var petInfo: PetInfoEntity? = null
    /**
     * Returned by getSeatList. Entries whose hasEntered is false are subtracted from the like
     * total.
     */
    val guestPets = LinkedList<GuestPetCacheEntity>()

    /** 倒计时 */
    var roomCountDownTask: CountDownTaskManager.CountDownTask? = null
    /**
     * Second of the two timers set by startPkCountDowns, exposed through getSecondaryCountDown.
     */
    private var pkCountDownTask: CountDownTaskManager.CountDownTask? = null

    override fun getSeatList(): LinkedList<GuestPetCacheEntity> {
        return guestPets
    }

    override fun getVoiceSeatList(): LinkedList<cybemex.project.common.model.action.ServerActionLikeRoom> {
        return waitingMembers
    }

    /**
     * Runs after the property initializers above it, so guestPets and waitingMembers hold no
     * entries yet.
     */
    init {
        activeCount.value = 0
        roomPopular.value = enterRoomResult.room?.popVal ?: 0L
        lastLikeCount = enterRoomResult.room?.likeCount ?: 0L
        // When likeCount is null the fallback works out to 0 - 0 - 0 = 0, because both lists are
        // still empty here. The subtraction only changes the value in onRestoreRoom.
        roomLike.set(enterRoomResult.room?.likeCount ?: (0L - countUnenteredGuests() - waitingMembers.size.toLong()))

        // onUpdateConfig re-reads these settings from the same paths.
        val enterRoomInfo = enterRoomResult.room.config
        redPacketSetting = enterRoomInfo.room_info.red_packet
        sendImageSetting = enterRoomInfo.room_info.right.detail.image
        roomPkSetting = enterRoomInfo.room_info.right.detail.room_pk

        activeCount.value = enterRoomInfo.active_count

        // A PK that is already under way at entry is loaded the same way onRestoreRoom loads one:
        // pending room ids are stored and both countdowns are started.
        enterRoomResult.pk?.let { pk ->
            pkInfo = pk
            pk.room_pk?.got_requests?.values?.let { RoomTempManager.setPendingRoomIds(it) }
            startPkCountDowns(pk)
        }

        gmeEngine = GmeEngineManager.getGmeEngine()
        // Built with this context and the integer 6; onRoomPKRequest posts it and leaveVoiceRoom
        // removes it.
        pkTimeoutTask = IndexedTaskRunnable(this, 6)
    }

    /**
     * 未入场的 guest 数量
     */
    fun countUnenteredGuests(): Long {
        // Counts by a linear scan of guestPets. For example, three pets of which one has entered
        // give 2.
        var count = 0L
        for (pet in guestPets) {
            if (!pet.hasEntered) {
                count++
            }
        }
        return count
    }

    override fun getPrimaryCountDown(): CountDownTaskManager.CountDownTask? {
        return roomCountDownTask
    }

    open fun getSecondaryCountDown(): CountDownTaskManager.CountDownTask? {
        return pkCountDownTask
    }

    /**
     * Routes through the open getSecondaryCountDown, so a subclass override of that method also
     * changes this result.
     */
    override fun getSecondCountDown(): CountDownTaskManager.CountDownTask? = getSecondaryCountDown()

    /**
     * Resets only the relationship confirmation. getRelationshipConfirm calls this once the
     * confirmation has expired.
     */
    override fun clearRoomState() {
        this.relationshipConfirm = null
        this.relationshipExpireTime = 0L
    }

    /**
     * 麦克风是否开启
     */
    override fun isVoiceReady(): Boolean {
        return gmeEngine.isMicOpen()
    }

    /**
     * Overwrites the adjusted value as given; the next restore recomputes it from the server
     * count.
     */
    override fun setRoomLike(like: Long) {
        this.roomLike.set(like)
    }

    /**
     * A new request stores the apply result and restarts the timeout. A cancel leaves
     * pkRoomApplyResult as it is and only marks the apply in RoomTempManager with false.
     */
    fun onRoomPKRequest(info: PKRoomApplyResult?, cancel: Boolean) {
        if (!cancel) {
            this.pkRoomApplyResult = info
            // Removing before posting keeps an earlier request's timeout from firing, so the
            // 175-second wait restarts from this request.
            removeCallbacks(pkTimeoutTask)
            postDelayed(pkTimeoutTask, 175000L)
        } else if (info != null) {
            RoomTempManager.updatePkRoomApply(info, false)
        }
        // Observers take a non-null result, so a null one reaches none of them.
        if (info != null) {
            observers2.forEach {
                it.onRoomPKRequest(info, cancel)
            }
        }
    }

    /**
     * Exposes the same LiveData that holds the active count.
     */
    open fun getVoiceLiveData(): MutableLiveData<Int> {
        return activeCount
    }

    /**
     * 公告修改
     */
    override fun setPubNotice(pub: EnterRoomResult.PubNotice?) {
        // Changes made before the room has started are dropped, so the notice keeps its earlier
        // value.
        if (isStarted) {
            this.pubNotice = pub
        }
    }

    override fun getPubNotice(): EnterRoomResult.PubNotice? {
        return pubNotice
    }

    open fun clearPubNotice() {
        pubNotice = null
    }

    open fun onGMEChange(change: ServerActionGMEChange) {

    }

    open fun onOliveChange(change: ServerActionOliveChange) {

    }

    open fun notifyPetThumb(
        likeNumber: Long,
        userName: String?,
        petName: String?
    ) {
        // The pet line and the like suffix are two separate strings joined with no separator. The
        // result is added as a system message before observers receive the like count.
        var text = MessageUtils.getString(
            R.string.someone_pet,
            userName,
            petName
        ) + MessageUtils.getString(R.string.str_voice_like)

        val msg = ServerActionRoomChat()
        msg.type = "system_msg"
        msg.message = text
        messageList.addMsg(msg, true)

        observers2.forEach {
            // Observers receive likeNumber as passed in; roomLike is not changed here.
            it.onReceiveLike(VoiceEvent.LikeConfig(likeNumber))
        }
    }

    /**
     * 显示表情
     */
    open fun onShowEmoticon(emoticon: ServerActionShowEmoticon) {

    }

    /**
     * 游戏表情
     */
    open fun handleGameActionEmojiResult(result: ServerActionShowGameEmotion) {
        // Only results marked 'points' produce a chat line. The data's res string is turned into
        // an int and mapped by GameScoreReflection to the emoticon's resource id. No member at the
        // position means nothing is added.
        if (TextUtils.equals("points", result.mark)) {
            val member = onlineMembers.getMember(result.position)
            if (member != null) {
                val emoticon = ServerActionChat.ClientActionEmotion()
                emoticon.resourceID =
                    GameScoreReflection.scoreToImageId(Utils.stringToInt(result.data.res))
                val msg = ServerActionRoomChat()
                msg.msgUser = member
                msg.type = "game_emotion"
                msg.emotion = emoticon
                msg.group_image = result.group_image
                messageList.addMsg(msg, true)
            }
        }
    }

    /**
     * 游戏行动
     */
    open fun handleGameActionResult(result: ServerActionGameActionResult) {
        // Results without data are ignored. The effect is stored per position before any message
        // is built, so it is kept even when an early return skips the chat line. Any exception
        // below is printed and swallowed, which ends the handler with no message.
        if (result.data != null) {
            try {
                PLog.logInfo("RoomContextImpl", "GameNew---savePosition:${result.position}")
                gameEffects.put(result.position, result)
                // 'pop_v2' takes the first branch. Any other action is acted on only when it is
                // 'give_up' or 'show'.
                val isPop = TextUtils.equals(result.action, "pop_v2")
                // Local copies are read once and shadow the properties for the rest of the method.
                val messageList = this.messageList
                val members = onlineMembers
                if (isPop) {
                    // For poker, the reset notice is added before the player line, even when the
                    // member lookup that follows finds no one.
                    if (TextUtils.equals(result.type, "poker")) {
                        val cleanMsg = ServerActionRoomChat()
                        cleanMsg.type = "system_msg"
                        cleanMsg.message = MessageUtils.getString(R.string.str_poker_reset_msg)
                        messageList.addMsg(cleanMsg, true)
                    }
                    val member = members.getMember(result.position)
                    if (member != null) {
                        var userName = AppLifecycleDataStore.resolveName(member.id, member.name)
                        // Names over 8 characters keep their first 6 plus '...', so 'abcdefghij'
                        // (10) becomes 'abcdef...', while an 8-character name stays whole.
                        if (userName.length > 8) {
                            val tempName = userName.substring(0, 6)
                            userName = "$tempName..."
                        }
                        // When isSeatOpen is true for the position, the master wording with only
                        // the name is used; otherwise the wording also takes the position. A
                        // resource of -1 ends the method without a message.
                        if (isSeatOpen(result.position)) {
                            val res = ResourceUtils.getSmallGameActionMasterDes(result.type)
                            if (res == -1) return
                            val msg = ServerActionRoomChat()
                            msg.type = "system_msg"
                            msg.message = MessageUtils.getString(res!!, userName)
                            messageList.addMsg(msg, true)
                        } else {
                            val res = ResourceUtils.getSmallGameActionDes(result.type)
                            if (res == -1) return
                            val msg = ServerActionRoomChat()
                            msg.type = "system_msg"
                            msg.message = MessageUtils.getString(res!!, result.position, userName)
                            messageList.addMsg(msg, true)
                        }
                    }
                } else {
                    // 'give_up' drops the stored effect for the seat, then posts the master or the
                    // positional give-up line; no member lookup is needed.
                    if (TextUtils.equals(result.action, "give_up")) {
                        removeGameEffect(result.position)
                        val system1 = ServerActionRoomChat()
                        system1.type = "system_msg"
                        system1.message =
                            if (isSeatOpen(result.position)) MessageUtils.getString(R.string.str_poker_give_up_msg_master) else MessageUtils.getString(
                                R.string.str_poker_give_up_msg,
                                result.position
                            )
                        messageList.addMsg(system1, true)
                    } else if (TextUtils.equals(result.action, "show")) {
                        val position = result.position
                        val member = members.getMember(position)
                        if (member != null) {
                            val cards: String
                            var userName = AppLifecycleDataStore.resolveName(member.id, member.name)
                            if (TextUtils.equals("poker", result.type)) {
                                val builder = StringBuilder()
                                // Each poker card is 'suit-rank'. Suit 1 to 4 picks ♠ ♥ ♣ ♦; rank
                                // 1, 11, 12 and 13 become A, J, Q and K, and other ranks stay as
                                // text. For example, ['2-12', '1-1'] becomes '【♥Q】,【♠A】'.
                                for (i in result.data.cards.indices) {
                                    val text: String = result.data.cards[i]
                                    val numbers =
                                        "-".toRegex().split(text, 0).toTypedArray()
                                    var colorIcon = ""
                                    when (numbers[0]) {
                                        "1" ->//黑
                                            colorIcon = "【♠"
                                        "2" ->//red
                                            colorIcon = "【♥"
                                        "3" ->//meihua
                                            colorIcon = "【♣"
                                        "4" ->//fangkuai
                                            colorIcon = "【♦"
                                    }
                                    var cardText = ""
                                    when (numbers[1]) {
                                        "1" ->
                                            cardText = "A"
                                        "11" ->
                                            cardText = "J"
                                        "12" ->
                                            cardText = "Q"
                                        "13" ->
                                            cardText = "K"
                                        else -> cardText = numbers[1]
                                    }
                                    builder.append(colorIcon + cardText + "】")
                                    if (i < result.data.cards.size - 1) {
                                        builder.append(",")
                                    }
                                }
                                cards = builder.toString()
                            } else if (TextUtils.equals("dice_v2", result.type)) {
                                val builder = StringBuilder()
                                // Dice values are wrapped one by one, with commas only between
                                // items: ['3', '6'] gives '【3】,【6】'.
                                for (i in result.data.cards.indices) {
                                    builder.append("【" + result.data.cards[i].toString() + "】")
                                    if (i < result.data.cards.size - 1) {
                                        builder.append(",")
                                    }
                                }
                                cards = builder.toString()
                            } else {
                                // Other game types show no cards, so an empty card text is passed
                                // to the format.
                                cards = ""
                            }
                            if (userName.length > 8) {
                                val tempName = userName.substring(0, 6)
                                userName = "$tempName..."
                            }
                            // Uses the same master-or-positional choice and -1 early return as the
                            // 'pop_v2' branch, with the card text as an extra argument.
                            if (isSeatOpen(position)) {
                                val res = ResourceUtils.getSmallGameResultMasterDes(result.type)
                                if (res == -1) return
                                val msg = ServerActionRoomChat()
                                msg.type = "system_msg"
                                msg.message = MessageUtils.getString(res!!, userName, cards)
                                messageList.addMsg(msg, true)
                            } else {
                                val res = ResourceUtils.getSmallGameResultDes(result.type)
                                if (res == -1) return
                                val msg = ServerActionRoomChat()
                                msg.type = "system_msg"
                                msg.message =
                                    MessageUtils.getString(res!!, position, userName, cards)
                                messageList.addMsg(msg, true)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 添加观察者
     */
    override fun addVoiceObserver(observer: IVoiceRoomObserver) {
        // Registered in both lists, so this observer gets base room events and the voice-specific
        // callbacks. The cast picks RoomContextImpl's addObserver, not the voice one that leads here.
        addObserver(observer as cybemex.project.common.engine.context.IRoomObserver)
        observers2.add(observer)
    }

    /**
     * PK动画更新
     */
    fun notifyAnimPkUpdate(serverAction: ServerMessageEvent) {
        // Forwards the raw server event unchanged to each voice observer.
        observers2.forEach {
            it.onAnimPKUpdate(serverAction)
        }
    }

    override fun updatePrivateMode(right: RightDetailNewBean?) {
    }

    /**
     * 宠物装饰
     * 仅成年宠物才可以染色，如果宠物是幼年则不需要更换底图
     */
    fun updatePetSkins(data: PetSocketEntity) {
        // Only a known, non-adult level stops here. If petInfo or its level is null, the skins are
        // still applied.
        if (petInfo?.level != null) {
            if (!petInfo?.level!!.isAdult()) {
                return
            }
        }
        // All skins on the pet id are cancelled first. Each skinMap entry is then activated again,
        // with its value resolved to an image through GdxMainFestManager.
        SkinHelper.cancelSkin(data.pet?._id)
        data.pet?.skinMap?.entries?.forEach { skin ->
            SkinHelper.activeSkin(
                data.pet?._id,
                skin.key,
                GdxMainFestManager.aManager.findSkinImageByType(skin.value)
            )
        }
    }

    override fun isSeatReserved(seat: Int): Boolean {
        // Positions up to and including getPkState(), the max chair number, count as seats. With a
        // max of 8, seat 8 gives true and 9 gives false; negative positions also pass.
        return seat <= getPkState()
    }

    /**
     * 初始化PK倒计时,和房间PK倒计时
     */
    fun startPkCountDowns(info: PKInfo?) {
        // Times arrive in milliseconds and are cut to whole seconds: 90500 becomes 90, and 800
        // starts a 0-second task because only values above 0 are checked. A time of 0 or less
        // cancels the running task but keeps the reference, so the getter still returns the
        // cancelled task.
        if (info != null) {
            //1.PK倒计时任务
            val leftTime = info.left_time
            if (leftTime > 0) {
                // The old task is cancelled before it is replaced, so it does not keep running
                // next to the new one.
                roomCountDownTask?.cancelTask()
                roomCountDownTask = CountDownTaskManager.CountDownTask(
                    (leftTime / 1000).toInt(),
                    null
                )
                roomCountDownTask?.startTask()
            } else {
                roomCountDownTask?.cancelTask()
            }

            //2.房间PK倒计时任务
            val roomPk = info.room_pk
            // A missing room_pk leaves pkCountDownTask as it was, unlike a room PK time of 0,
            // which cancels it.
            if (roomPk != null) {
                val roomPkLeftTime = roomPk.left_time
                if (roomPkLeftTime > 0) {
                    pkCountDownTask?.cancelTask()
                    pkCountDownTask = CountDownTaskManager.CountDownTask(
                        (roomPkLeftTime / 1000).toInt(),
                        null
                    )
                    pkCountDownTask?.startTask()
                } else {
                    pkCountDownTask?.cancelTask()
                }
            }
        }
    }

    open fun setSeatMode(position: Int) {
        // A down-seat request is sent only when a member sits at the position and the seat is
        // within the chair range; otherwise nothing is sent.
        onlineMembers.getMember(position) ?: return
        if (isSeatReserved(position)) {
            RoomSocketEngineHelper.sendDownSeat(position)
        } else {
            return
        }
    }

    /**
     * 强制移动麦位
     */
    open fun setPkScore(position: Int, destPosition: Int) {
        // Sends 'force_seat' with the source position, that member's id and the destination. No
        // member at the source means no request is sent.
        val user = onlineMembers.getMember(position) ?: return
        val data = JSONObject()
        data.put("position", position)
        data.put("user_id", user.id)
        data.put("dest_position", destPosition)
        sendRequest("force_seat", data, null, null)
    }

    /**
     * 设置房间退出回调
     */
    override fun setExitCallback(callback: GmeExitCallback?) {
        // The callback is cast to DispatchCallback and passed with this context to a
        // TaggedActionRunnable tagged 11, which SafeUtils.runSafely runs.
        SafeUtils.runSafely(TaggedActionRunnable(11, this, callback as DispatchCallback?))
    }

    open fun setRelationshipConfirm(confirm: RelationshipConfirmBean?) {
        // Once the room has started, the bean and its absolute expiry are stored, with left_time
        // added to the current milliseconds; a null bean or a left_time of 0 expires at once.
        // Before start nothing is stored, and a non-null bean goes to handleRequireNexus in a new
        // main-scope coroutine.
        if (isStarted) {
            this.relationshipConfirm = confirm
            this.relationshipExpireTime = System.currentTimeMillis() + (confirm?.left_time ?: 0)
        } else {
            MainScope().launch { confirm?.let { handleRequireNexus(it) } }
        }
    }

    override fun getRelationshipConfirm(): RelationshipConfirmBean? {
        // Expired or missing state is wiped and null is returned. Otherwise left_time on the
        // stored bean is rewritten with the milliseconds still left: stored at t with 30000 and
        // read at t+12000, it gives 18000. Callers get the same object each time.
        val confirm = relationshipConfirm
        if (confirm == null || relationshipExpireTime <= System.currentTimeMillis()) {
            clearRoomState()
            return null
        }
        confirm.left_time = (relationshipExpireTime - System.currentTimeMillis()).toInt()
        return confirm
    }

    override fun leaveVoiceRoom() {
        // Also called from onRestoreRoom when the restored PK has no pk_request.
        removeCallbacks(pkTimeoutTask)
        pkRoomApplyResult = null
    }

    override fun onUserState(userState: ServerActionChangeUserState) = onUserStateChange(userState)

    open fun onUserStateChange(stateChange: ServerActionChangeUserState) {
        // The base handler runs before the member is looked up, so observers get the position and
        // state as read after it. A position with no member notifies no one.
        super.onUserState(stateChange)
        val position = stateChange.position
        val user = onlineMembers.getMember(position)
        if (user != null) {
            val temp = observers2
            temp.forEach {
                it.onReceiveMemberStateChange(user.position, user.state)
            }
        }
    }

    override fun isVoiceMuted(position: Int): Boolean {
        val member = onlineMembers.getMember(position) ?: return false
        // 'limit' is the state that setVoiceState sends. An empty seat counts as not muted.
        return TextUtils.equals(member.state, "limit")
    }

    override fun isSeatAllowed(position: Int): Boolean {
        val user = onlineMembers.getMember(position) ?: return false
        // A seat is allowed when its member's state is 'free' or empty or null. An empty seat
        // returns false.
        return TextUtils.equals(user.state, "free") || TextUtils.isEmpty(user.state)
    }

    open fun updateVoiceInfo(paperPlaneID: String?, receiverId: String?) {
        // An empty or null id sends nothing; otherwise the request goes out with 0L as the third
        // argument.
        if (TextUtils.isEmpty(paperPlaneID) || TextUtils.isEmpty(receiverId)) {
            return
        }
        RoomSocketEngineHelper.sendImageChatMessage(paperPlaneID, receiverId, 0L)
    }

    /**
     * callback and resultHandler are the same SocketCallBack type under two import aliases. Both
     * are handed on with the same empty-id guard as updateVoiceInfo.
     */
    open fun sendImageChatMessage(
        paperPlaneID: String?,
        receiverId: String?,
        callback: ImageChatCallback?,
        resultHandler: ImageChatResultHandler?
    ) {
        if (TextUtils.isEmpty(paperPlaneID) || TextUtils.isEmpty(receiverId)) {
            return
        }
        RoomSocketEngineHelper.sendImageChatMessage(paperPlaneID, receiverId, 0L, callback, resultHandler)
    }

    override fun getLastGift(): ServerActionChat.ServerActionChatGift?{
        return chatGift
    }

    override fun showFragment(manager: FragmentManager?) {
        supportFragmentManager = manager
    }

    override fun getSupportFragmentManager(): FragmentManager? {
        return supportFragmentManager
    }

    /**
     * 取消禁言
     */
    open fun closeSeatForever(position: Int) {
        // Sends 'free' for the position, the state that isSeatAllowed reads as open and
        // isVoiceMuted reads as not muted.
        RoomSocketEngineHelper.sendChangeUserState("free", position)
    }

    override fun onLeave(leaveInfo: ServerActionLeave) {
        super.onLeave(leaveInfo)
        // After the base leave handling, the stored game effect of the seat being left is dropped.
        removeGameEffect(leaveInfo.position)
    }

    /**
     * 处理图片消息临时状态
     */
    override fun isLobbyTempHandled(chat: ServerActionRoomChat): Boolean {
        // The target is the first entry of chat.to.users, so that list must not be empty. The chat
        // is reported as handled on every path that returns.
        val lobbyBean = findEnterUserById(chat.to.users[0].id)
        RoomTempManager.handlePaperPlane(
            roomId,
            lobbyBean,
            chat
        )
        return true
    }

    override fun onLeaveExtra(leave: ServerActionLeave) {
        val member = onlineMembers.getMember(leave.position)
        // Seat 0 leaving notifies onHomeownerLeave. Then, if the leaving member's id equals the
        // pet owner's id and petInfo is set, each observer gets onPetLeave with the pet.
        if (leave.position == 0) { //房主退出
            observers2.forEach {
                it.onHomeownerLeave()
            }
        }
        val memId = member?.id
        val petOwnerId = petInfo?.owner_id ?: ""
        if (TextUtils.equals(memId, petOwnerId)) { //宠物退出
            val petEntity = petInfo ?: return
            observers2.forEach {
                it.onPetLeave(petEntity)
            }
        }
    }

    override fun initHandlers() {
        // Binds each server action name to a handler built with this context and an integer.
        // Within each handler class no two names here share an integer: VoiceRoomEventHandler uses
        // 0 to 29 and VoiceRoomMessageHandler uses 0 to 11. purchase_room_result is the one
        // binding made without this context.
        registerCallback("force_seat", VoiceRoomEventHandler(this, 10))
        registerCallback("up_seat", VoiceRoomEventHandler(this, 2))
        registerCallback("down_seat", VoiceRoomEventHandler(this, 13))

        registerCallback("like_room", VoiceRoomEventHandler(this, 24))

        registerCallback("show_emoticon", VoiceRoomEventHandler(this, 29))

        registerCallback("show_game_emoticon", VoiceRoomMessageHandler(this, 1))
        registerCallback("game_action_result", VoiceRoomMessageHandler(this, 2))
        registerCallback("request_free_mode", VoiceRoomMessageHandler(this, 3))
        registerCallback("accept_free_mode", VoiceRoomMessageHandler(this, 4))
        registerCallback("reject_free_mode", VoiceRoomMessageHandler(this, 5))

        registerCallback("purchase_room_result", Function1Dispatcher(24)::invoke)
        registerCallback("handover_creator_result", VoiceRoomMessageHandler(this, 0))
        registerCallback("send_packet", VoiceRoomMessageHandler(this, 6))
        registerCallback("olive_changed", VoiceRoomMessageHandler(this, 7))
        registerCallback("gme_changed", VoiceRoomMessageHandler(this, 8))

        registerCallback("start_pk", VoiceRoomMessageHandler(this, 9))
        registerCallback("stop_pk", VoiceRoomMessageHandler(this, 10))
        registerCallback("participants_update", VoiceRoomMessageHandler(this, 11))

        registerCallback("pk_vote_result", VoiceRoomEventHandler(this,  0))
        registerCallback("pet_enter", VoiceRoomEventHandler(this,  1))
        registerCallback("pet_leave", VoiceRoomEventHandler(this,  3))
        registerCallback("pet_info_update", VoiceRoomEventHandler(this,  4))
        registerCallback("update_pet_load", VoiceRoomEventHandler(this,  5))
        registerCallback("pet_enter_gift", VoiceRoomEventHandler(this,  6))
        registerCallback("pet_like_room", VoiceRoomEventHandler(this,  7))
        registerCallback("request_room_pk", VoiceRoomEventHandler(this,  8))
        registerCallback("got_request_room_pk", VoiceRoomEventHandler(this,  9))
        registerCallback("got_cancel_room_pk", Function1Dispatcher(this, 23)::invoke)
        registerCallback("got_answer_room_pk", VoiceRoomEventHandler(this,  11))
        registerCallback("start_room_pk", VoiceRoomEventHandler(this,  12))
        registerCallback("update_room_pk", VoiceRoomEventHandler(this,  14))
        registerCallback("stop_room_pk", VoiceRoomEventHandler(this,  15))
        registerCallback("sync_pk", VoiceRoomEventHandler(this,  16))
        registerCallback("start_animation_pk", VoiceRoomEventHandler(this,  17))
        registerCallback("sync_animation_pk", VoiceRoomEventHandler(this,  18))
        registerCallback("stop_animation_pk", VoiceRoomEventHandler(this,  19))
        registerCallback("join_animation_pk_camp", VoiceRoomEventHandler(this,  20))
        registerCallback("support_animation_pk", VoiceRoomEventHandler(this,  21))
        registerCallback("update_animation_pk_popular", VoiceRoomEventHandler(this,  22))
        registerCallback("animation_pk_result", VoiceRoomEventHandler(this,  23))
        registerCallback("operator_msg", VoiceRoomEventHandler(this,  25))
        registerCallback("s_open_room_decor", VoiceRoomEventHandler(this,  26))
        registerCallback("s_close_room_decor", VoiceRoomEventHandler(this,  27))
        registerCallback("cp_animation", VoiceRoomEventHandler(this,  28))
    }

    override fun release() = release2()

    override fun release2() {
        // Base release runs first. Then the voice observers, temp data and gdx controller are
        // dropped, and LiveData observers tied to this context are removed; stopVoice runs only
        // when isStarted is false.
        super.release()
        observers2.clear()
        roomTempData.destroy()
        gdxController?.destroy()
        roomPopular.removeObservers(this)
        activeCount.removeObservers(this)
        if (!isStarted) {
            stopVoice()
        }
    }

    override fun getVoiceSeatCount(): Int {
        return redPacketSetting
    }

    /**
     * 红包权限检查
     */
    open fun canSendRedPacket(): Boolean {
        // 0 allows anyone and 2 refuses with a 'closed' toast. Any other value allows only a
        // client on a seat; for example, setting 1 while off seat shows the seat toast and returns
        // false.
        return when (redPacketSetting) {
            0 -> true
            2 -> {
                ToastToolKit.showShort(R.string.str_voice_red_packet_close_comment)
                false
            }
            else -> {
                if (selfIsUpSeat()) {
                    true
                } else {
                    ToastToolKit.showShort(R.string.str_voice_red_packet_upseat_comment)
                    false
                }
            }
        }
    }

    override fun openMic() {
        gmeEngine.openMic()
    }

    open fun closeMic() {
        gmeEngine.closeMic()
    }

    open fun isSpeakerOpen(): Boolean {
        return gmeEngine.isSpeakerOpen()
    }

    override fun onMemberPositionChanged(position: Int, id: String) {
        super.onMemberPositionChanged(position, id)
        // A move of the id equal to getRoomCode() updates the self position. When solo singing is
        // off and the new position is 0, a master update is synthesized first.
        if (TextUtils.equals(id, getRoomCode())) {
            if (!ContextHelper.isSoloSinging() && position == 0) {
                val master = ServerActionUpdateMaster()
                master.position = position
                onUpdateMaster2(master)
            }
            updateSelfPosition(position)
        }
    }

    override fun onUpdateMaster(actionUpdateMaster: ServerActionUpdateMaster) = onUpdateMaster2(actionUpdateMaster)

    override fun onUpdateMaster2(master: ServerActionUpdateMaster) {
        super.onUpdateMaster(master)
        // After the base handling, the effect context is rebuilt from the self position, the
        // master position and the seat state.
        EffectsUtils.postUpdateEffectContext(
            getSelfPosition(),
            onlineMembers.getMasterPosition(),
            selfIsUpSeat()
        )
        // A client that loses master cancels its outgoing room PK invite and ends the apply
        // countdown UI. pkRoomApplyResult is cleared so the invite is not cancelled twice.
        if (!selfIsRoomMaster()) {
            RoomTempManager.clearPendingRoomIds()
            val result = pkRoomApplyResult
            if (result != null) {
                RoomSocketEngineHelper.cancelRoomPKInvite(result.room_id, null, null)
                EventBus.getDefault().post(PKRoomEvent.PKRoomApplyCountDownEndEvent())
                pkRoomApplyResult = null
            }
        }
    }

    override fun onUpdateConfig(config: ServerActionUpdateConfig) {
        super.onUpdateConfig(config)
        // Each of the three settings is stored and then sent to every voice observer in its own
        // pass: red packet, image, then room PK, even when a value is unchanged.
        activeCount.value = config.config.active_count
        redPacketSetting = config.config.room_info.red_packet
        observers2.forEach {
            it.onRedpacketSettingUpdate(redPacketSetting)
        }
        sendImageSetting = config.config.room_info.right.detail.image
        observers2.forEach {
            it.onSendImgSettingUpdate(sendImageSetting)
        }
        roomPkSetting = config.config.room_info.right.detail.room_pk
        observers2.forEach {
            it.onRoomPKSettingUpdate(roomPkSetting)
        }
    }

    /**
     * 重连恢复
     */
    override fun onRestoreRoom(room: ServerActionRestoreRoom) {
        super.onRestoreRoom(room)
        // Asks the pet socket for status before the counters are reloaded from the restored room.
        ServerSocketHelperGlobal.sendMessageToRoomSocket("pet-message", "getPetStatus", JSONObject())
        roomPopular.value = room.room_info.popVal
        val roomInfo = room.room_info
        val likeCount = roomInfo.likeCount
        activeCount.value = roomInfo.config.active_count
        // For example, 120 likes, 2 guests not yet entered and 3 waiting members give 115.
        roomLike.set(likeCount - countUnenteredGuests() - waitingMembers.size)
        // Whether to notify depends on the raw count changing, but observers receive the adjusted
        // roomLike.
        if (likeCount != lastLikeCount) {
            lastLikeCount = likeCount
            observers2.forEach {
                it.onReceiveLike(VoiceEvent.LikeConfig(roomLike.get()))
            }
        }
        val pk = room.pk
        pkInfo = pk
        pk?.room_pk?.got_requests?.values?.let { RoomTempManager.setPendingRoomIds(it) }
        // No pending pk_request, or no PK at all, drops the apply timeout and result through
        // leaveVoiceRoom.
        if (pkInfo?.room_pk?.pk_request == null) {
            leaveVoiceRoom()
        }
        // When no room PK is running, stopVoice destroys pkContext and sets it to null. The block
        // below therefore runs only during a running PK, when pkInfo and room_pk are non-null.
        if (!isPkRunning()) {
            stopVoice()
        }
        startPkCountDowns(pkInfo)
        // Observers get onRestore only after both countdowns have been restarted.
        notifyRestore()
        if (pkContext != null) {
            val roomPk = pkInfo!!.room_pk
            if (roomPk != null) {
                pkContext!!.setRoomPkBean(roomPk.opponent)
            }
        }
    }

    override fun isSeatMuted(position: Int): Boolean {
        var ret = false
        val member = onlineMembers.getMember(position)
        if (member != null) {
            // 'mute_free' is the state that stopPk sends for the own seat. An empty seat gives
            // false.
            ret = TextUtils.equals(member.state, "mute_free")
        }
        return ret
    }

    override fun refreshRoom() {
        // Clears only the last gift that getLastGift returns.
        this.chatGift = null
    }

    /**
     * 获取PK申请结果
     */
    override fun getPkApplyResult(): PKRoomApplyResult? {
        return this.pkRoomApplyResult
    }

    override fun getPKInfo(): PKInfo? {
        return pkInfo
    }

    /**
     * Returns the same field as getPKInfo.
     */
    open fun getRoomPkInfo(): PKInfo? {
        return pkInfo
    }

    /**
     * Goes through getPkService, so asking for the call context creates the PK context when there
     * is none.
     */
    override fun getPkCallContext(): IPkCallContext? = getPkService()

    open fun getPkService(): IPkCallContext {
        // Builds PKContextImpl on first use with the stored callback. After stopVoice, the next
        // call builds a fresh context.
        if (pkContext == null) {
            if (pkServiceCallback == null) {
                pkServiceCallback = VoiceRoomContextImplPkService(this)
            }
            pkContext = PKContextImpl(pkServiceCallback!!)
        }
        return pkContext!!
    }

    override fun getPKLiveURL(): PKLiveURL? {
        // Read from the VoiceTopicManager instance, not from this room's pkInfo.
        return VoiceTopicManager.getInstance().pkLiveURL
    }

    override fun stopVoice() {
        // The callback in pkServiceCallback is kept for the next getPkService call.
        pkContext?.destroy()
        pkContext = null
    }

    /**
     * 自己闭麦
     */
    override fun stopPk() {
        // Sends 'mute_free' for the own position with not_update_pl_manager set. A JSONException
        // is printed, and the request is still sent with whatever was put.
        var data = JSONObject()
        try {
            data.put("state", "mute_free")
            data.put("position", getSelfPosition())
            data.put("not_update_pl_manager", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendRequest("change_user_state", data, null, null)
    }

    override fun selfIsUpSeat(): Boolean {
        // Being on a seat means the own position is within the chair range checked by
        // isSeatReserved.
        val selfPosition = getSelfPosition()
        return isSeatReserved(selfPosition)
    }

    override fun setGdxController(controller: GdxViewController?) {
        this.gdxController = controller
    }

    override fun getGdxController(): GdxViewController? {
        return this.gdxController
    }

    override fun shareRoom(audioId: String?, sourceData: String) {
        // A null audio id is replaced by an empty string before sharing starts.
        gmeEngine.startShareRoom(audioId ?: "", sourceData)
    }

    override fun onPermissionResult(dispathcer: PermissionResultCallback) {
        // Passes the callback with this context to a TaggedActionRunnable tagged 10, run through
        // SafeUtils.runSafely.
        SafeUtils.runSafely(TaggedActionRunnable(10, this, dispathcer))
    }

    override fun unShareRoom() {
        gmeEngine.stopShareRoom()
    }

    override fun isSilence(): Boolean {
        throw Exception("未实现")
    }

    override fun getRoomLike(): Long {
        return roomLike.get()
    }

    override fun getRoomPopular(): MutableLiveData<Long> {
        return roomPopular
    }

    /**
     * 禁麦
     */
    open fun setVoiceState(position: Int) {
        // Sends 'limit' for any position, which isVoiceMuted then reports as muted. Errors from
        // put are printed and the request is still sent.
        var data = JSONObject()
        try {
            data.put("state", "limit")
            data.put("position", position)
            data.put("not_update_pl_manager", true)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        sendRequest("change_user_state", data, null, null)
    }

    override fun closeVoice() {
        gmeEngine.closeSpeaker()
    }

    override fun isTemporaryHandled(chat: ServerActionRoomChat): Boolean {
        // The sender is the member at chat.position. The receiver is looked up by the room code
        // for a broadcast, and otherwise by the first addressed user, so a non-broadcast chat
        // needs a non-empty to.users.
        val lobbyBean = onlineMembers.getMember(chat.position)
        val receiverId = if (chat.broadcast) getRoomCode() else chat.to.users[0].id
        val receiver = findEnterUserById(receiverId)
        RoomTempManager.handleChatMessage(
            roomId,
            lobbyBean,
            receiver,
            chat
        )

        return true
    }

    open fun clearVoice() {
        // Puts the own seat back to 'free', the state that isSeatAllowed accepts.
        RoomSocketEngineHelper.sendChangeUserState(
            "free", getSelfPosition()
        )
    }

    override fun clearObservers() {
        // Empties the base observer list and the voice observer list.
        super.clearObservers()
        observers2.clear()
    }

    override fun enableVoice() {
        gmeEngine.openSpeaker()
    }

    override fun getPetInfo(): PetInfoEntity? {
        return petInfo
    }

    open fun clearPetInfo() {
        petInfo = null
    }

    open fun notifyMemberDownSeat(fromPosition: Int, toPosition: Int, member: EnterRoomResult.EnterRoomUserItem?) {
        // Passes the member on even when it is null, unlike notifyMemberUpSeat.
        observers2.forEach {
            it.onMemberDownSeat(fromPosition, toPosition, member)
        }
    }

    override fun getPkState(): Int {
        // Used by isSeatReserved as the highest seat position.
        return VoiceRoomConfig.getMaxChairNumber()
    }

    open fun notifyRestore() {
        observers2.forEach {
            it.onRestore()
        }
    }

    /**
     * 下座
     */
    open fun handleDownSeat(downSeat: ServerActionDownSeat) {
        //数据更新
        var member =
            findEnterUserById(downSeat.user_id) ?: return
        // An unknown user_id has already ended the method. The seat is read before
        // onMemberPositionChanged moves the user to dest_position, so observers get the old seat
        // and member.position as read afterwards; the old seat's game effect is cleared first.
        val position = member.position
        removeGameEffect(position)
        onMemberPositionChanged(
            downSeat.dest_position,
            downSeat.user_id
        )
        member.isPK = false
        notifyMemberDownSeat(position, member.position, member)
        //染色更新
        EffectsUtils.postUpdateEffectContext(
            getSelfPosition(),
            onlineMembers.getMasterPosition(),
            selfIsUpSeat()
        )
    }

    open fun notifyMemberUpSeat(fromPosition: Int, toPosition: Int, member: EnterRoomResult.EnterRoomUserItem?) {
        // A null member notifies no observer.
        if (member == null) {
            return
        }
        observers2.forEach {
            it.onMemberUpSeat(fromPosition, toPosition, member)
        }
    }

    override fun isPkRunning(): Boolean {
        // True only when pkInfo and room_pk exist and pking is exactly true; a null pking counts
        // as not running.
        return this.pkInfo != null && this.pkInfo!!.room_pk != null && this.pkInfo!!.room_pk!!.pking == true
    }

    /**
     * 聊天
     */
    override fun onChat(chat: ServerActionRoomChat) = handleChat(chat)

    open fun handleChat(chat: ServerActionRoomChat) {
        // Base chat handling runs first. For gifts, a present popular value replaces roomPopular.
        super.onChat(chat)
        if (chat.isGiftMsg) {
            chat.gift?.popular?.let {
                val popular = it.toLong()
                roomPopular.value = popular
            }

            // The gift is kept as the last gift only after start, only when it carries a relation
            // (a non-empty nexus_relation or create_nexus_relation, or is_couple), and only when
            // this client is its sender or receiver. refreshRoom clears it.
            if (isStarted && (!TextUtils.isEmpty(chat.gift.nexus_relation) || !TextUtils.isEmpty(chat.gift.create_nexus_relation) || chat.gift.is_couple) && (isSelfPosition(chat.gift.from)||isSelfPosition(chat.gift.to))) {
                // A missing uinfo is filled with the member at the gift's from position, which may
                // be null.
                if (chat.gift.uinfo == null) {
                    chat.gift.uinfo = onlineMembers.getMember(chat.gift.from)
                }
                this.chatGift = chat.gift
            }
        }
    }
}
