/*
 * Shows a wall of couple photos from a list of URLs, one image per item. Each tap goes to
 * DeferredDialogAction, built with the tapped position, the constant 1 and this adapter. photos
 * must be assigned before the adapter is attached, because getItemCount reads it.
 */
package cybemex.couple.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garteria.picture.ImageLoader
import com.cybemex.lib_tools.R
import cybemex.project.common.utils.setOnClickListenerWithProtector
import unnamed.DeferredDialogAction

class CouplePhotoWallAdapter : RecyclerView.Adapter<CouplePhotoWallAdapter.ViewHolder>() {
    lateinit var photos: ArrayList<String>
    lateinit var activity: FragmentActivity;
    override fun getItemCount(): Int {
        return photos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each bind resets all three views, so a recycled holder always shows only the photo, with
        // the delete and add views hidden.
        holder.delete.visibility = View.GONE
        holder.image.visibility = View.VISIBLE
        holder.add.visibility = View.GONE

        val url = photos[position]
        // dialog_loading_img from the lib_tools R is the error image used when the URL fails to
        // load.
        ImageLoader.loadWithErrorResId(holder.image.context, url, holder.image, R.mipmap.dialog_loading_img)
        holder.itemView.setOnClickListenerWithProtector { _ ->
            DeferredDialogAction(position, 1, this).invoke()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(cybemex.couple.R.layout.layout_couple_photo_item, parent, false)
        return ViewHolder(view);
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(cybemex.couple.R.id.photo_image)
        val delete: View = view.findViewById(cybemex.couple.R.id.photo_delete)
        val add: View = view.findViewById(cybemex.couple.R.id.photo_add)
    }
}
