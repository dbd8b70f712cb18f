/*
 * Binds knockout match rows. Each row resolves both players through roomContext, loads their
 * avatars with loader placeholders, and shows each side's pk_score as a digit image chosen by
 * getPkScoreDrawable. The avatar listeners also receive the view holder, and the match status sets
 * the state image and the background view's action. The companion exposes the score-to-drawable
 * mapping and a profile dialog opener as JVM static methods, so they can be called without an
 * adapter instance.
 */
package cybemex.project.hig.bounty.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.R
import com.garteria.PicassoUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import cybemex.project.dialog.UserProfileCBean
import cybemex.project.dialog.UserProfileDialog
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import unnamed.ArgClickListener
import unnamed.KnockoutItemClickListener
import unnamed.ViewClickDispatcher3

class RompetitionsAdapterKnockout :
    BaseQuickAdapter<TableInfoChampionshipsBean, QuickViewHolder>() {

    /**
     * Read on every bind; while it is null, both players resolve to null and an empty image string
     * is passed with the default head.
     */
    var roomContext: BountyRoomContext? = null

    var cachedStatus: Int? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TableInfoChampionshipsBean?) {
        val userLeft = roomContext?.getSignUpData(item?.players?.get(0))
        val userRight = roomContext?.getSignUpData(item?.players?.get(1))

        val imageLeft = holder.getView<ImageView>(R.id.user_head_circle_left)
        val imageRight = holder.getView<ImageView>(R.id.user_head_circle_right)

        PicassoUtils.loadWithLoaderPlaceholder(imageLeft, userLeft?.image
            ?: "", R.mipmap.default_head)
        PicassoUtils.loadWithLoaderPlaceholder(imageRight, userRight?.image
            ?: "", R.mipmap.default_head)

        // A missing item or pk_score counts as 0; pk_score, when present, must hold at least two
        // entries.
        val pkLeftDrawable = getPkScoreDrawable(item?.pk_score?.get(0) ?: 0)
        holder.setImageResource(R.id.liv_lift_points, pkLeftDrawable)

        val pkRightDrawable = getPkScoreDrawable(item?.pk_score?.get(1) ?: 0)
        holder.setImageResource(R.id.liv_right_points, pkRightDrawable)


        val pkView = holder.getView<View>(R.id.liv_bg)

        // The holder is passed along with the side index: 0 for the left player and 1 for the
        // right.
        imageLeft.setOnClickListener(KnockoutItemClickListener(userLeft, this, holder,0))
        imageRight.setOnClickListener(KnockoutItemClickListener(userRight, this, holder,1))

        // Statuses 0 and 2 use ViewClickDispatcher3(23), and status 1 uses ArgClickListener(16,
        // this, item). Any other status leaves the state image and the background listener
        // unchanged.
        when (item?.status) {
            0 -> {
                holder.setImageResource(R.id.game_state, R.drawable.ic_bounty_rompetitions_pk_0)
                pkView.setOnClickListener(ViewClickDispatcher3(23))
            }
            1 -> {
                pkView.setOnClickListener(ArgClickListener(16, this, item))
                holder.setImageResource(R.id.game_state, R.drawable.ic_bounty_rompetitions_pk)
            }

            2 -> {
                holder.setImageResource(R.id.game_state, R.drawable.ic_bounty_rompetitions_pk_2)
                pkView.setOnClickListener(ViewClickDispatcher3(23))
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_knockout_item, parent)
    }

    companion object {
        /**
         * Maps each value from 0 to 9 to its own ic_match_bounty_ drawable; any other value, such
         * as 10 or -1, falls through to the same drawable as 0.
         */
        @JvmStatic
        fun getPkScoreDrawable(status: Int): Int {
            return when (status) {
                0 -> {
                    R.drawable.ic_match_bounty_0
                }
                1 -> {
                    R.drawable.ic_match_bounty_1
                }
                2 -> {
                    R.drawable.ic_match_bounty_2
                }
                3 -> {
                    R.drawable.ic_match_bounty_3
                }
                4 -> {
                    R.drawable.ic_match_bounty_4
                }
                5 -> {
                    R.drawable.ic_match_bounty_5
                }
                6 -> {
                    R.drawable.ic_match_bounty_6
                }
                7 -> {
                    R.drawable.ic_match_bounty_7
                }
                8 -> {
                    R.drawable.ic_match_bounty_8
                }
                9 -> {
                    R.drawable.ic_match_bounty_9
                }
                else -> {
                    R.drawable.ic_match_bounty_0
                }
            }
        }

        /**
         * context must be non-null, because the !! throws a NullPointerException otherwise. The
         * flag values match those in RompetitionsAdapter.showUserProfile.
         */
        @JvmStatic
        fun showUserProfile(context: Context?, userUid: String?) {
            val cBean = UserProfileCBean(
                0, false, false, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, false, false
            )
            UserProfileDialog(context!!, userUid, cBean, null).show()
        }

        const val defaultIndex = 0
    }
}
