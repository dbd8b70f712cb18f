/*
 * Shows the signed-in user's black list as a swipe-refreshable, swipe-menu list fed by paged
 * server requests. onRefresh resets the offset, schedules a delayed runnable and starts
 * loadBlackList. loadBlackList builds a GET request whose callback hands the response back to the
 * UI thread. BlackListScrollListener records the last visible row and calls loadBlackList again
 * when scrolling stops at the end of the list. The helper classes reach into this activity's
 * public fields (adapter, handler, layoutManager, lastVisiblePosition, skip), so these fields are
 * shared state.
 */
package cybemex.project.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.FriendItem;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.RecycleViewDivider;
import cybemex.project.common.view.TitleView;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.optimize.AppLifecycleDataStore;

import unnamed.CallbackDispatcher7;
import unnamed.ClickDispatcher3;
import unnamed.CommonHelper;
import unnamed.DispatchRunnable18;
import unnamed.MessageFormatUtil;

public class BlackListActivity extends SafeActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final int BLACKLIST_FLAG = 0;

    public TitleView titleView;
    public SwipeRefreshLayout refreshLayout;
    public SwipeMenuRecyclerView recyclerView;

    /**
     * Written by BlackListScrollListener.onScrolled and compared with the adapter size to decide
     * when the next page loads.
     */
    public int lastVisiblePosition;
    public BlackListAdapter adapter;
    /**
     * Set to true by onRefresh. Nothing in this class clears it.
     */
    public boolean refreshing =false;
    /**
     * Holds the most recent request so finish can cancel it if it is still running.
     */
    public RequestTask requestTask = null;
    /**
     * Created with the activity and shared with the scroll listener, which queries it for the last
     * visible position.
     */
    public final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
    /**
     * Handler that BlackListRemoveCallback posts its removal runnable on.
     */
    public final SafeHandler handler = new SafeHandler();
    /**
     * Offset sent as the skip query parameter. onRefresh resets it to 0 so a refresh starts at the
     * first page.
     */
    public int skip = 0;

    public static void start(Context context) {
        CommonHelper.startActivityFor(context, BlackListActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initFulScreenWindow();
        setNavigationBarHeightView();
        titleView = findViewById(R.id.black_list_title);
        refreshLayout = findViewById(R.id.black_list_container);
        recyclerView = findViewById(R.id.black_list);
        recyclerView.addOnScrollListener(new BlackListScrollListener(this));
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(this);
        RecycleViewDivider divider = new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL,
                ScreenUtils.dpToPx(1),
                Color.parseColor("#c9c9c9"));
        recyclerView.addItemDecoration(divider);
        // The swipe menu and its item-click listener are installed before the adapter is set.
        recyclerView.setSwipeMenuCreator(new CallbackDispatcher7(this, 10));
        recyclerView.setSwipeMenuItemClickListener(new BlackListRemoveListener(this));
        adapter = new BlackListAdapter();
        recyclerView.setAdapter(adapter);
        titleView.setTitle(MessageUtils.getString(R.string.black_list_title));
        titleView.setActionBack(new ClickDispatcher3(this, 9));
        // The first page loads through the same path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void finish() {
        super.finish();
        // Cancels an in-flight request so its callback does not run against a closing activity.
        if (requestTask != null && requestTask.isRunning()) {
            requestTask.cancel();
        }
        adapter.destroy();
    }

    @Override
    public final void onRefresh() {
        if (refreshing == false) {
            refreshing = true;
        }
        skip = 0;
        // Schedules DispatchRunnable18 with a delay argument of 10000 alongside the load.
        runOnUiThreadSafely(new DispatchRunnable18(this, 11), 10000);
        loadBlackList();
        // Asks the shared black list manager to refresh its own copy as well.
        AppLifecycleDataStore.blackListManager.refreshBlackList();
    }

    public final void loadBlackList() {
        RequestTask.RequestTaskBuilder taskBuilder = RequestTask.newBuilder();
        taskBuilder.isGet = true;
        // Combines the current skip value with a fixed "&limit=10" into the list endpoint path, so
        // each request asks for at most 10 entries starting at skip.
        taskBuilder.path = MessageFormatUtil.appendIntAndString(skip, "&limit=10", new StringBuilder("/block/list/withInfo?skip="));
        taskBuilder.token = GlobalUserState.getGlobalState().getToken();
        taskBuilder.callback = new BlackListLoadCallback(this);
        // The built task is stored before submit so finish can cancel it.
        requestTask = taskBuilder.build();
        requestTask.submit();
    }

    public static class BlackListAdapter extends RecyclerView.Adapter<BlackListItemHolder> implements Destroyable {

        /**
         * Backing list in display order. addList appends to it and remove and clear shrink it.
         */
        private List<FriendItem> testList = new ArrayList<>();

        @Override
        public BlackListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without a parent, so the row does not take layout params from the
            // RecyclerView.
            View itemView = View.inflate(parent.getContext(), R.layout.layout_blacklist_item, null);
            BlackListItemHolder holder = new BlackListItemHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(BlackListItemHolder holder, int position) {
            FriendItem item = testList.get(position);
            BlackListItemHolder.getUserName(holder).setText(item.name);
            BlackListItemHolder.getUserTime(holder).setText(Utils.formatTime(item.created_at));
            BlackListItemHolder.getUserHeadView(holder).setUserHeadImageUrl(item.image);
            BlackListItemHolder.getUserHeadView(holder).setUserSex(item.sex);
        }

        @Override
        public int getItemCount() {
            return testList.size();
        }

        /**
         * Appends a page and refreshes the whole list. Empty or null input is ignored. A batch
         * whose items are all already present, judged by FriendItem equality, is ignored too. A
         * batch with only some duplicates is added in full, duplicates included.
         */
        public void addList(List<FriendItem> data) {
            if (ToolKit.isCollectionEmpty(data)) {
                return;
            }
            if(testList.containsAll(data)){
                return;
            }
            testList.addAll(data);
            notifyDataSetChanged();
        }

        /**
         * Returns null instead of throwing when the position is out of range.
         */
        public FriendItem getItem(int position) {
            try {
                return testList.get(position);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Out-of-range positions are ignored, so a removal that arrives after the list has changed
         * does nothing.
         */
        public void remove(int position) {
            if (position >= 0 && position < testList.size()) {
                testList.remove(position);
                notifyDataSetChanged();
            }
        }

        public void clear() {
            testList.clear();
            notifyDataSetChanged();
        }

        @Override
        public void destroy() {

        }
    }

    public static class BlackListItemHolder extends RecyclerView.ViewHolder {

        private UserHeadView userHeadView;
        private TextView userName;
        private TextView userTime;

        public BlackListItemHolder(View itemView) {
            super(itemView);
            userHeadView = itemView.findViewById(R.id.user_head);
            userName = itemView.findViewById(R.id.user_name);
            userTime = itemView.findViewById(R.id.user_time);
        }

        public static UserHeadView getUserHeadView(BlackListItemHolder holder) {
            return holder.userHeadView;
        }

        public static TextView getUserName(BlackListItemHolder holder) {
            return holder.userName;
        }

        public static TextView getUserTime(BlackListItemHolder holder) {
            return holder.userTime;
        }
    }
}
