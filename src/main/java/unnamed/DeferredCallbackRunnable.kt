/*
 * Runs one deferred callback per instance. The opcode, fixed at construction, picks a branch that
 * casts target and argument to the types that branch needs. It then hands them to a handler on a
 * card manager, title view, top layer, UI controller, dialog, room context or voice room observer.
 * Some branches call a method on target directly, while others pass target as the first parameter
 * of a companion function. The captured values must match the opcode's expected types, because run
 * has no checks beyond the casts themselves.
 */
package unnamed

import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.effect.manifest.WereWolfManifestHolder
import cybemex.project.common.effect.manifest.WereWolfManifestHolderListener
import cybemex.project.common.engine.context.IRoomObserver
import cybemex.project.common.engine.context.IVoiceRoomObserver
import cybemex.project.common.event.ServerEvent
import cybemex.project.common.event.SocketEvent
import cybemex.project.common.event.ViewEvent
import cybemex.project.common.model.CardPriceResult
import cybemex.project.common.model.CheckResult
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.FriendsResult
import cybemex.project.common.model.ServerMessageEvent
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionMoneyInfo
import cybemex.project.common.model.action.ServerActionRoomChat
import cybemex.project.common.union.UnifiedBridgeEvent
import cybemex.project.whisperroom.dialog.WhisperReportDialog
import cybemex.werewolf.WereWolfGameCardManager
import cybemex.werewolf.WereWolfGameUIController
import cybemex.werewolf.WereWolfRoomContext
import cybemex.werewolf.WereWolfTopFolderPopWindow
import cybemex.werewolf.dialog.WereWolfHintDialog
import cybemex.werewolf.dialog.WereWolfSytarexFriendDialog
import cybemex.werewolf.dialog.WereWolfReportDialog
import cybemex.werewolf.dialog.WereWolfRobCardDialog
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog
import cybemex.werewolf.event.WereWolfEvent
import cybemex.werewolf.model.WereWolfRoomTypeInfo
import cybemex.werewolf.model.WerewolfSummonedTypeInfo
import cybemex.werewolf.render.view.WereWolfRoomSettingItemLevelView
import cybemex.werewolf.utils.WereWolfString
import cybemex.werewolf.view.WereWolfGameTitleView
import cybemex.werewolf.view.WereWolfGameTopLayer

/**
 * Runs one of several deferred callbacks, chosen by [opcode], with the captured
 * [target] and [argument].
 */
class DeferredCallbackRunnable(
    val opcode: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {

    /**
     * A target or argument of the wrong type, or a null cast to a non-null type, makes run throw
     * at that cast on whichever thread runs it.
     */
    override fun run() {
        when (opcode) {
            // This is the only branch with a nullable argument cast, so a null CardPriceResult
            // reaches handlePriceResult instead of failing here.
            0 -> (target as WereWolfGameCardManager).handlePriceResult(argument as CardPriceResult?)
            // The title view handlers receive the view as their first parameter rather than being
            // invoked on it.
            1 -> WereWolfGameTitleView.updateMoneyInfo(target as WereWolfGameTitleView, argument as ServerActionMoneyInfo)
            2 -> WereWolfGameTitleView.updateRoomOwnerById(target as WereWolfGameTitleView, argument as String)
            3 -> (target as WereWolfGameTopLayer).handleGameOverLikeEvent(argument as WereWolfEvent.WereWolfGameOverLikeEvent)
            4 -> (target as WereWolfGameUIController).handleCheckResult(argument as CheckResult)
            5 -> (target as WereWolfGameUIController).handleSpeakViewEvent(argument as ViewEvent.SpeakViewEvent)
            6 -> (target as WereWolfGameUIController).applyBackGround(argument as WereWolfBackGround)
            7 -> (target as WereWolfGameUIController).handleHideSpeakPopWindowEvent(argument as ViewEvent.HideSpeakPopWindowEvent)
            8 -> (target as WereWolfSytarexFriendDialog).onBridgeEventReceived(argument as UnifiedBridgeEvent)
            9 -> (target as WereWolfSytarexFriendDialog).onFriendsResult(argument as FriendsResult)
            10 -> {
                val holder = target as WereWolfManifestHolder
                val error = argument as Exception
                // Walks pendingItems by index with the size read once. Each entry is cast to
                // WereWolfManifestHolderListener and receives the same exception. Entries appended
                // during the loop are not visited.
                val listeners = holder.pendingItems
                val size = listeners.size
                var i = 0
                while (i < size) {
                    (listeners[i] as WereWolfManifestHolderListener).onRefreshManifestHolderError(error)
                    i++
                }
            }
            // The first argument of onReportError is always null from this branch; only the
            // exception is forwarded.
            11 -> (target as WereWolfReportDialog).onReportError(null, argument as Exception)
            12 -> (target as WereWolfRobCardDialog).onServerMessage(argument as ServerMessageEvent)
            // Opcodes 13 to 22 all pass the room context as the first parameter. Opcode 19 has no
            // branch here.
            13 -> WereWolfRoomContext.handleSendCard(target as WereWolfRoomContext, argument as SocketEvent.SocketSendCardEvent)
            14 -> WereWolfRoomContext.handleSummonedTypeInfo(target as WereWolfRoomContext, argument as WerewolfSummonedTypeInfo)
            15 -> WereWolfRoomContext.handleSendSouvenir(target as WereWolfRoomContext, argument as SocketEvent.SocketSendSouvenirEvent)
            16 -> WereWolfRoomContext.handleConnectState(target as WereWolfRoomContext, argument as SocketEvent.SocketConnectStateEvent)
            17 -> WereWolfRoomContext.handleRoomTypeInfo(target as WereWolfRoomContext, argument as WereWolfRoomTypeInfo)
            18 -> WereWolfRoomContext.handleHintDialog(target as WereWolfRoomContext, argument as WereWolfHintDialog)
            20 -> WereWolfRoomContext.handleSendGift(target as WereWolfRoomContext, argument as SocketEvent.SocketSendGiftEvent)
            21 -> WereWolfRoomContext.handleAudioServerEvent(target as WereWolfRoomContext, argument as ServerEvent.AudioServerEvent)
            22 -> WereWolfRoomContext.handleServerMessage(target as WereWolfRoomContext, argument as ServerMessageEvent)
            23 -> {
                val levelView = target as WereWolfRoomSettingItemLevelView
                val config = argument as EnterRoomResult.RoomConfig
                // The level number is turned into a String once; for example, level 3 gives "3".
                // That string both selects the label through getLevelText and is stored as the
                // view's tag, so the tag and the shown text come from the same value.
                val level = config.level.toString()
                val levelText = levelView.levelText
                levelText.setText(WereWolfString.getLevelText(level))
                levelText.setTag(level)
            }
            25 -> {
                val popWindow = target as WereWolfTopFolderPopWindow
                val roomContext = argument as WereWolfRoomContext
                // Attaches both the pop window's process listener and its process observer to the
                // room context supplied as the argument.
                roomContext.registerProcessListener(popWindow.processListener)
                roomContext.addProcessObserver(popWindow.processObserver)
            }
            27 -> WereWolfUserDetailRedPacketDialog.handleUserInfo(target as WereWolfUserDetailRedPacketDialog, argument as UserInfoResult)
            // Here target holds the Exception and argument holds the dialog, the reverse of every
            // other branch, so callers must build this opcode with the two swapped.
            28 -> WhisperReportDialog.handleReportError(target as Exception, argument as WhisperReportDialog)
            else -> {
                // Any opcode not matched above, including 19, 24, 26 and anything above 28, lands
                // here. Target must be an IVoiceRoomObserver and argument a ServerActionRoomChat,
                // whose gift goes to onReceiveGift through the IRoomObserver type.
                val observer: IRoomObserver = target as IVoiceRoomObserver
                val gift = (argument as ServerActionRoomChat).gift
                observer.onReceiveGift(gift)
            }
        }
    }
}
