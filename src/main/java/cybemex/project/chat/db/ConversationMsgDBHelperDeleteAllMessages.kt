/*
 * Deletes every stored message whose conversation id equals tid, then the rows keyed by
 * concatStrings of tid and the current user's id, and finally the rows keyed by that key joined
 * with "backup". Each of the three passes queries matching entities through mEntityDao and deletes
 * them one at a time, and no pass depends on another. A null or empty tid deletes nothing.
 */
package cybemex.project.chat.db

import android.text.TextUtils

import com.nornedex.GlobalUserState

import cybemex.project.common.db.gen.ConversationMsgDBEntityDao

import unnamed.ObfuscationFreeHelpers

internal inline fun ConversationMsgDBHelper.deleteAllMessages(tid: String?) {
    if (!TextUtils.isEmpty(tid)) {
        // mEntityDao is checked again before each pass, and a null DAO skips only that pass. A
        // delete that throws is ignored, so the remaining rows are still removed.
        if (mEntityDao != null) run {
            val query = mEntityDao!!.queryBuilder()
            query.where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(tid))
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
        // The user id is read once and both derived keys below use it.
        val myUserId = GlobalUserState.getGlobalState().getUserId()
        // Also clear the current user's copy of the conversation and its backup
        run {
            val tidPair = ObfuscationFreeHelpers.concatStrings(tid, myUserId)
            val tempTid = ObfuscationFreeHelpers.concatStrings(tidPair, "backup")
            if (mEntityDao != null) run {
                val query = mEntityDao!!.queryBuilder()
                query.where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(tidPair))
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
            if (mEntityDao != null) run {
                val query = mEntityDao!!.queryBuilder()
                query.where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(tempTid))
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
}
