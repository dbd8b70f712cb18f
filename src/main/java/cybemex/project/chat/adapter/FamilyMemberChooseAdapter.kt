/*
 * Binds family members into rows of the member-choose list: each row shows level text, a head with
 * sex and image, a name routed through AppLifecycleDataStore plus VIP and name effects, and a
 * title badge. While the adapter is attached to a RecyclerView, a redraw lambda stays subscribed
 * to AppLifecycleDataStore, so every visible row rebinds whenever that store signals; detaching
 * removes it. BaseQuickAdapter holds the list itself, and every row is created from one layout.
 */
package cybemex.project.chat.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import cybemex.project.common.family.FamilyTools
import cybemex.project.common.family.model.FamilyMemberInfo
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.UserHeadView
import cybemex.project.common.view.VipNameView
import cybemex.project.optimize.AppLifecycleDataStore

class FamilyMemberChooseAdapter(mFamilyId: String) : BaseQuickAdapter<FamilyMemberInfo, QuickViewHolder>() {

    /**
     * Kept in a field so the same lambda instance reaches both addListener and removeListener; a
     * fresh lambda on detach would not match the registered one.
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

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: FamilyMemberInfo?) {
        val memberHead = holder.getView<View>(R.id.item_member_head)
        val memberName = holder.getView<View>(R.id.item_member_name)
        val memberPosition = holder.getView<View>(R.id.item_member_position)

        // A null item binds nothing, so a recycled row keeps whatever it showed before.
        if (item != null) {
            holder.setText(R.id.item_member_lv, MessageUtils.getString(R.string.dialog_user_detail_user_level, item.game.level.toString()))
            (memberHead as UserHeadView).apply {
                setUserSex(item.sex)
                setUserHeadImageUrl(item.image)
            }
            (memberName as TextView).apply {
                AppLifecycleDataStore.bindPlainName(this, item.id, item.name)
            }
            (memberName as VipNameView).apply {
                handleVipInfo(item.vipInfo, ContextCompat.getColor(context, R.color.color_222222))
                setNameEffect(item.name_effect)
            }
            (memberPosition as TextView).apply {
                val familyPosition = FamilyTools.getTitleName(item.title)
                text = familyPosition
                // The check compares display text, so the badge hides only when getTitleName
                // returns exactly the plain-member string.
                if (TextUtils.equals(familyPosition, MessageUtils.getString(R.string.string_family_members_slave))) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
                // The background follows the raw title key, separately from the displayed text.
                // For example, "elder" gets the elder background, and any other key, including
                // null, gets the member background.
                if (TextUtils.equals(item.title, "owner")) {
                    setBackgroundResource(R.drawable.drawable_family_boss_text_bg)
                } else if (TextUtils.equals(item.title, "deputy")) {
                    setBackgroundResource(R.drawable.drawable_family_deputy_text_bg)
                } else if (TextUtils.equals(item.title, "elder")) {
                    setBackgroundResource(R.drawable.drawable_family_elder_text_bg)
                } else if (TextUtils.equals(item.title, "elite")) {
                    setBackgroundResource(R.drawable.drawable_family_elite_text_bg)
                } else {
                    setBackgroundResource(R.drawable.drawable_family_slave_text_bg)
                }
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
