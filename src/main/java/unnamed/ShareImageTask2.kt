/*
 * Runs one of two off-thread jobs, chosen by which public constructor built it. The private
 * constructor stores the arguments as Any and Keepable, and run() casts them back. Werewolf mode
 * takes a snapshot of view into a bitmap and hides the container. It then inflates a share layout
 * with a QR code and text under the snapshot, renders that layout into a taller bitmap and passes
 * it to the callback. Head-decor mode forwards its stored arguments to prepareDecorFrames on the
 * ring decor view.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import com.garteria.view.ZXingUtils
import com.mirezo.action.Keepable
import cybemex.project.common.effect.headdecor.HeadDecorAnimData
import cybemex.project.common.exhibition.gift.model.GiftManifestItem
import cybemex.project.common.share.PublicShareCase
import cybemex.project.common.view.RingDecorView

class ShareImageTask2 : Runnable {
    override fun run() {
        when (mode) {
            MODE_WEREWOLF -> {
                val container = container as View
                var shareData = shareData as PublicShareCase.ShareBean.ScreenShare
                var callback = callback as WereWolfShareFunction

                // ARGB_4444 uses two bytes per pixel. Both bitmaps in this branch use that format.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
                // The container is hidden only after the snapshot has been drawn.
                container.visibility = View.GONE

                // bottom strip height, scaled against a 1334px-high layout
                val needHeight = 220 * height / 1334
                val totalHeight = needHeight + height
                val layoutUi = View.inflate(view.context, R.layout.layout_share_view_base_share, null) as LinearLayout
                val rectContainer = layoutUi.findViewById(R.id.id_share_container_parent) as FrameLayout
                val shareImage = layoutUi.findViewById(R.id.id_share_container) as ImageView
                val bottom = layoutUi.findViewById<View>(R.id.id_share_bottom)
                val title = layoutUi.findViewById(R.id.title) as TextView
                val content = layoutUi.findViewById(R.id.content) as TextView

                var qrCode = layoutUi.findViewById(R.id.qr_code) as ImageView
                val link = shareData.link
                // If no QR bitmap is produced, the layout's own QR image is left unchanged.
                val createQrCode = ZXingUtils.encodeQrCode(ScreenUtils.dpToPx(70F), ScreenUtils.dpToPx(70F), link)
                if (createQrCode != null) {
                    qrCode.setImageBitmap(createQrCode)
                }

                // If shareData.color cannot be parsed, the exception is swallowed and the layout's
                // default text colors stay. Since both calls parse the same string, the title and
                // content either both change or both stay as they are.
                try {
                    title.setTextColor(Color.parseColor(shareData.color))
                    content.setTextColor(Color.parseColor(shareData.color))
                } catch (e: Exception) {
                }

                title.setText(shareData.localeTitle)
                content.setText(shareData.localeContent)

                layoutUi.layoutParams = LinearLayout.LayoutParams(width, totalHeight)
                rectContainer.layoutParams = LinearLayout.LayoutParams(width, height)

                shareImage.setImageBitmap(bitmap)
                shareImage.layoutParams = FrameLayout.LayoutParams(width, height)
                bottom.layoutParams = LinearLayout.LayoutParams(width, needHeight)

                // The layout is inflated with no parent and is never attached, so it is measured
                // and laid out by hand at width × totalHeight before it is drawn.
                layoutUi.measure(width, totalHeight)
                layoutUi.layout(0, 0, width, totalHeight)

                val shareBitmap = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_4444)
                var canvas1 = Canvas(shareBitmap)
                layoutUi.draw(canvas1)
                // The ImageView is cleared before the snapshot is recycled, so it no longer refers
                // to the recycled bitmap. The new shareBitmap is not recycled here, and it passes
                // to the callback.
                shareImage.setImageBitmap(null)
                bitmap.recycle()
                callback(shareBitmap)
            }
            MODE_HEAD_DECOR -> {
                val view1 = view as RingDecorView.RingDecorateImageView
                val context = container as Context
                val animData = shareData as HeadDecorAnimData
                val decorItem = callback as GiftManifestItem
                view1.prepareDecorFrames(context, animData, width, height, decorItem)
            }
            else -> {
            }
        }
    }


    companion object {
        private val MODE_WEREWOLF = 0
        private val MODE_HEAD_DECOR = 1
    }

    @JvmField val mode: Int
    @JvmField val width: Int
    @JvmField val height: Int
    @JvmField val view: View
    /**
     * Holds a View in werewolf mode and a Context in head-decor mode.
     */
    @JvmField val container: Any
    @JvmField val shareData: Keepable
    /**
     * Holds a WereWolfShareFunction in werewolf mode and a GiftManifestItem in head-decor mode.
     */
    @JvmField val callback: Any

    private constructor(
            mode: Int,
            width: Int, height: Int,
            view: View, container: Any,
            shareData: Keepable, callback: Any
    ) {
        this.mode = mode
        this.width = width
        this.height = height
        this.view = view
        this.container = container
        this.shareData = shareData
        this.callback = callback
    }

    constructor(width: Int, height: Int, view: View, container: View,
                shareData: PublicShareCase.ShareBean.ScreenShare, callback: WereWolfShareFunction) :
            this(MODE_WEREWOLF, width, height, view, container, shareData, callback)

    /**
     * The arguments are reordered into the shared fields. The context goes into container,
     * animData into shareData and decorItem into callback.
     */
    constructor(view: RingDecorView.RingDecorateImageView, context: Context, animData: HeadDecorAnimData, width: Int, height: Int, decorItem: GiftManifestItem) :
            this(MODE_HEAD_DECOR, width, height, view, context, animData, decorItem)
}
