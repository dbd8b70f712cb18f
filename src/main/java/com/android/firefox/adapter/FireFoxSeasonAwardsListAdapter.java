/*
 * Feeds a RecyclerView with one row per season-award entry, filling each row's icon, text and a
 * nested grid of gifts. onCreateViewHolder inflates item_season_awards and caches its three child
 * views in the holder, so binding needs no further searching. onBindViewHolder reads the entry at
 * the position, resolves a drawable by reflection from its stage key, and gives the nested list a
 * fresh FireFoxAwardItemAdapter and layout manager. The constructor keeps the caller's list
 * reference rather than copying it, and every call reads it directly.
 */
package com.android.firefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.firefox.R;
import com.android.firefox.model.FireFoxSeasonAwards;

import java.util.List;

import cybemex.project.common.tool.WrapContentStaggeredGridLayoutManager;

public class FireFoxSeasonAwardsListAdapter extends RecyclerView.Adapter<FireFoxSeasonAwardsListAdapter.ViewHolder> {


    /**
     * Raw List whose elements are cast to FireFoxSeasonAwards on bind; a null element is skipped,
     * and an element of any other type throws ClassCastException.
     */
    public final List seasonAwards;
    public final Context context;

    public FireFoxSeasonAwardsListAdapter(Context context, List seasonAwards) {
        this.context = context;
        this.seasonAwards = seasonAwards;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent but attachToParent false, so the row's layout params are resolved
        // against the RecyclerView while the RecyclerView itself attaches the row.
        View vh = LayoutInflater.from(context).inflate(R.layout.item_season_awards, parent, false);
        ViewHolder holder = new ViewHolder(vh);
        holder.icon = vh.findViewById(R.id.icon);
        holder.content = vh.findViewById(R.id.content);
        holder.awardList = vh.findViewById(R.id.item_award);
        return holder;
    }

    @Override
    public final int getItemCount() {
        // Row count is the list size; an empty list shows no rows.
        return seasonAwards.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        ViewHolder viewHolder = holder;
        // A null list or null entry leaves the holder as it is, so it keeps whatever an earlier
        // bind put into it.
        if (seasonAwards != null && seasonAwards.get(position) != null) {
            RecyclerView recyclerView = viewHolder.awardList;
            // A row is filled on every bind, so a recycled holder shows its new position's
            // content.
            if (recyclerView != null) {
                ImageView imageView = viewHolder.icon;
                String s = ((FireFoxSeasonAwards) seasonAwards.get(position)).stageKey;
                int r_id = 0;
                // Reflection on R.drawable: stage key k selects the static field named k followed
                // by "1"; if no such field exists, the exception is printed and r_id stays 0.
                try {
                    // drawable resource named after the stage key with suffix "1"
                    r_id = R.drawable.class.getDeclaredField(s + "1").getInt(null);
                } catch (IllegalAccessException | NoSuchFieldException e) {
                    e.printStackTrace();
                }
                // When the reflection step failed, resource id 0 is passed, so a missing drawable
                // never escapes the method as an exception.
                imageView.setImageResource(r_id == 0 ? 0 : r_id);
                viewHolder.content.setText(((FireFoxSeasonAwards) seasonAwards.get(position)).name);

                // A new adapter is set on every bind, so a recycled nested list never keeps the
                // previous entry's gifts.
                recyclerView.setAdapter(new FireFoxAwardItemAdapter(((FireFoxSeasonAwards) seasonAwards.get(position)).gifts));

                // Column count is the gift count capped at 5: 3 gifts give 3 columns, 8 gifts give
                // 5.
                int size = ((FireFoxSeasonAwards) seasonAwards.get(position)).gifts.size();
                if (size >= 6) {
                    size = 5;
                }
                recyclerView.setLayoutManager(new WrapContentStaggeredGridLayoutManager(size));
            }
        }
    }

    /**
     * Holds the three child views found once in onCreateViewHolder; the fields start null and are
     * set right after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView content;
        public ImageView icon;
        public RecyclerView awardList;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
