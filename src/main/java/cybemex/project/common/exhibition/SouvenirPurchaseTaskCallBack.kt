/*
 * Receives the result of the souvenir purchase request to /gift/buy_card_v4. Each branch reports a
 * send trace tagged souvenir and then posts a follow-up task through the fragment. The send count
 * is perfSendCount, fixed when the callback is built. Success reuses GiftBuyTask, the same task as
 * the gift purchase.
 */
package cybemex.project.common.exhibition

import com.norvenex.transport.PerformanceReporter
import com.norvenex.transport.RequestTaskCallBack
import com.mirezo.action.Action

import cybemex.project.common.model.PurchaseGiftResult

import unnamed.EmotionManifestTask
import unnamed.ExhibitionItemTask
import unnamed.GiftBuyTask

/**
 * 周边购买网络回调（由 [ExhibitionItemFragment] 的 handlePurchaseSouvenir 构造）。结果均经 fragment.post 投递。
 */
internal class SouvenirPurchaseTaskCallBack internal constructor(
    private val fragment: ExhibitionItemFragment,
    private val perfTrace: PerformanceReporter.TraceContext?,
    private val perfStartMs: Long,
    private val exhibition: IExhibition,
    private val perfSendCount: Int,
    private val runnable: Action<PurchaseGiftResult>,
) : RequestTaskCallBack {

    override fun onError(e: Exception) {
        // The error reason is the exception's simple class name.
        fragment.reportSendTrace(perfTrace, "send_error", perfStartMs, exhibition, "http",
            "souvenir", perfSendCount, "/gift/buy_card_v4", errorReason = e.javaClass.simpleName)
        // Tag 3 marks the souvenir path for EmotionManifestTask.
        fragment.post(EmotionManifestTask(runnable, 3))
    }

    override fun onFailed(code: Int, failed: String) {
        fragment.reportSendTrace(perfTrace, "send_failed", perfStartMs, exhibition,
            "http", "souvenir", perfSendCount, "/gift/buy_card_v4", code, "http_failed")
        // The trailing 2 selects the souvenir path inside ExhibitionItemTask.
        fragment.post(ExhibitionItemTask(runnable, fragment, exhibition, code, failed, 2))
    }

    override fun onSuccess(response: String) {
        fragment.reportSendTrace(perfTrace, "send_success", perfStartMs, exhibition,
            "http", "souvenir", perfSendCount, "/gift/buy_card_v4")
        // The cast to Action<Any?> is not checked at runtime, because generics are erased. The
        // trailing 1 tells GiftBuyTask this is a souvenir purchase, where gifts pass 0.
        fragment.post(GiftBuyTask(exhibition, fragment, perfTrace, perfStartMs, perfSendCount, response, runnable as Action<Any?>, 1))
    }
}
