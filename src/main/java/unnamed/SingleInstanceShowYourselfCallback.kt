package unnamed

import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.web.WebViewSingleInstanceActivity

/**
 * Dismiss callback of the ShowYourselfView that WebViewSingleInstanceActivity opens
 * (BridgeEventTask kind 21): tells the page that showing off is done, as the activity's own close
 * does.
 */
class SingleInstanceShowYourselfCallback(val activity: WebViewSingleInstanceActivity) : () -> Unit {
    override fun invoke() {
        UnifiedBridge.Api().SendCommendIntoJS("SHOW_YOURSELF_DONE")
    }
}
