/*
 * Lists relation choices as selectable tiles. Each tile shows an image and a name, and special
 * relations also get a frame animation. The index in selectedPosition decides which tile gets the
 * highlighted background on bind, and selectedType reads the chosen relation's type from that same
 * index. A tap on a tile goes to a ClickDispatcher built with the tile's position, the value 23
 * and this adapter.
 */
package cybemex.relationship.adapter

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garteria.picture.ImageLoader
import com.mirezo.ToolKit

import cybemex.project.common.model.StartNexusBean
import cybemex.relationship.R

import unnamed.ClickDispatcher

class RelationAdapter(gameItems: List<*>) : RecyclerView.Adapter<RelationAdapter.ViewHolder>() {
    /**
     * The value -99 stands for no selection, since any negative value makes selectedType return
     * null.
     */
    var selectedPosition = -99
    val relations: List<*>

    var itemClickListener: ((Int) -> Unit)? = null
    /**
     * Returns null unless the index lies inside the list; with 3 relations, for example, only 0, 1
     * and 2 yield a type.
     */
    val selectedType: String?
        get() = if (selectedPosition >= 0 && relations.size > selectedPosition) (relations[selectedPosition] as StartNexusBean.Relations).type else null

    override fun getItemCount(): Int {
        return relations.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.apply {

        // Every element must be a StartNexusBean.Relations, or the cast throws.
        relations[position].let {
            it as StartNexusBean.Relations

            // Both backgrounds are set explicitly, so a recycled tile drops the highlight of its
            // former position.
            if (selectedPosition == position) {
                viewBg.setBackgroundResource(R.drawable.ic_releation_item_ok)
            } else {
                viewBg.setBackgroundResource(R.drawable.ic_releation_token_item_bg)
            }

            ImageLoader.loadImage(ivWeddingRing.context, it.image, ivWeddingRing)
            tvWeddingRingName.text = it.name.getName()

            // The listener is rebuilt on every bind so that it carries the position this holder
            // now shows.
            viewBg.setOnClickListener(ClickDispatcher(position, 23, this@RelationAdapter))

            if (it.is_special) {
                ivSpecial.visibility = View.VISIBLE

                // Simplified Chinese uses one animation drawable and every other case uses the _tw
                // one. The drawable must be an AnimationDrawable or the cast throws, and it is
                // started at once after being set.
                if (ToolKit.isSimplifiedChinese) {
                    val matherRotate = ivSpecial.resources.getDrawable(R.drawable.choose_gift_relation_animation)
                    val animatorButton = matherRotate as AnimationDrawable
                    ivSpecial.setImageDrawable(animatorButton)
                    animatorButton.start()
                } else {
                    val matherRotate = ivSpecial.resources.getDrawable(R.drawable.choose_gift_relation_animation_tw)
                    val animatorButton = matherRotate as AnimationDrawable
                    ivSpecial.setImageDrawable(animatorButton)
                    animatorButton.start()
                }
            } else {
                // A non-special tile hides this view, so a recycled tile does not keep an
                // animation from a special item.
                ivSpecial.visibility = View.GONE
            }

        }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_choose_relation_item, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewBg: View = itemView.findViewById(R.id.view1)
        val ivWeddingRing = itemView.findViewById(R.id.iv_wedding_ring) as ImageView
        val tvWeddingRingName = itemView.findViewById(R.id.tv_wedding_ring_name) as TextView
        val ivSpecial = itemView.findViewById(R.id.iv_special) as ImageView
    }

    init {
        this.relations = gameItems
    }
}
