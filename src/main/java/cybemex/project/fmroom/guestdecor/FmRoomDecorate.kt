/*
 * Sizes the guest seat row and its six head views from the shared `scale` factor and the screen
 * width. Callers set `scale` first; `layoutGuestSeats` sizes the row and then hands each child to
 * `layoutGuestHead`. With the default `scale` of 0.0, every derived height, width and margin comes
 * out as zero.
 */
package cybemex.project.fmroom.guestdecor

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.R
import com.garteria.view.ScreenUtils
import cybemex.project.common.view.HeadDecorView

@SuppressLint("StaticFieldLeak")
object FmRoomDecorate {

    var guestRootLayout: ConstraintLayout? = null
    var scale: Double = 0.0
    var headTopMargin: Int = 0
    /**
     * Read once, when the object is first touched, so later screen width changes are not seen
     * here.
     */
    val screenWidth: Int = ScreenUtils.screenWidth

    fun layoutGuestSeats(linearLayout: LinearLayout?, guestTopMargin: Int, headTopMargin: Int) {
        linearLayout?.let {
            val margin = (scale * 7.5).toInt()
            // The row must sit in a `LinearLayout` parent; with any other parent this cast throws.
            val layoutParams = it.layoutParams as LinearLayout.LayoutParams
            layoutParams.height = (scale * 59).toInt()
            layoutParams.leftMargin = margin
            layoutParams.rightMargin = margin
            // `guestTopMargin` is multiplied by `scale`, while the head's `headTopMargin` below is
            // applied as raw pixels.
            layoutParams.topMargin = (scale * guestTopMargin).toInt()

            linearLayout.layoutParams = layoutParams
            // Heads are resized only when the row holds exactly six children; with any other count
            // they keep their current size.
            if (linearLayout.childCount == 6) {
                layoutGuestHead(headTopMargin, linearLayout.getChildAt(0))
                layoutGuestHead(headTopMargin, linearLayout.getChildAt(1))
                layoutGuestHead(headTopMargin, linearLayout.getChildAt(2))
                layoutGuestHead(headTopMargin, linearLayout.getChildAt(3))
                layoutGuestHead(headTopMargin, linearLayout.getChildAt(4))
                layoutGuestHead(headTopMargin, linearLayout.getChildAt(5))
            }
        }
    }

    fun layoutGuestHead(headTopMargin: Int, headView: View) {
        // six seats share the screen width left after the side margins
        val padding = scale * 15
        val width = (screenWidth - padding) / 6
        val layoutParams = headView.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width.toInt()
        headView.layoutParams = layoutParams

        // Each seat view must contain an `iv_guest_head` whose parent is a `ConstraintLayout`; at
        // scale 2.0 that head is a 90 px square.
        val imageView = headView.findViewById<HeadDecorView>(R.id.iv_guest_head)
        val headRealWidth = (scale * 45).toInt()
        val headLayoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams

        headLayoutParams.width = headRealWidth
        headLayoutParams.height = headRealWidth
        headLayoutParams.topMargin = headTopMargin

        imageView.layoutParams = headLayoutParams
    }
}
