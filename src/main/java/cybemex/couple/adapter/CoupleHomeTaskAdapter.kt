/*
 * Binds home-screen couple tasks to rows whose content depends on a numeric status from 0 to 4.
 * Each status sets the badge's text, background and colour, and decides whether the remaining time
 * and the now/task progress appear. Every branch takes the task name, type, description and award
 * name from either the plain fields or the _tw fields, depending on ToolKit.isSimplifiedChinese.
 * Each branch also loads the gift image, with default_head as the placeholder. The companion's
 * formatLeftTime turns a millisecond count into a day-and-hour label for the left_time view.
 */
package cybemex.couple.adapter

import android.content.Context
import android.text.SpannableString
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.mirezo.ToolKit
import cybemex.couple.R
import cybemex.couple.model.CoupleHomeTaskResult
import cybemex.project.common.utils.MessageUtils
import unnamed.TextBuildUtils

class CoupleHomeTaskAdapter : BaseQuickAdapter<CoupleHomeTaskResult.ListDTO, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CoupleHomeTaskResult.ListDTO?) {
        // A null item returns early and leaves the recycled row unchanged.
        item ?: return
        if (ToolKit.isSimplifiedChinese) {
            holder.setText(R.id.name, item.task_info.name)
            holder.setText(R.id.type, item.task_info.type_name)
        } else {
            holder.setText(R.id.name, item.task_info.name_tw)
            holder.setText(R.id.type, item.task_info.type_name_tw)
        }

        // Rows are recycled, so type_lose is hidden before the branch runs, and only status 4
        // shows it again. Without this reset, a row that once held status 4 would keep showing the
        // marker.
        holder.setVisible(R.id.type_lose, false)
        // A status outside 0..4 matches no branch, so the badge, left_time, content, award text
        // and image all keep their values from the row's previous item.
        when (item.status) {
            // Status 0 always hides left_time, even when remain_time is set. Its content is the
            // bare description, with no progress counts.
            0 -> {
                holder.setVisible(R.id.status, true)
                holder.setText(R.id.status, R.string.couple_challenge_challenge)
                holder.setBackgroundResource(R.id.status, R.drawable.ic_cp_item_atonce)
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, com.R.color.color_FFFFFF))
                holder.setVisible(R.id.left_time, false)
                if (ToolKit.isSimplifiedChinese) {
                    holder.setText(R.id.content, item.task_info.describe)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name)
                } else {
                    holder.setText(R.id.content, item.task_info.describe_tw)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name_tw)
                }
                val img: String? = item.task_info.gift.image
                PicassoUtils.loadWithLoaderPlaceholder(
                        holder.getView<ImageView>(R.id.award1), img, com.R.mipmap.default_head
                )
            }
            // Status 1 shows the in-progress badge. Its content includes the progress, for example
            // describe, now_value 3 and task_value 10 formatted through couple_challenge_content.
            1 -> {
                holder.setVisible(R.id.status, true)
                holder.setBackgroundResource(R.id.status, R.drawable.ic_cp_item_lose)
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_BE5A45))
                holder.setText(R.id.status, R.string.couple_challenge_challenge_ing)
                // remain_time may be null; in that case left_time is hidden rather than left with
                // a stale value. A non-null value is converted to Long and treated as milliseconds
                // by formatLeftTime.
                if (item.remain_time != null) {
                    holder.setVisible(R.id.left_time, true)
                    holder.setText(R.id.left_time, formatLeftTime(item.remain_time.toLong()))
                } else {
                    holder.setVisible(R.id.left_time, false)
                }
                // Both language branches format the same resource and set award_message. They
                // differ only in which description and dress name fields they read.
                val ms = if (ToolKit.isSimplifiedChinese) {
                    val describe = MessageUtils.getString(
                            R.string.couple_challenge_content,
                            item.task_info.describe,
                            item.now_value,
                            item.task_value
                    )
                    val ms = SpannableString(describe)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name)
                    ms
                } else {
                    val describe_tw = MessageUtils.getString(
                            R.string.couple_challenge_content,
                            item.task_info.describe_tw,
                            item.now_value,
                            item.task_value
                    )
                    val ms = SpannableString(describe_tw)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name_tw)
                    ms
                }
                holder.setText(R.id.content, ms)
                val img: String? = item.task_info.gift.image
                PicassoUtils.loadWithLoaderPlaceholder(
                        holder.getView<ImageView>(R.id.award1), img, com.R.mipmap.default_head
                )
            }
            // Status 2 lays out the remaining time and the progress line the same way as status 1.
            // Only the badge text, background and colour differ.
            2 -> {
                holder.setVisible(R.id.status, true)
                holder.setText(R.id.status, R.string.couple_challenge_finish)
                holder.setBackgroundResource(R.id.status, R.drawable.ic_cp_item_start)
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, com.R.color.color_FFFFFF))
                if (item.remain_time != null) {
                    holder.setVisible(R.id.left_time, true)
                    holder.setText(R.id.left_time, formatLeftTime(item.remain_time.toLong()))
                } else {
                    holder.setVisible(R.id.left_time, false)
                }
                val ms = if (ToolKit.isSimplifiedChinese) {
                    val describe = MessageUtils.getString(
                            R.string.couple_challenge_content,
                            item.task_info.describe,
                            item.now_value,
                            item.task_value
                    )
                    val ms = SpannableString(describe)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name)
                    ms
                } else {
                    val describe_tw = MessageUtils.getString(
                            R.string.couple_challenge_content,
                            item.task_info.describe_tw,
                            item.now_value,
                            item.task_value
                    )
                    val ms = SpannableString(describe_tw)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name_tw)
                    ms
                }
                holder.setText(R.id.content, ms)
                val img: String? = item.task_info.gift.image
                PicassoUtils.loadWithLoaderPlaceholder(
                        holder.getView<ImageView>(R.id.award1), img, com.R.mipmap.default_head
                )
            }
            // Status 3 uses the completed background with color_BE5A45 text. Like status 0, its
            // content is the bare description with no counts, but left_time follows remain_time.
            3 -> {
                holder.setVisible(R.id.status, true)
                holder.setText(R.id.status, R.string.couple_challenge_over)
                holder.setBackgroundResource(R.id.status, R.drawable.ic_cp_item_complete)
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_BE5A45))
                if (item.remain_time != null) {
                    holder.setVisible(R.id.left_time, true)
                    holder.setText(R.id.left_time, formatLeftTime(item.remain_time.toLong()))
                } else {
                    holder.setVisible(R.id.left_time, false)
                }
                if (ToolKit.isSimplifiedChinese) {
                    holder.setText(R.id.content, item.task_info.describe)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name)
                } else {
                    holder.setText(R.id.content, item.task_info.describe_tw)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name_tw)
                }
                val img: String? = item.task_info.gift.image
                PicassoUtils.loadWithLoaderPlaceholder(
                        holder.getView<ImageView>(R.id.award1), img, com.R.mipmap.default_head
                )
            }
            // Status 4 binds like status 3 with its own badge, and it is the only status that
            // makes type_lose visible.
            4 -> {
                holder.setVisible(R.id.status, true)
                holder.setText(R.id.status, R.string.couple_message_restart_hallenges)
                holder.setBackgroundResource(R.id.status, R.drawable.ic_cp_item_start)
                holder.setTextColor(R.id.status, ContextCompat.getColor(context, com.R.color.color_FFFFFF))
                if (item.remain_time != null) {
                    holder.setVisible(R.id.left_time, true)
                    holder.setText(R.id.left_time, formatLeftTime(item.remain_time.toLong()))
                } else {
                    holder.setVisible(R.id.left_time, false)
                }
                if (ToolKit.isSimplifiedChinese) {
                    holder.setText(R.id.content, item.task_info.describe)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name)
                } else {
                    holder.setText(R.id.content, item.task_info.describe_tw)
                    holder.setText(R.id.award_message, item.task_info.gift.dress_name_tw)
                }
                holder.setVisible(R.id.type_lose, true)
                val img: String? = item.task_info.gift.image
                PicassoUtils.loadWithLoaderPlaceholder(
                        holder.getView<ImageView>(R.id.award1), img, com.R.mipmap.default_head
                )
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // There is one view type, so every row inflates layout_couple_home_item and
        // QuickViewHolder looks up the ids.
        return QuickViewHolder(R.layout.layout_couple_home_item, parent)
    }

    companion object {
        @JvmStatic
        fun formatLeftTime(time: Long): String {
            // The parameter is copied into a var so it can be divided in place.
            var time: Long = time
            time /= 1000 //把毫秒变成秒
            // 24 * 3600 is the Int 86,400, which is widened to Long for the division.
            val day: Long = time / (24 * 3600) //得到天
            // Takes the seconds left after whole days and divides by 3600, so hour is 0..23 for
            // non-negative input.
            val hour: Long = time % (24 * 3600) / 3600 //得到小时
            val sb: StringBuilder = StringBuilder()
            // A day count under 10 goes through TextBuildUtils.appendWithLong with a "0" prefix
            // and the day suffix. A count of 10 or more is appended as is, for example "11天".
            if (day > 0) { //大于一天
                if (day < 10) {
                    TextBuildUtils.appendWithLong(sb, "0", day, "天")
                } else {
                    sb.append(day)
                    sb.append("天")
                }
            }
            // The hour is zero-padded to two digits. The hour suffix comes from a string resource,
            // while the day suffix is a literal.
            if (hour < 10) {
                sb.append("0")
                sb.append(hour)
                sb.append(MessageUtils.getString(com.support.R.string.hour))
            } else {
                sb.append(hour)
                sb.append(MessageUtils.getString(com.support.R.string.hour))
            }
            return sb.toString()
        }
    }

}
