/*
 * Bundles several callbacks into one function object whose mode picks the work, with owner,
 * payload1 and payload2 meaning different things per mode. Modes 0 to 2 forward the argument to
 * static helpers on the battle difficulty dialog and the conversation view manager. The remaining
 * mode runs a single SQL update on a given connection and returns the changed row count.
 */
package unnamed

import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import kotlin.jvm.internal.Ref
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.chat.bean.ConversationUnReadMsgListItem
import cybemex.project.chat.view.ConversationViewManager
import cybemex.project.hig.battle.dialog.BattleLobbyDifficultyDialog
import cybemex.project.voice.model.FeedShareConfigBean

class MixedActionLambda(
    private val owner: Any,
    private val payload1: String?,
    private val payload2: Any?,
    private val mode: Int,
) : (Any?) -> Any? {

    /**
     * Reorders its arguments, so owner holds updateTime, payload1 holds category, payload2 holds
     * userId, and the SQL update mode is selected.
     */
    constructor(category: String?, updateTime: String, userId: String?) : this(updateTime, category, userId, 3)

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> {
                BattleLobbyDifficultyDialog.onGridLevelChanged(
                    owner as BattleLobbyDifficultyDialog,
                    payload1,
                    payload2 as Ref.ObjectRef<*>,
                    p1 as Int,
                )
            }
            1 -> {
                ConversationViewManager.shareMsgWithConfig(
                    owner as ConversationViewManager,
                    payload1,
                    payload2 as ConversationMsg,
                    p1 as FeedShareConfigBean,
                )
            }
            2 -> {
                ConversationViewManager.shareUnReadItemWithConfig(
                    owner as ConversationViewManager,
                    payload1,
                    payload2 as ConversationUnReadMsgListItem,
                    p1 as FeedShareConfigBean,
                )
            }
            else -> {
                val updateTime = owner as String
                val userId = payload2 as String?
                val db = p1 as SQLiteConnection
                // The three placeholders take category, updateTime and userId in that order; a
                // null category or userId is bound as SQL NULL rather than text.
                val stmt = db.prepare("update t_video_sheet_state set subcategories_title = ? , update_time = ? where user_id = ?")
                val category = payload1
                try {
                    if (category == null) stmt.bindNull(1) else stmt.bindText(1, category)
                    stmt.bindText(2, updateTime)
                    if (userId == null) stmt.bindNull(3) else stmt.bindText(3, userId)
                    stmt.step()
                    // The changed row count becomes the lambda's result; the statement is closed
                    // in finally even when binding or stepping throws.
                    getTotalChangedRows(db)
                } finally {
                    stmt.close()
                }
            }
        }
    }
}
