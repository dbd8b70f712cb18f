/*
 * Gives a do-nothing body to every IRobSingActionObserver method, on top of EmptyVoiceRoomObserver
 * for the voice-room side. A room screen can subclass it and override only the events it reacts
 * to. Nothing here keeps state or calls anything, so an instance can be passed to addObserver as
 * is.
 */
package com.cybemex.room_robsing.context

import com.cybemex.room_robsing.action.ServerActionBoom
import com.cybemex.room_robsing.action.ServerActionBoomShow
import com.cybemex.room_robsing.action.ServerActionMic
import com.cybemex.room_robsing.action.ServerActionNextSong
import com.cybemex.room_robsing.action.ServerActionNoneRob
import com.cybemex.room_robsing.action.ServerActionPlayStart
import com.cybemex.room_robsing.action.ServerActionPrepare
import com.cybemex.room_robsing.action.ServerActionPrepareCountDown
import com.cybemex.room_robsing.action.ServerActionRobSing
import com.cybemex.room_robsing.action.ServerActionSingOver
import com.cybemex.room_robsing.action.ServerActionSingStop
import com.cybemex.room_robsing.action.ServerActionStartSing
import com.cybemex.room_robsing.action.ServerActionUnPrepare
import com.cybemex.room_robsing.action.ServerActionUnPrepareCountDown
import cybemex.project.common.engine.context.EmptyVoiceRoomObserver
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionSingResult
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.common.model.action.ServerActionUpdateMaster

/**
 * The class is open so it can be subclassed; every method except onMic stays open for override.
 */
open class EmptyRobSingActionObserver : EmptyVoiceRoomObserver(), IRobSingActionObserver {
    override fun onStartSing(action: ServerActionStartSing) {

    }

    override fun onPlayStart(action: ServerActionPlayStart) {

    }

    override fun onPrepareCountDown(action: ServerActionPrepareCountDown) {

    }

    override fun onSingStop(action: ServerActionSingStop) {

    }

    override fun onSingResult(action: ServerActionSingResult) {

    }

    override fun onProgress(progress: Int) {

    }

    /**
     * Because this is final, subclasses cannot override onMic, so for any subclass a mic action is
     * always dropped here.
     */
    final override fun onMic(action: ServerActionMic) {

    }

    override fun onKickOut(action: ServerActionKickOut) {

    }

    /**
     * The list holds untyped items; the default ignores it, whether it is empty or not.
     */
    override fun onActions(action: List<Any?>) {

    }

    override fun onNextSong(action: ServerActionNextSong) {

    }

    override fun onUnPrepare(action: ServerActionUnPrepare) {

    }

    override fun onBoomShow(action: ServerActionBoomShow) {

    }

    override fun onBoom(action: ServerActionBoom) {

    }

    override fun onSingOver(action: ServerActionSingOver) {

    }

    override fun onUnSpeak(action: ServerActionUnSpeak) {

    }

    override fun onSpeak(action: ServerActionSpeak) {

    }

    override fun onUserEnter(user: EnterRoomResult.EnterRoomUserItem) {

    }

    override fun onUnPrepareCountDown(action: ServerActionUnPrepareCountDown) {

    }

    override fun onLeave(action: ServerActionLeave) {

    }

    /**
     * The action may be null; the default accepts null and does nothing.
     */
    override fun onUpdateMaster3(action: ServerActionUpdateMaster?) {

    }

    override fun onNoneRob(action: ServerActionNoneRob) {

    }

    override fun onPrepare(action: ServerActionPrepare) {

    }

    override fun onRobPayLoad(payload: ServerActionRobSing.PayLoad) {

    }

}
