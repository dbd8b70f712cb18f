/*
 * Kinds 0, 3, 4 and 6 treat payload as a URL string: they log it and load it into the owning
 * activity's webView if that view exists. Kinds 1, 2, 5 and the default treat payload as the
 * WebView whose page finished loading. They clear the loading flag, then either show the error
 * title when the activity's reload flag is set, or show the page title and hide the placeholder.
 * All of them except kind 2 also stop the refresh spinner.
 */
package cybemex.project.common.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.R;

import cybemex.project.common.utils.MessageUtils;

import unnamed.CommonHelper;

// Work posted by the web view clients: loading an overridden URL or finishing a page load.
public final class WebClientTask implements Runnable {
  /**
   * Pairs by screen: 0 and 1 BannerWebViewActivity, 2 and 3 FullWebViewActivity, 4 and 5
   * WebViewActivity, 6 and any other value WebViewSingleInstanceActivity. Both client and payload
   * must match the chosen kind, or the casts throw.
   */
  public final int kind;
  public final WebViewClient client;
  public final Object payload;

  public WebClientTask(WebViewClient client, Object payload, int kind) {
    this.kind = kind;
    this.client = client;
    this.payload = payload;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    Object payload = this.payload;
    WebViewClient client = this.client;
    switch (kind) {
      case 0: {
        BannerWebViewActivity.CustomClient cc = (BannerWebViewActivity.CustomClient) client;
        String s = (String) payload;
        int defaultIndex = BannerWebViewActivity.CustomClient.DEFAULT_INDEX;
        CommonHelper.logInfoConcatenated("shouldOverrideUrlLoading: ", s, "BannerWebViewActivity");
        // The URL is loaded into the activity's webView, not the view handed to the client; the
        // null check covers a view that is already gone.
        WebView b = cc.activity.webView;
        if (b != null)
          b.loadUrl(s);
        break;
      }
      case 1: {
        BannerWebViewActivity.CustomClient cc = (BannerWebViewActivity.CustomClient) client;
        WebView b = (WebView) payload;
        cc.activity.loadingPage = false;
        // A set needReload flag means an earlier load failed, so the error title is shown and the
        // placeholder stays visible.
        if (cc.activity.needReload)
          cc.activity.setTitleText(MessageUtils.getString(R.string.webview_error_title));
        else {
          cc.activity.setTitleText(b.getTitle());
          cc.activity.needReload = false;
          if (cc.activity.placeholderView != null)
            cc.activity.placeholderView.setVisibility(View.GONE);
        }
        // The spinner is stopped after both outcomes.
        cc.activity.refreshLayout.setRefreshing(false);
        // A one-shot cleanup after a finished page: it deletes the two databases and clears cache
        // (including disk files), history and form data. It then resets the flag so later page
        // loads skip it.
        if (cc.activity.gpuSenderReady && cc.activity.webView != null) {
          cc.activity.deleteDatabase("webviewCache.db");
          cc.activity.deleteDatabase("webview.db");
          cc.activity.webView.clearCache(true);
          cc.activity.webView.clearHistory();
          cc.activity.webView.clearFormData();
          cc.activity.gpuSenderReady = false;
        }
        break;
      }
      case 2: {
        FullWebViewActivity.CustomClient cc = (FullWebViewActivity.CustomClient) client;
        WebView b = (WebView) payload;
        cc.activity.pageLoading = false;
        if (cc.activity.reloading)
          cc.activity.setTitle(MessageUtils.getString(R.string.webview_error_title));
        else {
          cc.activity.setTitle(b.getTitle());
          cc.activity.reloading = false;
          // transparentTitleView is hidden only when placeholderView exists; transparentTitleView
          // itself is not null-checked.
          if (cc.activity.placeholderView != null) {
            cc.activity.transparentTitleView.setVisibility(View.GONE);
            cc.activity.placeholderView.setVisibility(View.GONE);
          }
        }
        // FullWebViewActivity has no refresh layout, so this branch stops no spinner.
        break;
      }
      case 3: {
        FullWebViewActivity.CustomClient cc = (FullWebViewActivity.CustomClient) client;
        String s = (String) payload;
        int defaultIndex = FullWebViewActivity.CustomClient.ZERO;
        CommonHelper.logInfoConcatenated("shouldOverrideUrlLoading: ", s, "FullWebViewActivity");
        WebView b = cc.activity.webView;
        if (b != null)
          b.loadUrl(s);
        break;
      }
      case 4: {
        WebViewActivity.CustomClient cc = (WebViewActivity.CustomClient) client;
        String s = (String) payload;
        int defaultCode = WebViewActivity.CustomClient.DEFAULT_CODE;
        CommonHelper.logInfoConcatenated("shouldOverrideUrlLoading: ", s, "WebViewActivity");
        WebView b = cc.activity.webView;
        if (b != null)
          b.loadUrl(s);
        break;
      }
      case 5: {
        WebViewActivity.CustomClient cc = (WebViewActivity.CustomClient) client;
        WebView b = (WebView) payload;
        cc.activity.pageLoading = false;
        // Same pattern as kind 1, but with updateTitle and extraView in place of setTitleText and
        // placeholderView.
        if (cc.activity.needReload)
          cc.activity.updateTitle(MessageUtils.getString(R.string.webview_error_title));
        else {
          cc.activity.updateTitle(b.getTitle());
          cc.activity.needReload = false;
          if (cc.activity.extraView != null)
            cc.activity.extraView.setVisibility(View.GONE);
        }
        cc.activity.refreshLayout.setRefreshing(false);
        break;
      }
      case 6: {
        WebViewSingleInstanceActivity.CustomClient cc = (WebViewSingleInstanceActivity.CustomClient) client;
        String s = (String) payload;
        int defaultCode = WebViewSingleInstanceActivity.CustomClient.DEFAULT_CODE;
        CommonHelper.logInfoConcatenated("shouldOverrideUrlLoading: ", s, "WebViewSingleInstanceActivity");
        WebView b = cc.activity.webView;
        if (b != null)
          b.loadUrl(s);
        break;
      }
      default: {
        WebViewSingleInstanceActivity.CustomClient cc = (WebViewSingleInstanceActivity.CustomClient) client;
        WebView b = (WebView) payload;
        cc.activity.pageLoading = false;
        // reloadPending plays the same role here as needReload does for the other screens.
        if (cc.activity.reloadPending)
          cc.activity.setTitleText(MessageUtils.getString(R.string.webview_error_title));
        else {
          cc.activity.setTitleText(b.getTitle());
          cc.activity.reloadPending = false;
          if (cc.activity.emptyView != null)
            cc.activity.emptyView.setVisibility(View.GONE);
        }
        // The single-instance screen stops its swipeRefreshLayout whether the page loaded or
        // failed.
        cc.activity.swipeRefreshLayout.setRefreshing(false);
      }
    }
  }
}
