package cybemex.project.common.web;

import androidx.activity.OnBackPressedCallback;

class WebViewActivity$1 extends OnBackPressedCallback {
    final WebViewActivity activity;

    public WebViewActivity$1(WebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.handleBack();
    }
}
