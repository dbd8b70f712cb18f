/*
 * Receives the result of a permission request made for a WebView file chooser, then either opens
 * the image chooser or answers the page with no file. On grant, it stores the callback it holds in
 * the activity's shared filePathCall slot before calling launchImageChooser.
 */
package cybemex.project.common.web;

import android.webkit.ValueCallback;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.utils.MessageUtils;

import unnamed.GeneralUtils;

class WebViewCameraPermissionListener implements BluetoothPermissionUtil.OnConnectListener {
    final WebViewChromeClient chromeClient;
    final ValueCallback filePathCallback;

    public WebViewCameraPermissionListener(WebViewChromeClient chromeClient, ValueCallback filePathCallback) {
        this.chromeClient = chromeClient;
        this.filePathCallback = filePathCallback;
    }

    @Override
    public final void onPermissionResult(Boolean bln) {
        if (bln) {
            try {
                // A callback still pending from an earlier chooser is answered with null first, so
                // only one page request stays open.
                ValueCallback previousCallback = chromeClient.activity.filePathCall;
                if (previousCallback != null) {
                    previousCallback.onReceiveValue(null);
                }
                chromeClient.activity.filePathCall = filePathCallback;
                WebViewChromeClient.launchImageChooser(chromeClient);
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder("onShowFileChooser error: ");
                GeneralUtils.appendAndLogDebug(e, builder, "WebViewActivity");
            }
        } else {
            // When permission is denied, the new callback is answered with null at once, because
            // the page keeps waiting until it gets a value.
            filePathCallback.onReceiveValue(null);
            ToastToolKit.showSafe(MessageUtils.getString(R.string.string_permission_camera_error));
        }
    }
}
