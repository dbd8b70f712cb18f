/*
 * Shows blocked users with avatar and name; tapping a row opens that user's profile, and tapping
 * remove asks a listener to handle the removal. updateBlackList copies items into the adapter's
 * own list rather than keeping the caller's list. Reporting a removal and removing the row are
 * separate steps: the tap only reports the item's current index, and the row stays until
 * removeBlacklist is called.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.model.VoiceBlackListMode;

import org.jetbrains.annotations.NotNull;

import unnamed.ActionClickListener2;
import unnamed.AdapterClickListener;

public class VoiceRoomBlackListAdapter extends RecyclerView.Adapter<VoiceRoomBlackListAdapter.BlackListViewHolder> {

    private Context mContext;
    private List<VoiceBlackListMode> datas;
    private OnRemoveClickListener onRemoveClickListener;

    public VoiceRoomBlackListAdapter(Context context) {
        this.mContext = context;
        // Owned by the adapter; updateBlackList replaces its contents but never the list object
        // itself.
        this.datas = new ArrayList<>();
    }

    public void setOnRemoveClickListener(OnRemoveClickListener listener) {
        this.onRemoveClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void updateBlackList(List<VoiceBlackListMode> items) {
        // The contents are replaced by a copy, so later changes to the caller's list don't reach
        // the adapter.
        datas.clear();
        datas.addAll(items);
        notifyDataSetChanged();
    }

    public void removeBlacklist(int position, VoiceBlackListMode model) {
        // The model is removed by equality, not by index, and the given position is only used for
        // the removal animation. It should be the index the model had just before this call, as
        // reported to onRemove.
        datas.remove(model);
        notifyItemRemoved(position);
    }

    @NotNull
    @Override
    public BlackListViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_room_black_list, null);
        return new BlackListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull BlackListViewHolder holder, int position) {
        VoiceBlackListMode model = datas.get(position);
        if (model != null) {
            AppLifecycleDataStore.bindDisplayName(holder.tvName, model.id, model.name);
            if (!TextUtils.isEmpty(model.image)) {
                PicassoUtils.loadThumbnail(mContext, model.image, holder.ivHead, R.mipmap.default_head);
            } else {
                holder.ivHead.setImageResource(R.mipmap.default_head);
            }
            // Listeners are attached on each bind, so every reused row carries its current model.
            // The numeric arguments are passed on to the listener classes unchanged.
            holder.itemView.setOnClickListener(new ActionClickListener2(17, this, model));
            holder.btnRemove.setOnClickListener(new AdapterClickListener(this, position, model, 11));
        }
    }

    private void handleItemClick(VoiceBlackListMode model, View view) {
        // Opens the profile screen for the blocked user's id.
        PersonalInfoActivity.Launch(mContext, model.id);
    }

    private void handleRemoveClick(int position, VoiceBlackListMode model, View view) {
        // The position captured at bind time can be out of date. For example, once row 0 of [a, b,
        // c] is removed, b still holds position 1, but indexOf now gives 0. A result of -1 means
        // the model is already gone, and no callback is made.
        int current = datas.indexOf(model);
        if (onRemoveClickListener != null && current >= 0)
            onRemoveClickListener.onRemove(current, model);
    }

    /**
     * Static holder that only caches views; listeners are attached in onBindViewHolder.
     */
    public static class BlackListViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;
        TextView tvName;
        View btnRemove;

        public BlackListViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_black_list_user);
            tvName = itemView.findViewById(R.id.tv_black_list_name);
            btnRemove = itemView.findViewById(R.id.btn_black_list_remove);
        }
    }

    public interface OnRemoveClickListener {
        void onRemove(int position, VoiceBlackListMode model);
    }

    /**
     * Static entry points so the listener objects can reach the private handlers.
     */
    public static void dispatchItemClick(VoiceRoomBlackListAdapter adapter, VoiceBlackListMode model, View view) {
        adapter.handleItemClick(model, view);
    }

    public static void dispatchRemoveClick(VoiceRoomBlackListAdapter adapter, int position, VoiceBlackListMode model, View view) {
        adapter.handleRemoveClick(position, model, view);
    }
}
