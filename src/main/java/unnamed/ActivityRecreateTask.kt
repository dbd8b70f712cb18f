/*
 * Runnable that recreates the given activity, through ActivityCompat when kind is 0 and through
 * Activity.recreate otherwise.
 */
package unnamed

import android.app.Activity

import androidx.core.app.ActivityCompat

class ActivityRecreateTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ActivityCompat.recreate(activity)
            else -> activity.recreate()
        }
    }
}
