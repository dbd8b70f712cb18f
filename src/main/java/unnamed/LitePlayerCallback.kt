package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.mirezo.action.ApiResult
import cybemex.liteVideo.activity.LitePlayerActivity
import cybemex.liteVideo.model.VideoInfoList

/**
 * The lite player's list and post results, and its page transformer. Kind 2 is the first page of
 * the list and kind 0 a further page, kind 3 the post asked for by id; kind 1 is the transformer.
 * The results are applied on the UI thread.
 */
class LitePlayerCallback(val activity: LitePlayerActivity, val kind: Int) : ApiResult<Any?>,
    ViewPager.PageTransformer {

    override fun onResult(e: Exception?, result: Any?) {
        when (kind) {
            // The post is added as a page and the list is then requested after it.
            3 -> activity.runOnUiThreadSafely(CaseRunnable(activity, 19, e, result))
            // LitePlayerResultRunnable kind 0 replaces the list, any other kind appends a page.
            else -> activity.runOnUiThreadSafely(
                LitePlayerResultRunnable(activity, e, result as VideoInfoList?, if (kind == 2) 0 else 1)
            )
        }
    }

    /**
     * A page that has come to rest in the middle becomes the playing page: the first one when
     * nothing is bound yet, later ones once onPageSelected has flagged a reload. On the last page
     * the next one is asked for; requestLoadInfo ignores it while a request runs.
     */
    override fun transformPage(page: View, position: Float) {
        if (position != 0f) {
            return
        }
        if (activity.mNeedReLoad || activity.mCurrentVideoId == null) {
            activity.bindPlayerView(page as ViewGroup)
            if (activity.mCurrentPosition >= activity.mVideoList.size - 1) {
                activity.requestLoadInfo()
            }
        }
    }
}
