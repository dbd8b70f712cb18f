package cybemex.project.whisperroom

import com.mirezo.action.ApiResult
import com.nornedex.GlobalUserState
import com.norvenex.transport.RequestTask
import org.json.JSONObject

/**
 * The whisper room's HTTP calls: a user's star score, rating the other user, and the report
 * reasons. Each answer reaches the caller's function as (answer, error), through the matching callback class.
 */
object WhisperRoomApiManager {

    /** The star score of userId; NaN when the answer has none. */
    fun getStar(userId: String?, result: (Double?, Exception?) -> Unit) {
        val builder = RequestTask.newBuilder()
        builder.isGet = true
        builder.path = "/whisper/star?user_id=" + userId
        builder.token = GlobalUserState.getGlobalState().getToken()
        builder.callback = StarScoreCallback(ApiResult { e, star -> result(star, e) })
        builder.build().submit()
    }

    /** Rates userId with score stars (whole stars) for the whisper room roomId. */
    fun rateStar(userId: String?, roomId: String?, score: Int, result: (String?, Exception?) -> Unit) {
        val json = JSONObject()
        json.put("user_id", userId)
        json.put("room_id", roomId)
        json.put("score", score)
        val builder = RequestTask.newBuilder()
        builder.isGet = false
        builder.path = "/whisper/star/rate"
        builder.token = GlobalUserState.getGlobalState().getToken()
        builder.body = json
        builder.callback = RateStarCallback(ApiResult { e, body -> result(body, e) })
        builder.build().submit()
    }

    /** The report reasons for reporting userId from the whisper room roomId. */
    fun getReportInfo(userId: String?, roomId: String?, result: (ReportInfo?, Exception?) -> Unit) {
        val json = JSONObject()
        json.put("room_id", roomId)
        json.put("user_id", userId)
        val builder = RequestTask.newBuilder()
        builder.isGet = false
        builder.path = "/report/info"
        builder.token = GlobalUserState.getGlobalState().getToken()
        builder.body = json
        builder.callback = ReportInfoCallback(ApiResult { e, info -> result(info, e) })
        builder.build().submit()
    }
}
