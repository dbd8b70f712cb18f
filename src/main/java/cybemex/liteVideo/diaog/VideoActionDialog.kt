/*
 * Shows a bottom sheet of actions for one video, chosen from the global user state. Administrators
 * get up, good, delete and report buttons, and the icons and labels reflect set_top and qc. A
 * non-admin poster gets a normal delete button, and other users get report. Each button is wired
 * to a VideoActionCallback with its own action index. The result extension functions update
 * videoInfo and then call dismiss, which releases the dispatcher.
 */
package cybemex.liteVideo.diaog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.nornedex.GlobalUserState
import com.google.android.material.bottomsheet.BottomSheetDialog

import cybemex.liteVideo.R
import cybemex.liteVideo.model.VideoInfo
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.utils.setOnClickListenerWithProtector

import unnamed.VideoActionCallback

class VideoActionDialog(myContext: Context, val videoInfo: VideoInfo) : BottomSheetDialog(myContext, com.R.style.CommentsDialog) {

    /**
     * The dispatcher is released in dismiss, after the sheet itself has been dismissed.
     */
    @JvmField
    val dispatcher = SafeCoroutineDispatcher()

    init {
        // the content view has to be set before the views below are looked up
        setContentView(LayoutInflater.from(myContext).inflate(R.layout.layout_video_action_dialog, null))
    }

    /**
     * These initializers run after the first init block, in declaration order. An id missing from
     * the layout yields null, hence the safe calls below.
     */
    val upButton = findViewById<ImageView>(R.id.up)
    val goodButton = findViewById<ImageView>(R.id.good)
    val deleteButton = findViewById<ImageView>(R.id.delete)
    val reportButton = findViewById<ImageView>(R.id.report)
    val deleteNormalButton = findViewById<ImageView>(R.id.delete_normal)
    val upText = findViewById<TextView>(R.id.up_str)
    val goodText = findViewById<TextView>(R.id.good_str)

    init {
        // the second argument of VideoActionCallback selects the action it handles
        if (GlobalUserState.getGlobalState().administrator) {
            upButton?.visibility = View.VISIBLE
            goodButton?.visibility = View.VISIBLE
            deleteButton?.visibility = View.VISIBLE
            reportButton?.visibility = View.VISIBLE
            // An administrator viewing their own video does not get the report button.
            if (TextUtils.equals(GlobalUserState.getGlobalState().userId, videoInfo.poster.user_id)) {
                reportButton?.visibility = View.GONE
            }
            // A set_top of 1 shows the down icon and text, and any other value shows the up ones.
            if (videoInfo.set_top == 1) {
                upButton?.setImageResource(R.drawable.ic_player_down)
                upText?.setText(R.string.string_player_action_down)
            } else {
                upButton?.setImageResource(R.drawable.ic_player_up)
                upText?.setText(R.string.string_player_action_up)
            }
            upButton?.setOnClickListenerWithProtector(VideoActionCallback(this, 0))
            // As in the result functions, only a non-null qc with status 1 counts as good, so in
            // that case the button offers bad.
            if (videoInfo.qc != null && videoInfo.qc!!.status == 1) {
                goodButton?.setImageResource(R.drawable.ic_player_bad)
                goodText?.setText(R.string.string_player_action_bad)
            } else {
                goodButton?.setImageResource(R.drawable.ic_player_good)
                goodText?.setText(R.string.string_player_action_good)
            }
            goodButton?.setOnClickListenerWithProtector(VideoActionCallback(this, 1))
            deleteButton?.setOnClickListenerWithProtector(VideoActionCallback(this, 2))
        } else if (TextUtils.equals(GlobalUserState.getGlobalState().userId, videoInfo.poster.user_id)) {
            reportButton?.visibility = View.GONE
            deleteNormalButton?.visibility = View.VISIBLE
        } else {
            reportButton?.visibility = View.VISIBLE
            deleteNormalButton?.visibility = View.GONE
        }
        // These two listeners are attached for every user, even when their buttons are hidden.
        reportButton?.setOnClickListenerWithProtector(VideoActionCallback(this, 3))
        deleteNormalButton?.setOnClickListenerWithProtector(VideoActionCallback(this, 4))
    }

    override fun dismiss() {
        super.dismiss()
        // This runs on every dismiss, including the ones made by the result functions.
        dispatcher.release()
    }
}
