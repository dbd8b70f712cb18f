package com.quavonor.gdxkit.gdx.actor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import com.badlogic.gdx.backends.android.ui.GDXBaseActor
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.garteria.view.ScreenUtils

import java.io.ByteArrayOutputStream

/**
 * The speech bubble over a pet: the text is laid out by Android (so any script shows), drawn on a
 * white rounded bubble and uploaded as one texture. Must be created on the GL thread.
 */
class PetSpeakActor(val context: Context, val content: String) : GDXBaseActor() {

    private var texture: Texture? = null

    init {
        val padding = ScreenUtils.dip2px(8f)
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        paint.color = 0xFF333333.toInt()
        paint.textSize = ScreenUtils.dip2px(13f).toFloat()
        val maxWidth = ScreenUtils.dip2px(160f)
        val textWidth = minOf(maxWidth, paint.measureText(content).toInt() + 1)
        val layout = StaticLayout.Builder.obtain(content, 0, content.length, paint, textWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setMaxLines(3)
            .build()
        val bitmap = Bitmap.createBitmap(textWidth + padding * 2, layout.height + padding * 2, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bubblePaint.color = 0xF2FFFFFF.toInt()
        val radius = padding.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), radius, radius, bubblePaint)
        canvas.translate(padding.toFloat(), padding.toFloat())
        layout.draw(canvas)
        val bytes = ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.toByteArray()
        }
        setSize(bitmap.width.toFloat(), bitmap.height.toFloat())
        bitmap.recycle()
        val pixmap = Pixmap(bytes, 0, bytes.size)
        texture = Texture(pixmap)
        pixmap.dispose()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        val t = texture ?: return
        batch.draw(t, x, y, width, height)
    }

    fun release() {
        texture?.dispose()
        texture = null
    }

    override fun dispose() {
        release()
    }
}
