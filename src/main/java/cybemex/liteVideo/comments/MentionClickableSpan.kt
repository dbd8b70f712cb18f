/*
 * Makes a mention range in comment text tappable. A tap opens PersonalInfoActivity for the
 * mention's user_id with the adapter's context, and the range is drawn in a fixed color with no
 * underline.
 */
package cybemex.liteVideo.comments

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.project.common.activity.PersonalInfoActivity

class MentionClickableSpan(
    private val mention: FirstLevelBean.Mentions,
    private val adapter: CommentDialogMutiAdapter
) : ClickableSpan() {

    override fun onClick(widget: View) {
        val userId = mention.user_id
        PersonalInfoActivity.Launch(adapter.context, userId)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call sets the link color and underline first; the two lines after it override
        // both.
        super.updateDrawState(ds)
        ds.color = Color.parseColor("#8464ff")
        ds.isUnderlineText = false

    }
}
