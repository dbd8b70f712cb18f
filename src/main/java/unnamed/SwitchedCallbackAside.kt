package unnamed

import com.facebook.cache.common.WriterCallback
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.qiniu.android.storage.UpProgressHandler
import cybemex.project.chat.bean.ConversationUser
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.notice.weight.ActivityNoticeView
import cybemex.project.voice.component.AnonymousBottomViewAddManager

/**
 * Members and kinds of SwitchedCallback moved aside, with the supertypes that only they serve:
 * no caller constructs kinds 1, 2, 23, 26 or 28 (callers construct 0, 4, 5, 7-15 and 18-20, and
 * nothing calls the constructor that fixes 28), and no caller hands a SwitchedCallback to
 * ExoPlayer's ListenerSet or to an upload as its progress handler, nor to Fresco as a
 * WriterCallback (the class never had its write()). They read members that exist nowhere in the
 * program (ActivityNoticeView.postJoinResult, AnonymousBottomViewAddManager.postFriendResult,
 * ConversationViewManager.handleUserResult/onUploadProgress, DefaultAnalyticsCollector.e,
 * AnalyticsListener.d/G).
 */
class SwitchedCallbackAside(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : WriterCallback, UpProgressHandler, ListenerSet.IterationFinishedEvent<Any> {

    /**
     * Builds one Events value from the finished iteration's flags and a value held by the
     * collector, then hands it to each listener together with the captured player.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        val collector = first as DefaultAnalyticsCollector
        val player = second as Player
        (listener as AnalyticsListener).onEvents(player, AnalyticsListener.Events(flags, collector.e))
    }

    fun invokeCases(listener: Any) = when (kind) {
        26 -> {
            (listener as AnalyticsListener).d(first as AnalyticsListener.EventTime, second as Exception)
        }
        // second is passed through uncast and may be null.
        28 -> {
            (listener as AnalyticsListener).G(first as AnalyticsListener.EventTime, second)
        }
        else -> {}
    }

    fun onResultCases(e: Exception?, result: Any?) {
        when (kind) {
            1 -> {
                ActivityNoticeView.postJoinResult(
                    result as String?,
                    e,
                    first as ActivityNoticeBean.DataBean.DocsBean?,
                    second as ActivityNoticeView?
                )
            }
            2 -> {
                AnonymousBottomViewAddManager.postFriendResult(
                    first as AnonymousBottomViewAddManager?,
                    second as EnterRoomResult.EnterRoomUserItem?,
                    result as String?,
                    e
                )
            }
            23 -> {
                ConversationViewManager.handleUserResult(
                    first as ConversationViewManager?,
                    second as ConversationUser?,
                    result as String?,
                    e
                )
            }
        }
    }

    /**
     * The captured string in second goes along with the key and percent of this call.
     */
    override fun progress(key: String?, percent: Double) {
        ConversationViewManager.onUploadProgress(first as ConversationViewManager?, second as String?, key, percent)
    }
}
