/*
 * Shows seat-apply requests as rows with an avatar, a name, a message chosen by the requested
 * seat, and accept and refuse buttons. Button clicks go to a SeatApplyClickListener that holds
 * this adapter, the row's user and an action code. The click listener is attached only if the
 * matching callback field is set when the row is bound. users must be set before rows bind, and
 * each element must be a SeatApplyUserInfo.SeatApplyUser.
 */
package cybemex.project.common.seatapply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;

import java.util.List;

import cybemex.project.common.seatapply.fragment.SeatApplyUserActionListener;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.voice.config.VoiceRoomConfig;

import unnamed.SeatApplyClickListener;

public class SeatApplyListAdapter extends RecyclerView.Adapter<SeatApplyListAdapter.ViewHolder> {

    /**
     * A raw List: each element is cast to SeatApplyUser on bind, so any other type throws
     * ClassCastException. A null list shows zero rows.
     */
    public List users;
    public OnApplyClickedListener applyCallback;
    public OnRefuseClickedListener refuseCallback;

    @Override
    public final int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        SeatApplyUserInfo.SeatApplyUser user = (SeatApplyUserInfo.SeatApplyUser) users.get(position);
        holder.userHeadView.setUserHeadImageUrl(user.avatar);
        holder.name.setText(user.name);
        // Checks run in order, wedding-room seat first, then the sweety seat, then the generic
        // message. For example, if getSweety() is true and getSweetySeat() returns 3, a user with
        // dest_position 3 gets the homeowner text, unless isWeddingRoomSweety(3) is true first.
        if (VoiceRoomConfig.isWeddingRoomSweety(user.dest_position)) {
            holder.lastMsg.setText(MessageUtils.getString(R.string.string_seat_apply_newcomer, user.dest_position));
        } else if (VoiceRoomConfig.getSweety() && user.dest_position == VoiceRoomConfig.getSweetySeat()) {
            holder.lastMsg.setText(MessageUtils.getString(R.string.string_seat_apply_homeowner, user.dest_position));
        } else {
            holder.lastMsg.setText(MessageUtils.getString(R.string.string_seat_apply_position1, user.dest_position));
        }
        // action 0 accepts the seat request, action 1 refuses it
        if (applyCallback != null) {
            holder.apply.setOnClickListener(new SeatApplyClickListener(this, user, 0));
        }
        if (refuseCallback != null) {
            holder.refuse.setOnClickListener(new SeatApplyClickListener(this, user, 1));
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_seat_apply_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.userHeadView = (UserHeadView) view.findViewById(R.id.user_head_view);
        holder.name = (TextView) view.findViewById(R.id.user_name);
        holder.lastMsg = (TextView) view.findViewById(R.id.apply_message);
        holder.apply = (Button) view.findViewById(R.id.apply);
        holder.refuse = (Button) view.findViewById(R.id.refuse);
        return holder;
    }

    /**
     * Holds the row's views, which onCreateViewHolder fills in after construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        Button apply;
        Button refuse;
        UserHeadView userHeadView;
        TextView name;
        TextView lastMsg;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Accept and refuse use two interfaces with the same signature, so each is set through its own
     * adapter field.
     */
    public interface OnApplyClickedListener {
        void onClicked(SeatApplyUserInfo.SeatApplyUser seatApplyUser);
    }

    public interface OnRefuseClickedListener {
        void onClicked(SeatApplyUserInfo.SeatApplyUser seatApplyUser);
    }

}
