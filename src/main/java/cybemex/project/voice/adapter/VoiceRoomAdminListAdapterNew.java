/*
 * Shows room users in a second row layout with guest and admin role toggles, and reports taps on
 * them by position only. Unlike the other admin list adapter, the list starts empty, so counting
 * and lookups work before any update. An empty signature collapses its line, and the guest toggle
 * also changes its text color with the role. Callers turn a reported position back into a user
 * with getItem, which returns null when the index is past the end.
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

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.SpecialIdView;
import cybemex.project.optimize.AppLifecycleDataStore;

public class VoiceRoomAdminListAdapterNew extends RecyclerView.Adapter<VoiceRoomAdminListAdapterNew.AdminListViewHolder> {

    /**
     * Starts as an empty list, but update(List) replaces it with the caller's own reference.
     */
    private List<EnterRoomResult.EnterRoomUserItem> mUserList = new ArrayList<>();
    private Context mContext;
    private OnAdminClickListener mOnAdminClickListener;
    private OnGuestClickListener mOnGuestClickListener;

    public VoiceRoomAdminListAdapterNew(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mUserList != null ? mUserList.size() : 0;
    }

    public void setOnAdminClickListener(OnAdminClickListener listener) {
        mOnAdminClickListener = listener;
    }

    public void setOnGuestClickListener(OnGuestClickListener listener) {
        mOnGuestClickListener = listener;
    }

    @Override
    public AdminListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_room_admin_list_new, null);
        return new AdminListViewHolder(view);
    }

    /**
     * Returns null when the index is at or past the list size. For example, on a list of 3,
     * getItem(3) returns null.
     */
    public EnterRoomResult.EnterRoomUserItem getItem(int index) {
        if (mUserList != null && mUserList.size() > index) {
            return mUserList.get(index);
        } else {
            return null;
        }
    }

    public void update(List<EnterRoomResult.EnterRoomUserItem> list) {
        if (list != null) {
            // A null list is ignored, and the current rows stay in place.
            mUserList = list;
            notifyDataSetChanged();
        }
    }

    public void updateAdmin(int index, int role) {
        // Edits the stored item in place, so the caller's list sees the role too. Every row is
        // then redrawn.
        if (mUserList != null && mUserList.size() > index) {
            mUserList.get(index).audio_role = role;
            notifyDataSetChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(AdminListViewHolder holder, int position) {
        EnterRoomResult.EnterRoomUserItem userItem = mUserList.get(position);
        if (userItem != null) {
            AppLifecycleDataStore.bindDisplayName(holder.userName, userItem.id, userItem.name);
            // Visibility is set on every bind, so a reused row with a signature doesn't stay
            // visible for a user without one.
            holder.userMotto.setVisibility(TextUtils.isEmpty(userItem.signature) ? View.GONE : View.VISIBLE);
            holder.userMotto.setText(userItem.signature);
            if (!TextUtils.isEmpty(userItem.avatar)) {
                PicassoUtils.loadThumbnail(mContext, userItem.avatar, holder.userHead, R.mipmap.default_head);
            } else {
                holder.userHead.setImageResource(R.mipmap.default_head);
            }
            updateUserRoleState(holder, userItem.audio_role);

            final EnterRoomResult.SpecialId special = userItem.special_id_info;
            if (special != null && special.sid > 0) {
                holder.uid.setSpecial(special);
            } else {
                holder.uid.getImageView().setVisibility(View.GONE);
                holder.uid.getTextView().setText("U" + MessageUtils.getString(R.string.string_user_info_uid, userItem.uid));
            }
        }
    }

    /**
     * Same flag mapping as before: guest is active for 1 and 3, admin for 2 and 3. Each case also
     * sets the guest text color, so that a reused row doesn't keep another state's color. Values
     * outside 0 to 3 change nothing.
     */
    private void updateUserRoleState(AdminListViewHolder holder, int userRole) {
        switch (userRole) {
            case 0:
                holder.setGuest.setTextColor(mContext.getResources().getColor(R.color.color_9013FE));
                holder.setGuest.setBackgroundResource(R.drawable.drawable_check_button_write_new);
                holder.setAdmin.setBackgroundResource(R.drawable.drawable_check_button_gray_new);
                break;
            case 1:
                holder.setGuest.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                holder.setGuest.setBackgroundResource(R.drawable.drawable_check_button_yellow_new);
                holder.setAdmin.setBackgroundResource(R.drawable.drawable_check_button_gray_new);
                break;
            case 2:
                holder.setGuest.setTextColor(mContext.getResources().getColor(R.color.color_9013FE));
                holder.setGuest.setBackgroundResource(R.drawable.drawable_check_button_write_new);
                holder.setAdmin.setBackgroundResource(R.drawable.drawable_check_button_purple_new);
                break;
            case 3:
                holder.setGuest.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
                holder.setGuest.setBackgroundResource(R.drawable.drawable_check_button_yellow_new);
                holder.setAdmin.setBackgroundResource(R.drawable.drawable_check_button_purple_new);
                break;
        }
    }

    public interface OnAdminClickListener {
        void onAdminClick(int position);
    }

    public interface OnGuestClickListener {
        void onGuestClick(int position);
    }

    public class AdminListViewHolder extends RecyclerView.ViewHolder {

        ImageView userHead;
        TextView userName;
        TextView userMotto;
        TextView setGuest;
        TextView setAdmin;
        SpecialIdView uid;

        public AdminListViewHolder(View itemView) {
            super(itemView);
            userHead = itemView.findViewById(R.id.user);
            userName = itemView.findViewById(R.id.name);
            userMotto = itemView.findViewById(R.id.motto);
            setGuest = itemView.findViewById(R.id.guest);
            setAdmin = itemView.findViewById(R.id.admin);
            uid = itemView.findViewById(R.id.uid);

            // Tag 0 is passed for the guest button and tag 1 for the admin button.
            setGuest.setOnClickListener(new AdminListNewClickListener(this, 0));
            setAdmin.setOnClickListener(new AdminListNewClickListener(this, 1));
        }

        private void handleGuestClick(View view) {
            int pos = getAdapterPosition();
            // NO_POSITION means the row is no longer tied to an adapter item, so the tap is
            // ignored. The listener then receives a position, not the item.
            if (pos != RecyclerView.NO_POSITION) {
                EnterRoomResult.EnterRoomUserItem item = mUserList.get(pos);
                if (item != null && mOnGuestClickListener != null)
                    mOnGuestClickListener.onGuestClick(getAdapterPosition());
            }
        }

        private void handleAdminClick(View view) {
            int pos = getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                EnterRoomResult.EnterRoomUserItem item = mUserList.get(pos);
                if (item != null && mOnAdminClickListener != null)
                    mOnAdminClickListener.onAdminClick(getAdapterPosition());
            }
        }

        /**
         * Static entry points that take the holder and forward to its private handlers.
         */
        public static void dispatchGuestClick(AdminListViewHolder holder, View view) {
            holder.handleGuestClick(view);
        }

        public static void dispatchAdminClick(AdminListViewHolder holder, View view) {
            holder.handleAdminClick(view);
        }
    }
}
