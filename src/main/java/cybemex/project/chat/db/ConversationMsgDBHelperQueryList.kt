/*
 * Checks which messages of a list are already stored for one conversation, inserts the missing
 * ones, and reports through a callback on the main thread. It collects the message ids and queries
 * rows matching the conversation id, those ids and a time before now. It then compares the row
 * count with the id count to pick one of three outcomes. The callback gets true only when every
 * message was already stored, and false after inserts or on any exception.
 */
package cybemex.project.chat.db

import com.garteria.PLog
import com.nornedex.GlobalUserState
import com.mirezo.action.Action
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.withContext
import cybemex.project.chat.ConversationHelper
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.common.db.gen.ConversationMsgDBEntityDao
import org.greenrobot.greendao.query.WhereCondition
import java.util.LinkedList

private suspend fun ConversationMsgDBHelper.queryListCheckIds(
        conversationMsgList: List<ConversationMsg>?,
        conversationType: Int, fid: String?, tid: String?, result: Action<Boolean>) {
    try {
        val msgIdList = LinkedList<String>().also { msgIdList ->
            conversationMsgList?.forEach {
                msgIdList.add(it._id)
            }
        }
        // A null or empty list returns without ever invoking the callback; so does a missing dao
        // below.
        if (msgIdList.isEmpty()) {
            return
        }

        // Both ids must be non-null; a null throws here, lands in the catch and reports false.
        val conversationId = ConversationHelper.getConversationId(conversationType, fid!!, tid!!)
        val now = System.currentTimeMillis()
        val dao = mEntityDao ?: return
        // The IN clause gets one placeholder per id, e.g. three ids give " IN (?,?,?)", bound from
        // this array.
        val msgIdArray = msgIdList.toTypedArray()
        // conversation id matches, msg id in the local id list, msg time before now
        val queryBuilder = dao.queryBuilder().run {
            where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId),
                    WhereCondition.PropertyCondition(ConversationMsgDBEntityDao.Properties.MsgId,
                            msgIdArray.joinToString(",", " IN (", ")") { "?" }, msgIdArray),
                    WhereCondition.PropertyCondition(ConversationMsgDBEntityDao.Properties.MsgTime, "<?", now))
        }
        val entityIdList: List<ConversationMsgDBEntity>? = queryBuilder.list()
        val countByList = entityIdList?.size

        val countByLocalIds = msgIdList.size
        // Counts are compared, not ids: e.g. ids a, b, c with three matching rows report true
        // without any insert.
        if (countByList != null && countByList == countByLocalIds) {
            // 本地已有全部数据
            withContext(Main) {
                resultOne(result)
            }
            return
        }
        // No matching rows, so every message in the list is inserted.
        if (countByList != null && countByList == 0) {
            // 本地无数据, 调用insert()
            val selfId = GlobalUserState.getGlobalState().userId
            conversationMsgList?.forEach {
                insert(selfId, tid, it, 32)
            }
            withContext(Main) {
                resultTwo(result)
            }
            return
        }

        // 本地只有一部分数据，根据id差集将另外一部分数据insert()
        val selfId = GlobalUserState.getGlobalState().userId
        // E.g. ids a, b, c with only a stored: b and c are inserted, then false is reported.
        val entityIdSet = entityIdList!!.map { it.msgId }.toSet()
        val diffIds: List<String> =
                if (entityIdSet.isNotEmpty()) {
                    msgIdList.filter { id -> !entityIdSet.contains(id) }
                } else msgIdList.toList()
        conversationMsgList?.forEach {
            if (diffIds.contains(it._id)) {
                insert(selfId, tid, it, 32)
            }
        }
        withContext(Main) {
            resultThree(result)
        }
    } catch (e: Exception) {
        // Any exception, including one thrown by insert, is logged here and then reported as false
        // on the main thread.
        PLog.e("ConversationMsgDBHelper", "queryList(check ids) failed", e)
        withContext(Main) {
            result.failedCallback()
        }
    }
}

/**
 * Every message of the list was stored already.
 */
private fun resultOne(result: Action<Boolean>) = result.func(true)

/**
 * None was stored; all were inserted now.
 */
private fun resultTwo(result: Action<Boolean>) = result.func(false)

/**
 * Some were stored; the others were inserted now.
 */
private fun resultThree(result: Action<Boolean>) = result.func(false)

/**
 * Failure reports the same false value as the insert outcomes, so the callback cannot tell them
 * apart.
 */
private fun Action<Boolean>.failedCallback() = func(false)
