/*
 * Turns a tap in the disco room into one of two dialogs. Mode 0 opens the interaction dialog, and
 * any other mode runs the invite-dance checks before opening the invite dialog. Either dialog is
 * first stored on the shared uiView field (interactionDialog or inviteDialog) and then shown with
 * the activity's fragment manager. If the room context is neither a VoiceSlideActivity nor a
 * VoiceRoomActivity, the new dialog is still stored on uiView but is not shown.
 */
package unnamed

import com.R
import com.garteria.ToastToolKit
import cybemex.project.voice.activity.VoiceRoomActivity
import cybemex.project.voice.activity.VoiceSlideActivity
import cybemex.project.voice.dj.DiscoInteractionUiView
import cybemex.project.voice.dj.fragmentDialog.DiscoInteractionFragmentDialog
import cybemex.project.voice.dj.fragmentDialog.InviteDanceFragmentDialog
import cybemex.project.voice.dj.viewmodel.DiscoMusicLocal

class DiscoDialogAction : Function0<Unit> {

    companion object {
        /**
         * The only named mode. Because it is private, callers pass the raw 0 for the interaction
         * dialog and any other Int for the invite flow.
         */
        private val MODE_INTERACTION_DIALOG = 0
    }

    @JvmField val uiView: DiscoInteractionUiView?
    @JvmField val mode: Int

    constructor(uiView: DiscoInteractionUiView, mode: Int) {
        this.uiView = uiView
        this.mode = mode
    }

    override fun invoke() {
        when (mode) {
            MODE_INTERACTION_DIALOG -> {
                uiView?.interactionDialog = DiscoInteractionFragmentDialog()
                val roomContext = uiView?.roomViewContext
                val context1 = roomContext?.getContext()
                if (context1 is VoiceSlideActivity) {
                    uiView?.interactionDialog?.show(context1.supportFragmentManager, "disco_interaction")
                } else if (context1 is VoiceRoomActivity) {
                    uiView?.interactionDialog?.show(context1.supportFragmentManager, "disco_interaction")
                }
            }
            // every other mode opens the invite-dance dialog
            else -> {
                // This check passes unless getIsGame() returns exactly false. For example, a null
                // instance gives null != false, which is true, so the flow goes on; isAnchor ==
                // true is then false, and the missing anchor list leads to the no-streamers toast.
                if (DiscoMusicLocal.getInstance()?.getIsGame() != false) {
                    if (DiscoMusicLocal.getInstance()?.isAnchor == true) {
                        ToastToolKit.showRes(R.string.str_no_proactive)
                    } else {
                        // A null anchorList value and an empty list both show the same
                        // no-streamers toast. The size is read again from the singleton rather
                        // than taken from anchorSizeLive.
                        val anchorSizeLive = DiscoMusicLocal.getInstance()?.anchorList?.value
                        if (anchorSizeLive != null) {
                            val anchorSize = DiscoMusicLocal.getInstance()?.anchorList?.value?.size?:0
                            if (anchorSize != 0) {
                                uiView?.inviteDialog = InviteDanceFragmentDialog()
                                val roomContext = uiView?.roomViewContext
                                val context2 = roomContext?.getContext()
                                if (context2 is VoiceSlideActivity) {
                                    uiView?.inviteDialog?.show(context2.supportFragmentManager, "disco_interaction_dance")
                                } else if (context2 is VoiceRoomActivity) {
                                    uiView?.inviteDialog?.show(context2.supportFragmentManager, "disco_interaction_dance")
                                }
                            } else {
                                ToastToolKit.showRes(R.string.str_no_streamers)
                            }
                        } else {
                            ToastToolKit.showRes(R.string.str_no_streamers)
                        }
                    }
                } else {
                    ToastToolKit.showRes(R.string.str_join_dance_first)
                }
            }
        }
    }
}
