package cybemex.project.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.view.ScreenUtils;
import com.norvenex.transport.GlobalDecorateManager;
import com.mirezo.action.Destroyable;

import java.util.HashMap;

import cybemex.project.UserMonitor;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.ViewTools;
import cybemex.project.common.view.WereWolfWebView;

import unnamed.ActionRunner;
import unnamed.CommonHelper;

public class ServerNotifyView extends FrameLayout implements Destroyable {
    private static final String TAG = "ServerNotifyView";
    private SafeHandler mSafeHandler = new SafeHandler();
    private boolean receiveError = false;
    private boolean touchable = false;
    private String mUrl = "";
    private ServerNotifyWebView mWebView;
    private int statusBarHeight = ScreenUtils.dip2px(25.0f);
    private onServerNotifyViewDismiss mViewDismiss = null;

    public ServerNotifyView(@NonNull Context context) {
        this(context, null);
    }

    public ServerNotifyView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ServerNotifyView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private Runnable mDismissRunnable = new ActionRunner(this, 2);

    // 供外部回调访问内部状态
    public static void callDismiss(ServerNotifyView view) {
        view.dismiss();
    }

    public static Runnable getDismissRunnable(ServerNotifyView view) {
        return view.mDismissRunnable;
    }

    public static SafeHandler getSafeHandler(ServerNotifyView view) {
        return view.mSafeHandler;
    }

    public static String getUrl(ServerNotifyView view) {
        return view.mUrl;
    }

    public static ServerNotifyWebView getWebView(ServerNotifyView view) {
        return view.mWebView;
    }

    public static boolean isReceiveError(ServerNotifyView view) {
        return view.receiveError;
    }

    public static void setReceiveError(ServerNotifyView view, boolean receiveError) {
        view.receiveError = receiveError;
    }

    public void loadUrl(@NonNull String str, long j) {
        PLog.logInfo(TAG, "loadUrl: " + str);
        HashMap hashMap = new HashMap();
        if (GlobalDecorateManager.INSTANCE.getHeaderDecorate() != null) {
            GlobalDecorateManager.INSTANCE.getHeaderDecorate().decorateParams(hashMap);
        }
        if (this.mWebView != null) {
            this.mWebView.loadUrl(str, hashMap);
            this.mUrl = this.mWebView.getUrl();
            this.mSafeHandler.removeCallbacks(this.mDismissRunnable);
            this.mSafeHandler.postDelaySafely(this.mDismissRunnable, j);
        }
    }

    public void setTouchAble(boolean z) {
        this.touchable = z;
        if (this.mWebView != null) {
            this.mWebView.setTouchable(z);
        }
    }

    public void setViewDismiss(onServerNotifyViewDismiss onservernotifyviewdismiss) {
        this.mViewDismiss = onservernotifyviewdismiss;
    }

    public void dismiss() {
        this.receiveError = false;
        if (this.mViewDismiss != null) {
            this.mViewDismiss.onDismiss();
            PLog.logInfo(TAG, "execute dismiss");
        }
    }

    private void init() {
        this.mWebView = new ServerNotifyWebView(getContext());
        this.mWebView.setDrawingCacheEnabled(true);
        this.mWebView.setVisibility(View.INVISIBLE);
        WebSettings settings = this.mWebView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(2);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        this.mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void sendJSCommend(String str) {
                ServerNotifyView.this.mSafeHandler.postSafely(new ServerNotifyRunnable(0, str, ServerNotifyView.this));
            }
        }, "WereWolf");
        this.mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                PLog.logInfo(ServerNotifyView.TAG, "shouldOverrideUrlLoading: ");
                ServerNotifyView.this.mSafeHandler.postSafely(new ServerNotifyRunnable(1, str, ServerNotifyView.this));
                return true;
            }

            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                CommonHelper.logInfoConcatenated("onPageStarted: ", str, ServerNotifyView.TAG);
                ServerNotifyView.this.mSafeHandler.postSafely(new ServerNotifyPageStateRunnable(ServerNotifyView.this, 0));
            }

            public void onPageFinished(WebView webView, String str) {
                CommonHelper.logInfoConcatenated("onPageFinished：", str, ServerNotifyView.TAG);
                ServerNotifyView.this.mSafeHandler.postSafely(new ServerNotifyPageStateRunnable(ServerNotifyView.this, 1));
            }

            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                if (webResourceError != null) {
                    PLog.logWarning(ServerNotifyView.TAG, "onReceivedError: " + webResourceError);
                }
                ServerNotifyView.this.mSafeHandler.postSafely(new ServerNotifyPageStateRunnable(ServerNotifyView.this, 3));
            }

            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                try {
                    if (webResourceResponse != null) {
                        PLog.logWarning(ServerNotifyView.TAG, "onReceivedHttpError: " + webResourceResponse.getStatusCode());
                    }
                    if (TextUtils.equals(ServerNotifyView.this.mUrl, webResourceRequest.getUrl().toString()) && (webResourceResponse.getStatusCode() > 399 || webResourceResponse.getStatusCode() < 200)) {
                        ServerNotifyView.this.mSafeHandler.postSafely(new ServerNotifyPageStateRunnable(ServerNotifyView.this, 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient());
        this.mWebView.setBackgroundColor(0);
        this.mWebView.setHorizontalScrollBarEnabled(false);
        this.mWebView.setVerticalScrollBarEnabled(false);
        ViewTools.webViewDebug(this.mWebView);
        addView(this.mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PLog.logInfo(TAG, "onDetachedFromWindow: ");
        destroy();
    }

    public void destroy() {
        this.mSafeHandler.release();
        this.mViewDismiss = null;
        if (this.mWebView != null) {
            ViewParent parent = this.mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mWebView);
            }
            this.mWebView.stopLoading();
            this.mWebView.removeAllViews();
            this.mWebView.clearHistory();
            this.mWebView.onPause();
            this.mWebView.clearCache(false);
            this.mWebView.destroyDrawingCache();
            this.mWebView.destroy();
            this.mWebView = null;
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    public static class ServerNotifyViewTouchEvent {
        public MotionEvent event;
    }

    public interface onServerNotifyViewDismiss {
        void onDismiss();
    }

    public static class ServerNotifyWebView extends WereWolfWebView {
        private boolean touchable = false;
        private float statusBarHeight;

        public ServerNotifyWebView(Context context) {
            super(context);
            this.statusBarHeight = (float) ScreenUtils.getStatusBarHeight(context);
        }

        public final void setTouchable(boolean z) {
            this.touchable = z;
        }

        public final boolean onTouchEvent(MotionEvent event) {
            boolean onTouchEvent = super.onTouchEvent(event);
            if (!this.touchable || UserMonitor.isInGame()) {
                event.setLocation(event.getX(), event.getY() + this.statusBarHeight);
                ServerNotifyViewTouchEvent serverNotifyViewTouchEvent = new ServerNotifyViewTouchEvent();
                serverNotifyViewTouchEvent.event = event;
                RxToolKit.post(serverNotifyViewTouchEvent);
                return onTouchEvent;
            }
            return onTouchEvent;
        }
    }
}
