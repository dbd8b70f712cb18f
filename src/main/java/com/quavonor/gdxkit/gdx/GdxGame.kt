/*
 * Game that, in create(), builds one GdxScreenAdapter from context, width and height and shows it,
 * so those fields must be set before create() runs. Each frame clears to transparent black before
 * the screen renders. getStage() returns null until create(), so dispose() does nothing before
 * then.
 */
package com.quavonor.gdxkit.gdx

import android.content.Context

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.GL20

class GdxGame : Game() {

    private lateinit var screenAdapter : GdxScreenAdapter

    var context: Context? = null

    var width = 0

    var height = 0

    fun getStage() = if (::screenAdapter.isInitialized) screenAdapter.stage else null

    override fun create() {
        screenAdapter = GdxScreenAdapter(context, width, height)
        screen = screenAdapter
    }

    override fun dispose() {
        getStage()?.dispose()
    }

    override fun render() {
        Gdx.gl.apply {
            glClearColor(0f, 0f, 0f, 0f)
            glClear(GL20.GL_COLOR_BUFFER_BIT)
        }
        super.render()
    }
}
