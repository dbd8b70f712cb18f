/*
 * Lists the members blacklisted in the current FM room and filters them locally from a search box.
 * RoomBlackListAdapter fetches the data itself, and its load-finish callback clears isInitialLoad
 * and re-applies any query typed meanwhile. filterBlackList snapshots the adapter's items into
 * allItems on the first real search and pushes matches back through updateBlackList. A room
 * observer keeps the adapter and the snapshot in step when a member is removed. The transport
 * value read in onCreate picks between a white background and a white-text style whose background
 * follows the room's notice data.
 */
package cybemex.project.fmroom

import com.chad.library.adapter4.BaseQuickAdapter
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import cybemex.project.applyIconFont
import cybemex.project.common.activity.BaseRoomActivity
import cybemex.project.common.engine.context.ContextHelper
import cybemex.project.common.engine.context.EmptyFMRoomObserver
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.listener.LoadFinishListener
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.view.SpaceItemDecoration
import cybemex.project.voice.adapter.RoomBlackListAdapter
import cybemex.project.voice.model.VoiceBlackListMode
import unnamed.DispatchingListener
import unnamed.FMBlackClickListener
import unnamed.ItemChildClickDispatcher
import unnamed.RoomBackgroundObserver
import unnamed.SearchEditorActionListener

class FMBlackActivity : BaseRoomActivity() {
    @JvmField
    var backgroundView: ImageView? = null
    @JvmField
    var backgroundImage: ImageView? = null
    var backView: TextView? = null
    var titleView: TextView? = null
    var blackListView: RecyclerView? = null
    lateinit var mAdapter: RoomBlackListAdapter
    val allItems = ArrayList<VoiceBlackListMode>()
    val filteredItems = ArrayList<VoiceBlackListMode>()
    @JvmField
    var searchEdit: EditText? = null
    var clearView: View? = null
    var noResultView: TextView? = null
    var searchContainer: View? = null
    @JvmField
    val roomContext: IFMRoomContext? = ContextHelper.getFMRoomContext()
    /**
     * This is read in onCreate from TransportHelper under this class's simple name. Only the value
     * 1 selects the white-text style; null or any other value keeps the white background.
     */
    var transportMode: Int? = DEFAULT_FLAG
    /**
     * This stays true until the adapter's first load finishes. Until then, a non-empty query only
     * shows the loading tip, and clearing the query does not replace the adapter's list.
     */
    var isInitialLoad = true

    /**
     * Drops the notice observers registered for this activity, which onCreate adds only in the
     * white-text style.
     */
    override fun finish() {
        roomContext?.let {
            it.getNoticeLiveData()?.removeObservers(this)
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_fm_activity_black)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        this.initFulScreenWindow()
        val contentParam = this.findViewById<View>(R.id.tv_title).layoutParams as ConstraintLayout.LayoutParams
        // Pushes the title below the status bar, which the full-screen window set up just above
        // would otherwise cover.
        contentParam.topMargin = ScreenUtils.getStatusBarHeight(this)
        backgroundView = findViewById(R.id.ivBg)
        backView = findViewById(R.id.iv_back)
        titleView = findViewById(R.id.tv_title)
        // This is the same ivBg view as backgroundView; both fields refer to one image.
        backgroundImage = findViewById(R.id.ivBg)
        applyIconFont(backView)
        blackListView = findViewById<View>(R.id.list_black_list) as RecyclerView
        blackListView?.layoutManager = WrapContentLinearLayoutManager(this)
        blackListView?.addItemDecoration(SpaceItemDecoration(ScreenUtils.dip2px(4f)))
        searchEdit = findViewById(R.id.et_search)
        searchContainer = findViewById(R.id.ll_search_container)
        clearView = findViewById(R.id.iv_clear)
        noResultView = findViewById(R.id.tv_no_result_tip)
        transportMode = TransportHelper.getTransport(FMBlackActivity::class.java.simpleName) as Int?
        val roomContext = this.roomContext
        // This branch covers every mode except 1, including a missing transport value.
        if (transportMode == null || transportMode != 1) {
            backgroundView?.setBackgroundResource(R.color.color_FFFFFF)
        } else {
            roomContext?.let { it.getNoticeLiveData()?.observe(this, RoomBackgroundObserver(this, 0)) }
            this.searchContainer?.setBackgroundResource(R.drawable.drawable_black_search_bg)
            backView?.setTextColor(Color.WHITE)
            searchEdit?.setTextColor(Color.WHITE)
            titleView?.setTextColor(Color.WHITE)
            noResultView?.setTextColor(Color.WHITE)
        }
        // The adapter receives an empty room id when there is no room context, and mode 0 when no
        // transport value was found.
        mAdapter = RoomBlackListAdapter(roomContext?.getRoomId() ?: "", transportMode ?: DEFAULT_FLAG)
        mAdapter.startFetchDataAuto(1)
        blackListView?.adapter = mAdapter
        mAdapter.setLoadFinishListener(object : LoadFinishListener<VoiceBlackListMode> {
            override fun onLoadFinished(data: MutableList<VoiceBlackListMode>) {
                isInitialLoad = false
                // A query typed during the first load only showed the loading tip, so it is
                // filtered again now that the data is available.
                if (searchEdit!!.length() != 0) {
                    filterBlackList(searchEdit!!.editableText.toString())
                }
            }
        })
        backView!!.setOnClickListener(FMBlackClickListener(this, 0))
        // When a member is removed from the room's blacklist, this drops the member's row and also
        // removes them from the allItems snapshot, so a later search cannot bring them back. If
        // ids are [a, b, c] and memberId is b, postion becomes 1. If ids repeat, the last match
        // wins, because forEachIndexed keeps overwriting postion.
        roomContext?.addFMObserver(object : EmptyFMRoomObserver() {
            override fun onBlackMemberRemove(memberId: String?) {
                var postion = -1
                var model: VoiceBlackListMode? = null
                mAdapter.items.forEachIndexed { index, item ->
                    if (TextUtils.equals(memberId, item.id)) {
                        postion = index
                        model = item
                    }
                }
                if (postion != -1) {
                    mAdapter.removeAt(postion)
                }
                // An empty allItems means no search has taken a snapshot yet. Any later snapshot
                // is copied from the adapter, which already lacks the removed row.
                if (!allItems.isEmpty()) {
                    allItems.removeAll { TextUtils.equals(memberId, it.id) }
                }
            }
        })
        mAdapter.setOnItemClickListener(DispatchingListener(this, 26) as BaseQuickAdapter.OnItemClickListener<VoiceBlackListMode>)
        mAdapter.addOnItemChildClickListener(R.id.btn_black_list_remove, ItemChildClickDispatcher(this, 5) as BaseQuickAdapter.OnItemChildClickListener<VoiceBlackListMode>)
        searchContainer?.setOnClickListener(FMBlackClickListener(this, 1))
        clearView?.setOnClickListener(FMBlackClickListener(this, 2))
        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear icon is shown only while the box holds text.
                clearView?.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
                filterBlackList(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        searchEdit?.setOnEditorActionListener(SearchEditorActionListener(this, 0))
    }

    /**
     * An empty query restores the full snapshot, but only after the first load has finished. A
     * non-empty query keeps every member whose name, uid or special sid contains it as a
     * case-sensitive substring. For example, "12" matches uid 51234, because "51234" contains
     * "12".
     */
    fun filterBlackList(name: String) {
        blackListView?.visibility = View.VISIBLE
        if (TextUtils.isEmpty(name)) {
            filteredItems.clear()
            if (!isInitialLoad) {
                mAdapter.updateBlackList(allItems)
            }
            noResultView?.visibility = View.GONE

        } else {
            // While the first load is still running there is nothing to filter. The list is hidden
            // behind the loading tip, and onLoadFinished repeats this call later.
            if (isInitialLoad) {
                noResultView?.visibility = View.VISIBLE
                noResultView?.setText(R.string.loading)
                blackListView?.visibility = View.GONE
                return
            }
            // The snapshot is taken only once. Later searches, and clearing the query, reuse it
            // instead of reading the adapter again.
            if (allItems.isEmpty()) {
                allItems.addAll(mAdapter.items)
            }
            filteredItems.clear()
            for (model in allItems) {
                var isMatchedUserName = false
                // An empty or missing name simply does not match, so the member can still be found
                // by uid or sid.
                if (!TextUtils.isEmpty(model.name)) {
                    isMatchedUserName = model.name.contains(name)
                }
                val isMatchedUid = model.uid.toString().contains(name)
                var isMatchedSid = false
                val speicalId = model.special_id_info
                // Members without special id info can match only by name or uid.
                if (speicalId != null) {
                    isMatchedSid = speicalId.sid.toString().contains(name)
                }
                if (isMatchedUid || isMatchedUserName || isMatchedSid) {
                    filteredItems.add(model)
                }
            }
            mAdapter.updateBlackList(filteredItems)
            noResultView?.setText(R.string.str_no_result_text)
            (filteredItems.size > 0).let { noResultView?.visibility = if (it) View.GONE else View.VISIBLE }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
