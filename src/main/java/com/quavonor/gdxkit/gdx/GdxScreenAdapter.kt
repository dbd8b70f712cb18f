/*
 * Screen that owns a GdxStage drawn through a new PolygonSpriteBatch on a StretchViewport. It also
 * makes the stage the input processor, so touches reach the stage's hit test.
 */
package com.quavonor.gdxkit.gdx

import android.content.Context

import com.garteria.view.ScreenUtils
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.ScreenAdapter
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch
import com.badlogic.gdx.utils.viewport.StretchViewport

class GdxScreenAdapter(context: Context?, w: Int, h: Int) : ScreenAdapter() {

    val stage: GdxStage

    init {
        val batch = PolygonSpriteBatch()
        val width: Float
        val height: Float
        // A -1 in either size makes both sizes come from the screen; for example, (-1, 600) uses
        // the full screen width and height, not 600.
        if (w == -1 || h == -1) {
            width = ScreenUtils.getScreenWidth().toFloat()
            height = ScreenUtils.getScreenHeight().toFloat()
        } else {
            width = w.toFloat()
            height = h.toFloat()
        }
        stage = GdxStage(
            StretchViewport(
                width, height,
                OrthographicCamera()
            ), batch, context
        )
        Gdx.input.inputProcessor = stage
    }

    /**
     * Each frame moves the pets' animations on and draws the stage.
     */
    override fun render(delta: Float) {
        stage.act(delta)
        stage.draw()
    }

    /**
     * The world keeps its size; the viewport stretches it over the new surface.
     */
    override fun resize(width: Int, height: Int) {
        // Passing true recenters the camera on the world, so the world's bottom-left stays at the
        // viewport's corner.
        stage.viewport.update(width, height, true)
    }
}
