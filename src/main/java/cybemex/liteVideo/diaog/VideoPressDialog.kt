/*
 * Shows a bottom sheet of actions for one comment: cancel, reply, copy, report and delete. The
 * constructor inflates the layout and shows the delete row only when the current user owns the
 * comment or is an administrator. It gives each row a VideoPressClickListener with its own index.
 * The comment id, text and poster stay on the dialog as public properties, and two settable
 * callbacks are exposed next to them.
 */
package cybemex.liteVideo.diaog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cybemex.liteVideo.R
import com.nornedex.GlobalUserState
import com.google.android.material.bottomsheet.BottomSheetDialog
import cybemex.liteVideo.comments.CommentSubmitCallback
import cybemex.liteVideo.model.VideoInfo
import unnamed.VideoPressClickListener

class VideoPressDialog(context: Context,
                       val posterId: String,
                       val commentId: String?,
                       val poster: VideoInfo.Poster,
                       val commentText: String?) : BottomSheetDialog(context, com.R.style.CommentsDialog) {


    var itemSelectedCallback: ((Any?) -> Unit)? = null

    var commentActionHandler: CommentSubmitCallback? = null

    private val cancelView: View?
    private val replyView: View?
    private val copyView: View?
    private val reportView: View?
    private val deleteView: View?

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_video_press_dialog, null)
        setContentView(view)
        cancelView = findViewById(R.id.ltv_cancel)
        replyView = findViewById(R.id.v_reply_bg)
        copyView = findViewById(R.id.v_copy_bg)
        reportView = findViewById(R.id.v_report_bg)
        deleteView = findViewById(R.id.v_delete_bg)

        val deleteIcon: View? = findViewById(R.id.liv_delete)

        val deleteTitle: View? = findViewById(R.id.ltv_delete)

        // Ownership counts when the current user matches either the posterId argument or the
        // poster's user_id.
        val myComment = GlobalUserState.getGlobalState().isSelf(posterId) || GlobalUserState.getGlobalState().isSelf(poster.user_id)
        val administrator = GlobalUserState.getGlobalState().administrator

        // The background, icon and title are toggled together, so the delete row is either fully
        // visible or fully gone.
        if (myComment || administrator) {
            deleteView?.visibility = View.VISIBLE
            deleteIcon?.visibility = View.VISIBLE
            deleteTitle?.visibility = View.VISIBLE
        } else {
            deleteView?.visibility = View.GONE
            deleteIcon?.visibility = View.GONE
            deleteTitle?.visibility = View.GONE
        }

        // The indices 0 to 4 map to cancel, reply, copy, report and delete, in that order. A
        // hidden delete row cannot be tapped, so index 4 is only sent for owners or
        // administrators.
        cancelView?.setOnClickListener(VideoPressClickListener(this, 0))
        replyView?.setOnClickListener(VideoPressClickListener(this, 1))
        copyView?.setOnClickListener(VideoPressClickListener(this, 2))
        reportView?.setOnClickListener(VideoPressClickListener(this, 3))
        deleteView?.setOnClickListener(VideoPressClickListener(this, 4))
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


}
