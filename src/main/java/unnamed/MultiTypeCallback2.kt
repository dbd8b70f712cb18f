/*
 * One class serves many unrelated callback interfaces: socket results, countdown time formatting,
 * analytics super properties, map visiting, window insets, multi-item view types, and upload
 * cancellation and progress. The kind number given at construction chooses the behaviour in
 * isCancelled, progress, onCallBack and formatTime. onItemViewType, onApplyWindowInsets,
 * getDynamicSuperProperties and visit do not read kind, so they act the same on every instance. No
 * state is held besides kind.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.facebook.react.devsupport.interfaces.DevOptionHandler
import com.cybemex.recordppt.RecordUploadManager
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpProgressHandler
import com.swmansion.reanimated.nativeProxy.NativeProxyCommon
import com.mirezo.action.TravelMap
import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.engine.context.IRoomSocketContext
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.utils.CountDownView
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.voice.pk.PKControlView
import cybemex.redpacket.dialog.RedPacketDialog
import cybemex.thirdparty.qiniu.QiNiuManager
import org.json.JSONObject

class MultiTypeCallback2(
    val kind: Int
) : SocketCallBack, CountDownView.TransportTimeFormat,
    ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker, TravelMap<Any?, Any?>,
    OnApplyWindowInsetsListener,BaseMultiItemAdapter.OnItemViewTypeListener<Any>,UpCancellationSignal, UpProgressHandler{
    override fun onItemViewType(position: Int, list: List<Any>): Int {
        // Each item must be an AddTimeConfig. A nonzero origin_price gives view type 1 and zero
        // gives 2: origin_price 500 maps to 1, and 0 maps to 2.
        if ((list[position] as UserIdsListBean.AddTimeConfig).origin_price != 0L) {
            return 1
        }
        return 2
    }

    override fun isCancelled(): Boolean {
        // Kinds 12 and 14 ask QiNiuManager about the logger and crash uploads. Every other kind,
        // including 13, reads the shared RecordUploadManager cancelled flag.
        return when(kind) {
            12 -> QiNiuManager.isLoggerUploadCancelled()
            14 -> QiNiuManager.isCrashUploadCancelled()
            else -> RecordUploadManager.cancelled.get()
        }
    }

    override fun progress(path: String?, percent: Double) {
        when(kind){
            // Only kind 13 forwards the path and percent to QiNiuManager.
            13 -> QiNiuManager.onUploadProgress(path,percent)
            else -> {
                // other upload kinds ignore progress
            }
        }

    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(647)
        // The cast requires the view's parent to give it FrameLayout params; any other params type
        // throws ClassCastException.
        val frameLayout = view.layoutParams as FrameLayout.LayoutParams
        // The insets become margins on the view. Returning CONSUMED stops them from reaching child
        // views.
        frameLayout.setMargins(
            insets.left, insets.top,
            insets.right, insets.bottom
        )
        return WindowInsetsCompat.CONSUMED
    }

    override fun onCallBack(error: Int, message: String?) {
        // Kinds 1, 2, 9, 25, 26 and 27 only show the message as a toast, and 22 uses showNow
        // instead. Kinds 19 and 20 pass error and message to RedPacketDialog, and 21 reports a
        // send without using either value. Any other kind, 0 included, hands the result to
        // ignoreHandOverResult.
        when(kind){
            1 -> ToastToolKit.showSafe(message)
            2 -> ToastToolKit.showSafe(message)
            9 -> {
                ToastToolKit.showSafe(message)
            }
            19 -> {
                RedPacketDialog.reportSendRedPacket(error,message)
            }
            20 -> {
                RedPacketDialog.showToast(error, message)
            }
            21 -> {
                ReportEventUtils.reportSendRedpacket()
            }
            25 -> {
                ToastToolKit.showSafe(message)
            }
            26 -> {
                ToastToolKit.showSafe(message)
            }
            27 -> {
                ToastToolKit.showSafe(message)
            }
            22 ->{
                ToastToolKit.showNow(message)
            }
            else -> RoomSocketEngineHelper.ignoreHandOverResult(error, message)
        }
    }

    override fun getDynamicSuperProperties(): JSONObject {
        // Every kind asks ReportUtils for the common properties on each call.
        return ReportUtils.buildCommonProperties()
    }

    override fun formatTime(time: Long): String {
        // Kinds 3 to 7 each choose a PK view format. Any other kind, such as 0, falls back to
        // formatStartPKTime.
        return when (kind) {
            3 -> PKControlView.formatUserPKTime(time)
            4 -> PKControlView.formatSmallWindowRoomTime(time)
            5 -> PKControlView.formatRoomPKMiddleTime(time)
            6 -> PKControlView.formatRoomPKRankTime(time)
            7 -> PKControlView.formatRoomPKBottomTime(time)
            else -> PKControlView.formatStartPKTime(time)
        }
    }

    override fun visit(key: Any?, value: Any?) {
        // Entries must map an engine id string to an IRoomSocketContext. A null key is accepted,
        // but a value that is not a context fails the cast.
        val engineId = key as String?
        val socketContext = value as IRoomSocketContext
        socketContext.release()
        // The log includes the context's hashCode so the released instance can be told apart.
        PLog.logInfo("RoomSocketEngine", "release a socketContext[$engineId] success:${socketContext.hashCode()}")
    }

    /**
     * This constructor ignores its argument and uses kind 0. As a result, onCallBack goes to
     * ignoreHandOverResult, formatTime to formatStartPKTime, and isCancelled to
     * RecordUploadManager.
     */
    constructor(common: NativeProxyCommon) : this(0)
}
