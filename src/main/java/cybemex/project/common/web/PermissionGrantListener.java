package cybemex.project.common.web;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.utils.BluetoothPermissionUtil;

// After the first permission is granted, asks for the next one before a chrome client opens its file chooser.
public final class PermissionGrantListener implements BluetoothPermissionUtil.OnConnectListener {
  /**
   * 0 means BannerWebViewActivity.ChromeClient, 1 means WebViewActivity.ChromeClient, and any
   * other value means WebViewSingleInstanceActivity.ChromeClient. chromeClient must be of that
   * class.
   */
  public final int kind;
  public final WebChromeClient chromeClient;
  public final ValueCallback callback;

  public PermissionGrantListener(WebChromeClient chromeClient, ValueCallback callback, int kind) {
    this.kind = kind;
    this.chromeClient = chromeClient;
    this.callback = callback;
  }

  @Override
  public final void onPermissionResult(Boolean b) {
    int kind = this.kind;
    ValueCallback callback = this.callback;
    WebChromeClient chromeClient = this.chromeClient;
    switch (kind) {
      case 0: {
        var e = (BannerWebViewActivity.ChromeClient) chromeClient;
        int defaultIndex = BannerWebViewActivity.ChromeClient.DEFAULT_INDEX;
        if (b) {
          // When granted, this chains to the camera request and passes callback on to the chooser
          // listener.
          BluetoothPermissionUtil.requestCameraPermission(e.activity, new BannerWebViewActivity.ChromeClient.FileChooserListener(e, callback));
        } else {
          // When denied, this only shows a toast, and callback is not answered from this branch.
          ToastToolKit.showRes(R.string.permission_read_store_error);
        }
        break;
      }
      case 1: {
        var e = (WebViewActivity.ChromeClient) chromeClient;
        int defaultCode = WebViewActivity.ChromeClient.DEFAULT_CODE;
        if (b) {
          BluetoothPermissionUtil.requestCameraPermission(e.activity, new WebViewActivity.ChromeClient.FileChooserListener(e, callback));
        } else {
          ToastToolKit.showRes(R.string.permission_read_store_error);
        }
        break;
      }
      default: {
        var e = (WebViewSingleInstanceActivity.ChromeClient) chromeClient;
        int defaultCode = WebViewSingleInstanceActivity.ChromeClient.DEFAULT_CODE;
        if (b) {
          BluetoothPermissionUtil.requestCameraPermission(e.activity, new WebViewSingleInstanceActivity.ChromeClient.FileChooserListener(e, callback));
        } else {
          ToastToolKit.showRes(R.string.permission_read_store_error);
        }
      }
    }
  }
}
