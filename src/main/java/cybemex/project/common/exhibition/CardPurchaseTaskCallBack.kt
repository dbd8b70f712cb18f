/*
 * Receives the result of the card purchase request to /gift/give_v1. In every branch it first
 * reports a send trace through the fragment, then posts a follow-up task through fragment.post.
 * The send count in the trace is fragment.sendCount, read when the callback fires, so it shows
 * whatever value the fragment holds at that moment.
 */
package cybemex.project.common.exhibition

import com.norvenex.transport.PerformanceReporter
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.Action

import unnamed.CardPurchaseSuccessTask
import unnamed.EmotionManifestTask
import unnamed.ExhibitionItemTask

/**
 * 卡片购买网络回调（由 [ExhibitionItemFragment] 的 handlePurchaseCard 构造）。结果均经 fragment.post 投递。
 */
internal class CardPurchaseTaskCallBack internal constructor(
    private val fragment: ExhibitionItemFragment,
    private val perfTrace: PerformanceReporter.TraceContext?,
    private val perfStartMs: Long,
    private val exhibition: IExhibition,
    private val runnable: Action<String>,
) : RequestTaskCallBack {

    /**
     * For a network exception, the trace records the exception's simple class name as the error
     * reason. EmotionManifestTask gets the runnable with tag 1; the gift and souvenir callbacks
     * pass 2 and 3.
     */
    override fun onError(e: Exception) {
        fragment.reportSendTrace(perfTrace, "send_error", perfStartMs, exhibition, "http",
            "card", fragment.sendCount, "/gift/give_v1", errorReason = e.javaClass.simpleName)
        fragment.post(EmotionManifestTask(runnable, 1))
    }

    override fun onFailed(code: Int, failed: String) {
        // The server's failure code goes into the trace with the reason http_failed.
        fragment.reportSendTrace(perfTrace, "send_failed", perfStartMs, exhibition,
            "http", "card", fragment.sendCount, "/gift/give_v1", code, "http_failed")
        // ExhibitionItemTask gets both the code and the failure text; the trailing 0 marks the
        // card path, against 1 for gifts and 2 for souvenirs.
        fragment.post(ExhibitionItemTask(runnable, fragment, exhibition, code, failed, 0))
    }

    override fun onSuccess(response: String) {
        fragment.reportSendTrace(perfTrace, "send_success", perfStartMs, exhibition,
            "http", "card", fragment.sendCount, "/gift/give_v1")
        // The raw response string is handed over unparsed, together with the trace context and
        // start time.
        fragment.post(CardPurchaseSuccessTask(exhibition, runnable, response, fragment, perfTrace, perfStartMs))
    }
}
