/*
 * Loads one page of a conversation's stored messages that are older than a reference time, then
 * hands them to the callback on the main thread. Rows are read newest-first with a limit, so the
 * page holds the messages closest to the reference time. They are then reversed into oldest-first
 * order. If no anchor wrapper is given, the reference time is the current time. Failures are
 * logged and whatever was collected is still delivered on the main thread.
 */
package cybemex.project.chat.db

import android.text.TextUtils
import com.garteria.PLog
import com.mirezo.ToolKit
import com.mirezo.action.Action
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.LinkedList
import cybemex.project.chat.ConversationHelper
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.common.db.gen.ConversationMsgDBEntityDao

internal class QueryListTask(
    private val fid: String?,
    private val tid: String?,
    private val conversationType: Int,
    private val helper: ConversationMsgDBHelper,
    private val listWrapper: ConversationMsgWrapper?,
    private val limit: Int,
    private val result: Action<MutableList<ConversationMsgWrapper>>?
) {

    /**
     * Run
     * Run DB query and deliver the result on the main thread
     *
     *
     * 如果有传listWrapper，则查询早于listWrapper创建时间的消息
     */
    suspend fun run() {
        // This list is shared by the success and error paths, so a failure partway through still
        // delivers the rows that were converted before it.
        val resultList = LinkedList<ConversationMsgWrapper>()
        try {
            // If either id is empty, the method returns before any delivery.
            if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(tid)) {
                return
            }

            val conversationId = ConversationHelper.getConversationId(conversationType, fid!!, tid!!)
            val dao = helper.mEntityDao
            if (dao != null) {
                // With no anchor, the query reads the latest messages up to now.
                var createTime = System.currentTimeMillis()
                if (listWrapper != null) {
                    val msgId = listWrapper.msg._id
                    val msgEntity = if (msgId != null) helper.getMsgDBEntity(conversationId, msgId) else null
                    // The stored row's msgTime wins; msgTimeLong is used when the id is null or
                    // no row is found.
                    createTime = msgEntity?.msgTime ?: listWrapper.msg.msgTimeLong
                }
                val builder = dao.queryBuilder()
                builder.orderDesc(ConversationMsgDBEntityDao.Properties.MsgTime)
                val conversationCondition =
                    ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId)
                val createTimeCondition =
                    ConversationMsgDBEntityDao.Properties.MsgTime.lt(createTime)
                // The strict lt excludes the anchor message itself from the page.
                builder.where(conversationCondition, createTimeCondition)
                // For example, with rows at msgTime 10, 20, 30 and 40, createTime 35 and limit 2,
                // the query returns 30 and 20.
                builder.limit(limit)
                val list = builder.list()
                if (!ToolKit.isCollectionEmpty(list)) {
                    // Reversing gives oldest-first order, so the example page becomes 20 then 30.
                    Collections.reverse(list!!)
                    for (entity in list) {
                        val wrapper = ConversationHelper.fromDbEntity(entity)
                        resultList.add(wrapper)
                    }
                }
            }
            // Delivery happens on the main thread even when the DAO is null, and in that case the
            // list is empty.
            withContext(Dispatchers.Main) {
                QueryListDeliverTask(result, resultList).run()
            }
        } catch (e: Exception) {
            PLog.e("ConversationMsgDBHelper", "queryList failed", e)
            // Exceptions from the success delivery above are also caught here, so the callback
            // could be invoked a second time.
            withContext(Dispatchers.Main) {
                QueryListErrorDelivery(result, resultList).run()
            }
        }
    }
}
