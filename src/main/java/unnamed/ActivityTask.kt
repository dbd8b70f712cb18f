package unnamed

import android.app.Activity

/**
 * Run on the UI thread by EventRouter (kind 17, task kind 6) when the conversation that opened
 * the activity finishes: the activity closes with it.
 */
class ActivityTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        activity.finish()
    }
}
