package unnamed

import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.web.WebViewActivity

/**
 * Dismiss callback of the ShowYourselfView that WebViewActivity opens (BridgeEventTask kind 14):
 * tells the page that showing off is done, as the activity's own close does.
 */
class WebShowYourselfCallback(val activity: WebViewActivity) : () -> Unit {
    override fun invoke() {
        UnifiedBridge.Api().SendCommendIntoJS("SHOW_YOURSELF_DONE")
    }
}
