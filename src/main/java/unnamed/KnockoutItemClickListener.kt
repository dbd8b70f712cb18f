/*
 * Opens the profile of a signed-up user when a knockout list item is clicked. Both mode branches
 * do the same thing, passing the item view's context and the data's id to showUserProfile.
 */
package unnamed

import android.view.View

import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.hig.bounty.action.SignUpUserInfos
import cybemex.project.hig.bounty.adapter.RompetitionsAdapterKnockout

class KnockoutItemClickListener(@JvmField val data: SignUpUserInfos.SingUpData?, adapter: RompetitionsAdapterKnockout, @JvmField val holder: QuickViewHolder, @JvmField val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Nothing happens when data or its id is null.
                data?.id?.let {
                    RompetitionsAdapterKnockout.showUserProfile(holder.itemView.context, it)
                }
            }
            else -> {
                data?.id?.let {
                    RompetitionsAdapterKnockout.showUserProfile(holder.itemView.context, it)
                }
            }
        }
    }
}
