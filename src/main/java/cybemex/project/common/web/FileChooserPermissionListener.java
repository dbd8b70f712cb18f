package cybemex.project.common.web;

import android.webkit.ValueCallback;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.utils.MessageUtils;

import unnamed.GeneralUtils;

class FileChooserPermissionListener implements BluetoothPermissionUtil.OnConnectListener {
    final FileChooserChromeClient client;
    final ValueCallback filePathCallback;

    public FileChooserPermissionListener(FileChooserChromeClient o, ValueCallback callback) {
        client = o;
        filePathCallback = callback;
    }

    @Override
    public final void onPermissionResult(Boolean register) {
        if (register) {
            try {
                if (client.owner.filePathCallback != null) {
                    client.owner.filePathCallback.onReceiveValue(null);
                }
                client.owner.filePathCallback = filePathCallback;
                FileChooserChromeClient.launchImageChooser(client);
            } catch (Exception e) {
                GeneralUtils.appendAndLogDebug(e, new StringBuilder("onShowFileChooser error: "), "WebViewSingleInstanceActivity");
            }
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.string_permission_camera_error));
        }

    }
}
