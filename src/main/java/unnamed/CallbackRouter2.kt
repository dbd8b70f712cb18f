/*
 * Implements one callback object that stands in for many unrelated listener, predicate, provider
 * and logger interfaces. A caller builds it with a route number and hands it to whatever component
 * expects one of these interfaces. Methods that switch on routeId run the listed branch for that
 * number, and every unlisted number falls to the else arm. The class keeps no state beyond
 * routeId; its effects go to shared singletons, toasts, the event bus, logs or SDK enable calls.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.media.UnsupportedSchemeException
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.sytarex.orbit.OrbitError

import com.R
import com.android.firefox.model.FireFoxGameIntroduceBean
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.ToastToolKit
import com.garteria.UIActuator
import com.bumptech.glide.util.GlideSuppliers
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.nornedex.EmotionLockList
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphRequestBatch
import com.facebook.cache.common.CacheKey
import com.facebook.common.internal.Predicate
import com.facebook.internal.FeatureManager
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.errorreport.ErrorReportHandler
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.drm.DummyExoMediaDrm
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.BundleableUtil
import com.google.android.exoplayer2.video.ColorInfo
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hms.iap.IapApiException
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult
import com.huawei.hms.iap.entity.IsEnvReadyResult
import com.norvenex.transport.HttpSpecialCodeDispatcher
import com.mirezo.action.ActionFilter
import com.mirezo.action.ApiResult
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File
import java.util.ArrayList
import java.util.UUID

import cybemex.norlevik.bean.RoomChatMsgBean
import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.norlevik.manager.NorleVikGameSocketManager
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.hig.adapter.HigGameListAdapter
import cybemex.project.network.HttpLogInterceptor
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// routeId selects which of the callbacks below this instance stands for.
class CallbackRouter2(val routeId: Int) :
        ActionFilter<Any?>,
        BluetoothPermissionUtil.OnConnectListener,
        BaseMultiItemAdapter.OnItemViewTypeListener<Any>,
        SocketCallBack,
        Bundleable.Creator<Bundleable>,
        ExoMediaDrm.Provider,
        BaseQuickAdapter.OnItemClickListener<Any>,
        ApiResult<Any?>,
        GlideSuppliers.GlideSupplier<Boolean>,
        HttpSpecialCodeDispatcher.Listener,
        HigGameListAdapter.OnItemOptClickListener,
        HttpLogInterceptor.Logger,
        OnSuccessListener<Any>,
        OnFailureListener,
        Id3Decoder.FramePredicate,
        Predicate<CacheKey>,
        FeatureManager.Callback {

    // The first argument is ignored.
    constructor(owner: Any?, routeId: Int) : this(routeId)

    /**
     * Route 4 passes only reconnect-failure events whose intent equals hig_ludo, and every other
     * route defers to the ludo socket check. The argument is cast to the route's event type
     * without a check, so an event of another type throws ClassCastException.
     */
    override fun accept(s: Any?): Boolean {
        return when (routeId) {
            4 -> TextUtils.equals((s as SocketEvent.ReConnectedFailedEvent).intent, "hig_ludo")
            else -> NorleVikGameSocketManager.isLudoSocketEvent(s as SocketEvent.SocketConnectStateEvent)
        }
    }

    /**
     * Returns true for every cache key, whatever its content.
     */
    override fun apply(input: CacheKey): Boolean {
        return true
    }

    /**
     * On any SDK level other than 34 this returns false without allocating anything. On 34 it
     * allocates a 1x1 ALPHA_8 bitmap on each call and reports whether a hardware copy of it fails.
     */
    override fun get(): Boolean {
        var needsWorkaround = false
        // On API 34 a failed hardware copy means the gainmap decode workaround is needed.
        if (Build.VERSION.SDK_INT == 34) {
            // Only whether the copy succeeds matters, so the source bitmap is recycled right after
            // the attempt.
            val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
            val hardwareCopy = bitmap.copy(Bitmap.Config.HARDWARE, false)
            bitmap.recycle()
            if (hardwareCopy == null) {
                needsWorkaround = true
            }
            if (Log.isLoggable("GainmapWorkaroundCalc", Log.VERBOSE)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=$needsWorkaround")
            }
            // Null means the copy failed and there is nothing to free; a successful copy is
            // released only after its outcome has been logged.
            hardwareCopy?.recycle()
        }
        return needsWorkaround
    }

    /**
     * Route 7 reads the type from chat message beans, and all other routes read it from game
     * introduction beans. The position must be inside the list, and every element must be the
     * route's bean type or the cast throws.
     */
    override fun onItemViewType(position: Int, list: List<Any>): Int {
        return when (routeId) {
            7 -> (list[position] as RoomChatMsgBean).itemType
            else -> (list[position] as FireFoxGameIntroduceBean).getItemType()
        }
    }

    override fun onCompleted(enableVersion: Boolean) {
        // Both routes do nothing when enableVersion is false.
        when (routeId) {
            28 -> if (enableVersion) {
                // The SDK keeps its instrument state private; its public enable steps do this
                // route's work. CrashHandler.enable installs at most one CrashHandler (a repeated
                // call only logs a warning and leaves the installed handler in place).
                CrashHandler.enable()
                // ExceptionAnalyzer and CrashShieldHandler are enabled only while the CrashShield
                // feature flag is on, and the crash handler is enabled either way.
                if (FeatureManager.isEnabled(FeatureManager.Feature.CrashShield)) {
                    // The pending crash-shield reports are queued before the shield flag is set.
                    ExceptionAnalyzer.enable()
                    CrashShieldHandler.enable()
                }
                FeatureManager.isEnabled(FeatureManager.Feature.ThreadCheck)
            }
            // Sends the stored error reports (at most 1000) when app events may be logged.
            else -> if (enableVersion) {
                ErrorReportHandler.enable()
            }
        }

    }

    /**
     * Ignores routeId and passes every click straight to the function box manager with the same
     * adapter, view and position.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        FunctionBoxManager.onFunctionItemClick(adapter, view, position)
    }

    override fun onPermissionResult(connected: Boolean) {
        // On route 6, a connected result starts the voice room audio socket with the data source's
        // audio config. A refusal instead posts an OrbitError through RxToolKit and reports the
        // KTV audio failure.
        when (routeId) {
            6 -> if (connected) VoiceRoomAudioSocketManager.getInstance()
                    .Start(NorleVikDataSourceManager.getInstance().audioConfig)
            else {
                RxToolKit.post(OrbitError())
                ReportEventUtils.reportGetAudioFailureInKtv()
            }
            else -> if (connected) {
                val media = SHARE_MEDIA.GOOGLEPLUS
            }
            else ToastToolKit.showSafe(MessageUtils.getString(R.string.permission_read_store_error))
        }
    }

    /**
     * Returns false for every combination of arguments, so no frame is accepted.
     */
    override fun evaluate(id: Int, oldPrefHigh: Int, oldPrefVer: Int, ipCount: Int, whiteBlackList: Int): Boolean {
        return false
    }

    /**
     * Both branches show the message through showSafe, and the error code is not used on either
     * route.
     */
    override fun onCallBack(errorCode: Int, message: String) {
        when (routeId) {
            8 -> ToastToolKit.showSafe(message)
            else -> ToastToolKit.showSafe(message)
        }
    }

    /**
     * Route 10 rebuilds a Format, in which each missing key falls back to the matching field of the
     * default Format. Any other route reads a HeartRating. Both classes keep their bundle keys
     * private; their public CREATORs read them.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        return when (routeId) {
            10 -> Format.CREATOR.fromBundle(bundle)
            else -> HeartRating.CREATOR.fromBundle(bundle)
        }
    }

    /**
     * The inner try turns an unsupported scheme and any other construction Exception into
     * UnsupportedDrmException, each with its own reason code. The outer catch then logs the
     * failure and returns a DummyExoMediaDrm, so construction failures reach the caller as a dummy
     * DRM and not as an exception.
     */
    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        return try {
            try {
                FrameworkMediaDrm.newInstance(uuid)
            } catch (e: UnsupportedSchemeException) {
                throw UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME, e)
            } catch (e: Exception) {
                throw UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e)
            }
        } catch (e: UnsupportedDrmException) {
            // The uuid is included so the log shows which scheme fell back to the dummy.
            com.google.android.exoplayer2.util.Log.e("FrameworkMediaDrm",
                    "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
            DummyExoMediaDrm()
        }
    }

    override fun onResult(e: Exception?, data: Any?) {
        when (routeId) {
            // On route 16, a null exception counts as success: a GiftWallRewardUpdate is posted on
            // the default EventBus, and then the award_success toast is shown.
            16 -> {
                data as String?
                if (e == null) {
                    val lotteryMsgEvent = GiftEvent.GiftWallRewardUpdate()
                    EventBus.getDefault().post(lotteryMsgEvent)
                    ToastToolKit.showRes(R.string.award_success)
                } else {
                    // On failure, the exception's message is shown through showSafe.
                    val msg = e?.message
                    ToastToolKit.showSafe(msg)
                }
            }
            else -> {
                // Other routes ignore the exception. When data is non-null, they post an
                // EmotionLockRunnable built from the list and 0 through UIActuator; a null list is
                // dropped.
                val emotionLockList = data as EmotionLockList?
                emotionLockList?.let {
                    UIActuator.post(EmotionLockRunnable(it, 0))
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        // IapApiException failures are logged by their status code, and any other exception by its
        // message.
        if (e is IapApiException) {
            val returnCode = e.statusCode
            Log.e("IapRequestHelper", "consumeOwnedPurchase fail, IapApiException returnCode: $returnCode")
        } else {
            // An exception with a null message writes no log line.
            if (e.message != null) Log.e("IapRequestHelper", e.message!!)
        }
    }

    /**
     * Both routes only cast the result to the route's expected type. Null passes, and a result of
     * another type throws ClassCastException.
     */
    override fun onSuccess(result: Any?) {
        when (routeId) {
            23 -> {
                result as IsEnvReadyResult?
            }
            else -> {
                result as ConsumeOwnedPurchaseResult?
            }
        }
    }

    /**
     * Writes each HTTP log line to PLog at debug level under the RequestTask tag.
     */
    override fun log(message: String) {
        PLog.debug("RequestTask", message)
    }
}
