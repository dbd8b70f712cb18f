/*
 * Pairs a PopupWindow subclass with a nested RecyclerView adapter and view holder for mini-game
 * room list items. The adapter reads items from its datas list and hands each one to
 * ViewHolder.bind. The holder finds its text and icon views once, when it is created.
 */
package cybemex.project.minigame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;

import java.util.List;

import cybemex.project.minigame.model.MiniGameRoomList;

public class MiniGameRoomListPopWindow extends PopupWindow {
    public static final int NO_SELECTION = 0;

    public static class Adapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Private and never assigned in this class, so it stays null unless set through the
         * enclosing class.
         */
        private List<MiniGameRoomList.MiniGameRoomListItem> datas;
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent with attachToRoot false, so the item gets the parent's
            // layout params while RecyclerView handles attaching it.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_minigame_room_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MiniGameRoomList.MiniGameRoomListItem item = datas.get(position);
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so onBindViewHolder never runs until datas is set.
            return datas == null ? 0 : datas.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView text;
        /**
         * Looks up child views once per holder so rebinding on scroll does not search the tree
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            icon = itemView.findViewById(R.id.icon);
        }

        public void bind(MiniGameRoomList.MiniGameRoomListItem item) {

        }

    }
}
