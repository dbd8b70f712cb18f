/*
 * Callback that takes one result value and updates one of two screens, chosen by mode. Mode 0
 * reads the value as an OperationResult. When that result is present, it toggles the join state of
 * the ActivityNoticeFragment item at position, adjusts its join count, redraws that row and warns
 * if notifications are off. Any other mode reads the value as an Int count and writes an
 * administrator subtitle into the hosting ConversationSettingActivity, with position as the
 * denominator.
 */
package unnamed

import com.R
import com.garteria.ToastToolKit
import cybemex.project.chat.ConversationSettingActivity
import cybemex.project.chat.fragment.GroupModificationsFragment
import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.NotificationUtil
import cybemex.project.notice.entity.ActivityNoticeBean
import cybemex.project.notice.entity.OperationResult
import cybemex.project.notice.fragment.ActivityNoticeFragment

class NoticeJoinAdminCallback(val fragment: SafeFragment, val position: Int,
                              val mode: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val fragment = this.fragment as ActivityNoticeFragment
                val result = p1 as OperationResult?
                if (result != null) {
                    val join_total = (fragment.adapter.items[position] as (ActivityNoticeBean.DataBean.DocsBean)).join_total
                    // The new state is isJoin != true, so a null state counts as not joined and
                    // becomes true.
                    val isJoin = (fragment.adapter.items[position] as (ActivityNoticeBean.DataBean.DocsBean)).isIs_join
                    (fragment.adapter.items[position] as (ActivityNoticeBean.DataBean.DocsBean)).isIs_join = (isJoin != true)
                    val booleanValue = (fragment.adapter.items[position] as (ActivityNoticeBean.DataBean.DocsBean)).isIs_join
                    // A null join_total counts as 0, so a join gives 1 and a leave gives -1; 4
                    // becomes 5 on a join.
                    val newTotal = if (booleanValue) {
                        (join_total ?: 0) + 1
                    } else {
                        (join_total ?: 0) - 1
                    }
                    (fragment.adapter.items[position] as (ActivityNoticeBean.DataBean.DocsBean)).join_total = newTotal
                    fragment.adapter.notifyItemChanged(position)
                    // 再检查是否打开了通知
                    val context = fragment.context
                    // The join change is already applied, and the toast is only a reminder shown
                    // when notifications are disabled.
                    if (context != null && !(NotificationUtil.isNotifyEnabled(context))) {
                        ToastToolKit.showRes(R.string.str_notification_tips)
                    }
                }
            }

            else -> {
                val fragment = this.fragment as GroupModificationsFragment
                val count = p1 as Int
                val activity = fragment.getActivity() as? ConversationSettingActivity
                // Both branches build the same shape: with count 2 and position 5 the suffix is
                // (2/5), and with count 0 it is (0/5).
                if (count == 0) {
                    if (activity != null) {
                        val subName = MessageUtils.getString(R.string.conversation_chat_add_an_administrator) + "(0/" + position + ")"
                        activity.subjectTextView?.text = subName
                    }
                } else {
                    if (activity != null) {
                        val subName = MessageUtils.getString(R.string.conversation_chat_add_an_administrator) + "(" + count + "/" + position + ")"
                        activity.subjectTextView?.text = subName
                    }
                }
            }
        }
    }
}
