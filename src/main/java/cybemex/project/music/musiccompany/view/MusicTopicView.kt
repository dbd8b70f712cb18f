/*
 * Shows a paged list of recommended topics fetched from MusicCompanyApi in a swipe-refreshable
 * RecyclerView. A bottom-scroll helper requests the next page as the user nears the end, and
 * getNextPage uses the current item count as the offset with a fixed page size of 20. The loading
 * flag blocks a second request while one is pending. Responses, pull-to-refresh and clicks are
 * handled by dispatcher objects that are given this view.
 */
package cybemex.project.music.musiccompany.view

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.helper.RecyclerLinearBottomScrollHelper
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.music.musiccompany.MusicTopicActivity
import cybemex.project.music.musiccompany.adapter.MusicTopicAdapter
import cybemex.project.music.musiccompany.api.MusicCompanyApi
import cybemex.project.view.NativeDecorView

import unnamed.CallbackDispatcher2
import unnamed.CallbackDispatcher8
import unnamed.DispatchFunction
import unnamed.MusicTopicClickListener

class MusicTopicView(private val topicActivity: MusicTopicActivity) : NativeDecorView(topicActivity) {
    companion object {
        /** Read by CallbackDispatcher8 and MusicTopicClickListener, which only load this class. */
        const val defaultCode = 0
        const val initialValue = 0
    }


    private val titleView: TextView
    private val customSubjectView: TextView
    private val recyclerView: RecyclerView
    val refreshLayout: SwipeRefreshLayout

    val items = arrayListOf<Any>()
    val adapter = MusicTopicAdapter()
    /**
     * Set true when a page request starts and never cleared in this class, so the response
     * handling must reset it or no further pages load.
     */
    var loading: Boolean = false
    val pageSize: Int = 20
    var offset = 0
    /**
     * Passed unchanged as the last argument of every page request.
     */
    var keyword: String = ""

    val TAG: String = "MusicTopicView";

    @JvmField
    val activity: Activity = topicActivity

    init {
        adapter.topics = items
        setContentView(R.layout.layout_music_view_topic)
        var backView: ImageView = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
        customSubjectView = findViewById(R.id.tv_custom_subject)
        recyclerView = findViewById(R.id.recycler_view_music_topic)
        refreshLayout = findViewById(R.id.srl_topic)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(getContext())
        recyclerView.adapter = adapter

        // Both buttons share one listener class; the integer tells the back icon and the
        // custom-subject text apart.
        backView.setOnClickListener(MusicTopicClickListener(this, 0))
        customSubjectView.setOnClickListener(MusicTopicClickListener(this, 1))
        adapter.listener = DispatchFunction(this, 1)
        recyclerView.addOnScrollListener(object : RecyclerLinearBottomScrollHelper(10) {

            override fun onLoadNextPage() {
                super.onLoadNextPage()
                getNextPage();
            }

            override fun onScrollDownWhenInBottom() {
                super.onScrollDownWhenInBottom()
                ToastToolKit.showRes(R.string.str_had_to_bottom)
            }

            override fun onReachBottom() {
            }
        })

        refreshLayout.setOnRefreshListener(CallbackDispatcher2(this, 16))
    }

    override fun onCleanup() {

    }

    private fun getNextPage() {
        if (this.loading) {
            return
        }
        // The offset follows what is already listed: with 40 items loaded, the next call asks for
        // 20 starting at 40.
        this.offset = items.size
        this.loading = true
        MusicCompanyApi.getRecommendTopic(offset, pageSize, CallbackDispatcher8(5, this, false), keyword)
    }
}
