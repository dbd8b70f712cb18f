/*
 * Renders couple challenge rows in one of two forms. A row flagged isChanallenage shows its
 * content plus up to two award names and sub types as text. Any other row shows a status badge
 * chosen by status 0 to 4, an optional remaining-time label, and its awards in a nested list
 * driven by CoupleItemGiftAdper. Every bind first hides the optional views, so each branch only
 * turns on what it needs instead of undoing the previous item's layout.
 */
package cybemex.couple.adapter

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter

import cybemex.couple.R
import cybemex.couple.databinding.LayoutCoupleChallengeItemBinding
import cybemex.couple.model.CoupleChallengeListResult
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils

class CoupleChallengeAdapter : BaseQuickAdapter<CoupleChallengeListResult.CoupleChallengeList, CoupleChallengeAdapter.VH>() {
    /**
     * Inflates the row with its parent for layout params but does not attach it, as RecyclerView
     * requires; the binding is then bound to that inflated root.
     */
    class VH(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_couple_challenge_item, parent, false)) {
        val binding: LayoutCoupleChallengeItemBinding = LayoutCoupleChallengeItemBinding.bind(itemView)
    }
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: CoupleChallengeListResult.CoupleChallengeList?
    ) {
        // A null item leaves the holder exactly as it was last bound.
        if (item != null) {
            holder.binding.type.text = item.title
            holder.binding.name.text = item.name
            // Recycled holders arrive showing whatever the previous item set, so the award rows,
            // the separator, the gift list and the status views start hidden here. status and
            // leftTime use INVISIBLE, so they keep their space in the layout.
            holder.binding.award2.visibility = View.GONE
            holder.binding.textView8.visibility = View.GONE
            holder.binding.awardHappiness2.visibility = View.GONE
            holder.binding.awardMessage2.visibility = View.GONE
            holder.binding.rvGift.visibility = View.GONE
            holder.binding.award1.visibility = View.GONE
            holder.binding.awardMessage1.visibility = View.GONE
            holder.binding.awardHappiness.visibility = View.GONE
            holder.binding.status.visibility = View.INVISIBLE
            holder.binding.leftTime.visibility = View.INVISIBLE
            // Only an explicit true selects the award-text form; false and null both fall through
            // to the status form.
            if (item.isChanallenage == true) {
                holder.binding.content.text = item.content
                holder.binding.awardMessage.visibility = View.GONE
                val awardList = item.award
                // Only the first two awards are read, and a null or empty list leaves every award
                // row hidden. For example, one award with awardName set and sub_type null shows
                // awardMessage1 only, and the second row stays hidden from the reset.
                if (!awardList.isNullOrEmpty()) {
                    // Each label is shown only when its own field is non-null, so a name can
                    // appear without its sub type and the other way round.
                    holder.binding.awardMessage1.visibility = if (awardList[0].awardName != null) View.VISIBLE else View.GONE
                    holder.binding.awardMessage1.text = awardList[0].awardName
                    holder.binding.awardHappiness.visibility = if (awardList[0].sub_type != null) View.VISIBLE else View.GONE
                    holder.binding.awardHappiness.text = awardList[0].sub_type
                    if (item.award.size > 1) {
                        holder.binding.awardMessage2.visibility = if (awardList[1].awardName != null) View.VISIBLE else View.GONE
                        // textView8 is shown only when a second award exists.
                        holder.binding.textView8.visibility = View.VISIBLE
                        holder.binding.awardMessage2.text = awardList[1].awardName
                        holder.binding.awardHappiness2.visibility = if (awardList[1].sub_type != null) View.VISIBLE else View.GONE
                        holder.binding.awardHappiness2.text = awardList[1].sub_type
                    }
                }
            } else {
                // These repeat the reset above and keep the award-text views off in the status
                // form.
                holder.binding.awardHappiness.visibility = View.GONE
                holder.binding.awardHappiness2.visibility = View.GONE
                holder.binding.awardMessage1.visibility = View.GONE
                holder.binding.awardMessage2.visibility = View.GONE
                holder.binding.textView8.visibility = View.GONE
                holder.binding.awardMessage.visibility = View.GONE
                holder.binding.rvGift.visibility = View.VISIBLE
                // A fresh one-span layout manager is set on every bind of this form.
                holder.binding.rvGift.layoutManager = WrapContentGridLayoutManager(context, 1, 0, false)
                // status picks the badge. 0 shows the accept string, 2 the finish string and 3 the
                // over string, all with white text. 1 shows the restart-no string and 4 the fail
                // string, both in color_BE5A45 on the lose background. Any other value leaves
                // status and leftTime invisible and content as the previous bind left it.
                when (item.status) {
                    // Only status 0 shows content as plain text, and it never shows the remaining
                    // time.
                    0 -> {
                        holder.binding.status.visibility = View.VISIBLE
                        holder.binding.status.setText(R.string.couple_challenge_accept)
                        holder.binding.status.setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.R.color.color_FFFFFF
                            )
                        )
                        holder.binding.status.setBackgroundResource(R.drawable.ic_cp_item_start)
                        holder.binding.leftTime.visibility = View.INVISIBLE
                        holder.binding.content.text = item.content
                        CoupleItemGiftAdper(item.award)
                        // Each bind creates a new gift adapter from this item's awards, replacing
                        // whatever the recycled list held.
                        holder.binding.rvGift.adapter = CoupleItemGiftAdper(item.award)
                    }

                    1 -> {
                        holder.binding.status.visibility = View.VISIBLE
                        holder.binding.status.setBackgroundResource(R.drawable.ic_cp_item_lose)
                        holder.binding.status.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_BE5A45
                            )
                        )
                        holder.binding.status.setText(R.string.couple_message_restart_no)
                        // The remaining-time label shows only for non-empty text;
                        // TextUtils.isEmpty treats null as empty, so null also hides it.
                        if (!TextUtils.isEmpty(item.leftTime)) {
                            holder.binding.leftTime.visibility = View.VISIBLE
                            holder.binding.leftTime.text = item.leftTime
                        } else {
                            holder.binding.leftTime.visibility = View.INVISIBLE
                        }
                        // Statuses 1 to 4 fill content, finishCount and totalCount into
                        // couple_challenge_content in that order. The SpannableString adds no
                        // spans, so it displays as the plain formatted text.
                        val s = MessageUtils.getString(R.string.couple_challenge_content, item.content, item.finishCount, item.totalCount)
                        val spannableString = SpannableString(s)
                        holder.binding.content.text = spannableString
                        holder.binding.rvGift.adapter = CoupleItemGiftAdper(item.award)
                    }

                    2 -> {
                        holder.binding.status.visibility = View.VISIBLE
                        holder.binding.status.setText(R.string.couple_challenge_finish)
                        holder.binding.status.setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.R.color.color_FFFFFF
                            )
                        )
                        holder.binding.status.setBackgroundResource(R.drawable.ic_cp_item_start)
                        // Same remaining-time rule as status 1.
                        if (!TextUtils.isEmpty(item.leftTime)) {
                            holder.binding.leftTime.visibility = View.VISIBLE
                            holder.binding.leftTime.text = item.leftTime
                        } else {
                            holder.binding.leftTime.visibility = View.INVISIBLE
                        }
                        // Same formatted content as status 1; only the badge differs.
                        val s = MessageUtils.getString(R.string.couple_challenge_content, item.content, item.finishCount, item.totalCount)
                        val spannableString = SpannableString(s)
                        holder.binding.content.text = spannableString
                        holder.binding.rvGift.adapter = CoupleItemGiftAdper(item.award)
                    }

                    3 -> {
                        holder.binding.status.visibility = View.VISIBLE
                        holder.binding.status.setText(R.string.couple_challenge_over)
                        holder.binding.status.setTextColor(
                            ContextCompat.getColor(
                                context,
                                com.R.color.color_FFFFFF
                            )
                        )
                        // Status 3 has its own complete background but keeps the white text of
                        // statuses 0 and 2.
                        holder.binding.status.setBackgroundResource(R.drawable.ic_cp_item_complete)
                        if (!TextUtils.isEmpty(item.leftTime)) {
                            holder.binding.leftTime.visibility = View.VISIBLE
                            holder.binding.leftTime.text = item.leftTime
                        } else {
                            holder.binding.leftTime.visibility = View.INVISIBLE
                        }
                        val s = MessageUtils.getString(R.string.couple_challenge_content, item.content, item.finishCount, item.totalCount)
                        val spannableString = SpannableString(s)
                        holder.binding.content.text = spannableString
                        holder.binding.rvGift.adapter = CoupleItemGiftAdper(item.award)
                    }

                    4 -> {
                        holder.binding.status.visibility = View.VISIBLE
                        // Status 4 matches status 1 in text color and background and differs only
                        // in its string.
                        holder.binding.status.setText(R.string.couple_challenge_fail)
                        holder.binding.status.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_BE5A45
                            )
                        )
                        holder.binding.status.setBackgroundResource(R.drawable.ic_cp_item_lose)
                        // Same remaining-time rule as the other finished states.
                        if (!TextUtils.isEmpty(item.leftTime)) {
                            holder.binding.leftTime.visibility = View.VISIBLE
                            holder.binding.leftTime.text = item.leftTime
                        } else {
                            holder.binding.leftTime.visibility = View.INVISIBLE
                        }
                        val s = MessageUtils.getString(R.string.couple_challenge_content, item.content, item.finishCount, item.totalCount)
                        val spannableString = SpannableString(s)
                        holder.binding.content.text = spannableString
                        holder.binding.rvGift.adapter = CoupleItemGiftAdper(item.award)
                    }
                }
            }
        }
    }
}
