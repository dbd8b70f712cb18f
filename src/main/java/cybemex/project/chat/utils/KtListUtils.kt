/*
 * Holds two chat list helpers. One picks an index letter for a name. The other applies recall and
 * delete updates and a time cut-off to a cached message list in place and reports whether anything
 * changed.
 */
package cybemex.project.chat.utils

import android.text.TextUtils
import com.nornedex.GlobalUserState
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.chat.bean.ConversationUpdatesMsg
import java.util.Locale

object KtListUtils {

    /** 提取首字母并转大写，非 A-Z 归到 # */
    fun toIndexLetter(name: String): String {
        // 取第一个字符，并转成大写
        val firstChar = name.take(1).uppercase(Locale.getDefault())
        // An empty name or a first character outside A-Z, such as a digit or a Chinese character,
        // maps to #; "alice" gives "A".
        return if (firstChar.matches(Regex("[A-Z]"))) firstChar else "#"
    }

    /**
     * 把更新列表中的操作（撤回、删除）应用到数据源，并移除早于给定时间的消息
     * @param mDataSource 当前内存缓存（可变 List）
     * @param updateList  消息返回的更新列表
     * @param now         时间阈值（毫秒），早于它的消息会被移除
     * @return            是否发生实际变化
     */
    fun applyUpdatesAndExpire(
        mDataSource: MutableList<ConversationMsgWrapper>,
        updateList: List<ConversationUpdatesMsg?>,
        now: Long
    ): Boolean {
        var changed = false

        // 1. 应用撤回 / 删除
        val copy = ArrayList(mDataSource)
        // Looping over a snapshot lets entries be removed from mDataSource mid-loop without a
        // ConcurrentModificationException.
        copy.forEach { wrapper ->
            updateList.forEach { update ->
                if (update == null) return@forEach
                when (update.type) {
                    2 -> { // 删除
                        // A delete removes the message only when the current user's id is in
                        // userdelList; deletes aimed at other users leave it in place.
                        if (TextUtils.equals(wrapper.msg._id, update.msg_server_id)
                            && update.extra_data?.userdelList?.contains(GlobalUserState.INSTANCE.userId) == true) {
                            mDataSource.remove(wrapper)
                            changed = true
                        }
                    }
                    1 -> { // 撤回
                        if (TextUtils.equals(wrapper.msg._id, update.msg_server_id)) {
                            // The snapshot holds the same wrapper objects, so setting the flag
                            // here already shows in mDataSource.
                            wrapper.msg.cov_data?.data?.recallFlag = 1
                            // 删除后下标会偏移，按当前位置写回
                            val pos = mDataSource.indexOf(wrapper)
                            if (pos >= 0) mDataSource[pos] = wrapper
                            changed = true
                        }
                    }
                }
            }
        }

        // 2. 移除早于 now 的消息
        copy.forEach { wrapper ->
            if (wrapper.msg.getMsgTimeLong() < now) {
                // With now at 2000, a message timed 1000 is dropped, and one timed 2000 or later
                // stays.
                mDataSource.remove(wrapper)
                changed = true
            }
        }
        return changed
    }
}
