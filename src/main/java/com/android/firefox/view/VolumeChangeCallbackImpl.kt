/*
 * Forwards every GME volume change, including null, to the view's handler as a TaskRunner with
 * code 24. An exception from posting is printed, not thrown.
 */
package com.android.firefox.view

import cybemex.project.common.engine.gme.GmeVolumeChangeCallback
import cybemex.project.common.engine.gme.GmeVolumeChangedBean

import unnamed.TaskRunner

class VolumeChangeCallbackImpl(val view: FireFoxGameRankView) : GmeVolumeChangeCallback {
    override fun onGmeVolumeChange(volume: GmeVolumeChangedBean?) {
        try {
            view.handler.post(TaskRunner(24, view, volume))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun priority(): Int {
        return 10
    }
}
