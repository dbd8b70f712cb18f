/*
 * Binds friends into the same row layout the family member chooser uses: level text, a head with
 * sex and image, and a name with VIP and name effects. The position badge in that layout is always
 * hidden here. While attached to a RecyclerView, the adapter keeps a redraw lambda subscribed to
 * AppLifecycleDataStore and removes it on detach.
 */
package cybemex.project.chat.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.model.FriendItem
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.UserHeadView
import cybemex.project.common.view.VipNameView
import cybemex.project.optimize.AppLifecycleDataStore

class GroupChatsMemberChooseAdapter(mFamilyId: String) : BaseQuickAdapter<FriendItem, QuickViewHolder>() {

    /**
     * The same stored instance must go to both addListener and removeListener for the unsubscribe
     * to match.
     */
    private val lifecycleObserver = { notifyDataSetChanged() }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        AppLifecycleDataStore.addListener(lifecycleObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        AppLifecycleDataStore.removeListener(lifecycleObserver)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FriendItem?) {
        val memberHead = holder.getView<View>(R.id.item_member_head)
        val memberName = holder.getView<View>(R.id.item_member_name)
        val memberPosition = holder.getView<View>(R.id.item_member_position)

        if (item != null) {
            holder.setText(R.id.item_member_lv, MessageUtils.getString(R.string.dialog_user_detail_user_level, item.game.level.toString()))
            (memberHead as UserHeadView).apply {
                setUserSex(item.sex)
                setUserHeadImageUrl(item.image)
            }
            (memberName as TextView).apply {
                // The name is bound by usetId, while level, head and VIP details come straight
                // from the item.
                AppLifecycleDataStore.bindPlainName(this, item.usetId, item.name)
            }
            (memberName as VipNameView).apply {
                handleVipInfo(item.vipInfo, ContextCompat.getColor(context, R.color.color_222222))
                setNameEffect(item.name_effect)
            }
            (memberPosition as TextView).apply {
                // Set on every bind, so the badge stays hidden on reused rows too.
                visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_family_member_choose_item, parent)
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }


}
