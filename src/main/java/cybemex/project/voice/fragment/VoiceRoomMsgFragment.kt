/*
 * Wraps a VoiceRoomMsgView built from viewContext and forwards destroy, pause and resume to it.
 * When viewContext is null, or building the view throws, a room exit event is posted instead.
 */
package cybemex.project.voice.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.R

import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.view.VoiceRoomMsgView

import org.greenrobot.eventbus.EventBus

import unnamed.GeneralUtils

class VoiceRoomMsgFragment : VoiceRoomFragment() {

    var msgView: VoiceRoomMsgView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            val rootView = inflater.inflate(R.layout.fragment_voice_msg_pager, null)
            // A missing viewContext posts VoiceRoomExitEvent(0) but still returns the inflated
            // view, leaving msgView null.
            if (viewContext == null) {
                EventBus.getDefault().post(VoiceEvent.VoiceRoomExitEvent(0))
                return rootView
            } else {
                msgView = VoiceRoomMsgView(this!!.viewContext!!, rootView, this)
            }
            return rootView
        } catch (e: Exception) {
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        msgView?.let {
            it.destroy()
        }
    }

    override fun onPause() {
        super.onPause()
        msgView?.let {
            it.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        msgView?.let {
            it.onResume()
        }
    }

}
