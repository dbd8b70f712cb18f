/*
 * Lists friends who can be invited, each with a name carrying VIP and name effects, an avatar and
 * an invite button. The button's image and click handler depend on whether the friend's hasCheck
 * flag is set. The seat, tag, friend tag and motto views of the shared layout are hidden in every
 * bound row. While attached to a RecyclerView, the adapter registers lifecycleObserver with
 * AppLifecycleDataStore and removes it again on detach.
 */
package cybemex.project.hig.sud.adapter;

import android.graphics.Color;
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

import java.util.List;

import cybemex.project.common.model.FriendItem;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;

import unnamed.DispatchCallback;
import unnamed.FriendItemClickListener;
import unnamed.SwitchFunction02;
import unnamed.ViewClickDispatcher3;

public class TrainingInviteUsersAdapter extends RecyclerView.Adapter<TrainingInviteUsersAdapter.MyViewHolder> {

    /**
     * Elements must be FriendItem. A null element binds nothing, so that row keeps whatever
     * content its holder last showed.
     */
    public List users;
    /**
     * Used as the inflation context in onCreateViewHolder, so it must be set before the first row
     * is created.
     */
    public FragmentActivity activity;

    public DispatchCallback itemListener;
    /**
     * The same field value is passed to addListener on attach and removeListener on detach, so it
     * should not be swapped while the adapter is attached.
     */
    public SwitchFunction02 lifecycleObserver;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_online_invite_user, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FriendItem item = (FriendItem) users.get(position);
        if (item != null) {
            // The name goes through AppLifecycleDataStore together with the user id, not through a
            // direct setText.
            AppLifecycleDataStore.bindPlainName(holder.tvName, item.id, item.name);

            //处理vip信息
            holder.tvName.handleVipInfo(item.vipInfo, Color.parseColor("#ffffff"));

            holder.tvName.setNameEffect(item.name_effect);

            if (!TextUtils.isEmpty(item.image)) {
                PicassoUtils.loadPlaceholderView(holder.ivHead, item.image, R.mipmap.default_head);
            } else {
                holder.ivHead.setImageResource(R.mipmap.default_head);
            }

            // A tap on the whole row goes to FriendItemClickListener, which is separate from the
            // invite button's handler.
            holder.view.setOnClickListener(new FriendItemClickListener(item, 1));

            holder.tvTag.setVisibility(View.GONE);

            holder.tvTag.setVisibility(View.GONE);

            holder.btnInvite.setVisibility(View.VISIBLE);
            // Both branches set a new image and a new listener, so a recycled holder never keeps
            // the other state's handler. Already invited uses ViewClickDispatcher3; otherwise
            // UserListItemClickListener gets this adapter, the holder and 0.
            if (item.hasCheck) {
                holder.btnInvite.setImageResource(R.mipmap.ic_already_invite_bg);
                holder.btnInvite.setOnClickListener(new ViewClickDispatcher3(21));
            } else {
                holder.btnInvite.setImageResource(R.mipmap.ic_invite_bg);
                holder.btnInvite.setOnClickListener(new UserListItemClickListener(this,holder,0));
            }
            holder.tvSeat.setVisibility(View.GONE);

            holder.tvFriendTag.setVisibility(View.GONE);

            holder.tvMotto.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes whenever rows before it are inserted
        // or removed.
        return position;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. Child views are
     * looked up once here and reused on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView ivHead;
        VipNameView tvName;
        TextView tvSeat;
        TextView tvTag;
        TextView tvMotto;
        TextView tvFriendTag;
        ImageView btnInvite;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            ivHead = itemView.findViewById(R.id.iv_online_user);
            tvName = itemView.findViewById(R.id.tv_online_name);
            tvSeat = itemView.findViewById(R.id.tv_seat);
            tvTag = itemView.findViewById(R.id.tv_online_tag);
            tvMotto = itemView.findViewById(R.id.tv_online_motto);
            tvFriendTag = itemView.findViewById(R.id.tv_friend_tag);
            btnInvite = itemView.findViewById(R.id.btn_invite);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Pairs with the removal in onDetachedFromRecyclerView, so the registration lasts only
        // while the adapter is attached.
        AppLifecycleDataStore.addListener(this.lifecycleObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        AppLifecycleDataStore.removeListener(this.lifecycleObserver);
    }

    public interface OnItemClickListener {
    }
}
