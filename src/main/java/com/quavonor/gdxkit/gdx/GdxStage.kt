/*
 * Stage that keeps pet roles by id and drives their speech bubbles. Text changes go onto the
 * libGDX thread through Gdx.app.postRunnable, while timed follow-ups run through a
 * SpeakWorkHandler on the main looper. Touches are matched against role bounds by an overridden
 * hit test.
 */
package com.quavonor.gdxkit.gdx

import android.content.Context
import android.os.Looper
import android.text.TextUtils

import androidx.collection.ArrayMap

import com.garteria.PLog
import com.garteria.RxToolKit
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.ui.GDXBaseStage
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.viewport.StretchViewport
import com.quavonor.gdxkit.gdx.event.PetLeaveEvent
import com.quavonor.gdxkit.gdx.role.PetRole
import com.quavonor.gdxkit.util.OnPetClickListener

import java.util.concurrent.ConcurrentHashMap

class GdxStage(viewport: StretchViewport?, batch: PolygonSpriteBatch?, var context: Context?) : GDXBaseStage(viewport, batch) {

    companion object {
        const val WORKER_MESSAGE_SPEAK = 100
    }

    val roles: ArrayMap<String, PetRole> = ArrayMap(0)

    val speakWorkHandler = SpeakWorkHandler(this, Looper.getMainLooper())

    val petTexts = LinkedHashMap<String, String>()

    val petStates = ConcurrentHashMap<String, String>()

    /**
     * An unknown id does nothing: no event and no callback. For a known id, the role leaves the
     * stage, a PetLeaveEvent is posted, and the listener later receives the pet id on the main
     * looper.
     */
    fun removePet(petId: String, listener : OnPetClickListener<String>?) {
        val role = roles.remove(petId)
        role?.let {
            it.removeFromStage(this)
            val petLeaveEvent = PetLeaveEvent()
            petLeaveEvent.petId = petId
            RxToolKit.post(petLeaveEvent)
            speakWorkHandler.post { listener?.onPetClick(petId) }
        }
    }

    fun setRoleText(petId: String, content: String) {
        // Empty content returns before any text is set or any timer is queued.
        if (TextUtils.isEmpty(content)) {
            PLog.debug("GdxStage", "setRoleText: content is empty !")
            return
        }
        Gdx.app.postRunnable { roles[petId]?.setSpeakText(content) }
        // The bubble goes 2 s later: the worker then shows petTexts[petId], empty unless set.
        speakWorkHandler.sendMessageDelayed(speakWorkHandler.obtainMessage(WORKER_MESSAGE_SPEAK, petId), 2000)
    }

    override fun dispose() {
        super.dispose()
        // Pending speak messages are dropped, so the handler does not reach roles after teardown.
        speakWorkHandler.removeMessages(WORKER_MESSAGE_SPEAK)
        petStates.clear()
        roles.keys.forEach {
            roles[it]?.apply {
                removeFromStage(this@GdxStage)
            }
        }
        roles.clear()
    }

    // Hit test: each role's actor is horizontally centered on its x and extends upward from its y
    override fun hit(x: Float, y: Float, touchable: Boolean): Actor? {
        for (role in roles.values) {
            val actor = role.skeletonActor
            val xOffer: Float = actor.width / 2
            val xFlag = x >= actor.x - xOffer && x < actor.x + xOffer
            // For an actor 100 wide at x 200, a touch hits when 150 ≤ x < 250, with y strictly
            // between the actor's y and its top. The first matching role in map order wins.
            val yFlag = y > actor.y && y < actor.y + actor.height
            if (xFlag && yFlag) {
                return actor
            }
        }
        return null
    }

    fun getRole(roleId: String) = roles[roleId]
}
