/*
 * Hands a delivered bitmap to one of four background-manager blurAndShow variants, together with
 * the stored view and ref, with the variant picked by the action code given at construction.
 */
package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import com.mirezo.action.Action
import kotlin.jvm.internal.Ref
import cybemex.project.voice.manager.VoiceRoomCommander

class BackgroundImageCallback(
        val view: ImageView,
        val ref: Ref.ObjectRef<*>,
        private val action: Int) : Action<Any> {

    override fun func(bitmap: Any) {
        // Codes 0, 1 and 2 go to variants 1, 3 and 0, and any other code goes to variant 2. Every
        // branch casts the argument to Bitmap, so anything else throws ClassCastException.
        when(action) {
            0 -> VoiceRoomCommander.BackGroundManager.blurAndShow1(view, ref, bitmap as Bitmap)
            1 -> VoiceRoomCommander.BackGroundManager.blurAndShow3(view, ref, bitmap as Bitmap)
            2 -> VoiceRoomCommander.BackGroundManager.blurAndShow0(view, ref, bitmap as Bitmap)
            else -> (VoiceRoomCommander.BackGroundManager.blurAndShow2(view, ref, bitmap as Bitmap))
        }
    }
}
