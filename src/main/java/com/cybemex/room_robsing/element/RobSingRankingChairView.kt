/*
 * Fills one ranking-dialog row from a room user, or from a locked-chair placeholder when there is
 * no user, and picks a rank badge from the given rank. The constructor does all the work, so the
 * view group must already hold the row's layout.
 */
package com.cybemex.room_robsing.element

import android.view.ViewGroup
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.databinding.LayoutDialogRankingChildBinding
import cybemex.project.common.model.EnterRoomResult

class RobSingRankingChairView(
        viewGroup: ViewGroup,
        rank: Int,
        item: EnterRoomResult.EnterRoomUserItem?
){

    /**
     * Binds to the existing view group instead of inflating, so the row layout must be its
     * content.
     */
    private val binding = LayoutDialogRankingChildBinding.bind(viewGroup)

    init {
        with(binding){
            val context = rankingImage.context
            val winText = context.getString(R.string.str_rob_game_win)
            // A null item stands for an empty seat, which shows the lock image, no name and the
            // bare win label with no score.
            if (item != null){
                nameText.text = item.name
                headDecorView.setUserHeadImageUrl(item.avatar)
                // Position is zero-based and shown one-based: position 0 displays as "1".
                numberText.text = (item.position + 1).toString()
                // The score is appended straight after the win label with no separator.
                succeedText.text = winText + item.singScore
            } else {
                headDecorView.setImageResource(R.drawable.ic_rob_sing_chair_lock)
                nameText.text = ""
                succeedText.text = winText
            }
            // Ranks 0 and below share the first badge, and ranks above 6 leave the badge image
            // untouched.
            if (rank <= 1) {
                rankingImage.setImageResource(R.drawable.ic_rank_1)
            }
            if (rank == 2) {
                rankingImage.setImageResource(R.drawable.ic_rank_2)
            }
            if (rank == 3) {
                rankingImage.setImageResource(R.drawable.ic_rank_3)
            }
            if (rank == 4) {
                rankingImage.setImageResource(R.drawable.ic_rank_4)
            }
            if (rank == 5) {
                rankingImage.setImageResource(R.drawable.ic_rank_5)
            }
            if (rank == 6) {
                rankingImage.setImageResource(R.drawable.ic_rank_6)
            }
        }
    }

}
