/*
 * Draws shield slots from a list of flags, where true means filled, and reports taps on add slots
 * through clickListener. A false slot becomes an add slot at index 0 or right after a true slot.
 * Other false slots show the empty icon.
 */
package com.android.firefox.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.firefox.R

class FireFoxShieldIconAdapter(val shields: ArrayList<Boolean>) : RecyclerView.Adapter<FireFoxShieldIconAdapter.ShieldVH>() {
    /**
     * When null, taps on add slots do nothing; the callback carries no slot position.
     */
    var clickListener: OnItemClick? = null

    override fun getItemCount(): Int {
        return shields.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val vh = holder
        vh.run {
            // Only the first empty slot (right after the filled ones) can be added
            var clickable = false
            // Example: [true, false, false] shows filled, add, empty. [true, false, true, false]
            // makes both index 1 and index 3 add slots.
            if (shields[position]) {
                shieldIcon.setImageResource(R.drawable.icon_fire_shield)
            } else if (position == 0) {
                shieldIcon.setImageResource(R.drawable.icon_fire_shield_add)
                clickable = true

            } else if (shields[position - 1]) {
                shieldIcon.setImageResource(R.drawable.icon_fire_shield_add)
                clickable = true
            } else {
                shieldIcon.setImageResource(R.drawable.icon_fire_shield_empty)
            }
            // Each bind replaces the listener with one that captures this bind's clickable value,
            // so a recycled view keeps no earlier slot's state.
            shieldIcon.setOnClickListener {
                if (clickable) {
                    clickListener?.onAddClick()
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        return ShieldVH(LayoutInflater.from(parent.context).inflate(R.layout.item_shield, parent, false))
    }

    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        val shieldIcon: ImageView = view.findViewById(R.id.iv_shield)
    }

    interface OnItemClick {
        fun onAddClick()
    }


}
