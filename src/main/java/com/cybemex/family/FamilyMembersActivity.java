/*
 * Lists the members of one family in a pull-to-refresh, paged RecyclerView. onCreate reads the
 * FAMILY_ID, FAMILY_MEMBERS_INTENT and FAMILY_CLICK_BLOCK extras and builds the views. It also
 * builds a RecycleViewPageHelper whose callbacks, onRefresh2 and onLoadMore, both lead to
 * refreshGroups. refreshGroups sends a GET to /group/members and posts the parsed result or the
 * error to runnables on the UI thread. requestTask is shared, so each new load cancels one still
 * running. Rx subscriptions under rxTag and the EventBus registration are set up in onCreate; the
 * Rx ones are released in finish and the EventBus one in onDestroy.
 */
package com.cybemex.family;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;
import com.norvenex.transport.RequestTaskCallBack;
import com.cybemex.family.adapter.FamilyMembersAdapter;
import com.cybemex.family.event.FamilyEvent;

import cybemex.project.common.activity.LockAbleActivity;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.model.FamilyMembersApiResult;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.RecycleViewPageHelper;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.view.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.FamilyMembersClickListener;
import unnamed.FamilyMembersEventAction;
import unnamed.FamilyMembersSortClickListener;
import unnamed.FamilyMembersTask;
import unnamed.MultiCallback;

public class FamilyMembersActivity extends LockAbleActivity implements SwipeRefreshLayout.OnRefreshListener
        , RecycleViewPageHelper.RecycleViewPageHelperAction {

    public TitleView titleView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public View firstActionView;
    public View secondActionView;
    public TextView countView;

    public FamilyMembersAdapter adapter;

    public RequestTask requestTask;
    public RecycleViewPageHelper pageHelper;

    /**
     * Tag unique to this instance, for example hashCode 12345 gives "12345456". Every Rx
     * subscription is registered under it so that finish can remove them all with one call.
     */
    public final String rxTag = hashCode() + "456";

    /**
     * Starts as "" but is replaced by the extra, which can be null; refreshGroups sends nothing
     * while it is null or empty.
     */
    public String familyId = "";
    /**
     * Used as the fallback when the FAMILY_MEMBERS_INTENT extra is missing, so the default type is
     * 0.
     */
    public int memberType = 0;

    public boolean clickBlock = false;
    public final FamilyMembersClickListener clickListener = new FamilyMembersClickListener(this, 0);
    public boolean firstSortSelected = false;
    public boolean secondSortSelected = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed and leaves the screen partly built. The
        // EventBus registration after the try still runs.
        try {
            familyId = getIntent().getStringExtra("FAMILY_ID");
            memberType = getIntent().getIntExtra("FAMILY_MEMBERS_INTENT", memberType);
            setContentView(R.layout.layout_activity_family_members);
            clickBlock = getIntent().getBooleanExtra("FAMILY_CLICK_BLOCK", false);
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                // The shared status_bar view is made visible only when this window setup succeeds.
                findViewById(com.R.id.status_bar).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            initViews();
            executeActivityDrawFinish(new FamilyMembersTask(this, 0));
            registerEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try so it always happens; onDestroy unregisters it.
        EventBus.getDefault().register(FamilyMembersActivity.this);
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    /**
     * Subscribes four events under rxTag, each with FamilyMembersEventAction cases 0 to 3: kick
     * out, transfer, quit family and go to square. All four are removed together in finish.
     */
    public final void registerEvents() {
        RxToolKit.RxBuilder kickOutBuilder = RxToolKit.forName(FamilyEvent.KickOutEvent.class, rxTag);
        kickOutBuilder.action = new FamilyMembersEventAction(this, 0);
        kickOutBuilder.subscribe();
        RxToolKit.RxBuilder transferBuilder = RxToolKit.forName(FamilyEvent.TransferEvent.class, rxTag);
        transferBuilder.action = new FamilyMembersEventAction(this, 1);
        transferBuilder.subscribe();
        RxToolKit.RxBuilder quitBuilder = RxToolKit.forName(FamilyEvent.QuitFamilyEvent.class, rxTag);
        quitBuilder.action = new FamilyMembersEventAction(this, 2);
        quitBuilder.subscribe();
        RxToolKit.RxBuilder gotoSquareBuilder = RxToolKit.forName(ActivityEvent.GotoSquareEvent.class, rxTag);
        gotoSquareBuilder.action = new FamilyMembersEventAction(this, 3);
        gotoSquareBuilder.subscribe();
    }

    public final void initViews() {
        titleView = (TitleView) findViewById(R.id.id_family_members_title);
        titleView.setActionBack(new FamilyMembersClickListener(this, 1));
        titleView.setContainerBackground(com.R.color.color_00000000);
        titleView.setTitle(R.string.string_family_info_members_text);
        recyclerView = (RecyclerView) findViewById(R.id.id_family_members_detail_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new FamilyMembersAdapter(familyId, memberType, clickBlock);
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_family_members_swipe_layout);
        refreshLayout.setOnRefreshListener(this);
        // The builder's values are read back through static getters. The defaults of true, 20 and
        // 0 written first are overwritten by whatever the builder holds, and the action is this
        // activity.
        RecycleViewPageHelper.RecycleViewPageHelperConfig.Builder builder = new RecycleViewPageHelper.RecycleViewPageHelperConfig.Builder();
        builder.enableNextPage();
        builder.setDefaultPageSize();
        builder.resetPageIndex();
        builder.setAction(this);
        RecycleViewPageHelper.RecycleViewPageHelperConfig config = new RecycleViewPageHelper.RecycleViewPageHelperConfig();
        config.nextPageEnable = true;
        config.pageSize = 20;
        config.pageIndex = 0;
        config.nextPageEnable = RecycleViewPageHelper.RecycleViewPageHelperConfig.Builder.isNextPageEnable(builder);
        config.pageSize = RecycleViewPageHelper.RecycleViewPageHelperConfig.Builder.getPageSize2(builder);
        config.pageIndex = RecycleViewPageHelper.RecycleViewPageHelperConfig.Builder.getPageIndex(builder);
        config.action = RecycleViewPageHelper.RecycleViewPageHelperConfig.Builder.getAction(builder);
        // The helper drives the adapter and calls back onRefresh2 and onLoadMore on this activity.
        pageHelper = new RecycleViewPageHelper(recyclerView, adapter, config);
        firstActionView = findViewById(R.id.textView19);
        secondActionView = findViewById(R.id.textView20);

        ImageView firstIcon = (ImageView) findViewById(R.id.liv_19);
        ImageView secondIcon = (ImageView) findViewById(R.id.liv_20);

        countView = (TextView) findViewById(R.id.textView16);

        // Both sort actions are shown only when FamilyMemo says this is the user's own family, but
        // their listeners are attached either way.
        if (FamilyMemo.IsMyFamily(familyId)) {
            firstActionView.setVisibility(View.VISIBLE);
            secondActionView.setVisibility(View.VISIBLE);
        } else {
            firstActionView.setVisibility(View.GONE);
            secondActionView.setVisibility(View.GONE);
        }

        // Each sort listener receives the other action's icon first and its own icon second
        // (liv_20 then liv_19 for case 0, the reverse for case 1).
        firstActionView.setOnClickListener(new FamilyMembersSortClickListener(this, secondIcon, firstIcon, 0));
        secondActionView.setOnClickListener(new FamilyMembersSortClickListener(this, firstIcon, secondIcon, 1));
        // Group info for familyId is requested with MultiCallback case 7, which handles the reply.
        FamilyApiManager.getGroupInfo(new MultiCallback(this, 7), familyId);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Redraws all rows each time the screen comes back to the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRefresh() {
        if (pageHelper != null) {
            pageHelper.refreshPage();
        }
        // After asking the page helper to refresh, FamilyMembersTask case 1 is scheduled 30 000 ms
        // (30 s) later.
        runOnUiThreadSafely(new FamilyMembersTask(this, 1), 30 * 1000);
    }


    @Override
    public final void onRefresh2(RecyclerView.Adapter adapter) {
        // A refresh always starts from skip 0.
        refreshGroups(familyId, 0, adapter);
    }

    @Override
    public final void onLoadMore(int currentIndex, RecyclerView.Adapter adapter) {
        // skip is the page index times 30, which matches limit=30 in the request, for example
        // index 2 gives skip 60.
        refreshGroups(familyId, currentIndex * 30, adapter);
    }

    /**
     * Cancels a running request first, so only the newest response reaches the adapter. The empty
     * check is on the familyId field, not the groupId argument, and when it fails the old request
     * is already cancelled.
     */
    public final void refreshGroups(String groupId, int skip, RecyclerView.Adapter adapter) {
        if (requestTask != null && requestTask.isRunning()) {
            requestTask.cancel();
            requestTask = null;
        }
        if (TextUtils.isEmpty(familyId)) {
            return;
        } else {
            RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
            // For example groupId "abc" with skip 60 gives
            // /group/members/abc?skip=60&limit=30&sort=online, sent as a GET with the current user
            // token.
            builder.path = "/group/members/" + groupId + "?skip=" + skip + "&limit=30&sort=online";
            builder.isGet = true;
            builder.token = GlobalUserState.getGlobalState().getToken();
            builder.callback = new RequestTaskCallBack() {
                @Override
                public void onError(Exception e) {
                    // Network exceptions go to FamilyTypedRunnable case 2 on the UI thread.
                    runOnUiThreadSafely(new FamilyTypedRunnable(FamilyMembersActivity.this, 2));
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    // Server failures pass the message to MembersLoadErrorRunnable on the UI
                    // thread.
                    runOnUiThreadSafely(new MembersLoadErrorRunnable(FamilyMembersActivity.this, message));
                }

                @Override
                public void onSuccess(String message) {
                    // The JSON is parsed on the callback thread; then the adapter, the skip and
                    // the parsed result are posted together to the UI thread.
                    FamilyMembersApiResult apiResult = GsonParser.getGson().fromJson(message, FamilyMembersApiResult.class);
                    runOnUiThreadSafely(new MembersLoadResultRunnable(FamilyMembersActivity.this, adapter, skip, apiResult));
                }
            };
            requestTask = builder.build();
            requestTask.submit();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cleanup runs in finish, so subscriptions, paging, the pending request and the adapter are
     * released as soon as finish is called. Null checks cover fields that a failed onCreate left
     * unset.
     */
    @Override
    public final void finish() {
        super.finish();
        RxToolKit.removeByTag(rxTag);
        if (pageHelper != null) {
            pageHelper.destroy();
        }
        if (requestTask != null && requestTask.isRunning()) {
            requestTask.cancel();
        }
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Subscribe
    public void onEvent(FamilyEvent.ApproveEvent event) {
        if (FamilyMemo.IsMyFamily(familyId)) {
            refreshGroups(familyId, 0, adapter);
        }
    }

}
