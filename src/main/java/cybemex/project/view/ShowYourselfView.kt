/*
 * Builds a full-screen overlay that captures the activity's content frame, has
 * WebViewShowYourselfView render it with a message into one bitmap, and shows that bitmap with
 * share buttons. showYourself makes the bitmap and attaches the overlay. Each button calls
 * shareImage, which fetches a share code and then shares the bitmap through UMShare with this
 * object as the callback; onResult then reports the share task. close detaches the overlay, frees
 * the web view and the bitmap reference, sends SHOW_YOURSELF_DONE through UnifiedBridge and runs
 * the dismiss callback at most once.
 */
package cybemex.project.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.ToastToolKit
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage

import cybemex.project.common.manager.ApiManager
import cybemex.project.common.share.ShareBridgeData
import cybemex.project.common.union.UnifiedBridge
import cybemex.project.common.utils.ShareMedia
import cybemex.project.common.web.WebViewShowYourselfView

import org.json.JSONObject

class ShowYourselfView(val activity: Activity, private var onDismissCallback: (() -> Unit)?) : UMShareListener {

    private var webView: WebViewShowYourselfView? = null

    private var imageView: ImageView? = null

    /**
     * Null until showYourself succeeds and cleared again by close; shareImage does nothing while
     * it is null.
     */
    var bitmap: Bitmap? = null

    var shareContent: String? = null

    /**
     * Inflated once at construction; the buttons and container below are looked up in it, so they
     * stay valid across repeated showYourself calls.
     */
    private val layout = View.inflate(activity, R.layout.layout_temp, null) as ConstraintLayout

    private val wechatButton: View = layout.findViewById(R.id.id_wechat)

    private val wechatGroupButton: View = layout.findViewById(R.id.id_wechat_group)

    private val qqButton: View = layout.findViewById(R.id.id_qq)

    private val lineButton: View = layout.findViewById(R.id.id_line)

    private val facebookButton: View = layout.findViewById(R.id.id_facebook)

    private val mainContainer: ViewGroup = layout.findViewById(R.id.main_container)

    private val contentFrame = activity.findViewById<FrameLayout>(android.R.id.content)

    init {
        // A tap anywhere on the image container closes the overlay.
        mainContainer.setOnClickListener { close() }
        wechatButton.setOnClickListener { shareImage(SHARE_MEDIA.WEIXIN) }
        wechatGroupButton.setOnClickListener { shareImage(SHARE_MEDIA.WEIXIN_CIRCLE) }
        qqButton.setOnClickListener { shareImage(SHARE_MEDIA.QQ) }
        lineButton.setOnClickListener { shareImage(SHARE_MEDIA.LINE) }
        facebookButton.setOnClickListener { shareImage(SHARE_MEDIA.FACEBOOK) }
    }

    /**
     * close can run more than once, including from the catch in showYourself. Clearing the
     * callback after invoking it means callers are notified only once.
     */
    fun close() {
        layout.removeAllViews()
        contentFrame.removeView(layout)
        webView?.destroy()
        webView = null

        imageView?.setImageBitmap(null)
        webView = null
        bitmap = null
        UnifiedBridge.Api().SendCommendIntoRN("SHOW_YOURSELF_DONE")

        onDismissCallback?.invoke()
        onDismissCallback = null
    }

    /**
     * A null json does nothing. The "type" value is read but not used.
     */
    fun showYourself(json: JSONObject?) {
        json?.apply {
            try {
                optString("type")
                val msg = optString("msg")
                val typeMode = optString("type_mode")
                imageView?.setImageBitmap(null)
                imageView = ImageView(activity)
                // If the frame has not been laid out, the width is 0, Bitmap.createBitmap throws
                // IllegalArgumentException, and the catch shows a toast and closes.
                val width = contentFrame.width
                val height = contentFrame.height
                webView = WebViewShowYourselfView(activity, width, height, 0.5f)
                val contentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val contentCanvas = Canvas(contentBitmap)
                // The frame is drawn before the overlay is added, so the capture holds the screen
                // without the overlay.
                contentFrame.draw(contentCanvas)
                webView?.updateType(typeMode)
                webView?.setImage(contentBitmap)
                webView?.setText(msg, 0)
                bitmap = webView?.createBitmap(webView?.allWidth!!, webView?.allHeight!!)
                imageView?.setImageBitmap(bitmap)
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Clears the image from any earlier call, so repeated calls don't stack images.
                mainContainer.removeAllViews()
                mainContainer.addView(imageView!!, params)
                val contentFrameParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                contentFrame.addView(layout, contentFrameParams)
            } catch (e: Throwable) {
                e.printStackTrace()
                ToastToolKit.showRes(R.string.string_action_failed)
                close()
            }
        }

    }

    /**
     * Does nothing without a bitmap. The platform is mapped to a channel by ShareBridgeData, and
     * the code returned in the callback is kept as a string (null stays null) for onResult to
     * report.
     */
    fun shareImage(share_media: SHARE_MEDIA?) {
        if (bitmap != null) {
            ApiManager.getShareCode(
                    ShareBridgeData.reflectShareChannel(share_media),
                    "from_show",
                    null,
                    null
            ) { _, code ->
                shareContent = code?.toString()
                ShareAction(activity)
                        .setPlatform(share_media)
                        .withMedia(UMImage(activity, bitmap))
                        .setCallback(this)
                        .share()
            }
        }
    }

    /**
     * The equals result is discarded, so every platform's success is reported as
     * share_to_weixin_qq with the stored code.
     */
    override fun onResult(share_media: SHARE_MEDIA?) {
        TextUtils.equals(ShareMedia.getShareMedia().getType(), "share_to_weixin_qq")
        ApiManager.reportShareTask("share_to_weixin_qq", shareContent)
    }

    /**
     * Start, cancel and error do nothing, so the overlay stays open and no report is sent.
     */
    override fun onStart(share_media: SHARE_MEDIA?) {
        //do nothing
    }

    override fun onCancel(share_media: SHARE_MEDIA?) {
        //do nothing
    }

    override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
        //do nothing
    }
}
