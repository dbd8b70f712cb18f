/*
 * Shows a short preview of blessing gifts for the couple given in the fragment arguments. It asks
 * CoupleApiManager.getGiftList for the first four entries when the view is created, and the nested
 * Adapter displays at most three of them. Pull-to-refresh is disabled and no bottom scroll helper
 * is attached, so this list does not page. Responses arrive in onResult and go to a posted
 * CallbackRunnable2 with code 8.
 */
package cybemex.couple.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteria.PicassoUtils;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;
import java.util.List;

import cybemex.couple.R;
import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.model.CoupleBlessingListItem;
import cybemex.couple.model.CoupleBlessingListResult;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.activity.SafeFragment;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;

import unnamed.CommonHelper;
import unnamed.CallbackRunnable2;

public class CoupleBlessingPartListFragment extends SafeFragment implements SwipeRefreshLayout.OnRefreshListener, ApiResult<CoupleBlessingListResult> {

    public CoupleLaunchData launchData;
    public TextView placeholder;
    public Adapter adapter;
    /**
     * Blocks a second request while true. In this class, only the two loaders set it.
     */
    public boolean loading = false;
    /**
     * This class only ever sets page to 0.
     */
    public int page = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            launchData = getArguments().getParcelable("COUPLE_LAUNCH");
        }
        View root = inflater.inflate(R.layout.layout_couple_fragment_list, null);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.couple_recycler);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(recyclerView.getContext()));
        // Kept local because the pull gesture of this layout is switched off right away.
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.couple_list_refresh);
        placeholder = (TextView) root.findViewById(R.id.placeholder);
        swipeRefresh.setEnabled(false);
        adapter = new Adapter(getContext());
        recyclerView.setAdapter(adapter);
        if (!loading) {
            page = 0;
            loading = true;
            if (launchData != null) {
                // Asks for 4 entries from offset 0. With getItemCount capped, 4 returned entries
                // show as 3, and 2 returned entries show as 2.
                CoupleApiManager.getGiftList(0, 4, CoupleBlessingPartListFragment.this, launchData.coupleId);
            }
        }
        return root;
    }

    /**
     * Not registered as the swipe listener here, so it runs only if something calls it directly.
     * It repeats the 4-entry request.
     */
    @Override
    public final void onRefresh() {
        if (!loading) {
            page = 0;
            loading = true;
            if (launchData != null) {
                CoupleApiManager.getGiftList(0, 4, CoupleBlessingPartListFragment.this, launchData.coupleId);
            }
        }
    }

    @Override
    public final void onResult(final Exception e, final CoupleBlessingListResult coupleBlessingListResult) {
        // Passes the error and the result to a CallbackRunnable2 with code 8 through post.
        post(new CallbackRunnable2(this, 8, e, coupleBlessingListResult));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView userHead;
        public TextView userName;
        public TextView userBlessCount;
        public TextView userBlessValue;
        public TextView userTime;

        public ImageView userBlessType;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class Adapter extends RecyclerView.Adapter<ViewHolder> {

        private final Context mContext;
        private List<CoupleBlessingListItem> mDataItemList;

        public Adapter(Context context) {
            mContext = context;
            mDataItemList = new ArrayList<>();
        }

        /**
         * Null is ignored. Otherwise the caller's list is adopted as the backing list and every
         * row is redrawn.
         */
        public final void update(List<CoupleBlessingListItem> dataItemList) {
            if (dataItemList == null) {
                return;
            }
            mDataItemList = dataItemList;
            notifyDataSetChanged();
        }

        /**
         * Null or empty input is ignored. Otherwise the new range is announced from the old size,
         * so adding 2 items to 4 reports positions 4 and 5.
         */
        public final void add(List<CoupleBlessingListItem> dataItemList) {
            if (dataItemList == null || dataItemList.isEmpty()) {
                return;
            }
            int start = mDataItemList.size();
            mDataItemList.addAll(dataItemList);
            notifyItemRangeInserted(start, dataItemList.size());
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same row layout and lookups as the adapter in CoupleBlessingListFragment.
            View view = View.inflate(mContext, R.layout.layout_couple_item_bless, null);
            ViewHolder holder = new ViewHolder(view);
            holder.userHead = (ImageView) view.findViewById(R.id.item_user_head);
            holder.userBlessType = (ImageView) view.findViewById(R.id.item_bless_gift_type);
            holder.userName = (TextView) view.findViewById(R.id.item_user_name);
            holder.userTime = (TextView) view.findViewById(R.id.item_user_time);
            holder.userBlessValue = (TextView) view.findViewById(R.id.item_bless_value);
            holder.userBlessCount = (TextView) view.findViewById(R.id.item_bless_count);
            return holder;
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            ViewHolder itemHolder = holder;
            if (mDataItemList == null) {
                mDataItemList = new ArrayList<>();
                notifyDataSetChanged();
            }
            CoupleBlessingListItem blessingListItem = mDataItemList.get(position);

            // Loads the avatar resized to 150 by 150, with default_head as placeholder.
            PicassoUtils.loadSizedWithPlaceholder(itemHolder.userHead.getContext(), blessingListItem.user_info.image, itemHolder.userHead, 150, 150, com.R.mipmap.default_head);
            itemHolder.userName.setText(blessingListItem.user_info.name);
            EffectsManager.FillGiftImageView(blessingListItem.gift_type, itemHolder.userBlessType);
            itemHolder.userBlessValue.setText(EffectsManager.FormatGiftPopular(blessingListItem.popular));
            // A positive send_count goes to CommonHelper with an "x" prefix. A zero or negative
            // count is shown as x1.
            if (blessingListItem.send_count > 0) {
                CommonHelper.setTextWithNumber(new StringBuilder().append("x"), blessingListItem.send_count, itemHolder.userBlessCount);
            } else {
                itemHolder.userBlessCount.setText("x1");
            }
            // created_at is shown exactly as received.
            itemHolder.userTime.setText(blessingListItem.created_at);
        }

        @Override
        public final int getItemCount() {
            if (mDataItemList == null) {
                mDataItemList = new ArrayList<>();
                notifyDataSetChanged();
            }
            // the partial list shows at most three entries
            return Math.min(mDataItemList.size(), 3);
        }
    }
}
