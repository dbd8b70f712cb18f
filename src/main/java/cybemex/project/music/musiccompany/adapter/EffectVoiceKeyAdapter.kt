/*
 * Draws one key bar per EffectVoiceBean. A bar's colour follows the sign of tone and its height
 * follows the size of tone. Only selected keys show the marker image and the number.
 * onCreateViewHolder divides totalWidth evenly across keys, so both must be set before the first
 * holder is created.
 */
package cybemex.project.music.musiccompany.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R

import cybemex.project.common.engine.ktvapi.bean.EffectVoiceBean

import kotlin.math.abs

class EffectVoiceKeyAdapter() : RecyclerView.Adapter<EffectVoiceKeyAdapter.PhotoWallViewHolder>() {

    constructor(context: Context, keys: List<EffectVoiceBean>, totalWidth: Int) : this() {
        this.context = context
        this.keys = keys
        this.totalWidth = totalWidth
    }


    var totalWidth = 0
    lateinit var context: Context
    lateinit var keys: List<EffectVoiceBean>

    override fun getItemCount(): Int {
        return keys.size
    }

    override fun onBindViewHolder(holder: PhotoWallViewHolder, position: Int) {
        val key = keys[position]
        holder.let {
            it.ltvKeyNumber.text = key.tone.toString()
            // INVISIBLE rather than GONE keeps the marker and number taking up space, so bars stay
            // aligned whether or not they are selected.
            if (key.isSelect) {
                it.livKtvKey.visibility = View.VISIBLE
                it.ltvKeyNumber.visibility = View.VISIBLE
            } else {
                it.livKtvKey.visibility = View.INVISIBLE
                it.ltvKeyNumber.visibility = View.INVISIBLE
            }
            when {
                key.tone < 0 -> {
                    it.ktvKey.setBackgroundResource(R.drawable.drawable_voice_key_bg_2d98fd)
                }
                key.tone == 0 -> {
                    it.ktvKey.setBackgroundResource(R.drawable.drawable_voice_key_bg_b3dbff)
                }
                else -> {
                    it.ktvKey.setBackgroundResource(R.drawable.drawable_voice_key_bg_7cc2ff)
                }
            }
            // Simplifies to abs(tone) * 0.1 + 0.5. Tone 0 gives 0.5, tone -3 gives 0.8 and tone 5
            // gives 1.0, so equal positive and negative tones get equal heights.
            val scaleDp = abs(key.tone) * 2 * 0.5f * 0.1f + 0.5f
            it.ktvKey.scaleY = scaleDp
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoWallViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_ktv_effect_key_item, parent, false)
        val params = view.layoutParams
        // Integer division: a totalWidth of 1000 over 7 keys gives 142 px each and leaves 6 px
        // unused. With an empty list, getItemCount is 0, so no holder is created and this line
        // never runs.
        params.width = totalWidth / keys.size
        return PhotoWallViewHolder(view)
    }

    class PhotoWallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ktvKey: View = itemView.findViewById(R.id.ktv_key)
        val livKtvKey: ImageView = itemView.findViewById(R.id.liv_ktv_key)
        val ltvKeyNumber: TextView = itemView.findViewById(R.id.ltv_key_number)
    }

}
