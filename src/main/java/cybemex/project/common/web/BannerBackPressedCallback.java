/*
 * Hands every system back press to the owning activity's handleBack. It is built enabled, so it
 * intercepts back presses as soon as it is registered.
 */
package cybemex.project.common.web;

import androidx.activity.OnBackPressedCallback;

class BannerBackPressedCallback extends OnBackPressedCallback {

    final BannerWebViewActivity owner;

    public BannerBackPressedCallback(BannerWebViewActivity b) {
        super(true);
        owner = b;
    }

    @Override
    public void handleOnBackPressed() {
        BannerWebViewActivity activity = owner;
        activity.handleBack();
    }
}
