/*
 * Models one entry of the function box as an icon and title resource plus optional display data,
 * with performAction as the single point a tap leads to. The base version forwards to a
 * ClickAction if one is held and otherwise does nothing. The nested subclasses override it to post
 * events, call FunctionBoxManager or open a dialog. Several of them post FunctionBoxEvent.Dismiss
 * through RxToolKit so that whatever listens for it can close the box.
 */
package cybemex.project.common.functionbox

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.event.ActivityEvent
import cybemex.project.common.functionbox.interceptor.SimpleFunctionInterceptor
import cybemex.project.gdx.dialog.PetListForSendDialog
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.pk.bean.PKLiveURL

import org.greenrobot.eventbus.EventBus

open class BoxAction(
        var icon: Int,
        var title: Int
) {

    /**
     * Entries that report changes are built with this constructor, which is the only place the
     * observer can be set because its setter is private.
     */
    constructor(icon: Int, title: Int, observer: Updatable?) : this(icon, title) {
        this.observer = observer
    }

    interface ClickAction {
        fun onClick()
    }

    val interceptor = SimpleFunctionInterceptor()

    private var clickAction: ClickAction? = null
    var progress: Int = 0
    val unread: String = ""
    var url: String? = ""
    var name: String? = ""
    var sortNum: Int = 0
    var pkLiveURL: PKLiveURL? = null
    var observer: Updatable? = null
        private set

    /**
     * When no ClickAction is set, the elvis operator yields Unit, so a tap on a plain entry does
     * nothing.
     */
    open fun performAction() = clickAction?.onClick() ?: Unit

    class PhotoAction(icon: Int, title: Int) : BoxAction(icon, title) {
        override fun performAction() {
            EventBus.getDefault().post(ActivityEvent.SendPicEvent())
            RxToolKit.post(FunctionBoxEvent.Dismiss())
        }
    }

    class BroadcastAction(private val context: Context, icon: Int) : BoxAction(icon, R.string.str_broadcast) {
        override fun performAction() {
            FunctionBoxManager.sendBroadcast()
        }
    }

    class SendPetAction protected constructor() : BoxAction(0, 0) {


        private var fragmentManager: FragmentManager? = null
        private var roomId: String? = null

        override fun performAction() {
            // Disco dancing rooms refuse the pet dialog and show a toast before anything else is
            // checked, and the box stays open.
            if (VoiceRoomDataSourceManager.getInstance().isDiscoDancingRoom) {
                ToastToolKit.showRes(R.string.str_summon_pets_cannot_gifts)
                return
            }

            // Without a fragment manager the dialog cannot be shown, so the call returns quietly
            // and no dismiss is posted.
            val fragmentManager = this.fragmentManager ?: return
            val roomId = this.roomId
            PetListForSendDialog().apply {
                arguments = Bundle().apply {
                    putString("roomId", roomId)
                }
            }.show(fragmentManager, "FunctionBoxManager")
            RxToolKit.post(FunctionBoxEvent.Dismiss())
        }
    }
}
