/*
 * Handles the WebView's browser-side callbacks for one activity: it logs JavaScript dialogs,
 * drives the progress bar and title, and answers file-choose requests from the page. Audio
 * requests open a system audio picker directly. Every other accept type goes through a storage
 * permission request, whose listener gets this client. The audio path and the camera permission
 * listener keep the page's pending ValueCallback in the activity's filePathCall field. Pickers are
 * started for result with request code 4 for audio and 1 for the image chooser.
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

class WebViewChromeClient extends WebChromeClient {
    public static final int DEFAULT_CODE = 0;
    final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a chooser whose main option is the gallery content picker for images and whose extra
     * initial option is a camera capture writing to a new file. The shown callers store the page's
     * callback in filePathCall before calling this.
     */
    public static void launchImageChooser(WebViewChromeClient webViewChromeClient){

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera file and output URI are prepared only when some app can handle
        // ACTION_IMAGE_CAPTURE.
        if (takePictureIntent.resolveActivity(webViewChromeClient.activity.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = WebViewActivity.createImageFile(webViewChromeClient.activity);
                takePictureIntent.putExtra("PhotoPath", webViewChromeClient.activity.photoPath);
            } catch (Exception ex) {
                // Error occurred while creating the File
                PLog.logException("WebViewSetting", "Unable to create Image File", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The stored path gets a file: prefix, so /data/x/img.jpg becomes
                // file:/data/x/img.jpg, while the camera itself receives a content URI from
                // FileProvider.
                webViewChromeClient.activity.photoPath = "file:" + photoFile.getAbsolutePath();
                // The authority is the package name plus .provider and must match a provider
                // declared for this app; otherwise getUriForFile throws.
                Uri fileUri = FileProvider.getUriForFile(webViewChromeClient.activity, webViewChromeClient.activity.getApplicationContext().getPackageName() + ".provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                System.out.println(webViewChromeClient.activity.photoPath);
            } else {
                // Without a file the camera option is dropped, leaving only the gallery picker.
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
            // An empty array still goes into EXTRA_INITIAL_INTENTS, so the chooser then offers
            // only the content picker.
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        webViewChromeClient.activity.startActivityForResult(chooserIntent, 1);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Only logs; the default WebChromeClient handling still decides what the user sees, and
        // the same holds for confirm and prompt below.
        PLog.logWarning("WebViewActivity", "onJsAlert: url = " + url + ", message = " + message);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        PLog.logWarning("WebViewActivity", "onJsConfirm: url = " + url + ", message = " + message);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        PLog.logWarning("WebViewActivity", "onJsPrompt: url = " + url + ", message = " + message + ", defaultValue = " + defaultValue);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress can arrive after the activity's webView field has been cleared, and it is
        // ignored then.
        if (activity.webView == null) {
            return;
        }
        if (activity.progressBar != null) {
            // At 100 the bar hides. Any lower value re-shows it if it is hidden, for example a new
            // navigation reporting 10 after a finished page.
            if(newProgress >=100){
                activity.progressBar.setVisibility(View.GONE);
            }else{
                if(activity.progressBar.getVisibility() == View.GONE){
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (activity.webView == null) {
            return;
        }
        // The title is read from the activity's webView rather than from the title argument, then
        // passed to updateTitle.
        activity.updateTitle(activity.webView.getTitle());
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        String arr[] = fileChooserParams.getAcceptTypes();
        if (arr != null && arr.length > 0) {
            String type = arr[0];
            if (type != null && type.startsWith("audio")) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                activity.startActivityForResult(Intent.createChooser(intent, "Select"), 4);
                try {
                    // Any callback left from an earlier chooser is answered with null first, since
                    // each chooser callback is expected to receive one value.
                    if (activity.filePathCall != null) {
                        activity.filePathCall.onReceiveValue(null);
                    }
                    activity.filePathCall = filePathCallback;
                } catch (Exception e) {
                    StringBuilder builder = new StringBuilder("onShowFileChooser error: ");
                    GeneralUtils.appendAndLogDebug(e, builder, "WebViewActivity");
                }
                // Returning true tells the WebView that the app will answer filePathCallback
                // itself.
                return true;
            }
        }
        // Non-audio requests wait on the storage permission; the listener receives this client,
        // the page callback and the value 1.
        BluetoothPermissionUtil.requestStoragePermission(activity, new PermissionGrantListener(this, filePathCallback, 1));
        return true;
    }
}
