/*
 * Shows room users in a RecyclerView, one row per user, with avatar, styled name, signature, a
 * master or player tag and a friend badge. The caller sets the activity, room type, item list,
 * host and listener as public fields, and must do so before the adapter is used. Each view holder
 * wires its row and its kick-out button to UserItemClickListener, which finds the tapped user
 * through fragmentHost. While the adapter is attached to a RecyclerView, it keeps listener
 * registered with AppLifecycleDataStore.
 */
package cybemex.norlevik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;

import java.util.ArrayList;

import cybemex.norlevik.manager.NorleVikDataSourceManager;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;

import unnamed.DispatchFunction0;
import unnamed.MultiCallback;

public class FlightOnLineUsersAdapter extends RecyclerView.Adapter<FlightOnLineUsersAdapter.MyViewHolder> {

    /**
     * Passed to the name view's VIP handling on each bind; the adapter itself never branches on
     * it.
     */
    public int roomType;
    /**
     * Used to inflate rows and as the Context for tag colours, so it must be set before the first
     * row is created.
     */
    public FragmentActivity activity;
    /**
     * Rows are read from this list by position, and it must be non-null when the RecyclerView asks
     * for the count. Row taps read the host fragment's displayedUsers with the same position
     * instead, so a tap on row n picks entry n of that list.
     */
    public ArrayList<EnterRoomResult.EnterRoomUserItem> items;
    /**
     * Read by UserItemClickListener on every row tap; while it is null, row taps do nothing.
     */
    public MultiCallback fragmentHost;

    /**
     * The same instance is added on attach and removed on detach. If it is replaced while
     * attached, removal targets a different object from the one that was added.
     */
    public DispatchFunction0 listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;
        VipNameView tvName;
        TextView tvMotto;
        TextView tvTag;
        TextView tvFriendTag;
        TextView tvSeat;
        ImageView btnKickOut;


        public MyViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(com.norlevik.R.id.iv_online_user);
            tvName = (VipNameView) itemView.findViewById(com.norlevik.R.id.tv_online_name);
            tvSeat = (TextView) itemView.findViewById(com.norlevik.R.id.tv_seat);
            tvTag = (TextView) itemView.findViewById(com.norlevik.R.id.tv_online_tag);
            tvMotto = (TextView) itemView.findViewById(com.norlevik.R.id.tv_online_motto);
            tvFriendTag = (TextView) itemView.findViewById(com.norlevik.R.id.tv_friend_tag);
            btnKickOut = (ImageView) itemView.findViewById(com.norlevik.R.id.btn_kick_out);

            // Listeners are created once per holder and look up the position when clicked, so they
            // stay correct after the holder is rebound to another row; action 0 marks the kick-out
            // button and 1 the whole row.
            btnKickOut.setOnClickListener(new UserItemClickListener(FlightOnLineUsersAdapter.this, this, 0));
            itemView.setOnClickListener(new UserItemClickListener(FlightOnLineUsersAdapter.this, this, 1));
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot rather than a particular user.
        return position;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(com.norlevik.R.layout.item_flight_online_user, null));
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Context context = activity;

        EnterRoomResult.EnterRoomUserItem item = this.items.get(position);
        // A null entry skips binding entirely, leaving the row's views as they were.
        if (item != null) {
            AppLifecycleDataStore.bindPlainName(holder.tvName, item.id, item.name);
            // Clearing the effect before applying VIP info and the new effect stops a recycled row
            // from keeping the previous user's name effect.
            holder.tvName.clearNameEffect();
            holder.tvName.handleVipInfo(item.vipInfo, roomType);
            holder.tvName.setNameEffect(item.name_effect);
            holder.tvMotto.setText(item.signature);
            // A null or empty avatar URL sets the default head directly instead of going through
            // Picasso.
            if (!TextUtils.isEmpty(item.avatar)) {
                PicassoUtils.loadPlaceholderView(holder.ivHead, item.avatar, R.mipmap.default_head);
            } else {
                holder.ivHead.setImageResource(R.mipmap.default_head);
            }

            // Both views are hidden on every bind, and nothing later in this method shows them
            // again.
            holder.btnKickOut.setVisibility(View.GONE);
            holder.tvSeat.setVisibility(View.GONE);
            // The master check uses the seat position and the player check uses the user id.
            // Master wins, so a master who is also seated gets only the master tag.
            if (NorleVikDataSourceManager.getInstance().isMaster(item.position)) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(com.norlevik.R.string.flight_room_master);
                holder.tvTag.setTextColor(context.getResources().getColor(com.norlevik.R.color.color_FFFFFF));
                holder.tvTag.setBackgroundResource(com.norlevik.R.drawable.drawable_bg_flight_room_owner);
            } else {
                if (NorleVikDataSourceManager.getInstance().isUpSeat(item.id)) {
                    holder.tvTag.setVisibility(View.VISIBLE);
                    holder.tvTag.setText(com.norlevik.R.string.flight_room_player);
                    holder.tvTag.setTextColor(context.getResources().getColor(com.norlevik.R.color.color_A16B00));
                    holder.tvTag.setBackgroundResource(com.norlevik.R.drawable.drawable_bg_flight_room_player);
                } else {
                    holder.tvTag.setVisibility(View.GONE);
                }
            }

            if (item.isFriend) {
                holder.tvFriendTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvFriendTag.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Paired with the removal in onDetachedFromRecyclerView, so the listener stays registered
        // only while the adapter is attached.
        AppLifecycleDataStore.addListener(listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        AppLifecycleDataStore.removeListener(listener);
    }


    public interface OnItemClickListener {
    }

    public interface OnAddToBlackClickListener {
    }


}
