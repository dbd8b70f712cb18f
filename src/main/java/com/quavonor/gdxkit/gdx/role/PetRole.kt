package com.quavonor.gdxkit.gdx.role

import android.content.Context
import android.graphics.PointF

import com.badlogic.gdx.SkinHelper
import com.esotericsoftware.spine.AnimationState
import com.garteria.view.ScreenUtils
import com.quavonor.gdxkit.gdx.GdxStage
import com.quavonor.gdxkit.gdx.PetAnimCacheEntity
import com.quavonor.gdxkit.gdx.actor.PetSkeletonActor
import com.quavonor.gdxkit.gdx.actor.PetSpeakActor

import java.io.File

/**
 * One pet on a GdxStage: its skeleton and its speech bubble. skinName is the pet id the skins are
 * registered under in SkinHelper; type is the pet kind and petType the growth step whose
 * skeleton the role shows. The skeleton comes from the pet resources unzipped under
 * filesDir/Pet/<type>/. Must be created on the GL thread.
 */
class PetRole(
    val skinName: String,
    val type: String,
    val petType: String,
    val scale: Float,
    val context: Context
) {

    companion object {
        /**
         * A queued animation for a pet: skeletonPath holds the pet id, atlasPath the words it says
         * and animKey the animation.
         */
        @JvmStatic
        fun createCacheEntity(petId: String?, word: String?, anim: String): PetAnimCacheEntity {
            return PetAnimCacheEntity().apply {
                skeletonPath = petId
                atlasPath = word
                animKey = anim
            }
        }

        /**
         * The file of that extension whose name holds the step, or else the first one found.
         */
        private fun findResource(dir: File, step: String, extension: String): File? {
            val files = dir.walkTopDown().filter { it.isFile && it.name.endsWith(extension) }.toList()
            return files.firstOrNull { it.name.contains(step) } ?: files.firstOrNull()
        }
    }

    val skeletonActor: PetSkeletonActor

    var speakActor: PetSpeakActor? = null

    /**
     * The facing of the last play call: 1 right, otherwise left.
     */
    var priority = 0

    private var stage: GdxStage? = null

    init {
        val dir = File(context.filesDir, "Pet" + File.separator + type)
        val skeletonFile = if (dir.isDirectory) findResource(dir, petType, ".json") else null
        val atlasFile = if (dir.isDirectory) findResource(dir, petType, ".atlas") else null
        skeletonActor = PetSkeletonActor(skeletonFile, atlasFile, scale)
        skeletonActor.applySkins(SkinHelper.currentSkinMap[skinName])
    }

    val position: PointF
        get() = PointF(skeletonActor.x, skeletonActor.y)

    fun setPosition(x: Number, y: Number) {
        skeletonActor.setPosition(x.toFloat(), y.toFloat())
        speakActor?.setPosition(x.toFloat() - (speakActor?.width ?: 0f) / 2, bubbleY())
    }

    fun addToStage(stage: GdxStage) {
        this.stage = stage
        stage.addActor(skeletonActor)
    }

    fun removeFromStage(stage: GdxStage) {
        speakActor?.let {
            it.remove()
            it.release()
        }
        speakActor = null
        skeletonActor.remove()
        skeletonActor.dispose()
        this.stage = null
    }

    /**
     * Empty text takes the bubble away. The bubble sits on the pet's head, or 4 px below the top
     * of the screen when it would pass it.
     */
    fun setSpeakText(content: String) {
        speakActor?.let {
            it.remove()
            it.release()
        }
        speakActor = null
        val stage = stage ?: return
        if (content.isEmpty()) {
            return
        }
        val actor = PetSpeakActor(context, content)
        speakActor = actor
        stage.addActor(actor)
        actor.setPosition(skeletonActor.x - actor.width / 2, bubbleY())
    }

    private fun bubbleY(): Float {
        val bubbleHeight = speakActor?.height ?: 0f
        val top = skeletonActor.y + skeletonActor.height
        val screenHeight = ScreenUtils.getScreenHeight()
        return if (top + bubbleHeight > screenHeight) screenHeight - bubbleHeight - 4 else top
    }

    fun addAnimationListener(listener: AnimationState.AnimationStateListener) {
        skeletonActor.animationState?.addListener(listener)
    }

    fun turnTo(direction: Int) {
        priority = direction
        skeletonActor.turnTo(direction)
        skeletonActor.playAnim(skeletonActor.idleAnim, true)
    }

    fun playAnimWithPriority(priority: Int, name: String?, loop: Boolean) {
        name ?: return
        this.priority = priority
        skeletonActor.playAnimWithIntercept(priority, name, loop)
    }

    fun setPriorityIdle(priority: Int) {
        playAnimWithPriority(priority, skeletonActor.idleAnim, true)
    }

    /**
     * The walk off (move_04); its end tells the position controllers that the pet has gone.
     */
    fun playWalk() {
        skeletonActor.playAnimWithIntercept(priority, "move_04", false)
    }

    /**
     * The walk back in (move_05) after the pet was moved.
     */
    fun playRetreat() {
        skeletonActor.playAnimWithIntercept(priority, "move_05", false)
    }

    fun playAwaitThenSquat(anim: String) {
        skeletonActor.playAnimWithIntercept(priority, anim, false)
        skeletonActor.playMixAnim(priority, "squat", anim)
    }

    fun playFriendlyGreeting(idleAnim: String) {
        skeletonActor.playAnimWithIntercept(priority, "friendly", false)
        skeletonActor.playAnim(idleAnim, true)
    }
}
