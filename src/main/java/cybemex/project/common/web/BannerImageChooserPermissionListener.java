/*
 * Completes an image file request after the storage permission prompt. If permission is granted,
 * it takes over the page's file callback and opens the image chooser. If it is refused, it answers
 * the page with no file and shows a toast.
 */
package cybemex.project.common.web;

import android.webkit.ValueCallback;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.utils.MessageUtils;

import unnamed.GeneralUtils;

class BannerImageChooserPermissionListener implements BluetoothPermissionUtil.OnConnectListener {

    final BannerChromeClient chromeClient;
    final ValueCallback filePathCallback;

    public BannerImageChooserPermissionListener(BannerChromeClient b, ValueCallback valueCallback) {
        chromeClient = b;
        filePathCallback = valueCallback;
    }

    @Override
    public void onPermissionResult(Boolean connected) {
        // A null result would throw here when it is unboxed.
        if (connected) {
            try {
                // Any older pending callback is answered with null first, so that file input is
                // not left waiting. Exceptions from this block are only logged.
                if (chromeClient.owner.filePathCallback != null) {
                    chromeClient.owner.filePathCallback.onReceiveValue(null);
                }
                chromeClient.owner.filePathCallback = filePathCallback;
                BannerChromeClient.openImageChooser(chromeClient);
            } catch (Exception e) {
                GeneralUtils.logDebug(e, new StringBuilder("onShowFileChooser error: "), "BannerWebViewActivity");
            }
        } else {
            filePathCallback.onReceiveValue(null);
            ToastToolKit.showSafe(MessageUtils.getString(R.string.string_permission_camera_error));
        }
    }
}
