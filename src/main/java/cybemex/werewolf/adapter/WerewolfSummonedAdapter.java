/*
 * Binds a list of summoned werewolf rooms to RecyclerView rows, all from one row layout.
 * onBindViewHolder casts each entry to WerewolfObserverRoomItem. It fills the avatar, name, room
 * id, seat count, role detail and level limit, and attaches SummonedItemClickListener objects
 * tagged 0 for recommend and 1 for join. Those click objects receive the adapter itself along with
 * the item, and the adapter also holds a public, settable OnItemOptClickListener.
 */
package cybemex.werewolf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.Environment;
import com.calmelix.R;

import java.util.List;

import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.werewolf.model.WerewolfObserverRoomItem;

import unnamed.SummonedItemClickListener;

/**
 * 狼人杀召唤的Adapter
 */

public class WerewolfSummonedAdapter extends RecyclerView.Adapter<WerewolfSummonedAdapter.WerewolfSummonedViewHolder> {

    public interface OnItemOptClickListener {
        void onRecommend(WerewolfObserverRoomItem item);

        /**
         * onRecommend gets the whole room item, but onJoin gets only the room id and a recommend
         * id.
         */
        void onJoin(String room_id, String recommendId);
    }

    public final Context context;
    public final boolean showRecommend;
    /**
     * This is a raw List, so every entry must be a WerewolfObserverRoomItem or binding throws
     * ClassCastException. It may be null, and then the list shows no rows.
     */
    public final List items;
    /**
     * This field is not final and is not set by the constructor, so it stays null until a caller
     * assigns it.
     */
    public OnItemOptClickListener listener;

    public WerewolfSummonedAdapter(Context context, List items, boolean showRecommend) {
        this.context = context;
        this.items = items;
        this.showRecommend = showRecommend;
    }

    @Override
    public WerewolfSummonedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while the
        // parent still supplies layout params.
        return new WerewolfSummonedViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_werewolf_summoned_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WerewolfSummonedViewHolder holder, int i) {
        WerewolfObserverRoomItem item = (WerewolfObserverRoomItem) items.get(i);
        holder.userHead.setUserHeadImageUrl(item.image);
        holder.userName.setText(item.name);
        holder.tvRoomLevelLimit.setText(Environment.app.getString(R.string.string_werewolf_summoned_room_level, item.limit_level));
        // The text is set first, but the row shows only when limit_level is above 0. For example,
        // a limit of 0 hides the row.
        holder.tvRoomLevelLimit.setVisibility(item.limit_level > 0 ? View.VISIBLE : View.GONE);
        holder.tvRoomId.setText(item.room_id);
        holder.tvRoomSeat.setText(Environment.app.getString(R.string.string_werewolf_summoned_seat_tip, item.userCount, item.active_count));
        // A resource id of 0 means no drawable, so only rooms that need a password get the lock
        // icon at the start edge. The other three sides are always empty.
        holder.tvRoomSeat.setCompoundDrawablesRelativeWithIntrinsicBounds(item.needPassword ? R.drawable.ic_werewolf_lock : 0, 0, 0, 0);
        holder.tvRoleDetail.setText(item.role_detail);
        // Recommend appears only for rooms without a password, and only if the adapter was built
        // with showRecommend true. A locked room hides it even when showRecommend is true.
        holder.btnRecommend.setVisibility(!item.needPassword && showRecommend ? View.VISIBLE : View.GONE);
        // 0: recommend, 1: join
        holder.btnRecommend.setOnClickListener(new SummonedItemClickListener(this, item, 0));
        // New click objects are made on every bind and replace the earlier ones, so a recycled
        // row's buttons act on the item bound last.
        holder.btnJoin.setOnClickListener(new SummonedItemClickListener(this, item, 1));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up each child view once, when the row is inflated, so binding never calls
     * findViewById.
     */
    public static class WerewolfSummonedViewHolder extends RecyclerView.ViewHolder {

        private final HeadDecorView userHead;
        private final VipNameView userName;
        private final TextView tvRoleDetail;
        private final TextView tvRoomLevelLimit;
        private final TextView tvRoomId;
        private final TextView tvRoomSeat;
        private final Button btnJoin;
        private final Button btnRecommend;

        public WerewolfSummonedViewHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.user_head_view);
            userName = itemView.findViewById(R.id.user_name);
            tvRoleDetail = itemView.findViewById(R.id.tv_game_type_detail);
            tvRoomLevelLimit = itemView.findViewById(R.id.tv_room_level_limit);
            tvRoomId = itemView.findViewById(R.id.tv_room_id);
            tvRoomSeat = itemView.findViewById(R.id.tv_room_seat);
            btnJoin = itemView.findViewById(R.id.btn_join);
            btnRecommend = itemView.findViewById(R.id.btn_recommend);
        }
    }
}
