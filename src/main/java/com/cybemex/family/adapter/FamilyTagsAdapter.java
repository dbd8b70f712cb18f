/*
 * Shows family tags as rows with a background, an in-use label, a medal image, a name and a
 * remaining time. Each bind first resets the background and hides the in-use label, then turns
 * them on from the tag's sort and select values, so a recycled row carries nothing over. Clicks go
 * to a ClickDispatcher built with the bound position, the value 12 and this adapter.
 */
package com.cybemex.family.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.picture.ImageLoader;

import java.util.List;

import cybemex.project.common.family.model.FamilyTags;
import cybemex.project.common.utils.MessageUtils;

import unnamed.ClickDispatcher;
import unnamed.DispatchRunnable10;

public class FamilyTagsAdapter extends RecyclerView.Adapter<FamilyTagsAdapter.TagViewHolder> {

    public List<FamilyTags.FamilyTag> tags;

    public DispatchRunnable10 onTagSelected;

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(com.cybemex.family.R.layout.layout_item_family_tags, parent, false);
        TagViewHolder holder = new TagViewHolder(itemView);
        // Views are looked up once here and kept on the holder, so binding does no lookups.
        holder.ivBg = itemView.findViewById(com.cybemex.family.R.id.bg);
        holder.tvUsing = itemView.findViewById(com.cybemex.family.R.id.use);
        holder.ivMedal = itemView.findViewById(com.cybemex.family.R.id.icon);
        holder.tvName = itemView.findViewById(com.cybemex.family.R.id.name);
        holder.tvRemainTime = itemView.findViewById(com.cybemex.family.R.id.time);
        return holder;
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        FamilyTags.FamilyTag tag = (FamilyTags.FamilyTag) tags.get(position);
        // Resource 0 clears the background before the conditions below set it.
        holder.ivBg.setImageResource(0);
        holder.tvUsing.setVisibility(View.GONE);
        holder.tvName.setText(tag.name);
        holder.tvRemainTime.setText(MessageUtils.getString(R.string.anonymity_throw_remain, tag.formatTime()));
        // sort 0 marks the tag in use, which gives the selected background plus the in-use label.
        // select alone sets only the background.
        if( tag.sort == 0 ){
            holder.ivBg.setImageResource(com.cybemex.family.R.drawable.drawable_family_tag_selected);
            holder.tvUsing.setVisibility(View.VISIBLE);
        }
        if (tag.select) {
            holder.ivBg.setImageResource(com.cybemex.family.R.drawable.drawable_family_tag_selected);
        }
        ImageLoader.loadImage(holder.ivMedal.getContext(), tag.img, holder.ivMedal);
        // The position is captured at bind time, so it is only current until the list changes
        // without a rebind.
        holder.itemView.setOnClickListener(new ClickDispatcher(position,12,this));
    }


    public static class TagViewHolder extends RecyclerView.ViewHolder{

        ImageView ivBg;
        TextView tvUsing;
        ImageView ivMedal;
        TextView tvName;
        TextView tvRemainTime;

        public TagViewHolder(View itemView) {
            super(itemView);
        }
    }

}
