/*
 * A full-window dialog for picking how to be matched into a werewolf room. Each match option sends
 * its own message string to the room context and then dismisses, while close only dismisses. The
 * click listeners forward the dialog itself to companion functions, which reach the room context
 * through the public mRoomContext property.
 */
package cybemex.werewolf.dialog

import android.view.View
import com.R
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.setTransparentWindow
import cybemex.project.setWindowSize
import cybemex.werewolf.WereWolfRoomContext

class WereWolfMatchModeDialog(val mRoomContext: WereWolfRoomContext) : SafeDialog(mRoomContext.getAndroidContext(), R.style.DarkDialog) {

    private lateinit var mRoomMatch: View
    private lateinit var mTeamMatch: View
    private lateinit var mClose: View

    init {
        setContentView(com.calmelix.R.layout.layout_werewolf_choose_match_mode)
        mRoomMatch = findViewById(com.calmelix.R.id.room_match)
        mTeamMatch = findViewById(com.calmelix.R.id.team_match)
        mClose = findViewById(com.calmelix.R.id.close)
        mRoomMatch.setOnClickListener { roomMatchAction(this, it) }
        mTeamMatch.setOnClickListener { teamMatchAction(this, it) }
        mClose.setOnClickListener { closeAction(this, it) }
        // Both -1 arguments equal the value of ViewGroup.LayoutParams.MATCH_PARENT.
        setWindowSize(getWindow(), -1, -1)
        setTransparentWindow(getWindow())
    }

    /**
     * The dialog holds only views and listeners, so there is nothing to free here.
     */
    override fun release() {

    }

    companion object {

        private fun roomMatchAction(dialog: WereWolfMatchModeDialog, view: View) {
            // The message is sent before dismissing, so the request still reaches the room context
            // even though the dialog closes at once.
            dialog.mRoomContext.sendMessage("start_pair")
            dialog.dismiss()
        }

        private fun teamMatchAction(dialog: WereWolfMatchModeDialog, view: View) {
            dialog.mRoomContext.sendMessage("start_merge")
            dialog.dismiss()
        }

        private fun closeAction(dialog: WereWolfMatchModeDialog, view: View) {
            dialog.dismiss()
        }

    }
}
