/*
 * Lists users applying for a seat, reading rows from the rank-seat context's LiveData and passing
 * button taps back to that context. The list is copied from the LiveData on every count, bind and
 * click, so the adapter stores no rows of its own. Both buttons open the same user-management
 * action and differ only in showRight.
 */
package cybemex.project.online.rankseat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.online.bean.ApplySeatUserBean
import cybemex.project.online.rankseat.IRankSeatContext

import unnamed.CommonHelper

internal class ApplySeatAdapter(private val rankSeatContext: IRankSeatContext?) :
    RecyclerView.Adapter<ApplySeatAdapter.VH>() {


    internal class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvNumber: TextView = view.findViewById(R.id.tv_number)
        val ivHead: HeadDecorView = view.findViewById(R.id.iv_head)
        val tvName: VipNameView = view.findViewById(R.id.tv_name)
        val btnAction: Button = view.findViewById(R.id.btn_carry)
        val btnCancel: Button = view.findViewById(R.id.btn_remove)
        val tvMe: TextView = view.findViewById(R.id.tag_me)
    }

    /**
     * allowRank is true only on the viewer's own row, and the bottom bar is always the cancel
     * variant.
     */
    private fun onApplySeatClick(position: Int, showRight: Boolean) {
        if (position != RecyclerView.NO_POSITION) {
            // Indexes the current live list with the holder's adapter position at tap time.
            val user = getApplyUsers()[position]
            val allowRank = CommonHelper.isCurrentUser(user.id)
            val bottomBarState = PopupUserInfoDialog.BOTTOM_BAR_CANCEL
            rankSeatContext?.onUserMangerAction(
                user.id, user.avatar, user.name, Constant.CLICK_USER_FROM_USER_LIST,
                showRight, allowRank, bottomBarState, View.VISIBLE
            )
        }
    }

    private fun getApplyUsers(): MutableList<ApplySeatUserBean> {
        // Empty when the context, its LiveData or its value is null, which gives an item count of
        // 0.
        return rankSeatContext?.getLiveData()?.value?.toMutableList() ?: mutableListOf()
    }

    override fun getItemCount(): Int {
        return getApplyUsers().size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // INVISIBLE keeps the buttons' space, so rows line up with or without permission.
        if (rankSeatContext?.hasPermission() == true) {
            holder.btnAction.visibility = View.VISIBLE
            holder.btnCancel.visibility = View.VISIBLE
        } else {
            holder.btnAction.visibility = View.INVISIBLE
            holder.btnCancel.visibility = View.INVISIBLE
        }
        // Shows a 1-based rank, so position 0 displays 1.
        holder.tvNumber.text = "${position + 1}"

        val data = getApplyUsers()
        // The list is read again here, so a row past its current end keeps only the number and
        // button state.
        if (position < data.size) {
            val user = data[position]
            if (user != null) {
                holder.ivHead.setUserHeadImageUrl(user.avatar)
                holder.ivHead.setHeadDecorate(user.avatar_box)
                holder.tvName.text = user.name
                if (CommonHelper.isCurrentUser(user.id)) {
                    holder.tvMe.visibility = View.VISIBLE
                } else {
                    holder.tvMe.visibility = View.GONE
                }
            }

        }
        // adapterPosition is read at tap time, so a row moved after binding resolves to its
        // current index, and NO_POSITION taps are dropped in onApplySeatClick.
        holder.btnAction.setOnClickListener { onApplySeatClick(holder.adapterPosition, true) }
        holder.btnCancel.setOnClickListener { onApplySeatClick(holder.adapterPosition, false) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_apply_seats, parent, false)
        return VH(view)
    }
}
