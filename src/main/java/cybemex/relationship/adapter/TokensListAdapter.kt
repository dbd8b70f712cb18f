/*
 * Shows a list of gift names as tiles, drawing the tile at selectedIndex with a selected
 * background and every other tile with the normal one. Each bind fetches the gift's manifest entry
 * from EffectsManager for its display name, lets EffectsManager fill the image view, and attaches
 * an IndexedClickListener that carries the row position.
 */
package cybemex.relationship.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cybemex.project.common.effect.EffectsManager
import cybemex.relationship.R

import unnamed.IndexedClickListener

class TokensListAdapter(val items: List<*>) :RecyclerView.Adapter<TokensListAdapter.ShieldVH>() {
    var clickListener: ((Int) -> Unit)? = null
    /**
     * Starts at 0, so the first tile is highlighted until this changes; -99 highlights no tile.
     */
    var selectedIndex =0

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
        // Each element must be a gift name String, or this cast throws.
        val name = items[position] as String
        val ringItem = EffectsManager.getGiftManifestItem(name)
        if (selectedIndex==-99){
            holder.view1?.setBackgroundResource(R.drawable.ic_releation_token_item_bg)
        }else{
            if (selectedIndex==position){
                holder.view1?.setBackgroundResource(R.drawable.ic_releation_item_ok)
            }else{
                holder.view1?.setBackgroundResource(R.drawable.ic_releation_token_item_bg)
            }
        }
        // When no manifest item exists for the name, null is passed and the name view shows empty
        // text.
        holder.tvWeddingRingName?.setText(ringItem?.name)
        EffectsManager.FillGiftImageView(name ,holder?.ivWeddingRing)
        holder.view1?.setOnClickListener(IndexedClickListener(position,1,this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.layout_intimacies_tokens_list_item, parent, false)
        return ShieldVH(view)
    }
    inner class ShieldVH(view: View) : RecyclerView.ViewHolder(view) {
        var ivWeddingRing: ImageView = view.findViewById(R.id.iv_wedding_ring)
        var tvWeddingRingName: TextView = view.findViewById(R.id.tv_wedding_ring_name)
        var view1: View = view.findViewById(R.id.view1)
    }
}
