/*
 * On a speak message carrying a pet id, sets that pet's bubble to its stored text on the libGDX
 * thread. A missing id or text becomes an empty string.
 */
package com.quavonor.gdxkit.gdx

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.badlogic.gdx.Gdx

class SpeakWorkHandler(private val stage: GdxStage, looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            GdxStage.WORKER_MESSAGE_SPEAK -> {
                val petId = msg.obj?.toString() ?: ""
                Gdx.app.postRunnable { stage.getRole(petId)?.setSpeakText(stage.petTexts[petId] ?: "") }
            }
        }
    }
}
