package cybemex.project.common.web;

import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.utils.BluetoothPermissionUtil;

// After the first permission is granted, asks for the next one before a chrome client opens its file chooser.
public final class PermissionGrantListener implements BluetoothPermissionUtil.OnConnectListener {
  /**
   * 0 means BannerWebViewActivity's chrome client, 1 WebViewActivity's, and any other value
   * WebViewSingleInstanceActivity's (FileChooserChromeClient). chromeClient must be of that class.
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
        var e = (BannerChromeClient) chromeClient;
        int defaultIndex = BannerChromeClient.DEFAULT_INDEX;
        if (b) {
          // When granted, this chains to the camera request and passes callback on to the chooser
          // listener.
          BluetoothPermissionUtil.requestCameraPermission(e.owner, new BannerImageChooserPermissionListener(e, callback));
        } else {
          // When denied, this shows a toast and answers callback with null.
          ToastToolKit.showRes(R.string.permission_read_store_error);
          callback.onReceiveValue(null);
        }
        break;
      }
      case 1: {
        var e = (WebViewChromeClient) chromeClient;
        int defaultCode = WebViewChromeClient.DEFAULT_CODE;
        if (b) {
          BluetoothPermissionUtil.requestCameraPermission(e.activity, new WebViewCameraPermissionListener(e, callback));
        } else {
          ToastToolKit.showRes(R.string.permission_read_store_error);
          callback.onReceiveValue(null);
        }
        break;
      }
      default: {
        var e = (FileChooserChromeClient) chromeClient;
        if (b) {
          BluetoothPermissionUtil.requestCameraPermission(e.owner, new FileChooserPermissionListener(e, callback));
        } else {
          ToastToolKit.showRes(R.string.permission_read_store_error);
          callback.onReceiveValue(null);
        }
      }
    }
  }
}
