/*
 * Shows one avatar per BigChorusBean. It loads avatarUrl, or falls back to default_head. When
 * showSelect is set, it adds a ring background and a yes/no badge that follows selected. Each
 * row's root view gets an AdapterClickListener built from this adapter, the position and the bean.
 * The beans' showSelect and selected flags are the only selection state read here, so the adapter
 * must be notified after they change.
 */
package cybemex.project.music.musiccompany.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.music.musiccompany.dialog.bean.BigChorusBean

import unnamed.AdapterClickListener
import unnamed.ItemSelectionHandler

class KtvPeopleVoiceAdapter() : RecyclerView.Adapter<KtvPeopleVoiceAdapter.PhotoWallViewHolder>() {


    lateinit var context: Context
    lateinit var people: List<BigChorusBean>
    /**
     * Neither constructor sets this, so the owner must assign it separately. Reading it first
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listener: ItemSelectionHandler

    /**
     * Row callback of KtvChorusDialog: (position, user id, new selection). Row clicks reach it
     * through listener (ItemSelectionHandler) and KtvChorusDialog.onAdapterItemSelected.
     */
    var itemSelectedListener: ((Int, String, Boolean) -> Unit)? = null

    constructor(context: Context, people: List<BigChorusBean>) : this() {
        this.context = context
        this.people = people
    }

    override fun getItemCount(): Int {
        return people.size
    }

    override fun onBindViewHolder(holder: PhotoWallViewHolder, position: Int) {
        val per = this.people[position]
        // A fresh listener on every bind ties a recycled row to its current position and bean.
        holder.clRoot.setOnClickListener(AdapterClickListener(this, position, per, 6))
        // A null or empty avatarUrl skips the network load and sets the default head directly.
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(per.avatarUrl)) {
            PicassoUtils.loadPlaceholderView(holder.ivHead, per.avatarUrl, R.mipmap.default_head)
        } else {
            holder.ivHead.setImageResource(R.mipmap.default_head)
        }
        if (per.showSelect) {
            holder.ivHead.setBackgroundResource(R.drawable.bg_ktv_chorus_select)
            holder.livSelect.visibility = View.VISIBLE
            if (per.selected) {
                holder.livSelect.setImageResource(R.drawable.ic_chrous_select_yes)
            } else {
                holder.livSelect.setImageResource(R.drawable.ic_chrous_select_no)
            }
        } else {
            // Uses GONE and clears the ring background. This undoes what a recycled holder may
            // keep from a selectable row.
            holder.livSelect.visibility = View.GONE
            holder.ivHead.background = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoWallViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_ktv_people_item, parent, false)
        return PhotoWallViewHolder(view)
    }

    class PhotoWallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        val livSelect: ImageView = itemView.findViewById(R.id.liv_select)
        val clRoot: View = itemView.findViewById(R.id.cl_root)
    }

}
