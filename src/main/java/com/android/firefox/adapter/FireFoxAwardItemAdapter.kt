/*
 * Binds season rank awards to RecyclerView rows, one row per list entry, each with an icon, a name
 * and a count shown as " xN". Rows are inflated from item_award by onCreateViewHolder and filled
 * by onBindViewHolder, which picks the name and count format from the award's type.
 */
package com.android.firefox.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.firefox.R
import com.android.firefox.model.FireFoxSeasonAwards
import com.garteria.PicassoUtils

class FireFoxAwardItemAdapter(val awards: List<FireFoxSeasonAwards.RankAward>):RecyclerView.Adapter<FireFoxAwardItemAdapter.ShieldVH>() {
    override fun getItemCount(): Int {
        return awards.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        val vh = holder
        vh.run {
            // Type "rocket_money" shows name and count exactly as given, so a count of 0 reads "
            // x0".
            if (awards[position].type == "rocket_money") {
                nameView.text = awards[position].name
                countView.text = " x${awards[position].count}"
            } else {
                if (awards[position].day > 0) {
                    // Example: name "Card" with day 7 reads "Card7日"; a day of 0 or less leaves
                    // the bare name.
                    nameView.text = "${awards[position].name}${awards[position].day}日"
                } else {
                    nameView.text = awards[position].name
                }

                // Counts below 1 are raised to 1, so count 0 or -2 reads " x1" and count 5 reads "
                // x5".
                countView.text = " x${if (awards[position].count<1) 1 else awards[position].count}"
            }
            PicassoUtils.loadCallback(null, awards[position].url, awardIcon, null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        return ShieldVH(LayoutInflater.from(parent.context).inflate(R.layout.item_award,parent,false))
    }

    inner class ShieldVH(view: View):RecyclerView.ViewHolder(view){
        val awardIcon: ImageView = view.findViewById(R.id.award)
        val nameView: TextView = view.findViewById(R.id.award_name)
        val countView: TextView = view.findViewById(R.id.award_count)
    }
}
