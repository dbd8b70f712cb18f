package com.quavonor.gdxkit.gdx

import android.graphics.PixelFormat
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidApplicationLogger
import com.badlogic.gdx.backends.android.AndroidAudio
import com.badlogic.gdx.backends.android.AndroidFiles
import com.badlogic.gdx.backends.android.AndroidGraphics
import com.badlogic.gdx.backends.android.AndroidInputFactory
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.garteria.PLog
import com.garteria.ThreadToolKit
import com.quavonor.gdxkit.gdx.role.PetRole
import com.quavonor.gdxkit.util.OnPetClickListener

import java.util.LinkedList

/**
 * Hosts the pet stage in a container: it fills the given GdxAttach with the libGDX graphics,
 * input, audio and files of the Android backend, puts the GL view into the container, and then
 * adds, moves and removes pets on the stage and forwards taps on them. Points given by callers
 * are screen points; the stage's are world points with y going up.
 */
class GdxViewController(val container: ViewGroup, val gdxAttach: GdxAttach?) {

    companion object {
        private const val TAG = "GdxViewController"

        /**
         * The touch listener of the GL view: the controller's own listener hears every event, and
         * libGDX's input gets it after, so taps reach the stage.
         */
        @JvmStatic
        fun handleTouch(controller: GdxViewController, glView: View, view: View, event: MotionEvent): Boolean {
            controller.touchListener?.onTouch(view, event)
            return controller.gdxAttach?.input?.onTouch(glView, event) ?: false
        }
    }

    fun interface GDXOnTouchListener {
        fun onTouch(view: View, event: MotionEvent)
    }

    private val game = GdxGame()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val clickListeners = HashMap<String, () -> Unit>()
    private var doubleClickListener: (() -> Unit)? = null
    private var touchListener: GDXOnTouchListener? = null
    private val animCache = LinkedList<PetAnimCacheEntity>()

    var contentView: View? = null

    init {
        gdxAttach?.let { attach ->
            val activity = attach.activity ?: return@let
            val config = AndroidApplicationConfiguration()
            config.r = 8
            config.g = 8
            config.b = 8
            config.a = 8
            config.useAccelerometer = false
            config.useCompass = false
            game.context = activity
            game.width = container.layoutParams?.width?.takeIf { it > 0 } ?: -1
            game.height = container.layoutParams?.height?.takeIf { it > 0 } ?: -1
            attach.game = game
            attach.handler = Handler(Looper.getMainLooper())
            attach.logger = AndroidApplicationLogger()
            attach.graphics = AndroidGraphics(attach, config, FillResolutionStrategy())
            val view = attach.graphics.getView()
            attach.input = AndroidInputFactory.newAndroidInput(attach, activity, view, config)
            attach.audio = AndroidAudio(activity, config)
            attach.files = AndroidFiles(activity.assets, activity.filesDir.absolutePath)
            Gdx.app = attach
            Gdx.input = attach.input
            Gdx.audio = attach.audio
            Gdx.files = attach.files
            Gdx.graphics = attach.graphics
            // The pets draw over the room, so the GL surface is see-through.
            (view as? SurfaceView)?.let {
                it.holder.setFormat(PixelFormat.TRANSLUCENT)
                it.setZOrderMediaOverlay(true)
            }
            view.setOnTouchListener { v, event -> handleTouch(this, view, v, event) }
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            contentView = view
        }
    }

    /**
     * True once the GL thread has created the stage.
     */
    fun initSuccess() = game.getStage() != null

    val topRole: PetRole?
        get() = game.getStage()?.roles?.values?.firstOrNull()

    fun getRole(petId: String?): PetRole? = petId?.let { game.getStage()?.getRole(it) }

    fun havePet(petId: String?) = getRole(petId) != null

    /**
     * Builds the role on the GL thread at the screen point (x, y), replacing a role of the same
     * id, then tells the listener on the main thread with the pet id.
     */
    fun addRole(petId: String, type: String, step: String, scale: Float, x: Int, y: Int, listener: OnPetClickListener<String>?) {
        val stage = game.getStage() ?: return
        val point = screenPointFToStage(PointF(x.toFloat(), y.toFloat())) ?: PointF(x.toFloat(), y.toFloat())
        gdxAttach?.postRunnable {
            val role = PetRole(petId, type, step, scale, container.context)
            stage.roles.remove(petId)?.removeFromStage(stage)
            stage.roles[petId] = role
            role.addToStage(stage)
            role.setPosition(point.x, point.y)
            listenClick(petId, role)
            mainHandler.post { listener?.onPetClick(petId) }
        }
    }

    /**
     * Swaps a role for one of another growth step at the same place, keeping its id and click.
     */
    fun replaceRole(skinName: String, role: PetRole, step: String, listener: OnPetClickListener<PetRole>?) {
        val stage = game.getStage() ?: return
        gdxAttach?.postRunnable {
            val newRole = PetRole(skinName, role.type, step, role.scale, container.context)
            val position = role.position
            role.removeFromStage(stage)
            stage.roles[skinName] = newRole
            newRole.addToStage(stage)
            newRole.setPosition(position.x, position.y)
            listenClick(skinName, newRole)
            mainHandler.post { listener?.onPetClick(newRole) }
        }
    }

    private fun listenClick(petId: String, role: PetRole) {
        role.skeletonActor.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                val taps = tapCount
                mainHandler.post {
                    if (taps >= 2) {
                        doubleClickListener?.invoke()
                    } else {
                        clickListeners[petId]?.invoke()
                    }
                }
            }
        })
    }

    fun removeRole(petId: String?) {
        petId ?: return
        clickListeners.remove(petId)
        val stage = game.getStage() ?: return
        gdxAttach?.postRunnable { stage.removePet(petId, null) }
    }

    fun <T> addClickListener(petId: String, value: T, listener: OnPetClickListener<T>) {
        clickListeners[petId] = { listener.onPetClick(value) }
    }

    fun removeClickListener(petId: String) {
        clickListeners.remove(petId)
    }

    fun addDoubleClickListener(listener: () -> Unit) {
        doubleClickListener = listener
    }

    fun setOnTouchListener(listener: GDXOnTouchListener?) {
        touchListener = listener
    }

    /**
     * Null for a null point or before the stage exists.
     */
    fun screenPointFToStage(point: PointF?): PointF? {
        point ?: return null
        val stage = game.getStage() ?: return null
        val location = IntArray(2)
        contentView?.getLocationOnScreen(location)
        val vector = stage.screenToStageCoordinates(Vector2(point.x - location[0], point.y - location[1]))
        return PointF(vector.x, vector.y)
    }

    /**
     * The screen point where the pet stands, or null when it is not on the stage.
     */
    fun getCurrentPosition(petId: String?): PointF? {
        val role = getRole(petId) ?: return null
        val stage = game.getStage() ?: return null
        val location = IntArray(2)
        contentView?.getLocationOnScreen(location)
        val vector = stage.stageToScreenCoordinates(Vector2(role.skeletonActor.x, role.skeletonActor.y))
        return PointF(vector.x + location[0], vector.y + location[1])
    }

    fun updatePositionInStageVector(petId: String?, x: Float, y: Float) {
        getRole(petId)?.setPosition(x, y)
    }

    /**
     * Queues an animation (and words) for a pet; the same animation is queued once per pet.
     */
    fun addAnimInCache(entity: PetAnimCacheEntity) {
        val stage = game.getStage() ?: return
        val key = entity.skeletonPath + entity.animKey
        if (stage.petStates.containsKey(key)) {
            return
        }
        stage.petStates[key] = entity.animKey ?: ""
        synchronized(animCache) {
            animCache.add(entity)
        }
    }

    /**
     * Plays the pet's queued animations one a second, each with its words, off the main thread.
     */
    fun playAnimInCache(petId: String?) {
        val stage = game.getStage() ?: return
        val entries = synchronized(animCache) {
            animCache.filter { it.skeletonPath == petId }.also { animCache.removeAll(it) }
        }
        if (entries.isEmpty()) {
            return
        }
        ThreadToolKit.runOnWorker {
            for (entity in entries) {
                val id = entity.skeletonPath ?: continue
                PLog.debug(TAG, "play cached ${entity.animKey} for $id")
                stage.setRoleText(id, entity.atlasPath ?: "")
                gdxAttach?.postRunnable {
                    stage.getRole(id)?.let { it.playAnimWithPriority(it.priority, entity.animKey, false) }
                }
                stage.petStates.remove(id + entity.animKey)
                Thread.sleep(1000)
            }
        }
    }

    /**
     * Drops listeners and queued animations and disposes the stage on the GL thread; the attach
     * itself is destroyed by its owner.
     */
    fun destroy() {
        clickListeners.clear()
        doubleClickListener = null
        touchListener = null
        synchronized(animCache) {
            animCache.clear()
        }
        contentView?.setOnTouchListener(null)
        gdxAttach?.postRunnable { game.dispose() }
    }
}
