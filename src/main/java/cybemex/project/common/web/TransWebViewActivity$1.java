package cybemex.project.common.web;

import androidx.activity.OnBackPressedCallback;

class TransWebViewActivity$1 extends OnBackPressedCallback {

    final TransWebViewActivity activity;

    public TransWebViewActivity$1(TransWebViewActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        activity.finish();
    }
}
