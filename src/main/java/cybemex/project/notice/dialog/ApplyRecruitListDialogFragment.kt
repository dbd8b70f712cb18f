/*
 * Dialog listing users who applied to one activity's recruit, with paging. The activity_id
 * argument drives the first load through refreshRecruitUser and later pages through
 * loadMoreRecruitUser. Both are observed by ApplyRecruitListCallback, with mode 0 for refresh and
 * 1 for load more. Taps on an item's image and private chat icons, and on the cancel and confirm
 * buttons, go to listener objects that receive this dialog.
 */
package cybemex.project.notice.dialog

import com.chad.library.adapter4.BaseQuickAdapter
import cybemex.project.notice.entity.RecruitListBean
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.notice.adapter.ApplyRecruitListAdapter
import cybemex.project.notice.viewmodel.ActivityNoticeViewModel
import unnamed.ApplyRecruitDismissListener
import unnamed.ApplyRecruitItemClickListener
import unnamed.ApplyRecruitListCallback
import unnamed.ObserverDispatcher
import android.view.View

class ApplyRecruitListDialogFragment : BaseDialogFragment(
    R.style.DialogCenterBlackMask, Gravity.CENTER
) {

    private var cancelBtn: AppCompatButton? = null

    private var confirmBtn: AppCompatButton? = null

    var recruitListRv: RecyclerView? = null

    private var activityId: String? = null

    private val recruitAdapterLazy = lazy { ApplyRecruitListAdapter() }

    val recruitAdapter: ApplyRecruitListAdapter
        get() = recruitAdapterLazy.value

    private val viewModelLazy = lazy { ViewModelProvider(this)[ActivityNoticeViewModel::class.java] }

    private val viewModel: ActivityNoticeViewModel
        get() = viewModelLazy.value

    /**
     * Created at construction, which forces recruitAdapter into existence. Both callbacks do
     * nothing while activityId is null, so no page is requested before initView reads the
     * argument, or at all when it is missing.
     */
    val quickAdapterHelper: QuickAdapterHelper =
        QuickAdapterHelper.Builder(recruitAdapter).setTrailingLoadStateAdapter(object :
            TrailingLoadStateAdapter.OnTrailingListener {
            override fun onFailRetry() {
                activityId?.let {
                    viewModel.loadMoreRecruitUser(it)
                        .observe(
                            this@ApplyRecruitListDialogFragment,
                            ObserverDispatcher(ApplyRecruitListCallback(this@ApplyRecruitListDialogFragment, 1), 10)
                        )
                }

            }

            override fun onLoad() {
                activityId?.let {
                    viewModel.loadMoreRecruitUser(it)
                        .observe(
                            this@ApplyRecruitListDialogFragment,
                            ObserverDispatcher(ApplyRecruitListCallback(this@ApplyRecruitListDialogFragment, 1), 10)
                        )
                }
            }

            override fun isAllowLoading(): Boolean {
                return true
            }
        }).build()

    override fun getLayoutId() = R.layout.dialog_fragment_recruit_applay

    override fun initView(view: View) {
        cancelBtn = view.findViewById(R.id.cancel_btn)
        confirmBtn = view.findViewById(R.id.confirm_btn)
        recruitListRv = view.findViewById(R.id.recruit_list_rv)
        recruitListRv?.layoutManager = WrapContentLinearLayoutManager(activity)
        recruitListRv?.adapter = quickAdapterHelper.adapter
        // The footer starts as not loading, with more pages possible. The state view shows
        // activity_empty_view while the list is empty.
        quickAdapterHelper.trailingLoadState = LoadState.NotLoading(false)
        recruitAdapter.isStateViewEnable = true
        context?.let { recruitAdapter.setStateViewLayout(it, R.layout.activity_empty_view) }

        // Both item child listeners share one class, told apart by 0 for image_iv and 1 for
        // private_chat_iv.
        recruitAdapter.addOnItemChildClickListener(R.id.image_iv, ApplyRecruitItemClickListener(this, 0) as BaseQuickAdapter.OnItemChildClickListener<RecruitListBean.DocsBean>)

        recruitAdapter.addOnItemChildClickListener(R.id.private_chat_iv, ApplyRecruitItemClickListener(this, 1) as BaseQuickAdapter.OnItemChildClickListener<RecruitListBean.DocsBean>)

        // Unlike ActivityUsersDialogFragment, a missing activity_id leaves activityId null and
        // skips the first load entirely.
        activityId = arguments?.getString("activity_id")
        activityId?.let {
            viewModel.refreshRecruitUser(it).observe(
                this, ObserverDispatcher(ApplyRecruitListCallback(this, 0), 9)
            )
        }

        // Cancel and confirm share ApplyRecruitDismissListener, with 0 for cancel and 1 for
        // confirm.
        cancelBtn?.setOnClickListener(ApplyRecruitDismissListener(this, 0))

        confirmBtn?.setOnClickListener(ApplyRecruitDismissListener(this, 1))
    }

    override fun release() {

    }

    companion object {

    }
}
