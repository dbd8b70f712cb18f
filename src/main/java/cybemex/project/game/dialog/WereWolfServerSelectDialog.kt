/*
 * Dialog that asks the player to pick exactly select_count members from the server's alive list.
 * It then sends the chosen positions over the room socket, tagged with the action's operator_type.
 */
package cybemex.project.game.dialog

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.model.action.ServerActionSelectDialog
import cybemex.project.game.WereWolfGameContext

class WereWolfServerSelectDialog(wereWolfGameContext: WereWolfGameContext, serverActionSelectDialog: ServerActionSelectDialog) : WereWolfBaseSelectDialog(wereWolfGameContext.androidContext, wereWolfGameContext.getSelectMember(serverActionSelectDialog.alives), serverActionSelectDialog.select_count) {

    private var wereWolfServerActionSelectDialog = serverActionSelectDialog

    init {
        initViewTwoButton(serverActionSelectDialog.title, serverActionSelectDialog.operator_type)
    }

    private fun initViewTwoButton(title: String, type: String) {
        setTitle(title)
        setButtonType(0)
        getOneButton().setOnClickListener {
            // A click with the wrong number of picks is ignored and the dialog stays open.
            if (selectIslegal()) {
                RoomSocketEngineHelper.sendCustomSelectPosition(type, getRealPosition()!!)
                dismiss()
            }
        }
    }

    private fun selectIslegal(): Boolean {
        val realPosition = getRealPosition()
        // With select_count 2, one pick fails and two picks pass; a null selection always fails.
        return realPosition != null && realPosition.size == wereWolfServerActionSelectDialog.select_count
    }
}
