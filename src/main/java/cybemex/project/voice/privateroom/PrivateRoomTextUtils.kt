package cybemex.project.voice.privateroom

import android.widget.TextView

/**
 * Text helpers of the private room, and the size pictures are cropped to before they are sent.
 */
object PrivateRoomTextUtils {

    /** Sets text on a view that may not be there. */
    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text ?: ""
    }

    object PrivateRoomConfig {
        @JvmStatic
        fun getPickImageWidth(): Int = 720

        @JvmStatic
        fun getPickImageHeight(): Int = 1280
    }
}
