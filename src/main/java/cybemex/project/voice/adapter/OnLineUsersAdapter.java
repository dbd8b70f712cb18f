/*
 * Lists the users present in a voice room. Each row shows a VIP-styled name, signature, avatar,
 * role tag, seat tag and friend tag, plus a kick-out button whose visibility depends on the
 * viewer's own role. That role comes from the current room context when one exists, and otherwise
 * from VoiceRoomDataSourceManager and VoiceRoomConfig. While attached to a RecyclerView, the
 * adapter keeps a listener registered with AppLifecycleDataStore that redraws every row. Row taps
 * and kick-out taps are reported by adapter position to two optional listeners.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.graphics.Color;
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
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.PositionHelper;

public class OnLineUsersAdapter extends RecyclerView.Adapter<OnLineUsersAdapter.MyViewHolder> {


    private Context mContext;
    /**
     * The list passed in is stored by reference, so destroy() clears the caller's list as well.
     */
    private List<EnterRoomResult.EnterRoomUserItem> gameMembers;
    private OnAddToBlackClickListener onAddToBlackClickListener;
    /**
     * Only when true can the kick-out button appear on non-master rows; otherwise it is hidden.
     */
    private boolean needShowBlack = false;//不需要显示黑名单
    private OnItemClickListener onItemClickListener;
    /**
     * Highest seat position that still gets the "up seat" tag; read from VoiceRoomConfig at
     * construction and replaceable through setMaxPosition.
     */
    private int maxPosition = VoiceRoomConfig.getMaxChairNumber();
    /**
     * Held in a field so removeListener on detach receives the same object that addListener got on
     * attach.
     */
    private Function0<Unit> mListener = () -> refreshData();


    public OnLineUsersAdapter(Context context, List<EnterRoomResult.EnterRoomUserItem> gameMembers) {
        this.mContext = context;
        this.gameMembers = gameMembers;
    }

    public void destroy() {
        // Empties the shared list and redraws, leaving the view with no rows.
        gameMembers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gameMembers.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row index, so it changes whenever rows shift.
        return i;
    }


    /**
     * Only swaps the reference; the caller must notify the adapter before the new list is drawn.
     */
    public void setGameMembers(List<EnterRoomResult.EnterRoomUserItem> gameMembers) {
        this.gameMembers = gameMembers;
    }


    public void setNeedShowBlack(boolean needShowBlack) {
        this.needShowBlack = needShowBlack;
    }


    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params declared on the item layout's root are
        // not applied.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_online_user, null));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registered on attach and removed on detach, so the name store holds the listener
        // only while the adapter is attached.
        AppLifecycleDataStore.addListener(mListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        EnterRoomResult.EnterRoomUserItem user = gameMembers.get(i);
        if (user != null) {
            String userId = user.id;
            AppLifecycleDataStore.bindPlainName(viewHolder.tvName, userId, user.name);
            // The holder may be reused, so the previous user's name effect is cleared before this
            // user's VIP colour and effect are applied.
            viewHolder.tvName.clearNameEffect();
            /**
             * vip name
             */
            viewHolder.tvName.handleVipInfo(user.vipInfo, Color.parseColor("#2b2b2b"));
            viewHolder.tvName.setNameEffect(user.name_effect);
            viewHolder.tvMotto.setText(user.signature);

            if (!TextUtils.isEmpty(user.avatar)) {
                String path = user.avatar;
                PicassoUtils.loadPlaceholderView(viewHolder.ivHead, path, R.mipmap.default_head);
            } else {
                viewHolder.ivHead.setImageResource(R.mipmap.default_head);
            }
            // Position 0 is treated as the room master's row: it gets the master tag, no kick-out
            // button and no seat tag, plus an admin tag in tvTag1 when audio_role is at least 2.
            if (user.position == 0) {
                viewHolder.tvTag.setVisibility(View.VISIBLE);
                viewHolder.tvTag.setText(R.string.room_master);
                viewHolder.tvTag.setBackgroundResource(R.drawable.bg_voice_guest);
                viewHolder.btnKickOut.setVisibility(View.GONE);
                viewHolder.tvSeat.setVisibility(View.GONE);
                if (viewHolder.tvTag1 != null && user.audio_role >= 2) {
                    viewHolder.tvTag1.setVisibility(View.VISIBLE);
                    viewHolder.tvTag1.setText(R.string.str_voice_room_setting_admin);
                    viewHolder.tvTag1.setBackgroundResource(R.drawable.bg_voice_admin);
                }
            } else {
                if (viewHolder.tvTag1 != null) {
                    viewHolder.tvTag1.setVisibility(View.GONE);
                }
                if (needShowBlack) {
                    // Masters and admins may kick other users whose audio_role is below 2.
                    // Example: an admin viewing a user with role 1 sees the button, but not for a
                    // user with role 2.
                    if (isMaster() || PositionHelper.isAdmin()) {
                        if (!user.id.equals(GlobalUserState.getGlobalState().getUserId()) && user.audio_role < 2) {
                            viewHolder.btnKickOut.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.btnKickOut.setVisibility(View.GONE);
                        }
                    }
                    // This check runs after the one above and overrides it. When isMaster() and
                    // isOwner() are both true, every user except the viewer gets the button,
                    // including a role-2 user that the earlier check hid.
                    if (isMaster() && isOwner()) {//群主
                        if (user.id.equals(GlobalUserState.getGlobalState().getUserId())) {
                            viewHolder.btnKickOut.setVisibility(View.GONE);
                        } else {
                            viewHolder.btnKickOut.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    viewHolder.btnKickOut.setVisibility(View.GONE);
                }
                // audio_role 2 or more shows the admin tag, 1 shows the guest tag, and anything
                // lower hides the tag.
                if (user.audio_role >= 2) {
                    viewHolder.tvTag.setVisibility(View.VISIBLE);
                    viewHolder.tvTag.setText(R.string.str_voice_room_setting_admin);
                    viewHolder.tvTag.setBackgroundResource(R.drawable.bg_voice_admin);
                } else if (user.audio_role == 1) {
                    viewHolder.tvTag.setVisibility(View.VISIBLE);
                    viewHolder.tvTag.setText(R.string.room_guest);
                    viewHolder.tvTag.setBackgroundResource(R.drawable.bg_voice_guest);
                } else {
                    viewHolder.tvTag.setVisibility(View.GONE);
                }
                if (showUpSeatTag(user.position)) {
                    viewHolder.tvSeat.setVisibility(View.VISIBLE);
                    viewHolder.tvSeat.setText(R.string.str_up_seat_s);
                    viewHolder.tvSeat.setBackgroundResource(R.drawable.bg_voice_seat);

                } else {
                    viewHolder.tvSeat.setVisibility(View.GONE);
                }
            }
            if (user.isFriend) {
                viewHolder.tvFriendTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvFriendTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefers the live room context when one exists and falls back to the voice-room data manager
     * otherwise.
     */
    public boolean isMaster() {
        IRoomContext roomContext = ContextHelper.Companion.getFMRoomContext();
        if (roomContext != null) {
            return roomContext.selfIsRoomMaster();
        }
        return VoiceRoomDataSourceManager.getInstance().selfIsMaster();
    }

    /**
     * With a room context, the result is its isRoomLocked(); without one, it is
     * VoiceRoomConfig.isDeedOwner().
     */
    public boolean isOwner() {
        IRoomContext roomContext = ContextHelper.Companion.getFMRoomContext();
        if (roomContext != null) {
            return roomContext.isRoomLocked();
        }
        return VoiceRoomConfig.isDeedOwner();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        AppLifecycleDataStore.removeListener(mListener);
    }

    /**
     * Runs through mListener whenever the name store notifies, redrawing every row. It returns
     * null to satisfy the Function0<Unit> signature.
     */
    private Unit refreshData() {
        notifyDataSetChanged();
        return null;
    }

    private boolean showUpSeatTag(int position) {
        // Example: with maxPosition 8, a user at position 3 gets the tag in audio or FM mode,
        // while one at position 9 does not.
        return position <= maxPosition && (UserMonitor.isAudio() || UserMonitor.isFm());
    }

    /**
     * Non-static so the click handlers can read the adapter's current listener fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivHead;
        VipNameView tvName;
        TextView tvMotto;
        TextView tvTag;
        View btnKickOut;
        TextView tvTag1;
        TextView tvSeat;
        TextView tvFriendTag;

        public MyViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_online_user);
            tvName = view.findViewById(R.id.tv_online_name);
            tvSeat = view.findViewById(R.id.tv_seat);
            tvTag = view.findViewById(R.id.tv_online_tag);
            tvTag1 = view.findViewById(R.id.tv_online_tag1);
            tvMotto = view.findViewById(R.id.tv_online_motto);
            tvFriendTag = view.findViewById(R.id.tv_friend_tag);
            btnKickOut = view.findViewById(R.id.btn_kick_out);
            // Handlers are attached once per holder and look up the listener fields at click time,
            // so listeners set after rows are created still take effect.
            btnKickOut.setOnClickListener(this::kickOut);
            view.setOnClickListener(this::row);
        }

        void kickOut(View view) {
            if (onAddToBlackClickListener != null) {
                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the row is
                // being removed or is waiting for layout, and that value is passed on unchanged.
                onAddToBlackClickListener.onAddToBlackClick(getAdapterPosition());
            }
        }

        void row(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface OnAddToBlackClickListener {
        void onAddToBlackClick(int position);
    }

    public void setOnAddToBlackClickListener(OnAddToBlackClickListener onAddToBlackClickListener) {
        this.onAddToBlackClickListener = onAddToBlackClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
