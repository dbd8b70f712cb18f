/*
 * On success set_top is cleared to 0 and on failure the message is toasted; the dialog closes
 * either way.
 */
package cybemex.liteVideo.diaog

import com.garteria.ToastToolKit

fun VideoActionDialog.setTopResult(e: Exception?) {
    if (e == null) {
        videoInfo.set_top = 0
    } else {
        ToastToolKit.showSafe(e.message)
    }
    dismiss()
}
