/*
 * Routes server traffic for a spy room to a set of pluggable processes around a shared data
 * source. Once startProcess runs, server message and response events arrive through RxToolKit
 * subscriptions and are handed to postSafely. Spy-room messages are wrapped in a SpyRoomMessenger
 * and passed to handleSocketEvent. Every handle* override fans that messenger out in a fixed
 * order: registered pre-processes, then the data source's resolver, then registered
 * post-processes. Two EventBus subscribers on the main thread update add-friend state and send
 * friend requests. destroy undoes the subscriptions, empties the process lists and destroys the
 * data source.
 */
package cybemex.project.spyroom

import com.mirezo.action.Action
import android.content.Intent
import android.text.TextUtils

import com.garteria.RxToolKit
import com.mirezo.action.Destroyable
import com.mirezo.action.Keepable

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.spyroom.action.ProcessSwitcher
import cybemex.project.spyroom.data.SpyRoomDataSource
import cybemex.project.spyroom.event.SpyRoomEvent
import cybemex.project.spyroom.model.SpyRoomBridgeBean
import cybemex.project.spyroom.model.SpyRoomMessenger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.LogStringUtils

/**
 * Holds the room's data source, built from the bridge bean's result and the launching intent, plus
 * the ordered process lists that every incoming event passes through; being Destroyable, its owner
 * is expected to call destroy to release the bus registrations made in startProcess.
 */
class SpyRoomContext(spyRoomBridgeBean: SpyRoomBridgeBean, intent: Intent) : SpyRoomSocketMessageHandler(), Destroyable, Keepable {

    /**
     * Used as the last argument of the companion's debug log calls; the companion can read it
     * despite being private because it is nested in this class.
     */
    private val TAG = "SpyRoomContext"

    /**
     * Public and reassignable; each handler reads datasource.dataSourceResolver at call time, so a
     * replacement takes effect from the next event on, and destroy only destroys whichever
     * instance is current.
     */
    var datasource: SpyRoomDataSource = SpyRoomDataSource(spyRoomBridgeBean.result, intent)
    /**
     * Processes run in registration order; registerPreProcess and registerPostProcess keep each
     * entry unique by equals, so one object appears at most once per list.
     */
    private val preProcesses = ArrayList<SpyRoomProcessable>()
    private val postProcesses = ArrayList<SpyRoomProcessable>()
    private val processSwitcher = ArrayList<ProcessSwitcher>()

    /**
     * Teardown reverses startProcess: removeSticky(this) pairs with the two
     * RxToolKit.forObject(..., this) subscriptions and unregister pairs with EventBus.register, so
     * events stop arriving before the lists are emptied and the data source is destroyed.
     */
    override fun destroy() {
        super.destroy()
        RxToolKit.removeSticky(this)
        EventBus.getDefault().unregister(this)
        preProcesses.clear()
        postProcesses.clear()
        processSwitcher.clear()
        datasource.destroy()
    }

    // Each handler runs the pre-processes, then the data source resolver, then the post-processes.
    override fun handleAddFriend(spyRoomMessenger: SpyRoomMessenger): Boolean {
        // The Boolean each process returns is ignored, so one process cannot stop the rest; every
        // pre-process runs for every event.
        preProcesses.forEach { (it.handleAddFriend(spyRoomMessenger)) }
        // The resolver call sits between the two lists, so pre-processes observe state before it
        // runs and post-processes observe it afterwards.
        datasource.dataSourceResolver.handleAddFriend(spyRoomMessenger)
        postProcesses.forEach { (it.handleAddFriend(spyRoomMessenger)) }
        // Every handler returns false, whatever the processes or the resolver returned.
        return false
    }

    override fun handleAssignRole(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleAssignRole(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleAssignRole(spyRoomMessenger)
        postProcesses.forEach { (it.handleAssignRole(spyRoomMessenger)) }
        return false
    }

    override fun handleChangeRoomOwner(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleChangeRoomOwner(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleChangeRoomOwner(spyRoomMessenger)
        postProcesses.forEach { (it.handleChangeRoomOwner(spyRoomMessenger)) }
        return false
    }

    override fun handleChangeRoomPassword(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleChangeRoomPassword(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleChangeRoomPassword(spyRoomMessenger)
        postProcesses.forEach { (it.handleChangeRoomPassword(spyRoomMessenger)) }
        return false
    }

    override fun handleChat(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleChat(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleChat(spyRoomMessenger)
        postProcesses.forEach { (it.handleChat(spyRoomMessenger)) }
        return false
    }

    override fun handleDeathInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleDeathInfo(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleDeathInfo(spyRoomMessenger)
        postProcesses.forEach { (it.handleDeathInfo(spyRoomMessenger)) }
        return false
    }

    override fun handleDisconnect(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleDisconnect(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleDisconnect(spyRoomMessenger)
        postProcesses.forEach { (it.handleDisconnect(spyRoomMessenger)) }
        return false
    }

    override fun handleDownSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleDownSeat(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleDownSeat(spyRoomMessenger)
        postProcesses.forEach { (it.handleDownSeat(spyRoomMessenger)) }
        return false
    }

    override fun handleEndSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleEndSpeech(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleEndSpeech(spyRoomMessenger)
        postProcesses.forEach { (it.handleEndSpeech(spyRoomMessenger)) }
        return false
    }

    override fun handleGameOver(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleGameOver(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleGameOver(spyRoomMessenger)
        postProcesses.forEach { (it.handleGameOver(spyRoomMessenger)) }
        return false
    }

    override fun handleGameStart(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleGameStart(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleGameStart(spyRoomMessenger)
        postProcesses.forEach { (it.handleGameStart(spyRoomMessenger)) }
        return false
    }

    override fun handleGetConfigWords(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleGetConfigWords(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleGetConfigWords(spyRoomMessenger)
        postProcesses.forEach { (it.handleGetConfigWords(spyRoomMessenger)) }
        return false
    }

    override fun handleGuessWord(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleGuessWord(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleGuessWord(spyRoomMessenger)
        postProcesses.forEach { (it.handleGuessWord(spyRoomMessenger)) }
        return false
    }

    override fun handleGuessWordResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleGuessWordResult(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleGuessWordResult(spyRoomMessenger)
        postProcesses.forEach { (it.handleGuessWordResult(spyRoomMessenger)) }

        return false
    }

    override fun handleJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleJoin(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleJoin(spyRoomMessenger)
        postProcesses.forEach { (it.handleJoin(spyRoomMessenger)) }
        return false
    }

    override fun handleKickOut(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleKickOut(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleKickOut(spyRoomMessenger)
        postProcesses.forEach { (it.handleKickOut(spyRoomMessenger)) }
        return false
    }

    override fun handleLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleLeave(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleLeave(spyRoomMessenger)
        postProcesses.forEach { (it.handleLeave(spyRoomMessenger)) }
        return false
    }

    override fun handleObserverJoin(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleObserverJoin(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleObserverJoin(spyRoomMessenger)
        postProcesses.forEach { (it.handleObserverJoin(spyRoomMessenger)) }
        return false
    }

    override fun handleObserverLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleObserverLeave(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleObserverLeave(spyRoomMessenger)
        postProcesses.forEach { (it.handleObserverLeave(spyRoomMessenger)) }
        return false
    }

    override fun handlePrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handlePrepare(spyRoomMessenger)) }
        datasource.dataSourceResolver.handlePrepare(spyRoomMessenger)
        postProcesses.forEach { (it.handlePrepare(spyRoomMessenger)) }
        return false
    }

    override fun handleReconnect(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleReconnect(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleReconnect(spyRoomMessenger)
        postProcesses.forEach { (it.handleReconnect(spyRoomMessenger)) }
        return false
    }

    override fun handleRestore(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleRestore(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleRestore(spyRoomMessenger)
        postProcesses.forEach { (it.handleRestore(spyRoomMessenger)) }
        return false
    }

    override fun handleSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleSpeak(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleSpeak(spyRoomMessenger)
        postProcesses.forEach { (it.handleSpeak(spyRoomMessenger)) }
        return false
    }

    override fun handleStartConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleStartConfig(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleStartConfig(spyRoomMessenger)
        postProcesses.forEach { (it.handleStartConfig(spyRoomMessenger)) }
        return false
    }

    override fun handleStartSpeech(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleStartSpeech(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleStartSpeech(spyRoomMessenger)
        postProcesses.forEach { (it.handleStartSpeech(spyRoomMessenger)) }
        return false
    }

    override fun handleStartVote(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleStartVote(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleStartVote(spyRoomMessenger)
        postProcesses.forEach { (it.handleStartVote(spyRoomMessenger)) }
        return false
    }

    override fun handleStopConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleStopConfig(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleStopConfig(spyRoomMessenger)
        postProcesses.forEach { (it.handleStopConfig(spyRoomMessenger)) }
        return false
    }

    override fun handleSystemMessage(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleSystemMessage(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleSystemMessage(spyRoomMessenger)
        postProcesses.forEach { (it.handleSystemMessage(spyRoomMessenger)) }
        return false
    }

    override fun handleUnPrepare(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleUnPrepare(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleUnPrepare(spyRoomMessenger)
        postProcesses.forEach { (it.handleUnPrepare(spyRoomMessenger)) }
        return false
    }

    override fun handleUnSpeak(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleUnSpeak(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleUnSpeak(spyRoomMessenger)
        postProcesses.forEach { (it.handleUnSpeak(spyRoomMessenger)) }
        return false
    }

    override fun handleUpSeat(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleUpSeat(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleUpSeat(spyRoomMessenger)
        postProcesses.forEach { (it.handleUpSeat(spyRoomMessenger)) }
        return false
    }

    override fun handleUpdateConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleUpdateConfig(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleUpdateConfig(spyRoomMessenger)
        postProcesses.forEach { (it.handleUpdateConfig(spyRoomMessenger)) }
        return false
    }

    override fun handleUpdateMaster(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleUpdateMaster(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleUpdateMaster(spyRoomMessenger)
        postProcesses.forEach { (it.handleUpdateMaster(spyRoomMessenger)) }
        return false
    }

    override fun handleUpdateRoomConfig(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleUpdateRoomConfig(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleUpdateRoomConfig(spyRoomMessenger)
        postProcesses.forEach { (it.handleUpdateRoomConfig(spyRoomMessenger)) }
        return false
    }

    override fun handleUpdateUserInfo(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleUpdateUserInfo(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleUpdateUserInfo(spyRoomMessenger)
        postProcesses.forEach { (it.handleUpdateUserInfo(spyRoomMessenger)) }
        return false
    }

    override fun handleVoteInfoTemporary(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleVoteInfoTemporary(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleVoteInfoTemporary(spyRoomMessenger)
        postProcesses.forEach { (it.handleVoteInfoTemporary(spyRoomMessenger)) }
        return false
    }

    override fun handleVoteResult(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleVoteResult(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleVoteResult(spyRoomMessenger)
        postProcesses.forEach { (it.handleVoteResult(spyRoomMessenger)) }
        return false
    }

    override fun handleWarnLeave(spyRoomMessenger: SpyRoomMessenger): Boolean {
        preProcesses.forEach { (it.handleWarnLeave(spyRoomMessenger)) }
        datasource.dataSourceResolver.handleWarnLeave(spyRoomMessenger)
        postProcesses.forEach { (it.handleWarnLeave(spyRoomMessenger)) }
        return false
    }

    /**
     * Delivered on the main thread by EventBus; only receives events after startProcess has
     * registered this object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SpyRoomEvent.SpyRoomFriendHandled) {
        // Scans the whole list without stopping at the first hit, so duplicate ids are all
        // flagged: with ids "7", "9", "7" and event.id "7", the first and third entries get
        // isHandle = true.
        datasource.addFriendIds.forEach {
            val voiceAddFriendBean = it
            // TextUtils.equals compares contents and treats two nulls as equal, so an entry with a
            // null id matches an event whose id is null.
            if (TextUtils.equals(voiceAddFriendBean.id, event.id)) {
                voiceAddFriendBean.isHandle = true
            }
        }
    }


    /**
     * The contains check means a second registration of the same object is a no-op and keeps its
     * original position; nothing stops the same object from also being a pre-process, in which
     * case it runs both before and after the resolver for each event.
     */
    fun registerPostProcess(processable: SpyRoomProcessable) {
        if (!postProcesses.contains(processable)) {
            postProcesses.add(processable)
        }
    }

    /**
     * Pre-processes see each messenger before the data source resolver does.
     */
    fun registerPreProcess(processable: SpyRoomProcessable) {
        if (!preProcesses.contains(processable)) {
            preProcesses.add(processable)
        }
    }


    /**
     * Must be called after construction for any event to arrive. Calling it again makes
     * EventBus.register throw, because this subscriber is already registered.
     */
    fun startProcess() {
        // The subscription is keyed by this object, which is what lets removeSticky(this) in
        // destroy find it.
        RxToolKit.forObject(ServerMessageEvent::class.java, this).apply {
            // Inside apply, a bare this refers to the RxToolKit object, so the labelled
            // this@SpyRoomContext is needed to pass this context to the static handler.
            action = Action<ServerMessageEvent> { event -> onServerMessage(event, this@SpyRoomContext) }
            subscribe2()
        }
        RxToolKit.forObject(ServerResponseEvent::class.java, this).apply {
            action = Action<ServerResponseEvent> { event -> onServerResponse(event, this@SpyRoomContext) }
            subscribe2()
        }
        // Registration needs at least one @Subscribe method on the class; both onEvent overloads
        // qualify.
        EventBus.getDefault().register(this)
    }

    fun unRegisterProcess(processable: SpyRoomProcessable) {
        preProcesses.remove(processable)
        postProcesses.remove(processable)
    }

    companion object {
        @JvmStatic
        fun onServerMessage(event: ServerMessageEvent, context: SpyRoomContext) {
            context.postSafely { parseServerMessage(event, context) }
        }

        @JvmStatic
        fun parseServerMessage(event: ServerMessageEvent, context: SpyRoomContext) {
            try {
                if (event.isSpyRoom()) {
                    // A fresh SpyRoomMessenger is inflated for each event, so no state carries
                    // over from one message to the next.
                    context.handleSocketEvent(SpyRoomMessenger().inflateData(event))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogStringUtils.debugLogConcat("error when parse ServerMessageEvent ,error is ", e.message, context.TAG)
            }
        }

        @JvmStatic
        fun onServerResponse(event: ServerResponseEvent, context: SpyRoomContext) {
            context.postSafely { parseServerResponse(event, context) }
        }

        @JvmStatic
        fun parseServerResponse(event: ServerResponseEvent, context: SpyRoomContext) {
            try {
                event.isSpyRoom()
            } catch (e: Exception) {
                LogStringUtils.debugLogConcat("error when parse ServerResponseEvent ,error is ", e.message, context.TAG)
            }
        }
    }

    /**
     * Main-thread subscriber that turns a view's add-friend request into a socket call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ViewEvent.RequestAddFriendEvent) {
        // If no user with toUserId is found in the data source, the let block is skipped and no
        // request is sent.
        val player = datasource.findUserById(event.toUserId)
        player?.let {
            // The request carries the player's position from the data source's record along with
            // the target user id, so both must refer to the same player.
            val position = it.position
            RoomSocketEngineHelper.sendRequestFriendInGame(event.toUserId, position)
        }
    }
}
