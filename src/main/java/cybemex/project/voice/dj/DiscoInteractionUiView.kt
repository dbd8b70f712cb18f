/*
 * Builds the disco room UI from one container view. It creates the DJ component, the title, the
 * speak area and the main disco view, then wires their clicks. The init block fills the title and
 * speak views and subscribes to the room-master and user-count live data in
 * VoiceRoomDataSourceManager. Declaration order matters, because Kotlin runs property initializers
 * and init top to bottom.
 */
package cybemex.project.voice.dj

import androidx.lifecycle.Observer
import android.content.Context
import android.view.View
import android.widget.TextView

import com.R

import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.component.VoiceRoomViewContext
import cybemex.project.voice.component.VoiceSpeakViewNew
import cybemex.project.voice.component.VoiceTitleViewNew
import cybemex.project.voice.dj.fragmentDialog.DiscoInteractionFragmentDialog
import cybemex.project.voice.dj.fragmentDialog.InviteDanceFragmentDialog
import cybemex.project.voice.dj.viewmodel.DiscoGameViewModel
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.ActionClickListener
import unnamed.DiscoDialogAction
import unnamed.ObserverDispatcher

class DiscoInteractionUiView(
        mRoomGameContainer: View,
        val roomViewContext: VoiceRoomViewContext?,
        val gameViewModel: DiscoGameViewModel,
) {

    val context: Context = mRoomGameContainer.context
    /**
     * Must be declared before mainDiscoView, which receives it during its own initialization.
     */
    val djComponent: DJComponent = DJComponent(context, mRoomGameContainer)

    /**
     * Both texts are used with ?. in init, so a view missing from the layout only skips its click
     * wiring.
     */
    val dancingInteractivelyText = mRoomGameContainer.findViewById<TextView>(R.id.ltv_dancing_interactively) //一起蹦迪
    val dancingAboutAnchorText = mRoomGameContainer.findViewById<TextView>(R.id.ltv_dancing_about_the_anchor) //与主播蹦迪
    val rootView: View = mRoomGameContainer
    @JvmField
    val titleView: VoiceTitleViewNew = VoiceTitleViewNew(context, mRoomGameContainer.findViewById(R.id.rl_title_container))
    val speakView: VoiceSpeakViewNew = VoiceSpeakViewNew(mRoomGameContainer.findViewById(R.id.voice_speak_container), roomViewContext)

    //主界面的动画演绎
    val mainDiscoView: VoiceMainDiscoViewNew = VoiceMainDiscoViewNew(context, mRoomGameContainer, roomViewContext, djComponent, gameViewModel)

    /**
     * Starts as true and is never changed within this class.
     */
    var initialized: Boolean = true

    var interactionDialog: DiscoInteractionFragmentDialog? = null
    var inviteDialog: InviteDanceFragmentDialog? = null
    val roomMasterObserver = RoomMasterObserver(this)
    val roomUserNumObserver: Observer<Int> = ObserverDispatcher(this, 15) as Observer<Int>

    init {
        titleView.onSettingClicked(null)
        titleView.onShareClicked(ActionClickListener(this, 6))
        dancingInteractivelyText?.setOnClickListenerWithProtector(DiscoDialogAction(this, 0))
        dancingAboutAnchorText?.setOnClickListenerWithProtector(DiscoDialogAction(this, 1))
        titleView.displayData()
        // Seeds the online count from the current snapshot; later changes come through
        // roomUserNum, which is observed below.
        titleView.updateOnLineNumber(VoiceRoomDataSourceManager.getInstance().onLineUsersSize)
        titleView.updateMasterUI()
        // handleSpeak(false) runs before displayData, so the speak view is in the false state
        // before its data is drawn.
        speakView.handleSpeak(false)
        speakView.displayData()
        // Registration comes last, after the title and speak views are filled, so any update from
        // either observer lands on views that already show the initial data.
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomMasterLiveData, roomMasterObserver)
        VoiceRoomDataSourceManager.getInstance().observerLiveData(VoiceRoomDataSourceManager.getInstance().roomUserNum, roomUserNumObserver)
    }
}
