/*
 * Shows a couple's comments as a paged list, requesting 20 per page, with pull-to-refresh, loading
 * on scroll to the bottom, deletion and pinning. The fragment requests pages through
 * CoupleApiManager with itself as the callback. onResult handles each response through post and
 * either replaces the adapter's list for page 0 or appends later pages. The page field is shared
 * state: onRefresh and the refresh event reset it to 0, bottom scrolling and the next-page event
 * advance it, and the list request offset is always page * 20. Row clicks come back as EventBus
 * events, so the fragment must be registered; onCreateView registers it and onDestroyView
 * unregisters it.
 */
package cybemex.couple.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.nornedex.AvatarBox;
import com.mirezo.ToolKit;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;
import java.util.List;

import cybemex.couple.MyCoupleView;
import cybemex.couple.R;
import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.model.CoupleCommentListItem;
import cybemex.couple.model.CoupleCommentListResult;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.activity.SafeFragment;
import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper;
import cybemex.project.common.model.UserInfoSimplification;
import cybemex.project.common.model.couple.CoupleInfoResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own pull-to-refresh listener and as the callback for comment-list requests, so every
 * page response arrives in onResult.
 */
public class CoupleCommentListFragment extends SafeFragment implements SwipeRefreshLayout.OnRefreshListener, ApiResult<CoupleCommentListResult> {

    private static final String TAG = "CoupleMessageListFragment";

    public SwipeRefreshLayout refreshLayout;
    public Adapter adapter;
    /**
     * Set while a list request is in flight; only the scroll-to-bottom path checks it before
     * loading.
     */
    public boolean isLoading = false;
    /**
     * Zero-based page index; loadPage sends page * 20 as the offset, so page 2 asks from item 40.
     */
    public int page = 0;
    /**
     * Read from the COUPLE_LAUNCH argument; while it is null, loadPage sends nothing.
     */
    public CoupleLaunchData launchData;

    /**
     * Made visible when a load fails or the first page comes back empty.
     */
    public TextView placeholderView;
    public Boolean pending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Registering lets row clicks and other views reach the @Subscribe handlers below.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            launchData = getArguments().getParcelable("COUPLE_LAUNCH");
        }

        View view = inflater.inflate(R.layout.layout_couple_fragment_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.couple_recycler);
        placeholderView = view.findViewById(R.id.placeholder);

        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = view.findViewById(R.id.couple_list_refresh);
        refreshLayout.setOnRefreshListener(this);

        adapter = new Adapter(getContext());
        recyclerView.setAdapter(adapter);
        // onReachBottom fires near the end of the list. The guard skips it while a request is
        // pending, and ++page advances the shared index before loadPage reads it.
        RecyclerLinearBottomScrollHelper scrollHelper = new RecyclerLinearBottomScrollHelper(20) {
            @Override
            public void onReachBottom() {
                if (!isLoading) {
                    loadPage(++page);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollHelper);
        // The adapter reports pin clicks through this listener, so it must be set before any row
        // is tapped.
        adapter.upTopItemListener = this::upTopRequest;
        // Shows the spinner for the first load; onResult clears it on both success and failure.
        refreshLayout.setRefreshing(true);
        page = 0;
        loadPage(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        PLog.debug(TAG, "onRefresh: ");
        page = 0;
        loadPage(0);
    }

    /**
     * The argument is only logged and the offset comes from the page field, so callers set page
     * first. Without launchData no request is made and isLoading stays false.
     */
    public final void loadPage(int i) {
        PLog.debug(TAG, "begin updatePageData: load page:" + i);
        if (launchData != null) {
            isLoading = true;
            CoupleApiManager.getCommentList(launchData.coupleId, page * 20, launchData.isSelf(), this);
        }
    }

    @Override
    public final void onResult(Exception e, CoupleCommentListResult result) {
        // Runs the handling through post so that views are updated on the UI thread.
        post(() -> {
            isLoading = false;
            refreshLayout.setRefreshing(false);
            // On failure the error text is toasted and the placeholder is shown, and the current
            // rows stay.
            if (e != null) {
                ToastToolKit.showSafe(e.getMessage());
                placeholderView.setVisibility(View.VISIBLE);
            } else {
                // Page 0 replaces the whole list. An empty first page only shows the placeholder
                // and does not clear the adapter.
                if (page == 0) {
                    List<CoupleCommentListItem> data = result.datas;
                    if (ToolKit.isCollectionEmpty(data)) {
                        placeholderView.setVisibility(View.VISIBLE);
                    } else {
                        placeholderView.setVisibility(View.GONE);
                        adapter.update(data);
                    }
                } else {
                    // Later pages are appended; add returns early on an empty page, so reaching
                    // the end just stops the list from growing.
                    List<CoupleCommentListItem> data = result.datas;
                    adapter.add(data);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCommentListEvent(MyCoupleView.RefreshCommentListEvent event) {
        // Same reload as pull-to-refresh, but it shows the spinner itself because the user did not
        // pull.
        refreshLayout.setRefreshing(true);
        page = 0;
        loadPage(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDelete(MyCoupleView.OnDeleteCommentEvent event) {
        // Deletes on the server first and removes the row only after success, using the position
        // captured when the delete button was clicked.
        CoupleApiManager.removeComment(event.getCommentId(), new ApiResult<String>() {
            @Override
            public void onResult(final Exception e, String result) {
                post(() -> {
                    if (e != null) {
                        ToastToolKit.showSafe(e.getMessage());
                    } else {
                        adapter.removeData(event.getPosition());
                    }
                });
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentNextPage(MyCoupleView.CommentListNextPageEvent event) {
        // Advances page and loads it inside post; unlike the scroll path, this does not check
        // isLoading.
        post(() -> {
            page++;
            loadPage(page);
        });
    }

    /**
     * Implemented by upTopRequest through a method reference; pos is the position the row had when
     * it was bound.
     */
    public interface UpTopItemListener {
        void onUpTopClick(int pos);
    }


    // 置顶
    private void upTopRequest(int i) {
        // Nothing can be pinned in an empty list.
        if (adapter.getDataItemList() == null || adapter.getDataItemList().size() <= 0)
            return;
        String id = adapter.getDataItemList().get(i)._id;
        // Sends the offset of the 20-item page that holds the row, so i = 45 gives 40. The
        // position goes to the callback so the posted runnable receives it.
        CoupleApiManager.resetCommentTop(id, adapter.getDataItemList().get(i).couple_info_id, (i / 20) * 20, launchData.isSelf(), new CoupleCommentTopCancelCallback(this, i));
    }

    /**
     * callback.
     * <p>
     * 置顶或取消的回调
     */
    class CoupleCommentTopCancelCallback implements ApiResult<CoupleCommentListResult> {

        // 当前的fragment
        CoupleCommentListFragment fragment;
        // item的位置
        int pos;

        public CoupleCommentTopCancelCallback(CoupleCommentListFragment fragment, int pos) {
            this.fragment = fragment;
            this.pos = pos;
        }

        @Override
        public void onResult(Exception e, CoupleCommentListResult result) {
            // Passes the error, position and result to CoupleCommentTopCancelRunnable through
            // post.
            post(new CoupleCommentTopCancelRunnable(this, e, pos, result));
        }
    }


    /**
     * adapter
     */
    public static class Adapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Threshold for removeData: once the list drops to this many rows or fewer, another page
         * is requested.
         */
        private static final int MIN_SIZE = 20;

        private final Context mContext;
        /**
         * update replaces this with the caller's own list; the other mutators edit it in place.
         */
        private List<CoupleCommentListItem> mDataItemList;
        public UpTopItemListener upTopItemListener;

        public Adapter(Context context) {
            mContext = context;
            mDataItemList = new ArrayList<>();
        }

        /**
         * Appends and reports only the new range starting at the old size, so 20 existing rows
         * plus 20 new ones notify positions 20 to 39.
         */
        public final void add(List<CoupleCommentListItem> dataItemList) {
            if (ToolKit.isCollectionEmpty(dataItemList)) {
                return;
            }
            int size = this.mDataItemList.size();
            mDataItemList.addAll(dataItemList);
            notifyItemRangeInserted(size, dataItemList.size());
        }

        /**
         * Null is ignored; any other list, even an empty one, replaces the data and redraws every
         * row.
         */
        public final void update(List<CoupleCommentListItem> dataItemList) {
            if (dataItemList == null) {
                return;
            }
            mDataItemList = dataItemList;
            notifyDataSetChanged();
        }

        public final List<CoupleCommentListItem> getDataItemList() {
            return mDataItemList;
        }

        @Override
        public final int getItemViewType(int position) {
            // Groups rows by text length in steps of SHORT_LEN, so 40 characters gives type 2.
            // onCreateViewHolder ignores the type, so this only limits recycled holders to rows of
            // similar length.
            return mDataItemList.get(position).text.length() / ViewHolder.SHORT_LEN;
        }

        @Override
        public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            PLog.debug(CoupleCommentListFragment.TAG, "onCreateViewHolder: ");
            // Every view type uses the same layout; views are looked up once here and cached in
            // the holder.
            View view = View.inflate(mContext, R.layout.layout_couple_item_msg, null);
            ViewHolder holder = new ViewHolder(view);
            holder.userHead = (ImageView) view.findViewById(R.id.item_user_head);
            holder.userMsg = (TextView) view.findViewById(R.id.item_user_msg);
            holder.userName = (TextView) view.findViewById(R.id.item_user_name);
            holder.userTime = (TextView) view.findViewById(R.id.item_user_time);
            holder.msgDelete = view.findViewById(R.id.item_user_delete);
            holder.viewButton = view.findViewById(R.id.view);
            holder.cl_root = (ConstraintLayout) view.findViewById(R.id.cl_root);
            // 初始化置顶
            holder.itemUserUpTop = view.findViewById(R.id.item_user_up_top);
            holder.tvUpTop = (TextView) view.findViewById(R.id.tv_up_top);
            return holder;
        }

        @Override
        public final void onBindViewHolder(ViewHolder holder, int position) {
            PLog.debug(CoupleCommentListFragment.TAG, "onBindViewHolder: position=" + position);
            CoupleCommentListItem itemData = mDataItemList.get(position);
            if (itemData.user_info != null) {
                // Avatar and name are set only when user_info is present; the avatar is loaded at
                // 150 by 150 with the default head as placeholder.
                PicassoUtils.loadSizedWithPlaceholder(holder.userHead.getContext(), itemData.user_info.image, holder.userHead, 150, 150, com.R.mipmap.default_head);
                holder.userName.setText(itemData.user_info.name);
            }
            holder.userMsg.setText(collapseBlankLines(itemData.text));
            holder.userTime.setText(itemData.created_at);
            holder.msgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the posted position reflects
                    // any inserts or removals since binding.
                    EventBus.getDefault().post(new MyCoupleView.OnDeleteCommentEvent(holder.getAdapterPosition(), itemData._id));
                }
            });
            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToUserInfo(Adapter.this, itemData);
                }
            });
            holder.viewButton.setVisibility(View.VISIBLE);

            // Rows get a start, end or middle background by position. The last row also hides
            // viewButton, which was reset to visible above for recycled holders.
            if (position == 0) {
                holder.cl_root.setBackgroundResource(R.drawable.drawable_couple_rank_start_bg);
            } else if (position == mDataItemList.size() - 1) {
                holder.cl_root.setBackgroundResource(R.drawable.drawable_couple_rank_end_bg);
                holder.viewButton.setVisibility(View.GONE);
            } else {
                holder.cl_root.setBackgroundResource(R.drawable.drawable_couple_rank_on_bg);
            }

            // 初始化置顶
            holder.itemUserUpTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, which is why removeData re-notifies
                    // the rows below a removal.
                    upTopItemListener.onUpTopClick(position);
                }
            });

            // 如果置顶字段不为null就显示
            if (itemData.top_time == null || TextUtils.equals(itemData.top_time, "0")) {
                holder.itemUserUpTop.setImageResource(R.drawable.ic_cp_up_top);
                holder.tvUpTop.setVisibility(View.GONE);
            } else {
                holder.itemUserUpTop.setImageResource(R.drawable.ic_cp_up_top_no);
                holder.tvUpTop.setVisibility(View.VISIBLE);
            }

            // 控制删除和置顶
            if (itemData.canDelete) {
                holder.msgDelete.setVisibility(View.VISIBLE);
                holder.itemUserUpTop.setVisibility(View.VISIBLE);
            } else {
                holder.msgDelete.setVisibility(View.GONE);
                holder.itemUserUpTop.setVisibility(View.GONE);
            }

            // A single row is both first and last, so this replaces the start background chosen
            // above with the one-row background and hides viewButton.
            if (mDataItemList.size() == 1) {
                holder.viewButton.setVisibility(View.GONE);
                holder.cl_root.setBackgroundResource(R.drawable.drawable_couple_rank_bg);
            }
        }

        @Override
        public int getItemCount() {
            return mDataItemList.size();
        }


        /**
         * Copies the user fields into a UserInfoSimplification and opens PersonalInfoActivity. A
         * new AvatarBox is always created, and its type is copied only when the user has one. Any
         * exception, including the NullPointerException from a missing user_info, is printed and
         * navigation is skipped.
         */
        public static void navigateToUserInfo(Adapter adapter, CoupleCommentListItem itemData) {
            try {
                UserInfoSimplification simplification = new UserInfoSimplification();
                simplification.image = itemData.user_info.image;
                simplification.name = itemData.user_info.name;
                simplification.uid = itemData.user_info.uid;
                simplification.id = itemData.user_info._id;
                simplification.avatar_box = new AvatarBox();
                if (itemData.user_info.avatar_box != null) {
                    simplification.avatar_box.avatar_box_type = itemData.user_info.avatar_box.avatar_box_type;
                }
                simplification.sex = itemData.user_info.sex;
                PersonalInfoActivity.LaunchWithUserInfo(adapter.mContext, simplification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public final void removeData(int position) {
            // Positions at or past the end are ignored.
            if (mDataItemList.size() > position) {
                mDataItemList.remove(position);
                // After the removal is reported, the rows below are re-bound unless the removed
                // row was last. With 5 rows, removing position 2 leaves 4 and refreshes positions
                // 2 and 3, so their captured positions and backgrounds match again.
                notifyItemRemoved(position);
                // 如果移除的是最后一个，忽略
                if (position != mDataItemList.size()) {
                    // 移除一个，位置会交换
                    notifyItemRangeChanged(position, mDataItemList.size() - position);
                }

                // Dropping to 20 rows or fewer, for example from 21 to 20, posts the next-page
                // event so the fragment loads more.
                if (mDataItemList.size() <= MIN_SIZE) {
                    // 数量不足时，手动触发加载下一页
                    EventBus.getDefault().post(new MyCoupleView.CommentListNextPageEvent());
                }
            }
        }

        /**
         * Replaces one row in place; position must be inside the list.
         */
        public final void updateItem(int position, CoupleCommentListItem item) {
            mDataItemList.set(position, item);
            notifyItemChanged(position);
        }

        /**
         * Repeats until a pass no longer shortens the text. replaceAll does not overlap matches,
         * so "a\n\n\n\nb" becomes "a\n\nb" and then "a\nb". Only runs of the same character
         * collapse, so "\r\n\r\n" stays as it is.
         */
        public static String collapseBlankLines(String text) {
            int length = text.length();
            String temp = text.replaceAll("\r\r", "\r");
            temp = temp.replaceAll("\n\n", "\n");
            if (length == temp.length()) {
                return temp;
            }
            return collapseBlankLines(temp);
        }


        /**
         * data refresh
         *
         * @param data result.
         */
        public final void replaceTopItems(ArrayList<CoupleCommentListItem> data, int pos, int badgeItemLength) {
            // Removes the row at pos, then keeps only the first badgeItemLength remaining rows, or
            // none if fewer remain, followed by data; all other old rows are dropped. For example,
            // 10 rows with pos 5 and badgeItemLength 2 keep rows 0 and 1 and append data. With
            // badgeItemLength 0 the list becomes data alone.
            ArrayList<CoupleCommentListItem> refreshData = new ArrayList<>();
            // remove 置顶的那个
            mDataItemList.remove(pos);

            // 数据向上顶
            if (badgeItemLength != 0) {
                if (mDataItemList.size() >= badgeItemLength) {
                    for (int i = 0; i < badgeItemLength; i++) {
                        refreshData.add(mDataItemList.get(i));
                    }
                }
                // 添加头
                refreshData.addAll(data);
            } else {
                // 添加头
                refreshData = data;
            }

            // Copies into the existing list object instead of swapping references, then redraws
            // every row.
            mDataItemList.clear();

            mDataItemList.addAll(refreshData);
            notifyDataSetChanged();
        }

        /**
         * 移动 到 头部
         */
        public final void moveToTop(int pos, CoupleCommentListItem item) {
            // Rebuilds the list with item first and the old row at pos removed, so [A, B, C] with
            // pos 2 and item C' gives [C', A, B].
            ArrayList<CoupleCommentListItem> refresh = new ArrayList<>();
            refresh.add(item);
            mDataItemList.remove(pos);
            refresh.addAll(mDataItemList);
            mDataItemList.clear();
            mDataItemList.addAll(refresh);
            notifyDataSetChanged();

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Text-length step that getItemViewType uses to group rows.
         */
        static final int SHORT_LEN = 18;
        public TextView userName;
        public TextView userMsg;
        public TextView userTime;
        public ImageView userHead;
        public View msgDelete;
        public ImageView itemUserUpTop;    //置顶
        public TextView tvUpTop;
        public View viewButton;
        public ConstraintLayout cl_root;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
