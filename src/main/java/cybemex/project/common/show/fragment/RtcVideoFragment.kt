/*
 * Fragment for the RTC video room. onCreateView inflates the layout once and builds the room UI,
 * the video UI and the news component around it. It then posts an UpdateEffectContextData event
 * with the user's seat data and schedules an EffectRefreshRunnable 800 ms later. onDestroyView
 * destroys these helpers, cancels the pending runnable and clears every reference, so the next
 * onCreateView builds them again. onActivityResult passes results on to the room UI's image
 * picker.
 */
package cybemex.project.common.show.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.RxToolKit
import cybemex.project.common.effect.event.RoomEffectEvent
import cybemex.project.common.show.LiveVideoNewsComponent
import cybemex.project.common.show.LiveVideoRoomViewUI
import cybemex.project.common.show.LiveVideoViewUI
import cybemex.project.voice.fragment.VoiceRoomFragment
import unnamed.EffectRefreshRunnable
import unnamed.LogStringUtils

class RtcVideoFragment : VoiceRoomFragment() {

    private var rootView: View? = null

    private var roomViewUi: LiveVideoRoomViewUI? = null

    private var videoViewUi: LiveVideoViewUI? = null

    private var newsComponent: LiveVideoNewsComponent? = null

    private var delayedTask: EffectRefreshRunnable? = null

    /**
     * The result reaches the picker only when the room UI exists, has an image picker, and its
     * view's context is an Activity; otherwise only super handles it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        roomViewUi?.let {
            val view = it.view
            if (it.imagePicker == null) {
                return
            }
            if (view.context !is Activity) {
                return
            }
            it.imagePicker?.onActivityResult(view.context as Activity, requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Skips inflation while a root view is cached; onDestroyView clears it, so each new view
        // lifecycle rebuilds the UI.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_video_room_rtc, container, false)
            rootView?.let {
                // Throws if viewContext is null at this point.
                roomViewUi = LiveVideoRoomViewUI(it, viewContext!!)
                // Without an attached activity, both videoViewUi and newsComponent stay null.
                videoViewUi = activity?.let { frag -> LiveVideoViewUI(frag, it) }
                newsComponent = activity?.let { frag -> LiveVideoNewsComponent(frag, roomViewUi, videoViewUi) }
            }

            // Any exception while reading the repository or posting the event is logged and
            // swallowed, so the view is still returned.
            try {
                // These defaults are posted when no repository is available; ownerPosition is
                // never reassigned, so the posted master position is always 0.
                var mPosition = -1
                var isMaster = false
                var ownerPosition = 0
                viewContext?.getRepository()?.let {
                    mPosition = it.selfPosition
                    isMaster = it.selfIsUpSeat()
                }
                RxToolKit.post(RoomEffectEvent.UpdateEffectContextData().apply {
                    mSelfPosition = mPosition
                    mSelfIsAvailablePosition = isMaster
                    mMasterPosition = ownerPosition
                    isVideo = true
                })
            } catch (e: java.lang.Exception) {
                LogStringUtils.logConcat("postUpdateContextData failed: ", e.message, "RtcVideoFragment")
            }

            // Kept in a field so onDestroyView can remove it if it has not run yet.
            delayedTask = EffectRefreshRunnable(29)
            rootView?.postDelayed(delayedTask, 800)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        newsComponent?.destroy()
        newsComponent = null
        roomViewUi?.let {
            it.destroy()
        }
        roomViewUi = null
        videoViewUi?.let {
            it.destroy()
        }
        videoViewUi = null
        // Removes the pending refresh before rootView is cleared, because after that there is no
        // view left to remove it from.
        delayedTask?.let {
            rootView?.removeCallbacks(delayedTask)
        }
        delayedTask = null
        rootView = null
    }
}
