/*
 * Acts as the base for objects that react to spy-room events: each handleX method takes a
 * SpyRoomMessenger and returns false unless a subclass overrides it, so subclasses implement only
 * the events they care about. Deferred work runs through one private SafeHandler per instance,
 * reached only via postDelaySafely or postSafely. destroy ties the two resources together by
 * removing this object's sticky registrations from RxToolKit and then releasing that handler.
 */
package cybemex.project.spyroom

import com.garteria.RxToolKit
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable
import cybemex.project.common.utils.SafeHandler
import cybemex.project.spyroom.model.SpyRoomMessenger
import unnamed.LogStringUtils

abstract class SpyRoomProcessable : Destroyable, Keepable {

    /**
     * Owned by this instance alone and released in destroy, so every post from a subclass shares
     * this handler's lifetime.
     */
    private var safeHandler: SafeHandler = SafeHandler();

    /**
     * Teardown runs in two steps: first the sticky registrations keyed on this object are removed,
     * then the handler is released; later posts still go to the same released handler.
     */
    override fun destroy() {
        RxToolKit.removeSticky(this)
        safeHandler.release()
    }

    /**
     * Every handler from here to handleSystemMessage has the same signature and the same default
     * of false, so an event a subclass does not override yields false.
     */
    open fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleAssignRole(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleStartSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleEndSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleStartVote(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleVoteInfoTemporary(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleVoteResult(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleChat(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleAddFriend(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleGetConfigWords(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleStartConfig(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleUpdateConfig(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleStopConfig(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleReconnect(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleDisconnect(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handlePrepare(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleUnPrepare(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleObserverJoin(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleObserverLeave(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleUpdateUserInfo(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleChangeRoomOwner(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleChangeRoomPassword(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleUnSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleUpdateRoomConfig(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleDeathInfo(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleWarnLeave(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleGuessWord(spyRoomMessenger: SpyRoomMessenger): Boolean = false
    open fun handleGuessWordResult(spyRoomMessenger:SpyRoomMessenger):Boolean = false
    open fun handleSystemMessage(spyRoomMessenger: SpyRoomMessenger): Boolean = false

    /**
     * Empty by default; delta is passed straight through from the caller, and its unit is not
     * fixed here.
     */
    open fun refresh(delta: Long) {
    }

    /**
     * Any Exception thrown while scheduling is caught, printed and logged with this class name as
     * a tag, so the caller gets no error and no sign that the post failed.
     */
    open fun postDelaySafely(runnable: Runnable, delayMills: Long) {
        try {
            safeHandler.postDelaySafely(runnable, delayMills)
        } catch (e: Exception) {
            e.printStackTrace()
            LogStringUtils.debugLogConcat(
                    "error occur ,error is ", e.message,
                    "SpyRoomProcessable"
            )
        }
    }

    /**
     * A delay of 0 routes through postDelaySafely, so immediate posts get the same exception
     * handling.
     */
    open fun postSafely(runnable: Runnable) {
        postDelaySafely(runnable, 0)
    }
}
