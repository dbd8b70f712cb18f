/*
 * On confirm, maps the tapped row's title to a request key, runs that key's clearing action on a
 * worker thread and dismisses; unmapped titles only dismiss.
 */
package cybemex.project.cacheclearing

import com.garteria.ThreadToolKit

class CacheCleanListenerImpl(val activity: CacheClearingActivity, val position: Int, val dialog: CacheCleanDialog) : CacheCleanDialog.CacheCleanListener {

    override fun onConfirm() {
        val key = activity.titles[position]
        val requestKey = activity.titleToKey[key]
        val run = activity.requestActions[requestKey]
        if (run != null) {
            ThreadToolKit.runOnWorker { run.run() }
        }
        dialog.dismiss()
    }

}
