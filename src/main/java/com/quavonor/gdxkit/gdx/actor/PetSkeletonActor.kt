package com.quavonor.gdxkit.gdx.actor

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.ui.GDXBaseActor
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.FloatArray
import com.esotericsoftware.spine.Animation
import com.esotericsoftware.spine.AnimationState
import com.esotericsoftware.spine.AnimationStateData
import com.esotericsoftware.spine.Skeleton
import com.esotericsoftware.spine.SkeletonData
import com.esotericsoftware.spine.SkeletonJson
import com.esotericsoftware.spine.SkeletonRenderer
import com.esotericsoftware.spine.attachments.MeshAttachment
import com.esotericsoftware.spine.attachments.RegionAttachment
import com.garteria.PLog
import com.garteria.view.ScreenUtils

import java.io.File

/**
 * One pet's spine skeleton. x is the horizontal centre and y the bottom (the feet), as
 * GdxStage.hit reads them. Without skeleton files the pet is a plain solid shape of CHILD_SIZE,
 * and its animations are empty ones of one second, so animation listeners still hear start and
 * complete. Must be created on the GL thread.
 */
class PetSkeletonActor(skeletonFile: File?, atlasFile: File?, scale: Float) : GDXBaseActor() {

    companion object {
        /**
         * Width in px that one pet takes at scale 1.
         */
        @JvmField
        val CHILD_SIZE = ScreenUtils.dip2px(80f)

        private const val TAG = "PetSkeletonActor"
    }

    val skeleton: Skeleton

    @JvmField
    var animationState: AnimationState? = null

    /**
     * The looping animation the pet falls back to when a single animation ends with nothing queued.
     */
    var idleAnim = "await_01"

    private val renderer = SkeletonRenderer()
    private var atlas: TextureAtlas? = null
    private var placeholder: Texture? = null
    private val skinTextures = ArrayList<Texture>()
    private val hasArt: Boolean

    val actorWidth: Float
        get() = width

    /**
     * Name of the animation on track 0, or null before any animation.
     */
    val currentAnim: String?
        get() = animationState?.getCurrent(0)?.animation?.name

    init {
        var data: SkeletonData? = null
        if (skeletonFile != null && atlasFile != null && skeletonFile.exists() && atlasFile.exists()) {
            try {
                val textureAtlas = TextureAtlas(Gdx.files.absolute(atlasFile.absolutePath))
                atlas = textureAtlas
                val json = SkeletonJson(textureAtlas)
                json.scale = scale
                data = json.readSkeletonData(Gdx.files.absolute(skeletonFile.absolutePath))
            } catch (e: Exception) {
                PLog.error(TAG, "load skeleton fail: ${skeletonFile.absolutePath} $e")
            }
        }
        hasArt = data != null
        skeleton = Skeleton(data ?: SkeletonData())
        skeleton.setToSetupPose()
        skeleton.updateWorldTransform()
        if (hasArt) {
            val offset = Vector2()
            val size = Vector2()
            skeleton.getBounds(offset, size, FloatArray())
            setSize(size.x, size.y)
        } else {
            setSize(CHILD_SIZE * scale, CHILD_SIZE * scale)
        }
        val state = AnimationState(AnimationStateData(skeleton.data))
        // A single animation that ends while still current, with nothing queued, hands over to the
        // idle loop, so the pet always comes back to an await animation.
        state.addListener(object : AnimationState.AnimationStateAdapter() {
            override fun complete(entry: AnimationState.TrackEntry) {
                if (!entry.loop && entry.next == null && state.getCurrent(0) === entry) {
                    state.setAnimation(0, animationFor(idleAnim), true)
                }
            }
        })
        animationState = state
        state.setAnimation(0, animationFor(idleAnim), true)
    }

    /**
     * Names the skeleton lacks become empty animations of one second.
     */
    private fun animationFor(name: String): Animation {
        val data = skeleton.data
        return data.findAnimation(name) ?: Animation(name, Array(), 1f).also { data.animations.add(it) }
    }

    /**
     * 1 faces right, any other value left.
     */
    fun turnTo(direction: Int) {
        skeleton.scaleX = if (direction == 1) 1f else -1f
    }

    /**
     * A single animation replaces the current one; a loop becomes the idle animation and waits for
     * a running single animation to end.
     */
    fun playAnim(name: String, loop: Boolean) {
        val state = animationState ?: return
        if (loop) {
            idleAnim = name
            val current = state.getCurrent(0)
            if (current != null && !current.loop) {
                state.addAnimation(0, animationFor(name), true, 0f)
                return
            }
        }
        state.setAnimation(0, animationFor(name), loop)
    }

    /**
     * Turns the pet and cuts whatever plays now.
     */
    fun playAnimWithIntercept(direction: Int, name: String, loop: Boolean) {
        turnTo(direction)
        if (loop) {
            idleAnim = name
        }
        animationState?.setAnimation(0, animationFor(name), loop)
    }

    /**
     * Queues a loop after the current animation.
     */
    fun playMixAnim(direction: Int, name: String) {
        turnTo(direction)
        animationState?.addAnimation(0, animationFor(name), true, 0f)
    }

    /**
     * Queues name once, then next as the new idle loop.
     */
    fun playMixAnim(direction: Int, name: String, next: String) {
        turnTo(direction)
        idleAnim = next
        animationState?.addAnimation(0, animationFor(name), false, 0f)
        animationState?.addAnimation(0, animationFor(next), true, 0f)
    }

    /**
     * Puts each skin image (slot name -> image file) on the attachment of that slot.
     */
    fun applySkins(skins: Map<String, String?>?) {
        skins?.forEach { (slotName, imagePath) ->
            val attachment = skeleton.findSlot(slotName)?.attachment ?: return@forEach
            if (imagePath.isNullOrEmpty() || !File(imagePath).exists()) {
                return@forEach
            }
            val texture = Texture(Gdx.files.absolute(imagePath))
            skinTextures.add(texture)
            when (attachment) {
                is RegionAttachment -> {
                    attachment.region = TextureRegion(texture)
                    attachment.updateOffset()
                }
                is MeshAttachment -> {
                    attachment.region = TextureRegion(texture)
                    attachment.updateUVs()
                }
            }
        }
    }

    override fun act(delta: Float) {
        super.act(delta)
        animationState?.update(delta)
        animationState?.apply(skeleton)
        skeleton.setPosition(x, y)
        skeleton.updateWorldTransform()
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        if (hasArt) {
            renderer.draw(batch, skeleton)
            return
        }
        val texture = placeholder ?: Pixmap(1, 1, Pixmap.Format.RGBA8888).let {
            it.setColor(Color.WHITE)
            it.fill()
            Texture(it).also { t -> it.dispose() }
        }.also { placeholder = it }
        val old = batch.color.cpy()
        // Placeholder art: an orange block where the pet stands.
        batch.setColor(1f, 0.6f, 0.2f, parentAlpha)
        batch.draw(texture, x - width / 2, y, width, height)
        batch.color = old
    }

    override fun dispose() {
        atlas?.dispose()
        atlas = null
        placeholder?.dispose()
        placeholder = null
        skinTextures.forEach { it.dispose() }
        skinTextures.clear()
    }
}
