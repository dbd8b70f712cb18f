/*
 * Shows each EffectVoiceBean as a one-line text item, highlighted while the bean's isSelect is
 * true, and attaches a ClickActionDispatcher to each item. The beans hold the only selection state
 * the adapter reads. After isSelect changes, the owner must notify the adapter before the
 * highlight moves.
 */
package cybemex.project.music.musiccompany.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.engine.ktvapi.bean.EffectVoiceBean

import unnamed.ClickActionDispatcher

class EffectVoiceAdapter() : RecyclerView.Adapter<EffectVoiceAdapter.PhotoWallViewHolder>() {

    constructor(context: Context, effectVoices: List<EffectVoiceBean>) : this() {
        this.context = context
        this.effectVoices = effectVoices
    }


    /**
     * context and effectVoices must be assigned before the adapter is attached; getItemCount reads
     * effectVoices and throws if it is unset.
     */
    lateinit var context: Context
    lateinit var effectVoices: List<EffectVoiceBean>
    var listener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return effectVoices.size
    }

    override fun onBindViewHolder(holder: PhotoWallViewHolder, position: Int) {
        val ctx = this.context
        val effect = effectVoices[position]
        holder.let {
            it.ltvTitle.text = effect.name
            // A new dispatcher is made on every bind, so a recycled row always carries the bean
            // for its current position, not the one it showed before.
            it.ltvTitle.setOnClickListener(ClickActionDispatcher(25, this, effect))
            if (effect.isSelect) {
                it.ltvTitle.setTextColor(ContextCompat.getColor(ctx, R.color.color_FFFFFF));
                it.ltvTitle.setBackgroundResource(R.drawable.drawable_ktv_effect_item_bg_on)
            } else {
                it.ltvTitle.setTextColor(ContextCompat.getColor(ctx, R.color.color_3F3F3F));
                // Both branches set the colour and the background. This fully resets a recycled
                // holder that still carries the selected drawable.
                it.ltvTitle.background = null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoWallViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_ktv_effect_item, parent, false)
        return PhotoWallViewHolder(view)
    }

    class PhotoWallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ltvTitle: TextView = itemView.findViewById(R.id.ltv_title)
    }

}
