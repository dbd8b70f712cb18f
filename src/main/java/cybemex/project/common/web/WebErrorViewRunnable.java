/*
 * Applies one of two reactions to a web view activity, chosen by action. The values 0, 2, 4 and 6
 * set a back-handling flag (finishOnBack or closeOnBack) on the activity reached through a
 * JavaScript bridge. The values 1, 3, 5 and any other value take a web client, mark its activity
 * for reload and show the webview_error view. That view is looked up once, cached in an activity
 * field with a click listener attached, and reused on later runs.
 */
package cybemex.project.common.web;

import android.view.View;

import com.R;
import com.garteria.PLog;

import unnamed.BannerWebViewClickListener;
import unnamed.FullWebViewClickListener;
import unnamed.WebViewActionClickListener;
import unnamed.WebViewClickListener;

/**
 * Marks a web page to finish on back, or shows its error view, depending on {@code action} and the target's type.
 */
public final class WebErrorViewRunnable implements Runnable {

    /**
     * Picks both the branch and the class that target is cast to; a target of another class makes
     * run throw ClassCastException.
     */
    public final int action;
    public final Object target;

    public WebErrorViewRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            // Only sets the flag on the banner activity; nothing is shown or logged.
            case 0:
                ((BannerJsBridge) target).owner.finishOnBack = true;
                return;

            case 1: {
                BannerWebViewActivity banner= ((BannerWebViewActivity.CustomClient) target).activity;
                // The reload flag is set first, whatever happens with the views below.
                banner.needReload = true;
                // The lookup and listener happen only while the field is null, so repeat runs
                // reuse the cached view and add no second listener.
                if (banner.placeholderView== null) {
                    banner.placeholderView = banner.findViewById(R.id.webview_error);
                    banner.placeholderView.setOnClickListener(new BannerWebViewClickListener(banner,2));
                }
                if (banner.placeholderView != null) {
                    banner.placeholderView.setVisibility(View.VISIBLE);
                }
                // The transparent right view is shown only when it is GONE; an INVISIBLE one stays
                // as it is.
                if (banner.transparentRightView != null && banner.transparentRightView.getVisibility() == View.GONE) {
                    banner.transparentRightView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Same flag as action 0, but for FullWebViewActivity and with a log line first.
            case 2:
                PLog.logInfo("FullWebViewActivity", "finishWhenGoBack: ");
                ((FullWebViewActivity.JsBridge) target).activity.finishOnBack = true;
                return;

            case 3: {
                FullWebViewActivity customClient= ((FullWebViewActivity.CustomClient)target).activity;
                customClient.reloading = true;
                if (customClient.placeholderView== null) {
                    customClient.placeholderView = customClient.findViewById(R.id.webview_error);
                    customClient.placeholderView.setOnClickListener(new FullWebViewClickListener(customClient,0));
                }
                if (customClient.placeholderView != null) {
                    customClient.placeholderView.setVisibility(View.VISIBLE);
                    // Here the transparent title view is shown whenever the error view exists,
                    // with no check of its own current visibility.
                    customClient.transparentTitleView.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Sets the flag on WebViewActivity without logging.
            case 4:
                ((WebViewJsBridge) target).activity.finishOnBack = true;
                return;

            case 5: {
                WebViewActivity customClient= ((WebViewActivity.CustomClient) target).activity;
                customClient.needReload = true;
                // Same lazy lookup as action 1, cached in extraView.
                if (customClient.extraView== null) {
                    customClient.extraView = customClient.findViewById(R.id.webview_error);
                    customClient.extraView.setOnClickListener(new WebViewClickListener(customClient,3));
                }
                if (customClient.extraView != null) {
                    customClient.extraView.setVisibility(View.VISIBLE);
                }
                if (customClient.transparentRightButton != null && customClient.transparentRightButton.getVisibility() == View.GONE) {
                    customClient.transparentRightButton.setVisibility(View.VISIBLE);
                }
                return;
            }

            // For the single-instance activity the flag field is closeOnBack.
            case 6:
                PLog.logInfo("WebViewSingleInstanceActivity", "finishWhenGoBack: ");
                ((WebJsInterface) target).owner.closeOnBack = true;
                return;

            // Any action other than 0 to 6 lands here and needs a
            // WebViewSingleInstanceActivity.CustomClient target.
            default: {
                WebViewSingleInstanceActivity customClient= ((WebViewSingleInstanceActivity.CustomClient) target).activity;
                customClient.reloadPending = true;
                if (customClient.emptyView== null) {
                    customClient.emptyView = customClient.findViewById(R.id.webview_error);
                    customClient.emptyView.setOnClickListener(new WebViewActionClickListener(customClient,3));
                }
                if (customClient.emptyView != null) {
                    customClient.emptyView.setVisibility(View.VISIBLE);
                }
                if (customClient.transparentRightView != null && customClient.transparentRightView.getVisibility() == View.GONE) {
                    customClient.transparentRightView.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
