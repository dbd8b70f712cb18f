/*
 * Works out how the exhibition list changed on a background thread, then applies the new list only
 * if no newer refresh has started meanwhile. The caller captures updateRevision, and after the
 * suspension it is compared with presentationState.lastRefreshTime, so a stale result is dropped
 * after its diff is computed. When tracking is on, the time taken by the diff and the dispatch is
 * reported along with item counts.
 */
package cybemex.project.common.exhibition

import android.os.SystemClock
import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil
import com.norvenex.transport.PerformanceReporter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import cybemex.project.common.exhibition.callback.ExhibitionDiffCallback
import kotlin.math.max

internal suspend fun ExhibitionItemFragment.updateDatas(shouldTrackListPerf: Boolean, updateRevision: Long, displayDatas: List<IExhibition>, perfTrace: PerformanceReporter.TraceContext?, perfStartMs: Long, loadReason: String, oldDatas: ArrayList<IExhibition>, giftOnlyDatas: ArrayList<IExhibition>, fullDisplayDatas: List<IExhibition>, buildDurationMs: Long) {
    // With tracking off, every timestamp is 0 and every duration is reported as 0.
    val diffStartMs = if (shouldTrackListPerf) SystemClock.elapsedRealtime() else 0L
    // DiffUtil runs on Dispatchers.Default, and because the function suspends here another update
    // may begin before it resumes.
    val diffResult = withContext(Dispatchers.Default) {
        val callback = ExhibitionDiffCallback(oldDatas, displayDatas)
        DiffUtil.calculateDiff(callback)
    }
    val diffDurationMs = if (shouldTrackListPerf) {
        SystemClock.elapsedRealtime() - diffStartMs
    } else {
        0L
    }
    // A mismatch means a later refresh owns the list, so neither exhibitions nor the adapter is
    // touched.
    if (presentationState.lastRefreshTime == updateRevision) {
        // The list is filled in place rather than reassigned, so any holder of the exhibitions
        // reference sees the new items.
        exhibitions.clear()
        exhibitions.addAll(displayDatas)
        val dispatchStartMs = if (shouldTrackListPerf) SystemClock.elapsedRealtime() else 0L
        // With no adapter, exhibitions is still replaced but no change is dispatched and the
        // loading state is left as it was.
        adapter?.let {
            diffResult.dispatchUpdatesTo(it)
            setLoadingState(false)
        }
        // cardCount is the surplus of full over gift-only items: 12 and 9 give 3, and it is
        // clamped to 0 if there are fewer.
        if (shouldTrackListPerf) {
            // extra report fields are passed as alternating key and value
            GiftPerformanceReporter.reportPhaseWithParams(
                    perfTrace,
                    "gift_list_rendered",
                    perfStartMs,
                    "tabType", fragmentType,
                    "fromType", (fromType ?: ""),
                    "roomType", (roomType ?: ""),
                    "rnTraceId", (rnLaunch?.perfTraceId.takeIf { !TextUtils.isEmpty(it) } ?: ""),
                    "allSeat", (allSeat ?: false),
                    "targetType", giftTargetType(),
                    "loadReason", loadReason,
                    "oldCount", oldDatas.size,
                    "giftCount", giftOnlyDatas.size,
                    "displayCount", displayDatas.size,
                    "cardCount", max(0, fullDisplayDatas.size - giftOnlyDatas.size),
                    "buildDurationMs", buildDurationMs,
                    "diffDurationMs", diffDurationMs,
                    "dispatchDurationMs", (SystemClock.elapsedRealtime() - dispatchStartMs)
            )
        }
    }
}
