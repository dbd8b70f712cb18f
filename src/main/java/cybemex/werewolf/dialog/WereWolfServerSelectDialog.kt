/*
 * Shows a pick dialog built from a server action, with candidates from its alives list and
 * select_count as the required number of picks; confirming sends the chosen positions, tagged with
 * operator_type, over the room socket and closes it.
 */
package cybemex.werewolf.dialog

import cybemex.project.common.engine.RoomSocketEngineHelper
import cybemex.project.common.model.action.ServerActionSelectDialog
import cybemex.werewolf.WereWolfRoomContext

class WereWolfServerSelectDialog(wereWolfGameContext: WereWolfRoomContext, serverActionSelectDialog: ServerActionSelectDialog) :
        WereWolfBaseSelectDialog(wereWolfGameContext.androidContext,
                wereWolfGameContext.getSelectMember(serverActionSelectDialog.alives),
                serverActionSelectDialog.select_count) {

    private var wereWolfServerActionSelectDialog: ServerActionSelectDialog = serverActionSelectDialog

    init {
        val title = serverActionSelectDialog.title
        val operatorType = serverActionSelectDialog.operator_type
        // Runs after the base constructor, so the base dialog is built before the title and button
        // are set.
        initViewTwoButton(title, operatorType)
    }

    private fun initViewTwoButton(title: String, type: String) {
        setTitle(title)
        setButtonType(0)
        oneButton.setOnClickListener {
            if (selectIslegal()) {
                RoomSocketEngineHelper.sendCustomSelectPosition(type, realPosition!!)
                dismiss()
            }
        }
    }


    private fun selectIslegal(): Boolean {
        if (realPosition == null) {
            return false
        } else {
            // Only an exact count passes, so picking fewer or more leaves the dialog open and
            // sends nothing.
            return realPosition?.size == wereWolfServerActionSelectDialog.select_count
        }
    }

}
