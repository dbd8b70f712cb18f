/*
 * Relays GME volume changes to the game view by posting a task on its handler. A null change posts
 * nothing, and any exception while posting is printed. The callback reports priority 10.
 */
package com.android.firefox.view

import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean

import unnamed.DispatchRunnable12

public class FireFoxGameGmeVolumeCallback
internal constructor(private val outerView: FireFoxGameView) : GmeVolumeChangeCallback {
    override fun onGmeVolumeChange(item: GmeVolumeChangedBean?): Unit {
        try {
            val tmp = outerView.handler
            tmp.post(DispatchRunnable12(outerView, item ?: return))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun priority(): Int {
        return 10
    }

}
