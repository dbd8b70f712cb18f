package unnamed

import Sudcontinue.Sudelse_2
import Sudcontinue.Sudgoto_2
import Sudinterface.Sudfor_2
import Sudinterface.Sudif_2
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.swiperefresh.ReactSwipeRefreshLayout
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.util.HashMap
import kotlin.jvm.internal.Ref
import o.Suddo_2
import cybemex.project.common.dialog.SquareSharingDialog
import cybemex.project.voice.activity.VoiceRoomBackGroundActivity
import cybemex.project.voice.activity.VoiceRoomBackGroundActivityOnCreate11
import tech.sud.gip.core.GameInfo
import tech.sud.gip.logger.SudLogger
import tech.sud.logger.LogUtils

/**
 * Parts of CallbackDispatcher9 moved aside. Nothing in the program constructs kinds 10 and 25, and
 * nothing hands a CallbackDispatcher9 to the Sud SDK's package preload task, to a datatransport
 * SynchronizationGuard or to a React Native refresh layout, so a(), execute() and onRefresh() are
 * never called. They read members that exist nowhere in the program or in the served libraries:
 * the Sud SDK's shrunk internals (Suddo_2.Sudfor_2, Sudgoto_2, Sudif_2, Sudfor_2, Sudelse_2,
 * i0.Suddo_2, p.Suddo_2), the private fields of datatransport's Uploader (c, i), React Native's
 * private SwipeRefreshLayoutManager.c, SquareSharingDialog.onShareFailed (the dialog's confirm
 * callback runs inline) and VoiceRoomBackGroundActivityOnCreate11 (the background screen's token
 * answer runs through PickerObserver).
 */
object CallbackDispatcher9Aside {
    /**
     * Package preload check. It returns at once, without touching the task, when task.c is false.
     * An installed package ends the task through a(); every other path ends in a load request or
     * in b(-1, ...).
     */
    fun a(first: Any?, second: Any?, key: String?, isInstalled: Boolean, flag: Boolean) {
        val task: Sudgoto_2 = first as Sudgoto_2
        val gameInfo: GameInfo = second as GameInfo
        if (!task.c) {
            return
        }
        val tag: String = Sudgoto_2.i_3
        SudLogger.d(tag, "preload isGameInstalled isInstalled=" + isInstalled)
        if (isInstalled) {
            LogUtils.file("SudGamePkgPreloadTask", "preload gamepackage is installed")
            SudLogger.d(tag, "preload gamepackage is installed")
            task.a()
            return
        }
        val eUrl: String?
        if (1 == gameInfo.engine) {
            eUrl = gameInfo.eUrl
        } else {
            eUrl = ""
        }
        if (eUrl != null && !eUrl.isEmpty()) {
            val request = Sudif_2()
            request.a = gameInfo.engine
            request.b = Sudfor_2.PreloadPackageGamePackage
            request.c = gameInfo.mgId
            request.d = eUrl
            request.e = gameInfo.version
            request.f = gameInfo.hash
            val report = i0.Suddo_2("checkoutGamePkg")
            report.a(gameInfo.engine, "engine")
            // The report carries the engine and a package_type of 4. It is keyed by mgId as a
            // string, e.g. mgId 1024 gives "1024".
            report.a(4, "package_type")
            report.g = gameInfo.mgId.toString()
            val loader: p.Suddo_2 = task.e
            // The callback holds both the task and the report, so the load result reaches the task
            // and the report together.
            val callback = Sudelse_2(task, report)
            val engine: Int = request.a
            if (1 == engine) {
                loader.a.a(request, callback)
                return
            }
            if (5 == engine) {
                loader.b.a(request, callback)
            }
            return
        }
        task.b(-1, "null == gameInfo.eUrl || gameInfo.eUrl.isEmpty()")
    }

    /**
     * Callback for a guarded section. Kind 20 passes the events from second straight to the
     * uploader. Every other kind expects second to be a HashMap of String keys to Int counts; a
     * Long value or a non-String key throws ClassCastException.
     */
    fun execute(kind: Int, first: Any?, second: Any?): Any? {
        when (kind) {
            20 -> {
                val uploader: Uploader = first as Uploader
                val events: Iterable<*> = second as Iterable<*>
                uploader.c.q(events)
                return null
            }
            else -> {
                val uploader: Uploader = first as Uploader
                for (entry in (second as HashMap<*, *>).entries) {
                    // One drop is recorded per map entry. The Int count is widened to Long and
                    // always tagged INVALID_PAYLOD, whatever the real cause was.
                    uploader.i.r((entry.value as Int).toLong(), LogEventDropped.Reason.INVALID_PAYLOD, entry.key as String)
                }
                return null
            }
        }
    }

    fun case10(kind: Int, first: Any?, second: Any?, exception: Exception?, result: Any?) {
        when (kind) {
            10 -> {
                SquareSharingDialog.onShareFailed((first as Ref.ObjectRef<*>), (second as SquareSharingDialog), (result as String?), exception)
                return
            }
        }
    }

    fun case25(kind: Int, first: Any?, second: Any?, exception: Exception?, result: Any?) {
        when (kind) {
            25 -> {
                val activity: VoiceRoomBackGroundActivity = first as VoiceRoomBackGroundActivity
                val ref: Ref.ObjectRef<*> = second as Ref.ObjectRef<*>
                VoiceRoomBackGroundActivityOnCreate11.onUploadTokenResult(exception, (result as UpLoadTokenResult?), ref, activity)
                return
            }
        }
    }

    fun onRefresh(first: Any?, second: Any?) {
        SwipeRefreshLayoutManager.c((first as ThemedReactContext), (second as ReactSwipeRefreshLayout))
    }
}
