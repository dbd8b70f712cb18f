/*
 * Runs one of many unrelated jobs chosen by the integer taskId, so a single Runnable class can be
 * posted from many places with only an id to pick the work. The jobs include Facebook SDK ANR
 * checks and session restore, logging of earlier process exits, a main-thread watchdog loop, push
 * token fetches, app resume and leave reports, log uploads, cache trimming and EGL prewarming.
 * Runs share no state of their own beyond the singletons each branch touches. Ids with no branch,
 * such as 23, 25, 26 or anything above 28, fall to the else branch and run
 * MainActivity.runDeferredCheck.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.preference.PreferenceManager

import cn.sytarex.support.ReportRobot

import com.garteria.FileToolKit
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.nornedex.GlobalUserState
import com.facebook.FacebookSdk
import com.facebook.appevents.iap.InAppPurchaseManager
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SourceApplicationInfo
import com.facebook.internal.instrument.anrreport.ANRDetector
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.quavonor.MainActivity
import com.quavonor.crash.AnrDiagnostics
import com.quavonor.crash.CrashBreadcrumbs
import com.quavonor.gdxkit.gdx.GdxAttach
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.norvenex.transport.RequestTask

import java.util.UUID

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLContext

import cybemex.project.MainApplication
import cybemex.project.cacheclearing.LogUploadTracker
import cybemex.project.common.dialog.BillboardActivityDialog
import cybemex.project.common.utils.Utils
import cybemex.project.fmroom.ui.FMMultiActionView

class TaskRunnable(private val taskId: Int ) : Runnable {

    /**
     * The owner argument is ignored; only taskId is kept.
     */
    constructor(owner: Any?, taskId: Int) : this(taskId)

    override fun run() {
        when (taskId) {
            0 -> {
                // Skipped while CrashShieldHandler has flagged ANRDetector. Plain Exceptions are
                // caught first and dropped, so only other Throwables, such as Errors, reach the
                // shield handler.
                if (!CrashShieldHandler.isObjectCrashing(ANRDetector::class.java)) {
                    try {
                        val am = FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)
                                as ActivityManager
                        ANRDetector.checkProcessError(am)
                    } catch (e: Exception) {
                    } catch (e: Throwable) {
                        CrashShieldHandler.handleThrowable(e, ANRDetector::class.java)
                    }
                }
            }
            // Ids 1 and 2 both start in-app purchase tracking.
            1 -> {
                InAppPurchaseManager.startTracking()
            }
            2 -> {
                InAppPurchaseManager.startTracking()
            }
            3 -> {
                // Restores the tracker's session from the SDK's stored preferences, but only when
                // no current session is set. It needs all three values: nonzero start and end
                // times and a session id. Otherwise null is written, which leaves the field as it
                // was.
                if (fbCurrentSessionField().get(null) == null) {
                    val preferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
                    val startTime = preferences.getLong("com.facebook.appevents.SessionInfo.sessionStartTime", 0L)
                    val endTime = preferences.getLong("com.facebook.appevents.SessionInfo.sessionEndTime", 0L)
                    val sessionId = preferences.getString("com.facebook.appevents.SessionInfo.sessionId", null)
                    var storedInfo: SessionInfo? = null
                    if (startTime != 0L && endTime != 0L && sessionId != null) {
                        val sessionInfo = SessionInfo(startTime, endTime)
                        // interruptionCount is written through reflection after construction,
                        // taking the stored count or 0.
                        SessionInfo::class.java.getDeclaredField("interruptionCount").apply { isAccessible = true }.setInt(sessionInfo, preferences.getInt("com.facebook.appevents.SessionInfo.interruptionCount", 0))
                        val sourcePreferences = PreferenceManager.getDefaultSharedPreferences(FacebookSdk.getApplicationContext())
                        var sourceInfo: SourceApplicationInfo? = null
                        // The source app info is built only when a calling package was stored;
                        // otherwise it stays null. Its constructor is reached reflectively and
                        // gets the stored package and the app-link flag, which defaults to false.
                        if (sourcePreferences.contains("com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage")) {
                            val callingPackage = sourcePreferences.getString(
                                "com.facebook.appevents.SourceApplicationInfo.callingApplicationPackage",
                                null
                            )
                            val openedByAppLink = sourcePreferences.getBoolean(
                                "com.facebook.appevents.SourceApplicationInfo.openedByApplink",
                                false
                            )
                            sourceInfo = SourceApplicationInfo::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType)
                                .apply { isAccessible = true }.newInstance(callingPackage, openedByAppLink)
                        }
                        sessionInfo.sourceApplicationInfo = sourceInfo
                        // Stamps the restored session with the current time as its disk restore
                        // time.
                        sessionInfo.diskRestoreTime = System.currentTimeMillis()
                        // UUID.fromString throws IllegalArgumentException for a malformed stored
                        // id, and nothing in this branch catches it.
                        sessionInfo.sessionId = UUID.fromString(sessionId)
                        storedInfo = sessionInfo
                    }
                    // Writes through the reflected currentSession field, the same field the check
                    // above reads.
                    fbCurrentSessionField().set(null, storedInfo)
                }
            }
            // Ids 4, 10, 12, 14, 16 and 18 are listed with empty bodies so that they do nothing
            // instead of falling to the else branch.
            4 -> {
            }
            5 -> {
                try {
                    // Returns early when no ActivityManager is available.
                    val am = AnrDiagnostics.appContext.getSystemService(Context.ACTIVITY_SERVICE)
                            as ActivityManager? ?: return

                    @Suppress("UNCHECKED_CAST")
                    val exits = ContentCaptureHelper.getProcessExitReasonsByPackage(
                        am, AnrDiagnostics.appContext.packageName
                    ) as List<ApplicationExitInfo>
                    for (info in exits) {
                        // Turns each exit's reason code into a readable label for the breadcrumb;
                        // a code not listed shows as UNKNOWN followed by the raw number.
                        val reasonLabel = when (info.reason) {
                            ApplicationExitInfo.REASON_ANR -> "ANR"
                            ApplicationExitInfo.REASON_CRASH -> "CRASH"
                            ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
                            ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE"
                            ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
                            ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
                            ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
                            ApplicationExitInfo.REASON_OTHER -> "OTHER"
                            else -> "UNKNOWN(${info.reason})"
                        }
                        CrashBreadcrumbs.log2(
                            "prevExit reason=$reasonLabel status=${info.status} ts=${info.timestamp} desc=${info.description}"
                        )
                        // Only ANR exits set the prev_anr_desc key, so when the list holds several
                        // ANRs, the last one looped over wins.
                        if (info.reason == ApplicationExitInfo.REASON_ANR) {
                            CrashBreadcrumbs.setCustomKey("prev_anr_desc", info.description)
                        }
                    }
                } catch (t: Throwable) {
                    // Any failure in this branch is logged and not rethrown.
                    LogStringUtils.debugLogThrowable("reportPreviousExitInfo: ", "AnrDiagnostics", t)
                }
            }
            6 -> {
                // Loops forever, checking the main thread every 5 seconds, so it blocks whatever
                // thread runs it. Failures of the check, including an InterruptedException thrown
                // by it, are swallowed by the inner catch; only an interrupt during the sleep
                // leaves the loop.
                while (true) {
                    try {
                        Thread.sleep(5000) // 5 seconds
                        try {
                            AnrDiagnostics.checkMainThread()
                        }
                        catch (t: Throwable) {
                            // a failed check is ignored
                        }
                    } catch (interrupted: InterruptedException) {
                        break
                    }
                }
            }
            7 -> {
                // Tourist users skip the token and installation-id fetch. Results are delivered to
                // MultiCallbackDispatcher 21 and 22.
                if (!Utils.checkUserIdIsTourist(GlobalUserState.INSTANCE.userId)) {
                    // Exceptions thrown while getting the Firebase instances or registering the
                    // listeners are dropped.
                    try {
                        FirebaseMessaging.getInstance().token.addOnCompleteListener(MultiCallbackDispatcher(21) as OnCompleteListener<String>)
                        FirebaseInstallations.getInstance().id.addOnCompleteListener(MultiCallbackDispatcher(22) as OnCompleteListener<String>)
                    } catch (e: Exception) {
                    }
                }
            }
            8 -> {
                // Reports the app coming back to the foreground with the global user token and
                // runs the request at once; id 9 sends the matching leaveApp report the same way.
                RequestTask.create(
                    true,
                    "/user/status/resumeApp",
                    GlobalUserState.getGlobalState().token,
                    null,
                    null
                ).runNow()
            }
            9 -> {
                RequestTask.create(
                    true,
                    "/user/status/leaveApp",
                    GlobalUserState.getGlobalState().token,
                    null,
                    null
                ).runNow()
            }
            10 -> {
            }
            11 -> {
                BillboardActivityDialog.showUploadingTip()
            }
            12 -> {
            }
            // Queues three log uploads on worker threads, each with a fresh tracker flow and the
            // arguments 3, 4 and 2 in that order, and calls startLogUploads after the first one is
            // queued. Id 21 runs the same sequence.
            13 -> {
                val application = MainApplication.instance
                val flow = LogUploadTracker.newFlow()
                ThreadToolKit.runOnWorker(LogUploadTask(application, flow, 3))
                MainApplication.instance.startLogUploads()
                val application1 = MainApplication.instance
                val flow1 = LogUploadTracker.newFlow()
                ThreadToolKit.runOnWorker(LogUploadTask(application1, flow1, 4))
                val application2 = MainApplication.instance
                val flow2 = LogUploadTracker.newFlow()
                ThreadToolKit.runOnWorker(LogUploadTask(application2, flow2, 2))
            }
            14 -> {}
            15 -> {
                FMMultiActionView.showCancelCallFailed()
            }
            16 -> {}
            17 -> {
                PLog.logWarning("RoomContextImpl", "断开语音服务器成功")
            }
            18 -> {}
            19 -> {
                // The trim flag and last trim time are read before trimming so the finally block
                // can update them even when trimCacheDir throws; this keeps a failed trim from
                // leaving the scheduled flag set.
                val scheduled = FileToolKit.trimScheduled
                val lastTrimTime = FileToolKit.lastTrimTime
                try {
                    FileToolKit.trimCacheDir()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    //记录上一次裁剪缓存的时间点，以及标记当前裁剪任务完成
                    lastTrimTime.set(System.currentTimeMillis())
                    scheduled.set(false)
                }
            }
            20 -> {
                try {
                    // Waits 2 seconds first. An interrupt restores the thread's interrupt flag and
                    // skips the prewarm entirely.
                    Thread.sleep(2000)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    return
                }
                // compareAndSet lets only the first run prewarm. The flag stays true even if EGL
                // setup fails, so no later run tries again.
                if (GdxAttach.nativesLoaded.compareAndSet(false, true)) {
                    val s = System.currentTimeMillis()
                    try {
                        val egl = EGLContext.getEGL() as javax.microedition.khronos.egl.EGL10
                        val display = egl.eglGetDisplay(javax.microedition.khronos.egl.EGL10.EGL_DEFAULT_DISPLAY)
                        // eglInitialize writes the major and minor version into the two-element
                        // array, which is not read afterwards. The elapsed time is logged only
                        // when a valid default display was found.
                        if (display != null && display != javax.microedition.khronos.egl.EGL10.EGL_NO_DISPLAY) {
                            val version = IntArray(2)
                            egl.eglInitialize(display, version)
                            PLog.logInfo("GdxAttach", "prewarmEgl done, cost=${System.currentTimeMillis() - s}ms")
                        }
                    } catch (t: Throwable) {
                        // Any EGL failure is logged as a warning and not rethrown.
                        PLog.logWarn("GdxAttach", "prewarmEgl failed: $t")
                    }
                }
            }
            21 -> {
                // 尝试后台上传
                val application = MainApplication.instance
                val flow = LogUploadTracker.newFlow()
                ThreadToolKit.runOnWorker(LogUploadTask(application, flow, 3))
                MainApplication.instance.startLogUploads()
                val application1 = MainApplication.instance
                val flow1 = LogUploadTracker.newFlow()
                ThreadToolKit.runOnWorker(LogUploadTask(application1, flow1, 4))
                val application2 = MainApplication.instance
                val flow2 = LogUploadTracker.newFlow()
                ThreadToolKit.runOnWorker(LogUploadTask(application2, flow2, 2))
            }
            22 -> {
                PLog.logInfo("GooglePayV2InAppTask", "onNext: report Error ")
            }
            24 -> {
                ReportRobot.robot.report("INSERT_PAY_ORDER_FAILED")
            }
            27 -> {
                MainApplication.instance.socketEngineHelper.onCloseSocket()
            }
            28 -> {
                MainActivity.runDeferredStartup()
            }
            else -> {
                MainActivity.runDeferredCheck()
            }
        }
    }
}

/**
 * The Facebook SDK keeps the tracker's current session private; the decompiled `g` reads and
 * writes go through this field.
 */
private fun fbCurrentSessionField(): java.lang.reflect.Field =
    ActivityLifecycleTracker::class.java.getDeclaredField("currentSession").apply { isAccessible = true }
