/*
 * Connects the page's browser callbacks to the owning activity. Script alert, prompt and confirm
 * calls are logged and then left to the default WebChromeClient. Load progress drives the
 * activity's spinner, and the page title is copied to its title bar. A file request from the page
 * first goes through a storage permission request. The picture chooser opened by
 * launchImageChooser then reports back to the activity under request code 1. There,
 * onActivityResult reads the pending file callback and the cameraPhotoPath that this flow stores
 * on the activity.
 */
package cybemex.project.common.web;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.garteria.PLog;

import java.io.File;

import cybemex.project.chat.utils.BluetoothPermissionUtil;

/**
 * Keeps no state of its own besides owner; every value it reads or writes lives on that activity.
 */
class FileChooserChromeClient extends WebChromeClient {
    public static final int DEFAULT_CODE = 0;
    final WebViewSingleInstanceActivity owner;

    public FileChooserChromeClient(WebViewSingleInstanceActivity activity) {
        owner = activity;
    }

    /**
     * Builds a chooser whose main entry is the gallery picker for images, with the camera capture
     * intent added as an extra first choice. The result returns to owner under request code 1, the
     * code onActivityResult answers with the pending file callback.
     */
    public static void launchImageChooser(FileChooserChromeClient data) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A photo file is made only when some app can handle image capture. If making it throws,
        // photoFile stays null, the camera intent is set to null below, and the chooser offers the
        // gallery alone.
        if (takePictureIntent.resolveActivity(data.owner.getPackageManager()) != null) {
            File photoFile = null;
            try {
                // createImageFile has already pointed cameraPhotoPath at the new file, so the
                // PhotoPath extra carries the fresh path, not an older one.
                photoFile = WebViewSingleInstanceActivity.createImageFile(data.owner);
                takePictureIntent.putExtra("PhotoPath", data.owner.cameraPhotoPath);
            } catch (Exception ex) {
                PLog.logException("WebViewSetting", "Unable to create Image File", ex);
            }
            if (photoFile != null) {
                data.owner.cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                // The camera app writes through a FileProvider URI under the authority
                // "<package>.provider". cameraPhotoPath keeps the plain file: form, which
                // onActivityResult hands to the page when the camera returns no data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(data.owner,
                        data.owner.getApplicationContext().getPackageName() + ".provider", photoFile));
                System.out.println(data.owner.cameraPhotoPath);
            } else {
                takePictureIntent = null;
            }
        }
        Intent outerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        outerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        outerIntent.setType("image/*");

        Intent[] intentArray;

        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
            System.out.println(takePictureIntent);

        } else {
            intentArray = new Intent[0];
        }

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, outerIntent);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        // Request code 1 must match the check in onActivityResult, or the page's callback is never
        // answered.
        data.owner.startActivityForResult(chooser, 1);
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        PLog.logWarning("WebViewSingleInstanceActivity", "onJsAlert: url = " + url + ", message = " + message);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        PLog.logWarning("WebViewSingleInstanceActivity", "onJsPrompt: url = " + url + ", message = " + message + ", defaultValue = " + defaultValue);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        PLog.logWarning("WebViewSingleInstanceActivity", "onJsConfirm: url = " + url + ", message = " + message);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress events that come after the web view field has been cleared change nothing.
        if (owner.webView == null || owner.progressBar == null) {
            return;
        }

        // At 100 the spinner is hidden. Any lower value shows it again, so a new load after a
        // finished one brings it back.
        if (newProgress >= 100) {
            owner.progressBar.setVisibility(View.GONE);
        } else {
            if (owner.progressBar.getVisibility() == View.GONE) {
                owner.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the app now owns filePathCallback and will answer
        // it. That answer comes later, from the permission listener on refusal or from
        // onActivityResult after the chooser.
        BluetoothPermissionUtil.requestStoragePermission(owner, new PermissionGrantListener(this, filePathCallback, 2));
        return true;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (owner.webView == null) {
            return;
        }
        // The title is read back from the web view rather than taken from the argument.
        // setTitleText then skips empty titles and any title containing a dot.
        String webTitle = owner.webView.getTitle();
        owner.setTitleText(webTitle);
    }

}
