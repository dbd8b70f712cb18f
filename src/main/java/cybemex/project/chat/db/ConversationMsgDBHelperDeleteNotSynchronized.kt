/*
 * Builds the conversation id from the type and both ids, appends "not_synchronized" with
 * concatStrings, and passes that key to deleteAll. It does nothing if fid or tid is empty.
 */
package cybemex.project.chat.db

import android.text.TextUtils

import cybemex.project.chat.ConversationHelper

import unnamed.ObfuscationFreeHelpers

internal inline fun ConversationMsgDBHelper.deleteConversation(fid: String?, tid: String?, conversationType: Int) {
    if (TextUtils.isEmpty(fid) || TextUtils.isEmpty(tid)) {
        return
    }
    val id = ConversationHelper.getConversationId(conversationType, fid!!, tid!!)
    val notSynchronizedConversationId = ObfuscationFreeHelpers.concatStrings(id, "not_synchronized")
    this.deleteAll(notSynchronizedConversationId) //delete all message !!!
}
