/*
 * Keeps the client-side model of one spy-game voice room and applies server room events to it. The
 * constructor fills the seated-player, observer and combined user lists from the enter-room
 * result, then copies room and game settings into the shared SpyRoomConfig and the local user's
 * PersonalData. After that, socket events reach the anonymous SpyRoomProcessable in
 * dataSourceResolver. Its handlers look players up by seat position or user id, update player
 * flags, config counters and the local user's PersonalData, and put chat or system lines into
 * messageMap keyed by the event's msg_id. Restore events rebuild the lists and counters in a fixed
 * order: config, then room members, then game state.
 */
package cybemex.project.spyroom.data

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable
import java.util.ArrayList
import java.util.Collections
import cybemex.project.MainApplication
import cybemex.project.applyUserDecorate
import cybemex.project.common.PersonalDataHelper
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.exhibition.gift.GiftConfigManager
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.PersonalData
import cybemex.project.common.model.RestoreResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.model.action.ServerActionDownSeat
import cybemex.project.common.model.action.ServerActionJoin
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionUpSeat
import cybemex.project.common.model.action.ServerActionUpdateUserInfo
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.utils.IntentDataHelper
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils
import cybemex.project.spyroom.SpyRoomConfig
import cybemex.project.spyroom.SpyRoomProcessable
import cybemex.project.spyroom.action.Refreshable
import cybemex.project.spyroom.manager.SpyRoomAudioSocketManager
import cybemex.project.spyroom.model.SpyRoomMessenger
import cybemex.project.spyroom.model.SpyRoomPlayer
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.ds.LimitMap
import cybemex.project.voice.model.VoiceAddFriendBean
import cybemex.project.voice.model.VoiceAssignedRole
import cybemex.project.voice.model.VoiceRoomConfigBean
import cybemex.project.voice.model.VoiceSpyBeforeVote
import cybemex.project.voice.model.VoiceSpyGameDeathInfo
import cybemex.project.voice.model.VoiceSpyGameOverBean
import cybemex.project.voice.model.VoiceSpyGuessWordResult
import cybemex.project.voice.model.VoiceSpySpeech
import cybemex.project.voice.model.VoiceSpyStart
import cybemex.project.voice.model.VoiceSpyVoteResult
import cybemex.project.voice.model.VoiceWords
import cybemex.project.voice.utils.PositionHelper
import org.greenrobot.eventbus.EventBus
import unnamed.GeneralUtils
import unnamed.LogStringUtils
import unnamed.MessageFormatUtil

/**
 * Holds one room's players, observers, locked seats, message log and friend requests, and owns the
 * event handlers that change them. The result and intent are read only during construction;
 * destroy() clears every list and the global current-room id.
 */
class SpyRoomDataSource(result: EnterRoomResult, intent: Intent) : Refreshable, Destroyable, Keepable {

    private val TAG = "SpyRoomDataSource"

    /**
     * Mirror flag for the add/remove helpers. It is private and never reassigned in this class, so
     * every addPlayer/addObserver/remove call also updates users.
     */
    private var sync: Boolean = true
    /**
     * Combined list of seated players and observers. findUserByPosition and findUserById search
     * only this list, so a member must be in it to be found by any handler.
     */
    var users: ArrayList<SpyRoomPlayer> = ArrayList()
    /**
     * Seated players only. The entries are the same objects held in users, so a flag set through a
     * lookup shows in both lists.
     */
    var players: ArrayList<SpyRoomPlayer> = ArrayList()
    /**
     * Room members without a seat. handleDownSeat and handleUpSeat move a player object between
     * this list and players.
     */
    var observers: ArrayList<SpyRoomPlayer> = ArrayList()

    // 锁坐户数据
    var lockedSeatList = ArrayList<Int>()

    /**
     * Declared without an initializer, so the init block must assign it. It is assigned last,
     * after the lists and personal data it reads are filled.
     */
    var dataSourceResolver: SpyRoomProcessable

    /**
     * Chat and system lines keyed by the server msg_id. Client-made entries use other keys: the
     * current time for first-gift notices and constant codes for the welcome lines.
     */
    var messageMap = LimitMap<Long, SystemMessageItem>()
    /**
     * Ids of users who sent friend requests in this room. Each is added once, with its flag set to
     * false, after hasAdded checks for an existing entry.
     */
    var addFriendIds = ArrayList<VoiceAddFriendBean>()
    /**
     * Built in init from the room id and media server address, and set back to null by destroy().
     */
    var audioConfigBean: SpyRoomAudioSocketManager.SpyRoomAudioConfigBean? = null
    /**
     * Written only through refreshLikeCount, which keeps it at zero or above.
     */
    var likeCount: Int = 0

    /**
     * The Refreshable hooks below do nothing here. Room state changes only through the
     * constructor, dataSourceResolver and the public list helpers.
     */
    override fun refresh(data: Refreshable) {
    }

    override fun restore(data: Refreshable) {
    }

    override fun reset() {
    }

    override fun clear() {

    }

    /**
     * Empties the three member lists, the message log, the locked seats and the friend requests,
     * and clears the global current room id. audioConfigBean becomes null, so it must not be read
     * after this call.
     */
    override fun destroy() {
        clearUsers()
        messageMap.clear()
        lockedSeatList.clear()
        addFriendIds.clear()
        // The global room id was set in init. It is cleared here so that the global state no
        // longer names this room.
        GlobalUserState.getGlobalState().curRoomId = ""
        audioConfigBean = null
    }

    fun addMessage(msgId: Long, message: SystemMessageItem) {
        messageMap.put(msgId, message)
    }

    /**
     * Appends to players and, because sync is true, to users as well. Duplicate adds are not
     * checked, so adding the same object twice leaves two entries in each list.
     */
    fun addPlayer(user: SpyRoomPlayer) {
        players.add(user)
        if (sync) {
            addUser(user)
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry and does nothing when the player is
     * absent or null. Calling this for a member who is not seated still removes them from users.
     */
    fun removePlayer(user: SpyRoomPlayer?) {
        players.remove(user)
        if (sync) {
            removeUser(user)
        }
    }

    fun addObserver(user: SpyRoomPlayer) {
        observers.add(user)
        if (sync) {
            addUser(user)
        }
    }

    fun removeObserver(user: SpyRoomPlayer?) {
        observers.remove(user)
        if (sync) {
            removeUser(user)
        }
    }

    /**
     * Plain append with no duplicate check. The add/remove helpers above call it so that users
     * stays the union of players and observers.
     */
    fun addUser(user: SpyRoomPlayer) {
        users.add(user)
    }

    fun removeUser(user: SpyRoomPlayer?) {
        users.remove(user)
    }

    /**
     * Clears all three lists, leaving no one to find by position or id. restoreRoomInfo calls it
     * before rebuilding the lists from a restore snapshot.
     */
    fun clearUsers() {
        this.players.clear()
        this.observers.clear()
        this.users.clear()
    }

    /**
     * Returns the first entry in users whose position matches, or null when none does. Because
     * users is searched in insertion order, the earlier-added member wins if two entries share a
     * position.
     */
    fun findUserByPosition(position: Int): SpyRoomPlayer? {
        return this.users.find {
            it.position == position
        }
    }

    /**
     * Linear search of users by id. It returns the first match, or null when no member has that
     * id.
     */
    fun findUserById(id: String): SpyRoomPlayer? {
        return this.users.find {
            it.userId.equals(id)
        }
    }

    /**
     * Runs after the field initializers above, so the lists and lockedSeatList already exist.
     * Players must be added before the PersonalData block, because that block looks up the local
     * user in users.
     */
    init {
        // The seated map from the enter-room result. Any entry flagged is_master also records its
        // seat as SpyRoomConfig.masterPosition; if several entries are flagged, the last one seen
        // wins.
        result.room.users.entries.forEach {
            val item = it.value as EnterRoomResult.EnterRoomUserItem
            if (item.is_master) {
                SpyRoomConfig.masterPosition = item.position
            }
            // 收集用户的装扮信息
            if (item.position == result.position) {
                // Only the entry at the local user's own seat (result.position) gets the up-seat
                // decoration sent with the enter result. Other players keep whatever their item
                // already holds.
                item.clientUpSeatDecor = result.upseat_decor
                item.clientUpSeatDecorSuit = result.upseat_decor_suit
            }
            // Each map value is cast to EnterRoomUserItem and turned into a new SpyRoomPlayer.
            // addPlayer then puts that player in both players and users.
            val player = SpyRoomPlayer().inflateData(item)
            this.addPlayer(player)
        }
        // Observers get the same master check but no decoration copy. They go into observers and
        // users.
        result.room.observers.entries.forEach {
            val item = it.value as EnterRoomResult.EnterRoomUserItem
            if (item.is_master) {
                SpyRoomConfig.masterPosition = item.position
            }
            val player = SpyRoomPlayer().inflateData(item)
            this.addObserver(player)
        }
        val lockedSeats = result.room.locked_positions
        // Replaces, rather than appends to, any locked seats already held.
        this.refreshLockedSeats(lockedSeats)
        val room_id = result.room.room_id
        val media_server = result.media_server
        // Pairs the room id with the media server address returned on entry. The voice connection
        // settings are kept here until destroy().
        this.audioConfigBean = SpyRoomAudioSocketManager.SpyRoomAudioConfigBean(room_id, media_server);
        SpyRoomConfig.roomId = room_id
        SpyRoomConfig.title = result.room.title
        SpyRoomConfig.background = result.room.config.room_info.background.url
        SpyRoomConfig.password = result.room.password
        SpyRoomConfig.isGaming = result.room.isPlaying
        SpyRoomConfig.canInsertMic = result.room.config.can_cut_speaker
        // The undercover settings are copied only when the room config has them; otherwise
        // SpyRoomConfig keeps its earlier values.
        if (result.room.config.undercover != null) {
            SpyRoomConfig.configing = result.room.config.undercover.configing
            SpyRoomConfig.configed = result.room.config.undercover.configed
            SpyRoomConfig.canGuessWord = result.room.config.undercover.can_guess
            SpyRoomConfig.hasGhost = result.room.config.undercover.has_ghost
            SpyRoomConfig.moreSpy = result.room.config.undercover.more_undercover
            SpyRoomConfig.spyNumber = result.room.config.undercover.undercover_count
            // Good players are the chairs left after the spies. For example, if maxChair is 8 and
            // undercover_count is 2, goodNumber becomes 6.
            SpyRoomConfig.goodNumber = SpyRoomConfig.maxChair - SpyRoomConfig.spyNumber
        }
        // Publishes the room id, password and game type to the app-wide user state, so code
        // outside this room model can see which room is open.
        GlobalUserState.getGlobalState().curRoomId = result.room.room_id
        GlobalUserState.getGlobalState().password = result.room.password
        GlobalUserState.getGlobalState().curGameType = IntentDataHelper.getGameType(intent);
        // Builds a new PersonalData from the launching intent plus the room id and own seat from
        // the enter result. It replaces any earlier personal data.
        PersonalDataHelper.setPersonalData(PersonalData().also {
            it.userExp = IntentDataHelper.getUserExp(intent);
            it.userName = IntentDataHelper.getUserName(intent);
            it.userId = IntentDataHelper.getUserID(intent);
            it.imageUrl = IntentDataHelper.getUserAvater(intent);
            it.gameType = IntentDataHelper.getGameType(intent);
            it.token = IntentDataHelper.getUserToken(intent);
            it.userSex = IntentDataHelper.getUserSex(intent);
            it.roomId = result.room.room_id;
            it.selfPosition = result.position
            // The master flag comes from the matching user entry: looked up by id when one is
            // known, otherwise by the local seat position. It defaults to false when no entry
            // matches.
            if (it.userId != null) {
                it.isMaster = findUserById(it.userId)?.isMaster ?: false
            } else {
                it.isMaster = findUserByPosition(it.selfPosition)?.isMaster ?: false
            }
            // For an id that Utils reports as a tourist, both the master flag and the user id are
            // taken from the player found at the local seat. That id may end up null when the seat
            // is empty.
            if (Utils.checkUserIdIsTourist(it.userId)) {
                val user = findUserByPosition(it.selfPosition)
                it.isMaster = (user?.isMaster ?: false)
                it.userId = (user?.userId)
            }
        });
        // Handles server room events. Every handler here updates the lists, SpyRoomConfig and
        // PersonalData in place and returns false.
        dataSourceResolver = object : SpyRoomProcessable() {

            // Linear scan of addFriendIds comparing ids with TextUtils.equals, which treats two
            // nulls as equal. It returns true on the first match.
            private fun hasAdded(add_id: String): Boolean {
                addFriendIds.forEach {
                    if (TextUtils.equals(add_id, it.id)) {
                        return true
                    }
                }
                return false
            }

            // Moves the master flag only when a player sits at the new position. The old master is
            // cleared first, then the new one is marked and masterPosition is updated. When no one
            // is found at that seat, nothing changes and only a log line is written.
            override fun handleChangeRoomOwner(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val position = RoomSocketEngineHelper.getPositionFromJSON(spyRoomMessenger.payload)
                val user = findUserByPosition(position)
                if (user != null) {
                    // The old master is found through the stored masterPosition before it is
                    // overwritten. Reversing the order would clear the flag on the new master
                    // instead.
                    findUserByPosition(SpyRoomConfig.masterPosition)?.isMaster = false
                    if (SpyRoomHelper.isSelf(SpyRoomConfig.masterPosition)) {
                        PersonalDataHelper.getPersonalData()?.isMaster = false
                    }
                    user.isMaster = true
                    SpyRoomConfig.masterPosition = user.position
                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.getPersonalData()?.isMaster = true
                    }
                    // Adds a coloured system line naming the new master, stored under the event's
                    // msg_id.
                    messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                            MainApplication.instance.getResources()
                                    .getColor(R.color.color_FF9D02),
                            MessageUtils.getString(R.string.str_new_master, user.userName)))
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleChangeRoomOwner: user is null");
                }
                return false
            }

            // SpyRoomConfig always takes the new password. The personal and global copies change
            // only when PersonalData exists.
            override fun handleChangeRoomPassword(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val password = spyRoomMessenger.payload.optString(SpyRoomConstants.PASSWORD)
                SpyRoomConfig.password = password
                val personalData = PersonalDataHelper.getPersonalData()
                if (personalData != null) {
                    personalData.curPassword = password
                    GlobalUserState.getGlobalState().password = password
                }
                return false
            }

            // Decodes the chat payload and resolves the sender by seat position. It adds either a
            // gift line or a member chat line, then binds the sender to the messenger. Nothing is
            // added when decoding yields null or no one sits at that position.
            override fun handleChat(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val chat = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChat::class.java, spyRoomMessenger.payload.toString()) as ServerActionChat?
                if (chat != null) {
                    val user = findUserByPosition(chat.position)
                    if (user != null) {
                        // 没有昵称时以座位号代替
                        val name = if (!TextUtils.isEmpty(user.userName)) user.userName else GeneralUtils.joinWithNumber(user.position + 1, "[", "]", MessageUtils.getString(R.string.string_gift_board_text1))
                        // Gift chats become a gift line that carries the 1-based seat, gift type,
                        // image and peer id. For example, position 2 is shown as seat 3.
                        if (chat.gift != null) {
                            val gift = chat.gift
                            val giftMessage = SystemMessageItem.createGiftMessage(
                                    MainApplication.instance.getResources()
                                            .getColor(R.color.color_FF00F0),
                                    chat.position + 1, chat.message, gift.type, gift.image, gift.peer_id, name)
                            giftMessage.setUser(user)
                            giftMessage.setGroupImage(chat.group_image)
                            messageMap.put(spyRoomMessenger.msg_id, giftMessage)
                            if (gift.send_first) {
                                // The first-gift notice is keyed by the current time instead of a
                                // msg_id, so it is stored as an extra line beside the gift line.
                                messageMap.put(System.currentTimeMillis(), SystemMessageItem.createFirstGiftMessage(gift.to_name, gift.gift_name))
                            }
                            val giftUpgrade: ExhibitionCollectInfo.ExhibitionCollection? = chat.gift.gift_upgrade
                            // Upgrade data is applied only when the local user sent the gift. The
                            // toast and level-up event need non-empty upgrade text, but the
                            // exhibition info is updated whenever upgrade data is present.
                            if (giftUpgrade != null && PositionHelper.isSelfNoCheck(giftUpgrade.from_id)) {
                                if (!TextUtils.isEmpty(giftUpgrade.upgrade_text)) {
                                    ToastToolKit.showSafe(giftUpgrade.upgrade_text)
                                    EventBus.getDefault().post(GiftEvent.GiftLevelUpEvent())
                                }
                                GiftConfigManager.INSTANCE.updateExhibitionCollectInfo(giftUpgrade)
                            }
                        } else {
                            // Chats without a gift become a member line with the 1-based seat,
                            // display name and text.
                            val memberMessage = SystemMessageItem.createMemberMessage(
                                    MainApplication.instance.getResources()
                                            .getColor(R.color.color_FF701A),
                                    chat.position + 1, name, chat.message)
                            memberMessage.setUser(user)
                            memberMessage.setGroupImage(chat.group_image)
                            messageMap.put(spyRoomMessenger.msg_id, memberMessage)
                        }
                        spyRoomMessenger.bindPostPlayer(user)
                    } else {
                        PLog.d(TAG, "handleChat: user is null");
                    }
                }
                return false
            }

            override fun handleUpdateRoomConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
                return false
            }

            // Unlike handleChangeRoomOwner, this clears the old master and moves masterPosition to
            // the new seat even when no player sits there. The system message and messenger
            // binding need a player found at the new seat.
            override fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val prev_user = findUserByPosition(SpyRoomConfig.masterPosition)
                if (prev_user != null) {
                    prev_user.isMaster = false
                }
                if (SpyRoomHelper.isSelf(SpyRoomConfig.masterPosition)) {
                    PersonalDataHelper.getPersonalData()?.isMaster = false
                }
                val position = RoomSocketEngineHelper.getPositionFromJSON(spyRoomMessenger.payload)
                // masterPosition is saved before the lookup. If the new seat is empty, later
                // master lookups by position will find no one.
                SpyRoomConfig.masterPosition = position
                val user = findUserByPosition(position)
                if (user != null) {
                    user.isMaster = true
                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.getPersonalData()?.isMaster = true
                    }
                    this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                            MainApplication.instance.getResources()
                                    .getColor(R.color.color_FF9D02),
                            MessageUtils.getString(R.string.str_new_master, user.userName)))
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleUpdateMaster: user is null");
                }
                return false
            }

            // Records a friend request from the user_id in the payload. Repeat requests from the
            // same id are ignored, and an absent id is read as an empty string by optString.
            override fun handleAddFriend(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val add_user_id = spyRoomMessenger.payload.optString(SpyRoomConstants.USER_ID_LOWER)
                if (!this.hasAdded(add_user_id)) {
                    addFriendIds.add(VoiceAddFriendBean(add_user_id, false))
                }
                return false
            }

            // Only the local user's role is stored. The parse result is cast to non-null, so a
            // payload that does not parse throws here.
            override fun handleAssignRole(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val assignedRole = GsonParser.fromJson(VoiceAssignedRole::class.java, spyRoomMessenger.payload.toString()) as VoiceAssignedRole
                PersonalDataHelper.getPersonalData()?.selfRole = assignedRole.role
                return false
            }

            // Applies only the first entry of death_info. The killed player is marked out and gets
            // the revealed role in role2, and the matching side counter drops by one. A centred
            // game line shows the 1-based seat and the side.
            override fun handleDeathInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val voiceDeathInfo = GsonParser.fromJson(VoiceSpyGameDeathInfo::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyGameDeathInfo
                if (voiceDeathInfo.death_info != null && voiceDeathInfo.death_info.size > 0) {
                    val deathInfo = voiceDeathInfo.death_info.get(0)
                    if (deathInfo != null) {
                        val user = findUserByPosition(deathInfo.killed)
                        if (user != null) {
                            user.out = true;
                            user.role2 = deathInfo.role
                            // The counter is chosen by the player's own isSpy/isPeople flags, not
                            // by the revealed role string. If neither flag is set, no counter
                            // changes.
                            if (user.isSpy) {
                                SpyRoomConfig.spyNumber = SpyRoomConfig.spyNumber - 1
                            } else if (user.isPeople) {
                                SpyRoomConfig.goodNumber = SpyRoomConfig.goodNumber - 1
                            }
                            // For the local user, PersonalData gets the out flag, the player's
                            // role as selfRole and the revealed role2 as role.
                            if (SpyRoomHelper.isSelf(user.userId)) {
                                val selfData = PersonalDataHelper.getPersonalData()
                                if (selfData != null) {
                                    selfData.isOut = true
                                    selfData.selfRole = user.role
                                    selfData.role = user.role2
                                }
                            }
                        } else {
                            PLog.d(TAG, "handleDeathInfo: user is null");
                        }
                        // Any revealed role other than SPY_TAG is reported as a good man, so the
                        // announcement is binary.
                        val roleInfo = if (TextUtils.equals(SpyRoomConstants.SPY_TAG, deathInfo.role)) MessageUtils.getString(R.string.str_voice_role_spy) else MessageUtils.getString(R.string.goodman)
                        val role = MessageUtils.getString(R.string.str_voice_death_info)
                        // Html.fromHtml(...).toString() keeps the formatted text but drops the
                        // bold markup. killed 4 is shown as seat 5.
                        val finalMessage = Html.fromHtml(MessageUtils.getString(R.string.str_voice_vote_msg_identity_bold, deathInfo.killed + 1, roleInfo)).toString()
                        this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSpyRoomGameMessage(role, finalMessage, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
                    }
                }
                return false
            }

            // Marks the player at the given seat as disconnected, and marks PersonalData offline
            // when that player is the local user. optInt returns 0 when the key is missing, so
            // seat 0 is then assumed.
            override fun handleDisconnect(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val position = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
                val user = findUserByPosition(position)
                if (user != null) {
                    user.disconnected = true
                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.getPersonalData()?.isOffline = true;
                    }
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleDisconnect: user is null");
                }
                return false
            }

            // Moves a seated player, found by user id, to observer status at DEST_POSITION. The
            // player is removed from players and users, optionally announced, updated, bound to
            // the messenger, then added to observers and users.
            override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val payload = spyRoomMessenger.payload
                val userId = payload.optString(SpyRoomConstants.USER_ID_LOWER)
                val positionInt = spyRoomMessenger.payload.optInt(SpyRoomConstants.DEST_POSITION)
                val user = findUserById(userId)
                if (user != null) {
                    // Removal happens before the position changes, while the object is still in
                    // both lists. Afterwards addObserver appends it, so the player moves to the
                    // end of users.
                    this@SpyRoomDataSource.removePlayer(user)
                    val actionMessage: ServerActionDownSeat = GsonParser.gson.fromJson(spyRoomMessenger.payload.toString(), ServerActionDownSeat::class.java)
                    if (actionMessage.display) {
                        this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                                MainApplication.instance.getResources()
                                        .getColor(R.color.color_FF9D02),
                                MessageUtils.getString(R.string.str_down_seat, user.userName)))
                    }
                    // The new observer position and flag are set before bindPostPlayer, so the
                    // messenger sees the post-move state.
                    user.position = positionInt
                    user.isObserver = true
                    //isSelf
                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.getPersonalData()?.run {
                            selfPosition = positionInt
                            isObserver = true
                        }
                    }
                    // The messenger is bound before addObserver runs, so the bound player is not
                    // yet back in users at that moment.
                    spyRoomMessenger.bindPostPlayer(user)
                    this@SpyRoomDataSource.addObserver(user)
                    PLog.d(TAG, "newuser=" + spyRoomMessenger.newPlayer)
                } else {
                    PLog.d(TAG, "handleDownSeat: user is null");
                }

                return false

            }

            // Clears the speaker's speech flag and timer, and the local copies too when the
            // speaker is the local user. Nothing changes when the payload marks the speaker as
            // dead.
            override fun handleEndSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val voiceSpySpeech = GsonParser.fromJson(VoiceSpySpeech::class.java, spyRoomMessenger.payload.toString()) as VoiceSpySpeech
                if (!voiceSpySpeech.dead) {
                    val player = findUserByPosition(voiceSpySpeech.position)
                    if (player != null) {
                        player.speech = false
                        player.speechTime = 0
                    }
                    if (SpyRoomHelper.isSelf(voiceSpySpeech.position)) {
                        PersonalDataHelper.getPersonalData()?.let {
                            it.isSpeech = false
                            it.speechTime = 0
                        }
                    }
                }

                return false
            }

            //游戏结束
            override fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean {
                // Clears prepare, speech and out flags and the gaming state before the result is
                // read. The message built below therefore follows an already-reset room.
                resetGame()
                val gameOverBean = GsonParser.fromJson(VoiceSpyGameOverBean::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyGameOverBean

                // The good word comes from the first people role. The spy word comes from the
                // first undercover role, if any.
                val roles = gameOverBean.roles
                val undercover = roles.undercover
                val people = roles.people
                var realGoodWord = ""
                var realSpyWord = ""
                if (people != null && people.size > 0) {
                    realGoodWord = people.get(0).detail
                }
                if (undercover != null && undercover.size > 0) {
                    undercover.get(0)?.let {
                        realSpyWord = it.detail
                    }
                    if (TextUtils.isEmpty(realSpyWord)) {
                        if (gameOverBean.words != null) {
                            // When the spy role carries no word, the spy word is the other half of
                            // the word pair. With good word A and pair (A, B) the spy word is B;
                            // with pair (B, A) it is also B.
                            realSpyWord = if (TextUtils.equals(realGoodWord, gameOverBean.words.first)) gameOverBean.words.second else gameOverBean.words.first
                        }
                    }
                }

                // The victory line depends only on win_type equal to SPY_TAG; any other value
                // reports the people side as winning. An empty spy word is shown as the ghost-word
                // text.
                val resultMessageRes = if (TextUtils.equals(SpyRoomConstants.SPY_TAG, gameOverBean.win_type)) R.string.str_voice_spy_victory else R.string.game_people_win
                this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSpyRoomGameMessage(
                        MessageUtils.getString(R.string.str_voice_game_over), MessageFormatUtil.appendFourStringsToString(
                        StringBuilder().append(MessageUtils.getString(resultMessageRes)).append("\n").append(MessageUtils.getString(R.string.str_voice_good_word))
                                .append(":").append(realGoodWord), "\n", MessageUtils.getString(R.string.str_voice_spy_word), ":", if (TextUtils.isEmpty(realSpyWord)) MessageUtils.getString(R.string.str_voice_word_is_ghost) else realSpyWord), Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
                return false
            }

            //游戏开始
            override fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean {
                // Parse or field errors are caught and logged. isGaming is set only after the
                // counts and the start message are stored, so a failed parse leaves the room
                // marked as not gaming.
                try {
                    val voiceSpyStart: VoiceSpyStart = GsonParser.fromJson(VoiceSpyStart::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyStart
                    SpyRoomConfig.goodNumber = voiceSpyStart.role_map.people
                    SpyRoomConfig.spyNumber = voiceSpyStart.role_map.undercover
                    SpyRoomConfig.startDuration = voiceSpyStart.duration
                    this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSpyRoomGameMessage(
                            MessageUtils.getString(R.string.str_spy_room_game_start),
                            MessageUtils.getString(R.string.str_spy_room_good_number) + SpyRoomConfig.goodNumber + "\n" +
                                    MessageUtils.getString(R.string.str_spy_room_spy_number) + SpyRoomConfig.spyNumber,
                            Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
                    // Set last: on an exception above it is never reached.
                    SpyRoomConfig.isGaming = true
                } catch (e: Exception) {
                    LogStringUtils.logConcat("handleSpyGameStart error:", e.message, TAG);
                }
                return false
            }

            //发送词条
            override fun handleGetConfigWords(spyRoomMessenger: SpyRoomMessenger): Boolean {
                // When no configuration is in progress, the received word pair is sent straight
                // back as a settings update with the current spy, ghost, mic and guess options.
                if (!SpyRoomConfig.configing) {
                    val words = GsonParser.fromJson(VoiceWords::class.java, spyRoomMessenger.payload.toString()) as VoiceWords
                    VoiceSocketHelper.sendSpySettingUpdate(SpyRoomConfig.moreSpy, SpyRoomConfig.hasGhost,
                            SpyRoomConfig.canInsertMic, SpyRoomConfig.canGuessWord, words.first, words.second)
                }
                return false
            }

            //猜词
            override fun handleGuessWord(spyRoomMessenger: SpyRoomMessenger): Boolean {
                return false
            }

            //猜词结果
            override fun handleGuessWordResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val defuseResult: VoiceSpyGuessWordResult? = GsonParser.fromJson(VoiceSpyGuessWordResult::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyGuessWordResult?
                if (defuseResult != null) {
                    messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSpyRoomGameMessage(MessageUtils.getString(R.string.str_voice_bomb_word_result), if (defuseResult.success) MessageUtils.getString(R.string.str_voice_bomb_word_success) else MessageUtils.getString(R.string.str_voice_bomb_word_failure), Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
                }
                return false
            }

            // Builds a player from the join payload and copies its up-seat decorations. Every
            // member other than the local user is added as seated. The join line is optional, but
            // the messenger is bound even for the local user.
            override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val actionMessage: ServerActionJoin = GsonParser.gson.fromJson(spyRoomMessenger.payload.toString(), ServerActionJoin::class.java)
                val player = SpyRoomPlayer().inflateData(actionMessage)
                // 收集用户的装扮信息
                player.upSeatDecor = actionMessage.upseat_decor
                player.upSeatDecorSuit = actionMessage.upseat_decor_suit
                // 自己的用户已经在房间了，无需处理
                if (!SpyRoomHelper.isSelf(player.userId)) {
                    this@SpyRoomDataSource.addPlayer(player)
                }
                // display comes from the server payload and controls only the chat line, not the
                // list update.
                if (actionMessage.display) {
                    this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                            MainApplication.instance.getResources()
                                    .getColor(R.color.color_929292),
                            MessageUtils.getString(R.string.str_comein, player.userName)))
                }
                spyRoomMessenger.bindPostPlayer(player)
                return false
            }

            // The kicked member is found by seat. For the local user the own position becomes
            // OVER_POSITION. The member is then removed from both players and observers, with an
            // optional leave line.
            override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val actionMessage: ServerActionKickOut = GsonParser.gson.fromJson(spyRoomMessenger.payload.toString(), ServerActionKickOut::class.java)
                val user = findUserByPosition(actionMessage.position)
                if (user != null) {
                    //isSelf
                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.personalData.selfPosition = SpyRoomConstants.OVER_POSITION
                    }
                    // Both removals run because the member could be in either list. With sync on,
                    // users.remove is called twice, and the second call does nothing once the
                    // entry is gone.
                    this@SpyRoomDataSource.removePlayer(user)
                    this@SpyRoomDataSource.removeObserver(user)
                    if (actionMessage.display) {
                        this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                                MainApplication.instance.getResources()
                                        .getColor(R.color.color_929292),
                                MessageUtils.getString(R.string.str_leave, user.userName)))
                    }
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleKickOut: user is null");
                }
                return false
            }

            // Applies the decoration to the incoming user, then re-inflates matching entries. The
            // first matching seated player is updated; if there is none, every matching observer
            // is. Every matching entry in users is inflated in any case.
            override fun handleUpdateUserInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val actionMessage: ServerActionUpdateUserInfo = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpdateUserInfo::class.java, spyRoomMessenger.payload.toString()) as ServerActionUpdateUserInfo;
                applyUserDecorate(actionMessage.user)
                // Set once a seated match is found, so observers are searched only when the user
                // is not seated.
                var hasFound = false
                //现在更新三套数据, 所有数据
                for (player in players) {
                    if (TextUtils.equals(player.userId, actionMessage.user.id)) {
                        player.inflateData(actionMessage.user)
                        hasFound = true
                        break
                    }
                }
                if (!hasFound) {
                    //如果是更新用户信息
                    observers.forEach {
                        if (TextUtils.equals(it.userId, actionMessage.user.id)) {
                            it.inflateData(actionMessage.user)
                        }
                    }
                }
                //但是无论如何, 都需要更新
                users.forEach {
                    // users holds the same objects as players and observers, so an entry updated
                    // above is inflated once more here.
                    if (TextUtils.equals(it.userId, actionMessage.user.id)) {
                        it.inflateData(actionMessage.user)
                    }
                }
                return false
            }

            // Looks up the leaver by seat and calls only removePlayer. The leave line is always
            // added here, unlike the observer and kick handlers, which check display.
            override fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val actionMessage: ServerActionLeave = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLeave::class.java, spyRoomMessenger.payload.toString()) as ServerActionLeave
                val user = this@SpyRoomDataSource.findUserByPosition(actionMessage.position)
                if (user != null) {
                    this@SpyRoomDataSource.removePlayer(user)
                    this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                            MainApplication.instance.getResources()
                                    .getColor(R.color.color_929292),
                            MessageUtils.getString(R.string.str_leave, user.userName)))
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleLeave: user is null");
                }
                return false
            }

            // Same as handleJoin, but the new member goes to observers, and no up-seat decoration
            // is copied.
            override fun handleObserverJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val actionMessage: ServerActionJoin = GsonParser.gson.fromJson(spyRoomMessenger.payload.toString(), ServerActionJoin::class.java)

                val player = SpyRoomPlayer().inflateData(actionMessage)

                if (!SpyRoomHelper.isSelf(player.userId)) {
                    this@SpyRoomDataSource.addObserver(player)
                }
                if (actionMessage.display) {
                    this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                            MainApplication.instance.getResources()
                                    .getColor(R.color.color_929292),
                            MessageUtils.getString(R.string.str_comein, player.userName)))
                }
                spyRoomMessenger.bindPostPlayer(player)
                return false
            }

            // Removes the member at the given position from observers and users. The leave line is
            // added only when display is set.
            override fun handleObserverLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val actionMessage: ServerActionLeave = GsonTurnToolKit.fromJsonOrFastjson(ServerActionLeave::class.java, spyRoomMessenger.payload.toString()) as ServerActionLeave
                val user = this@SpyRoomDataSource.findUserByPosition(actionMessage.position)
                if (user != null) {
                    this@SpyRoomDataSource.removeObserver(user)
                    if (actionMessage.display) {
                        this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                                MainApplication.instance.getResources()
                                        .getColor(R.color.color_929292),
                                MessageUtils.getString(R.string.str_leave, user.userName)))
                    }
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleObserverLeave: user is null");
                }
                return false
            }

            //准备
            override fun handlePrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val prepareUserPosition = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
                val user = findUserByPosition(prepareUserPosition)
                if (user != null) {
                    user.prepare = true
                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.getPersonalData()?.isPrepared = true
                    }
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleSpyGamePrepare: user is null");
                }
                return false
            }

            // Clears the disconnected flag set by handleDisconnect, and clears the local offline
            // flag when the player is the local user.
            override fun handleReconnect(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val prepareUserPosition = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
                val user = findUserByPosition(prepareUserPosition)
                if (user != null) {
                    user.disconnected = false

                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.getPersonalData()?.isOffline = false
                    }
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleReconnect: user is null");
                }
                return false
            }

            // Rebuilds state from a snapshot. A null parse result is skipped.
            override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val result = GsonParser.gson.fromJson(spyRoomMessenger.payload.toString(), RestoreResult::class.java)
                if (result != null) {
                    // The order matters: restoreConfig resets the side counters first,
                    // restoreRoomInfo rebuilds the member lists, and restoreGameInfo then applies
                    // deaths and speech to those new player objects and lowers the counters.
                    restoreConfig(result)
                    restoreRoomInfo(result.room_info)
                    restoreGameInfo(result.game_info)
                }
                return false
            }

            //说话
            override fun handleSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val prepareUserPosition = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
                val user = findUserByPosition(prepareUserPosition)
                if (user != null) {
                    user.speaking = true
                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.getPersonalData()?.isSpeaking = true
                    }
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleSpeak: user is null");
                }
                return false
            }

            // Marks configuration as running and not yet done. handleGetConfigWords reads
            // configing to decide whether to send settings back.
            override fun handleStartConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
                SpyRoomConfig.configing = true
                SpyRoomConfig.configed = false
                return false
            }

            // Clears every member's speech state and the local one, then marks the new speaker
            // unless that speaker is dead. gameLen takes the loop index, and speechPosition is
            // stored 1-based.
            override fun handleStartSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
                users.forEach {
                    it.speech = false
                    it.speechTime = 0
                }
                PersonalDataHelper.getPersonalData()?.let {
                    it.isSpeech = false
                    it.speechTime = 0
                }
                val voiceSpySpeech = GsonParser.fromJson(VoiceSpySpeech::class.java, spyRoomMessenger.payload.toString()) as VoiceSpySpeech
                SpyRoomConfig.gameLen = voiceSpySpeech.loop_index
                SpyRoomConfig.speechPosition = voiceSpySpeech.position + 1
                if (!voiceSpySpeech.dead) {
                    val player = findUserByPosition(voiceSpySpeech.position)
                    if (player != null) {
                        player.speech = true
                        // Durations arrive in milliseconds and are stored as whole seconds by
                        // integer division. For example, 60000 becomes 60 and 1500 becomes 1.
                        player.speechTime = voiceSpySpeech.duration / 1000
                    }
                    if (SpyRoomHelper.isSelf(voiceSpySpeech.position)) {
                        PersonalDataHelper.getPersonalData()?.let {
                            it.isSpeech = true
                            it.speechTime = voiceSpySpeech.duration / 1000
                        }
                    }
                }
                return false
            }

            //投票阶段开始，投票时间
            override fun handleStartVote(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val bean = GsonParser.fromJson(VoiceSpyBeforeVote::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyBeforeVote
                SpyRoomConfig.voteDuration = bean.duration
                users.forEach {
                    it.speech = false
                    it.speechTime = 0
                }
                PersonalDataHelper.personalData?.let {
                    it.isSpeech = false
                    it.speechTime = 0
                }
                return false
            }

            // Reverses handleStartConfig: configuration is finished and no longer running.
            override fun handleStopConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
                SpyRoomConfig.configing = false
                SpyRoomConfig.configed = true
                return false
            }

            // Adds the CONTENT text as a grey system line under the event's msg_id.
            override fun handleSystemMessage(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val content = spyRoomMessenger.payload.optString(SpyRoomConstants.CONTENT)
                this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                        MainApplication.instance.getResources()
                                .getColor(R.color.color_929292),
                        content))
                return false
            }

            // Clears the prepared flag set by handlePrepare. The local flag is cleared only when
            // PersonalData exists and the player is the local user.
            override fun handleUnPrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val prepareUserPosition = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
                val user = findUserByPosition(prepareUserPosition)
                if (user != null) {
                    user.prepare = false
                    val personalData = PersonalDataHelper.getPersonalData()
                    if (personalData != null && SpyRoomHelper.isSelf(user.userId)) {
                        personalData.isPrepared = false
                    }
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleSpyGameUnPrepare: user is null");
                }
                return false
            }

            // Clears the speaking flag set by handleSpeak, for the player and, when it is the
            // local user, for PersonalData.
            override fun handleUnSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val prepareUserPosition = spyRoomMessenger.payload.optInt(SpyRoomConstants.POSITION)
                val user = findUserByPosition(prepareUserPosition)
                if (user != null) {
                    user.speaking = false
                    if (SpyRoomHelper.isSelf(user.userId)) {
                        PersonalDataHelper.getPersonalData()?.let {
                            it.isSpeaking = false;
                        }
                    }
                    spyRoomMessenger.bindPostPlayer(user)
                } else {
                    PLog.d(TAG, "handleUnSpeak: user is null");
                }
                return false
            }

            // Seats an observer found by user id. The member is removed from observers and users,
            // the decorations, DEST_POSITION and observer flag are updated, the local data is
            // synced, and the member is then appended to players and users.
            override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val actionMessage: ServerActionUpSeat = GsonTurnToolKit.fromJsonOrFastjson(ServerActionUpSeat::class.java, spyRoomMessenger.payload.toString()) as ServerActionUpSeat
                val userId = actionMessage.user_id
                val user = this@SpyRoomDataSource.findUserById(userId)
                if (user != null) {

                    // The observer is removed before its fields change and is re-added as a player
                    // at the end. The member is briefly absent from users, which is why
                    // bindPostPlayer runs before addPlayer.
                    this@SpyRoomDataSource.removeObserver(user)

                    user.upSeatDecor = actionMessage.upseat_decor
                    user.upSeatDecorSuit = actionMessage.upseat_decor_suit

                    // The destination seat is read straight from the raw JSON; optInt gives 0 when
                    // the key is missing.
                    user.position = spyRoomMessenger.payload.optInt(SpyRoomConstants.DEST_POSITION)
                    user.isObserver = false
                    val personalData = PersonalDataHelper.getPersonalData()
                    if (personalData != null && SpyRoomHelper.isSelf(user.userId)) {
                        personalData.selfPosition = user.position
                        personalData.isObserver = user.isObserver
                    }
                    // When the local user is master, a newly seated player loses any mic ban, and
                    // the local copy is cleared too when that seat is the local user's.
                    if (SpyRoomHelper.isMaster() && user.isBanMic) {
                        user.isBanMic = false
                        if (SpyRoomHelper.isSelf(user.position) && personalData != null) {
                            personalData.isBanMic = false
                        }
                    }
                    // The payload is parsed a second time with Gson only to read display for the
                    // up-seat line.
                    val upSeatMessage: ServerActionUpSeat = GsonParser.gson.fromJson(spyRoomMessenger.payload.toString(), ServerActionUpSeat::class.java)
                    if (upSeatMessage.display) {
                        this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                                MainApplication.instance.getResources()
                                        .getColor(R.color.color_FF9D02),
                                MessageUtils.getString(R.string.str_up_seat, user.userName)))
                    }
                    spyRoomMessenger.bindPostPlayer(user)

                    this@SpyRoomDataSource.addPlayer(user)
                } else {
                    PLog.d(TAG, "handleUpSeat: user is null");
                }
                return false
            }

            // Stores the word pair; optString gives an empty string for a missing key. Rule
            // settings are overwritten only when a config object is present. A line then reports
            // the spy count, with wording chosen by canGuessWord.
            override fun handleUpdateConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
                SpyRoomConfig.firstWord = spyRoomMessenger.payload.optString("first")
                SpyRoomConfig.secondWord = spyRoomMessenger.payload.optString("second")
                // Without a config object, or when it parses to null, the earlier rule settings
                // stay and only the words change.
                if (spyRoomMessenger.payload.has("config")) {
                    val payload = spyRoomMessenger.payload.optJSONObject("config")
                    if (payload != null) {
                        val config = GsonParser.gson.fromJson(payload.toString(), VoiceRoomConfigBean::class.java)
                        if (config != null) {
                            SpyRoomConfig.canInsertMic = config.can_cut_speaker
                            SpyRoomConfig.canGuessWord = config.undercover.can_guess
                            SpyRoomConfig.hasGhost = config.undercover.has_ghost
                            SpyRoomConfig.moreSpy = config.undercover.more_undercover
                            SpyRoomConfig.configing = config.undercover.configing
                            SpyRoomConfig.configed = config.undercover.configed
                            SpyRoomConfig.spyNumber = config.undercover.undercover_count
                        }
                    }
                }
                // Both branches pass the current spyNumber and differ only in the message
                // resource.
                if (SpyRoomConfig.canGuessWord) {
                    this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                            MainApplication.instance.getResources()
                                    .getColor(R.color.color_929292),
                            MessageUtils.getString(R.string.str_spy_room_update_spy_count, SpyRoomConfig.spyNumber)))
                } else {
                    this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSystemMessage(
                            MainApplication.instance.getResources()
                                    .getColor(R.color.color_929292),
                            MessageUtils.getString(R.string.str_spy_room_update_spy_count_no, SpyRoomConfig.spyNumber)))
                }
                return false
            }

            override fun handleVoteInfoTemporary(spyRoomMessenger: SpyRoomMessenger): Boolean {
                return false
            }

            // Only finished death votes produce a message. With no positions a give-up line is
            // shown; otherwise one line per vote target lists its 1-based voters, and a PK line
            // follows when need_pk is set.
            override fun handleVoteResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
                val bean = GsonParser.fromJson(VoiceSpyVoteResult::class.java, spyRoomMessenger.payload.toString()) as VoiceSpyVoteResult
                if (TextUtils.equals(bean.type, "death")) {
                    if (bean.finished) {
                        if (bean.positions == null || bean.positions.size <= 0) {
                            this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSpyRoomGameMessage(MessageUtils.getString(R.string.str_voice_vote_result), MessageUtils.getString(R.string.str_voice_vote_msg_give_up),
                                    Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
                        } else {
                            val message = StringBuilder()
                            val voteInfoMap = bean.vote_info
                            // vote_info maps a target position to the positions that voted for it.
                            // For example, 2 to [0, 4] becomes voters "1、5" on target 3; the
                            // trailing separator is dropped with deleteCharAt.
                            voteInfoMap.keys.forEach {
                                val voters = StringBuilder()
                                voteInfoMap.get(it)?.forEach {
                                    voters.append(it + 1).append("、")
                                }
                                // A negative key is used for abstaining voters and gets the
                                // give-up wording, which names no target.
                                if (it >= 0) {
                                    message.append(MessageUtils.getString(R.string.str_voice_vote_msg, voters.deleteCharAt(voters.length - 1).toString(), it + 1)).append("\n")
                                } else {
                                    message.append(MessageUtils.getString(R.string.str_voice_vote_msg_give_up_number, voters.deleteCharAt(voters.length - 1).toString())).append("\n")
                                }
                            }
                            if (bean.need_pk) {
                                if (bean.positions != null && bean.positions.size >= 2) {
                                    // Positions are sorted before display. Two positions use the
                                    // pair wording, and more are joined with "、". For example, [5,
                                    // 2] becomes 3 and 6, and [5, 0, 2] becomes "1、3、6".
                                    Collections.sort(bean.positions)
                                    val msg: String
                                    if (bean.positions.size == 2) {
                                        msg = Html.fromHtml(MessageUtils.getString(R.string.str_voice_vote_msg_pk_bold, bean.positions[0] + 1, bean.positions[1] + 1)).toString()
                                    } else {
                                        val pkPositionString = StringBuilder()
                                        bean.positions.forEach {
                                            pkPositionString.append(it + 1)
                                            pkPositionString.append("、")
                                        }
                                        pkPositionString.deleteCharAt(pkPositionString.length - 1)
                                        msg = Html.fromHtml(MessageUtils.getString(R.string.str_voice_vote_msg_pk_bold_more, pkPositionString.toString())).toString()
                                    }
                                    message.append(msg)
                                }
                            } else {
                                // Without a PK line, the final "\n" from the last vote line is
                                // dropped so the message does not end blank.
                                message.deleteCharAt(message.length - 1)
                            }
                            this@SpyRoomDataSource.messageMap.put(spyRoomMessenger.msg_id, SystemMessageItem.createSpyRoomGameMessage(MessageUtils.getString(R.string.str_voice_vote_result), message.toString(), Gravity.LEFT))
                        }
                    }
                }
                return false
            }
        }
    }

    /**
     * Replaces the whole locked-seat list with the given positions; an empty list unlocks every
     * seat.
     */
    fun refreshLockedSeats(lockedSeats: List<Int>) {
        this.lockedSeatList.clear()
        this.lockedSeatList.addAll(lockedSeats)
    }

    /**
     * Applies a restored game snapshot: the local role, every death entry, and the current
     * speaker. It expects restoreRoomInfo to have rebuilt the members and restoreConfig to have
     * reset the counters.
     */
    private fun restoreGameInfo(message: RestoreResult.RestoreRoleMessage?) {
        if (message != null) {
            val personalData = PersonalDataHelper.getPersonalData()
            if (personalData != null) {
                personalData.selfRole = message.role
            }
            // Unlike handleDeathInfo, every death entry is applied here. Each found player is
            // marked out, gets role2, and lowers the matching side counter.
            if (message.death_info != null && message.death_info.size > 0) {
                message.death_info.forEach {
                    val user = this@SpyRoomDataSource.findUserByPosition(it.position)
                    if (user != null) {
                        user.out = true
                        user.role2 = it.type
                        //isSelf
                        if (SpyRoomHelper.isSelf(user.userId) && personalData != null) {
                            personalData.isOut = true
                            personalData.role = user.role2
                        }
                        if (user.isSpy) {
                            SpyRoomConfig.spyNumber = SpyRoomConfig.spyNumber - 1
                        } else if (user.isPeople) {
                            SpyRoomConfig.goodNumber = SpyRoomConfig.goodNumber - 1
                        }
                    }
                }
            }
            // Speech state is cleared for all members first, so only the restored current speaker
            // is marked afterwards.
            this@SpyRoomDataSource.users.forEach {
                it.speech = false
                it.speechTime = 0
            }
            // The current speaker's seat is stored 1-based, and its duration is converted to whole
            // seconds. The local copy follows only when that speaker is the local user.
            if (message.speech_info != null && message.speech_info.current != null) {
                SpyRoomConfig.speechPosition = message.speech_info.current.position + 1
                val player = findUserByPosition(message.speech_info.current.position)
                if (player != null) {
                    player.speech = true
                    player.speechTime = (message.speech_info.duration / 1000)
                    if (SpyRoomHelper.isSelf(player.userId) && personalData != null) {
                        personalData.let {
                            it.isSpeech = player.speech
                            it.speechTime = player.speechTime
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies title, password, background, gaming state, undercover options and the word pair from
     * the snapshot into SpyRoomConfig. A failure while reading the background is logged without
     * stopping the rest.
     */
    private fun restoreConfig(result: RestoreResult) {
        val room_info = result.room_info
        SpyRoomConfig.run {
            if (!TextUtils.isEmpty(room_info.child_type)) {
                val childType = result.room_info.child_type
            }
            title = room_info.title
            password = room_info.password
            try {
                background = room_info.config.room_info.background.url
            } catch (e: Exception) {
                LogStringUtils.logConcat("restoreConfig: ", e.message, TAG);
            }
            isGaming = room_info.isPlaying
            // The undercover and mic options change only when the snapshot carries undercover
            // settings.
            if (room_info.config.undercover != null) {
                configing = room_info.config.undercover.configing
                configed = room_info.config.undercover.configed
                moreSpy = room_info.config.undercover.more_undercover
                hasGhost = room_info.config.undercover.has_ghost
                canInsertMic = room_info.config.can_cut_speaker
                canGuessWord = room_info.config.undercover.can_guess
            }
            if (result.game_info != null && result.game_info.words != null) {
                firstWord = result.game_info.words.first
                secondWord = result.game_info.words.second
            }
            // Counts are recomputed from moreSpy alone: 2 spies if set, otherwise 1. The rest are
            // good players; with a maxChair of 8 that gives 6 or 7. restoreGameInfo then subtracts
            // the dead.
            spyNumber = if (moreSpy) 2 else 1
            goodNumber = maxChair - spyNumber
        }
    }

    /**
     * Clears all members and rebuilds them from the snapshot's user and observer maps, updating
     * masterPosition and the locked seats. It then replaces PersonalData with the local user's
     * entry, or moves the local user to OVER_POSITION when absent. The like count is refreshed
     * last.
     */
    private fun restoreRoomInfo(message: EnterRoomResult.EnterRoomMessage) {
        this.clearUsers()
        message.users.entries.forEach {
            val player = SpyRoomPlayer().inflateData(it.value as EnterRoomResult.EnterRoomUserItem)
            if (player.isMaster) {
                SpyRoomConfig.masterPosition = player.position
            }
            // Entries in the users map that are flagged as observers are not seated and are not
            // added to any list from this map.
            if (!player.isObserver) {
                this.addPlayer(player)
            }
            PLog.d(TAG, "addPlayer:" + player)
        }
        message.observers.entries.forEach {
            val player = SpyRoomPlayer().inflateData(it.value as EnterRoomResult.EnterRoomUserItem)
            if (player.isMaster) {
                SpyRoomConfig.masterPosition = player.position
            }
            this.addObserver(player)
            PLog.d(TAG, "addObserver:" + player)
        }
        this.refreshLockedSeats(message.locked_positions)

        // The local user is matched by id, with a null id searched as an empty string. When found,
        // PersonalData is rebuilt entirely from that player's data.
        val personalData = PersonalDataHelper.getPersonalData()
        if (personalData != null) {
            val user = this.findUserById(personalData.userId ?: "")
            if (user != null) {
                PersonalDataHelper.setPersonalData(user.toPersonalData())
            } else {
                personalData.selfPosition = SpyRoomConstants.OVER_POSITION
            }
        }
        // likeCount is converted to Int before it is clamped.
        this.refreshLikeCount(message.likeCount.toInt())
    }

    /**
     * Clamps to zero or above; for example -3 becomes 0 and 5 stays 5.
     */
    fun refreshLikeCount(i: Int) {
        likeCount = if (i <= 0) {
            0;
        } else {
            i;
        }
    }

    /**
     * Clears the game-round flags on every member and on PersonalData and ends the gaming state.
     * It does not touch roles, positions or speech timers.
     */
    private fun resetGame() {
        SpyRoomConfig.isGaming = false
        users.forEach {
            it.prepare = false
            it.speech = false
            it.out = false
        }
        PersonalDataHelper.getPersonalData()?.let {
            it.isPrepared = false
            it.isOut = false
            it.isSpeech = false
        }
    }

    /**
     * Adds the welcome and rules lines under the constant keys CODE_WELCOME and CODE_INTRODUCE
     * rather than server msg ids. The rules text is formatted with maxChair.
     */
    private fun addWelcomeMessage() {
        messageMap.put(SpyRoomConstants.CODE_WELCOME, SystemMessageItem.createSystemMessage(
                MainApplication.instance.getResources()
                        .getColor(R.color.color_929292),
                MessageUtils.getString(R.string.str_spy_room_game_welcome)))

        messageMap.put(SpyRoomConstants.CODE_INTRODUCE, SystemMessageItem.createSystemMessage(
                MainApplication.instance.getResources()
                        .getColor(R.color.color_929292),
                MessageUtils.getString(R.string.str_spy_room_game_introduce, SpyRoomConfig.maxChair)))
    }
}
