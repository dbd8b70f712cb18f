/*
 * Runs the follow-up work after a gift purchase from an ExhibitionItemFragment; type 0 takes the
 * gift path and any other type the souvenir path. Both paths report the gift event, run a
 * GiftPurchaseRunnable through Utils.runSafely and post GiftEvent.GiftShowEvent on the default
 * EventBus. They also call sendGiftEndToRn when fromType is set and record a trace. Only the gift
 * path also calls ReportUtils.giftSend.
 */
package unnamed

import android.text.TextUtils
import com.norvenex.transport.PerformanceReporter
import com.mirezo.action.Action
import cybemex.project.common.exhibition.ExhibitionItemFragment
import cybemex.project.common.exhibition.IExhibition
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.utils.ReportEventUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.utils.Utils
import cybemex.project.voice.config.VoiceRoomConfig
import org.greenrobot.eventbus.EventBus

class GiftBuyTask(
        val exhibition: IExhibition,
        val fragment: ExhibitionItemFragment,
        val traceContext: PerformanceReporter.TraceContext?,
        val startTime: Long,
        val quantity: Int,
        val giftName: String?,
        val callback: Action<Any?>?,
        val type: Int
    ) : Runnable {

        /**
         * The two branches differ in the GiftPurchaseRunnable mode, the flag passed to
         * sendGiftEndToRn, and the trace label and request path.
         */
        override fun run() {
            when (type) {
                0 -> {
                    this.exhibition.let { item ->
                        val fragment = this.fragment
                        ReportEventUtils.reportGiftEvent(item.realType)

                        // The purchase runnable runs in mode 0 through Utils.runSafely, before any
                        // of the reporting and event posting below.
                        Utils.runSafely(
                            GiftPurchaseRunnable(
                                giftName, item, callback, 0
                            )
                        )

                        // The currency label depends on item.description: exactly "gold" gives the
                        // gold-coin label and any other value gives the diamond label. A null
                        // recipient is sent as an empty user id.
                        ReportUtils.giftSend(
                            item.realType, item.exhibitionName, item.price, item.status,
                            "经典", "聊天", "直接购买", if (TextUtils.equals("gold", item.description)) "金币" else "钻石",
                            VoiceRoomConfig.getRoomId(), "聊天", fragment.toUser?.userId
                                ?: ""
                        )
                        EventBus.getDefault().post(GiftEvent.GiftShowEvent(item.realType))
                        // sendGiftEndToRn runs only when fromType is non-null and non-empty; its
                        // last argument is false here and true on the souvenir path.
                        fragment.fromType?.let {
                            if (!it.isEmpty()) {
                                fragment.sendGiftEndToRn(item.realType, it, false)
                            }
                        }

                        // Records the trace for the /gift/buy_v4 request with the constructor's
                        // startTime and quantity; traceContext may be null.
                        fragment.traceCallbackApplied(
                            traceContext,
                            startTime,
                            item,
                            "http",
                            "gift",
                            quantity,
                            "/gift/buy_v4"
                        )
                    }
                }
                else -> {
                    // Follows the same order as the gift path, but in mode 1, without
                    // ReportUtils.giftSend, and traced as souvenir against /gift/buy_card_v4.
                    exhibition.let { item ->
                        ReportEventUtils.reportGiftEvent(item.realType)
                        Utils.runSafely(
                            GiftPurchaseRunnable(
                                giftName,
                                item,
                                callback,
                                1
                            )
                        )

                        EventBus.getDefault().post(GiftEvent.GiftShowEvent(item.realType))

                        fragment.fromType?.let {
                            if (!it.isEmpty()) {
                                fragment.sendGiftEndToRn(item.realType, it, true)
                            }
                        }

                        fragment.traceCallbackApplied(
                            traceContext,
                            startTime,
                            item,
                            "http",
                            "souvenir",
                            quantity,
                            "/gift/buy_card_v4"
                        )
                    }
                }
            }
        }
    }
