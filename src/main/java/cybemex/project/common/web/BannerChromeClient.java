/*
 * Drives the banner web view's browser chrome. It shows or hides the activity's progress bar as
 * the page loads, copies the page title into the activity's title, and logs JavaScript dialogs
 * before WebView handles them. It also serves file inputs. An input whose first accepted type
 * starts with "audio" opens a system audio picker at once. Any other input first asks for storage
 * permission, after which openImageChooser offers a camera shot or a gallery image. Both pickers
 * start with startActivityForResult, using request code 4 for audio and 1 for images, and the
 * page's pending callback is kept in owner.filePathCallback.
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

import unnamed.GeneralUtils;

class BannerChromeClient extends WebChromeClient {
    public static final int DEFAULT_INDEX = 0;

    final BannerWebViewActivity owner;

    public BannerChromeClient(BannerWebViewActivity b) {
        super();
        owner = b;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Updates are skipped while either view is null. The bar hides once progress reaches 100
        // and is shown again only if it was hidden, so a new load after a finished one brings it
        // back (100, then 10).
        if (owner.webView != null && owner.progressBar != null) {
            if (newProgress >= 100) {
                owner.progressBar.setVisibility(View.GONE);
            } else if (owner.progressBar.getVisibility() == View.GONE) {
                owner.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (owner.webView == null) return;
        // The title is read from the activity's web view rather than from the callback argument,
        // which is why a null web view returns early.
        String webTitle = owner.webView.getTitle();
        owner.setTitleText(webTitle);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The three JavaScript dialog hooks only log and then defer to the default WebChromeClient
        // behaviour.
        PLog.d("BannerWebViewActivity", "onJsAlert: url = " + url + ", message = " + message);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        PLog.d("BannerWebViewActivity", "onJsConfirm: url = " + url + ", message = " + message);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        PLog.d("BannerWebViewActivity", "onJsPrompt: url = " + url + ", message = " + message + ", defaultValue = " + defaultValue);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallbackParam, FileChooserParams fileChooserParams) {

        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        // Only the first accepted type decides the branch. An empty or missing list falls through
        // to the permission and image path.
        if (acceptTypes != null && acceptTypes.length > 0) {
            String acceptTypeString = acceptTypes[0];
            if (acceptTypeString != null && acceptTypeString.startsWith("audio")) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("audio/*");
                owner.startActivityForResult(Intent.createChooser(i, "Select"), 4);
                try {
                    // A callback still waiting from an earlier request is answered with null
                    // before it is replaced, so that earlier file input is released instead of
                    // left pending.
                    if (owner.filePathCallback != null) {
                        owner.filePathCallback.onReceiveValue(null);
                    }
                    owner.filePathCallback = filePathCallbackParam;
                } catch (Exception e) {
                    GeneralUtils.logDebug(e, new StringBuilder("onShowFileChooser error: "), "BannerWebViewActivity");
                }
                // Returning true tells WebView that this client owns the callback and will answer
                // it.
                return true;
            }
        }
        // Non-audio inputs wait for storage permission. The page callback travels with the
        // listener rather than being stored here.
        BluetoothPermissionUtil.requestStoragePermission(owner, new PermissionGrantListener(this, filePathCallbackParam, 0));
        return true;
    }

    /**
     * Builds a chooser whose main option is a gallery pick and whose extra option is a camera
     * capture written to a new file shared through FileProvider.
     */
    public static void openImageChooser(BannerChromeClient client) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera option is kept only when some app handles ACTION_IMAGE_CAPTURE and the image
        // file was created. Otherwise the extra-intent array is empty and only the gallery
        // remains.
        if (takePictureIntent.resolveActivity(client.owner.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = BannerWebViewActivity.createImageFile(client.owner);

                takePictureIntent.putExtra("PhotoPath", client.owner.cameraPhotoPath);
            } catch (Exception ex) {
                PLog.e("WebViewSetting", "Unable to create Image File", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file: path is kept on the activity for later lookup of the photo. The camera
                // app is given a content URI under the authority formed from the package name plus
                // ".provider".
                client.owner.cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                Uri contentUri = FileProvider.getUriForFile(client.owner, client.owner.getApplicationContext().getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                System.out.println(client.owner.cameraPhotoPath);
            } else {
                takePictureIntent = null;
            }
        }
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
            System.out.println(takePictureIntent);
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        client.owner.startActivityForResult(chooserIntent, 1);
    }
}
