/*
 * Fills a RecyclerView of room members, each a WereWolfObserverMember and some of them
 * WereWolfGameMember. Each row shows the head image, a display name with VIP styling and name
 * effect, the signature, the seat number, a role tag and a seat or observe label, and bind decides
 * whether the kick-out button shows. Holders are inner classes that read the adapter's roomContext
 * and listener fields when they are built, so listeners must be assigned before the first holder
 * is created; holders made earlier never get them. The member list is the caller's own and the
 * adapter never changes it.
 */
package cybemex.werewolf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.nornedex.GlobalUserState;

import java.util.List;

import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;

import unnamed.WereWolfOnlineMembersListener;

public class WereWolfOnLineMembersAdapter extends RecyclerView.Adapter<WereWolfOnLineMembersAdapter.OnLineMembersViewHolder> {

    /**
     * Raw list; every element is cast to WereWolfObserverMember on bind.
     */
    public List members;
    public Context context;
    public WereWolfRoomContext roomContext;
    /**
     * Both listeners are read only in the holder constructor, never on bind.
     */
    public WereWolfOnlineMembersListener clickListener;
    public WereWolfOnlineMembersListener kickOutListener;

    /**
     * Keeps the caller's list itself, so the caller's later changes show on the next notify.
     */
    public WereWolfOnLineMembersAdapter(List members, Context context, WereWolfRoomContext roomContext) {
        this.members = members;
        this.context = context;
        this.roomContext = roomContext;
    }

    public interface OnOnLineMemberClickedListener {

    }

    public interface OnLineMemberKickOutListener {

    }

    /**
     * Non-static so it can reach roomContext and the listener fields of the adapter that creates
     * it.
     */
    public class OnLineMembersViewHolder extends RecyclerView.ViewHolder {

        public static final int DEFAULT_TYPE = 0x0000;

        /**
         * The adapter this holder belongs to.
         */
        public WereWolfOnLineMembersAdapter getAdapter() {
            return WereWolfOnLineMembersAdapter.this;
        }

        VipNameView tvName;
        ImageView ivHead;
        TextView tvPosition;
        TextView tvMotto;
        TextView tvSeat;
        TextView tvTag;
        TextView tvTag1;
        View tvKickOut;

        public OnLineMembersViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_online_name);
            ivHead = itemView.findViewById(R.id.iv_online_user);
            tvPosition = itemView.findViewById(R.id.tv_position);
            tvMotto = itemView.findViewById(R.id.tv_online_motto);
            tvSeat = itemView.findViewById(R.id.tv_seat);
            tvTag = itemView.findViewById(R.id.tv_online_tag);
            tvTag1 = itemView.findViewById(R.id.tv_online_tag1);
            tvKickOut = itemView.findViewById(R.id.btn_kick_out);

            // Hidden at creation when the room context disallows kicking. bindViewHolder still
            // sets this button's visibility again on every bind.
            if (!roomContext.getMasterCanKick()) {
                tvKickOut.setVisibility(View.GONE);
            }

            // 0: click on the member item, 1: kick-out button
            if (clickListener != null) {
                itemView.setOnClickListener(new MemberActionClickListener(this, 0));
            }
            if (kickOutListener != null) {
                tvKickOut.setOnClickListener(new MemberActionClickListener(this, 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public OnLineMembersViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the inflater does not apply the root's layout params from
        // the XML.
        View item = LayoutInflater.from(context).inflate(R.layout.item_online_user, null);
        return new OnLineMembersViewHolder(item);
    }

    @Override
    public void onBindViewHolder(OnLineMembersViewHolder onLineMembersViewHolder, int i) {
        WereWolfObserverMember member = (WereWolfObserverMember) members.get(i);
        bindViewHolder(onLineMembersViewHolder, member);
    }

    private void bindViewHolder(OnLineMembersViewHolder holder, WereWolfObserverMember member) {
        // A null member leaves the holder's views exactly as the last bind left them.
        if (member != null) {
            PicassoUtils.loadPlaceholderView(holder.ivHead, member.memberHead, R.mipmap.default_head);
            BlackListManager manager = AppLifecycleDataStore.blackListManager;
            AppLifecycleDataStore.bindDisplayName(holder.tvName, member.memberId, member.memberName);
            holder.tvName.clearNameEffect();
            holder.tvName.handleVipInfo(member.vipInfo, Color.parseColor("#2b2b2b"));
            holder.tvName.setNameEffect(member.name_effect);
            holder.tvMotto.setText(member.signature);
            // Reset first so that only the branches below can show it; any path that does not set
            // it again leaves it hidden.
            holder.tvKickOut.setVisibility(View.GONE);
            if (holder.tvTag1 != null) {
                holder.tvTag1.setVisibility(View.GONE);
            }
            // A memberPosition of 3 shows "3.".
            holder.tvPosition.setText(String.valueOf(member.memberPosition) + ".");
            holder.tvPosition.setVisibility(View.VISIBLE);

            // audio role: 2 and above is admin, 1 is guest
            if (member.audioRole >= 2) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(R.string.str_voice_room_setting_admin);
                holder.tvTag.setBackgroundResource(R.drawable.bg_voice_admin);
            } else if (member.audioRole == 1) {
                holder.tvTag.setVisibility(View.VISIBLE);
                holder.tvTag.setText(R.string.room_guest);
                holder.tvTag.setBackgroundResource(R.drawable.bg_voice_guest);
            } else {
                holder.tvTag.setVisibility(View.GONE);
            }

            // Observers get the observe label and may be kickable; seated members get the seat
            // label and never show the kick-out button.
            if (member.isObserver) {
                holder.tvSeat.setVisibility(View.VISIBLE);
                holder.tvSeat.setText(R.string.room_observe);
                holder.tvSeat.setBackgroundResource(R.drawable.bg_seat);
                // A viewer who is admin may kick any observer except the room master and other
                // admins.
                if (roomContext.isAdmin()) {
                    if (roomContext.isRoomMaster(member.memberId)) {
                        holder.tvKickOut.setVisibility(View.GONE);
                    } else if (member.isAdmin()) {
                        holder.tvKickOut.setVisibility(View.GONE);
                    } else {
                        holder.tvKickOut.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A room owner who is not the room master may kick observers who are not
                    // admins, and an owner who is the master may kick any observer. Any other
                    // viewer keeps the button hidden from the reset above.
                    if (roomContext.isRoomOwner() && !roomContext.isRoomMaster(GlobalUserState.getGlobalState().getUserId())) {
                        if (member.isAdmin()) {
                            holder.tvKickOut.setVisibility(View.GONE);
                        } else {
                            holder.tvKickOut.setVisibility(View.VISIBLE);
                        }
                    } else if (roomContext.isRoomOwner() && roomContext.isRoomMaster(GlobalUserState.getGlobalState().getUserId())) {
                        holder.tvKickOut.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.tvSeat.setVisibility(View.VISIBLE);
                holder.tvSeat.setText(R.string.str_seat);
                holder.tvSeat.setBackgroundResource(R.drawable.bg_voice_seat);
                holder.tvKickOut.setVisibility(View.GONE);

                // Only a WereWolfGameMember is checked for the room master flag; plain observers
                // keep the tags set above.
                if (member instanceof WereWolfGameMember) {
                    WereWolfGameMember werewolfMember = (WereWolfGameMember) member;
                    // For the room master the main tag switches to the master label and the seat
                    // label is hidden. An admin audio role then moves to the second tag view,
                    // since the main tag no longer shows it.
                    if (werewolfMember.isRoomMaster) {
                        holder.tvTag.setText(R.string.room_master);
                        holder.tvTag.setBackgroundResource(R.drawable.bg_voice_guest);
                        holder.tvTag.setVisibility(View.VISIBLE);
                        holder.tvSeat.setVisibility(View.GONE);
                        if (holder.tvTag1 != null) {
                            if (member.audioRole >= 2) {
                                holder.tvTag1.setVisibility(View.VISIBLE);
                                holder.tvTag1.setText(R.string.str_voice_room_setting_admin);
                                holder.tvTag1.setBackgroundResource(R.drawable.bg_voice_admin);
                            }
                        }
                        return;
                    } else {
                        if (holder.tvTag1 != null) {
                            // A seated member who is not the master never shows the second tag.
                            holder.tvTag1.setVisibility(View.GONE);
                        }
                    }
                }

            }
        }
    }
}
