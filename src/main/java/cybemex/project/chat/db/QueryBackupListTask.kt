/*
 * Loads one conversation's messages older than an anchor message and delivers them on the main
 * thread in ascending time order. The anchor time comes from a backup entry stored under suffixed
 * conversation and message ids. Rows strictly older than it are read newest first, capped at
 * limit, then reversed. Both success and failure report through result, by way of separate deliver
 * tasks.
 */
package cybemex.project.chat.db

import android.text.TextUtils

import com.garteria.PLog
import com.mirezo.ToolKit
import com.mirezo.action.Action

import java.util.Collections
import java.util.LinkedList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import cybemex.project.chat.ConversationHelper
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.common.db.gen.ConversationMsgDBEntityDao

internal class QueryBackupListTask(private val fid: String,
                                   private val tid: String,
                                   private val conversationType: Int,
                                   private val helper: ConversationMsgDBHelper,
                                   private val wrapper: ConversationMsgWrapper?,
                                   private val limit: Int,
                                   private val result: Action<MutableList<ConversationMsgWrapper>?>?) {

    suspend fun run() {
        val resultList = LinkedList<ConversationMsgWrapper>()
        try {
            // These returns sit inside the try and before delivery, so empty ids, a null wrapper
            // or a null _id never invoke the callback.
            if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(tid)) return
            val conversationId = ConversationHelper.getConversationId(conversationType, fid, tid)
            val dao = helper.mEntityDao
            // A null DAO skips the query, so an empty list is delivered.
            if (dao != null) {
                if (wrapper == null) return
                val msgId = wrapper.msg._id ?: return
                val entity = helper.getMsgDBEntity(conversationId + "backup", msgId + "backup")
                // With no backup entry the time is 0, so only rows with negative times can match.
                val time = entity?.msgTime ?: 0L
                // Sorting descending before the limit keeps the rows nearest the anchor. For
                // example, with limit 20 the query returns the 20 rows just before it.
                val list = dao.queryBuilder().orderDesc(ConversationMsgDBEntityDao.Properties.MsgTime)
                        .where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId),
                                ConversationMsgDBEntityDao.Properties.MsgTime.lt(time)).limit(limit).list()
                if (!ToolKit.isCollectionEmpty(list)) {
                    Collections.reverse(list)
                    for (temp in list) {
                        resultList.add(ConversationHelper.fromDbEntity(temp))
                    }
                }
            }
            withContext(Dispatchers.Main) {
                QueryBackupDeliverTask(result, resultList).run()
            }

        } catch (e: Exception) {
            PLog.logException("ConversationMsgDBHelper", "queryBackupList failed", e)
            withContext(Dispatchers.Main) {
                QueryBackupErrorDeliverTask(result, resultList).run()
            }
        }
    }
}
