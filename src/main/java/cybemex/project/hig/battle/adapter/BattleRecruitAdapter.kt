/*
 * Renders team recruitment cards. Each card shows up to eight overlapping member avatars, a member
 * count, and mode and difficulty text whose strings and colours come from provider callbacks. Each
 * card slides up only the first time its teamId is bound, as tracked in animatedTeamIds. Rebinds
 * and cards without a teamId snap to rest. Join taps go to a ClickActionDispatcher built with code
 * 7, the holder and this adapter.
 */
package cybemex.project.hig.battle.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils
import de.hdodenhof.circleimageview.CircleImageView
import cybemex.project.hig.battle.bean.SudBattleTeamRecruitBean
import unnamed.BattleLobbyRecruitCallback
import unnamed.ClickActionDispatcher

@SuppressLint("SetTextI18n")
class BattleRecruitAdapter(
        val recruits: ArrayList<SudBattleTeamRecruitBean>,
        val labelProvider: BattleLobbyRecruitCallback,
        val modeTextProvider: BattleLobbyRecruitCallback,
        val modeColorProvider: BattleLobbyRecruitCallback,
        val difficultyLabelProvider: BattleLobbyRecruitCallback,
        val difficultyTextProvider: BattleLobbyRecruitCallback,
        val difficultyColorProvider: BattleLobbyRecruitCallback
) : RecyclerView.Adapter<BattleRecruitAdapter.RecruitViewHolder>() {

    /**
     * Keeps every teamId that has already animated. Nothing here removes entries, so a team shown
     * again later does not slide in again.
     */
    val animatedTeamIds = HashSet<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecruitViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_battle_recruit, parent, false)
        return RecruitViewHolder(view)
    }

    override fun getItemCount(): Int = recruits.size

    override fun onBindViewHolder(holder: RecruitViewHolder, position: Int) {
        holder.bind(recruits[position])
        val teamId = recruits[position].teamId
        // each team slides in only the first time it is shown
        if (teamId.isNullOrEmpty() || animatedTeamIds.add(teamId).not()) {
            // Cancelling and zeroing the offset stops a slide still running on a recycled view
            // from leaving the row displaced.
            holder.itemView.animate().cancel()
            holder.itemView.translationY = 0f
            return
        }
        val density = holder.itemView.resources.displayMetrics.density
        // The slide starts 130dp below its rest position. At density 2.0 that is 260px, eased back
        // to 0 over 300ms.
        holder.itemView.translationY = 130f * density
        holder.itemView.animate()
                .translationY(0f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .start()
    }

    inner class RecruitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val llAvatars: LinearLayout = itemView.findViewById(R.id.ll_recruit_avatars)
        private val tvJoin: TextView = itemView.findViewById(R.id.tv_recruit_join)
        private val tvMemberCount: TextView = itemView.findViewById(R.id.tv_recruit_member_count)
        private val tvMode: TextView = itemView.findViewById(R.id.tv_recruit_mode)
        private val tvDifficultyLabel: TextView = itemView.findViewById(R.id.tv_recruit_difficulty_label)
        private val tvDifficulty: TextView = itemView.findViewById(R.id.tv_recruit_difficulty)
        /**
         * Exactly eight avatar views are built once per holder, so members beyond the eighth are
         * never shown.
         */
        private val avatarViews = List(8) {
            val density = itemView.context.resources.displayMetrics.density
            val avatarSize = (34 * density).toInt()
            CircleImageView(itemView.context).apply {
                layoutParams = LinearLayout.LayoutParams(avatarSize, avatarSize).apply {
                    // Every avatar after the first has a negative start margin of 10dp, so it
                    // overlaps the previous one.
                    if (it > 0) {
                        marginStart = -(10 * density).toInt()
                    }
                }
            }
        }

        init {
            // The views are added only once, here. bind then only toggles their visibility, so
            // rebinding never adds duplicate views.
            avatarViews.forEach(llAvatars::addView)
            tvJoin.setOnClickListener(ClickActionDispatcher(7, this, this@BattleRecruitAdapter))
        }

        fun bind(item: SudBattleTeamRecruitBean) {
            val members = item.members.orEmpty()
            // Unused slots are hidden. For example, 3 members shows avatars 0 to 2 and hides 3 to
            // 7.
            avatarViews.forEachIndexed { index, imageView ->
                val member = members.getOrNull(index)
                if (member == null) {
                    imageView.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                    // Each avatar loads at 150x150 and shows the default head placeholder until
                    // the image arrives.
                    PicassoUtils.loadSizedPlaceholderView(
                        150,
                        150,
                        R.mipmap.default_head,
                        imageView,
                        member.image
                    )
                }
            }
            // For example, memberCount 3 and maxMembers 5 display "3/5".
            tvMemberCount.text = "${item.memberCount}/${item.maxMembers}"
            // Provider results are cast. Text providers must return a CharSequence and colour
            // providers a Number, or a ClassCastException is thrown.
            tvMode.text = modeTextProvider(item) as CharSequence
            tvMode.setTextColor((modeColorProvider(item) as Number).toInt())
            tvDifficultyLabel.text = difficultyLabelProvider(item) as CharSequence
            tvDifficulty.text = difficultyTextProvider(item) as CharSequence
            tvDifficulty.setTextColor((difficultyColorProvider(item) as Number).toInt())
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
