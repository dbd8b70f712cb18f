/*
 * Hosts one child effect view per seat position and drives these views from event-bus messages. On
 * construction it subscribes to three events under one tag. Member effects create or update the
 * view for a position and pass the effect to it. Clear events remove that view, and game-new
 * clears ask it to release that part. Member effects are ignored before bindEffectsContext is
 * called and while the window is hidden. Detaching from the window runs destroy.
 */
package cybemex.project.common.effect.view

import android.content.Context
import com.mirezo.action.Action
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout

import com.garteria.PLog
import com.garteria.RxToolKit
import com.mirezo.action.Destroyable


import cybemex.project.common.effect.event.RoomEffectEvent.RoomEffectClear
import cybemex.project.common.effect.event.RoomEffectEvent.RoomMemberEffect
import cybemex.project.common.effect.event.RoomGameNewEffectsClearEvent

import unnamed.LogStringUtils

private const val TAG = "RoomEffectsGameView"

class RoomEffectsGameViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), Destroyable {

    private var mRoomEffectsContext: RoomEffectsContext? = null
    /**
     * All three subscriptions share this tag, so one removeByTag call in destroy drops them
     * together.
     */
    private var mKey = "" + hashCode()

    /**
     * Written by the visibility callback and read by the member-effect handler; volatile makes
     * each read see the latest write.
     */
    @Volatile
    private var mWindowVisible = true

    /**
     * Maps a seat position to its child view; a view is added only when none exists, so each
     * position has at most one.
     */
    private val mGameViewSparseArray = SparseArray<RoomMemberEffectsView>()

    init {
        this.clipChildren = false
        initListener()
    }

    private fun clearAllMemberEffects() {
        for (index in 0 until mGameViewSparseArray.size()) {
            mGameViewSparseArray.valueAt(index)?.let { removeView(it) }
        }
        mGameViewSparseArray.clear()
    }

    private fun initListener() {
        val clearBuilder = RxToolKit.forName(RoomEffectClear::class.java, mKey)
        clearBuilder.action = Action<RoomEffectClear> {
            handleEffectClear(it)
        }
        clearBuilder.register()

        val gameNewClearBuilder = RxToolKit.forName(RoomGameNewEffectsClearEvent::class.java, mKey)
        gameNewClearBuilder.action = Action<RoomGameNewEffectsClearEvent> {
            handleGameNewEffectsClear(it)
        }
        gameNewClearBuilder.register()

        val memberEffectBuilder = RxToolKit.forName(RoomMemberEffect::class.java, mKey)
        memberEffectBuilder.action = Action<RoomMemberEffect> {
            handleMemberEffect(it)
        }
        memberEffectBuilder.register()
    }

    private fun handleEffectClear(clear: RoomEffectClear) {
        val position = clear.position
        val roomMemberEffectsView = mGameViewSparseArray[position]
        if (roomMemberEffectsView != null) {
            removeView(roomMemberEffectsView)
        }
        mGameViewSparseArray.remove(position)
        PLog.debug(TAG, "Clear Effect position = $position")
    }

    private fun handleGameNewEffectsClear(event: RoomGameNewEffectsClearEvent) {
        val position = event.clearPosition
        val roomMemberEffectsView = mGameViewSparseArray[position]
        // The view only releases its game-new part; it stays attached and stays in the map.
        roomMemberEffectsView?.releaseGameNew(position)
        LogStringUtils.w(position, "Clear GameNew Effect position = ", TAG)
    }

    private fun handleMemberEffect(effect: RoomMemberEffect) {
        if (mWindowVisible.not()) {
            return
        }
        // Effects that arrive before bindEffectsContext are dropped, because new views need the
        // context.
        val context = mRoomEffectsContext ?: return
        val hasSmallGame = context.hasSmallGame(effect.type)
        if (shouldDropBySmallGameManifest(effect, hasSmallGame)) {
            return
        }
        var roomMemberEffectsView = mGameViewSparseArray[effect.position]
        if (roomMemberEffectsView != null) {
            val point = effect.point
            if (point != null) {
                roomMemberEffectsView.x = point.x
                roomMemberEffectsView.y = effect.point.y
                PLog.debug(TAG, "UpdatePoint:${effect.point}")
            }
            // Layout params and gif size are rebuilt only when the size differs from the view's
            // laid-out size. A 120x120 effect on a view already laid out at 120x120 keeps its
            // params.
            if (effect.width != roomMemberEffectsView.width || effect.height != roomMemberEffectsView.height) {
                roomMemberEffectsView.layoutParams = LayoutParams(effect.width, effect.height)
                roomMemberEffectsView.gifHeight = effect.height
                roomMemberEffectsView.gifWidth = effect.width
            }
        } else {
            roomMemberEffectsView = RoomMemberEffectsView(this.context)
            roomMemberEffectsView.mEffectsContext = context
            roomMemberEffectsView.setPosition(effect.position)
            val point = effect.point
            if (point != null) {
                roomMemberEffectsView.x = point.x
                roomMemberEffectsView.y = point.y
            }
            roomMemberEffectsView.layoutParams = LayoutParams(effect.width, effect.height)
            roomMemberEffectsView.gifHeight = effect.height
            roomMemberEffectsView.gifWidth = effect.width
            addView(roomMemberEffectsView)
            mGameViewSparseArray.put(effect.position, roomMemberEffectsView)
        }
        // Both branches end here, so every effect that passes the checks reaches its view, whether
        // new or reused.
        roomMemberEffectsView.dispatchEffect(effect)
    }

    fun bindEffectsContext(context: RoomEffectsContext) {
        mRoomEffectsContext = context
    }

    /**
     * Subscriptions go first, so no handler can add views back during teardown. Then the views,
     * the bound context and the map are cleared.
     */
    override fun destroy() {
        RxToolKit.removeByTag(mKey)
        removeAllViews()
        mRoomEffectsContext?.destroy()
        mGameViewSparseArray.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The subscriptions from init are never registered again, so a view reattached after this
        // gets no more events.
        destroy()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        mWindowVisible = visibility == View.VISIBLE
        // Hiding the window throws away all child views; later effects rebuild them once the
        // window is visible again.
        if (!mWindowVisible) {
            clearAllMemberEffects()
        }
    }

    companion object {
        /**
         * Small-game and game-new effects are dropped when their manifest is missing.
         */
        @JvmStatic
        fun shouldDropBySmallGameManifest(effect: RoomMemberEffect?, hasSmallGame: Boolean): Boolean {
            // A null effect counts as droppable. For example, eventType "small_game" with
            // hasSmallGame false gives true, and any other eventType gives false whatever the
            // flag.
            effect ?: return true
            return when (effect.eventType) {
                "small_game", "game_new" -> !hasSmallGame
                else -> false
            }
        }
    }
}
