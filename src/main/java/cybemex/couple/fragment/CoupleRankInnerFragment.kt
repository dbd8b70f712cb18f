/*
 * Shows a paged ranking list of couples and keeps it in step with the server. Pull-to-refresh, or
 * creation for the first-page type, calls refreshRank, which requests rows from offset 0.
 * Scrolling to the last row requests the next page from the current row count. The two result
 * methods below write rows into the adapter, and both clear the shared loading flag and the
 * refresh spinner. Because of that flag, only one request runs at a time, whether it is a refresh
 * or a page load.
 */
package cybemex.couple.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.mirezo.ToolKit

import cybemex.couple.R
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.model.CoupleRankInfoResult
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.RingDecorView

import unnamed.ClickActionDispatcher

/**
 * Paged ranking list with pull-to-refresh. rankType must be set before the view is created,
 * because it is read once in onCreateView. Only "a" marks the adapter as self rank; only "d", the
 * first page, loads on creation.
 */
class CoupleRankInnerFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Server-reported row count from the latest successful response; paging stops once the loaded
     * rows reach it.
     */
    var total = 0

    /**
     * True from the moment a request is sent until a result method handles the reply; it blocks a
     * second refresh or page request.
     */
    var loading = false

    /**
     * Index of the last visible row, stored by onScrolled and frozen while loading; plus one, it
     * is the next page's offset.
     */
    var lastVisiblePosition = 0

    lateinit var mRecyclerView: RecyclerView

    /**
     * May be null if the layout lacks the view; every access goes through ?. so the spinner calls
     * are then skipped.
     */
    var swipeRefreshLayout: SwipeRefreshLayout? = null

    var adapter: CoupleRankAdapter? = null

    /**
     * Released in onDestroyView, after the views are gone.
     */
    @JvmField
    val dispatcher = SafeCoroutineDispatcher()

    /**
     * Told only after a successful refresh, never after a page load.
     */
    var listener: MyCoupleRankListener? = null

    var rankType = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_couple_fragment_rank, null)
        mRecyclerView = view.findViewById(R.id.recycleView)
        mRecyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        swipeRefreshLayout = view.findViewById(R.id.swiprefreshlayout)
        swipeRefreshLayout?.setOnRefreshListener(this)
        adapter = CoupleRankAdapter(context, TextUtils.equals(rankType, "a"))
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (loading) return
                // Load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 rows shown and 45 in total, the last visible index is 19
                    // and 19 + 1 == 20, so the next page is requested from offset 20. With a total
                    // of 20, nothing is sent.
                    if (adapter != null && lastVisiblePosition + 1 == adapter!!.itemCount) {
                        if (lastVisiblePosition + 1 < total && !loading) {
                            swipeRefreshLayout?.isRefreshing = true
                            loading = true
                            CoupleApiManager.getRankList(
                                lastVisiblePosition + 1,
                                rankType,
                                CoupleFragmentCallback(this@CoupleRankInnerFragment, 0)
                            )
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (loading) return
                // The cast holds because WrapContentLinearLayoutManager is set as the layout
                // manager in onCreateView.
                lastVisiblePosition =
                    (this@CoupleRankInnerFragment.mRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            }
        })
        if (TextUtils.equals(rankType, "d")) {
            refreshRank()
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dispatcher.release()
    }

    override fun onRefresh() {
        refreshRank()
    }

    fun refreshRank() {
        // Drops the refresh while a page load runs, and the reverse, so replies cannot interleave.
        if (loading) return
        swipeRefreshLayout?.isRefreshing = true
        loading = true
        // The rows reach the list on the main thread, through the dispatcher (CoupleFragmentCallback).
        CoupleApiManager.getRankList(0, rankType, CoupleFragmentCallback(this, 1))
    }

    /**
     * Takes the reply to the offset-0 request; result must be non-null whenever e is null. On
     * error no toast is shown and the old rows stay. An empty row list keeps the old rows too,
     * because updateData ignores it, but total is still updated.
     */
    fun refreshRankResult(e: Exception?, result: CoupleRankInfoResult?) {
        if (e == null) {
            total = result!!.total
            adapter?.updateData(result.datas)
            listener?.onRankLoaded(result)
        }
        swipeRefreshLayout?.isRefreshing = false
        loading = false
    }

    /**
     * Takes the reply to a next-page request and appends its rows after the existing ones; a
     * failure shows the exception message as a toast.
     */
    fun getPageDataResult(e: Exception?, result: CoupleRankInfoResult?) {
        if (e != null) {
            ToastToolKit.showSafe(e.message)
        } else {
            total = result!!.total
            adapter?.addData(result.datas)
        }
        swipeRefreshLayout?.isRefreshing = false
        loading = false
    }

    class CoupleRankAdapter(context: Context?, private val isSelfRank: Boolean) :
        RecyclerView.Adapter<RankListViewHolder>() {

        private var context: Context? = context
        /**
         * Row order is rank order: the row at position p is drawn as rank p + 1.
         */
        private var mData: MutableList<CoupleRankInfoResult.CoupleRankInfo> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankListViewHolder {
            val holder = View.inflate(context, R.layout.layout_couple_rank_item, null)
            return RankListViewHolder(holder)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: RankListViewHolder, position: Int) {
            val rankInfo = mData[position]
            holder.coupleRing.setRingDecorate(rankInfo.giftType)
            holder.coupleRingName.text = "${rankInfo.pass_days} 天"
            val index = position + 1
            holder.number.text = "$index"
            holder.userName.text = rankInfo?.user_info?.name
            holder.userImage.setHeadDecorate(rankInfo?.user_info?.avatar_box)
            PicassoUtils.loadThumbnail(context, rankInfo?.user_info?.image, holder.userImage.realHeadImage, com.R.mipmap.default_head)
            holder.targetName.text = rankInfo?.target_info?.name
            holder.targetImage.setHeadDecorate(rankInfo?.target_info?.avatar_box)
            PicassoUtils.loadThumbnail(context, rankInfo?.target_info?.image, holder.targetImage.realHeadImage, com.R.mipmap.default_head)
            holder.value.text = "${rankInfo.score}"

            // Only ranks 1 to 3 get a crown. Every other rank hides it explicitly, because
            // recycled holders may still show a crown from an earlier bind.
            when (index) {
                1 -> {
                    holder.crown.visibility = View.VISIBLE
                    holder.crown.setImageResource(R.drawable.ico_cp_crown1)
                }
                2 -> {
                    holder.crown.visibility = View.VISIBLE
                    holder.crown.setImageResource(R.drawable.ico_cp_crown2)
                }
                3 -> {
                    holder.crown.visibility = View.VISIBLE
                    holder.crown.setImageResource(R.drawable.ico_cp_crown3)
                }
                else -> {
                    holder.crown.visibility = View.GONE
                }
            }
            holder.rootView.setOnClickListener(
                ClickActionDispatcher(
                    23, holder, rankInfo
                )
            )
        }

        /**
         * Null or empty pages are ignored. Example: with 20 rows, adding 10 reports an insert at
         * positions 20 to 29, so the existing rows are not rebound.
         */
        fun addData(newData: MutableList<CoupleRankInfoResult.CoupleRankInfo>?) {
            if (newData == null || ToolKit.isCollectionEmpty(newData)) {
                return
            }
            val pos = mData.size
            mData.addAll(newData)
            notifyItemRangeInserted(pos, newData.size)
        }

        /**
         * Stores the caller's list itself rather than a copy, so later addData calls append to
         * that same list. Null or empty input leaves the current rows in place.
         */
        fun updateData(newData: MutableList<CoupleRankInfoResult.CoupleRankInfo>?) {
            if (newData == null || ToolKit.isCollectionEmpty(newData)) return
            mData = newData
            notifyDataSetChanged()
        }
    }


    /**
     * Looks each row view up once per holder, so binding only sets values.
     */
    class RankListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view
        val number: TextView
        val userImage: HeadDecorView
        val userName: TextView
        val targetImage: HeadDecorView
        val targetName: TextView
        val crown: ImageView
        val value: TextView
        val coupleRing: RingDecorView
        val coupleRingName: TextView

        init {
            number = itemView.findViewById(R.id.number)
            userImage = itemView.findViewById(R.id.headDecorView1)
            userName = itemView.findViewById(R.id.name1)
            targetImage = itemView.findViewById(R.id.headDecorView2)
            targetName = itemView.findViewById(R.id.name2)
            crown = itemView.findViewById(R.id.crown)
            value = itemView.findViewById(R.id.value)
            coupleRing = itemView.findViewById(R.id.couple_ring)
            coupleRingName = itemView.findViewById(R.id.couple_ring_name)
        }

    }

    companion object

    /**
     * Gets the whole offset-0 response on each successful refresh.
     */
    interface MyCoupleRankListener {
        fun onRankLoaded(myRank: CoupleRankInfoResult)
    }
}
