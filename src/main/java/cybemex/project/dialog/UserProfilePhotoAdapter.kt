package cybemex.project.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.ImageLoader

import cybemex.project.common.model.UserInfoResult

import unnamed.IndexedClickListener

/**
 * The photo wall of the profile card. Tapping a photo opens the browser on all of them, starting
 * at the tapped one.
 */
class UserProfilePhotoAdapter(photos: List<UserInfoResult.PhotoItem>?) : RecyclerView.Adapter<UserProfilePhotoAdapter.PhotoVH>() {

    val mData: List<UserInfoResult.PhotoItem> = photos ?: emptyList()

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_user_profile_photo_item, parent, false)
        return PhotoVH(view)
    }

    override fun onBindViewHolder(holder: PhotoVH, position: Int) {
        ImageLoader.loadImage(holder.itemView.context, mData[position].url, holder.photo)
        holder.itemView.setOnClickListener(IndexedClickListener(position, 2, this))
    }

    class PhotoVH(view: View) : RecyclerView.ViewHolder(view) {
        val photo: ImageView = view.findViewById(R.id.iv_photo)
    }
}
