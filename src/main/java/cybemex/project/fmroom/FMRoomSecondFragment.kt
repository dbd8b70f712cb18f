/*
 * Runs a room screen fragment that links a gdx container, a room decoration view and a multi-UI
 * watcher to the room context found from the Android context. onInit looks up that context, builds
 * the GdxAttach and GdxViewController, hands the controller to the context, and subscribes to
 * show, @-mention and pet-leave events with this fragment as owner. onViewCreated builds the
 * watcher from the context that onInit stored, so every later lifecycle forward goes through a
 * null check. The decoration view, the global room_decor_using field and the FunctionBoxManager
 * close flag are kept in step at startup and by a room observer, and onDestroy tears all of this
 * down.
 */
package cybemex.project.fmroom

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.R
import com.garteria.PLog
import com.garteria.RxToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.quavonor.gdxkit.gdx.GdxAttach
import com.quavonor.gdxkit.gdx.GdxAttachManager
import com.quavonor.gdxkit.gdx.GdxViewController
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import com.mirezo.action.Destroyable
import cybemex.project.ServerSocketHelperGlobal
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.functionbox.FunctionBoxManager
import cybemex.project.view.ait.dialog.AitDialogFragment
import cybemex.project.voice.event.VoiceEvent
import cybemex.project.voice.model.VoiceToOnlineBridgeBean
import cybemex.project.voice.view.VoiceRoomDecorateView
import org.json.JSONObject
import unnamed.ActionDispatcher2
import unnamed.DispatchAction

class FMRoomSecondFragment : FMRoomBaseFragment(), Destroyable {

    val TAG = "FMRoomSecondFragment"

    /**
     * Stays null unless both an activity and a room context exist when onViewCreated runs.
     */
    private var fmUIWatcher: FMMultiUIWatcher? = null
    /**
     * Built in onInit only while an activity is attached, and then registered with the room
     * context.
     */
    private var gdxController: GdxViewController? = null
    /**
     * onDestroy removes it from GdxAttachManager.activeAttaches, destroys it and clears the field
     * before calling super.onDestroy.
     */
    private var gdxAttach: GdxAttach? = null
    private var vioceDecot: VoiceRoomDecorateView? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_fm_second_fragment
    }

    override fun destroy() {

    }

    fun initRoomViewBottomPadding() {
        fmUIWatcher?.apply {
            initRoomViewBottomPadding()
        }
    }

    // Asks the server for the current pet status.
    private fun actWhenScreenChange() {
        val json = JSONObject()
        ServerSocketHelperGlobal.sendMessageToRoomSocket("pet-message", "getPetStatus", json)
    }

    /**
     * Passes results on to the watcher; nothing happens if it was never built.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fmUIWatcher?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        val map = GdxAttachManager.attachMap
        gdxAttach?.apply {
            GdxAttachManager.activeAttaches.remove(this)
            this.destroy()
        }
        gdxAttach = null
        super.onDestroy()
        fmUIWatcher?.apply {
            fmUIWatcher?.apply {
                this.fmGuestView?.apply {
                    // This pairs with the addObserver call in onViewCreated, and is done
                    // before the watcher is destroyed.
                    lifecycle.removeObserver(this)
                }
            }
            this.destroy()
        }
        gdxAttach?.destroy()
        gdxController?.destroy()
        gdxController = null
        this.vioceDecot?.clean()
        // Called with this fragment, the same owner object passed to each RxToolKit.forObject call
        // in onInit.
        RxToolKit.removeSticky(this)
    }

    override fun onInit(rootView: View) {
        this.mFmRoomContext = FMRoomContextWrapper.findRoomContext(this.context)
        // A null context ends init here and leaves every field null, so the other lifecycle
        // methods skip their work.
        if (mFmRoomContext == null) {
            PLog.logWarning(TAG, "onInit: FMRoomContext is null, skip init")
            return
        }
        var roomContext = mFmRoomContext
        gdxAttach = GdxAttach()
        val gdxContainer = rootView.findViewById<ViewGroup>(R.id.gdx_container)
        // Without an activity the attach exists but has no activity, root view or controller, and
        // the context gets no controller.
        activity?.apply {
            gdxAttach?.activity = this
            gdxAttach?.rootView = gdxContainer
            gdxController = GdxViewController(gdxContainer, gdxAttach)
            roomContext?.setGdxController(gdxController)
            PLog.debug("FMGuestView", "onInit: finish")
        }

        // The subscribed action holds the gdx container, the same argument that
        // updateGdxContainerVisibility takes.
        RxToolKit.forObject(GdxAttachManager.GdxShowEvent::class.java, this).apply {
            action = DispatchAction(gdxContainer, 20)
        }.subscribe2()
        vioceDecot = rootView.findViewById(R.id.vioce_decot)
        vioceDecot?.setViewContext(roomContext)
        // Restores a decoration at startup only when the global state exists and room_decor_using
        // is non-empty, and then marks decoration as open.
        if (GlobalUserState.getGlobalState() != null) {
            if (!TextUtils.isEmpty(GlobalUserState.getGlobalState().room_decor_using)) {
                vioceDecot?.initData(GlobalUserState.getGlobalState().room_decor_using)
                FunctionBoxManager.setRoomDecorateClose(false)
            }
        }
        // Opening stores decorType and clears the close flag; closing writes "", which the startup
        // check above treats as no decoration.
        roomContext?.addFMObserver(object : EmptyFMRoomObserver() {
            override fun onOpenRoomDecor(decorType: String) {
                vioceDecot?.initData(decorType)
                GlobalUserState.getGlobalState().room_decor_using = decorType
                FunctionBoxManager.setRoomDecorateClose(false)
            }

            override fun onCloseRoomDecor() {
                vioceDecot?.clean()
                GlobalUserState.getGlobalState().room_decor_using = ""
                FunctionBoxManager.setRoomDecorateClose(true)
            }
        })
        RxToolKit.forObject(VoiceEvent.AitPerson::class.java, this).apply {
            action = DispatchAction(roomContext, 21)
        }.subscribe2()
        RxToolKit.forObject(PetLeaveEvent::class.java, this).apply {
            // The !! holds because roomContext was copied from mFmRoomContext after the null check
            // above.
            action = ActionDispatcher2(4, this@FMRoomSecondFragment, roomContext!!)
        }.subscribe2()
    }

    override fun onPause() {
        super.onPause()
        fmUIWatcher?.onPause()
        gdxAttach?.apply {
            GdxAttachManager.onAttachPause(this)
        }
    }

    override fun onResume() {
        // The attach is resumed only when the controller has a top role, while onPause always
        // pauses it.
        if (mFmRoomContext?.getGdxController()?.topRole != null) {
            gdxAttach?.apply {
                GdxAttachManager.onAttachResume(this)
            }
        }
        // The watcher is resumed before super.onResume, whereas onPause calls super first.
        fmUIWatcher?.onResume()
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        fmUIWatcher?.onStart()

    }

    override fun onStop() {
        super.onStop()
        fmUIWatcher?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (activity != null) {
            val roomContext = mFmRoomContext
            if (roomContext != null) {
                fmUIWatcher = FMMultiUIWatcher(view, roomContext)
                // The guest view is added as a lifecycle observer here and removed in onDestroy.
                fmUIWatcher?.fmGuestView?.let {
                    lifecycle.addObserver(it)
                }
            }
        }
        // Sent even when the watcher was not built.
        actWhenScreenChange()
    }

    companion object {
        private fun onInitGdxVisibility(gdxContainer: ViewGroup, event: GdxAttachManager.GdxShowEvent?) {
            // A null event or show == false hides the container with GONE.
            gdxContainer.visibility = if (event != null && event.show) View.VISIBLE else View.GONE
        }

        private fun onInitAitDialog(context: IFMRoomContext, person: VoiceEvent.AitPerson?) {
            // Returns early if a bean is already stored under this key, so at most one picker is
            // opened this way at a time.
            if (TransportHelper.hasTransportable("VoiceOnlineUsersFragment"))
                return
            val bridgeBean = VoiceToOnlineBridgeBean()
            bridgeBean.roomTitle = "选择@人"
            bridgeBean.isAit = true
            // Online users are copied only when the helper, its list and onLineUsers are all
            // non-null.
            context.getOnlineMemberHelper()?.asList()?.apply {
                bridgeBean.onLineUsers?.addAll(this)
            }
            var theme = R.style.ActionSheetDialogStyle
            // The bean is stored under the same key that the check above reads, before the dialog
            // is shown.
            TransportHelper.putTransportable("VoiceOnlineUsersFragment", bridgeBean)
            AitDialogFragment(theme).showSafe(context.getSupportFragmentManager(), "FM_ait_on_line_users")

        }

        fun onInitPetLeave(fragment: FMRoomSecondFragment, context: IFMRoomContext?, event: PetLeaveEvent?) {
            val controller = fragment.gdxController
            // Voice is reset only when a controller exists and has no top role; a null controller
            // does nothing.
            if (controller != null && controller.topRole == null) {
                context?.resetVoice()
            }
        }

        /**
         * Static entry points that pass their arguments straight to the private handlers above.
         */
        @JvmStatic
        fun updateGdxContainerVisibility(gdxContainer: ViewGroup, event: GdxAttachManager.GdxShowEvent?){
            onInitGdxVisibility(gdxContainer, event)
        }

        @JvmStatic
        fun handlePetLeave(fragment: FMRoomSecondFragment, context: IFMRoomContext?, event: PetLeaveEvent?){
            onInitPetLeave(fragment, context, event)
        }

        @JvmStatic
        fun showAitOnlineUsersDialog(context: IFMRoomContext, person: VoiceEvent.AitPerson?){
            onInitAitDialog(context, person)
        }
    }
}
