/*
 * A RecyclerView adapter for a bless ranking. Row 0 is a header that shows the first three users
 * side by side, and each later row shows one user from the fourth on, with a rank number.
 * getItemViewType tags row 0 with 291, onCreateViewHolder picks the header or item layout by that
 * tag, and onBindViewHolder maps row i to users index i + 2. Both holders attach a
 * BlessRankClickListener to their user icons, and the listener reaches back through getAdapter for
 * the context it uses to open the profile.
 */
package cybemex.project.guard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.guard.event.GuardBlessRankData;

public class GuardBlessRankAdapter extends RecyclerView.Adapter {

    /**
     * The activity passed in, used to inflate layouts, load thumbnails and, through getAdapter,
     * launch profiles.
     */
    public final Context context;
    /**
     * Ranked users in display order: indexes 0 to 2 go to the header, and index 3 onward go to
     * item rows. Never null after construction.
     */
    public final List<GuardBlessRankData.User> users;

    /**
     * Holder for one user from fourth place down. It is an inner class so it can read the
     * adapter's context.
     */
    public class GuardBlessRankViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNumber;
        private final ImageView mUserIcon;
        private final TextView mUserName;
        private final TextView mScore;

        public GuardBlessRankViewHolder(View itemView) {
            super(itemView);
            mNumber = itemView.findViewById(R.id.tv_bless_rank_number);
            mUserIcon = itemView.findViewById(R.id.iv_user_icon);
            mUserName = itemView.findViewById(R.id.tv_user_name);
            mScore = itemView.findViewById(R.id.tv_bless_value);
        }

        public static TextView getNumber(GuardBlessRankViewHolder holder) {
            return holder.mNumber;
        }

        /**
         * Lets BlessRankClickListener reach the owning adapter's context from the holder.
         */
        GuardBlessRankAdapter getAdapter() {
            return GuardBlessRankAdapter.this;
        }

        /**
         * Only the icon gets a click listener, with type 1 so that the listener casts back to this
         * holder class.
         */
        public void bindUser(GuardBlessRankData.User user) {
            this.mUserName.setText(user.name);
            this.mScore.setText(user.score + "");
            PicassoUtils.loadThumbnail(GuardBlessRankAdapter.this.context, user.image, this.mUserIcon, R.mipmap.default_head);
            this.mUserIcon.setOnClickListener(new BlessRankClickListener(this, user, 1));
        }
    }

    public GuardBlessRankAdapter(FragmentActivity fragmentActivity, ArrayList arrayList) {
        this.context = fragmentActivity;
        // A null list becomes an empty one. Otherwise the caller's list is kept by reference, so
        // later changes to it appear only after the adapter is notified.
        this.users = arrayList == null ? new ArrayList<>() : arrayList;
    }

    @Override
    public int getItemCount() {
        // The count is one header plus one row per user past the third. 0 users give 0 rows, 1 or
        // 2 users give the header alone, and 5 users give 3 rows: the header, then users[3] and
        // users[4].
        if (this.users.size() == 0) {
            return 0;
        }
        if (this.users.size() < 3) {
            return 1;
        }
        return this.users.size() - 2;
    }

    @Override
    public int getItemViewType(int i) {
        // 291 only tags the header; every other row gets the default type, which
        // onCreateViewHolder treats as an item.
        if (i == 0) {
            return 291;
        }
        return super.getItemViewType(i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (i != 0) {
            GuardBlessRankViewHolder gradeUserViewHolder = (GuardBlessRankViewHolder) viewHolder;
            // Row i skips the three header users: row 1 binds users[3] and shows rank 4, and row 2
            // binds users[4] with rank 5.
            GuardBlessRankData.User user = this.users.get(i + 2);
            GuardBlessRankViewHolder.getNumber(gradeUserViewHolder).setText((i + 3) + "");
            gradeUserViewHolder.bindUser(user);
            return;
        }
        ((GuardBlessRankHeaderViewHolder) viewHolder).bindUsers(this.users);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 291) {
            return new GuardBlessRankHeaderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_guard_bless_rank_item_header, viewGroup, false));
        }
        return new GuardBlessRankViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_guard_bless_rank_item, viewGroup, false));
    }

    /**
     * Header with three fixed slots; the four arrays are index-aligned, so slot k uses layout,
     * icon, name and score k.
     */
    public class GuardBlessRankHeaderViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout[] mUserLayouts;
        private final ImageView[] mUserIcons;
        private final TextView[] mUserNames;
        private final TextView[] mUserScores;

        public GuardBlessRankHeaderViewHolder(View view) {
            super(view);
            mUserLayouts = new ConstraintLayout[] {
                    view.findViewById(R.id.ll_user_layout_1),
                    view.findViewById(R.id.ll_user_layout_2),
                    view.findViewById(R.id.ll_user_layout_3)
            };
            mUserIcons = new ImageView[] {
                    view.findViewById(R.id.iv_user_icon_1),
                    view.findViewById(R.id.iv_user_icon_2),
                    view.findViewById(R.id.iv_user_icon_3)
            };
            mUserNames = new TextView[] {
                    view.findViewById(R.id.tv_user_name_1),
                    view.findViewById(R.id.tv_user_name_2),
                    view.findViewById(R.id.tv_user_name_3)
            };
            mUserScores = new TextView[] {
                    view.findViewById(R.id.tv_bless_value_1),
                    view.findViewById(R.id.tv_bless_value_2),
                    view.findViewById(R.id.tv_bless_value_3)
            };
        }

        GuardBlessRankAdapter getAdapter() {
            return GuardBlessRankAdapter.this;
        }

        public void bindUsers(List<GuardBlessRankData.User> users) {
            // All slots are hidden first so that a rebound header with fewer than three users does
            // not keep stale entries visible.
            for (ConstraintLayout layout : mUserLayouts) {
                layout.setVisibility(View.GONE);
            }
            // With fewer than three users, only that many slots are filled and shown.
            int size = Math.min(users.size(), 3);
            for (int i = 0; i < size; i++) {
                GuardBlessRankData.User user = users.get(i);
                mUserLayouts[i].setVisibility(View.VISIBLE);
                mUserNames[i].setText(user.name);
                mUserScores[i].setText(user.score + "");
                PicassoUtils.loadThumbnail(context, user.image, mUserIcons[i], R.mipmap.default_head);
                mUserIcons[i].setOnClickListener(new BlessRankClickListener(this, user, 0));
            }
        }
    }
}
