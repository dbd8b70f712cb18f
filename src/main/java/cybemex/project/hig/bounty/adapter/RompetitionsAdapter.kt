/*
 * Binds one match row per TableInfoChampionshipsBean. Both players' sign-up data are fetched from
 * roomContext; this loads the avatars and attaches click listeners that carry the player, the
 * adapter and a side index of 0 or 1. The match status then picks the state image and the click
 * action of the background view. roomContext is read on every bind; while it is null, both avatars
 * get an empty URL and the default head.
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
import unnamed.RompetitionClickListener
import unnamed.ViewClickDispatcher3

class RompetitionsAdapter : BaseQuickAdapter<TableInfoChampionshipsBean, QuickViewHolder>() {
    var roomContext: BountyRoomContext? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TableInfoChampionshipsBean?) {
        // players, when present, must hold at least two entries; get(0) is the left seat and
        // get(1) the right.
        val userLeft = roomContext?.getSignUpData(item?.players?.get(0))
        val userRight = roomContext?.getSignUpData(item?.players?.get(1))

        val imageLeft = holder.getView<ImageView>(R.id.user_head_circle_left)
        val imageRight = holder.getView<ImageView>(R.id.user_head_circle_right)

        PicassoUtils.loadThumbnail(context, userLeft?.image
            ?: "", imageLeft, R.mipmap.default_head)
        PicassoUtils.loadThumbnail(context, userRight?.image
            ?: "", imageRight, R.mipmap.default_head)

        val pkView = holder.getView<View>(R.id.liv_bg)

        imageLeft.setOnClickListener(RompetitionClickListener(userLeft, this, 0))
        imageRight.setOnClickListener(RompetitionClickListener(userRight, this, 1))

        // Statuses 0 and 2 share ViewClickDispatcher3(22) and differ only in the state image.
        // Status 1 passes the adapter and the item to ArgClickListener with 15. Any other status
        // leaves the image and listener as they were.
        when (item?.status) {
            0 -> {
                holder.setImageResource(R.id.game_state, R.drawable.ic_bounty_rompetitions_pk_0)
                pkView.setOnClickListener(ViewClickDispatcher3(22))
            }
            1 -> {
                pkView.setOnClickListener(ArgClickListener(15, this, item))
                holder.setImageResource(R.id.game_state, R.drawable.ic_bounty_rompetitions_pk)
            }

            2 -> {
                holder.setImageResource(R.id.game_state, R.drawable.ic_bounty_rompetitions_pk_2)
                pkView.setOnClickListener(ViewClickDispatcher3(22))
            }
        }
    }

    fun showUserProfile(userUid: String?) {
        // UserProfileCBean is built from 0 followed by eighteen false values. The dialog is then
        // shown with the adapter's context, the given user id and null as its last argument.
        val cBean = UserProfileCBean(
            0, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false
        )
        UserProfileDialog(context, userUid, cBean, null).show()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_tompetitions_item, parent)
    }

    companion object {
        const val defaultIndex = 0
    }
}
