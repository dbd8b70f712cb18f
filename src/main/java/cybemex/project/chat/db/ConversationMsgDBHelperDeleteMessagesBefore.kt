/*
 * Removes the messages of conversation tid whose MsgTime is strictly below time, and keeps rows
 * stamped exactly at time. The raw "<?" condition binds time as the SQL parameter. An empty tid
 * deletes nothing.
 */
package cybemex.project.chat.db

import android.text.TextUtils

import cybemex.project.common.db.gen.ConversationMsgDBEntityDao

import org.greenrobot.greendao.query.WhereCondition

internal inline fun ConversationMsgDBHelper.deleteAllMessagesBefore(tid: String?, time: Long) {
    if (!TextUtils.isEmpty(tid)) {
        if (mEntityDao != null) run {
            val query = mEntityDao!!.queryBuilder()
            query.where(ConversationMsgDBEntityDao.Properties.ConversationId.eq(tid), WhereCondition.PropertyCondition(ConversationMsgDBEntityDao.Properties.MsgTime, "<?", time))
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
