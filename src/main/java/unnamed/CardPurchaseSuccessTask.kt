package unnamed

import com.mirezo.action.Action
import com.norvenex.transport.PerformanceReporter
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.IExhibition

/**
 * Runnable that finishes a card purchase made over HTTP, the card counterpart of GiftBuyTask. The
 * response goes to the purchase's action (which shows the success and lowers the card count), and
 * the callback is then traced as "card" against "/gift/give_v1".
 */
class CardPurchaseSuccessTask(
    val exhibition: IExhibition,
    val runnable: Action<String>,
    val response: String,
    val fragment: ExhibitionItemFragment,
    val traceContext: PerformanceReporter.TraceContext?,
    val startTime: Long
) : Runnable {

    override fun run() {
        runnable.func(response)
        fragment.traceCallbackApplied(traceContext, startTime, exhibition, "http", "card",
            fragment.sendCount, "/gift/give_v1")
    }
}
