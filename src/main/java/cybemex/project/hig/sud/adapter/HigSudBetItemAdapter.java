/*
 * Binds a list of bet configuration entries into rows that each show a picture, a localized name,
 * a cost icon and a count. Rows built in onCreateViewHolder keep their child views in the holder,
 * so onBindViewHolder only fills in content. The selected flag on each entry decides whether the
 * picture gets a highlight background. Row clicks go to a ClickDispatcher built with the row
 * position and this adapter.
 */
package cybemex.project.hig.sud.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;

import java.util.List;

import cybemex.project.voice.model.ServerActionRoomGameState;

import unnamed.ClickDispatcher;

public class HigSudBetItemAdapter extends RecyclerView.Adapter<HigSudBetItemAdapter.ViewHolder> {

    /**
     * Assigned by the caller with no element type. Every element must be a
     * ServerActionRoomGameState.ServerActionSudBetConfig, or the cast in onBindViewHolder throws
     * ClassCastException. A null list gives zero rows.
     */
    public List items;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_hig_bet_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.image = view.findViewById(R.id.image);
        holder.name = view.findViewById(R.id.name);
        holder.costType = view.findViewById(R.id.cost_type);
        holder.count = view.findViewById(R.id.count);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServerActionRoomGameState.ServerActionSudBetConfig item = (ServerActionRoomGameState.ServerActionSudBetConfig) items.get(position);
        if (item.select) {
            holder.image.setBackgroundResource(R.drawable.drawable_sud_bet_item_select);
        } else {
            // Resource 0 clears the background, so a recycled holder last bound to a selected
            // entry does not keep the highlight drawable.
            holder.image.setBackgroundResource(0);
        }

        PicassoUtils.loadWithLoader(holder.image, item.image);
        if (ToolKit.isSimplifiedChinese) {
            holder.name.setText(item.name.zh_Hans);
        } else {
            holder.name.setText(item.name.zh_Hant);
        }

        // TextUtils.equals is null-safe, so a null cost_type falls through to the coin icon. Only
        // the exact string "dim" picks the other icon.
        if (TextUtils.equals(item.cost_type, "dim")) {
            holder.costType.setImageResource(R.mipmap.icon_common_dim);
        } else {
            holder.costType.setImageResource(R.mipmap.icon_coin);
        }
        holder.count.setText(String.valueOf(item.count));
        // A new listener is created on each bind, so it holds the position this holder was bound
        // with.
        holder.itemView.setOnClickListener(new ClickDispatcher(position, 18, this));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView name;
        ImageView costType;
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
