package cybemex.project.common.web;

import androidx.activity.OnBackPressedCallback;

class BannerWebViewActivity$1 extends OnBackPressedCallback {

    final BannerWebViewActivity owner;

    public BannerWebViewActivity$1(BannerWebViewActivity b) {
        super(true);
        owner = b;
    }

    @Override
    public void handleOnBackPressed() {
        BannerWebViewActivity activity = owner;
        activity.handleBack();
    }
}
