/*
 * Lists the users present in a voice room. Each row binds one EnterRoomUserItem: its name (with
 * VIP info and name effects outside wedding mode), its avatar with a default fallback, role tags,
 * an on-seat tag, a friend tag, a kick-out button and a label. The button shows according to
 * needShowBlack and the viewer's master, admin or owner status. The isWedding and isAit flags pick
 * the item layout, and wedding mode restyles rows and highlights the entry at weddingPostt. Clicks
 * go from each holder to two optional listeners with the current adapter position. The member list
 * is held by reference, so destroy and setGameMembers act on the caller's list.
 */
package cybemex.project.voice.adapter;

import android.content.Context;
import android.text.TextUtils;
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

import cybemex.project.AppDecorateKt;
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

public class VoiceOnLineUsersAdapter extends RecyclerView.Adapter<VoiceOnLineUsersAdapter.MyViewHolder> {


    private Context mContext;

    private List<EnterRoomResult.EnterRoomUserItem> gameMembers;

    private OnItemClickListener onItemClickListener;

    private OnAddToBlackClickListener onAddToBlackClickListener;

    private boolean needShowBlack = false;

    private boolean isWedding = false;

    private boolean isAit = false;

    private int nameColor;

    /**
     * Inclusive upper seat number for showing the on-seat tag. It is read from VoiceRoomConfig
     * once at construction and can be replaced by setMaxPosition.
     */
    private int maxPosition = VoiceRoomConfig.getMaxChairNumber();

    /**
     * Index into gameMembers of the highlighted wedding entry. -1 means none, and getWedding then
     * returns null.
     */
    private int weddingPostt = -1;

    /**
     * The name colour is resolved once here: white when whiteName is set, dark grey otherwise. The
     * list is stored, not copied.
     */
    public VoiceOnLineUsersAdapter(Context mContext, List<EnterRoomResult.EnterRoomUserItem> data, boolean whiteName, boolean isWedding, boolean isAit) {
        this.mContext = mContext;
        this.gameMembers = data;
        if (whiteName) {
            nameColor = mContext.getResources().getColor(R.color.color_FFFFFF);
        } else {
            nameColor = mContext.getResources().getColor(R.color.color_3F3F3F);
        }
        this.isWedding = isWedding;
        this.isAit = isAit;
    }

    /**
     * Uses the FM room context's selfIsRoomMaster when one exists. Otherwise it falls back to
     * VoiceRoomDataSourceManager.
     */
    public boolean isMaster() {
        IRoomContext profile = ContextHelper.Companion.getFMRoomContext();
        if (profile != null) {
            return profile.selfIsRoomMaster();
        } else {
            return VoiceRoomDataSourceManager.getInstance().selfIsMaster();
        }
    }

    //是否是房主
    public boolean isOwner() {
        // With a room context present this returns isRoomLocked(). Otherwise it returns
        // VoiceRoomConfig.isDeedOwner().
        IRoomContext profile = ContextHelper.Companion.getFMRoomContext();
        if (profile != null) {
            return profile.isRoomLocked();
        } else {
            return VoiceRoomConfig.isDeedOwner();
        }
    }

    @Override
    public int getItemCount() {
        return gameMembers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it follows the slot rather than the user.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        VipNameView tvName;
        TextView tvTag;
        TextView tvTag1;
        TextView tvSeat;
        TextView tvMotto;
        TextView tvFriendTag;
        View btnKickOut;
        ImageView ivLabel;
        TextView tvLabel;
        View bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_online_user);
            tvName = itemView.findViewById(R.id.tv_online_name);
            tvSeat = itemView.findViewById(R.id.tv_seat);
            tvTag = (TextView) itemView.findViewById(R.id.tv_online_tag);
            tvTag1 = itemView.findViewById(R.id.tv_online_tag1);
            tvMotto = (TextView) itemView.findViewById(R.id.tv_online_motto);
            tvFriendTag = (TextView) itemView.findViewById(R.id.tv_friend_tag);
            btnKickOut = itemView.findViewById(R.id.btn_kick_out);
            ivLabel = itemView.findViewById(R.id.label_background);
            tvLabel = itemView.findViewById(R.id.label_tv);
            bg = itemView.findViewById(R.id.bg);

            // Listeners are attached once per holder rather than on every bind. getAdapterPosition
            // works out which row was tapped at click time.
            btnKickOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleAddToBlackClick(v);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(v);
                }
            });
        }

        void handleAddToBlackClick(View v) {
            if (onAddToBlackClickListener != null) {
                // Passes the position through unchanged, including NO_POSITION (-1) while the
                // holder is being removed.
                onAddToBlackClickListener.onAddToBlackClick(getAdapterPosition());
            }
        }

        void handleItemClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // isWedding is checked first, so it wins when both mode flags are set. The fallback is the
        // plain online-user layout.
        if (isWedding) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_voice_wedding_user, null));
        } else if (isAit) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_voice_ait_user, null));
        }
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_voice_online_user, null));
    }

    /**
     * weddingPostt must be a valid index into the current list, since it is used without a bounds
     * check.
     */
    public EnterRoomResult.EnterRoomUserItem getWedding() {
        if (weddingPostt != -1) {
            return this.gameMembers.get(weddingPostt);
        } else {
            return null;
        }
    }

    /**
     * The seat tag shows when the position is at most maxPosition. Otherwise it needs sweety mode
     * with this seat being the sweety seat, or a wedding sweety seat in an audio or FM room. For
     * example, with maxPosition 8, seat 5 shows the tag and seat 9 shows it only through one of
     * the two sweety cases.
     */
    private boolean showUpSeatTag(int position) {
        return position <= maxPosition ||
                (VoiceRoomConfig.getSweety() && position == VoiceRoomConfig.getSweetySeat()) ||
                (VoiceRoomConfig.isWeddingRoomSweety(position) && (UserMonitor.isAudio() || UserMonitor.isFm()));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        EnterRoomResult.EnterRoomUserItem gameMember = this.gameMembers.get(position);
        if (gameMember != null) {
            // The display name is bound through AppLifecycleDataStore with the user id. Wedding
            // rows skip the VIP name and effect handling below.
            AppLifecycleDataStore.INSTANCE.bindDisplayName(myViewHolder.tvName, gameMember.id, gameMember.name);
            if (!isWedding) {
                // The previous effect is cleared first, so a recycled holder does not keep the
                // last user's name effect.
                myViewHolder.tvName.clearNameEffect();
                myViewHolder.tvName.handleVipInfo(gameMember.vipInfo, nameColor);
                myViewHolder.tvName.setNameEffect(gameMember.name_effect);
            }
            myViewHolder.tvMotto.setText(gameMember.signature);
            // An empty avatar URL falls back to the default avatar for the current AppDecorateKt
            // style. That default is also the placeholder while loading.
            if (!TextUtils.isEmpty(gameMember.avatar)) {
                PicassoUtils.loadPlaceholderView(myViewHolder.ivHead, gameMember.avatar, AppDecorateKt.defaultAvatarId(AppDecorateKt.style));
            } else {
                myViewHolder.ivHead.setImageResource(AppDecorateKt.defaultAvatarId(AppDecorateKt.style));
            }
            // Position 0 is treated as the master row: master tag, no kick-out button, no seat
            // tag. tvTag1 exists only in some layouts, hence the null check. It adds an admin tag
            // when audio_role is 2 or more.
            if (gameMember.position == 0) {
                //房主
                myViewHolder.tvTag.setVisibility(View.VISIBLE);
                myViewHolder.tvTag.setText(R.string.room_master);
                myViewHolder.tvTag.setBackgroundResource(R.drawable.bg_voice_guest);
                myViewHolder.btnKickOut.setVisibility(View.GONE);
                myViewHolder.tvSeat.setVisibility(View.GONE);
                if (myViewHolder.tvTag1 != null && gameMember.audio_role >= 2) {
                    myViewHolder.tvTag1.setVisibility(View.VISIBLE);
                    myViewHolder.tvTag1.setText(R.string.str_voice_room_setting_admin);
                    myViewHolder.tvTag1.setBackgroundResource(R.drawable.bg_voice_admin);
                }
            } else {
                if (myViewHolder.tvTag1 != null) {
                    myViewHolder.tvTag1.setVisibility(View.GONE);
                }
                // The first check lets a master or admin kick any other user whose audio_role is
                // below 2. The second check, for a master whose isOwner is true, shows the button
                // on every user but the viewer. It runs after the first, so it overrides it. For
                // example, for a target with audio_role 2, the first check hides the button and
                // the second shows it again.
                if (this.needShowBlack) {
                    if (isMaster() || PositionHelper.isAdmin()) {
                        if (!gameMember.id.equals(GlobalUserState.getGlobalState().getUserId()) && gameMember.audio_role < 2) {
                            myViewHolder.btnKickOut.setVisibility(View.VISIBLE);
                        } else {
                            myViewHolder.btnKickOut.setVisibility(View.GONE);
                        }
                    }
                    if (isMaster() && isOwner()) {
                        if (gameMember.id.equals(GlobalUserState.getGlobalState().getUserId())) {
                            myViewHolder.btnKickOut.setVisibility(View.GONE);
                        } else {
                            myViewHolder.btnKickOut.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    myViewHolder.btnKickOut.setVisibility(View.GONE);
                }
                // An audio_role of 2 or more means admin, 1 means guest, and any other value hides
                // the tag.
                if (gameMember.audio_role >= 2) {
                    //管理员
                    myViewHolder.tvTag.setVisibility(View.VISIBLE);
                    myViewHolder.tvTag.setText(R.string.str_voice_room_setting_admin);
                    myViewHolder.tvTag.setBackgroundResource(R.drawable.bg_voice_admin);
                } else if (gameMember.audio_role == 1) {
                    //嘉宾
                    myViewHolder.tvTag.setVisibility(View.VISIBLE);
                    myViewHolder.tvTag.setText(R.string.room_guest);
                    myViewHolder.tvTag.setBackgroundResource(R.drawable.bg_voice_guest);
                } else {
                    myViewHolder.tvTag.setVisibility(View.GONE);
                }
                if (showUpSeatTag(gameMember.position)) {
                    myViewHolder.tvSeat.setVisibility(View.VISIBLE);
                    myViewHolder.tvSeat.setText(R.string.str_up_seat_s);
                    myViewHolder.tvSeat.setBackgroundResource(R.drawable.bg_voice_seat);
                } else {
                    myViewHolder.tvSeat.setVisibility(View.GONE);
                }
            }
            if (gameMember.isFriend) {
                myViewHolder.tvFriendTag.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.tvFriendTag.setVisibility(View.GONE);
            }
            // This block must run after the role and seat tags, because its pink backgrounds
            // replace the ones set above. Wedding rows always hide the kick-out button and motto
            // whatever needShowBlack is. Only the row at weddingPostt shows the highlight view.
            if (isWedding) {
                myViewHolder.tvTag.setBackgroundResource(R.drawable.bg_voice_powder);
                myViewHolder.tvSeat.setBackgroundResource(R.drawable.bg_voice_powder);
                myViewHolder.btnKickOut.setVisibility(View.GONE);
                myViewHolder.tvMotto.setVisibility(View.GONE);
                if (weddingPostt == position) {
                    myViewHolder.bg.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.bg.setVisibility(View.GONE);
                }
            }
            //标签
            EffectsManager.INSTANCE.getLabelEffectsManager().loadLabel(gameMember.label, myViewHolder.ivLabel, myViewHolder.tvLabel);
        }
    }

    /**
     * Clears the list held by reference, which empties the caller's list too, then redraws the now
     * empty adapter.
     */
    public void destroy() {
        gameMembers.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnAddToBlackClickListener(OnAddToBlackClickListener onAddToBlackClickListener) {
        this.onAddToBlackClickListener = onAddToBlackClickListener;
    }

    public void setNeedShowBlack(boolean needShowBlack) {
        this.needShowBlack = needShowBlack;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnAddToBlackClickListener {
        void onAddToBlackClick(int position);
    }

    /**
     * Takes effect at the next bind, since no notify is sent.
     */
    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    /**
     * Only swaps the reference. The caller must notify the adapter for rows to update.
     */
    public void setGameMembers(List<EnterRoomResult.EnterRoomUserItem> gameMember) {
        this.gameMembers = gameMember;
    }

    /**
     * Sets the highlighted index without notifying, so rows already bound keep their highlight
     * until rebound.
     */
    public void setWedding(int position) {
        weddingPostt = position;
    }

}
