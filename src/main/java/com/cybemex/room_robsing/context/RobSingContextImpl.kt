/*
 * Runs the client side of a grab-singing voice room on top of VoiceRoomContextImpl: the init block
 * maps server event names to handlers, and the other methods either send socket requests or update
 * local seat, master and chance state and pass the change to the observers3 listeners. stopSing
 * rebuilds the current round from enterRoomResult.solo and replays it as the matching server
 * action, and onRestoreRoom calls it after a restore. Song audio is cached as an mp3 named by the
 * MD5 of its URL, and recordings use the same naming, so downloadSongSuccess, playSong,
 * addCallback and cancelCountDown all agree on file names. Playback and dialog work is posted to
 * handler2, and startSing clears that queue and releases the player.
 */
package com.cybemex.room_robsing.context

import unnamed.TaggedActionRunnable
import cybemex.project.SafeUtils
import com.cybemex.room_robsing.RobSingRoomEnterCallback
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.garteria.Environment
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.StorageToolKit
import com.garteria.StreamToolKit
import com.garteria.logger.LogUtil
import com.nornedex.GlobalUserState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.action.ServerActionLike
import com.cybemex.room_robsing.action.ServerActionNextSong
import com.cybemex.room_robsing.action.ServerActionNoneRob
import com.cybemex.room_robsing.action.ServerActionPlayStart
import com.cybemex.room_robsing.action.ServerActionPrepareCountDown
import com.cybemex.room_robsing.action.ServerActionSingStop
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.action.ServerActionUnLike
import com.cybemex.room_robsing.action.ServerActionUnPrepareCountDown
import com.cybemex.room_robsing.api.RobSingApi

import java.io.File
import java.io.FileInputStream
import java.util.Collections
import java.util.LinkedList

import cybemex.project.common.engine.RoomSocketContextImpl
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.impl.VoiceRoomContextImpl
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SingScoreBean
import cybemex.project.common.model.SoloSong
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionLock
import cybemex.project.common.model.action.ServerActionRestoreRoom
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.model.action.ServerActionShowEmoticon
import cybemex.project.common.model.action.ServerActionSingResult
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.common.model.action.ServerActionUpdateConfig
import cybemex.project.common.model.action.ServerActionUpdateMaster
import cybemex.project.common.share.PublicShareManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.share.SharePoolManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.SafeHandler

import org.json.JSONObject

import unnamed.CallbackRunnable3
import unnamed.EventDispatchTask3
import unnamed.Function2Dispatcher
import unnamed.ListenerDispatcher
import unnamed.MultiActionRunnable
import unnamed.MultiActionRunnable2
import unnamed.MultiCaseComparator
import unnamed.RobSingServerEventHandler
import unnamed.RobSingTopViewTask

/**
 * Seat and round state is seeded from enterRoomResult when constructed and kept current by the
 * overridden server-action callbacks below.
 */
class RobSingContextImpl(roomContext: RoomSocketContextImpl,
                         enterRoomResult: EnterRoomResult) : VoiceRoomContextImpl(roomContext, enterRoomResult), IRobSingContext {

    /**
     * Tag for most PLog calls here; a few logs use "RobSingApi" or "RoomContextImpl" instead.
     */
    @JvmField
    val TAG = "RobSingContextImpl"

    /*
     * 抢唱状态
     * */
    var songIndex: Int = 0

    // The count of the light-show price (ServerActionBoomShow.price.count), kept from the last
    // SOLO_LIGHT_INFO that carried one.
    var maxGrabCount: Int = 0

    /**
     * Only read after the isInitialized check in startSing, so release is skipped when nothing has
     * set it.
     */
    lateinit var exoPlayer: ExoPlayer
    /**
     * Set when stopSing replays a "pre_grab" or "sing" round; pauseSing, resetRound,
     * cancelCountDown and addCallback all return without effect while it is null.
     */
    var currentSong: SoloSong? = null


    /**
     * Starts at 2, so getCurrentChance's non-null assertion has a value before any score arrives.
     */
    private val chanceLiveData = MutableLiveData<Int>(2)

    /**
     * Round listeners; most callbacks call them directly, while gift, emoticon and leave events
     * are posted to the main handler one task per observer.
     */
    val observers3 = LinkedList<IRobSingActionObserver>()

    /**
     * Taken from the enter result and replaced on onRestoreRoom.
     */
    private var lockedPositions = enterRoomResult.room.locked_positions

    /**
     * Holds 6 minus the number of locked seats, posted by onLock.
     */
    private val lockedCountLiveData = MutableLiveData<Int>()

    /**
     * Stays -1 when no user in the enter result is master; onUpdateMaster2 uses it to find the
     * member whose master flag must be cleared.
     */
    private var masterPosition: Int = -1

    /**
     * Set true when a replayed "init" round starts and refreshed from room_info on restore.
     */
    var playing: Boolean = enterRoomResult.room.isPlaying

    /**
     * Number of usable seats; getSongCount, getPkState, selfIsUpSeat and isVoiceSeatLocked all
     * treat playerCount - 1 as the last open seat index.
     */
    private var playerCount: Int = enterRoomResult.room.config.room_info.player_count

    /**
     * Separate queue for media and dialog work, so startSing can drop it all without touching the
     * base class handler.
     */
    private val handler2 = SafeHandler()

    init {
        LogUtil.d("RoomContextImpl", "RobSingContextImpl init ${this.hashCode()}")
        // If several users carry is_master, the last one in iteration order wins.
        for (item in enterRoomResult.room.users.values) {
            if (item.is_master) {
                masterPosition = item.position;
            }
        }

        // Registers fifteen server events; each gets a RobSingServerEventHandler with its own
        // integer, except start_solo, which gets PlayStartHandler.
        registerCallback(ServerActionPrepareCountDown.START_COUNT_DOWN, RobSingServerEventHandler(this, 13));
        registerCallback(ServerActionUnPrepareCountDown.STOP_COUNT_DOWN, RobSingServerEventHandler(this, 5));
        registerCallback("prepare", RobSingServerEventHandler(this, 6));
        registerCallback("unprepare", RobSingServerEventHandler(this, 7));
        registerCallback("start_solo", PlayStartHandler(this));
        registerCallback(ServerActionNextSong.NEXT_SOLO, RobSingServerEventHandler(this, 8));
        registerCallback("try_solo", RobSingServerEventHandler(this, 9));
        registerCallback("start_sing", RobSingServerEventHandler(this, 10));
        registerCallback("end_solo", RobSingServerEventHandler(this, 11));
        registerCallback("solo_result", RobSingServerEventHandler(this, 12));
        registerCallback("solo_finished", RobSingServerEventHandler(this, 0));
        registerCallback("mic", RobSingServerEventHandler(this, 1));
        registerCallback("solo_light", RobSingServerEventHandler(this, 2));
        registerCallback("solo_light_info", RobSingServerEventHandler(this, 3));
        registerCallback(ServerActionNoneRob.NONE_SOLO, RobSingServerEventHandler(this, 4));
    }

    /**
     * Overrides no callbacks; kept as a field so startSing can pass this exact instance to
     * removeListener.
     */
    val mediaListener = object : Player.Listener {
    }

    override fun callPlayer(msg: String?) {
        System.currentTimeMillis()
        // org.json drops a key put with a null value, so a null msg sends call_player without a
        // msg field.
        val obj = JSONObject()
        obj.put("msg", msg)
        sendRequest("call_player", obj, null, null)
    }

    override fun sendLike() {
        sendRequest(ServerActionLike.LIKE, JSONObject(), null, null)
    }

    override fun sendUnlike() {
        sendRequest(ServerActionUnLike.UNLIKE, JSONObject(), null, null)
    }

    /**
     * Rates the current song with a positive flag; resetRound sends the same call with false.
     */
    override fun pauseSing() {
        /**
        * 对歌曲评分的接口
         *
        * */
        val song = currentSong ?: return
        RobSingApi.rateSong(song.id, true)
    }

    /**
     * Stores a song that the round's download fetched under the name playSong looks for.
     */
    fun downloadSongSuccess(url: String, data: ByteArray, position: Int) {
        // Writes to robsing_music under md5(url).mp3, the same name playSong checks first,
        // overwriting any earlier copy; position is used only in the log.
        val fileDir = StorageToolKit.getStoragePath(Environment.app, "robsing_music")
        File(fileDir, "${FileToolKit.md5Name(url)}.mp3").writeBytes(data)
        PLog.d(TAG, "song $position saved: $url")
    }

    /**
     * A cached file under robsing_music is used as is; otherwise FileToolKit.loadMp3File supplies
     * the file, and in both cases playback is posted to handler2.
     */
    override fun playSong(activity: Context, url: String) {
        PLog.d("RobSingApi", "loadFile2Mp3: ${url}")
        val fileDir = StorageToolKit.getStoragePath(Environment.app, "robsing_music")
        var saveFile = File(fileDir, "${FileToolKit.md5Name(url)}.mp3")
        if (saveFile.exists()) {
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(saveFile)
                PLog.d("RobSingApi", "saveFile: ${saveFile.absolutePath}")
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                StreamToolKit.closeQuietly(inputStream)
            }
        } else {
            saveFile = FileToolKit.loadMp3File(url, "robsing_music")
        }
        PLog.d(TAG, "start play, url is: $url-----$saveFile")
        // Posting to handler2 lets startSing cancel playback that has not run yet.
        handler2.post(CallbackRunnable3(9, this, activity, saveFile, url))
    }


    override fun openSongList(activity: Context, code: String?) {
        PLog.d(TAG, "start play, type is: $code")

        // Queued on handler2 like playback, so startSing's queue clear also drops it if still
        // pending.
        handler2.post(MultiActionRunnable2(this, 13, activity, code))
    }

    /**
     * The observer also joins the base voice lists, and observers3 never holds the same listener
     * twice.
     */
    override fun addObserver(observer: IRobSingActionObserver) {
        addVoiceObserver(observer)
        if (!observers3.contains(observer)) {
            observers3.add(observer)
        }
    }

    override fun removeObserver(observer: IRobSingActionObserver) {
        // observers and observers2 come from the base class; removal from all three lists undoes
        // addObserver.
        observers.remove(observer)
        observers2.remove(observer)
        observers3.remove(observer)
    }

    /**
     * Shares the room name, id and current password through the "werewolf" provider, and does
     * nothing when PublicShareManager has no solo share content.
     */
    override fun showRobTip(activity: Context) {
        val shareData = ShareBridgeData("SHARE_FROM_SING").apply {
            userName = GlobalUserState.getGlobalState().getUserName()
            roomId = getRoomId()
            password = roomPassword.value
        }
        if (PublicShareManager.getSoloRoomShareContent() != null) {
            SharePoolManager.getProvider("werewolf").shareToSystem(activity, shareData)
        }
    }

    override fun openRobDialog(activity: Context) {
        PLog.d(TAG, "stopPlay");
        try {
            // The try covers only the post; failures inside the posted runnable are not caught
            // here.
            handler2.post(MultiActionRunnable(this, 19));
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    override fun stopSing() {
        PLog.d(TAG, "start syncState");

        // Rebuilds the current round from enterRoomResult.solo and replays it to observers as the
        // matching action. It returns quietly if solo, its state or its config is missing, and an
        // unknown state does nothing.
        val solo = enterRoomResult.solo ?: return
        val state = solo.state ?: return
        val config = solo.config ?: return
        // Every remaining duration below is the configured duration minus after_time, floored at
        // zero; for example init_duration 10 with after_time 3 gives 7, and after_time 12 gives 0.
        val after_time = solo.after_time

        // An exception here is logged, and observers notified before it keep what they already
        // received.
        try {
            when (state) {
                "pre_grab" -> {
                    // Makes the round's song current and passes after_time on as the action's
                    // delay.
                    val song = solo.song;
                    currentSong = song;
                    val action = ServerActionNextSong().apply {
                        this.total = solo.total;
                        this.index = solo.index;
                        this.pre_duration = config.pre_duration;
                        this.grab_duration = config.grab_duration;
                        this.song = solo.song;
                        this.scores = solo.scores;
                        this.start_duration = config.start_duration;
                        this.delay = after_time;
                    }

                    // Scores are keyed by user id, and getRoomCode is the id used for this user,
                    // as getRobUser also shows.
                    val score = action.scores?.get(getRoomCode());
                    if (score != null) {
                        updateChance(score.chance)
                    }

                    observers3.forEach {
                        it.onNextSong(action)
                    }
                }
                "init" -> {
                    // Also marks the room as playing, matching what a live start_solo round
                    // implies.
                    val action = ServerActionPlayStart().apply {
                        val remaining = config.init_duration.toLong() - after_time;
                        this.duration = if (remaining < 0L) 0L else remaining;
                        this.scores = solo.scores;
                    }.also {
                        playing = true;
                    }

                    val score = action.scores.get(getRoomCode());
                    if (score != null) {
                        updateChance(score.chance)
                    }

                    observers3.forEach {
                        it.onPlayStart(action);
                    }
                }
                "sing" -> {
                    // The singer in the action is the song's singer, and both animation and
                    // singing durations are shortened by the time already passed.
                    val song = solo.song;
                    currentSong = song;
                    val action = ServerActionStartSing().apply {
                        val animRemaining = (config.anim_duration - after_time).toLong();
                        this.anim_duration = if (animRemaining < 0) 0 else animRemaining;
                        this.song = solo.song;
                        val singRemaining = config.sing_duration - after_time;
                        this.duration = if (singRemaining >= 0) singRemaining else 0;
                        this.user_id = solo.song.singer;
                    }

                    observers3.forEach {
                        it.onStartSing(action);
                    }
                }
                "result" -> {
                    // Carries the server's success flag and scores; this user's chance count is
                    // refreshed from them before observers run.
                    val action = ServerActionSingResult().apply {
                        this.success = solo.result
                        this.scores = solo.scores
                        this.user_id = solo.song.singer;
                    }

                    // 获取当前用户的机会数
                    val score = action.scores.get(getRoomCode());
                    if (score != null) {
                        updateChance(score.chance)
                    }

                    observers3.forEach {
                        it.onSingResult(action);
                    }

                }
                "end" -> {
                    // "end" and "failed" carry no round data and are replayed as empty actions.
                    val action = ServerActionSingStop();
                    observers3.forEach {
                        it.onSingStop(action);
                    }
                }
                "failed" -> {
                    val noneAction = ServerActionNoneRob();
                    observers3.forEach {
                        it.onNoneRob(noneAction)
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            PLog.d(TAG, "error when syncState" + e);
        }


    }

    /**
     * Returns the last value the LiveData applied; a postValue still pending on the main thread is
     * not visible yet.
     */
    override fun getCurrentChance(): Int {
        return chanceLiveData.value!!
    }

    /**
     * Negative values are clamped to 0, and a value equal to the current one is skipped; for
     * example with 2 stored, 2 posts nothing and -1 posts 0.
     */
    fun updateChance(value: Int) {
        if (value < 0) {
            chanceLiveData.postValue(0)
        } else {
            val cValue = chanceLiveData.value
            if (cValue == null || cValue != value) {
                chanceLiveData.postValue(value)
            }
        }
    }

    /**
     * Sorts the entries with the comparator and copies them into mutableMapOf, whose
     * insertion-ordered map keeps that order; ids with no matching user are left out.
     */
    override fun parseScores(map: Map<String, SingScoreBean?>): ArrayList<EnterRoomResult.EnterRoomUserItem> {
        val result = ArrayList<EnterRoomResult.EnterRoomUserItem>()
        val sortedMap = mutableMapOf<String, SingScoreBean?>()
        if (map.isNotEmpty()) {
            // 排序
            val list: MutableList<Map.Entry<String, SingScoreBean?>> = mutableListOf();
            for (item in map) {
                list.add(item)
            }
            Collections.sort(list, MultiCaseComparator(Function2Dispatcher(12), 14));
            for (item in list) {
                sortedMap[item.key] = item.value;
            }
        }

        for (id in sortedMap.keys) {
            val userItem = findEnterUserById(id)
            // A missing or null score bean counts as 0.
            userItem?.singScore = map[id]?.score ?: 0;
            if (userItem != null) {
                result.add(userItem)
            };
        }

        result.sortedBy { -it.singScore };

        return result
    }


    /**
     * Each observer gets its own posted task; the return value is the inverse of action.display.
     */
    override fun handleGiftMessage(action: ServerActionRoomChat): Boolean {
        observers3.forEach {
            handler.postSafely(EventDispatchTask3(19, it, action))
        }
        return action.display.not()
    }

    override fun onLock(action: ServerActionLock) {
        // Assumes six seats: two locked positions give a count of 4.
        val userCount = 6 - action.locked_positions.size
        lockedCountLiveData.postValue(userCount);

        observers3.forEach {
            it.onActions(action.locked_positions)
        }
    }

    override fun getEnterRoomResult(): EnterRoomResult {
        return enterRoomResult;
    }

    /**
     * Parses the argument as the new player_count; text that is not a number falls back to 6, so
     * "4" sends 4 and "abc" sends 6.
     */
    override fun setSingerId(lock: String) {
        val obj = JSONObject()
        try {
            obj.put("player_count", lock.toInt())
        } catch (e: Exception) {
            obj.put("player_count", 6)
            e.printStackTrace()
        }

        RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("update_config", obj)
    }

    override fun prepare() {
        // Sends the same event name the init block listens for as "prepare"; clearSongs sends its
        // "unprepare" counterpart.
        sendRequest("prepare", JSONObject(), null, null)
    }

    // The voice room's GME entry (config from the room's server message) with this room's callback.
    override fun prepareAudio(callback: RobSingRoomEnterCallback) {
        SafeUtils.runSafely(TaggedActionRunnable(10, this, callback))
    }

    override fun clearSongs() {
        sendRequest("unprepare", JSONObject(), null, null)
    }

    override fun startCountDown() {
        // Sends try_solo, one of the events the init block registers.
        sendRequest("try_solo", JSONObject(), null, null)
    }

    /**
     * Uploads the file at getSoloDir()/md5(play_url).mp3, the path addCallback records to, under
     * the current song's title and id; upload errors are only printed.
     */
    override fun cancelCountDown() {
        val song = currentSong ?: return
        val musicName = "${FileToolKit.md5Name(song.play_url)}.mp3"
        val musicFullName = "${IRobSingContext.getSoloDir()}/${musicName}"

        try {
            RobSingApi.uploadSong(musicFullName, song.title, song.id, getRoomId(), ListenerDispatcher(this, 16))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same value as getPkState: the last open seat index.
     */
    override fun getSongCount(): Int {
        return playerCount - 1
    }

    override fun isPlaying(): Boolean {
        return this.playing
    }

    /**
     * Returns songIndex, which no method shown here changes from 0.
     */
    override fun getRobState(): Int {
        return songIndex
    }

    override fun getPkState(): Int {
        return playerCount - 1
    }

    /**
     * The finish callback is added even with no current song, but recording starts only when
     * currentSong is set.
     */
    override fun addCallback(task: RobSingTopViewTask) {
        gmeEngine.addRecordFinishCallbacks(task);
        currentSong?.apply {
            val name = FileToolKit.md5Name(this.play_url)
            gmeEngine.startRecord(IRobSingContext.getSoloDir() + "/" + "${name}.mp3");
        }
    }

    /**
     * Releases the player only if it was set, then clears every pending handler2 post from
     * playSong, openSongList and openRobDialog.
     */
    override fun startSing() {
        PLog.d(TAG, "releaseMedia");
        if (::exoPlayer.isInitialized) {
            exoPlayer.removeListener(mediaListener);
            exoPlayer.release();
        }

        handler2.removeCallbacksAndMessages(null);
    }

    override fun onSingFinished() {
        // Ends speaking through the engine helper; pausePlaying starts it.
        RoomSocketEngineHelper.endSpeak()
    }


    override fun endSing() {
        // Sends solo_light, which the init block also registers as an incoming event.
        sendRequest("solo_light", JSONObject(), null, null)
    }

    override fun prepareRound() {
        // Sends end_solo, which the init block also registers as an incoming event.
        sendRequest("end_solo", JSONObject(), null, null)
    }

    override fun resetRound() {
        // Negative rating for the current song, the counterpart of pauseSing.
        val song = currentSong ?: return
        RobSingApi.rateSong(song.id, false)
    }

    override fun nextSong() {
        // Stops the recording addCallback starts.
        gmeEngine.stopRecordAudio();
    }

    /**
     * Passes the user to each observer as an entered user.
     */
    override fun setRobber(user: EnterRoomResult.EnterRoomUserItem) {
        observers3.forEach {
            it.onUserEnter(user)
        }
    }

    /**
     * Clears the flag on the member at the old master position, stores the new position, then
     * flags that member, so at most these two members change.
     */
    override fun onUpdateMaster2(action: ServerActionUpdateMaster) {
        val oldMaster = onlineMembers.getMember(this.masterPosition);
        if (oldMaster != null) {
            oldMaster.is_master = false
        }
        this.masterPosition = action.position;

        val curMaster = onlineMembers.getMember(this.masterPosition);
        if (curMaster != null) {
            curMaster.is_master = true
        }

        observers3.forEach {
            it.onUpdateMaster3(action)
        }

    }

    override fun setSongUrl(password: String) {
        // Sends the argument as the room's new password.
        RoomSocketEngineHelper.sendChangePassword(password)
    }

    override fun onUpdateConfig(action: ServerActionUpdateConfig) {
        // The password is always posted; a player_count of 0 or below leaves the seat count
        // unchanged.
        roomPassword.postValue(action.password);

        val count = action.player_count
        if (count > 0) {
            playerCount = count;
            observers3.forEach {
                // Observers receive the last open seat index, so a count of 5 is reported as 4.
                it.onProgress(playerCount - 1)
            }
        }

        // Only displayed updates add a system message to the chat list.
        if (action.display) {
            val noticeAction = ServerActionRoomChat().apply {
                this.type = "system_msg";
                this.message = MessageUtils.getString(R.string.str_update_config);
            }
            messageList.addMsg(noticeAction, true)
        }
    }

    override fun onShowEmoticon(action: ServerActionShowEmoticon) {
        observers3.forEach {
            // Posted per observer like gifts and leaves, not called directly.
            handler.postSafely(EventDispatchTask3(18, it, action))
        }
    }

    override fun onRestoreRoom(action: ServerActionRestoreRoom) {
        // Local seat fields are refreshed before the base class restore runs, then stopSing
        // replays the round from enterRoomResult.solo.
        this.lockedPositions = action.room_info.locked_positions
        this.playing = action.room_info.isPlaying
        this.playerCount = action.room_info.config.room_info.player_count;
        super.onRestoreRoom(action);
        this.stopSing();
    }

    override fun onKickOut(action: ServerActionKickOut) {
        // The base class handles the kick first; observers are told after.
        super.onKickOut(action);
        observers3.forEach {
            it.onKickOut(action)
        }
    }

    override fun selfIsUpSeat(): Boolean {
        val item = getRobUser() ?: return false;
        // With a playerCount of 4, positions 0 to 3 are up; a user not found in the room gives
        // false.
        return item.position <= playerCount - 1;
    }

    /**
     * Chairs past playerCount - 1 are locked, as the seat view draws them on a config update.
     * With a playerCount of 4, chairs 4 and 5 are locked.
     */
    override fun isVoiceSeatLocked(index: Int): Boolean {
        return index > playerCount - 1
    }

    override fun getRobUser(): EnterRoomResult.EnterRoomUserItem? {
        // Finds this user's entry by the id from getRoomCode.
        return findEnterUserById(getRoomCode());
    }

    override fun selfIsRoomMaster(): Boolean {
        // Reads the user's own is_master flag, which onUpdateMaster2 keeps current; an unknown
        // user gives false.
        val item = getRobUser() ?: return false;
        return item.is_master;
    }


    override fun onLeave(action: ServerActionLeave) {
        super.onLeave(action)
        observers3.forEach {
            // Each observer is told of the departure in its own task posted to the main handler.
            handler.postSafely(EventDispatchTask3(17, it, action))
        }
    }


    override fun onUnSpeak(action: ServerActionUnSpeak) {
        val index = action.position;
        // A seat with no member skips the flag change, but observers are still told.
        onlineMembers.getMember(index)?.apply {
            this.speaking = false
        }
        observers3.forEach {
            it.onUnSpeak(action)
        }
    }

    override fun onSpeak(action: ServerActionSpeak) {
        val index = action.position;
        // Mirrors onUnSpeak, setting the flag instead of clearing it.
        onlineMembers.getMember(index)?.apply {
            this.speaking = true
        }
        observers3.forEach {
            it.onSpeak(action)
        }
    }

    override fun pausePlaying() {
        // Starts speaking through the engine helper; onSingFinished ends it.
        RoomSocketEngineHelper.startSpeak()
    }


}
