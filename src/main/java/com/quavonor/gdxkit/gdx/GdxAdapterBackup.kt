/*
 * Draws a spine skeleton pass each frame through a batch using an orthographic camera, on a
 * transparent cleared surface. create() builds the camera, batch and renderer. resize() aims the
 * camera so that world units match screen pixels. render() loads the camera's combined matrix into
 * the batch before drawing. dispose() frees the sprite batch.
 */
package com.quavonor.gdxkit.gdx

import android.util.Log

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.esotericsoftware.spine.SkeletonRenderer
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch
import com.badlogic.gdx.math.Vector3

class GdxAdapterBackup : ApplicationAdapter() {

    private lateinit var camera: OrthographicCamera

    private lateinit var spriteBatch: PolygonSpriteBatch

    private lateinit var skeletonRenderer: SkeletonRenderer

    override fun create() {
        camera = OrthographicCamera()
        spriteBatch = PolygonSpriteBatch()
        skeletonRenderer = SkeletonRenderer()
    }

    override fun render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        Gdx.gl.glClearColor(0f, 0f, 0f, 0f)
        camera.update()
        spriteBatch.projectionMatrix?.run {
            set(camera.combined)
        }
        spriteBatch.begin()
        skeletonRenderer.draw(spriteBatch, null)
        spriteBatch.end()
    }

    override fun pause() {
        Log.e("GdxAdapter", "pause: ---------")
    }

    override fun resize(width: Int, height: Int) {
        // The passed width and height are not read; the sizes come from Gdx.graphics.
        val w = Gdx.graphics.width.toFloat()
        val h = Gdx.graphics.height.toFloat()
        val direction: Vector3 = camera.direction
        val up: Vector3 = camera.up
        up.set(0f, 1f, 0f)
        direction.set(0f, 0f, -1f)
        // Centering on half the screen, scaled by zoom, puts world (0,0) at the bottom-left
        // corner; for example, 1080×1920 at zoom 1 gives position (540, 960).
        camera.position.set(w * camera.zoom / 2, h * camera.zoom / 2, 0f)
        camera.viewportWidth = w
        camera.viewportHeight = h
        camera.update()
    }

    override fun dispose() {
        spriteBatch.dispose()
    }
}
