/*
 * Shows a user's photo thumbnails from a list of UserInfoResult.PhotoItem entries. Each one loads
 * through PicassoUtils with a default photo drawable as fallback. Image clicks go to a
 * ClickDispatcher built with the position, the code 5 and this adapter.
 */
package cybemex.project.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils

import cybemex.project.common.model.UserInfoResult

import unnamed.ClickDispatcher

class ConversationPhotosAdapter(val context: Context, val photos: List<*>?) : RecyclerView.Adapter<ConversationPhotosAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        // A null list yields zero rows, so a missing photo set renders as an empty list.
        return photos?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        photos?.let {
            // A null entry loads no thumbnail, but the click listener below is still set for its
            // position.
            val item = photos[position] as UserInfoResult.PhotoItem?
            item?.let {
                val thumbnailUrl = item.thumbnail_url
                PicassoUtils.loadThumbnail(context, thumbnailUrl, holder.image, R.mipmap.ic_me_photo_default)
            }
        }
        holder.image.setOnClickListener(ClickDispatcher(position, 5, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_photo_item, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.photo)
    }
}
