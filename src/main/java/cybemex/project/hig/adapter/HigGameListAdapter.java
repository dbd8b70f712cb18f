/*
 * Shows a list of room games in a RecyclerView. onCreateViewHolder inflates layout_hig_game_item
 * and caches its icon and name views in the holder. onBindViewHolder then fills a row from the
 * public items list, which other code sets: it loads the item's image and shows a name picked by
 * ToolKit.isSimplifiedChinese.
 */
package cybemex.project.hig.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.mirezo.ToolKit;

import java.util.List;

import cybemex.project.voice.model.ServerActionRoomGameListResult;

import unnamed.CallbackRouter2;
import unnamed.ClickDispatcher4;

public class HigGameListAdapter extends RecyclerView.Adapter<HigGameListAdapter.ViewHolder> {

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no row is bound before items is set.
        List list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The raw list must hold ServerActionRoomGameListItem objects, or this cast throws
        // ClassCastException.
        ServerActionRoomGameListResult.ServerActionRoomGameListItem item = (ServerActionRoomGameListResult.ServerActionRoomGameListItem) this.items.get(position);
        String str = item.image;
        PicassoUtils.loadWithLoader(viewHolder.icon, str);
        if (ToolKit.isSimplifiedChinese){
            viewHolder.name.setText(item.zhName);
        }else{
            viewHolder.name.setText(item.zhTwName);
        }
        // A new handler is made on each bind, so a recycled row always refers to the item it now
        // shows.
        viewHolder.itemView.setOnClickListener(new ClickDispatcher4(8, this, item));
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_hig_game_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.icon = view.findViewById(R.id.image);
        viewHolder.name = view.findViewById(R.id.name);

        return viewHolder;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public List items;
    public CallbackRouter2 listener;

    public interface OnItemOptClickListener {}

}
