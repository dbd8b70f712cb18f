/*
 * Receives the result of the gift purchase request to /gift/buy_v4. Each branch reports a send
 * trace and then posts a follow-up task through the fragment. Unlike the card callback, the send
 * count is perfSendCount, fixed when the callback is built, so later changes to the fragment's
 * count do not affect these traces.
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
 * 礼物购买网络回调（由 [ExhibitionItemFragment] 的 handlePurchaseGift 构造）。结果均经 fragment.post 投递。
 */
internal class GiftPurchaseTaskCallBack internal constructor(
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
            "gift", perfSendCount, "/gift/buy_v4", errorReason = e.javaClass.simpleName)
        // Tag 2 marks the gift path for EmotionManifestTask.
        fragment.post(EmotionManifestTask(runnable, 2))
    }

    override fun onFailed(code: Int, failed: String) {
        fragment.reportSendTrace(perfTrace, "send_failed", perfStartMs, exhibition,
            "http", "gift", perfSendCount, "/gift/buy_v4", code, "http_failed")
        // The trailing 1 selects the gift path inside ExhibitionItemTask.
        fragment.post(ExhibitionItemTask(runnable, fragment, exhibition, code, failed, 1))
    }

    override fun onSuccess(response: String) {
        fragment.reportSendTrace(perfTrace, "send_success", perfStartMs, exhibition,
            "http", "gift", perfSendCount, "/gift/buy_v4")
        // The typed runnable is cast to Action<Any?> so it fits GiftBuyTask, which the souvenir
        // callback also uses. Generics are erased, so the cast is not checked at runtime. The
        // trailing 0 marks gifts, against 1 for souvenirs.
        fragment.post(GiftBuyTask(exhibition, fragment, perfTrace, perfStartMs, perfSendCount, response, runnable as Action<Any?>, 0))
    }
}
