/*
 * Tracks GdxAttach instances so that the most recently resumed one runs while the previous last
 * one is paused. attachMap finds an attach by container id for handleRnState. activeAttaches keeps
 * insertion order, so last() is the newest entry.
 */
package com.quavonor.gdxkit.gdx

import android.util.Log

object GdxAttachManager {

    private val TAG = GdxAttachManager::class.java.simpleName
    val attachMap = LinkedHashMap<String, GdxAttach>()
    val activeAttaches = LinkedHashSet<GdxAttach>()
    var stateChangeListener: OnStateChangeListener? = null

    fun onAttachPause(attach: GdxAttach) {
        Log.e(TAG, "onAttachPause: $attach")
    }

    fun onAttachResume(attach: GdxAttach?) {
        if (attach != null) {
            Log.e(TAG, "onAttachResume: $attach")
            // A new attach pauses the current last entry, then is added and resumed. A known
            // attach is resumed again and the last entry is paused if it is a different one;
            // re-adding does not change the order.
            if (!activeAttaches.contains(attach)) {
                if (activeAttaches.isNotEmpty()) {
                    activeAttaches.last().pauseGame()
                }
                activeAttaches.add(attach)
                attach.resumeGame()
            } else {
                attach.resumeGame()
                if (attach != activeAttaches.last()) {
                    activeAttaches.last().pauseGame()
                }
            }
        }
    }

    @JvmStatic
    fun handleRnState(status: Int, containerId: String) {
        Log.e(
            TAG,
            "dealWithRnResumeAndPause: container is $containerId  and status is$status"
        )
        val gdxAttach = attachMap[containerId] ?: return
        stateChangeListener?.onStateChange(containerId, status)
        // Status 1 resumes and any other value pauses; unknown container ids return before the
        // listener is called.
        if (status == 1) {
            gdxAttach.resumeGame()
        } else {
            gdxAttach.pauseGame()
        }
    }

    interface OnStateChangeListener {
        fun onStateChange(containerId: String, status: Int)
    }

    class GdxShowEvent(val show: Boolean)

}
