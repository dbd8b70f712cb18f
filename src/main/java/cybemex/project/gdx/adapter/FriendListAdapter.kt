/*
 * Binds FriendItem rows to item_friend_list_layout, showing name, avatar, level, an optional VIP
 * badge, an optional pet icon and a highlight behind the row whose position equals
 * selectedPosition. onBindViewHolder reads selectedPosition only at bind time, so callers change
 * the highlighted row by setting it and then having the adapter rebind the affected rows.
 */
package cybemex.project.gdx.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nornedex.UserVipInfo
import cybemex.project.common.model.FriendItem
import cybemex.project.common.utils.FriendListManager
import cybemex.project.common.view.UserHeadView
import cybemex.project.common.view.VipIconView

class FriendListAdapter : BaseQuickAdapter<FriendItem, QuickViewHolder>() {

    /**
     * Starts at 0, so the first row is highlighted until it is changed; a value matching no row
     * highlights nothing.
     */
    var selectedPosition = 0
    var lastPosition = 0
    var mSelectedUser: FriendItem? = null

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FriendItem?) {
        // A null item leaves the recycled views unchanged. The remark is shown only when it is
        // non-empty; a null or empty remark falls back to name.
        item?.let { friend ->
            holder.getView<TextView>(R.id.mFriendName).text =
                friend.remark.takeUnless { it.isNullOrEmpty() } ?: friend.name
            holder.getView<UserHeadView>(R.id.mFriendHead).setUserHeadImageUrl(friend.image)
            holder.setText(R.id.mFriendLevel, "LV." + friend.game.level)
            val vipView = holder.getView<VipIconView>(R.id.mFriendVipLevel)
            val vipInfo: UserVipInfo? = friend.vipInfo
            // The badge is hidden both when vipInfo is null and when its level is 0, so
            // setVipLevel only ever receives a non-zero level.
            if (vipInfo != null) {
                val lvl = vipInfo.lvl
                if (lvl == 0) {
                    vipView.visibility = View.GONE
                } else {
                    vipView.visibility = View.VISIBLE
                    vipView.setVipLevel(lvl)
                }
            } else {
                vipView.visibility = View.GONE
            }
            val petView = holder.getView<ImageView>(R.id.mFriendRoom)
            if (FriendListManager.canShowPet(friend)) {
                petView.visibility = View.VISIBLE
            } else {
                petView.visibility = View.GONE
            }
            // Highlight background only for the selected row
            val backView = holder.getView<View>(R.id.mFriendItemBg)
            if (holder.adapterPosition == selectedPosition) {
                backView.visibility = View.VISIBLE
            } else {
                backView.visibility = View.GONE
            }
        }
    }

    /**
     * Every viewType gets the same layout.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_friend_list_layout, parent)
    }
}
