/*
 * Shows a room's users as rows with avatar, display name, signature, id badge and two role
 * toggles, and reports taps on those toggles to listeners. update(List) stores the caller's list
 * reference, and binding and click handling all read that one shared field. A role change either
 * edits an item in place through updateAdmin and redraws every row, or is redrawn for a single row
 * through update(item), which finds the row by user id. Each tap is resolved to the row's current
 * adapter position and passed to the item-based listener first, then to the deprecated
 * position-based one.
 */
package cybemex.project.voice.adapter;

import android.annotation.SuppressLint;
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
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.SpecialIdView;
import cybemex.project.optimize.AppLifecycleDataStore;

public class VoiceRoomAdminListAdapter extends RecyclerView.Adapter<VoiceRoomAdminListAdapter.AdminListViewHolder> implements Destroyable {

    /**
     * Stays null until update(List) gets a non-null list, and getItemCount reports 0 until then.
     * It is the caller's own list, so the caller's later edits show up here after a notify call.
     */
    private List<EnterRoomResult.EnterRoomUserItem> mUserList;
    private Context mContext;
    @Deprecated
    private OnAdminClickListener mOnAdminClickListener;
    @Deprecated
    private OnGuestClickListener mOnGuestClickListener;
    private OnAdminUserClickListener onAdminUserClickListener;
    private OnGuestUserClickListener onGuestUserClickListener;

    /**
     * The context is used both to inflate rows and to load avatar thumbnails.
     */
    public VoiceRoomAdminListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void destroy() {

    }

    @Override
    public int getItemCount() {
        return mUserList != null ? mUserList.size() : 0;
    }

    @Deprecated
    public void setOnAdminClickListener(OnAdminClickListener listener) {
        mOnAdminClickListener = listener;
    }

    public void setOnAdminUserClickListener(OnAdminUserClickListener listener) {
        this.onAdminUserClickListener = listener;
    }

    @Deprecated
    public void setOnGuestClickListener(OnGuestClickListener listener) {
        mOnGuestClickListener = listener;
    }

    public void setOnGuestUserClickListener(OnGuestUserClickListener listener) {
        this.onGuestUserClickListener = listener;
    }

    @Override
    public AdminListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_room_admin_list, parent, false);
        return new AdminListViewHolder(view);
    }

    /**
     * Rows are matched by id, not by reference, so a separate copy of a user still refreshes the
     * right row. Only the first match is redrawn, and the list must already be set by
     * update(List).
     */
    public void update(EnterRoomResult.EnterRoomUserItem target) {
        for (int i = 0; i < mUserList.size(); i++) {
            EnterRoomResult.EnterRoomUserItem item = mUserList.get(i);
            if (TextUtils.equals(target.id, item.id)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Deprecated
    public void updateAdmin(int index, int role) {
        // The role is written into the stored item itself, so the caller's list holds the new
        // value too. Every row is then redrawn.
        if (mUserList != null && mUserList.size() > index) {
            mUserList.get(index).audio_role = role;
            notifyDataSetChanged();
        }
    }

    public void update(List<EnterRoomResult.EnterRoomUserItem> list) {
        // A null list is ignored and the rows already shown are kept.
        if (list != null) {
            mUserList = list;
            notifyDataSetChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AdminListViewHolder holder, int position) {
        EnterRoomResult.EnterRoomUserItem userItem = mUserList.get(position);
        if (userItem != null) {
            AppLifecycleDataStore.bindDisplayName(holder.userName, userItem.id, userItem.name);
            holder.userMotto.setText(userItem.signature);
            // An empty or null avatar URL skips the network load and shows the default head. The
            // image is still set explicitly, because a reused holder may hold an earlier row's
            // avatar.
            if (!TextUtils.isEmpty(userItem.avatar)) {
                PicassoUtils.loadThumbnail(mContext, userItem.avatar, holder.userHead, R.mipmap.default_head);
            } else {
                holder.userHead.setImageResource(R.mipmap.default_head);
            }
            // Applied on every bind so that recycled rows don't keep another user's toggle state.
            updateUserRoleState(holder, userItem.audio_role);

            final EnterRoomResult.SpecialId special = userItem.special_id_info;
            // The badge view is used only for a special id with a positive sid. Otherwise the
            // image is hidden and the plain uid text is shown, so a reused row doesn't keep an
            // earlier badge image.
            if (special != null && special.sid > 0) {
                holder.uid.setSpecial(special);
            } else {
                holder.uid.getImageView().setVisibility(View.GONE);
                holder.uid.getTextView().setText("U" + MessageUtils.getString(R.string.string_user_info_uid, userItem.uid));
            }
        }
    }

    /**
     * The role works as two flags: the guest toggle is highlighted for 1 and 3, and the admin
     * toggle for 2 and 3. For example, 3 highlights both and 0 highlights neither. Any other value
     * matches no case and leaves both backgrounds as they were.
     */
    private void updateUserRoleState(AdminListViewHolder holder, int userRole) {
        switch (userRole) {
            case 0:
                holder.setGuest.setBackgroundResource(R.drawable.drawable_mic_permission_none_bg);
                holder.setAdmin.setBackgroundResource(R.drawable.drawable_mic_permission_none_bg);
                break;
            case 1:
                holder.setGuest.setBackgroundResource(R.drawable.drawable_mic_permission_guest_bg);
                holder.setAdmin.setBackgroundResource(R.drawable.drawable_mic_permission_none_bg);
                break;
            case 2:
                holder.setGuest.setBackgroundResource(R.drawable.drawable_mic_permission_none_bg);
                holder.setAdmin.setBackgroundResource(R.drawable.drawable_mic_permission_admin_bg);
                break;
            case 3:
                holder.setGuest.setBackgroundResource(R.drawable.drawable_mic_permission_guest_bg);
                holder.setAdmin.setBackgroundResource(R.drawable.drawable_mic_permission_admin_bg);
                break;
        }
    }

    @Deprecated
    public interface OnAdminClickListener {
        void onAdminClick(int position);
    }

    @Deprecated
    public interface OnGuestClickListener {
        void onGuestClick(int position);
    }

    public interface OnAdminUserClickListener {
        void onAdminClick(EnterRoomResult.EnterRoomUserItem target);
    }

    public interface OnGuestUserClickListener {
        void onGuestClick(EnterRoomResult.EnterRoomUserItem target);
    }

    /**
     * An inner class, so its handlers read the adapter's current list and listeners directly.
     */
    public class AdminListViewHolder extends RecyclerView.ViewHolder {

        ImageView userHead;
        TextView userName;
        TextView userMotto;
        TextView setGuest;
        TextView setAdmin;
        SpecialIdView uid;

        public AdminListViewHolder(View itemView) {
            super(itemView);
            userHead = (ImageView) itemView.findViewById(R.id.user);
            userName = (TextView) itemView.findViewById(R.id.name);
            userMotto = (TextView) itemView.findViewById(R.id.motto);
            setGuest = (TextView) itemView.findViewById(R.id.guest);
            setAdmin = (TextView) itemView.findViewById(R.id.admin);
            uid = (SpecialIdView) itemView.findViewById(R.id.uid);

            // Tag 0 is passed for the guest button and tag 1 for the admin button.
            setGuest.setOnClickListener(new AdminListClickListener(this, 0));
            setAdmin.setOnClickListener(new AdminListClickListener(this, 1));
        }

        private void handleGuestClick(View view) {
            // Taps are dropped while the row has no position, such as during removal. The size
            // check also covers a list that has shrunk since the position was assigned.
            if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < mUserList.size()) {
                EnterRoomResult.EnterRoomUserItem item = mUserList.get(getAdapterPosition());
                if (item != null) {
                    // Both listeners may be set, and each one fires: the item-based listener
                    // first, then the deprecated listener with the position.
                    if (onGuestUserClickListener != null) {
                        onGuestUserClickListener.onGuestClick(item);
                    }
                    if (mOnGuestClickListener != null) {
                        mOnGuestClickListener.onGuestClick(getAdapterPosition());
                    }
                }
            }
        }

        private void handleAdminClick(View view) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < mUserList.size()) {
                EnterRoomResult.EnterRoomUserItem item = mUserList.get(getAdapterPosition());
                if (item != null) {
                    if (onAdminUserClickListener != null) {
                        onAdminUserClickListener.onAdminClick(item);
                    }
                    if (mOnAdminClickListener != null) {
                        mOnAdminClickListener.onAdminClick(getAdapterPosition());
                    }
                }
            }
        }

        /**
         * Static entry points that take the holder, so code outside it can reach the private
         * handlers.
         */
        public static void dispatchGuestClick(AdminListViewHolder holder, View view) {
            holder.handleGuestClick(view);
        }

        public static void dispatchAdminClick(AdminListViewHolder holder, View view) {
            holder.handleAdminClick(view);
        }
    }
}
