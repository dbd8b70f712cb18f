/*
 * Turns the outcome of a socket send for an exhibition item into a performance trace and,
 * depending on the integer mode fixed at construction, a follow-up step on the fragment. Each
 * branch first calls reportSendTrace with the shared traceContext, startTime and position, marked
 * as send_success or send_failed. It then may post a task to the fragment, show an error, update
 * the item count, or stop there. onCallBack gets a code and text, while onIndexedResult gets a
 * code and an untyped payload. This object keeps no state of its own; all changes go through
 * fragment and exhibition.
 */
package unnamed

import com.norvenex.transport.PerformanceReporter
import com.mirezo.action.ResultAction
import cybemex.project.common.engine.task.SocketCallBack
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.IExhibition

// mode picks the item kind ("souvenir", "card", "gift") and the follow-up work for this callback
class ExhibitionSendCallback(val position: Int, val mode: Int, val startTime: Long, val traceContext: PerformanceReporter.TraceContext,
                             val fragment: ExhibitionItemFragment, val exhibition: IExhibition) : ResultAction<Any?>, SocketCallBack {
    /**
     * Only modes 2, 3 and 15 have their own branches here; any other mode, 0 for example, falls to
     * the else branch and is traced as a failed souvenir send.
     */
    override fun onCallBack(p0: Int, p1: String?) {
        when (mode) {
            2 -> {
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "gift", position)
            }
            3 -> {
                fragment.reportSendTrace(traceContext, "send_failed", startTime, exhibition, "socket", "gift", position,
                    errorCode = p0, errorReason = "socket_ack")
                // The last argument is 1 for this gift failure and 2 for the souvenir failure
                // below; the rest of the arguments are the same code and text.
                fragment.post(ExhibitionItemRunnable(fragment, exhibition, p0, p1, 1))
            }
            15 -> {
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "souvenir", position)
                // The second argument is 0 here, while the matching fallback in onIndexedResult
                // passes 1.
                fragment.post(ExhibitionTraceTask(position, 0, startTime, traceContext, fragment, exhibition))
            }
            else -> {
                fragment.reportSendTrace(traceContext, "send_failed", startTime, exhibition, "socket", "souvenir", position,
                    errorCode = p0, errorReason = "socket_ack")
                fragment.post(ExhibitionItemRunnable(fragment, exhibition, p0, p1, 2))
            }
        }
    }

    /**
     * Most branches cast p1 with as String?, so a null payload is accepted but a non-null payload
     * of another type throws ClassCastException; modes 5 and 8 never read p1.
     */
    override fun onIndexedResult(p0: Int, p1: Any?) {
        when (mode) {
            0 -> {
                val socketData = p1 as String?
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "souvenir", position)
                // The last PurchaseResultTask argument changes by mode: 0 for mode 0, 1 for mode
                // 7, 3 for mode 11 and 2 for mode 13.
                fragment.post(PurchaseResultTask(socketData, fragment, exhibition, traceContext, startTime, position, 0))
            }
            1, 4, 14 -> {
                val socketData = p1 as String?
                fragment.reportSendTrace(traceContext, "send_failed", startTime, exhibition, "socket", "souvenir", position,
                    errorCode = p0, errorReason = "socket_ack")
                // A null payload is shown as empty text here. Mode 9 passes the text "null" instead.
                ExhibitionItemFragment.showSendError(p0, socketData.orEmpty(), exhibition)
            }
            5 -> {
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "card", position)
                // position is used as the amount to subtract: a count of 10 with position 3 stores
                // 7.
                fragment.updateExhibitionCount(exhibition, exhibition.count - position)
            }
            6, 10, 12 -> {
                val socketData = p1 as String?
                fragment.reportSendTrace(traceContext, "send_failed", startTime, exhibition, "socket", "card", position,
                    errorCode = p0, errorReason = "socket_ack")
                ExhibitionItemFragment.showSendError(p0, socketData.orEmpty(), exhibition)
            }
            7 -> {
                val socketData = p1 as String?
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "card", position)
                fragment.post(PurchaseResultTask(socketData, fragment, exhibition, traceContext, startTime, position, 1))
            }
            8 -> {
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "gift", position)
            }
            9 -> {
                val socketData = p1 as String?
                fragment.reportSendTrace(traceContext, "send_failed", startTime, exhibition, "socket", "gift", position,
                    errorCode = p0, errorReason = "socket_ack")
                ExhibitionItemFragment.showSendError(p0, socketData.toString(), exhibition)
            }
            11 -> {
                val socketData = p1 as String?
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "card", position)
                fragment.post(PurchaseResultTask(socketData, fragment, exhibition, traceContext, startTime, position, 3))
            }
            13 -> {
                val socketData = p1 as String?
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "souvenir", position)
                fragment.post(PurchaseResultTask(socketData, fragment, exhibition, traceContext, startTime, position, 2))
            }
            else -> {
                // Any unmatched mode, including 2, 3 and 15 when they reach this method, is traced
                // as a souvenir success and posts ExhibitionTraceTask.
                fragment.reportSendTrace(traceContext, "send_success", startTime, exhibition, "socket", "souvenir", position)
                fragment.post(ExhibitionTraceTask(position, 1, startTime, traceContext, fragment, exhibition))
            }
        }
    }

}
