/*
 * Shows the blessing popularity rank for the couple taken from the host activity's intent, loading
 * it in steps of 20 entries. The first load, pull-to-refresh and the bottom scroll helper all pass
 * through the same loading flag and page counter. Each of them hands responses to a
 * DispatchingListener bound to this fragment with code 2. Send-bless events come in over EventBus
 * while the view exists and are handled through a posted DispatchRunnable5.
 */
package cybemex.couple.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import cybemex.couple.R;
import cybemex.couple.adapter.CoupleBlessRankAdapter;
import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.model.CoupleLaunchData;
import cybemex.project.common.base.BaseFragment;
import cybemex.project.common.effect.AnimationViewGroup;
import cybemex.project.common.event.CoupleEvent;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DispatchingListener;
import unnamed.DispatchRunnable5;
import unnamed.ActionClickListener;

public class CoupleBlessRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public CoupleLaunchData launchData;
    public SwipeRefreshLayout swipeRefresh;
    public TextView placeholder, rankNumber, selfRank, userName, blessValue;
    public ImageView userIcon;
    public CoupleBlessRankAdapter adapter;
    /**
     * Set true before each rank request. While it is true, refresh and bottom-reach loads are
     * skipped until something sets it false again.
     */
    public boolean loading = false;
    /**
     * Zero-based page index. The request offset is page times 20, so page 3 starts at entry 60.
     */
    public int page = 0;
    public final ArrayList items = new ArrayList<>();
    public View listContainer;
    public AnimationViewGroup animationViewGroup;
    public ConstraintLayout bottomContainer;

    @Override
    public final int getLayoutId() {
        return R.layout.layout_couple_bless_activity_rank;
    }

    @Override
    public final void initView(View view) {
        // Registered here and unregistered in onDestroyView, which ties event delivery to the
        // lifetime of the view.
        EventBus.getDefault().register(this);
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            // If the activity or its intent is missing, launchData stays null. Every load below
            // then only changes the flags and sends no request.
            launchData = intent.getParcelableExtra("data");
        }

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        placeholder = view.findViewById(R.id.placeholder);

        rankNumber = view.findViewById(R.id.tv_couple_bless_rank_number);
        selfRank = view.findViewById(R.id.tv_couple_bless_rank_self);
        userIcon = view.findViewById(R.id.iv_user_icon);
        userName = view.findViewById(R.id.tv_user_name);
        blessValue = view.findViewById(R.id.tv_couple_bless_value);
        View blessingView = view.findViewById(R.id.blessing_v);
        bottomContainer = view.findViewById(R.id.bottom_cl);

        listContainer = view.findViewById(R.id.list_container);
        animationViewGroup = view.findViewById(R.id.animationViewGroup);
        animationViewGroup.setDontNeedEventForAnim(true);


        swipeRefresh.setOnRefreshListener(this);

        blessingView.setOnClickListener(new ActionClickListener(this, 0));

        adapter = new CoupleBlessRankAdapter(getActivity(), items);
        getActivity();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(1, false));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new CoupleBlessRankBottomScrollHelper(this));
        // Starts the refresh spinner for the first load, which asks from offset 0.
        swipeRefresh.setRefreshing(true);
        if (!loading) {
            page = 0;
            loading = true;
            if (launchData != null) {
                CoupleApiManager.getPopRank(launchData.coupleId, 0,  new DispatchingListener(CoupleBlessRankFragment.this, 2));
            }
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the animation group before the EventBus subscription is dropped.
        animationViewGroup.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onRefresh() {
        // A pull during a running load does nothing. Otherwise it restarts the rank from page 0.
        if (!loading) {
            page = 0;
            loading = true;
            if (launchData != null) {
                CoupleApiManager.getPopRank(launchData.coupleId, 0,  new DispatchingListener(CoupleBlessRankFragment.this, 2));
            }
        }
    }

    /**
     * Runs on the main thread and defers the work by posting a DispatchRunnable5 with code 20 that
     * carries the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendBlessEvent(CoupleEvent.SendBlessEvent event) {
        post(new DispatchRunnable5(20, this, event));
    }

}
