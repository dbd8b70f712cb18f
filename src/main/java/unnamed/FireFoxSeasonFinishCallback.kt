package unnamed

import com.android.firefox.activity.FireFoxSeasonFinishActivity
import com.android.firefox.model.FireFoxRankConfigInfo
import com.android.firefox.model.FireFoxSeasonOver
import com.mirezo.action.ApiResult

/**
 * Hands API results to the UI thread. Modes 1 and above cast r to a nullable
 * FireFoxRankConfigInfo, so a null result reaches the task on the UI thread. Modes 0
 * and 2 accept null.
 */
class FireFoxSeasonFinishCallback(private val activity: FireFoxSeasonFinishActivity, private val mode: Int) : ApiResult<Any?> {
    override fun onResult(e: Exception?, r: Any?) {
        when (mode) {
            0 -> {
                activity.runOnUiThreadSafely(SeasonFinishTask(e, activity, (r as FireFoxSeasonOver?)))
            }
            1 -> {
                activity.runOnUiThreadSafely(FireFoxSeasonFinishTask(e, (r as FireFoxRankConfigInfo?), activity, 0))
            }
            2 -> {
                activity.runOnUiThreadSafely(SeasonFinishTask(activity, (r as FireFoxSeasonOver?), e))
            }
            else -> {
                activity.runOnUiThreadSafely(FireFoxSeasonFinishTask(e, (r as FireFoxRankConfigInfo?), activity, 1))
            }
        }
    }
}
