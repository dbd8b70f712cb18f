/*
 * Shows a voice room's online users in a RecyclerView, one row per user item, with avatar, styled
 * name, signature, role tag, seat label, friend tag and label. Binding decides per row whether a
 * kick-out button appears, from the blacklist flag and the viewer's master, admin and isOwner()
 * status. That status comes from the FM room context when one exists and from voice-room data
 * otherwise. Row and button clicks pass through YtbOnLineUserClickListener to the holder, which
 * reports the adapter position to listeners the caller sets. While attached, the adapter rebinds
 * every row whenever AppLifecycleDataStore invokes its listener.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.nornedex.GlobalUserState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.project.UserMonitor;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;

public class VoiceYTBOnLineUsersAdapter extends RecyclerView.Adapter<VoiceYTBOnLineUsersAdapter.MyViewHolder> {

    /**
     * The adapter keeps the caller's list object itself, so destroy() empties the caller's list
     * too, and setGameMembers does not notify; callers must refresh after swapping.
     */
    private List<EnterRoomResult.EnterRoomUserItem> gameMembers;
    private Context mContext;
    /**
     * When false, every non-master row hides the kick-out button, whatever the viewer's role.
     */
    private boolean needShowBlack = false;
    private OnItemClickListener onItemClickListener;

    /**
     * The highest position that still earns the up-seat label; it is read from VoiceRoomConfig at
     * construction and can be replaced through setMaxPosition.
     */
    private int maxPosition = VoiceRoomConfig.getMaxChairNumber();

    public VoiceYTBOnLineUsersAdapter(Context context, List<EnterRoomResult.EnterRoomUserItem> list) {
        this.mContext = context;
        this.gameMembers = list;
    }

    public void setNeedShowBlack(boolean needShowBlack) {
        this.needShowBlack = needShowBlack;
    }

    /**
     * Clears the shared list in place and rebinds, which leaves zero rows.
     */
    public void destroy() {
        gameMembers.clear();
        notifyDataSetChanged();
    }

    public void setGameMembers(List<EnterRoomResult.EnterRoomUserItem> gameMembers) {
        this.gameMembers = gameMembers;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes in the item XML are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_ytb_online_user, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null item skips all binding, so the recycled row keeps whatever the previous binding
        // set.
        EnterRoomResult.EnterRoomUserItem item = gameMembers.get(position);

        if (item != null) {
            // The display name is bound through AppLifecycleDataStore by user id, and the store's
            // listener below triggers a full rebind.
            AppLifecycleDataStore.bindDisplayName(holder.tvName, item.id, item.name);
            // The old effect is cleared before the VIP colour and the item's name effect are
            // applied, so a recycled view does not keep the previous user's styling.
            holder.tvName.clearNameEffect();
            holder.tvName.handleVipInfo(item.vipInfo, holder.tvName.getResources().getColor(R.color.color_FFFFFF));
            holder.tvName.setNameEffect(item.name_effect);
            holder.tvMotto.setText(item.signature);
            if (!TextUtils.isEmpty(item.avatar)) {
                PicassoUtils.loadPlaceholderView(holder.ivHead, item.avatar, R.mipmap.default_head);
            } else {
                holder.ivHead.setImageResource(R.mipmap.default_head);
            }
            // Position 0 is the room master's row: it gets the master seat label and never shows a
            // kick-out button.
            if (item.position == 0) {
                holder.tvSeat.setVisibility(View.VISIBLE);
                holder.tvSeat.setText(R.string.room_master);
                holder.btnKickOut.setVisibility(View.GONE);
            } else {
                // Two checks run in order, and the second can override the first. A master or
                // admin viewer sees the button on other users whose audio_role is below 2. A
                // master for whom isOwner() is true then sees it on every row except their own,
                // admins included. Example: a master with isOwner() true viewing a role-2 admin
                // has the button hidden by the first check and shown again by the second.
                if (needShowBlack) {
                    if (isMaster() || PositionHelper.isAdmin()) {
                        //小于管理员，并且不是自己
                        if (!item.id.equals(GlobalUserState.getGlobalState().getUserId())
                                && item.audio_role < 2) {
                            holder.btnKickOut.setVisibility(View.VISIBLE);
                        } else {
                            holder.btnKickOut.setVisibility(View.GONE);
                        }
                    }
                    //楼主，不能踢自己
                    if (isMaster() && isOwner()) {
                        if (item.id.equals(GlobalUserState.getGlobalState().getUserId())) {
                            holder.btnKickOut.setVisibility(View.GONE);
                        } else {
                            holder.btnKickOut.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    holder.btnKickOut.setVisibility(View.GONE);
                }
                // An audio_role of 2 or higher shows the admin tag, exactly 1 shows the guest tag,
                // and anything lower hides the tag.
                if (item.audio_role >= 2) {
                    holder.tvTag.setVisibility(View.VISIBLE);
                    holder.tvTag.setText(R.string.str_voice_room_setting_admin);
                    holder.tvTag.setBackgroundResource(R.drawable.bg_voice_ytb_admin);
                } else {
                    if (item.audio_role == 1) {
                        holder.tvTag.setVisibility(View.VISIBLE);
                        holder.tvTag.setText(R.string.room_guest);
                        holder.tvTag.setBackgroundResource(R.drawable.bg_voice_ytb_guest);
                    } else {
                        holder.tvTag.setVisibility(View.GONE);
                    }
                }
                // For example, with maxPosition 8, a user at position 3 in an audio or FM room
                // gets the up-seat label and one at position 9 does not.
                if (showUpSeatTag(item.position)) {
                    holder.tvSeat.setVisibility(View.VISIBLE);
                    holder.tvSeat.setText(R.string.str_up_seat_s);
                } else {
                    holder.tvSeat.setVisibility(View.GONE);
                }
            }
            if (item.isFriend) {
                holder.tvFriendTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvFriendTag.setVisibility(View.GONE);
            }
            // The label view and its text are handed to the shared label effects manager, which
            // fills both from item.label.
            EffectsManager.INSTANCE.getLabelEffectsManager().loadLabel(item.label, holder.ivLabel, holder.tvLabel);
        }
    }

    @Override
    public int getItemCount() {
        return gameMembers.size();
    }

    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The id is the position itself, so an id belongs to a slot and not to the user shown in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This is a non-static inner class, so its handlers read the adapter's listener fields
     * directly and always see the listeners set most recently.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        VipNameView tvName;
        TextView tvSeat;
        TextView tvTag;
        TextView tvMotto;
        TextView tvFriendTag;
        View btnKickOut;
        ImageView ivLabel;
        TextView tvLabel;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivHead = ((ImageView) itemView.findViewById(R.id.iv_online_user));
            tvName = ((VipNameView) itemView.findViewById(R.id.tv_online_name));
            tvSeat = ((TextView) itemView.findViewById(R.id.tv_seat));
            tvTag = ((TextView) itemView.findViewById(R.id.tv_online_tag));
            tvMotto = ((TextView) itemView.findViewById(R.id.tv_online_motto));
            tvFriendTag = ((TextView) itemView.findViewById(R.id.tv_friend_tag));
            btnKickOut = itemView.findViewById(R.id.btn_kick_out);
            this.ivLabel = itemView.findViewById(R.id.label_background);
            this.tvLabel = itemView.findViewById(R.id.label_tv);
            // Action 0 marks the kick-out button and action 1 the whole row, matching
            // YtbOnLineUserClickListener's switch.
            btnKickOut.setOnClickListener(new YtbOnLineUserClickListener(this, 0));
            itemView.setOnClickListener(new YtbOnLineUserClickListener(this, 1));
        }

        /**
         * These static entry points are what YtbOnLineUserClickListener calls; each forwards to
         * the private handler on the given holder.
         */
        public static void onKickOutClick(MyViewHolder holder, View view) {
            holder.handleKickOut(view);
        }

        public static void onRowClick(MyViewHolder holder, View view) {
            holder.handleRowClick(view);
        }

        /**
         * Reports the current adapter position, which RecyclerView gives as NO_POSITION (-1) while
         * a layout update is pending; the click is dropped if no listener is set.
         */
        private void handleKickOut(View view) {
            if (onAddToBlackClickListener != null) {
                onAddToBlackClickListener.onAddToBlackClick(getAdapterPosition());
            }
        }

        private void handleRowClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Prefers the FM room context when one is available and otherwise asks
     * VoiceRoomDataSourceManager.
     */
    public boolean isMaster() {
        IRoomContext context = ContextHelper.Companion.getFMRoomContext();
        if (context != null) {
            return context.selfIsRoomMaster();
        } else {
            return VoiceRoomDataSourceManager.getInstance().selfIsMaster();
        }
    }

    /**
     * With an FM room context this returns context.isRoomLocked(), otherwise
     * VoiceRoomConfig.isDeedOwner(); binding uses it only together with isMaster().
     */
    public boolean isOwner() {
        IRoomContext context = ContextHelper.Companion.getFMRoomContext();
        if (context != null) {
            return context.isRoomLocked();
        } else {
            return VoiceRoomConfig.isDeedOwner();
        }
    }

    /**
     * Rebinds every row, and returns null as the value the Kotlin Unit function type requires.
     */
    private Function0<Unit> mListener = () -> {
        notifyDataSetChanged();
        return null;
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The same mListener instance is removed on detach, so registration with the store lasts
        // only while the adapter is attached.
        AppLifecycleDataStore.addListener(mListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        AppLifecycleDataStore.removeListener(mListener);
    }

    private OnAddToBlackClickListener onAddToBlackClickListener;

    public void setOnAddToBlackClickListener(OnAddToBlackClickListener onAddToBlackClickListener) {
        this.onAddToBlackClickListener = onAddToBlackClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static interface OnAddToBlackClickListener {
        void onAddToBlackClick(int position);
    }

    /**
     * Any position up to maxPosition passes, 0 included, but binding calls this only for
     * non-master rows.
     */
    private boolean showUpSeatTag(int position) {
        return position <= maxPosition
                && (UserMonitor.isAudio() || UserMonitor.isFm());
    }
}
