/*
 * Shows a video's comments with pull-to-refresh and paged loading, plus a text input dialog for
 * writing comments and replies. initView wires a multi-type adapter over displayItems into a
 * QuickAdapterHelper, whose trailing loader calls loadComments with nextSkip. Results come back
 * through commentLoadOnSuccess, which fills commentData and calls sortData to rebuild
 * displayItems. The input dialog is dismissed when the fragment is hidden or paused, and shown
 * again on resume or unhide.
 */
package cybemex.liteVideo.comments

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter

import cybemex.liteVideo.R
import cybemex.liteVideo.comments.bean.CommentMoreBean
import cybemex.liteVideo.comments.bean.FirstLevelBean
import cybemex.liteVideo.comments.bean.SecondLevelBean
import cybemex.liteVideo.diaog.InputTextMsgDialog
import cybemex.liteVideo.diaog.VideoPressDialog
import cybemex.liteVideo.manager.VideoApiManager
import cybemex.liteVideo.model.VideoInfo
import cybemex.project.common.base.BaseFragment
import cybemex.project.common.base.MultiItemEntity
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.SafeCoroutineDispatcher

import unnamed.CommentItemClickListener
import unnamed.CommentLongClickListener
import unnamed.DispatchFunction
import unnamed.DispatchFunction4
import unnamed.ProxyCallbackHub
import unnamed.VideoCommentsSendCallback

/**
 * dismissCallback is handed to every InputTextMsgDialog this fragment creates; the no-argument
 * constructor passes null.
 */
class VideoCommentsFragment constructor(val dismissCallback: (() -> Unit)?) : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    constructor() : this(null)

    var titleView: TextView? = null

    //视频评论列表
    var recyclerView: RecyclerView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var adapter: CommentDialogMutiAdapter? = null
    var quickHelper: QuickAdapterHelper? = null

    var pressDialog: VideoPressDialog? = null

    /**
     * Offset for the next page request. It is reset to 0 on refresh and set to the server's skip
     * plus limit after each successful load.
     */
    var nextSkip: Int = 0
    /**
     * Comment count reported by the server, shown as the title's number.
     */
    var total = 0

    var loading = false
    var isPaused = false
    private var isHidden = false
    var videoInfo: VideoInfo? = null
    /**
     * Top of the row view that opened the input dialog; it is used as the scroll distance.
     */
    var lastTop = 0
    /**
     * Flattened rows the adapter displays, rebuilt from commentData by sortData.
     */
    val displayItems = ArrayList<MultiItemEntity>()
    /**
     * Top-level comments gathered across pages; cleared when a load with skip 0 returns data.
     */
    val commentData = ArrayList<VideoInfo.CommentData>()
    @JvmField
    val mDispatcher = SafeCoroutineDispatcher()
    val pageSize = 20
    /**
     * Created here only if a context already exists; otherwise showInputDialog creates it on first
     * use.
     */
    var inputDialog = context?.let { InputTextMsgDialog(it, activity, dismissCallback) }

    override fun initView(view: View) {

        val dialog_bottomsheet_iv_close: ImageView? = view.findViewById(R.id.dialog_bottomsheet_iv_close)
        recyclerView = view.findViewById(R.id.dialog_bottomsheet_rv_lists)
        swipeRefreshLayout = view.findViewById(R.id.dialog_bottomsheet_sw_lists)
        titleView = view.findViewById(R.id.ltv_title)
        // Types 1 to 4 each get their own item listener; type 4 is the placeholder row that
        // sortData adds when there are no comments.
        val dialog = CommentDialogMutiAdapter(displayItems)
        dialog.addItemType(1, CommentParentItemListener(dialog))
        dialog.addItemType(2, CommentChildItemListener(dialog))
        dialog.addItemType(3, CommonMoreItemListener(dialog))
        dialog.addItemType(4, EmptyItemListener(dialog))
        val proxy = ProxyCallbackHub(1)
        @Suppress("UNCHECKED_CAST")
        dialog.onItemViewType(proxy as BaseMultiItemAdapter.OnItemViewTypeListener<MultiItemEntity>)
        adapter = dialog
        recyclerView?.setHasFixedSize(true)
        val wrapContentLinearLayoutManager = WrapContentLinearLayoutManager(context)
        recyclerView?.layoutManager = wrapContentLinearLayoutManager
        // Zero durations and disabled change animations let rows update in place with no animation
        // when the list is rebuilt.
        val itemAnimator = recyclerView?.itemAnimator
        itemAnimator?.removeDuration = 0
        itemAnimator?.moveDuration = 0
        itemAnimator?.changeDuration = 0
        itemAnimator?.addDuration = 0
        (recyclerView?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        // The builder wraps the adapter with a trailing load-more footer; the RecyclerView
        // receives the helper's combined adapter, not the raw one.
        adapter?.let {
            quickHelper = QuickAdapterHelper.Builder(it)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun isAllowLoading(): Boolean {
                        return true
                    }

                    // Reaching the end of the list and retrying after an error both request the
                    // page at nextSkip.
                    override fun onLoad() {
                        loadComments(nextSkip)
                    }

                    override fun onFailRetry() {
                        loadComments(nextSkip)
                    }
                }).build()
            // NotLoading(false) means more data may follow, so the footer can trigger onLoad.
            quickHelper?.trailingLoadState = LoadState.NotLoading(false)
            recyclerView?.adapter = quickHelper?.adapter
        }
        swipeRefreshLayout?.setOnRefreshListener(this)
        // One listener class serves four views, told apart by the second argument, 0 to 3.
        adapter?.addOnItemChildClickListener(R.id.tv_reply, CommentItemClickListener(this, 0))
        adapter?.addOnItemChildClickListener(R.id.rl_group, CommentItemClickListener(this, 1))
        adapter?.addOnItemChildClickListener(R.id.iv_like, CommentItemClickListener(this, 2))
        adapter?.addOnItemChildClickListener(R.id.iv_header, CommentItemClickListener(this, 3))
        adapter!!.textHelper = DispatchFunction4(this, 2)
        adapter?.addOnItemChildLongClickListener(R.id.rl_group, CommentLongClickListener(this))

        // With a video already set, the dialog is prepared for a top-level comment on it; since no
        // anchor view is passed, it is configured but not shown here.
        videoInfo?.let {
            showInputDialog(null, false, null, it._id, -1)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_comments_msg_dialog
    }

    /**
     * Calls made while a request is in flight are ignored, so load-more and refresh cannot
     * overlap; commentLoadOnSuccess clears the flag.
     */
    fun loadComments(skip: Int) {
        if (loading) {
            return
        }
        loading = true
        // skip also goes to the callback, so the result handler knows whether to replace the list
        // (0) or append to it.
        VideoApiManager.loadPostComments(videoInfo?._id, skip, pageSize,
            CommentListCallback(this, skip))
    }


    /**
     * Dismissing on hide and showing on unhide keeps the input dialog tied to the fragment's
     * visibility.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden
        if (isHidden) {
            if (inputDialog?.isShowing == true) {
                inputDialog?.dismiss()
            }
        } else {
            if (inputDialog?.isShowing == false) {
                inputDialog?.show()
            }
        }
    }

    /**
     * Only dismisses the dialog; onResume shows it again unless the fragment is hidden.
     */
    override fun onPause() {
        super.onPause()
        if (inputDialog?.isShowing == true) {
            inputDialog?.dismiss()
        }
    }

    /**
     * Restarting at offset 0 makes the result replace commentData instead of being appended to it.
     */
    override fun onRefresh() {
        nextSkip = 0
        loadComments(nextSkip)
    }

    override fun onResume() {
        super.onResume()
        if (isHidden == false) {
            if (inputDialog?.isShowing == false) {
                inputDialog?.show()
            }

        }
    }

    /**
     * Flattens commentData into displayItems: each parent row, then its inline replies, then a
     * "more" row when it has replies. Empty data clears the list and adds a type 4 placeholder.
     */
    fun sortData() {
        if (commentData.isNullOrEmpty()) {
            displayItems.clear()
            displayItems.add(object : MultiItemEntity {
                override fun getItemType(): Int {
                    return 4
                }

            })
            return
        }
        if (displayItems.isNullOrEmpty() == false) {
            displayItems.clear()
        }
        // Number of inline replies of the current parent, used to size its more row.
        var childrenSize = 0
        commentData.forEachIndexed { index, commentData ->
            val copyCommentData = commentData
            val parentCommentBean = FirstLevelBean()
            parentCommentBean.let {
                it.commentId = copyCommentData._id
                it.content = copyCommentData.text
                it.poster = copyCommentData.poster
                it.createdAt = copyCommentData.created_at
                it.createdTime = copyCommentData.currentTimeMillis
                it.likeInfo = copyCommentData.likes
                it.isLiked = copyCommentData.is_liked
                it.mentions = copyCommentData.mentions
                it.replyCount = index
                val showChildSize = copyCommentData.comments.commentDatas?.size
                // Example: a parent with count 10 and 3 inline replies yields the parent row, 3
                // child rows and a more row with limit 7 and total 10.
                if (showChildSize != null && showChildSize != 0) {
                    childrenSize = showChildSize
                    displayItems.add(it)
                    for (i in 0 until showChildSize) {
                        val childCommentData = copyCommentData.comments.commentDatas[i]
                        val childCommentBean = SecondLevelBean()
                        childCommentBean.let { _childCommentBean ->
                            _childCommentBean.commentId = childCommentData._id
                            _childCommentBean.content = childCommentData.text
                            _childCommentBean.poster = childCommentData.poster
                            _childCommentBean.createdAt = childCommentData.created_at
                            _childCommentBean.createdTime = childCommentData.currentTimeMillis
                            _childCommentBean.likeInfo = childCommentData.likes
                            _childCommentBean.isLiked = childCommentData.is_liked
                            _childCommentBean.mentions = childCommentData.mentions
                            // Index of the reply among its parent's inline replies.
                            _childCommentBean.position = i
                            _childCommentBean.likeCount = index
                            displayItems.add(_childCommentBean)
                        }
                    }
                    val commentMoreBean = CommentMoreBean()
                    commentMoreBean.let { _commentMoreBean ->
                        _commentMoreBean.skip = index
                        _commentMoreBean.parentId = copyCommentData._id
                        _commentMoreBean.limit = copyCommentData.comments.count - childrenSize
                        _commentMoreBean.total = copyCommentData.comments.count
                        displayItems.add(_commentMoreBean)
                    }
                } else {
                    displayItems.add(it)
                    // With no inline replies but a nonzero count, the more row covers all of them;
                    // a count of 0 adds no more row.
                    if (copyCommentData.comments.count != 0) {
                        val commendRenderData = CommentMoreBean()
                        commendRenderData.let { _commendRenderData ->
                            _commendRenderData.skip = index
                            _commendRenderData.parentId = copyCommentData._id
                            _commendRenderData.limit = copyCommentData.comments.count
                            _commendRenderData.total = copyCommentData.comments.count
                            displayItems.add(_commendRenderData)
                        }
                    }
                }
            }
        }
    }

    /**
     * 打开输入
     */
    fun showInputDialog(currentButton: View?, isChildReply: Boolean, commentBean: MultiItemEntity?, videoId: String?, position: Int) {
        // Created lazily when the field initializer had no context. If there is still no context,
        // it stays null and the later safe calls do nothing.
        if (inputDialog == null) {
            inputDialog = context?.let { InputTextMsgDialog(it, activity, dismissCallback) }
        }
        // Listeners are replaced on each call, so a send goes to the target chosen by the latest
        // call.
        inputDialog?.setOnInputMethodMessage(
            VideoCommentsSendCallback(isChildReply, videoId, this, commentBean, position)
        )
        inputDialog?.setDismiss { DispatchFunction(this, 27).invoke(it) }
        // Only a call from a row view scrolls the list and opens the keyboard; the initView call
        // passes null and only configures the dialog.
        if (currentButton != null) {
            lastTop = currentButton.top
            // Scroll failures are caught and logged so that the keyboard still opens.
            try {
                recyclerView?.smoothScrollBy(0, lastTop)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            inputDialog?.showKeyboard()
        }
    }

}
