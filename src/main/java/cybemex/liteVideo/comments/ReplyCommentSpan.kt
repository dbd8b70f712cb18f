/*
 * A clickable text span whose tap only shows a long Toast with the atSomeone text and id, using
 * the adapter's context.
 */
package cybemex.liteVideo.comments

import android.view.View
import android.widget.Toast

import cybemex.liteVideo.comments.utils.TextClickSpans

class ReplyCommentSpan(
    private val adapter: CommentDialogMutiAdapter,
    private val atSomeone: String,
    private val id : String
) : TextClickSpans() {

    override fun onClick(widget: View) {
        Toast.makeText(adapter.context, "$atSomeone id: $id", Toast.LENGTH_LONG).show()
    }
}
