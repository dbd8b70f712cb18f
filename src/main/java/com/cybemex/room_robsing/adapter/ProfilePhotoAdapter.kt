/*
 * Shows profile photos in a RecyclerView as thumbnails, one item per PhotoItem in photos. At
 * construction the full url of every photo is copied into photoUrls in list order, so index i of
 * photoUrls matches item position i. Binding loads each item's thumbnail_url and gives the row a
 * ClickDispatcher carrying its position, the number 22 and this adapter.
 */
package com.cybemex.room_robsing.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.garteria.picture.ImageLoader
import com.cybemex.lib_tools.R

import cybemex.project.common.model.UserInfoResult

import unnamed.ClickDispatcher

class ProfilePhotoAdapter(@JvmField val context: Context, @JvmField val photos: List<UserInfoResult.PhotoItem>) : RecyclerView.Adapter<ProfilePhotoAdapter.PhotoWallViewHolder>() {

    /**
     * Built once in init from photos, so it reflects the list as it was when the adapter was
     * created.
     */
    @JvmField
    val photoUrls = java.util.ArrayList<String>()

    init {
        photoUrls.clear()
        photos?.apply {
            // The url, not thumbnail_url, is stored here, while the rows themselves display
            // thumbnail_url.
            forEach { photoUrls.add(it.url) }
        }
    }

    override fun getItemCount(): Int {
        return photos?.size ?: 0
    }

    override fun onBindViewHolder(holder: PhotoWallViewHolder, position: Int) {
        val vh = holder
        val thumbnail = photos[position].thumbnail_url
        // If the thumbnail cannot be loaded, dialog_loading_img is shown in its place.
        ImageLoader.loadWithErrorResId(context, thumbnail, vh.image, R.mipmap.dialog_loading_img)
        // A new listener is set on every bind, so a recycled row always reports its current
        // position rather than an earlier one.
        vh.itemView.setOnClickListener(ClickDispatcher(position, 22, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoWallViewHolder {
        return PhotoWallViewHolder(LayoutInflater.from(context).inflate(com.cybemex.room_robsing.R.layout.layout_profile_photo_item, parent, false))
    }

    class PhotoWallViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = itemView.findViewById(com.cybemex.room_robsing.R.id.photo_image)
    }
}
