/*
 * Lists the gifts sent as blessings to a couple whose launch data comes from the fragment
 * arguments. Entries are requested from CoupleApiManager.getGiftList in pages of 20 by view
 * creation, by pull-to-refresh and by the bottom scroll helper, all guarded by one loading flag
 * and page counter. Each response arrives in onResult, which posts a CallbackRunnable2 with code 7
 * to handle it. The nested Adapter either replaces its list through update or appends to it
 * through add.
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

/**
 * Acts as its own ApiResult, so getGiftList reports straight back to this instance.
 */
public class CoupleBlessingListFragment extends SafeFragment implements SwipeRefreshLayout.OnRefreshListener, ApiResult<CoupleBlessingListResult> {


    public CoupleLaunchData launchData;
    public SwipeRefreshLayout swipeRefresh;
    public TextView placeholder;
    public Adapter adapter;
    /**
     * True while a gift-list request is outstanding. Refresh and bottom-reach loads are skipped
     * until it is set false again.
     */
    public boolean loading = false;
    /**
     * Zero-based page index that gives request offsets of page times 20.
     */
    public int page = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no arguments, launchData stays null, and loads then change the flags without
        // sending a request.
        if (getArguments() != null) {
            launchData = getArguments().getParcelable("COUPLE_LAUNCH");
        }
        View root = inflater.inflate(R.layout.layout_couple_fragment_list, null);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.couple_recycler);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(recyclerView.getContext()));
        swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.couple_list_refresh);
        placeholder = (TextView) root.findViewById(R.id.placeholder);
        swipeRefresh.setOnRefreshListener(this);
        adapter = new Adapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CoupleBlessingListBottomScrollHelper(this));
        // Starts the refresh spinner for the first load, which asks for 20 entries from offset 0.
        swipeRefresh.setRefreshing(true);
        if (!loading) {
            page = 0;
            loading = true;
            if (launchData != null) {
                CoupleApiManager.getGiftList(0, 20, CoupleBlessingListFragment.this, launchData.coupleId);
            }
        }
        return root;
    }


    @Override
    public final void onRefresh() {
        // Ignored while a load is running. Otherwise it resets to page 0 and asks for the first 20
        // entries again.
        if (!loading) {
            page = 0;
            loading = true;
            if (launchData != null) {
                CoupleApiManager.getGiftList(0, 20, CoupleBlessingListFragment.this, launchData.coupleId);
            }
        }
    }

    @Override
    public final void onResult(final Exception e, final CoupleBlessingListResult coupleBlessingListResult) {
        // Passes the error and the result to a CallbackRunnable2 with code 7 through post, so no
        // handling happens inside the API callback itself.
        post(new CallbackRunnable2(this, 7, e, coupleBlessingListResult));
    }

    /**
     * The view fields are filled in by Adapter.onCreateViewHolder, not by the constructor.
     */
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
        /**
         * Starts empty. update swaps in the caller's list, and add appends to whichever list is
         * current.
         */
        private List<CoupleBlessingListItem> mDataItemList;

        public Adapter(Context context) {
            mContext = context;
            mDataItemList = new ArrayList<>();
        }

        /**
         * A null list is ignored. Otherwise the caller's list becomes the backing list itself,
         * later add calls append to that same object, and every row is redrawn.
         */
        public final void update(List<CoupleBlessingListItem> dataItemList) {
            if (dataItemList == null) {
                return;
            }
            mDataItemList = dataItemList;
            notifyDataSetChanged();
        }

        /**
         * Null or empty input changes nothing. Otherwise only the new range is announced, so
         * adding 20 items to 20 reports positions 20 to 39 as inserted.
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
            // Inflated without a parent. The row's views are looked up once here and reused on
            // every bind.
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
            // created_at is shown exactly as received, with no formatting.
            itemHolder.userTime.setText(blessingListItem.created_at);
        }

        @Override
        public final int getItemCount() {
            if (mDataItemList == null) {
                mDataItemList = new ArrayList<>();
                notifyDataSetChanged();
            }
            return mDataItemList.size();
        }
    }
}
