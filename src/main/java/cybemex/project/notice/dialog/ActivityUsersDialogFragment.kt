/*
 * Dialog listing the users who joined one activity, with paging and a local search. The first page
 * comes from refreshJoinByActivity. Further pages come from loadMoreJoinByActivity through the
 * trailing load-state footer. Both are observed by UserListCallback, with mode 0 for refresh and 1
 * for load more. The search box filters the adapter's current items as text is typed. Deleting any
 * character clears the whole query, which reloads the full list.
 */
package cybemex.project.notice.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.Utils
import cybemex.project.notice.adapter.ActivityUserAdapter
import cybemex.project.notice.entity.ActivityJoinUserBean
import cybemex.project.notice.viewmodel.ActivityNoticeViewModel
import unnamed.ActivityUsersClickListener
import unnamed.ObserverDispatcher
import unnamed.CallbackDispatcher7
import unnamed.UserListCallback

class ActivityUsersDialogFragment : BaseDialogFragment(
    R.style.DialogCenterBlackMask, Gravity.CENTER
) {

    private var searchContentEt: AppCompatEditText? = null

    private var clearSearchIv: AppCompatImageView? = null

    private var usersRv: RecyclerView? = null

    private var cancelBtn: AppCompatButton? = null

    private var lastTextLength = 0

    private var activityId = ""

    private val userAdapterLazy = lazy { ActivityUserAdapter() }
    private val viewModelLazy = lazy { ViewModelProvider(this)[ActivityNoticeViewModel::class.java] }

    val userAdapter: ActivityUserAdapter
        get() = userAdapterLazy.value

    private val viewModel: ActivityNoticeViewModel
        get() = viewModelLazy.value

    /**
     * This is built at construction, and reading userAdapter here creates the adapter straight
     * away. onLoad and onFailRetry both issue the same load-more request. isAllowLoading always
     * returns true, so this listener never blocks paging.
     */
    val quickAdapterHelper: QuickAdapterHelper =
        QuickAdapterHelper.Builder(userAdapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onFailRetry() {
                    viewModel.loadMoreJoinByActivity(activityId).observe(
                        this@ActivityUsersDialogFragment,
                        ObserverDispatcher(UserListCallback(this@ActivityUsersDialogFragment, 1), 7)
                    )
                }

                override fun onLoad() {
                    viewModel.loadMoreJoinByActivity(activityId).observe(
                        this@ActivityUsersDialogFragment,
                        ObserverDispatcher(UserListCallback(this@ActivityUsersDialogFragment, 1), 7)
                    )
                }

                override fun isAllowLoading(): Boolean {
                    return true
                }
            }).build()

    override fun getLayoutId() = R.layout.dialog_fragment_activity_users

    override fun initView(view: View) {
        val titleTv = view.findViewById<AppCompatTextView>(R.id.title_tv)
        searchContentEt = view.findViewById(R.id.search_content_et)
        clearSearchIv = view.findViewById(R.id.clear_search_iv)
        usersRv = view.findViewById(R.id.users_rv)
        cancelBtn = view.findViewById(R.id.cancel_btn)

        // A missing activity_id becomes the text "null" through toString, and that text is then
        // sent with every request.
        activityId = arguments?.getString("activity_id").toString()

        usersRv?.layoutManager = WrapContentLinearLayoutManager(activity)
        userAdapter.isStateViewEnable = true
        usersRv?.adapter = quickAdapterHelper.adapter

        // The footer starts as not loading, with the end not reached, so the next scroll to the
        // bottom can trigger onLoad.
        quickAdapterHelper.trailingLoadState = LoadState.NotLoading(false)
        userAdapter.setOnItemClickListener(CallbackDispatcher7(this, 0) as BaseQuickAdapter.OnItemClickListener<ActivityJoinUserBean.DataBean.DocsBean>)

        viewModel.refreshJoinByActivity(activityId).observe(
            this, ObserverDispatcher(UserListCallback(this, 0), 6)
        )

        clearSearchIv?.setOnClickListener(ActivityUsersClickListener(this, 0))

        cancelBtn?.setOnClickListener(ActivityUsersClickListener(this, 1))

        // Example: with "abc" in the box, pressing backspace first filters by "ab". Then
        // afterTextChanged sees 3 > 2 and calls clearSearch. Its setText("") re-enters the
        // watcher, which hides the clear icon, and search("") refreshes the full list.
        searchContentEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                lastTextLength = s?.length ?: 0
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearSearchIv?.isVisible = !TextUtils.isEmpty(s.toString())
                search(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                val currentTextLength = s?.length ?: 0
                if (lastTextLength > currentTextLength) {
                    clearSearch()
                }
            }

        })
    }

    override fun release() {

    }

    /**
     * Empties the field and hides the soft keyboard only when there is text, so the nested call
     * made by setText("") stops here.
     */
    fun clearSearch() {
        if (!TextUtils.isEmpty(searchContentEt?.text.toString())) {
            searchContentEt?.setText("")
            searchContentEt?.let { Utils.hideSoftInput(it) } /* 收起键盘 */
        }
    }

    private fun search(text: String) {
        if (TextUtils.isEmpty(text)) {
            viewModel.refreshJoinByActivity(activityId)
                .observe(this, ObserverDispatcher(UserListCallback(this, 0), 6))

            return
        }
        // Filters the items currently in the adapter, so a longer query narrows an already
        // filtered list. Matching is a case-sensitive substring test on name or user_id.
        val filterList =
            userAdapter.items.filter {
                it.name.contains(text) || it.user_id.toString().contains(text)
            }
        userAdapter.submitList(filterList)
    }

    companion object {

    }

}
