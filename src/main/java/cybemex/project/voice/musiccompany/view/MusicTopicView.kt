/*
 * Shows a pull-to-refresh, scroll-to-load list of music topics fetched from MusicStockApi, and
 * finishes the activity when back is pressed or a topic is picked. onCreate and the refresh
 * gesture both call initTopic, which restarts at offset 0 and replaces the list, while scrolling
 * to the end calls getNextPage, which uses the current list size as the next offset and appends.
 * Both paths go through getTopics, which sets isLoading so further requests are ignored until its
 * callback clears it. The list is shared with the adapter, so each change is followed by
 * notifyDataSetChanged.
 */
package cybemex.project.voice.musiccompany.view

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.AppResources
import com.garteria.ToastToolKit
import com.mirezo.action.ApiResult

import java.util.ArrayList

import cybemex.project.common.listener.LoadMoreScrollListener
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.view.NativeDecorView
import cybemex.project.voice.musiccompany.adapter.MusicTopicAdapter
import cybemex.project.voice.musiccompany.api.MusicStockApi
import cybemex.project.voice.musiccompany.event.MusicEvent
import cybemex.project.voice.musiccompany.model.MusicTopicBean

import org.greenrobot.eventbus.EventBus

class MusicTopicView(val activity: Activity) : NativeDecorView(activity) {

    val TAG = "MusicTopicView"

    //控件
    private val ivBack: ImageView
    private val tvTitle: TextView
    private val srlLayout: SwipeRefreshLayout
    private val recyclerView: RecyclerView

    //数据
    private val list = ArrayList<MusicTopicBean.MusicTopic>()
    /**
     * The adapter holds this same list instance, so whatever is added to or cleared from list is
     * what it shows after notifyDataSetChanged.
     */
    private val adapter = MusicTopicAdapter(list)

    //配置常量
    private val minPage = 10//最少显示数

    /**
     * Number of items asked for per request; page stores an item offset, not a page index.
     */
    private var size = 20//返回结果数量
    private var keyword = ""//查询的关键词
    private var page = 0
    private var lastTotal = 0//上一次返回的数量
    /**
     * Set in getTopics and cleared only in its result callback, so initTopic and getNextPage do
     * nothing while a request is pending.
     */
    private var isLoading = false//正在加载，锁定

    init {
        setContentView(AppResources.layout.layout_music_topic)

        ivBack = findViewById(AppResources.id.iv_back) as ImageView
        tvTitle = findViewById(AppResources.id.tv_title) as TextView
        srlLayout = findViewById(AppResources.id.srl_topic) as SwipeRefreshLayout
        recyclerView = findViewById(AppResources.id.recycler_view_music_topic) as RecyclerView


        recyclerView.layoutManager = WrapContentLinearLayoutManager(context)
        recyclerView.adapter = adapter

        ivBack.setOnClickListener { activity.finish() }


        // Finishes the activity first, then posts the chosen topic on the default EventBus for any
        // subscriber to TopicSelectedEvent.
        adapter.setOnItemClickListener { position ->
            activity.finish()
            //选择某个主题后
            EventBus.getDefault().post(MusicEvent.TopicSelectedEvent(list[position]))
        }

        //上拉加载，滚动到底部
        recyclerView.addOnScrollListener(object : LoadMoreScrollListener(minPage) {
            override fun onScrollStart() {}

            override fun onLoadMore() {
                super.onLoadMore()
                getNextPage()
            }

            override fun onBottom() {
                super.onBottom()
                ToastToolKit.showRes(AppResources.string.str_had_to_bottom)
            }
        })

        //下拉加载，刷新
        srlLayout.setOnRefreshListener {
            // If a load is already running, initTopic skips the request and the spinner stays
            // until that running request's callback turns it off.
            page = 0
            initTopic()
        }
    }

    override fun onPause() {}

    override fun onCreate() {
        initTopic()
    }

    override fun onDestroy() {}

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}


    //刷新主题列表
    private fun initTopic() {
        if (!isLoading) {
            page = 0
            srlLayout.isRefreshing = true
            getTopics(page, true, keyword)
        }

    }

    //上拉加载，获取下一页的列表
    private fun getNextPage() {
        if (!isLoading) {
            // The offset equals the number of items already loaded: with 20 loaded and size 20,
            // the next request asks for items starting at 20.
            page = list.size
            getTopics(page, false, keyword)
        }
    }

    //调用api加载主题
    private fun getTopics(page: Int, init: Boolean = true, keyword: String? = "") {
        isLoading = true
        MusicStockApi.getTopicList(page, size, keyword, object : ApiResult<MusicTopicBean> {
            override fun onResult(c: MusicTopicBean?, e: Exception?) {
                handler.postSafely {
                    if (e == null) {
                        if (c != null) {
                            // An empty result leaves the list untouched, even on refresh, so
                            // previously loaded topics stay visible.
                            if (!c.datas.isEmpty()) {//有数据
                                if (init) {
                                    list.clear()
                                }
                                list.addAll(c.datas)
                                adapter.notifyDataSetChanged()
                            } else {//没有数据
                                if (init) {

                                }
                            }
                            lastTotal = c.total
                        } else {//数据加载失败
                            if (init) {

                            }
                        }
                    }
                    // Runs on success and on failure alike, so an error still stops the spinner
                    // and releases the lock without changing the list.
                    srlLayout.isRefreshing = false
                    isLoading = false
                }
            }
        })
    }

}
