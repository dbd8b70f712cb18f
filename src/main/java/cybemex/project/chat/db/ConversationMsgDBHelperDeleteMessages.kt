/*
 * Deletes the rows of a single message. ConversationHelper rebuilds the conversation id from the
 * type and both participant ids, and only rows matching both that id and msgId are removed. An
 * empty fid or tid does nothing, and an exception from a single delete is ignored.
 */
package cybemex.project.chat.db

import android.text.TextUtils

import cybemex.project.chat.ConversationHelper
import cybemex.project.common.db.gen.ConversationMsgDBEntityDao

internal inline fun ConversationMsgDBHelper.deleteMessages(fid: String?, tid: String?, conversationType: Int, msgId: String?) {
    if (!TextUtils.isEmpty(fid) && !TextUtils.isEmpty(tid)) {
        val conversationId = ConversationHelper.getConversationId(conversationType, fid!!, tid!!)
        if (mEntityDao != null) run {
            val query = mEntityDao!!.queryBuilder()
            query.where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(conversationId), ConversationMsgDBEntityDao.Properties.MsgId.eq(msgId))
            val results = query.list()
            if (results != null) {
                for (result in results) {
                    try {
                        mEntityDao!!.delete(result)
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }
}
