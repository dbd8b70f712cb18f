/*
 * Hosts the voice room's main view and an embedded Gdx surface. onCreateView builds
 * VoiceRoomMainViewNew when viewContext exists and ties its component to the fragment lifecycle.
 * It also stores a GdxViewController in the data manager singleton. Lifecycle callbacks are then
 * forwarded to the main view and to GdxAttachManager. Each forward is null-safe, so a fragment
 * whose viewContext was missing still runs its callbacks.
 */
package cybemex.project.voice.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.R
import com.garteria.CodeTimeRecord
import com.quavonor.gdxkit.gdx.GdxAttach
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.GdxViewController

import cybemex.project.voice.component.VoiceRoomMainViewNew
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import org.greenrobot.eventbus.EventBus

import unnamed.GeneralUtils

class VoiceRoomMainFragmentNew : VoiceRoomFragment() {

    var mainView: VoiceRoomMainViewNew? = null

    var gdxAttach: GdxAttach? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mainView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Times only the inflate; the start and end calls use the same label.
        CodeTimeRecord.
                iRecord.
                startRecord("VoiceRoomMainFragmentNew inflate")
        val rootView = inflater.inflate(R.layout.fragment_voice_room_main_pager_new, container, false)
        CodeTimeRecord.
                iRecord.
                endRecord("VoiceRoomMainFragmentNew inflate")
        // Without viewContext the room exit event is posted and mainView stays null.
        if (viewContext == null) {
            GeneralUtils.postRoomExitEvent(EventBus.getDefault())
        } else {
            mainView = VoiceRoomMainViewNew(rootView, viewContext!!, activity)
        }
        mainView?.mMainViewComponent?.let {
            lifecycle.addObserver(it)
        }
        // This local container is the gdx_container view and shadows the container parameter.
        val container = rootView.findViewById<ViewGroup>(R.id.gdx_container)
        activity?.let {
            gdxAttach = GdxAttach()
            gdxAttach?.activity = it
            gdxAttach?.rootView = container
            // Stored on the singleton so code outside this fragment can reach the controller;
            // onDestroyView destroys it there.
            VoiceRoomDataSourceManager.getInstance().gdxController = GdxViewController(container, gdxAttach!!)
        }
        return rootView
    }

    override fun onDestroyView() {

        gdxAttach?.let {
            GdxAttachManager.activeAttaches.remove(it)
            it.destroy()
        }
        super.onDestroyView()



        mainView?.mMainViewComponent?.let {
            lifecycle.removeObserver(it)
        }
        mainView?.destroy()
        gdxAttach?.destroy()
        gdxAttach = null
        mainView = null
        VoiceRoomDataSourceManager.getInstance().apply {
            gdxController?.let {
                gdxController.destroy()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mainView?.onPause()
        // Pause is reported to GdxAttachManager whenever an attach exists, without the topRole
        // check that onResume applies.
        gdxAttach?.let {
            GdxAttachManager.onAttachPause(it)
        }
    }

    override fun onResume() {
        mainView?.onResume()
        gdxAttach?.let {
            val gdxController = VoiceRoomDataSourceManager.getInstance().gdxController
            // The attach resumes only once a controller exists and its topRole is set; mainView
            // resumes first, before super.onResume.
            if (gdxController != null && gdxController.topRole != null) {
                GdxAttachManager.onAttachResume(it)
            }
        }
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        mainView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mainView?.onStop()
    }

}
