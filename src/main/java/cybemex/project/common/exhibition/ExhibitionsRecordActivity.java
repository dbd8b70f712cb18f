/*
 * Shows the gift records of the user named by the USER_ID intent extra in a paged list with
 * pull-to-refresh. Each page is requested through ApiManager.getGiftRecord, with a
 * DispatchingListener (code 21) that receives the reply. When scrolling stops on the last record,
 * page goes up by one and the next page is requested. A pull-to-refresh resets page and noMoreData
 * and asks for the first page again. The records list is the same instance the adapter reads.
 */
package cybemex.project.common.exhibition;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sytarex.support.NetworkHelpers;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.TitleView;

import unnamed.ActionClickListener;
import unnamed.CommonHelper;
import unnamed.DispatchingListener;

public class ExhibitionsRecordActivity extends SafeActivity implements SwipeRefreshLayout.OnRefreshListener {

    public TitleView titleView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public WrapContentLinearLayoutManager layoutManager;
    public ExhibitionsPresentRecordAdapter adapter;
    public static final int INITIAL_PAGE = 0;
    public int page = INITIAL_PAGE;

    /**
     * While this is true, the scroll listener neither tracks the last visible position nor
     * requests more pages. onRefresh sets it.
     */
    public boolean refreshing = false;
    /**
     * Once this is true, loadRecords returns at once. In this class only onRefresh clears it.
     */
    public boolean noMoreData = false;

    /**
     * This list is handed to the adapter as its records list, so entries added here appear in the
     * list once the adapter is notified.
     */
    public final ArrayList records = new ArrayList();
    public int lastVisiblePosition;
    public String userId;


    @Override
    public void onActivityWindowInitFinish() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFulScreenWindow();
        Utils.setWindowStatusBarColor(this, R.color.color_C283FF);
        setContentView(R.layout.activity_exhibitions_records);
        initView();
    }

    private void initView() {
        titleView = this.findViewById(R.id.exhibitions_title);
        refreshLayout = this.findViewById(R.id.exhibitions_record_fresh);
        recyclerView = this.findViewById(R.id.exhibitions_record);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (refreshing) return;
                // Example: with 20 records, a stop with lastVisiblePosition 19 gives 19 + 1 == 20,
                // so page goes up by one and the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisiblePosition + 1 == adapter.records.size()
                ) {
                    page++;
                    loadRecords();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (refreshing) return;
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter = new ExhibitionsPresentRecordAdapter(this);
        adapter.records = records == null ? new ArrayList() : records;
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        // The user id decides the title below and is sent with every record request.
        userId = getIntent().getStringExtra("USER_ID");

        refreshLayout.setOnRefreshListener(this);
        if (CommonHelper.isCurrentUser(userId)) {
            titleView.setTitle(R.string.gifts_exhibitions_title_string_mine);
        } else {
            titleView.setTitle(R.string.gifts_exhibitions_title_string);
        }
        titleView.setActionBack(new ActionClickListener(this, 11));
        page = INITIAL_PAGE;
        loadRecords();
    }

    public void loadRecords() {
        if (noMoreData) return;

        if (NetworkHelpers.isNetworkAvailable(this)) {
            ApiManager.getGiftRecord(userId, page, new DispatchingListener(this, 21));
        } else {
            // When offline, a page number that the scroll listener advanced is stepped back, so
            // the next idle stop asks for the same page again. For example, page 2 returns to 1,
            // while page 0 stays 0.
            if (page > INITIAL_PAGE) {
                page--;
            }
            ToastToolKit.showRes(R.string.network_is_unavailable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared list, which the adapter also holds.
        records.clear();
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped and page, refreshing and noMoreData keep their
        // values.
        if (!NetworkHelpers.isNetworkAvailable(this)) {
            refreshLayout.setRefreshing(false);
            ToastToolKit.showRes(R.string.network_is_unavailable);
            return;
        }
        refreshing = true;
        // This is cleared first, because loadRecords returns without a request while noMoreData is
        // true.
        noMoreData = false;
        page = INITIAL_PAGE;
        loadRecords();
    }
}
