/*
 * Handles clicks on the seat dialog of a DatingHeadName, where the mode fixed at construction
 * picks between only dismissing the dialog and first trying to stop singing.
 */
package unnamed

import android.view.View
import cybemex.project.music.musiccompany.api.MusicSocketHelper
import cybemex.project.voice.dating.DatingHeadName

class DatingHeadClickListener(
    private val name: DatingHeadName,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                name.seatDialog!!.dismiss()
            }
            else -> {
                // Stop-singing is sent only when the socket is connected, the user is seated and
                // checkNotPlaying holds; unseated users get a toast, and the dialog is dismissed
                // in every case.
                if (name.checkSocketConnected()) {
                    if (name.seated) {
                        if (name.checkNotPlaying()) {
                            MusicSocketHelper.sendStopSing()
                        }
                    } else {
                        DatingHeadName.showNoUserToast()
                    }
                }
                name.seatDialog!!.dismiss()
            }
        }
    }
}
