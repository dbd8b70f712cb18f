/*
 * Forwards a click to the adapter's optional textHelper callback with the view, the constant 3,
 * the stored position and bean; both mode branches make the same call.
 */
package unnamed

import android.view.View
import cybemex.liteVideo.comments.CommentDialogMutiAdapter
import cybemex.liteVideo.comments.bean.CommentMoreBean

internal class CommentMoreClickListener(
    val adapter: CommentDialogMutiAdapter,
    val bean: CommentMoreBean,
    val position: Int,
    val mode: Int,
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // A null textHelper makes the click do nothing.
                adapter.textHelper?.invoke(view, 3, position, bean)
            }

            else -> {
                adapter.textHelper?.invoke(view, 3, position, bean)
            }
        }
    }

}
