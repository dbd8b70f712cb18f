package unnamed

import cache.SudDataSource.SudDataHolder
import cache.SudCacheEntry

import fileutil.FileDeleter

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.SparseArray
import android.widget.EditText

import networkdetection.NetworkDetectionRecord
import networkdetection.NetworkDetectionTask

import com.garteria.ToastToolKit
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.FeatureExtractor
import com.facebook.appevents.suggestedevents.PredictionHistoryManager
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.qiniu.android.http.ResponseInfo
import com.reyun.solar.engine.utils.SolarEngineFileLogger
import com.mirezo.action.Destroyable

import errorcode.ErrorCodeMapper

import coremanager.SudCoreDownload.SudDownloadCallback
import coremanager.SudCoreResults

import corelistener.SudDownloadListener

import gamepackage.PackageInfo

import downloadresult.SudDownloadResultSink

import packagemanager.SudPackageManager.DownloadCallback

import textutil.SudStringBuilders

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

import kotlin.jvm.internal.Ref

import okhttp3.Response

import cybemex.project.common.activity.RoomEditContentActivity
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.fragment.TemporaryConversationFragment
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SystemMessageItem
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionAddFriend
import cybemex.project.common.tool.GsonTurnToolKit
import cybemex.project.common.tool.WrapImagePicker
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.view.ActionSheetDialog
import cybemex.project.common.web.WebDecorGpuSender
import cybemex.project.common.web.WebViewActivity
import cybemex.project.common.web.WebViewSingleInstanceActivity
import cybemex.project.common.web.model.JsCommendAvatar
import cybemex.project.hig.adapter.TrainingActionMessageViewHolder
import cybemex.project.hig.sud.activity.SudPracticeActivity
import cybemex.project.optimize.AppLifecycleDataStore
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.activity.PickerObserver
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.handler.VoiceMessageBean
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.model.RoomNotice
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.whisperroom.WhisperRoomMember
import cybemex.project.whisperroom.WhisperRoomView
import cybemex.werewolf.render.model.WereWolfRoomSettingRender
import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomCallPresenter
import cybemex.werewolf.view.WereWolfGameTitleView

import org.json.JSONObject

import tech.sud.gip.base.ThreadUtils
import tech.sud.gip.core.network.detection.NetworkDetectionStatus
import tech.sud.gip.core.network.detection.NetworkDetectionStepResult
import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils

/**
 * Runnable that runs one of several callbacks, chosen by [kind], with up to four captured values.
 */
class DispatchRunnable4(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val fourth: Any?) : Runnable {

    /**
     * The argument order differs from the storage order: the manager goes to first and the
     * exception to fourth, which is the layout branch 14 reads back.
     */
    constructor(exception: Exception?, text: String?, detail: String?, manager: VoiceTopicManager?) : this(14, manager, text, detail, exception)

    /**
     * This constructor and the next take kind last and differ only in where the String parameter
     * sits; both store it in second.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, second: String?, kind: Int) : this(kind, first, second, third, fourth)

    constructor(first: Any?, third: Any?, second: String?, fourth: Any?, kind: Int) : this(kind, first, second, third, fourth)

    /**
     * Fixed to kind 21: member goes to first, text to second, exception to third and score to
     * fourth, matching the casts in that branch.
     */
    constructor(text: String?, member: WhisperRoomMember?, exception: Exception?, value: Double?) : this(21, member, text, exception, value)

    /**
     * Fixed to kind 10: viewMapKey goes to third and the listener to fourth, which is where branch
     * 10 casts them from.
     */
    constructor(parameters: JSONObject?, buttonText: String?, listener: ViewOnClickListener?, viewMapKey: String?) : this(10, parameters, buttonText, viewMapKey, listener)

    /**
     * Each branch casts the four slots back to the types its producer stored, so a kind paired
     * with a different slot layout fails with ClassCastException here; any kind not listed falls
     * through to the image upload branch.
     */
    override fun run() {
        when (kind) {
            0 -> { SolarEngineFileLogger.b(first as SolarEngineFileLogger, second as String, third as String, fourth as String) }
            1 -> {
        val e = first as Exception?
        val model = third as ServerActionAddFriend
        val msg = second as String
        val act = fourth as SudPracticeActivity
        val code = SudPracticeActivity.DEFAULT_CODE
        // The add-friend action is sent only on success. The toast and the room text below run in
        // both cases.
        if (e == null) {
            UnifiedBridgeHelper.SendAddFriendAction(model.user_id)
        }
        ToastToolKit.showSafe(msg)
        act.practiceContext!!.sendRoomText(model.user_id)
    }
            2 -> {
        val task = first as NetworkDetectionTask
        val code = second as String
        val t = third as Throwable
        val recordResult = fourth as NetworkDetectionRecord
        // Only the first callback for a task records a result; a later failure or open for the
        // same task returns here.
        if (task.finished) {
            return
        }
        task.finished = true
        LogUtils.file("NetworkDetectionTask", "onFailure:" + code + " error:" + LogUtils.getErrorInfo(t))
        val realCode = ErrorCodeMapper.toErrorCode(t)
        val message = t.toString()
        val result = NetworkDetectionStepResult().apply {
            this.code = realCode
            this.msg = message
        }
        recordResult.step.status = NetworkDetectionStatus.COMPLETED
        recordResult.step.result = result
        // A failure is reported to the shared state at once, without waiting for the other steps.
        ThreadUtils.postUITask(MicPermissionRunnable(task.state, realCode, message, 23))
    }
            3 -> {
        val task = first as NetworkDetectionTask
        val response = third as Response?
        val test = second as String
        val recordResult = fourth as NetworkDetectionRecord
        if (task.finished) {
            return
        }
        task.finished = true
        val logel = "onOpen:" + test + " body:" + (if (response == null || response.body() == null) null else response.body().toString())
        LogUtils.file("NetworkDetectionTask", logel)
        val result = NetworkDetectionStepResult().apply {
            code = 0
            msg = "success"
        }
        recordResult.step.status = NetworkDetectionStatus.COMPLETED
        recordResult.step.result = result
        val state = task.state
        // Only successful steps are counted, and the finish runnable is posted once, when the
        // count reaches totalCount, for example on the third of three.
        state.completedCount++
        if (state.completedCount == state.totalCount) {
            ThreadUtils.postUITask(NetworkDetectionRunnable(state, 1))
        }
    }
            4 -> {
        val sudCache = first as SudDataHolder
        val list = second as SparseArray<SudCacheEntry?>
        val list1 = third as ArrayList<*>
        val map = fourth as HashMap<String, String?>
        val store = sudCache.owner.cacheStore
        // Locking the store makes the emptiness checks and the fill one step, so no other thread
        // can fill it between them.
        synchronized(store) {
            // only fills the store when every part of it is still empty
            if (store.sparseEntries == null || store.sparseEntries.size() <= 0) {
                if (store.listEntries == null || store.listEntries.size <= 0) {
                    if (store.stringMap == null || store.stringMap.size <= 0) {
                        if (store.secondSparse == null || store.secondSparse.size() <= 0) {
                            // If sortedIds already holds ids, the store counts as filled and
                            // nothing is merged.
                            if (store.sortedIds != null && store.sortedIds.size > 0) {
                                return@synchronized
                            }
                            // Each part is filled only if it already exists; a null part is
                            // skipped, not created.
                            if (store.sparseEntries != null) {
                                var i2 = 0
                                while (i2 < list.size()) {
                                    store.sparseEntries.put(list.keyAt(i2), list.valueAt(i2))
                                    i2++
                                }
                                // sortedIds is built from the same values as sparseEntries and
                                // then sorted ascending. Every value in list must be non-null for
                                // the cast below.
                                if (store.sortedIds != null) {
                                    val size = list.size()
                                    var i3 = 0
                                    while (i3 < size) {
                                        store.sortedIds.add((list.valueAt(i3) as SudCacheEntry).id)
                                        i3++
                                    }
                                    Collections.sort(store.sortedIds)
                                }
                            }
                            if (store.listEntries != null) {
                                store.listEntries.addAll(list1)
                            }
                            if (store.stringMap != null) {
                                // Entries are copied one by one, including null values.
                                val iterator = map.keys.iterator()
                                while (iterator.hasNext()) {
                                    val str = iterator.next()
                                    val str2 = map[str]
                                    store.stringMap.put(str, str2)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
            5 -> {
        val callback = first as SudDownloadCallback
        val coreInfo = second
        val sudDownloadListener = fourth as SudDownloadListener
        // A result that is not a Payload fails with -1 before the unzip or copy info is looked at.
        if (coreInfo !is SudCoreResults.Payload) {
            callback.fail(-1, "core info empty", sudDownloadListener)
            LogUtils.file("RealSudGameCoreManager", "onDownloadSuccess core info empty")
            SudLogger.d(SudCoreResults.TAG, "onDownloadSuccess core info empty")
            return
        }
        // The copy result is checked only after a successful unzip (code 0). Otherwise the failure
        // is -10102 with the unzip message, or an empty message when there is no unzip info.
        if (coreInfo.unzipInfo != null && coreInfo.unzipInfo!!.code == 0) {
            val copyInfo = coreInfo.copyInfo
            if (copyInfo != null && copyInfo.code == 0) {
                throw NullPointerException()
            }
            // Missing copy info fails with -1 and a plain message; otherwise the copy's own code
            // and message are passed on.
            callback.fail(
                if (copyInfo == null) -1 else copyInfo.code,
                if (copyInfo == null) "copy runtime fail" else SudStringBuilders.of("copy runtime fail:").append(copyInfo.message).toString(),
                sudDownloadListener)
            LogUtils.file("RealSudGameCoreManager", "onDownloadSuccess copy runtime fail")
            SudLogger.d(SudCoreResults.TAG, "onDownloadSuccess copy runtime fail")
            return
        }
        callback.fail(
            -10102,
            SudStringBuilders.of("unzip fail:").append(if (coreInfo.unzipInfo == null) "" else coreInfo.unzipInfo!!.message).toString(),
            sudDownloadListener)
        LogUtils.file("RealSudGameCoreManager", "onDownloadSuccess unzip fail")
        SudLogger.d(SudCoreResults.TAG, "onDownloadSuccess unzip fail")
    }
            6 -> {
        val dialog = first as DownloadCallback
        val file = second as File
        val result = third as PackageInfo
        val sudDownloadResultSink = fourth as SudDownloadResultSink
        LogUtils.file("RealSudGamePackageManager", "processor onDownloadSuccess 子线程start:" + file.absolutePath)
        val outer = dialog.outer
        val id = result.id
        val findSudPackageInfoBean = outer.packageStore.find(id.toString())
        // An older package stored under the same id is deleted only when it points to a different
        // file, so a download to the same path keeps its file.
        if (findSudPackageInfoBean != null && !TextUtils.isEmpty(findSudPackageInfoBean.fileName)) {
            val file2 = File(outer.resolveDir(findSudPackageInfoBean.dir), findSudPackageInfoBean.fileName)
            if (file2 != file) {
                val absolutePath = file2.absolutePath
                LogUtils.file("RealSudGamePackageManager", "deleteOldPackage oldFile:$absolutePath newFile:${file.absolutePath}")
                FileDeleter.delete(absolutePath)
            }
        }
        // The result is delivered whether or not an old package was found or deleted.
        sudDownloadResultSink.deliver(outer.buildResult(result, file))
    }
            7 -> {
        val e = first as Exception?
        val fragment = third as TemporaryConversationFragment
        val dialog = fourth as ActionSheetDialog
        val message = second as String
        val userId: String
        // Blacklisting and closing the dialog happen only on success. The toast shows either way,
        // and a missing tempUser gives an empty id.
        if (e == null) {
            AppLifecycleDataStore.blackListManager.addToBlackList(fragment.tempUser?.userId ?: "")
            userId = fragment.tempUser?.userId ?: ""
            UnifiedBridgeHelper.SendBlackListAddAction(userId)
            dialog.dismiss()
        }
        ToastToolKit.showSafe(message)
    }
            8 -> {
        TemporaryConversationListAdapter.dispatchBlockResult(
            first as Exception?,
            third as TempUserInfo,
            fourth as ActionSheetDialog,
            second as String)
    }
            9 -> {
        TrainingActionMessageViewHolder.handleFollowResult(
            first as Exception?,
            third as TrainingActionMessageViewHolder,
            second as String,
            fourth as IFMRoomContext
        )
    }
            10 -> {
        val parameters = first as JSONObject?
        val buttonText = second as String
        val onClickListener = fourth as ViewOnClickListener
        val viewMapKey = third as String
        if (CrashShieldHandler.isObjectCrashing(ViewOnClickListener::class.java)) {
            return
        }
        // The inner catch drops Exceptions from the prediction. Other Throwables reach the outer
        // handler together with the listener class.
        try {
            try {
                val applicationSignature = Utility.n(FacebookSdk.a())
                val jSON = FeatureExtractor.a(applicationSignature.lowercase(Locale.getDefault()), parameters)
                val denseFeatures = FeatureExtractor.c(buttonText, onClickListener.d, applicationSignature.lowercase(Locale.getDefault()))
                // Without sparse features no prediction runs, even though the dense features were
                // already built.
                if (jSON == null) {
                    return
                }
                val outputs = ModelManager.f(ModelManager.Task.MTML_APP_EVENT_PREDICTION, arrayOf(jSON), arrayOf(denseFeatures))
                if (outputs != null) {
                    val str = outputs[0]
                    PredictionHistoryManager.a(viewMapKey, str)
                    // The label "other" is still written to the prediction history but is not
                    // passed on.
                    if (str != "other") {
                        ViewOnClickListener.c(str, buttonText, jSON)
                    }
                }
            } catch (e: Exception) {
                // prediction failures are ignored
            }
        } catch (th: Throwable) {
            CrashShieldHandler.handleThrowable(th, ViewOnClickListener::class.java)
        }
    }
            11 -> {
        PickerObserver.uploadImageWithToken(
            first as Exception?,
            second as UpLoadTokenResult,
            third as Ref.ObjectRef<Bitmap?>,
            fourth as VoiceRoomBackGroundActivity)
    }
            12 -> { VoiceRoomDataSourceManager.dispatchGiftFileLoaded(second as File, fourth as SystemMessageItem, third as VoiceMessageBean, first as VoiceRoomDataSourceManager) }
            13 -> { VoiceSlideActivity.handleEnterRoom(first as EnterRoomResult, second as String, third as String, fourth as VoiceSlideActivity) }
            14 -> {
        val voiceTopicManager = first as VoiceTopicManager
        VoiceTopicManager.handleTopicResult(fourth as Exception?, second as String, third as String, voiceTopicManager)
    }
            15 -> {
        val sender = first as WebDecorGpuSender
        val callback = sender.resultCallback
        if (callback != null) {
            callback.onResult(
                second as String,
                third as String,
                fourth as String)
        }
        // The timeout is cancelled first so it cannot fire for a request that has already been
        // answered. The reset that follows lets the next send start with retryCount 0.
        sender.mainHandler.removeCallbacks(sender.retryRunnable)
        sender.pendingParam = null
        sender.retryCount = 0
        sender.busy = false
        // The queue is drained one item per answered request, oldest first.
        if (!sender.pendingQueue.isEmpty()) {
            sender.startProcessing(sender.pendingQueue.removeAt(0) as JsCommendAvatar.Param)
        }
    }
            16 -> {
        val webActivity = first as WebViewActivity
        val layer = second as String
        val plugin = third as String
        val tag = fourth as String
        // Nothing is run or logged when the web view is gone.
        webActivity.webView?.let {
            // JSONObject.quote turns plugin into one JS string literal with its quotes escaped.
            // For example, layer cb and plugin a"b give javascript:cb("a\"b").
            it.evaluateJavascript("javascript:" + layer + "(" + JSONObject.quote(plugin) + ")", null)
            LogStringUtils.appendAndLog(StringBuilder().append(layer).append(":"), tag, "WebViewActivity")
        }
    }
            17 -> {
        val activity = first as WebViewSingleInstanceActivity
        val webView = second as String
        val layer = third as String
        val plugin = fourth as String
        activity.webView?.let {
            // Same call shape as branch 16, with layer quoted as the single argument.
            it.evaluateJavascript(GeneralUtils.concatFiveStrings("javascript:", webView, "(", JSONObject.quote(layer), ")"), null)
            LogStringUtils.appendAndLog(StringBuilder().append(webView).append(":"), plugin, "WebViewSingleInstanceActivity")
        }
    }
            18 -> { WereWolfGameTitleView.onOwnerInfoLoaded(third as Exception?, second as String, fourth as UserInfoResult, first as WereWolfGameTitleView) }
            19 -> {
        val room = first as WereWolfRoomSettingItemRoomCallPresenter
        val err = third as Exception?
        val result = second as String
        val editText = fourth as EditText
        if (err == null) {
            GsonTurnToolKit.fromJsonOrFastjson(RoomNotice::class.java, result)?.let {
                room.updateCallContent(it.text)
                editText.setText(it.text)
                val text = editText.text.toString()
                // The caret moves to the end only when there is text to place it after.
                if (!TextUtils.isEmpty(text)) {
                    editText.setSelection(text.length)
                }
            }
            // contentLoaded is set on any success, even when parsing yields null and nothing is
            // shown.
            room.contentLoaded = true
        }
    }
            20 -> {
        val room = first as WereWolfRoomSettingItemRoomCallPresenter
        val err: Throwable? = third as Exception?
        val content = second as String
        val activity: Destroyable = fourth as RoomEditContentActivity
        if (err == null) {
            room.updateCallContent(content)
            activity.destroy()
        } else {
            val message = err.message
            room.render(WereWolfRoomSettingRender.RenderToast(message))
        }
    }
            21 -> { WhisperRoomMember.applyStarScore(second as String, first as WhisperRoomMember, third as Exception?, fourth as Double?) }
            22 -> { WhisperRoomView.handleRequestResult(first as WhisperRoomView, second as String, third as String, fourth as String) }
            23 -> {
        val e = first as Exception?
        val model = third as ServerActionAddFriend
        val msg = second as String
        val whisperRoomView = fourth as WhisperRoomView
        if (e == null) {
            UnifiedBridgeHelper.SendAddFriendAction(model.user_id)
        }
        ToastToolKit.showSafe(msg)
        // The room text is sent and the dialog removed even when adding the friend failed.
        whisperRoomView.mContext.sendRoomText(model.user_id)
        whisperRoomView.mDialogManager.removeAndDismiss("add_friend_dialog")
    }
            else -> { WrapImagePicker.handleUploadResponse(first as WrapImagePicker, third as ResponseInfo, fourth as JSONObject, second as String) }
        }
    }
}
