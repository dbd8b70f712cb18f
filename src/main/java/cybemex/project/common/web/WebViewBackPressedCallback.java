/*
 * Enabled from construction, this callback hands every system back press to the activity's
 * handleBack, replacing the default back behaviour.
 */
package cybemex.project.common.web;

import androidx.activity.OnBackPressedCallback;

class WebViewBackPressedCallback extends OnBackPressedCallback {
    final WebViewActivity activity;

    public WebViewBackPressedCallback(WebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.handleBack();
    }
}
