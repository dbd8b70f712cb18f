/*
 * Shows a list of photo URLs as image rows. The layout is picked once by dynamic at construction:
 * either the family module's dynamic item or the common photo wall item. Both layouts must contain
 * photo_image, photo_delete and photo_add, because every bind sets their visibility. Each bind
 * hides the delete and add views and shows the image, so every row is a plain photo. Clicks go to
 * a ClickDispatcher built with the bound position, the value 21 and this adapter.
 */
package com.cybemex.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.picture.ImageLoader;
import com.cybemex.lib_tools.R;

import java.util.ArrayList;

import unnamed.ClickDispatcher;

public class PhotoWallAdapter extends RecyclerView.Adapter<PhotoWallAdapter.ViewHolder> {

    public final Context context;
    /**
     * Not final, so the list can be swapped, but a change shows only after the adapter is
     * notified.
     */
    public ArrayList photos;
    public final boolean dynamic;

    public PhotoWallAdapter(Context context, boolean dynamic, ArrayList photos) {
        this.context = context;
        this.photos = photos;
        this.dynamic = dynamic;
    }

    @Override
    public PhotoWallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (dynamic) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(com.cybemex.family.R.layout.layout_edit_photo_dynamic_item, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(com.R.layout.layout_edit_photo_wall_item, parent, false);
        }
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(PhotoWallAdapter.ViewHolder holder, int position) {
        ViewHolder.getDeleteView(holder).setVisibility(View.GONE);
        ViewHolder.getImage(holder).setVisibility(View.VISIBLE);
        ViewHolder.getAddView(holder).setVisibility(View.GONE);
        // Entries are cast to String and loaded with the lib_tools loading image as the
        // placeholder.
        String photo = (String) photos.get(position);
        ImageLoader.loadWithPlaceholder(ViewHolder.getImage(holder).getContext(), photo, ViewHolder.getImage(holder), R.mipmap.dialog_loading_img);
        holder.itemView.setOnClickListener(new ClickDispatcher(position,21,this));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return photos != null ? photos.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final View delete, add;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(com.cybemex.family.R.id.photo_image);
            delete = itemView.findViewById(com.cybemex.family.R.id.photo_delete);
            add = itemView.findViewById(com.cybemex.family.R.id.photo_add);
        }

        /**
         * These static accessors give the adapter access to the holder's private views.
         */
        public static View getAddView(ViewHolder holder) {
            return holder.add;
        }

        public static View getDeleteView(ViewHolder holder) {
            return holder.delete;
        }

        public static ImageView getImage(ViewHolder holder) {
            return holder.image;
        }
    }

}
