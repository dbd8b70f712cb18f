/*
 * Binds each AI avatar record to a grid cell. Each cell loads the record's generated image through
 * Glide with center cropping and a rounded-corner transform, showing the default head image as a
 * placeholder. Tapping a cell passes the holder, its bound position and this adapter to
 * AdapterClickListener.
 */
package cybemex.couple.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.RoundedCornersTransform
import com.garteria.safe.GlideRequests
import com.garteria.view.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import cybemex.project.common.model.couple.AllCpAvatarsAiResult
import unnamed.AdapterClickListener

class AllCpAvatarsAiAdapter(val data: List<AllCpAvatarsAiResult.AllCpAvatarsAiItem>) :
        RecyclerView.Adapter<AllCpAvatarsAiAdapter.ShieldVH>() {

    /**
     * Computed once per adapter as screen width minus 40dp, times 0.06. On a 1080 px screen where
     * 40dp is 120 px: (1080 - 120) * 0.3 * 0.2 = 57.6, truncated to 57. It is then passed as the
     * float argument of each cell's RoundedCornersTransform.
     */
    val imageSize = ((ScreenUtils.screenWidth - ScreenUtils.dip2px(40F)) * 0.3 * 0.2).toInt()
    /**
     * Holds the generated image URLs in the same order as data, so index i matches row i.
     */
    val imageUrls = data.mapTo(ArrayList(data.size)) { it.generated_image_url }
    inner class ShieldVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val giftImage: ImageView = itemView.findViewById(cybemex.couple.R.id.award)
    }
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ShieldVH, position: Int) {
       val shieldHolder=holder
        val entity=data[position]
        val context: Context = shieldHolder.giftImage.context
        val transform = RoundedCornersTransform(context, imageSize.toFloat())
        transform.setSkippedCorners(true, true, true)
        // A throwable from the Glide call is only printed, so the click listener below is still
        // attached and other rows keep binding.
        try {
            (Glide.with(context) as GlideRequests).load(entity.generated_image_url).transformAll(CenterCrop(), transform)
                .placeholderRes(R.mipmap.default_head).into(shieldHolder.giftImage)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Opens the picture browser on all avatars, starting at the position captured when this
        // row was bound.
        shieldHolder.giftImage.setOnClickListener(AdapterClickListener(shieldHolder, position, this, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShieldVH {
        val itemView=View.inflate(parent.context, cybemex.couple.R.layout.layout_couple_ai_avatars_item,null)
        return ShieldVH(itemView)
    }

}
