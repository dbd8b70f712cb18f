/*
 * Keeps the app's share configuration in memory, in a cached JSON file and in a stored version
 * string, and hands out share entries per category. initShareContent loads the cached file into
 * publicShareCase first. It then requests the server with the stored version appended to the URL.
 * handleShareResponse parses the reply, prefetches icons, stores the new version, sends a square
 * entry to the RN side and rewrites the cache file. The get…ShareContent methods all read the
 * shared publicShareCase, pick one random entry from a list and return null when anything is
 * absent. A separate feed share configuration is fetched through ApiManager and delivered on the
 * main thread.
 */
package cybemex.project.common.share

import android.graphics.Bitmap
import android.content.Context
import com.norvenex.transport.RequestTaskInterceptor
import android.content.SharedPreferences
import android.text.TextUtils

import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.PicassoUtils
import com.garteria.StorageToolKit
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import com.mirezo.MD5ToolKit

import java.io.File
import java.io.Serializable
import java.util.Random

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.project.MainApplication
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.utils.ImageUtils
import cybemex.project.voice.model.FeedShareConfigBean

object PublicShareManager : Serializable {
    val TAG = PublicShareManager::class.java.simpleName
    var publicShareCase: PublicShareCase? = null
    /**
     * Evaluated once, when the object is first accessed, because it depends on
     * MainApplication.instance and the storage path lookup at that moment.
     */
    private val shareFileDir = "${StorageToolKit.getStoragePath(MainApplication.instance,
            "werewolf_share")}${File.separator}"
    /**
     * Hashing a fixed string gives the same name on every run, so initLocal reads the file that
     * handleShareResponse wrote in an earlier session.
     */
    private val shareFileName = MD5ToolKit.md5OfString("share_json")
    /**
     * Written only by handleFeedShareConfigResult, inside a main-scope coroutine.
     */
    var feedShareConfigBean: FeedShareConfigBean? = null
        set

    /**
     * The preferences file and key hold the version of the last accepted response; "0" is what a
     * missing key reads as and what resetShareVersion writes.
     */
    private const val shareVersionSp = "share_version_sp"
    private const val shareVersionName = "share_version"

    /**
     * Restores publicShareCase from the cache file so the getters have data before the network
     * reply arrives, and so initShareContent can tell whether a cache exists.
     */
    private fun initLocal() {
        try {
            val shareJson = FileToolKit.readTextFile(shareFileDir, shareFileName)
            PLog.debug(TAG, "shareJson = $shareJson")
            // An empty read leaves publicShareCase as it is, so a value already in memory survives
            // a missing file.
            if (!TextUtils.isEmpty(shareJson)) {
                var shareCase: PublicShareCase? = null
                try {
                    shareCase = GsonParser.fromJson(PublicShareCase::class.java, shareJson)
                } catch (e: Exception) {
                    // A file that does not parse replaces any in-memory value with null, which
                    // makes initShareContent request version "0".
                    shareCase = null
                }

                publicShareCase = shareCase
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        PLog.logWarning(TAG, "publicShareCase = $publicShareCase")
    }

    /**
     * Always returns true, even for an empty or unparseable body. Such a body keeps the current
     * value and leaves the file and the stored version as they are.
     */
    fun handleShareResponse(shareVersionPreferences: SharedPreferences, response: String): Boolean {
        PLog.logWarning(TAG, "response = $response")
        if (TextUtils.isEmpty(response)) {
            return true
        }
        // Steps run in this order: parse, prefetch icons, store version, notify RN, then persist.
        try {    //强制更新为最新值
            // A null parse result returns before the assignment, and a thrown parse error skips
            // it, so either way the previous config stays in place.
            publicShareCase = GsonParser.fromJson(PublicShareCase::class.java, response) ?: return true
            // The icons are picked from the config just assigned, not from the cached one.
            loadAllIcon()
            if (publicShareCase != null) {
                // This is the value initShareContent appends to the URL on the next request.
                shareVersionPreferences.edit().putString(shareVersionName, publicShareCase!!.data.version).apply()
                // The entry is chosen at random, so successive responses may send different square
                // entries to RN.
                val bean = getSquareShareContent()
                bean?.let {
                    UnifiedBridgeHelper.sendShareJumpTypesToRN(it)   //把分享的类型发送给rn端
                }
            }
            // The raw response text is written, not a re-serialized object. Because this is the
            // last step, an earlier failure leaves the old file on disk.
            FileToolKit.writeTextFile(shareFileDir, shareFileName, response)
            PLog.logWarning(TAG, "publicShareCase = $publicShareCase")
        } catch (e: Exception) {
            PLog.e(TAG, "error occur when parse share response, error is ${e.message}")
        }
        return true
    }

    /**
     * Prefetches share icons into the byte cache, keyed by each icon URL. Every getter picks at
     * random, so each call fetches the icon of one entry per listed category, not of every entry.
     */
    private fun loadAllIcon() {
        getAppShareContent()?.let {
            // The loaded bitmap is converted to bytes and saved when the load callback fires,
            // which may be after this method returns.
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getGameRoomShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getVoiceRoomShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getSpyRoomShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getSpyInVoiceShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getPrivategameShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getLobbyShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getRedPacketShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getFMRoomShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getSoloRoomShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getFireFoxRoomShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getBloodRoomShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getRevisitWeddingoomContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }
        getSudBattleShareContent()?.let {
            PicassoUtils.loadAction(MainApplication.instance, it.share_icon) { bitmap ->
                FileToolKit.saveCachedBytes(it.share_icon, ImageUtils.bitmapToByteArray(bitmap as Bitmap))
            }
        }

    }


    fun initShareContent(url: String) {
        initLocal()    //每次更新分享，先把本地缓存的分享内容初始化
        val shareVersionPreferences = MainApplication.instance.
                getSharedPreferences(shareVersionSp, Context.MODE_PRIVATE)
        // A missing key reads as "0".
        val shareVersion = shareVersionPreferences.getString(shareVersionName, "0")
        // With no usable cache, "0" is sent even if a version is stored. For example, a stored
        // "12" with a valid cache file gives path url + "12", while a missing or unparseable file
        // gives url + "0".
        val curRequestShareVersion = if (publicShareCase != null) {
            shareVersion
        } else {
            "0"
        }
        PLog.logWarning(TAG, "initShareContent: url = $url$curRequestShareVersion")
        RequestTask.newBuilder().apply {
            this.isGet = true
            this.token = GlobalUserState.getGlobalState().token
            this.path = "$url$curRequestShareVersion"
            // The response handler stores the new version through the same preferences object that
            // was read above.
            this.interceptor = RequestTaskInterceptor { response -> handleShareResponse(shareVersionPreferences, response) }
        }.build().submit()
    }

    /**
     * Every getter follows this pattern. A null publicShareCase or nested data throws at !!. An
     * empty list makes Random().nextInt(0) throw IllegalArgumentException. Both are swallowed and
     * give null, so callers only ever see an entry or null.
     */
    fun getFriendShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.share_add_friends != null) {
                return publicShareCase!!.data.data.share_add_friends[Random().nextInt(publicShareCase!!.data.data.share_add_friends.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * handleShareResponse also calls this to choose the entry sent to RN.
     */
    fun getSquareShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.square != null) {
                return publicShareCase!!.data.data.square[Random().nextInt(publicShareCase!!.data.data.square.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getVideoShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.square_video != null) {
                return publicShareCase!!.data.data.square_video[Random().nextInt(publicShareCase!!.data.data.square_video.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getLiveRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.live_room != null) {
                return publicShareCase!!.data.data.live_room[Random().nextInt(publicShareCase!!.data.data.live_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getFlightRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.flight_room != null) {
                return publicShareCase!!.data.data.flight_room[Random().nextInt(publicShareCase!!.data.data.flight_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getGameRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.game_room != null) {
                return publicShareCase!!.data.data.game_room[Random().nextInt(publicShareCase!!.data.data.game_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getVoiceRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.audio_room != null) {
                return publicShareCase!!.data.data.audio_room[Random().nextInt(publicShareCase!!.data.data.audio_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getVideoRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.video_room != null) {
                return publicShareCase!!.data.data.video_room[Random().nextInt(publicShareCase!!.data.data.video_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getKTVRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.ktv_room != null) {
                return publicShareCase!!.data.data.ktv_room[Random().nextInt(publicShareCase!!.data.data.ktv_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Reads undercover_room_new, while getSpyInVoiceShareContent reads undercover_room.
     */
    fun getSpyRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.undercover_room_new != null) {
                return publicShareCase!!.data.data.undercover_room_new[Random().nextInt(publicShareCase!!.data.data.undercover_room_new.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * loadAllIcon calls this first when prefetching.
     */
    fun getAppShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.app_share != null) {
                return publicShareCase!!.data.data.app_share[Random().nextInt(publicShareCase!!.data.data.app_share.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }


    fun getSpyInVoiceShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.undercover_room != null) {
                return publicShareCase!!.data.data.undercover_room[Random().nextInt(publicShareCase!!.data.data.undercover_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getPrivategameShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.private_room != null) {
                return publicShareCase!!.data.data.private_room[Random().nextInt(publicShareCase!!.data.data.private_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getLobbyShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.mini_game_lobby != null) {
                return publicShareCase!!.data.data.mini_game_lobby[Random().nextInt(publicShareCase!!.data.data.mini_game_lobby.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getMinigameShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.mini_game != null) {
                return publicShareCase!!.data.data.mini_game[Random().nextInt(publicShareCase!!.data.data.mini_game.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getRedPacketShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.red_packet != null) {
                return publicShareCase!!.data.data.red_packet[Random().nextInt(publicShareCase!!.data.data.red_packet.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Only "share_add_friends" is mapped; any other type string, including a differently cased
     * one, returns null.
     */
    fun getShareContent(type: String): PublicShareCase.ShareBean? {
        if ("share_add_friends".equals(type)) {
            return getFriendShareContent()
        }
        return null
    }

    fun getFMRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.fm_room != null) {
                return publicShareCase!!.data.data.fm_room[Random().nextInt(publicShareCase!!.data.data.fm_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getSoloRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.solo_room != null) {
                return publicShareCase!!.data.data.solo_room[Random().nextInt(publicShareCase!!.data.data.solo_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Reads the rocket_turtle list.
     */
    fun getFireFoxRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.rocket_turtle != null) {
                return publicShareCase!!.data.data.rocket_turtle[Random().nextInt(publicShareCase!!.data.data.rocket_turtle.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Reads the avalon list.
     */
    fun getBloodRoomShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.avalon != null) {
                return publicShareCase!!.data.data.avalon[Random().nextInt(publicShareCase!!.data.data.avalon.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Reads the revisit_wedding_room list.
     */
    fun getRevisitWeddingoomContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.revisit_wedding_room != null) {
                return publicShareCase!!.data.data.revisit_wedding_room[Random().nextInt(publicShareCase!!.data.data.revisit_wedding_room.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Same random-pick pattern, over room_birthday_cake.
     */
    fun getRoomBirthdayCake(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.room_birthday_cake != null) {
                return publicShareCase!!.data.data.room_birthday_cake[Random().nextInt(publicShareCase!!.data.data.room_birthday_cake.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getSudBattleShareContent(): PublicShareCase.ShareBean? {
        try {
            if (publicShareCase!!.data.data.sud_battle != null) {
                return publicShareCase!!.data.data.sud_battle[Random().nextInt(publicShareCase!!.data.data.sud_battle.size)]
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Writing "0" makes the next initShareContent request version "0" even when a cache file
     * exists. The in-memory config and the file are left untouched.
     */
    fun resetShareVersion() {
        val shareVersionPreferences = MainApplication.instance.
                getSharedPreferences(shareVersionSp, Context.MODE_PRIVATE)
        shareVersionPreferences.edit().putString(shareVersionName, "0").apply()
    }

    /**
     * Same as the two-argument form, but a failure is silently dropped because no error callback
     * is passed.
     */
    fun setFeedShareConfig(feedShareConfigBeanCallBack: (FeedShareConfigBean) -> Unit) {
        setFeedShareConfig(feedShareConfigBeanCallBack, null)
    }

    /**
     * The ApiManager result is cast to FeedShareConfigBean? and handed on with its exception, so
     * all result handling lives in handleFeedShareConfigResult.
     */
    fun setFeedShareConfig(feedShareConfigBeanCallBack: (FeedShareConfigBean) -> Unit, err: (() -> Unit)?) {
        ApiManager.getFeedShareConfig { e, data ->
            val config = data as FeedShareConfigBean?
            handleFeedShareConfigResult(feedShareConfigBeanCallBack, err, config, e)
        }
    }

    /**
     * Success is decided by e alone. When e is null, feedShareConfigBean is set even if config is
     * null, and then action is skipped. When e is set, the stored bean keeps its old value.
     */
    fun handleFeedShareConfigResult(action: (FeedShareConfigBean) -> Unit, err: (() -> Unit)?, config: FeedShareConfigBean?, e: Exception?) {
        if (e == null) {
            // Each call starts a new MainScope coroutine, so both the field update and the
            // callback run on the main thread.
            MainScope().launch {
                feedShareConfigBean = config
                config?.let { action(it) }
            }
        } else {
            // The error callback is optional and also runs on the main thread.
            MainScope().launch {
                err?.invoke()
            }
        }
    }


}
