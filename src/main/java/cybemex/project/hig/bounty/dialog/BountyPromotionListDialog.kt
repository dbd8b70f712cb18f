/*
 * Shows a centered, full-width dialog over a transparent window, listing either the top scorers or
 * the finished tables' results, with a countdown on its confirm button. The constructor runs
 * initView and then initWindow. In promotion mode the ranked user ids are cut to 32, 16 or 8 and
 * shown through ParticipantAdapter. Otherwise each table becomes a winner/loser row, with details
 * looked up through the room context, and is shown only for game status 13 or 14. Tapping a head
 * opens UserProfileDialog; the button or the countdown's end dismisses the dialog.
 */
package cybemex.project.hig.bounty.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.chad.library.adapter4.BaseQuickAdapter
import com.cybemex.lib_tools.view.LTextView
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.hig.bounty.action.BountyInFo
import cybemex.project.hig.bounty.adapter.BountyPromotionAdapter
import cybemex.project.hig.bounty.adapter.ParticipantAdapter
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.championships.action.TournamentResultsDetailBean
import unnamed.CommonHelper

/**
 * 晋级名单弹窗（赏金赛版本）
 */
class BountyPromotionListDialog(
    val mContext: Context,
    private val isPromotion: Boolean,
    private val tournamentInfo: BountyInFo,
    private val gameStatus: Int,
    var bountyRoomContext: BountyRoomContext?
) : SafeDialog(mContext, R.style.DarkDialog) {

    /**
     * 晋级/积分列表
     */
    private var rvCompetitions: RecyclerView? = null

    /**
     * 我知道啦
     */
    private var ltvIKnow: LTextView? = null

    /**
     * Visible only in promotion mode and hidden for the results list.
     */
    private var coverGroup: Group? = null

    /**
     * initView must come first because it sets the content view that every findViewById call
     * depends on.
     */
    init {
        initView()
        initWindow()
    }

    private fun initView() {
        setContentView(
            CommonHelper.inflateView(
                LayoutInflater.from(mContext),
                R.layout.layout_dialog_bounty_promotion_list,
                null, true, true
            )
        )

        coverGroup = findViewById(R.id.cover_group)

        ltvIKnow = findViewById(R.id.ltv_i_know)
        // The countdown starts in both modes and is fed time_len.PROMOTION; showWaitTime treats
        // that value as milliseconds.
        showWaitTime(tournamentInfo.time_len.PROMOTION, R.string.str_i_know)

        /**
         * 晋级名单、积分排名列表
         */
        if (isPromotion) {
            //积分列表
            coverGroup?.visibility = View.VISIBLE
            rvCompetitions = findViewById<RecyclerView>(R.id.rv_competitions)
            rvCompetitions?.visibility = View.VISIBLE
            rvCompetitions?.layoutManager = WrapContentLinearLayoutManager(mContext)
            rvCompetitions?.itemAnimator = DefaultItemAnimator()

            // Setting showIntegralRound to true makes this adapter show the score ranking view.
            val competitionListAdapter = ParticipantAdapter(bountyRoomContext)
            competitionListAdapter.showIntegralRound = true
            val items: List<BountyInFo.ScoreItem>?
            items = if (tournamentInfo.pk_32_16_game_round_count != 0) {
                val sorts =
                    tournamentInfo.score_sort_user_ids
                val size =
                    sorts?.size ?: 0
                sorts?.subList(
                    0,
                    if (size > 32) 32 else size
                )
            } else if (tournamentInfo.pk_16_8_game_round_count != 0) {
                val sorts =
                    tournamentInfo.score_sort_user_ids
                val size =
                    sorts?.size ?: 0
                sorts?.subList(
                    0,
                    if (size > 16) 16 else size
                )
            } else {
                val sorts =
                    tournamentInfo.score_sort_user_ids
                val size =
                    sorts?.size ?: 0
                sorts?.subList(
                    0,
                    if (size > 8) 8 else size
                )
            }

            // A null score_sort_user_ids leaves items null, so no adapter and no click handler are
            // attached and the list stays empty.
            if (items != null) {
            // subList returns a view of the source list, so it is copied into a new ArrayList
            // before the adapter gets it.
            competitionListAdapter.submitList(ArrayList(items))
            // Only taps on the head view open a profile, and the listener is debounced against
            // repeated taps.
            competitionListAdapter.addOnDebouncedChildClick(R.id.user_head_circle_top) { adapter, view, position ->
                onCompetitionItemClick(this@BountyPromotionListDialog, adapter, view, position)
            }
            rvCompetitions?.adapter = competitionListAdapter
            }

        } else {
            // Results mode uses a different RecyclerView from promotion mode.
            rvCompetitions = findViewById<RecyclerView>(R.id.rv_competitions_new)
            rvCompetitions?.visibility = View.VISIBLE
            rvCompetitions?.layoutManager = WrapContentLinearLayoutManager(mContext)
            rvCompetitions?.itemAnimator = DefaultItemAnimator()

            coverGroup?.visibility = View.GONE

            val results = arrayListOf<TournamentResultsDetailBean>()
            // Each table entry produces exactly one row, in the order that table_info iterates.
            tournamentInfo.table_info?.forEach {
                // The loser stays blank when the winner equals the "empty" marker. Otherwise it is
                // the last player who differs from the winner; for example, players [a, b] with
                // winner a give loser b.
                var loser = ""
                if (!TextUtils.equals("empty", it.value.winner)) {
                    // the loser is the table's player who is not the winner
                    it.value.players.forEach { player ->
                        if (!TextUtils.equals(player, it.value.winner)) {
                            loser = player
                        }
                    }
                }
                // If bountyRoomContext is null, every looked-up field here is null.
                val signUpInfo =
                    bountyRoomContext?.getSignUpData(it.value.winner)
                val win_user_url = signUpInfo?.image
                val win_user_name = signUpInfo?.name
                val win_user_id = signUpInfo?.id
                val loserInfo =
                    bountyRoomContext?.getSignUpData(loser)
                val lose_user_url = loserInfo?.image
                val lose_user_name = loserInfo?.name
                // The loser's raw id is passed even when no sign-up data was found for it.
                results.add(
                    TournamentResultsDetailBean(
                        win_user_url, win_user_name, win_user_id,
                        lose_user_url, lose_user_name, loser, 0,
                        it.value.win_type
                    )
                )
            }
            // Status 13 builds the adapter with first argument 0 and status 14 with 1. Any other
            // status attaches no adapter, so the built rows are not shown.
            when(gameStatus){
                13->{
                    val championAdapter = BountyPromotionAdapter(0,0) { userId -> showUserProfileDialog(mContext, userId) }.apply {
                        this.submitList(results)
                    }
                    rvCompetitions?.setAdapter(championAdapter)
                }

                14->{
                    val championAdapter = BountyPromotionAdapter(1,0) { userId -> showUserProfileDialog(mContext, userId) }.apply {
                        this.submitList(results)
                    }
                    rvCompetitions?.setAdapter(championAdapter)
                }
            }

        }

        /**
         * 我知道啦
         */
        ltvIKnow?.setOnClickListener { handleClick(this@BountyPromotionListDialog, it) }
    }

    /**
     * Zero decor padding with MATCH_PARENT width lets the dialog span the screen, and the
     * transparent backgrounds leave only the layout's own drawing visible.
     */
    private fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        window?.decorView?.setPadding(0, 0, 0, 0)
        val attributes = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attributes
    }

    /**
     * Nothing is released here.
     */
    override fun release() {

    }

    /**
     * Every flag in the profile bean is false and its number is 0; a null userId opens nothing.
     */
    fun showUserProfileDialog(context: Context, userId: String?) {
        val bean = UserProfileCBean(
            0, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false
        )
        if (userId != null) {
            UserProfileDialog(
                context, userId,
                bean, null
            ).show()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showWaitTime(duration: Long?, strSudGameCountdownTheGame: Int) {
        // Integer division truncates: a duration of 15500 becomes 15 seconds, while null or 0
        // falls back to 10.
        val timeDuration: Int =
            if (duration == null || duration == 0L) {
                10
            } else {
                (duration / 1000).toInt()
            }
        CountDownTaskManager.CountDownTask(timeDuration,
            object : CountDownTaskManager.CountDownTaskListener {
                override fun onStart(l: Int) {
                    // The text is the string resource followed by l/60 minutes and l%60 seconds.
                    // Minutes are zero-padded below 10, while seconds are zero-padded only when 9
                    // or less. For example, 125 gives "02:05s", 45 gives "45s" and 7 gives "07s".
                    if (l % 60 > 9) {
                        if (l / 60 > 0) {
                            if (l / 60 > 9) {
                                ltvIKnow?.text =
                                    MessageUtils.getString(strSudGameCountdownTheGame) + l / 60 + ":" + l % 60 + "s"
                            } else {
                                ltvIKnow?.text =
                                    MessageUtils.getString(strSudGameCountdownTheGame) + "0" + l / 60 + ":" + l % 60 + "s"
                            }
                        } else {
                            ltvIKnow?.text =
                                MessageUtils.getString(strSudGameCountdownTheGame) + l % 60 + "s"
                        }
                    } else {
                        if (l / 60 > 0) {
                            if (l / 60 > 9) {
                                ltvIKnow?.text =
                                    MessageUtils.getString(strSudGameCountdownTheGame) + l / 60 + ":0" + l % 60 + "s"
                            } else {
                                ltvIKnow?.text =
                                    MessageUtils.getString(strSudGameCountdownTheGame) + "0" + l / 60 + ":0" + l % 60 + "s"
                            }
                        } else {
                            ltvIKnow?.text =
                                MessageUtils.getString(strSudGameCountdownTheGame) + "0" + l % 60 + "s"
                        }
                    }
                }

                // Each Int tick reformats the text with the same rules as onStart.
                override fun onTick(l: Int) {
                    if (l % 60 > 9) {
                        if (l / 60 > 0) {
                            if (l / 60 > 9) {
                                ltvIKnow?.text =
                                    MessageUtils.getString(strSudGameCountdownTheGame) + l / 60 + ":" + l % 60 + "s"
                            } else {
                                ltvIKnow?.text =
                                    MessageUtils.getString(strSudGameCountdownTheGame) + "0" + l / 60 + ":" + l % 60 + "s"
                            }
                        } else {
                            ltvIKnow?.text =
                                MessageUtils.getString(strSudGameCountdownTheGame) + l % 60 + "s"
                        }
                    } else {
                        if (l / 60 > 0) {
                            if (l / 60 > 9) {
                                ltvIKnow?.text =
                                    MessageUtils.getString(strSudGameCountdownTheGame) + l / 60 + ":0" + l % 60 + "s"
                            } else {
                                ltvIKnow?.text =
                                    MessageUtils.getString(strSudGameCountdownTheGame) + "0" + l / 60 + ":0" + l % 60 + "s"
                            }
                        } else {
                            ltvIKnow?.text =
                                MessageUtils.getString(strSudGameCountdownTheGame) + "0" + l % 60 + "s"
                        }
                    }
                }

                // The Long overload does nothing; only the Int ticks update the text.
                override fun onTick(l: Long) {}
                // When the countdown ends, the dialog closes even if the user never tapped the
                // button.
                override fun onFinish() {
                    dismiss()
                }
            }).startTask()
    }

    companion object {
        @JvmStatic
        fun handleClick(dialog: BountyPromotionListDialog, view: View) {
            // The clicked view is ignored; any click closes the dialog.
            dialog.dismiss()
        }

        /** A tap on a competitor's head opens that user's profile. */
        @JvmStatic
        fun onCompetitionItemClick(dialog: BountyPromotionListDialog, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // A null item or a null user_id opens nothing.
            val seed = adapter.getItem(position) as BountyInFo.ScoreItem?
            seed?.user_id?.also {
                dialog.showUserProfileDialog(dialog.mContext, it)
            }
        }
    }
}
