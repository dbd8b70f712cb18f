package unnamed

import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref
import cybemex.project.voice.video.bean.VideoInFoBean
import cybemex.project.voice.video.dialog.YouTuBeWebDialog

/**
 * The last case of CallbackDispatcher5.onResult, moved aside: no caller constructs an opcode that
 * reaches it (3, 6, 7 or above 10), and it calls a static YouTuBeWebDialog.onVideoInfoFetched over
 * two Ref holders of views, which exists nowhere in the program (the dialog's own
 * onVideoInfoFetched is a member taking the video list, reached from onAddVideoClick).
 */
object CallbackDispatcher5Aside {
    fun caseElse(target: Any?, opcode: Int, argument1: Any?, argument2: Any?, error: Exception?, result: Any?) {
        when (opcode) {
            else -> {
                YouTuBeWebDialog.onVideoInfoFetched(target as YouTuBeWebDialog?, argument1 as Ref.ObjectRef<View>?, argument2 as Ref.ObjectRef<ImageView>?, result as VideoInFoBean?, error)
            }
        }
    }
}
