/*
 * Binds ShareItemBean entries to rows of the item_share layout in a RecyclerView.
 * onCreateViewHolder inflates a row and caches its icon and text views in ShareVH, and
 * onBindViewHolder writes to those cached views. Only when a router has been set does binding
 * attach a DispatchClickListener carrying this adapter and the row's item. setItems must be called
 * before the list is shown, because getItemCount and onBindViewHolder read items directly.
 */
package com.quavonor.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylevio.lib_share.R;

import java.util.ArrayList;

import unnamed.DispatchClickListener;
import unnamed.MultiCallbackRouter;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareVH> {
    public ArrayList<ShareItemBean> items;
    public MultiCallbackRouter handler;

    @Override
    public ShareVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
        ShareVH shareVH = new ShareVH(inflate);
        shareVH.ivIcon = (ImageView) inflate.findViewById(R.id.iv_icon);
        shareVH.tvMsg = (TextView) inflate.findViewById(R.id.tv_msg);
        return shareVH;
    }

    @Override
    public void onBindViewHolder(ShareVH holder, int position) {
        ShareItemBean data = items.get(position);
        holder.tvMsg.setText("");
        holder.ivIcon.setImageResource(0);
        // Without a router no listener is set, and a recycled holder keeps whatever listener an
        // earlier bind gave it.
        if (null != handler) {
            holder.itemView.setOnClickListener(new DispatchClickListener(this, data));
        }
    }


    @Override
    public int getItemCount() {
        // Throws NullPointerException if setItems has not been called.
        return items.size();
    }

    public void setOnItemClick(MultiCallbackRouter handler) {
        this.handler = handler;
    }

    public void setItems(ArrayList<ShareItemBean> items) {
        // Stores the caller's list reference, so later edits to that list change what the adapter
        // reads.
        this.items = items;
    }

    public static class ShareVH extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvMsg;

        public ShareVH(View itemView) {
            super(itemView);
        }
    }
}
