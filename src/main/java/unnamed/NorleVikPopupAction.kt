/*
 * Menu action for the operate popup: index 0 sends the stored password as a setting to the
 * embedded view, any other index requests its function description, and both dismiss the popup.
 */
package unnamed

import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.norlevik.popupwindow.NorleVikOperatePopupWindow

class NorleVikPopupAction(val dialog: NorleVikOperatePopupWindow, val index:Int): Function0<Unit>{

    override fun invoke() {
        when(index){
            0->{
                // If either view is missing, the send is skipped, but the popup is still
                // dismissed.
                dialog.chessView?.higView?.apply {
                    val password = NorleVikDataSourceManager.getInstance().getPassword()
                    sendJsSetting(password)
                }
                dialog.dismiss()
            }
            else->{
                dialog.chessView?.higView?.apply {
                    sendJsFuncDesc()
                }
                dialog.dismiss()
            }
        }
    }

}
