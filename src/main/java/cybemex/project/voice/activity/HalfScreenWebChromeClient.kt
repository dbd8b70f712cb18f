/*
 * Connects the half-screen web page's browser events to HalfScreenWebActivity. It logs JavaScript
 * dialogs before deferring to the default handling, and drives the activity's progress bar and
 * title. A file upload from the page goes through a storage permission request, then a camera
 * permission request, then openFile. openFile starts a chooser that offers a gallery image picker
 * plus, when possible, a camera capture. Each entry point parks its pending callback in one of the
 * activity's fields (mFilePathCallback, mUploadMessage or mFilePathCallbackOther) and launches the
 * chooser with the request code that belongs to that field.
 */
package cybemex.project.voice.activity

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.FileProvider

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit

import java.io.File

import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.utils.MessageUtils

import unnamed.LogStringUtils
import unnamed.MessageFormatUtil

class HalfScreenWebChromeClient(private val activity: HalfScreenWebActivity) : WebChromeClient() {

    /**
     * Returns whatever the default handling returns, so the page gets the standard alert
     * behaviour; this hook only adds a log line.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        PLog.d("HalfScreenWebDialog", "onJsAlert: url = $url, message = $message")
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        PLog.d("HalfScreenWebDialog", "onJsConfirm: url = $url, message = $message")
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult
    ): Boolean {
        // The log text is built in pieces: url, ", message = ", message and ", defaultValue = "
        // are passed in that order, and defaultValue is appended last.
        val builder = StringBuilder("onJsPrompt: url = ")
        MessageFormatUtil.appendFourStrings(
            builder,
            url,
            ", message = ", message,
            ", defaultValue = "
        )
        PLog.d("HalfScreenWebDialog", builder.append(defaultValue).toString())
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onProgressChanged(webView: WebView, i: Int) {
        super.onProgressChanged(webView, i)
        // When the activity holds no web view, the progress bar is left untouched.
        if (activity.mWebView == null) {
            return
        }
        // Any value of 100 or more hides the bar. A lower value only changes visibility when the
        // bar is hidden, so 40 after a finished load shows it again, while 40 and then 60 set it
        // only once.
        if (i >= 100) {
            activity.progressbar.visibility = View.GONE
        } else {
            if (activity.progressbar.visibility == View.GONE) {
                activity.progressbar.visibility = View.VISIBLE
            }
        }
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        if (activity.mWebView == null) {
            return
        }
        // The title is read from the activity's web view rather than taken from the title
        // parameter.
        activity.title = activity.mWebView?.title
    }

    /**
     * 兼容Android 5.0+系统
     */
    @TargetApi(value = 21)
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // The permission requests finish later through callbacks. Returning true tells WebView
        // that filePathCallback will be answered: either it is stored for the chooser, or a
        // refused permission answers it with null.
        BluetoothPermissionUtil.requestStoragePermission(activity) { result ->
            onPickPhotoPermissionResult(activity, filePathCallback, this@HalfScreenWebChromeClient, result)
        }

        return true
    }

    /**
     * Builds the camera intent with a temp file from createImageFile. The camera writes to a
     * FileProvider content URI under the package name plus ".provider", while mCameraPhotoPath
     * records the same file with a "file:" prefix. If the file cannot be created (errors are
     * logged), the camera intent is dropped.
     */
    private fun openFile(requestCode: Int) {
        var takePictureIntent: Intent? = Intent("android.media.action.IMAGE_CAPTURE")
        if (takePictureIntent!!.resolveActivity(activity.context.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = activity.createImageFile()
                takePictureIntent.putExtra("PhotoPath", activity.mCameraPhotoPath)
            } catch (ex: Exception) {
                PLog.e("WebViewSetting", "Unable to create Image File", ex)
            }

            if (photoFile != null) {
                activity.mCameraPhotoPath = "file:" + photoFile.absolutePath
                takePictureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        activity,
                        activity.applicationContext.packageName + ".provider",
                        photoFile
                    )
                )
                println(activity.mCameraPhotoPath)
            } else {
                takePictureIntent = null
            }
        }

        val contentSelectionIntent = Intent("android.intent.action.GET_CONTENT")
        contentSelectionIntent.addCategory("android.intent.category.OPENABLE")
        contentSelectionIntent.type = "image/*"

        // An empty array still fills INITIAL_INTENTS, so without a camera intent the chooser lists
        // only the content pickers.
        val intentArray: Array<Intent?>
        if (takePictureIntent != null) {
            intentArray = arrayOf(takePictureIntent)
            println(takePictureIntent)
        } else {
            intentArray = arrayOfNulls(0)
        }

        val chooserIntent = Intent("android.intent.action.CHOOSER")
        chooserIntent.putExtra("android.intent.extra.INTENT", contentSelectionIntent)
        chooserIntent.putExtra("android.intent.extra.TITLE", "Image Chooser")
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intentArray)
        activity.context.startActivityForResult(chooserIntent, requestCode)
    }

    /**
     * These older single-callback entry points store the callback in mUploadMessage and use
     * FILECHOOSER_RESULTCODE. Unlike onShowFileChooser, they go straight to openFile without
     * asking for permissions.
     */
    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        activity.mUploadMessage = uploadMsg
        openFile(activity.FILECHOOSER_RESULTCODE)
    }

    /**
     * Stores the string-array callback in mFilePathCallbackOther and uses
     * FILECHOOSER_RESULTCODE_OTHER; acceptType and isCapture do not affect the chooser.
     */
    fun showFileChooser(
        filePathCallback: ValueCallback<Array<String>>,
        acceptType: String?,
        isCapture: Boolean
    ) {
        PLog.d("HalfScreenWebDialog", "showFileChooser + [ filePathCallback = $filePathCallback]")
        activity.mFilePathCallbackOther = filePathCallback
        openFile(activity.FILECHOOSER_RESULTCODE_OTHER)
    }

    /**
     * Same handling as the one-argument form; acceptType is not used.
     */
    fun openFileChooser(
        uploadMsg: ValueCallback<Uri>,
        acceptType: String?
    ) {
        activity.mUploadMessage = uploadMsg
        openFile(activity.FILECHOOSER_RESULTCODE)
    }

    /**
     * Same handling again; acceptType and capture do not change the chooser.
     */
    override fun openFileChooser(
        uploadMsg: ValueCallback<Uri>,
        acceptType: String?,
        capture: String?
    ) {
        activity.mUploadMessage = uploadMsg
        openFile(activity.FILECHOOSER_RESULTCODE)
    }

    fun showFileChooser(uploadFileCallback: ValueCallback<Array<String>>, fileChooserParams: FileChooserParams?) {
        PLog.d("HalfScreenWebDialog", "showFileChooser + [ showFileChooser = $uploadFileCallback]")
    }

    companion object {

        /**
         * A granted storage permission counts only when the result is exactly true, so null is
         * treated as a refusal. Granted leads on to the camera request. Refused answers the
         * callback with null, so WebView is not left waiting, and shows the storage error toast.
         */
        private fun onPickPhotoPermissionResult(
            activity: HalfScreenWebActivity,
            filePathCallback: ValueCallback<Array<Uri>>?,
            client: HalfScreenWebChromeClient,
            result: Boolean?
        ) {
            if (result == true) {
                BluetoothPermissionUtil.requestCameraPermission(activity) { cameraResult ->
                    openFileChooserAfterPermission(activity, filePathCallback, client, cameraResult)
                }
            } else {
                filePathCallback?.onReceiveValue(null)
                ToastToolKit.showRes(R.string.permission_read_store_error)
            }
        }

        /**
         * Handles the camera permission result: when granted, replaces the pending
         * file path callback and opens the image chooser.
         */
        private fun openFileChooserAfterPermission(
            activity: HalfScreenWebActivity,
            filePathCallback: ValueCallback<Array<Uri>>?,
            client: HalfScreenWebChromeClient,
            result: Boolean
        ) {
            if (result) {
                try {
                    // Any earlier pending callback is answered with null before it is replaced, so
                    // it is not left without a value.
                    activity.mFilePathCallback?.onReceiveValue(null)
                    activity.mFilePathCallback = filePathCallback
                    client.openFile(activity.INPUT_FILE_REQUEST_CODE)
                } catch (e: Exception) {
                    // A failure here is only logged, with the exception message joined to the
                    // prefix.
                    LogStringUtils.debugLogConcat(
                        "onShowFileChooser error: ",
                        e.message,
                        "HalfScreenWebDialog"
                    )
                }
            } else {
                // Camera refusal mirrors the storage case: the callback gets null and a
                // camera-specific error toast is shown.
                filePathCallback?.onReceiveValue(null)
                ToastToolKit.showSafe(MessageUtils.getString(R.string.string_permission_camera_error))
            }
        }

    }
}
