/*
 * Supplies a RecyclerView with image cells, one per URL string in photos. Each cell is inflated
 * from the conversation photo layout and loaded as a thumbnail into its ImageView.
 */
package cybemex.project.common.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.PicassoUtils

class PersonalInfoLifePhotosAdapter(var mContext: Context?, private var photos: List<String>?) : RecyclerView.Adapter<PersonalInfoLifePhotosAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null photos list gives zero items, so binding does not run on it. A null entry leaves
        // the cell unloaded instead of showing the placeholder.
        if (photos != null) {
            var photo = photos!![position]
            if (photo != null) {
                PicassoUtils.loadThumbnail(mContext, photo, holder.image, R.mipmap.ic_me_photo_default)
            }
        }
    }

    override fun getItemCount(): Int {
        return photos?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonalInfoLifePhotosAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_photo_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById<ImageView>(R.id.photo)
    }
}
