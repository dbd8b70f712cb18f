/*
 * Carries a runtime permission answer to the page's pending file request. Built with a
 * FileChooserChromeClient, it opens the picture chooser as soon as access is granted. Built with a
 * FullWebViewActivity.ChromeClient, it runs a two-step chain, storage first and then camera,
 * before launching that client's chooser. On every path a refusal answers the page's callback with
 * null and shows a toast. A grant that opens the chooser first completes any older pending
 * callback with null, then stores the new one on the activity.
 */
package cybemex.project.common.web;

import android.webkit.ValueCallback;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.utils.MessageUtils;

import unnamed.GeneralUtils;

// kind 0 asks for the second permission, kind 1 opens the file chooser once it is granted.
public final class FileChooserPermissionListener implements BluetoothPermissionUtil.OnConnectListener {
    final FileChooserChromeClient client;
    /**
     * filePathCallback and callback are always set to the same object. The first is read on the
     * FileChooserChromeClient path and the second on the other path.
     */
    final ValueCallback filePathCallback;
  /**
   * 0 is the first permission step, and any other value is the step that opens the chooser.
   */
  public final int kind;
  public final FullWebViewActivity.ChromeClient owner;
  public final ValueCallback callback;

    /**
     * Single-step form: client is set, so onPermissionResult goes straight to the chooser branch
     * and kind is never read.
     */
    public FileChooserPermissionListener(FileChooserChromeClient o, ValueCallback callback) {
        client = o;
        filePathCallback = callback;
        this.kind = 1;
        this.owner = null;
        this.callback = callback;
    }

  /**
   * client is left null here, and that is what sends every result to
   * onChromeClientPermissionResult.
   */
  public FileChooserPermissionListener(FullWebViewActivity.ChromeClient owner, ValueCallback callback, int kind) {
    this.client = null;
    this.filePathCallback = callback;
    this.kind = kind;
    this.owner = owner;
    this.callback = callback;
  }

    @Override
    public final void onPermissionResult(Boolean register) {
        // The route depends only on which constructor built this object, not on kind.
        if (client == null) {
            onChromeClientPermissionResult(register);
            return;
        }
        if (register) {
            try {
                // A request still waiting from earlier is finished with no files before the new
                // one takes its place on the activity. The chooser's result later lands on the
                // stored callback.
                if (client.owner.filePathCallback != null) {
                    client.owner.filePathCallback.onReceiveValue(null);
                }
                client.owner.filePathCallback = filePathCallback;
                FileChooserChromeClient.launchImageChooser(client);
            } catch (Exception e) {
                GeneralUtils.appendAndLogDebug(e, new StringBuilder("onShowFileChooser error: "), "WebViewSingleInstanceActivity");
            }
        } else {
            filePathCallback.onReceiveValue(null);
            ToastToolKit.showSafe(MessageUtils.getString(R.string.string_permission_camera_error));
        }

    }

  private void onChromeClientPermissionResult(Boolean b) {
    int kind = this.kind;
    ValueCallback callback = this.callback;
    FullWebViewActivity.ChromeClient owner = this.owner;
    switch (kind) {
      case 0: {
        int defaultIndex = FullWebViewActivity.ChromeClient.DEFAULT_INDEX;
        // Step one granted: the camera request gets a fresh listener of kind 1 with the same
        // callback, so its answer arrives in the default branch below.
        if (b)
          BluetoothPermissionUtil.requestCameraPermission(owner.activity, new FileChooserPermissionListener(owner, callback, 1));
        else {
          callback.onReceiveValue(null);
          ToastToolKit.showRes(R.string.permission_read_store_error);
        }
        break;
      }
      default: {
        int defaultIndex = FullWebViewActivity.ChromeClient.DEFAULT_INDEX;
        if (b)
          try {
            // Cancel any pending chooser before replacing its callback.
            ValueCallback e = owner.activity.filePathCallback;
            if (e != null)
              e.onReceiveValue(null);
            // Stored before launching, so the chooser's result goes to this callback.
            owner.activity.filePathCallback = callback;
            owner.launchFileChooser();
          } catch (Exception e) {
            GeneralUtils.appendAndLogDebug(e, new StringBuilder("onShowFileChooser error: "), "FullWebViewActivity");
          }
        else {
          callback.onReceiveValue(null);
          ToastToolKit.showSafe(MessageUtils.getString(R.string.string_permission_camera_error));
        }
      }
    }
  }
}
