/*
 * Hides the upload progress bar of a temporary-picture row when run; it is posted shortly after an
 * upload reaches 100 percent.
 */
package cybemex.project.voice.privateroom.holder

import android.view.View
import cybemex.project.voice.privateroom.holder.TempPictureMsgItemViewBinder.TempPictureMsgViewHolder

class HideProgressRunnable : Runnable {

    private var holder: TempPictureMsgViewHolder? = null

    constructor(holder: TempPictureMsgViewHolder?) : super() {
        this.holder = holder
    }

    override fun run() {
        // The holder passed in must be non-null, or this line throws.
        holder!!.progress.visibility = View.GONE
    }
}
