/*
 * Stores a chat message as a database row, either updating the row that already has the same
 * message key or inserting a new one. The key is the first non-empty value among server id, client
 * id, local id and creation time, and getMsgDBEntitySingle looks it up. Both paths serialize the
 * whole message to JSON with GsonTurnToolKit and turn created_at into epoch milliseconds with
 * DateToolKit. Any exception thrown inside is printed and swallowed.
 */
package cybemex.project.chat.db

import android.text.TextUtils

import com.garteria.DateToolKit
import com.garteria.PLog

import cybemex.project.chat.ConversationHelper
import cybemex.project.chat.bean.ConversationMsg
import cybemex.project.common.tool.GsonTurnToolKit

internal inline fun ConversationMsgDBHelper.insertMessage(msgState: Int, conversationMsg: ConversationMsg, fid: String?, tid: String?) {
    try {
        // Only states 32, 16, 2 and 4 are written. Any other msgState, or a null mEntityDao,
        // leaves the table untouched.
        when (msgState) {
            32,
                16,
                2,
                4 -> if (mEntityDao != null) run {
                    // Message key: server id, else client id, else local id, else creation time
                    var msgId = ""
                    if (conversationMsg.getServerId() != null && conversationMsg.getServerId()!!.length > 0) {
                        msgId = conversationMsg.getServerId().toString()
                    } else if (conversationMsg.getClientId() != null && conversationMsg.getClientId()!!.length > 0) {
                        msgId = conversationMsg.getClientId().toString()
                    } else if (conversationMsg.getLocalId() != null && conversationMsg.getLocalId()!!.length > 0) {
                        msgId = conversationMsg.getLocalId().toString()
                    } else if (conversationMsg.created_at != null && conversationMsg.created_at!!.length > 0) {
                        msgId = conversationMsg.created_at.toString()
                    } else {
                        // When there is no usable key at all, the message is not stored and
                        // nothing is logged.
                        return@run
                    }
                    if (TextUtils.isEmpty(msgId)) {
                        PLog.logInfo("ConversationMsgDBHelper", "insert msg failed :$conversationMsg")
                        return
                    }
                    // The lookup receives only msgId, so fid, tid and the conversation type play
                    // no part in finding an existing row.
                    val msgDbEntity = this.getMsgDBEntitySingle(msgId)
                    // An existing row keeps its conversationId, msgId, msgFromId, msgToId and
                    // content. Only time, state and the serialized message are replaced.
                    if (msgDbEntity != null) {
                        msgDbEntity.msgTime = DateToolKit.parseUtcDate(conversationMsg.created_at).time
                        msgDbEntity.msgState = msgState
                        msgDbEntity.content = GsonTurnToolKit.toJsonString(conversationMsg)
                        mEntityDao!!.update(msgDbEntity)
                    } else {
                        // fid and tid are needed only for a new row, and updates go ahead even
                        // when they are empty.
                        if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(tid)) {
                            return@run
                        }
                        // The conversation type here comes from the message itself, not from a
                        // parameter.
                        val id = ConversationHelper.getConversationId(conversationMsg.cType, fid!!, tid!!)
                        val entity = ConversationMsgDBEntity()
                        entity.conversationId = id
                        entity.msgId = msgId
                        entity.msgFromId = conversationMsg.from_id
                        entity.msgToId = conversationMsg.to_id
                        entity.localFilePath = conversationMsg.getLocalFilePath()
                        entity.content = GsonTurnToolKit.toJsonString(conversationMsg)
                        entity.msgState = msgState
                        entity.msgTime = DateToolKit.parseUtcDate(conversationMsg.created_at).time
                        mEntityDao!!.insert(entity)
                    }
                }
        }
    } catch (t: Exception) {
        t.printStackTrace()
    }
}
