package unnamed

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.UserMonitor
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.emoji.MagicItemEmojiFragment
import cybemex.project.music.activity.MusicListManagerActivity
import cybemex.project.music.daoentity.MusicInfo
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager
import cybemex.project.voice.pk.roompk.PKRoomApplyView

/**
 * Case 0 of CallbackDispatcher2.onCallBack and case 11 of its onClick, moved aside: no caller
 * constructs these kinds, and they need members that exist nowhere in the program: a PostTask taking
 * a message and kind 19 (PostTask holds kinds 28 and 29 only), and the allSelected flag of
 * MusicListManagerActivity's view model (the activity toggles adapter.isSelected inline).
 *
 * The rest of onCallBack followed, with SocketCallBack and ImageRequest.Callback cut from the class
 * header: nothing in the program hands a CallbackDispatcher2 to a socket request or to Facebook's
 * ImageRequest (MiniGameSocketEngine reports to it through onResult only), the rest reads
 * PKRoomApplyView.updateApplyView and applyView and ContextHelper.getVoiceRoomContext, which exist
 * nowhere, and the class never had ImageRequest.Callback's onCompleted.
 */
object CallbackDispatcher2Aside {
    fun case0(kind: Int, target: Any?, message: String?, adapter: BaseQuickAdapter<Any, *>?, view: View?, position: Int) {
        when (kind) {
            0 -> {
                (target as MagicItemEmojiFragment).post(PostTask(message, 19))
            }
        }
    }

    fun case11(kind: Int, target: Any?, message: String?, adapter: BaseQuickAdapter<Any, *>?, view: View?, position: Int) {
        when (kind) {
            11 -> {
                val activity = target as MusicListManagerActivity
                (activity.getListAdapter().items[position] as MusicInfo).checked =
                    !(activity.getListAdapter().items[position] as MusicInfo).checked
                activity.getListAdapter().notifyItemChanged(position)
                // all() is true on an empty list, so an empty adapter reports everything as
                // selected.
                val allChecked = activity.getListAdapter().items.all { (it as MusicInfo).checked }
                activity.getManagerViewModel().allSelected.l(allChecked)
            }
        }
    }

    /** Was an override of CallbackDispatcher2 : SocketCallBack (case 0 is case0 above). */
    /**
     * errorCode is not consulted. Kind 0 goes to the emoji fragment, and any other kind treats
     * target as a PKRoomApplyView.
     */
    fun onCallBack(errorCode: Int, message: String?) {
        when (kind) {
            else -> {
                val applyView = target as PKRoomApplyView
                // The apply view always returns to its not-applied state.
                applyView.updateApplyView(applyView.applyView, false)
                // Only the room host ends the PK apply countdown.
                if (UserMonitor.isRoomHost()) {
                    VoiceRoomDataSourceManager.getInstance().endRoomPKApplyCountDown()
                }
                if (UserMonitor.isInRoom()) {
                    val context = ContextHelper.getVoiceRoomContext()
                    // The voice room context may be null, in which case nothing is refreshed.
                    context?.refreshPkApplyState()
                }
            }
        }
    }
}
