/*
 * Voice-room page that hosts either a child KTV fragment or a game view with a speaking bar below
 * it, chosen once in onCreateView from VoiceRoomConfig. The lifecycle callbacks pass pause,
 * resume, stop and destroy on to those views. pageVisible decides whether the game view reopens on
 * resume. A voice reset reaches the parent only while the KTV child is present.
 */
package cybemex.project.hig.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.R
import org.greenrobot.eventbus.EventBus
import cybemex.project.hig.view.HIGView
import cybemex.project.hig.view.HigFragmentBottomView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.fragment.VoiceRoomFragment
import unnamed.GeneralUtils

class VoiceRoomHIGFragment : VoiceRoomFragment() {
    @JvmField
    var higView: HIGView? = null

    @JvmField
    var bottomView: HigFragmentBottomView? = null

    /**
     * Read when the game view is created and on every resume, and defaults to true.
     */
    @JvmField
    var pageVisible: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        var root = inflater.inflate(R.layout.layout_fragment_voice_hig_pager, container, false);
        var context = viewContext
        // With no view context the room exit event is posted and the bare inflated layout is
        // returned without any game or KTV content.
        if (context == null) {
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
            return root;
        }
        if (VoiceRoomConfig.isIsKTV()) {
            val childFragmentManager = childFragmentManager
            // Looking the fragment up by tag first reuses a KTV fragment the child manager already
            // holds, so a second copy is not added.
            var ktvFragment = childFragmentManager.findFragmentByTag("VoiceRoomKTVFragment") as VoiceRoomKTVFragment?
            if (ktvFragment == null) {
                ktvFragment = VoiceRoomKTVFragment()
            }
            val added = ktvFragment!!.isAdded
            if (!added) {
                val beginTransaction = childFragmentManager.beginTransaction()
                beginTransaction.add(R.id.room_game_container, ktvFragment, "VoiceRoomKTVFragment")
                beginTransaction.commit()
            }
        } else {
            val gameContainer = root.findViewById<ViewGroup>(R.id.room_game_container)
            higView = HIGView(gameContainer, context)
            higView?.setPageVisible(pageVisible)
            val speakContainer = root.findViewById<ViewGroup>(R.id.hig_speak_container)
            bottomView = HigFragmentBottomView(speakContainer, context)
            bottomView?.handleSpeak(false)
            bottomView?.displayData()
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * In KTV mode both views stay null, so these forwarding calls do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        higView?.destroy()
        bottomView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        higView?.pause()
        // The keyboard listener is added on resume and removed on pause, so it is active only
        // while the page is resumed.
        bottomView?.unRegisterKeyboardListener()
    }

    override fun onResume() {
        super.onResume()
        bottomView?.registerKeyboardListener()
        if (pageVisible)
            higView?.reOpen()
    }

    override fun onStop() {
        super.onStop()
        higView?.stop()
    }


    override fun onVoiceReset() {
        // childFragmentManager throws when the fragment has no host, so isAdded is checked before
        // reading it.
        val fragmentManager = if (isAdded) childFragmentManager else null
        // Outside KTV mode the reset is dropped and the parent's onVoiceReset is not called.
        if (fragmentManager != null && fragmentManager.findFragmentByTag("VoiceRoomKTVFragment") != null) {
            super.onVoiceReset()
        }
    }

}
