package unnamed

import cybemex.werewolf.render.presenter.WereWolfRoomSettingItemRoomBgPresenter
import com.mirezo.ToolKit
import cybemex.project.common.effect.constant.WereWolfBackGround
import cybemex.project.common.model.ServerResponseEvent
import cybemex.project.game.dialog.WereWolfUserDetailDialog
import cybemex.werewolf.WereWolfRoomContext
import cybemex.project.common.model.UserInfoResult

/**
 * Cases 19, 24 and 26 of DeferredCallbackRunnable, moved aside: no caller constructs these kinds, and
 * they call members that exist nowhere in the program: WereWolfRoomContext.handleServerResponse
 * (case 19) and a static WereWolfUserDetailDialog.handleUserInfo(dialog, result) (case 26; the
 * dialog has no such step). Case 24: it is constructed only inside ActionDispatcher case 26,
 * which nothing constructs, and it reads presenter.backGroundConfig, which exists nowhere.
 */
object DeferredCallbackRunnableAside {
    fun case19(opcode: Int, target: Any?, argument: Any?) {
        when (opcode) {
            19 -> WereWolfRoomContext.handleServerResponse(target as WereWolfRoomContext, argument as ServerResponseEvent)
        }
    }

    fun case26(opcode: Int, target: Any?, argument: Any?) {
        when (opcode) {
            26 -> WereWolfUserDetailDialog.handleUserInfo(target as WereWolfUserDetailDialog, argument as UserInfoResult)
        }
    }

    fun case24(opcode: Int, target: Any?, argument: Any?) {
        when (opcode) {
            24 -> {
                val presenter = target as WereWolfRoomSettingItemRoomBgPresenter
                @Suppress("UNCHECKED_CAST")
                val items = argument as List<WereWolfBackGround.WereWolfBackGroundDisplayItem>
                // With a null or empty list, nothing changes. The presenter keeps its old items
                // and no refresh happens.
                if (!ToolKit.isEmpty(items)) {
                    if (!ToolKit.isEmpty(items)) {
                        for (item in items) {
                            // The purchased flag is recomputed for every item from the config's
                            // purchased set. Items not in the set are explicitly set false, so an
                            // earlier true does not survive.
                            if (presenter.backGroundConfig.getBackGroundPurchased().contains(item.type)) {
                                item.purchased = true
                                continue
                            }
                            item.purchased = false
                        }
                        presenter.backGroundItems = items
                    }
                    // The refresh keeps the currently selected background rather than resetting
                    // the selection.
                    presenter.refreshBackGrounds(presenter.selectedBackGround)
                }
            }
        }
    }
}
