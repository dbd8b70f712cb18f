/*
 * Click listener for WebViewActivity. Kind 0 and the default branch call handleBack, kinds 1, 3
 * and 4 reload the page, and kind 2 calls shareIfReady.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.web.WebViewActivity;

public final class WebViewClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public final int kind;

    public WebViewClickListener(WebViewActivity webViewActivity, int kind) {
        this.kind = kind;
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        WebViewActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.handleBack();
                return;
            }
            case 1:
                // The page reloads only while pageLoading is false. A click during a load does
                // nothing.
                if (!activity.pageLoading) {
                    activity.reload();
                }
                return;
            case 2: {
                activity.shareIfReady();
                return;
            }
            case 3:
                // Same guard as kind 1: the tap is ignored while a page is still loading.
                if (!activity.pageLoading) {
                    activity.reload();
                }
                return;
            case 4:
                if (!activity.pageLoading) {
                    activity.reload();
                }
                return;
            default: {
                activity.handleBack();
                return;
            }
        }
    }
}
