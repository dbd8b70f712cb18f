/*
 * Opens a VideoActionDialog for the activity's current video when the more button is clicked, with
 * fast repeat clicks filtered and a null view or missing video ignored.
 */
package cybemex.liteVideo.activity

import android.view.View
import com.mirezo.ClickProtector
import cybemex.liteVideo.diaog.VideoActionDialog

class LitePlayerMoreClickListener(private val activity: LitePlayerActivity, intercept: ClickProtector.ClickTimeIntercept) : ClickProtector(intercept) {
    override fun onClickWithProtector(v: View?) {
        if (null == v) return
        val video = activity.mCurrentVideo ?: return
        VideoActionDialog(v.context, video).show()
    }
}
