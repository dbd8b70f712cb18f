/*
 * A dialog with a transparent background that sits at the top end of the window, just below an
 * anchor view, and shows HTML tips text. The text is the media tips when isMedia is true,
 * otherwise the call tips. Both cancel and dismiss run the optional onDismiss callback after the
 * base behavior.
 */
package cybemex.project.dialog.media

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.R

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

class MediaTypeSetDialog(
    context: Context,
    isMedia: Boolean,
    val anchor: View,
    val onDismiss: Runnable?
) : SafeDialog(context, R.style.radius_dialog_material) {

    init {
        setContentView(R.layout.layout_media_type_set_dialog)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.gravity = Gravity.END or Gravity.TOP
            // Vertical offset is the anchor's y within its parent plus its measured height plus 4,
            // so y 100 and height 48 give 152. The measured height is 0 if the anchor has not been
            // measured yet.
            params.y = (anchor.y + anchor.measuredHeight + 4).toInt()
        }
        // The legacy HTML mode lets markup in the string resources render as styled text.
        findViewById<TextView>(R.id.tv_msg).text = Html.fromHtml(
            if (isMedia) {
                MessageUtils.getString(R.string.str_set_media_tips)
            } else {
                MessageUtils.getString(R.string.str_set_call_tips)
            },
            Html.FROM_HTML_MODE_LEGACY
        )
    }

    override fun cancel() {
        super.cancel()
        onDismiss?.run()
    }

    override fun dismiss() {
        super.dismiss()
        onDismiss?.run()
    }

    override fun release() {
    }
}
