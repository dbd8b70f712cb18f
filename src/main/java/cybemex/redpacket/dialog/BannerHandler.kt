/*
 * When a message with what 0 arrives, moves the send dialog's cover banner to the fragment's
 * selectedCoverIndex. Any other what is ignored after the base handling.
 */
package cybemex.redpacket.dialog

import android.annotation.SuppressLint
import android.os.Message

import cybemex.project.common.utils.SafeHandler

@SuppressLint("HandlerLeak")
class BannerHandler(private val fragment: SendRedPacketDialogFragment) : SafeHandler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            0 -> {
                fragment.coverBanner?.setCurrentItem(fragment.selectedCoverIndex)
            }
        }
    }

}
