/*
 * Shows a packet selection dialog to users who hold a seat, reusing one dialog instance across
 * taps. Dismiss is posted after every tap, whether permission was granted or not.
 */
package cybemex.project.common.functionbox.action

import android.content.Context

import com.R
import com.garteria.RxToolKit
import com.garteria.ToastToolKit

import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.functionbox.BoxAction
import cybemex.project.common.functionbox.FunctionBoxEvent
import cybemex.project.common.functionbox.Updatable
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.packet.dialog.PacketSelectDialog

class PacketAction(private val context: Context, observer: Updatable) : BoxAction(R.drawable.ic_packet_icon, R.string.str_function_packet, observer) {
    private var packetDialog: PacketSelectDialog? = null
    override fun performAction() {
        // return@run leaves only this block, so the Dismiss below is still posted after the
        // permission toast.
        run {

            // Being seated in the voice room is enough. Otherwise the FM room context must exist
            // and report the user as seated, or the toast is shown.
            if (!VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                val ctx = ContextHelper.getFMRoomContext()
                if (ctx == null || (ctx != null && !ctx.selfIsUpSeat())) {
                    ToastToolKit.showRes(R.string.str_voice_bg_no_permission)
                    return@run
                }
            }
            // The dialog is created on the first permitted tap and kept afterwards. show is
            // skipped while it is already visible, so repeated taps don't open it again.
            if (packetDialog == null) {
                packetDialog = PacketSelectDialog(context)
            }
            packetDialog?.let {
                if (!it.isShowing) {
                    packetDialog?.show()
                }
            }
        }
        RxToolKit.post(FunctionBoxEvent.Dismiss())
    }
}
