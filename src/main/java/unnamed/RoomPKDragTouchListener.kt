/*
 * Sends each touch event to one of three static PKControlView handlers, chosen by mode: 0 for the
 * small window, 1 for the bottom area and any other value for the web view. The four FloatRef
 * holders carry the down and last touch positions between calls. Whether the event is consumed is
 * whatever the chosen handler returns.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref
import cybemex.project.voice.pk.PKControlView

class RoomPKDragTouchListener(val downX:Ref.FloatRef,
                              val downY:Ref.FloatRef,
                              val lastX:Ref.FloatRef,
                              val lastY:Ref.FloatRef,
                              val pkView:PKControlView,
                              val mode:Int):View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean = when(mode){
        0 -> PKControlView.smallWindowRoomPKTouch(downX,downY,lastX,lastY,pkView,view,event)
        1 -> PKControlView.roomPKBottomTouch(downX,downY,lastX,lastY,pkView,view,event)
        else -> PKControlView.webViewTouch(downX,downY,lastX,lastY,pkView,view,event)
    }

}
