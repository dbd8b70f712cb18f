/*
 * Shows a paged list of activity notices for one room. newInstance stores the room id and a
 * recruit-view flag in the arguments. initView reads both, builds the adapter with that flag,
 * wraps it in QuickAdapterHelper with a load-more footer, and registers seven child-click
 * handlers. The first page loads through refreshActivityList, both at startup and on
 * pull-to-refresh. Later pages come through loadMoreActivityList when the footer asks, and the
 * footer asks only while no refresh is running. Each request's result is observed with this
 * fragment as the lifecycle owner.
 */
package cybemex.project.notice.fragment

import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.notice.entity.ActivityNoticeBean
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.R
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.notice.adapter.ActivityNoticeAdapter
import cybemex.project.notice.viewmodel.ActivityNoticeViewModel
import unnamed.ActivityNoticeCallback
import unnamed.ActivityNoticeItemClickListener
import unnamed.DispatchFunction0
import unnamed.ObserverDispatcher

/**
 * Acts as its own swipe listener, so a pull gesture calls onRefresh.
 */
class ActivityNoticeFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    companion object {
        fun newInstance(roomId: String, viewRecruitAuth: Boolean): ActivityNoticeFragment {
            val args = Bundle()
            args.putString("room_id", roomId)
            args.putBoolean("view_recruit_auth", viewRecruitAuth)
            val fragment = ActivityNoticeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var noticeRv: RecyclerView? = null
    /**
     * Set in initView; ActivityNoticeRecruitListener reads its items from outside, so it must not
     * run before then.
     */
    lateinit var adapter: ActivityNoticeAdapter
    var quickAdapterHelper: QuickAdapterHelper? = null
    /**
     * Passed by value to the adapter's constructor, so changing it after initView does not affect
     * the adapter already built.
     */
    var viewRecruitAuth: Boolean = false

    /**
     * The same room id keys both the refresh request and the load-more request.
     */
    var roomId = ""

    val viewModelLazy = lazy(DispatchFunction0(this, 0))

    override fun getLayoutId(): Int {
        return R.layout.fragment_activity_notice
    }

    override fun initView(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        noticeRv = view.findViewById(R.id.activity_notice_rv)
        // If the arguments are missing, roomId falls back to "" and viewRecruitAuth to false.
        roomId = arguments?.getString("room_id") ?: ""
        viewRecruitAuth = arguments?.getBoolean("view_recruit_auth") ?: false

        adapter = ActivityNoticeAdapter(viewRecruitAuth)
        // With no item animator, notifyItemChanged redraws a row in place without a change
        // animation.
        noticeRv?.itemAnimator = null
        noticeRv?.layoutManager = WrapContentLinearLayoutManager(activity)
        adapter.isStateViewEnable = true
        context?.let {
            // When the list is empty, activity_empty_view is shown; it is set only if a context is
            // attached.
            adapter.setStateViewLayout(it, R.layout.activity_empty_view)
        }
        // The trailing listener loads further pages through loadMoreActivityList(roomId). A failed
        // load retries with exactly the same call as onLoad.
        quickAdapterHelper = QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
            override fun onLoad() {
                (viewModelLazy.value as ActivityNoticeViewModel).loadMoreActivityList(roomId).observe(this@ActivityNoticeFragment,
                    ObserverDispatcher(ActivityNoticeCallback(this@ActivityNoticeFragment, 3), 4))
            }

            override fun onFailRetry() {
                (viewModelLazy.value as ActivityNoticeViewModel).loadMoreActivityList(roomId).observe(this@ActivityNoticeFragment,
                    ObserverDispatcher(ActivityNoticeCallback(this@ActivityNoticeFragment, 3), 4))
            }

            // Loading more only while a pull-to-refresh is not running
            override fun isAllowLoading(): Boolean {
                return swipeRefreshLayout?.isRefreshing == false
            }
        }).build()
        // NotLoading(false) marks the end of the list as not yet reached, so the footer can still
        // call onLoad.
        quickAdapterHelper?.trailingLoadState = LoadState.NotLoading(false)
        // The RecyclerView gets the helper's adapter rather than the bare one, so that the
        // trailing footer is included.
        noticeRv?.adapter = quickAdapterHelper?.adapter

        swipeRefreshLayout?.setOnRefreshListener(this)

        // Seven child view ids share one listener class, told apart by indices 0 to 6; the cast
        // ties it to the DocsBean item type.
        adapter.addOnItemChildClickListener(R.id.option_iv, ActivityNoticeItemClickListener(this, 0) as BaseQuickAdapter.OnItemChildClickListener<ActivityNoticeBean.DataBean.DocsBean>)
        adapter.addOnItemChildClickListener(R.id.root_cl, ActivityNoticeItemClickListener(this, 1) as BaseQuickAdapter.OnItemChildClickListener<ActivityNoticeBean.DataBean.DocsBean>)
        adapter.addOnItemChildClickListener(R.id.delete_tv, ActivityNoticeItemClickListener(this, 2) as BaseQuickAdapter.OnItemChildClickListener<ActivityNoticeBean.DataBean.DocsBean>)
        adapter.addOnItemChildClickListener(R.id.in_room_tv, ActivityNoticeItemClickListener(this, 3) as BaseQuickAdapter.OnItemChildClickListener<ActivityNoticeBean.DataBean.DocsBean>)
        adapter.addOnItemChildClickListener(R.id.view_recruit_btn, ActivityNoticeItemClickListener(this, 4) as BaseQuickAdapter.OnItemChildClickListener<ActivityNoticeBean.DataBean.DocsBean>)
        adapter.addOnItemChildClickListener(R.id.add_activity_btn, ActivityNoticeItemClickListener(this, 5) as BaseQuickAdapter.OnItemChildClickListener<ActivityNoticeBean.DataBean.DocsBean>)
        adapter.addOnItemChildClickListener(R.id.join_list_v, ActivityNoticeItemClickListener(this, 6) as BaseQuickAdapter.OnItemChildClickListener<ActivityNoticeBean.DataBean.DocsBean>)

        // Runs last, so the adapter and the helper already exist when the first result arrives.
        loadNotices()
    }

    override fun onRefresh() {
        loadNotices()
    }

    /**
     * Each call observes a fresh result with a new callback (index 0, dispatcher 5), while
     * load-more uses callback index 3 with dispatcher 4.
     */
    fun loadNotices() {
        (viewModelLazy.value as ActivityNoticeViewModel).refreshActivityList(roomId).observe(this,
            ObserverDispatcher(ActivityNoticeCallback(this, 0), 5))
    }

}
