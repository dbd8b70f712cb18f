/*
 * Routes clicks on the single-instance web view screen to going back, to the activity's own click
 * handler, or to a reload, chosen by the type given at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.web.WebViewSingleInstanceActivity;

public final class WebViewActionClickListener implements View.OnClickListener {
    public final int type;
    public final WebViewSingleInstanceActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.activity.handleBack();
                return;
            case 1:
                this.activity.onClick(view);
                return;
            case 2:
                // Types 2, 3 and 4 all reload, and only when the page is not loading, so a click
                // during a load is dropped rather than restarting it.
                if (!this.activity.pageLoading) {
                    this.activity.reload();
                    return;
                }
                return;
            case 3:
                if (!this.activity.pageLoading) {
                    this.activity.reload();
                    return;
                }
                return;
            case 4:
                if (!this.activity.pageLoading) {
                    this.activity.reload();
                    return;
                }
                return;
            default:
                // Any type above 4 or below 0 falls back to handleBack, like type 0.
                this.activity.handleBack();
                return;
        }
    }

    public WebViewActionClickListener(WebViewSingleInstanceActivity webViewSingleInstanceActivity, int i) {
        this.type = i;
        this.activity = webViewSingleInstanceActivity;
    }
}
