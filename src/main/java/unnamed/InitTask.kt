/*
 * Runs one of many unrelated startup and maintenance jobs, chosen by the integer task id given at
 * construction. Any id outside 0 to 28 falls through to refreshing the red-packet cover manifest.
 * Ids 5, 9 and 11 drive Facebook SDK managers through the companion's reflection helpers, which
 * reach private fields and methods. Other ids refresh effect manifests, reload music lists, expose
 * or unlock debug logs, retry a pending upload or show toasts. Many cases catch their own
 * failures, so a failing job is logged, shielded or ignored rather than thrown out of run.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.R
import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.StorageToolKit
import com.garteria.ToastToolKit
import com.facebook.FacebookSdk
import com.facebook.appevents.aam.MetadataIndexer
import com.facebook.appevents.aam.MetadataRule
import com.facebook.appevents.integrity.IntegrityManager
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.SuggestedEventsManager
import com.facebook.internal.AttributionIdentifiers
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.quavonor.MainActivity
import com.cybemex.lib_tools.network.SP
import com.cybemex.recordppt.RecordBean
import com.cybemex.recordppt.RecordUploadManager
import com.reyun.solar.engine.remoteconfig.RCGlobal
import com.swmansion.reanimated.ReanimatedModule

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import cybemex.project.MainApplication
import cybemex.project.common.NotificationCenter
import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.GsonParser
import cybemex.project.common.utils.MessageUtils
import cybemex.project.fmroom.event.FMEvent
import cybemex.project.minigame.MiniGameGlobalServiceHandler
import cybemex.project.music.MusicStock
import cybemex.project.music.daoentity.MusicInfo

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The task holds nothing but the id, so each run performs exactly one branch of the when, and
 * rerunning it repeats the same job.
 */
class InitTask(val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> MainActivity.initInBackground()
            1 -> try {
                val mainFestHolder = EffectsMainFestManager.aManager.mWereWolfManifestHolder
                if (mainFestHolder != null) {
                    val version: Int = mainFestHolder.getVersion()
                    val updating: AtomicBoolean = mainFestHolder.refreshing
                    // compareAndSet on the holder's refreshing flag lets only one caller start a
                    // role-list request at a time. Nothing in this method clears the flag again.
                    // The dispatcher receives the version, 22 and the holder.
                    if (updating.compareAndSet(false, true)) {
                        ApiManager.getRoleList(version, GameCallbackDispatcher(version, 22, mainFestHolder))
                    }
                }
            } catch (e: Exception) {
            }
            2 -> {
                val callbackManager: CallbackManagerImpl? = MainApplication.callbackManager
                try {
                    // An Exception from full initialization is logged with the UPLOAD_LOG tag and
                    // startup continues; an Error is not caught here.
                    FacebookSdk.fullyInitialize()
                } catch (e: Exception) {
                    GeneralUtils.logDebugException(e, "FacebookSdk init failed: ", "UPLOAD_LOG")
                }
            }
            3 -> {
                val callbackManager: CallbackManagerImpl? = MainApplication.callbackManager
                // Loads the AppCompat classes ahead of their first use
                try {
                    // Class.forName with one argument also runs each class's static initializers.
                    // If the first class is missing, the second load is skipped and only the
                    // ClassNotFoundException is logged.
                    Class.forName("androidx.appcompat.widget.ThemeUtils")
                    Class.forName("androidx.appcompat.widget.AppCompatImageView")
                } catch (e: ClassNotFoundException) {
                    PLog.debug("UPLOAD_LOG", "preWarmAppCompat failed: $e")
                }
            }
            // Clears the contents of the music_backing storage folder, whose path is resolved
            // against the application instance.
            4 -> FileToolKit.deleteChildFiles(File(StorageToolKit.getStoragePath(MainApplication.instance, "music_backing")))
            5 -> {
                if (!CrashShieldHandler.isObjectCrashing(MetadataIndexer::class.java)) {
                    try {
                        val accessId: AttributionIdentifiers? = AttributionIdentifiers.getAttributionIdentifiers(FacebookSdk.getApplicationContext())
                        // Rules are reloaded only when no attribution identifiers come back or
                        // tracking is not limited.
                        if (accessId == null || accessId.isTrackingLimited == false) {
                            if (!CrashShieldHandler.isObjectCrashing(MetadataIndexer)) {
                                try {
                                    // When no settings come back, no rules are reloaded, yet
                                    // MetadataIndexer is still enabled afterwards.
                                    val settings: FetchedAppSettings? = FetchedAppSettingsManager.queryAppSettings(FacebookSdk.getApplicationId(), false)
                                    if (settings != null) {
                                        val rules: String? = settings.rawAamRules
                                        try {
                                            if (rules != null) {
                                                // The rules are cleared before parsing, so malformed
                                                // JSON leaves them empty rather than holding the
                                                // earlier set.
                                                // updateRules clears the rules, then builds them from JSONObject(rules).
                                                MetadataRule.updateRules(rules)
                                            }
                                        } catch (je: JSONException) {
                                            // swallow
                                        }
                                    }
                                } catch (th: Throwable) {
                                    CrashShieldHandler.handleThrowable(th, MetadataIndexer)
                                }
                            }
                            // The enabled flag is set whether or not the rules step succeeded,
                            // because the inner guard handles its own throwables. It is skipped
                            // only when tracking is limited or the outer block throws, for example
                            // when the field is missing.
                            setHidden(MetadataIndexer::class.java, "enabled", true)
                        }
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, MetadataIndexer::class.java)
                    }
                }
            }
            6 -> NotificationCenter.showNotification(MessageUtils.getString(R.string.str_notify_game_title), MessageUtils.getString(R.string.str_notify_content_game))
            7 -> MiniGameGlobalServiceHandler.toastInviteInvalid()
            8 -> MiniGameGlobalServiceHandler.toastInviteSuccess()
            9 -> {
                if (!CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
                    try {
                        // Models are cached in the MODEL_STORE preferences as a JSON string, next
                        // to the time they were fetched.
                        val settings: SharedPreferences = FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.internal.MODEL_STORE", Context.MODE_PRIVATE)
                        val models: String? = settings.getString("models", null)
                        // A missing or empty string yields an empty object, which forces a fetch
                        // below. A malformed string throws JSONException, which the Exception
                        // catch ends silently.
                        var modelsJson: JSONObject = if ((models == null || models.length == 0)) JSONObject() else JSONObject(models)
                        val timestamp: Long = settings.getLong("model_request_timestamp", 0)
                        var fetchFromServer = true
                        // Cached models are reused while they are younger than the cache duration
                        if (FeatureManager.isEnabled(FeatureManager.Feature.ModelRequest) &&
                                modelsJson.length() != 0 &&
                                !CrashShieldHandler.isObjectCrashing(ModelManager) &&
                                timestamp != 0L) {
                            try {
                                // With the 3-day window of 259,200,000 ms, a cache saved 2 days
                                // ago (172,800,000 ms) is reused and one 4 days old is refetched.
                                // A zero timestamp, an empty cache or a disabled ModelRequest
                                // feature also leads to a fetch.
                                if (System.currentTimeMillis() - timestamp < MODEL_CACHE_DURATION_IN_MS) {
                                    fetchFromServer = false
                                }
                            } catch (th: Throwable) {
                                CrashShieldHandler.handleThrowable(th, ModelManager)
                            }
                        }
                        if (fetchFromServer) {
                            // If fetchModels returns null, the case returns: the cache and
                            // timestamp stay untouched, and no models are added and MTML is not
                            // enabled.
                            modelsJson = callHidden(ModelManager, "fetchModels") as JSONObject? ?: return
                            // apply writes the fresh JSON and the current time asynchronously, so
                            // adding the models below does not wait for the disk write.
                            settings.edit().putString("models", modelsJson.toString())
                                    .putLong("model_request_timestamp", System.currentTimeMillis())
                                    .apply()
                        }
                        // Cached and fetched models take the same path from here: addModels is
                        // called first, then enableMTML.
                        callHidden(ModelManager, "addModels", modelsJson)
                        callHidden(ModelManager, "enableMTML")
                    } catch (e: Exception) {
                        /* No Op */
                    } catch (th: Throwable) {
                        // Exceptions, reflection failures included, end the case silently; only
                        // throwables that are not Exceptions reach the crash shield.
                        CrashShieldHandler.handleThrowable(th, ModelManager::class.java)
                    }
                }
            }
            10 -> {
                if (!CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
                    try {
                        // A throwable from enabling suggested events is reported against
                        // ModelManager, the class whose crash flag also gates this call.
                        SuggestedEventsManager.enable()
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, ModelManager::class.java)
                    }
                }
            }
            11 -> {
                if (!CrashShieldHandler.isObjectCrashing(ModelManager::class.java)) {
                    try {
                        if (!CrashShieldHandler.isObjectCrashing(IntegrityManager::class.java)) {
                            try {
                                // The integrity manager is switched on first. Then its
                                // isSampleEnabled flag is set from the gate keeper named by
                                // INTEGRITY_GATE_KEEPER for the current application id.
                                setHidden(IntegrityManager::class.java, "enabled", true)
                                setHidden(IntegrityManager::class.java, "isSampleEnabled", FetchedAppGateKeepersManager.getGateKeeperForKey(INTEGRITY_GATE_KEEPER, FacebookSdk.getApplicationId(), false))
                            } catch (th: Throwable) {
                                CrashShieldHandler.handleThrowable(th, IntegrityManager::class.java)
                            }
                        }
                    } catch (th: Throwable) {
                        CrashShieldHandler.handleThrowable(th, ModelManager::class.java)
                    }
                }
            }
            12 -> {
                val helper = MusicStock.daoHelper
                if (helper != null) {
                    // Runs only when the music DAO helper exists. The returned value is discarded,
                    // so the call is made for its loading effects.
                    helper.initAllMusicAndReturn()
                }
            }
            13 -> {
                run {
                    try {
                        // The shared download list is cleared and refilled in place, so anything
                        // holding the same list object sees the new contents. When there is no
                        // helper, the list stays empty.
                        val downloadedList = MusicStock.downloadList as MutableList<MusicInfo?>
                        downloadedList.clear()
                        val helper = MusicStock.daoHelper
                        val musicInfoList = if (helper != null) helper.queryForAll() as MutableList<MusicInfo?> else null
                        if (musicInfoList != null) {
                            downloadedList.addAll(musicInfoList)
                        }
                        // initialized is set and the refresh event posted even without a helper,
                        // with a count of 0 in that case. Any throwable skips both and only prints
                        // the stack trace.
                        MusicStock.initialized = true
                        EventBus.getDefault().post(FMEvent.MusicRefreshDownLoaded(musicInfoList?.size ?: 0))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            14 -> try {
                // Turns persistLogs on, then renames the dot-prefixed .Log.txt in the PLog.tag
                // directory to Log.txt, and a toast reports which outcome occurred.
                PLog.persistLogs = true
                val pathFileDic = File(PLog.tag)
                if (!pathFileDic.exists()) {
                    // The mkdirs result is not checked. If the directory cannot be created, the
                    // existence checks below find no file.
                    pathFileDic.mkdirs()
                }
                val srcFile = File(pathFileDic, ".Log.txt")
                if (srcFile.exists()) {
                    val dstFile = File(pathFileDic, "Log.txt")
                    // renameTo reports failure by returning false rather than throwing, so both
                    // outcomes get their own toast.
                    val result = srcFile.renameTo(dstFile)
                    if (result) {
                        ToastToolKit.showSafe("log now can see!")
                    } else {
                        ToastToolKit.showSafe("log still can not see!")
                    }
                } else {
                    ToastToolKit.showSafe("log does not exist!")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            15 -> try {
                // Requires persistLogs to be true, as case 14 sets it; otherwise the user is only
                // asked to make the log visible first.
                if (PLog.persistLogs) {
                    val pathFileDic = File(PLog.tag)
                    if (!pathFileDic.exists()) {
                        pathFileDic.mkdirs()
                    }
                    val file = File(pathFileDic, "Log.txt")
                    if (file.exists()) {
                        // setReadable(true) grants read permission to the owner only. A false
                        // result shows no toast.
                        val result = file.setReadable(true)
                        if (result) {
                            ToastToolKit.showSafe("log now can read!")
                        }
                    } else {
                        ToastToolKit.showSafe("log does not exist!")
                    }
                } else {
                    ToastToolKit.showSafe("please make log visible first!")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            16 -> RCGlobal.a()

            17 -> ToastToolKit.showRes(R.string.permission_read_store_error)
            18 -> ToastToolKit.showRes(R.string.permission_read_store_error)
            19 -> ToastToolKit.showSafe(MessageUtils.getString(R.string.string_action_failed))
            20 -> ReanimatedModule.e()
            21 -> try {
                // Reads a pending record stored as JSON under UPLOAD_KEY. TextUtils.isEmpty treats
                // both null and an empty value as nothing to upload.
                val json: String? = SP.getInstance().mmkv.getString("UPLOAD_KEY", "")
                PLog.logInfo("RecordUploadManager", "checkAndUpload: $json")
                if (!TextUtils.isEmpty(json)) {
                    // A malformed record or a failing upload call throws an Exception, which is
                    // printed and ignored. The stored value is not removed here.
                    val parse: RecordBean = GsonParser.fromJson(RecordBean::class.java, json) as RecordBean
                    RecordUploadManager.saveAndUpload(parse, true, 4)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            22 -> FileToolKit.trimCacheDir()
            // Ids 23 to 28 each refresh one effect manifest with a null argument. Every other
            // unmatched id, negatives included, reaches the red-packet cover refresh.
            23 -> EffectsManager.RefreshGiftsManifest(null)
            24 -> EffectsManager.RefreshEmotionManiFest(null)
            25 -> EffectsManager.RefreshRoomHeadDecorManiFest(null)
            26 -> EffectsManager.RefreshLabelEffectsManiFest(null)
            27 -> EffectsManager.RefreshEnterEffectManiFest(null)
            28 -> EffectsManager.RefreshRoomWelcomeEffectManiFest(null)
            else -> EffectsManager.RefreshRedPacketCoverManiFest(null)
        }
    }

    companion object {
        /**
         * 86400 × 3 × 1000 = 259,200,000 ms. The product is computed as Int and then widened to
         * Long; it stays below Int.MAX_VALUE (2,147,483,647), so it does not overflow.
         */
        private const val MODEL_CACHE_DURATION_IN_MS = (86400 * 3 * 1000 //3 days
                ).toLong()
        /**
         * Name of the gate keeper that case 11 reads to set the integrity sample flag.
         */
        internal const val INTEGRITY_GATE_KEEPER = "FBSDKFeatureIntegritySample"

        /** Calls a private member of a Facebook SDK object that these steps of its own code use. */
        private fun callHidden(owner: Any, name: String, vararg args: Any?): Any? =
            owner.javaClass.declaredMethods.first { it.name == name && it.parameterTypes.size == args.size }
                .apply { isAccessible = true }.invoke(owner, *args)

        /** Sets a private static flag of a Facebook SDK object. */
        private fun setHidden(owner: Class<*>, name: String, value: Any?) =
            owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
    }

    /**
     * Ignores the application argument and keeps only the task id.
     */
    constructor(application: MainApplication, taskId: Int) : this(taskId) {}

}
