/*
 * Declares the callbacks a rob-sing room screen receives, one per server action type, on top of
 * IVoiceRoomObserver's voice-room events. Implementations are registered on the context and called
 * as actions arrive. PlayStartHandler, for instance, marks the context as playing and updates the
 * chance before calling onPlayStart on each registered observer.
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
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.action.ServerActionKickOut
import cybemex.project.common.model.action.ServerActionLeave
import cybemex.project.common.model.action.ServerActionSingResult
import cybemex.project.common.model.action.ServerActionSpeak
import cybemex.project.common.model.action.ServerActionUnSpeak
import cybemex.project.common.model.action.ServerActionUpdateMaster

interface IRobSingActionObserver : IVoiceRoomObserver {
    fun onStartSing(action: ServerActionStartSing)

    /**
     * This is called after context.playing is set and the chance is updated, and before the
     * round's songs start downloading, so song files may not be on disk yet.
     */
    fun onPlayStart(action: ServerActionPlayStart)

    fun onPrepareCountDown(action: ServerActionPrepareCountDown)

    fun onSingStop(action: ServerActionSingStop)

    fun onSingResult(action: ServerActionSingResult)

    /**
     * Takes a bare progress number rather than a server action.
     */
    fun onProgress(progress: Int)

    fun onMic(action: ServerActionMic)

    fun onKickOut(action: ServerActionKickOut)

    /**
     * Takes a raw list whose items are untyped and may be null; implementers must check the types
     * themselves.
     */
    fun onActions(action: List<Any?>)

    fun onNextSong(action: ServerActionNextSong)

    fun onUnPrepare(action: ServerActionUnPrepare)

    fun onBoomShow(action: ServerActionBoomShow)

    fun onBoom(action: ServerActionBoom)

    fun onSingOver(action: ServerActionSingOver)

    fun onUnSpeak(action: ServerActionUnSpeak)

    fun onSpeak(action: ServerActionSpeak)

    fun onUserEnter(user: EnterRoomResult.EnterRoomUserItem)

    fun onUnPrepareCountDown(action: ServerActionUnPrepareCountDown)

    fun onLeave(action: ServerActionLeave)

    /**
     * This is the only callback here whose action may be null.
     */
    fun onUpdateMaster3(action: ServerActionUpdateMaster?)

    fun onNoneRob(action: ServerActionNoneRob)

    fun onPrepare(action: ServerActionPrepare)

    /**
     * Receives the payload of a ServerActionRobSing, not the whole action.
     */
    fun onRobPayLoad(payload: ServerActionRobSing.PayLoad)
}
