package unnamed

import cache.SudDataSource.SudDataHolder
import cache.SudCacheEntry
import fileutil.FileDeleter
import android.graphics.Bitmap
import android.util.SparseArray
import networkdetection.NetworkDetectionRecord
import networkdetection.NetworkDetectionTask
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.FeatureExtractor
import com.facebook.appevents.suggestedevents.PredictionHistoryManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import errorcode.ErrorCodeMapper
import coremanager.SudCoreDownload.SudDownloadCallback
import coremanager.SudCoreResults
import corelistener.SudDownloadListener
import gamepackage.PackageInfo
import downloadresult.SudDownloadResultSink
import packagemanager.SudPackageManager.DownloadCallback
import textutil.SudStringBuilders
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import kotlin.jvm.internal.Ref
import okhttp3.Response
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.activity.VoiceRoomBackGroundUploadCallback
import tech.sud.gip.base.ThreadUtils
import tech.sud.gip.core.network.detection.NetworkDetectionStatus
import tech.sud.gip.core.network.detection.NetworkDetectionStepResult
import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils
import android.text.TextUtils
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import java.io.File
import cybemex.project.whisperroom.WhisperRoomView
import org.json.JSONObject
import com.qiniu.android.http.ResponseInfo
import cybemex.project.common.tool.WrapImagePicker

/**
 * Cases 2-6, 10, 11 and 22 of DispatchRunnable4, moved aside unchanged: no caller constructs these
 * kinds (the constructors of kinds 10 and 14 and 21 are called nowhere; callers pass 1, 7, 8, 13,
 * 15-18, 20 and 23), and their bodies read classes and members that exist nowhere in the program:
 * a network-detection task (2, 3), the game SDK's shrunk cache, core and package internals (4-6),
 * Facebook's internal event-prediction members (10), an upload of a bitmap reference (11) and a
 * WhisperRoomView request handler (22); the fallback for unlisted kinds, which no caller passes,
 * calls an upload-response member of WrapImagePicker that exists nowhere.
 */
object DispatchRunnable4Aside {
    fun cases2to6(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (kind) {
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
        }
    }

    fun cases10to11(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (kind) {
            10 -> {
        val parameters = first as JSONObject?
        val buttonText = second as String
        val onClickListener = fourth as ViewOnClickListener
        val viewMapKey = third as String
        if (CrashShieldHandler.b(ViewOnClickListener::class.java)) {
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
            CrashShieldHandler.a(ViewOnClickListener::class.java, th)
        }
    }
            11 -> {
        VoiceRoomBackGroundUploadCallback.uploadImageWithToken(
            first as Exception?,
            second as UpLoadTokenResult,
            third as Ref.ObjectRef<Bitmap?>,
            fourth as VoiceRoomBackGroundActivity)
    }
        }
    }

    fun case22(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (kind) {
            22 -> { WhisperRoomView.handleRequestResult(first as WhisperRoomView, second as String, third as String, fourth as String) }
        }
    }

    fun caseElse(kind: Int, first: Any?, second: Any?, third: Any?, fourth: Any?) {
        when (kind) {
            else -> { WrapImagePicker.handleUploadResponse(first as WrapImagePicker, third as ResponseInfo, fourth as JSONObject, second as String) }
        }
    }
}
