/*
 * Closes the hosting web view activity whenever back is pressed, because the callback is created
 * already enabled and cannot pass back further.
 */
package cybemex.project.common.web;

import androidx.activity.OnBackPressedCallback;

class TransWebViewBackPressedCallback extends OnBackPressedCallback {

    final TransWebViewActivity activity;

    public TransWebViewBackPressedCallback(TransWebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.finish();
    }
}
