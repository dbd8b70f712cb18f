package cybemex.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.garteria.view.ZXingUtils
import cybemex.project.common.share.PublicShareCase

/**
 * Pictures of the screen for sharing a room.
 */
object CommonShareUtils {

    /**
     * Draws view into a new bitmap. A backgroundColor other than 0 fills the picture first (-1 is
     * white), and the top cropTop pixels of the view are left out. With withShareBottom and a
     * screenShare, a strip below the picture carries the share's title and content in its colour
     * and a QR code of its link; the strip's height is 220 for a 1334 px high picture. Returns null
     * while the view is null or not laid out.
     */
    @JvmStatic
    fun captureView(view: View?, screenShare: PublicShareCase.ShareBean.ScreenShare?, withShareBottom: Boolean,
                    backgroundColor: Int, cropTop: Int): Bitmap? {
        if (view == null || view.width <= 0 || view.height <= cropTop) return null
        val width = view.width
        val height = view.height - cropTop
        val bottomHeight = if (withShareBottom && screenShare != null) 220 * height / 1334 else 0
        val bitmap = Bitmap.createBitmap(width, height + bottomHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (backgroundColor != 0) canvas.drawColor(backgroundColor)
        canvas.save()
        canvas.translate(0f, -cropTop.toFloat())
        view.draw(canvas)
        canvas.restore()
        if (bottomHeight > 0 && screenShare != null) {
            drawShareBottom(canvas, screenShare, width, height, bottomHeight)
        }
        return bitmap
    }

    private fun drawShareBottom(canvas: Canvas, share: PublicShareCase.ShareBean.ScreenShare, width: Int, top: Int, height: Int) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.BLACK
        canvas.drawRect(0f, top.toFloat(), width.toFloat(), (top + height).toFloat(), paint)
        val margin = height / 8
        val qrSize = height - 2 * margin
        if (qrSize > 0) {
            ZXingUtils.encodeQrCode(qrSize, qrSize, share.link)?.let {
                canvas.drawBitmap(it, (width - margin - qrSize).toFloat(), (top + margin).toFloat(), null)
            }
        }
        // A malformed colour string keeps the text white.
        paint.color = try {
            Color.parseColor(share.color)
        } catch (e: Exception) {
            Color.WHITE
        }
        paint.textSize = height / 5f
        canvas.drawText(share.localeTitle ?: "", margin.toFloat(), top + height * 2 / 5f, paint)
        paint.textSize = height / 7f
        canvas.drawText(share.localeContent ?: "", margin.toFloat(), top + height * 3 / 4f, paint)
    }
}
