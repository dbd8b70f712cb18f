/*
 * Lists the users in a game room with name, VIP and name effects, signature and avatar. Per-row
 * markers are added on top: a master tag when team voice is on, a mute toggle for other
 * voice-connected participants, and an audience label for observers outside battle mode. The mute
 * icon state comes from the SudRoomContext reached through remoteMutedChecker. Mute taps go to
 * UserListItemClickListener with 1. The holder constructor installs an itemClickListener lambda on
 * itemView, but each bind sets RoomUserClickListener on the same view and replaces it.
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
import com.nornedex.GlobalUserState;

import java.util.ArrayList;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.view.VipNameView;
import cybemex.project.hig.sud.context.SudRoomContext;
import cybemex.project.optimize.AppLifecycleDataStore;

import unnamed.AdapterCallback;
import unnamed.RoomUserClickListener;

/**
 * 游戏-在线人员列表adapter
 */

public class TrainingOnLineUsersAdapter extends RecyclerView.Adapter<TrainingOnLineUsersAdapter.MyViewHolder> {

    /**
     * Elements must be EnterRoomResult.EnterRoomUserItem for the cast in onBindViewHolder.
     */
    public ArrayList users;
    /**
     * Used as the inflation context in onCreateViewHolder, so it must be set before rows are
     * created.
     */
    public FragmentActivity activity;
    public AdapterCallback itemClickListener;
    public AdapterCallback muteVoiceListener;
    /**
     * Only its host.roomContext is read during binding. A null value leaves every mute icon in the
     * open state.
     */
    public AdapterCallback remoteMutedChecker;
    /**
     * When non-empty, only the user whose id matches counts as master. When null or empty, each
     * item's own is_master flag decides.
     */
    public String masterId;
    public boolean isBattleMode; // 是否是竞技模式

    @Override
    public TrainingOnLineUsersAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_online_invite_user, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EnterRoomResult.EnterRoomUserItem item = (EnterRoomResult.EnterRoomUserItem) users.get(position);
        if (item != null) {
            AppLifecycleDataStore.bindDisplayName(holder.tvName, item.id, item.name);

            // Clears the previous name effect before the VIP info and the new effect are applied,
            // so a recycled row does not keep the last user's effect.
            holder.tvName.clearNameEffect();
            //处理vip信息
            holder.tvName.handleVipInfo(item.vipInfo, Color.parseColor("#ffffff"));
            holder.tvName.setNameEffect(item.name_effect);

            //个性签名
            holder.tvMotto.setText(item.signature);

            if (!TextUtils.isEmpty(item.avatar)) {
                PicassoUtils.loadPlaceholderView(holder.ivHead, item.avatar, R.mipmap.default_head);
            } else {
                holder.ivHead.setImageResource(R.mipmap.default_head);
            }

            holder.view.setOnClickListener(new RoomUserClickListener(4, item));

            boolean isOpenTeamVoice = GlobalUserState.getGlobalState().isOpenSudBattleTeamVoice();
            // With masterId "a", an item with id "b" and is_master true is not master. With an
            // empty masterId, the same item is master.
            boolean isMaster = TextUtils.equals(this.masterId, item.id) || (TextUtils.isEmpty(this.masterId) && item.is_master);
            // The tag needs team voice on as well. With team voice off, even the master's tag is
            // hidden.
            if (isOpenTeamVoice && isMaster) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(R.string.room_master);
                holder.tvTag.setBackgroundResource(R.drawable.bg_online_user_master);
            } else {
                holder.tvTag.setVisibility(View.GONE);
            }

            holder.btnInvite.setVisibility(View.GONE);

            holder.tvSeat.setVisibility(View.GONE);

            holder.tvFriendTag.setVisibility(View.GONE);

            boolean isSelf = GlobalUserState.getGlobalState().isSelf(item.id);
            boolean hasUid = item.uid > 0;
            boolean isObserver = item.is_battle_observer;
            // The mute button appears only for other users with a positive uid who are not battle
            // observers. That uid is also the key passed to isRemoteMuted.
            if (!isSelf && hasUid && !isObserver) {
                holder.btnMuteVoice.setVisibility(View.VISIBLE);
                // The icon falls back to open whenever the checker or its room context is missing.
                if (remoteMutedChecker != null) {
                    SudRoomContext roomContext = remoteMutedChecker.host.roomContext;
                    if (roomContext != null && roomContext.isRemoteMuted(item.uid)) {
                        holder.btnMuteVoice.setImageResource(R.drawable.ic_online_user_mic_close);
                    } else {
                        holder.btnMuteVoice.setImageResource(R.drawable.ic_online_user_mic_open);
                    }
                } else {
                    holder.btnMuteVoice.setImageResource(R.drawable.ic_online_user_mic_open);
                }
                // Passes 1 where the invite adapter passes 0 to the same listener type.
                holder.btnMuteVoice.setOnClickListener(new UserListItemClickListener(this, holder, 1));
            } else {
                holder.btnMuteVoice.setVisibility(View.GONE);
            }
            // Observers get the audience label only outside battle mode. In battle mode the label
            // stays hidden for everyone.
            if (!isBattleMode && isObserver) {
                holder.tvAudience.setVisibility(View.VISIBLE);
            } else {
                holder.tvAudience.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so they shift when rows before an item are inserted or
        // removed.
        return position;
    }

    public interface OnMuteVoiceClickListener {
    }

    public interface OnRemoteMutedChecker {
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView ivHead;
        VipNameView tvName;
        TextView tvSeat;
        TextView tvTag;
        TextView tvMotto;
        TextView tvFriendTag;
        View btnInvite;
        ImageView btnMuteVoice;
        TextView tvAudience;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.ivHead = itemView.findViewById(R.id.iv_online_user);
            this.tvName = itemView.findViewById(R.id.tv_online_name);
            this.tvSeat = itemView.findViewById(R.id.tv_seat);
            this.tvTag = itemView.findViewById(R.id.tv_online_tag);
            this.tvMotto = itemView.findViewById(R.id.tv_online_motto);
            this.tvFriendTag = itemView.findViewById(R.id.tv_friend_tag);
            this.btnInvite = itemView.findViewById(R.id.btn_invite);
            this.btnMuteVoice = itemView.findViewById(R.id.btn_mute_voice);
            this.tvAudience = itemView.findViewById(R.id.tv_audience);

            // The callback and the position are read at click time. getAdapterPosition reflects
            // moves since binding and can return RecyclerView.NO_POSITION, which is -1.
            itemView.setOnClickListener(v -> {
                AdapterCallback cb = itemClickListener;
                if (cb != null) {
                    cb.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
    }
}
