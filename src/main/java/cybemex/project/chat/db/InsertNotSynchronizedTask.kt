/*
 * Records a message that is not yet synchronized by inserting a marker row into the local message
 * table. The row is keyed by the message's first available id and by its conversation id with a
 * suffix appended.
 */
package cybemex.project.chat.db

import android.text.TextUtils

import com.garteria.DateToolKit
import com.garteria.PLog

import cybemex.project.chat.ConversationHelper
import cybemex.project.chat.bean.ConversationMsg

internal class InsertNotSynchronizedTask(private val conversationMsg: ConversationMsg, private val helper: ConversationMsgDBHelper) {

    fun run() {
        try {
            // The id is the first non-null of serverId, clientId, localId and created_at. A
            // non-null but empty value is still chosen, and the check below then rejects it.
            var uid = conversationMsg.serverId
            if (uid == null) uid = conversationMsg.clientId
            if (uid == null) uid = conversationMsg.localId
            if (uid == null) uid = conversationMsg.created_at
            if (TextUtils.isEmpty(uid)) {
                PLog.logInfo("insert", "insert msg failed :$conversationMsg")
                return
            }
            val cType = conversationMsg.cType
            val fId = conversationMsg.from_id
            val tid = conversationMsg.to_id
            // A null from_id or to_id makes these assertions throw, and the catch below swallows
            // it, so no row is written.
            var temp = ConversationHelper.getConversationId(cType, fId!!, tid!!)
            // The suffix keeps these marker rows apart from the conversation's ordinary rows.
            temp += "not_synchronized"
            val entity = ConversationMsgDBEntity()
            entity.conversationId = temp
            entity.msgId = uid
            // A created_at that cannot be parsed throws here and is swallowed, so nothing is
            // inserted.
            entity.msgTime = DateToolKit.parseUtcDate(conversationMsg.created_at).time
            val dao = helper.mEntityDao
            // When the DAO is null the insert is silently skipped.
            dao?.insert(entity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
