/*
 * Shows the end-of-whisper rating screen: the formatted chat time and a star grade preset to 3,
 * with yes and no buttons that by default only close the dialog. Callers replace those defaults
 * through the two setters. The yes setter sends the truncated grade for the other user and room
 * through rateStar. The reply reaches showGradeResult by way of invokeYesRequestResult and the
 * dialog's runSafely. The caller's yes handler runs only when the rating succeeds.
 */
package cybemex.project.whisperroom.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.R
import com.garteria.ToastToolKit
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.EnterRoomResult.EnterRoomUserItem
import cybemex.project.common.view.GradeView
import cybemex.project.whisperroom.WhisperRoomApiManager

class WhisperGradeDialog : SafeDialog {
    private var timeView: TextView
    private var gradeView: GradeView
    private var yesButton: View
    private var noButton: View

    private var roomId: String
    private var time: String
    /**
     * Only the id of this user is read, as the rated user in rateStar.
     */
    private var otherUser: EnterRoomUserItem

    constructor(context: Context, roomId: String, otherUser: EnterRoomUserItem, time: String) : super(context, R.style.radius_dialog) {
        this.roomId = roomId
        this.time = time
        this.otherUser = otherUser

        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_whisper_dialog_over, null)
        setContentView(contentView)

        timeView = contentView.findViewById(R.id.time)
        gradeView = contentView.findViewById(R.id.gradeView)
        yesButton = contentView.findViewById(R.id.btn_yes)
        noButton = contentView.findViewById(R.id.btn_no)

        initData()
        initListener()
        setCanceledOnTouchOutside(false)
    }

    private fun initData() {
        timeView.text = String.format(context.resources.getString(R.string.string_whisper_time), time)
        gradeView.setGrade(3f, true, false)
    }

    /**
     * These defaults just close the dialog. A View holds one click listener, so the setters below
     * replace them, and a caller's handler must call dismiss itself if the dialog should close.
     */
    private fun initListener() {
        yesButton.setOnClickListener {
            dismiss()
        }

        noButton.setOnClickListener {
            dismiss()
        }
    }

    override fun release() {

    }

    fun setNoClickListener(v: (View) -> Unit) {
        // The caller's handler runs directly, with no request first.
        noButton.setOnClickListener { view -> invokeNoClick(v, view) }
    }

    fun setYesClickListener(onClick: (View) -> Unit) {
        yesButton.setOnClickListener { view ->
            val userId = otherUser.id
            // The grade is truncated to an integer, so a grade of 3.5 is sent as 3.
            val score = gradeView.getGrade().toInt()

            WhisperRoomApiManager.rateStar(userId, roomId, score) { result, error ->
                invokeYesRequestResult(this, onClick, view, result as String?, error)
            }
        }
    }

    companion object {
        @JvmStatic
        fun invokeNoClick(v: (View) -> Unit, view: View) {
            v(view)
        }

        /** The star rating answered; handled on the UI thread. */
        @JvmStatic
        fun invokeYesRequestResult(dialog: WhisperGradeDialog?, onClick: Function1<*, *>?, view: View?, result: String?, error: Exception?) {
            // Nothing runs if either is missing, and a null dialog also drops the reply.
            if (onClick == null || view == null) return
            dialog?.runSafely { showGradeResult(error, onClick, view) }
        }

        /** On a failed request the dialog stays open for a retry. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun showGradeResult(error: Exception?, onClick: Function1<*, *>, view: View) {
            if (error == null) {
                ToastToolKit.showRes(R.string.string_grade_star_success)
                (onClick as (View) -> Unit)(view)
            } else {
                ToastToolKit.showSafe(error.message)
            }
        }
    }
}
