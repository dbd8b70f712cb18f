/*
 * Runnable that dismisses the seat dialog held by a DatingHeadName; every mode does the same, and
 * seatDialog must be non-null when it runs or the !! throws.
 */
package unnamed

import cybemex.project.voice.dating.DatingHeadName

class DatingSeatDismissRunnable(
    val headName: DatingHeadName,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                headName.seatDialog!!.dismiss()
            }
            1 -> {
                headName.seatDialog!!.dismiss()
            }
            else -> {
                headName.seatDialog!!.dismiss()
            }
        }
    }
}
