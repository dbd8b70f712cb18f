/*
 * Shows a ranking in a RecyclerView where position 0 is a header holding the first three entries
 * and each later position holds one entry from the fourth onward. getItemCount and
 * onBindViewHolder both rely on the same offset of two between a row position and its list index.
 * The header and row holders are inner classes that read the adapter's context when loading
 * thumbnails, so these pieces must change together.
 */
package cybemex.couple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

import cybemex.couple.R;
import cybemex.couple.model.CoupleBlessRankModel;

import unnamed.CommonHelper;

public class CoupleBlessRankAdapter extends RecyclerView.Adapter {

    /**
     * Any value other than 0 works here, because RecyclerView.Adapter's default getItemViewType
     * returns 0 and that marks the plain rows.
     */
    private static final int TYPE_HEADER = 0x123;

    public final Context context;
    /**
     * The constructor stores the caller's list by reference and swaps null for an empty list.
     * Later changes by the caller show up after a notify call.
     */
    public final List<CoupleBlessRankModel.CoupleBlessRankData> items;

    public CoupleBlessRankAdapter(FragmentActivity context,
                                  ArrayList<CoupleBlessRankModel.CoupleBlessRankData> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<>() : items;
    }

    /**
     * Counts one header plus one row for each entry past the third. With 5 entries the count is 5
     * - 2 = 3: the header plus rows for entries 3 and 4. With 1 or 2 entries only the header
     * shows, and an empty list shows nothing, not even the header.
     */
    @Override
    public final int getItemCount() {
        int itemCount;
        if (items.size() == 0) {
            itemCount = 0;
        } else if (items.size() < 3) {
            itemCount = 1;
        } else {
            itemCount = items.size() - 2;
        }
        return itemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            CoupleBlessRankHeaderViewHolder viewHolder = (CoupleBlessRankHeaderViewHolder) holder;
            viewHolder.bindData(items);
        } else {
            CoupleBlessRankViewHolder viewHolder = (CoupleBlessRankViewHolder) holder;
            // Row positions start at 1 while the header already covers indexes 0 to 2, so the
            // index is position + 2; position 1 reads entry 3.
            CoupleBlessRankModel.CoupleBlessRankData item = items.get(position + 2);

            // Integer addition runs before string concatenation, so position 1 prints "4", the
            // entry's one-based rank.
            viewHolder.mNumber.setText(position + 3 + "");
            viewHolder.bindData(item);
            // Reset on every bind, because a recycled holder may still carry GONE from an earlier
            // last-row bind.
            viewHolder.bottomView.setVisibility(View.VISIBLE);

            // Position 1 is tested first. With 4 entries the only row, position 1, also equals
            // size - 3, yet it gets the start background and keeps its bottom view.
            if (position == 1) {
                viewHolder.content.setBackgroundResource(R.drawable.drawable_couple_rank_start_bg);
            } else if (position == items.size() - 3) {
                // size - 3 is the last row position. With 6 entries the count is 4 and rows run
                // from position 1 to 3.
                viewHolder.content.setBackgroundResource(R.drawable.drawable_couple_rank_end_bg);
                viewHolder.bottomView.setVisibility(View.GONE);
            } else {
                viewHolder.content.setBackgroundResource(R.drawable.drawable_couple_rank_on_bg);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both branches inflate with attachToRoot false, since RecyclerView adds the item view
        // itself.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater
                    .from(context).inflate(R.layout.layout_couple_bless_rank_item_header, parent, false);
            return new CoupleBlessRankHeaderViewHolder(view);
        }
        View view = LayoutInflater
                .from(context).inflate(R.layout.layout_couple_bless_rank_item, parent, false);
        return new CoupleBlessRankViewHolder(view);
    }

    /**
     * A non-static inner class, so bindData can reach the adapter's context. onBindViewHolder sets
     * mNumber, the background and bottomView directly.
     */
    public class CoupleBlessRankViewHolder extends RecyclerView.ViewHolder {

        private final TextView mNumber;
        private final ImageView mUserIcon;
        private final TextView mUserName;
        private final TextView mScore;
        private final View content;
        private final View bottomView;

        public CoupleBlessRankViewHolder(@NonNull View itemView) {
            super(itemView);
            mNumber = itemView.findViewById(R.id.tv_bless_rank_number);
            mUserIcon = itemView.findViewById(R.id.iv_user_icon);
            mUserName = itemView.findViewById(R.id.tv_user_name);
            mScore = itemView.findViewById(R.id.tv_bless_value);
            content = (View) itemView.findViewById(R.id.item_content);
            bottomView = (View) itemView.findViewById(R.id.bottom_view);
        }

        public final void bindData(CoupleBlessRankModel.CoupleBlessRankData item) {
            this.mUserName.setText(item.name);
            this.mScore.setText(item.score + "");
            PicassoUtils.loadThumbnail(
                    context, item.image, mUserIcon, com.R.mipmap.default_head);
        }
    }

    /**
     * Fills up to three top slots of the header from the first three list entries.
     */
    public class CoupleBlessRankHeaderViewHolder extends RecyclerView.ViewHolder {

        private final ImageView[] mUserIcons;
        private final TextView[] mUserNames;
        private final TextView[] mUserScores;
        private final ConstraintLayout[] mUserLayouts;

        public CoupleBlessRankHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            // Indexes 0, 1 and 2 of each array belong to the slot whose view ids end in _1, _2 and
            // _3, so bindData can address a slot by list index.
            mUserLayouts = new ConstraintLayout[3];
            mUserLayouts[0] = itemView.findViewById(R.id.ll_user_layout_1);
            ImageView iv_user_icon_01 = itemView.findViewById(R.id.iv_user_icon_1);
            TextView tv_user_name_01 = itemView.findViewById(R.id.tv_user_name_1);
            TextView tv_bless_value_01 = itemView.findViewById(R.id.tv_bless_value_1);

            mUserLayouts[1] = itemView.findViewById(R.id.ll_user_layout_2);
            ImageView iv_user_icon_02 = itemView.findViewById(R.id.iv_user_icon_2);
            TextView tv_user_name_02 = itemView.findViewById(R.id.tv_user_name_2);
            TextView tv_bless_value_02 = itemView.findViewById(R.id.tv_bless_value_2);

            mUserLayouts[2] = itemView.findViewById(R.id.ll_user_layout_3);
            ImageView iv_user_icon_03 = itemView.findViewById(R.id.iv_user_icon_3);
            TextView tv_user_name_03 = itemView.findViewById(R.id.tv_user_name_3);
            TextView tv_bless_value_03 = itemView.findViewById(R.id.tv_bless_value_3);

            mUserIcons = new ImageView[]{iv_user_icon_01, iv_user_icon_02, iv_user_icon_03};
            mUserNames = new TextView[]{tv_user_name_01, tv_user_name_02, tv_user_name_03};
            mUserScores = new TextView[]{tv_bless_value_01, tv_bless_value_02, tv_bless_value_03};
        }

        public final void bindData(List<CoupleBlessRankModel.CoupleBlessRankData> items) {
            // Every slot is hidden first, so a rebind with fewer entries leaves no stale slot
            // visible. With 2 entries only slots 0 and 1 are shown again.
            for (ConstraintLayout mUserLayout : mUserLayouts) {
                mUserLayout.setVisibility(View.GONE);
            }
            // The cap of 3 keeps the loop inside the arrays, which hold three elements each.
            int size = Math.min(items.size(), 3);
            for (int i = 0; i < size; i++) {
                CoupleBlessRankModel.CoupleBlessRankData item = items.get(i);
                mUserLayouts[i].setVisibility(View.VISIBLE);
                mUserNames[i].setText(item.name);
                CommonHelper.setTextWithNumber(new StringBuilder(), item.score, mUserScores[i]);
                PicassoUtils.loadThumbnail(context, item.image, mUserIcons[i], com.R.mipmap.default_head);
            }
        }
    }
}
