/*
 * Asks the user to confirm ending a PK. Ok sends the stop request through VoiceSocketHelper and
 * then dismisses; cancel, back and a touch outside only dismiss.
 */
package cybemex.project.voice.pk

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.R
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.voice.api.VoiceSocketHelper

class PKEndDialog(context: Context) : SafeDialog(context, R.style.radius_dialog_material) {

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.layout_dialog_end_pk)
        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<View>(R.id.btn_cancel).setOnClickListener { onCancelClick(this, it) }
        findViewById<View>(R.id.btn_ok).setOnClickListener { onOkClick(this, it) }
    }


    companion object {

        private fun onCancelClick(dialog: PKEndDialog, v: View) {
            dialog.dismiss()
        }

        private fun onOkClick(dialog: PKEndDialog, v: View) {
            // The stop request is sent before dismissing, so it goes out even if dismissal is what
            // triggers cleanup.
            VoiceSocketHelper.sendStopRoomPK()
            dialog.dismiss()
        }

    }

    /**
     * The dialog holds no resources of its own, so there is nothing to release.
     */
    override fun release() {

    }

}
