/*
 * Maps clicks on the banner web page screen to back navigation, reloading or sharing, with the
 * action chosen by the kind set at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.web.BannerWebViewActivity;

public final class BannerWebViewClickListener implements View.OnClickListener {

    public final int kind;
    public final BannerWebViewActivity activity;

    public BannerWebViewClickListener(BannerWebViewActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int index;
        final BannerWebViewActivity activity = this.activity;
        // Kinds 1, 2 and 4 behave identically, and kind 0 matches the default branch, so only
        // three distinct actions exist.
        switch (kind) {
            case 0:
                index = 0;
                activity.handleBack();
                return;
            case 1:
                // Reload is skipped while loadingPage is true, so taps during a load are dropped
                // instead of restarting it.
                if (!activity.loadingPage) {
                    activity.reload();
                    return;
                }
                return;
            case 2:
                if (!activity.loadingPage) {
                    activity.reload();
                    return;
                }
                return;
            case 3:
                index = 0;
                activity.tryShowShareView();
                return;
            case 4:
                if (!activity.loadingPage) {
                    activity.reload();
                    return;
                }
                return;
            default:
                index = 0;
                activity.handleBack();
                return;
        }
    }
}
